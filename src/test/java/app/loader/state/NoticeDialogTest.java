/*
 * Tests NoticeDialog over an activity that SdkManager tracks. showDialog fills the login_notice
 * views from an ItemData, and the button's text and action depend on setTotal: 2 gives the button
 * that closes the dialog, 1 the exit. shownOn simulates several starts by nulling
 * NoticeDialog.instance and seeds mapObj, sortedIds and bParsed directly, so showNextNotice
 * applies its display-mode rules; the counts show how often modes 1001, 1002 and 1003 let a notice
 * through. The last test goes through SdkManager.showNotice and expects neither a stored notice
 * nor a dialog.
 */
package app.loader.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.sdk.launcher.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Test
    public void showsTheNoticeOverTheLastActivityAndItsNextButtonClosesIt() {
        SdkManager.shared(); // as the app's activities do before they are created
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setLabel's value is expected in the title view and setUrl's value in login_notice_tip,
        // so here setUrl carries the body text.
        ItemData notice = new ItemData();
        notice.setTitle("t1");
        notice.setLabel("Maintenance");
        notice.setUrl("The servers restart at noon.");
        notice.setTotal(2);

        // The dialog is read right after this call without idling the looper, so showDialog shows
        // it at once.
        NoticeDialog.getInstance().showDialog(notice, "");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maintenance", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
        assertEquals("The servers restart at noon.", ((TextView) dialog.findViewById(R.id.login_notice_tip)).getText().toString());
        Button button = dialog.findViewById(R.id.login_notice_confirm);
        // With total 2 the button must read R.string.tjs. It is compared through the activity's
        // resources, so the test does not fix the text itself.
        assertEquals(activity.getString(R.string.tjs), button.getText().toString());

        // One click must close the dialog at once.
        button.performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * A notice of button kind 1 offers "exit"; the exit takes the activity manager by a hidden
     * service name, so with "" there is none and finishAndExit stops before it ends the app.
     */
    @Test
    public void theExitButtonStopsAtTheHiddenActivityServiceName() {
        SdkManager.shared();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemData notice = new ItemData();
        // Total 1 gives the R.string.ryg button, the other button kind next to the one the first
        // test checks.
        notice.setTotal(1);
        NoticeDialog.getInstance().showDialog(notice, "");
        Button button = ShadowDialog.getLatestDialog().findViewById(R.id.login_notice_confirm);
        assertEquals(activity.getString(R.string.ryg), button.getText().toString());
        try {
            button.performClick();
            fail("the activity service has a hidden name");
        } catch (NullPointerException e) {
            // Only the top frame's method name is checked, so the exception must come from
            // finishAndExit itself.
            assertEquals("finishAndExit", e.getStackTrace()[0].getMethodName());
        }
    }

    /**
     * Starts the app `starts` times with one notice of this display mode as the parse leaves it
     * (the parse itself stops at the hidden marker) and counts the starts that showed it.
     */
    private static int shownOn(int starts, int mode, int times) {
        int shown = 0;
        for (int i = 0; i < starts; i++) {
            // Nulling the singleton makes getInstance build a fresh NoticeDialog, so only state
            // kept outside the instance can carry a notice's show count from one start to the
            // next.
            NoticeDialog.instance = null; // a new start of the app
            NoticeDialog notices = NoticeDialog.getInstance();
            ItemData notice = new ItemData();
            notice.setTitle("t" + mode);
            notice.setId(7);
            // setCount holds the display mode (1001 once, 1002 once a day, 1003 a number of
            // times), and setStatus holds the number of times used by mode 1003.
            notice.setCount(mode);
            notice.setStatus(times);
            notice.setTotal(2);
            // mapObj is keyed by the notice's title, and sortedIds names id 7 as the only notice
            // to show.
            notices.mapObj.put(notice.getTitle(), notice);
            notices.sortedIds = new Integer[]{7};
            notices.bParsed = true;
            // Clears the dialog left from the previous round, so getLatestDialog is null unless
            // this start showed one.
            ShadowDialog.reset();
            notices.showNextNotice("{}");
            // Advances the main looper by up to one second, so a show posted with a delay still
            // happens within this round.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A shown dialog is counted and dismissed, so it does not carry into the next start.
            if (dialog != null && dialog.isShowing()) {
                shown++;
                dialog.dismiss();
            }
        }
        return shown;
    }

    @Test
    public void displayModesShowANoticeOnceOnceADayOrItsNumberOfTimes() {
        SdkManager.shared();
        Robolectric.buildActivity(Activity.class).setup();
        // Three starts each: mode 1001 shows on the first only, 1002 also shows once since all
        // three starts run within one day, and 1003 with times 2 shows on the first two.
        assertEquals("once", 1, shownOn(3, 1001, 0));
        assertEquals("once a day", 1, shownOn(3, 1002, 0));
        assertEquals("its number of times", 2, shownOn(3, 1003, 2));
        // Drops the instance seeded by shownOn, so it does not reach later tests.
        NoticeDialog.instance = null;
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
        // Idles the main looper so that any work posted by showNotice has run before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(NoticeDialog.getInstance().mapObj.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
