/*
 * A data holder for a channel-check response that adds a message and a success flag to the base
 * response's code.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataResponse;

/** The server's answer on a channel id: whether the check ran and whether the channel is in use. */
public class ChannelInfoResponse extends DataResponse {
    private String message;
    private boolean success;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }

    /** The channel is known to the server: it answered with code 0. */
    public boolean isAvailable() {
        // Reads only the inherited code, apart from the success flag, so any nonzero code means
        // unavailable.
        return getCode() == 0;
    }
}
