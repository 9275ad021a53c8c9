/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package ads.model;

/** Hears whether a reward video earned its reward (and the code or the error text). */
public interface RewardListener {
    void onReward(boolean success, String message);
}
