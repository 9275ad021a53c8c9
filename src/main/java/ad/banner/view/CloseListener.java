/*
 * Callback contract with one method, invoked when a closable ad view closes.
 */
package ad.banner.view;

public interface CloseListener {
    void onClose();
}
