/*
 * Stand-in for the game's native pay bridge (the game engine's side, in its native library, not rebuilt here):
 * the game is told the fee info of each pay channel that is ready and is handed each order posted back.
 * Here each call is printed, as the Unity stand-in prints its messages.
 */
package com.sdk.bridge;

import java.util.HashMap;

public class GameSdk {
    public static void onChannelInit(int payType, String feeInfo) {
        System.out.println("[GameSdk] onChannelInit(" + payType + ", " + feeInfo + ")");
    }

    public static void onOrderPostBack(HashMap<String, String> order) {
        System.out.println("[GameSdk] onOrderPostBack(" + order + ")");
    }
}
