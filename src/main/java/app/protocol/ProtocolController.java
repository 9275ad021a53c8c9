/*
 * Keeps one instance per application context and records one boolean in the protocol preference
 * group through PrefsHelper. PrefsHelper is initialised with that context whenever a new instance
 * is made. reject stores true and reset stores false; the dialog field is not used by this class's
 * own methods.
 */
package app.protocol;

import android.app.Dialog;
import android.content.Context;

import app.assets.loader.PrefsHelper;

/**
 * Remembers the consent screen's (ProtocolDialogActivity) answer: reject() ends the asking (the
 * screen's positive answer), reset() forgets it.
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
        // A different application context replaces the instance, which drops any dialog held by
        // the old one.
        if (instance == null || instance.context != app) {
            PrefsHelper.init(app);
            instance = new ProtocolController(app);
        }
        return instance;
    }

    public void reject() {
        PrefsHelper.putBooleanKeyed(PREFS, ANSWERED, true);
    }

    public void reset() {
        PrefsHelper.putBooleanKeyed(PREFS, ANSWERED, false);
    }
}
