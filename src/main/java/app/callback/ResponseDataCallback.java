/*
 * One-method callback that receives a ResponseData, or null.
 */
package app.callback;

/** Receives the result of a social agent's call (login, user info, share, ...); null when no agent answered. */
public interface ResponseDataCallback {
    void onResult(ResponseData responseData);
}
