package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.trampoline.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's web page, opened in its host activity: a link the validator refuses is not loaded. */
@RunWith(RobolectricTestRunner.class)
public class WebPageDialogTest {

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLinkWithoutAHostIsNotLoaded() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.jumpToClientActivity(game, "https://example.test/page", game.getPackageName(), null);
        Intent started = shadowOf(game).getNextStartedActivity();
        TransparentActivity host = Robolectric.buildActivity(TransparentActivity.class, started).setup().get();
        WebView web = find(host.getWindow().getDecorView());
        String before = shadowOf(web).getLastLoadedUrl();

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https:///page"));
        assertEquals(before, shadowOf(web).getLastLoadedUrl());
    }
}
