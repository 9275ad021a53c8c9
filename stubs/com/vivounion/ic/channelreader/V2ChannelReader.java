/*
 * Stand-in for the channel-reader library that ships inside the vivo union SDK (outside code, served by no registry).
 * v2 channel: a value in the APK signing block, under CHANNEL_BLOCK_ID.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class V2ChannelReader {
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    /** The value under CHANNEL_BLOCK_ID in the signing block, or null when there is none. */
    static String readBlockValue(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            long eocd = -1;
            for (long pos = length - V1ChannelReader.EOCD_SIZE; pos >= Math.max(0, length - 0xffff - 22); pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) == V1ChannelReader.EOCD_SIGNATURE) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            file.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            // The signing block sits just before the central directory and ends with an 8-byte
            // size and a 16-byte magic, after a leading 8-byte size. An offset under 32 leaves no
            // room for it.
            if (centralDir < 32) {
                return null;
            }
            file.seek(centralDir - 16);
            if (Long.reverseBytes(file.readLong()) != MAGIC_LO || Long.reverseBytes(file.readLong()) != MAGIC_HI) {
                return null;
            }
            file.seek(centralDir - 24);
            long blockSize = Long.reverseBytes(file.readLong());
            long start = centralDir - blockSize - 8;
            long pos = start + 8;
            long end = centralDir - 24;
            while (pos + 12 <= end) {
                file.seek(pos);
                long entryLength = Long.reverseBytes(file.readLong());
                int id = Integer.reverseBytes(file.readInt());
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) (entryLength - 4)];
                    file.readFully(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pos += 8 + entryLength;
            }
        }
        return null;
    }

    public static ChannalInfo readChannl(File apk, String packageName) {
        try {
            return new ChannalInfo(readBlockValue(apk), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
