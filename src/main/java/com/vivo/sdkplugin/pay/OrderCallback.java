/*
 * Receives the order as one VivoPayInfo object for the caller to pay with.
 */
package com.vivo.sdkplugin.pay;

import com.vivo.unionsdk.open.VivoPayInfo;

/** The order the game-service app hands back for paying. */
public interface OrderCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
