package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zf.gwxqc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.assets.loader.PrefsHelper;
import app.text.decode.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void okStoresThatTheNoticeWasConfirmedAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsHelper.init(activity);
        ConfirmDialog dialog = new ConfirmDialog(activity, android.R.style.Theme_Dialog);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertFalse(PrefsHelper.getBooleanKeyed(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 24), false));

        dialog.findViewById(R.id.tez).performClick();
        assertTrue(PrefsHelper.getBooleanKeyed(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 24), false));
        assertFalse(dialog.isShowing());
    }
}
