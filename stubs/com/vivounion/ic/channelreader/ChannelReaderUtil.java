/*
 * Stand-in for the channel-reader library that ships inside the vivo union SDK (outside code, served by no registry).
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReaderUtil {
    /** 2 when the APK carries its channel in the signing block, 1 when in its zip comment, 0 when in neither. */
    public static int getMode(File apk, String packageName) {
        try {
            if (V2ChannelReader.readBlockValue(apk) != null) {
                return 2;
            }
            return V1ChannelReader.readComment(apk) != null ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName)
                : V1ChannelReader.readChannel(apk, packageName);
    }
}
