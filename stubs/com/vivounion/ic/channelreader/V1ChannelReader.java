/*
 * Stand-in for the channel-reader library that ships inside the vivo union SDK (outside code, served by no registry).
 * v1 channel: the APK's zip comment.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class V1ChannelReader {
    static final int EOCD_SIGNATURE = 0x06054b50;
    static final int EOCD_SIZE = 22;

    /** The zip comment of the file, or null when it has none. */
    static String readComment(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            long min = Math.max(0, length - EOCD_SIZE - 0xffff);
            for (long pos = length - EOCD_SIZE; pos >= min; pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                    file.seek(pos + 20);
                    int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                    if (commentLength == 0 || pos + EOCD_SIZE + commentLength != length) {
                        return null;
                    }
                    byte[] comment = new byte[commentLength];
                    file.readFully(comment);
                    return new String(comment, StandardCharsets.UTF_8).trim();
                }
            }
        }
        return null;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        try {
            return new ChannalInfo(readComment(apk), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
