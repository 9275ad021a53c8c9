/*
 * Adds the player's error type to a fixed base with no range check; for example, type 3 gives
 * 40223.
 */
package com.vivo.mobilead.unified.base.error;

/** The SDK's error codes for what the video player reports. */
public class ErrorCodeMapper {

    /** A player error type as the SDK's video error code: 40220 and up, one per type (40221 a stalled video). */
    public static int toVideoErrorCode(int errorType) {
        return 40220 + errorType;
    }
}
