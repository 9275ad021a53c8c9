/*
 * Stand-in for the Unity engine's player (a host program, not rebuilt here): a plain view where the
 * game would render, and UnitySendMessage, which prints each message the app sends to the game.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /** The engine hands the message to a method of a game object; here it is printed. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[UnitySendMessage] " + gameObject + "." + method + "(" + message + ")");
    }

    public void destroy() {
        // This only drops the child views; Unity's destroy also shuts the engine down.
        removeAllViews();
    }
}
