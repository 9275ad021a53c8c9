/*
 * Reads consent settings from SplashHelper's config through one shared, lazily created instance:
 * an integer flag and three comma-separated URL lists. open() picks the entry at a company index
 * from one of those lists and hands it to ActivityLauncher as a web page. Every call reads the
 * setting again, so a changed config shows on the next call.
 */
package app.net.signed;

import android.app.Activity;
import android.text.TextUtils;

import app.launch.ActivityLauncher;
import app.settings.SplashHelper;

/**
 * The consent settings of the app's config: how the consent screen may be answered (its flag)
 * and the pages of its links, one URL per company (comma-separated, picked by the company index).
 */
public class RemoteConfig {
    private static final String FLAG = "protocol.flag";
    private static final String USER_AGREEMENT = "protocol.user_agreement";
    private static final String PRIVACY_POLICY = "protocol.privacy_policy";
    private static final String CHILD_POLICY = "protocol.child_policy";

    private static RemoteConfig instance;

    public static synchronized RemoteConfig obtain() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** The consent screen's flag from the config, -1 when it has none. */
    public int getResultCode() {
        try {
            // The value is trimmed first, so " 2 " gives 2; any text that is not an integer gives
            // -1.
            return Integer.parseInt(SplashHelper.getInstance().getSetting(FLAG).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The user agreement of the company. */
    public void openModePage(Activity activity, int companyIndex) {
        open(activity, USER_AGREEMENT, companyIndex);
    }

    /** The privacy policy of the company. */
    public void openPage(Activity activity, int companyIndex) {
        open(activity, PRIVACY_POLICY, companyIndex);
    }

    /** The children's privacy terms of the company. */
    public void openFallbackPage(Activity activity, int companyIndex) {
        open(activity, CHILD_POLICY, companyIndex);
    }

    private static void open(Activity activity, String key, int companyIndex) {
        String[] urls = SplashHelper.getInstance().getSetting(key).split(",");
        // An index outside the list falls back to the first URL: with "a,b", index 1 gives b,
        // while index 5 or -1 gives a.
        String url = (companyIndex >= 0 && companyIndex < urls.length ? urls[companyIndex] : urls[0]).trim();
        // An empty picked entry is passed as null rather than as an empty URL.
        ActivityLauncher.get().openWebPage(activity, "", "", TextUtils.isEmpty(url) ? null : url);
    }
}
