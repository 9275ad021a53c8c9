/*
 * Single-method callback that receives a result as a string.
 */
package app.sdk.base.common.module.api.callback;

public interface ResultCallback {
    void onResult(String result);
}
