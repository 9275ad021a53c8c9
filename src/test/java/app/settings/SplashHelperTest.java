/*
 * Checks two parts of SplashHelper under Robolectric: the link dialog, and the consent settings
 * read from the application's manifest meta-data. In the link dialog, the message carries one
 * LinkSpan that starts an ACTION_VIEW intent for the given URL from the activity passed in. The
 * second test reads the settings with no meta-data, then puts a Bundle on the shadowed package
 * info and reads again, so the getters must read the meta-data on each call.
 */
package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.sdk.launcher.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class SplashHelperTest {

    @Test
    public void theLinkDialogsLinkOpensThePageFromTheCurrentActivity() {
        SdkManager.shared(); // as the app's activities do before they are created
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SplashHelper.getInstance().showLinkDialog(activity, "https://example.org/age");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // Exactly one span is expected; clicking it with the message view as the widget is what a
        // tap on the link in the dialog does.
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(message);

        // The intent is looked for on the activity's shadow, so the span must start it from the
        // activity the dialog was shown in.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/age", opened.getDataString());
    }

    @Test
    public void consentSettingsComeFromTheAppsMetaData() {
        SplashHelper splash = SplashHelper.getInstance();
        // With no meta-data the tag array is empty, the icon type is 0 and the button text is
        // empty even for type 2.
        assertArrayEquals(new String[0], splash.getTagArray());
        assertEquals(0, splash.getRemoteIconType());
        assertEquals("", splash.resolveButtonText(RuntimeEnvironment.getApplication(), 2));

        Bundle meta = new Bundle();
        meta.putString("splash.tags", "a1,b2");
        meta.putString("splash.age_badge", "2");
        meta.putString("splash.age_url", "https://example.org/age");
        // Robolectric's mutable package info lets the test replace the manifest meta-data after
        // SplashHelper has already been used.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData = meta;

        // "a1,b2" splits on the comma into two tags, and "2" parses to icon type 2.
        assertArrayEquals(new String[]{"a1", "b2"}, splash.getTagArray());
        assertEquals(2, splash.getRemoteIconType());
        assertEquals("https://example.org/age", splash.resolveButtonText(RuntimeEnvironment.getApplication(), 2));
        // Type 2 gives the age URL while type 0 still gives an empty string, so the URL belongs to
        // the type passed in.
        assertEquals("", splash.resolveButtonText(RuntimeEnvironment.getApplication(), 0));
    }
}
