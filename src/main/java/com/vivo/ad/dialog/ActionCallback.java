package com.vivo.ad.dialog;

/** Gives an ad dialog its content, from the ad view that opens it. */
public interface ActionCallback {
}
