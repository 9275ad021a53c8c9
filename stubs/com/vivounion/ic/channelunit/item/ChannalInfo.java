/*
 * Stand-in for the channel-reader library that ships inside the vivo union SDK (outside code, served by no registry).
 */
package com.vivounion.ic.channelunit.item;

/** A channel id read from an APK, or why none was read. */
public class ChannalInfo {
    private final String channel;
    public Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }
}
