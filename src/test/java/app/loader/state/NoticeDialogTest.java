package app.loader.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.sdk.launcher.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Test
    public void showsTheNoticeOverTheLastActivityAndItsNextButtonClosesIt() {
        SdkManager.shared(); // as the app's activities do before they are created
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemData notice = new ItemData();
        notice.setTitle("t1");
        notice.setLabel("Maintenance");
        notice.setUrl("The servers restart at noon.");
        notice.setTotal(2);

        NoticeDialog.getInstance().showDialog(notice, "");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maintenance", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("The servers restart at noon.", ((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());
        Button button = dialog.findViewById(R.id.login_notice_confirm);
        assertEquals(activity.getString(R.string.tjs), button.getText().toString());

        button.performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The server's notices reach the dialog through SdkManager.showNotice; the parse only reads a
     * JSON that holds a hidden marker text, so with the hidden strings "" no notice is shown.
     */
    @Test
    public void serverNoticesStopAtTheHiddenMarker() {
        SdkManager.shared();
        Robolectric.buildActivity(Activity.class).setup();
        SdkManager.shared().showNotice("{\"notices\":[{\"title\":\"t1\"}]}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(NoticeDialog.getInstance().mapObj.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
