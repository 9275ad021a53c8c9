/*
 * Receives the login's outcome: a login with its three values, a cancel, or a logout with a flag.
 */
package app.sdk.base.common.module.api.callback;

/** The account login's result, as LoginManager hands it on. */
public interface LoginCallback {
    void onLogin(String uid, String title, String packageName);

    void onCancel();

    void onLogout(int reLoginFlag);
}
