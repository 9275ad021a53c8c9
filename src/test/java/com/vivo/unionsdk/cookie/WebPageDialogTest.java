package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.UnionSdkHarness;
import com.vivo.unionsdk.trampoline.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's web page, opened in its host activity: a link the validator refuses is not loaded. */
@RunWith(RobolectricTestRunner.class)
public class WebPageDialogTest {

    @Test
    public void aLinkWithoutAHostIsNotLoaded() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.jumpToClientActivity(game, "https://example.test/page", game.getPackageName(), null);
        Intent started = shadowOf(game).getNextStartedActivity();
        TransparentActivity host = Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
        WebView web = UnionSdkHarness.findWebView(host);
        String before = shadowOf(web).getLastLoadedUrl();

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https:///page"));
        assertEquals(before, shadowOf(web).getLastLoadedUrl());
    }
}
