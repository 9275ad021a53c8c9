/*
 * Callback that receives a state as a plain int value.
 */
package com.vivo.unionsdk.login.state;

public interface StateListener {
    void onStateChanged(int state);
}
