/*
 * A plain mutable holder. AppInstallUtil.openJump sets code 0 with an empty message on success.
 */
package com.vivo.mobilead.util;

/** How opening an ad's deep link went: whether an app took it, else a code and message why not. */
public class JumpResult {
    public boolean success;
    public int code;
    public String message;

    public JumpResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }
}
