/*
 * One-method callback that receives a single string.
 */
package app.callback;

/** Receives one string result (the WeChat app id SocialManager waits for). */
public interface StringResultCallback {
    void onResult(String result);
}
