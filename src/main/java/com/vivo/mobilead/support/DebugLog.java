package com.vivo.mobilead.support;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import utils.log.TagLog;

/**
 * 调试日志信息
 *
 */

public final class DebugLog {
    private static boolean enabled;

    /**
     * Logs the message when debug logging is enabled.
     *
     * @param msg Text info
     */
    public static void log(Object msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) {
            msg = StringDecoder2.decode(new byte[]{}, 50);
        }

        String message = msg.toString();

        TagLog.logDebug(StringDecoder.decodeString(new byte[]{}, 61), message);
    }
}
