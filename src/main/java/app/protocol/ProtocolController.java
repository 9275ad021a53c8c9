package app.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.selnovio.ProtocolDialogActivity;

import app.assets.loader.PrefsHelper;
import app.sdk.launcher.SdkManager;

/**
 * Shows the consent screen (ProtocolDialogActivity) until it is answered, and remembers the
 * answer: reject() ends the asking (the screen's positive answer), reset() forgets it so the
 * screen comes back on the next start.
 */
public class ProtocolController {
    private static final String PREFS = "protocol";
    private static final String ANSWERED = "answered";
    private static ProtocolController instance;

    private final Context context;
    /** A dialog the consent screen was opened over, closed with the answer; null when there is none. */
    public Dialog dialog;

    private ProtocolController(Context context) {
        this.context = context;
    }

    public static synchronized ProtocolController get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            PrefsHelper.init(app);
            instance = new ProtocolController(app);
        }
        return instance;
    }

    public boolean isAnswered() {
        return PrefsHelper.getBooleanKeyed(PREFS, ANSWERED, false);
    }

    /** On the app's start: shows the consent screen unless it was answered; true when it shows it. */
    public boolean showIfNeeded() {
        if (isAnswered()) {
            return false;
        }
        show();
        return true;
    }

    /** Shows the consent screen over the activity in front (from the application when there is none). */
    public void show() {
        Activity activity = SdkManager.shared().getCurrentActivity();
        Context from = activity != null ? activity : context;
        Intent intent = new Intent(from, ProtocolDialogActivity.class);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public void reject() {
        PrefsHelper.putBooleanKeyed(PREFS, ANSWERED, true);
    }

    public void reset() {
        PrefsHelper.putBooleanKeyed(PREFS, ANSWERED, false);
    }
}
