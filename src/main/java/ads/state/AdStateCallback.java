/*
 * Declares one callback that receives an Integer state on each change.
 */
package ads.state;

/** Hears the reward state of the static ad API. */
public interface AdStateCallback {
    void onStateChanged(Integer state);
}
