/*
 * Receives the user's choice from the login tip dialog's two buttons.
 */
package app.login.common.callback;

public interface LoginTipListener {
    void onCancel();

    void onConfirm();
}
