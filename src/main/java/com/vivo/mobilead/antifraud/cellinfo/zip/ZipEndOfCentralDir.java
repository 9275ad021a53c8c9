package com.vivo.mobilead.antifraud.cellinfo.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.text.decode.StringDecoder;

public final class ZipEndOfCentralDir {
    /**
     * Size of the Central Directory End signature data block not including
     * a zip file comment.
     */
    private static final int minEocdSize = 22;

    /**
     * Maximum length of the zip file comment.
     */
    private static final int maxCommentLength = 0xFFFF;

    /**
     * Central Directory End signature.
     */
    private static final int eocdSignature = 0x06054b50;

    /**
     * Offset from the start of the Central Directory End signature data
     * block to the relative offset of the Central Directory.
     */
    private static final int cdOffsetOffset = 16;

    /**
     * Offset from the start of the Central Directory End signature data
     * block to the size of the Central Directory.
     */
    private static final int cdSizeOffset = 12;

    /**
     * Offset from the start of the Central Directory End signature data
     * block to the size of the Zip file comment.
     */
    private static final int commentLengthOffset = 20;

    /**
     * Zip64 End of Central Directory Locator signature, as read big-endian.
     */
    private static final int zip64LocatorSignature = 0x504b0607;

    /**
     * Size of the Zip64 End of Central Directory Locator
     */
    private static final int zip64LocatorSize = 20;

    /**
     * Returns the offset of the Central Directory as stored in the End of
     * Central Directory record that starts at the buffer's position.
     *
     * @param buf
     *            a little-endian ByteBuffer positioned at the End of Central
     *            Directory record
     * @return the unsigned offset of the Central Directory
     */
    public static long getCentralDirectoryOffset(ByteBuffer buf) {
        checkLittleEndian(buf);
        int eocdOffset = buf.position();
        return readUnsignedInt(buf, eocdOffset + cdOffsetOffset);
    }

    public static long getCentralDirectorySize(ByteBuffer buf) {
        checkLittleEndian(buf);
        int eocdOffset = buf.position();
        return readUnsignedInt(buf, eocdOffset + cdSizeOffset);
    }

    public static Pair<ByteBuffer, Long> findEndOfCentralDir(RandomAccessFile file)
            throws IOException {
        long fileLength = file.length();
        if (fileLength < minEocdSize) {
            return null;
        }
        Pair<ByteBuffer, Long> result = readEocdTail(file, 0);
        if (result != null) {
            return result;
        }
        return readEocdTail(file, maxCommentLength);
    }

    /**
     * Finds the {@code End of Central Directory Record} content in the given
     * file.
     *
     * @param file
     *            the zip file
     * @param preCommentLength
     *            the length of comment that has been appended in the end of the
     *            file, or 0 looking for one without a comment.
     * @return the ByteBuffer that contains the {@code End of Central Directory
     *     Record} content together with its absolute offset in the file, or
     *     null if it was not found
     * @throws IOException if reading the file fails
     */
    private static Pair<ByteBuffer, Long> readEocdTail(RandomAccessFile file,
            int preCommentLength) throws IOException {
        if (preCommentLength < 0 || preCommentLength > maxCommentLength) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 70) + preCommentLength);
        }
        // Bail if the file is too short.
        long fileLength = file.length();
        if (fileLength < minEocdSize) {
            return null;
        }

        int readLength = (int) Math.min(preCommentLength,
                fileLength - minEocdSize) + minEocdSize;
        ByteBuffer byteBuffer = ByteBuffer.allocate(readLength);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        long eocdOffset = fileLength - byteBuffer.capacity();
        file.seek(eocdOffset);
        // Read the tail of the file and check for the EOCD signature/comment.
        file.readFully(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.capacity());
        int positionForEocdStart = findEocdOffset(byteBuffer);
        if (positionForEocdStart == -1) {
            return null;
        }
        byteBuffer.position(positionForEocdStart);
        ByteBuffer eocdContent = byteBuffer.slice();
        eocdContent.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocdContent, eocdOffset + positionForEocdStart);
    }

    /**
     * Checks whether a Zip64 End of Central Directory Locator directly
     * precedes the End of Central Directory record at the given offset.
     *
     * @param file The zip file.
     * @param eocdOffset The absolute offset of the End of Central Directory record.
     * @return {@code true} if and only if the file contains ZIP64 EOCD locator.
     */
    public static final boolean hasZip64EndLocator(RandomAccessFile file, long eocdOffset)
            throws IOException {
        long locatorOffset = eocdOffset - zip64LocatorSize;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        return file.readInt() == zip64LocatorSignature;
    }

    /**
     * Scans the byteBuffer backwards from its end for the {@code End of Central
     * Directory Signature} followed by a comment length matching the number of
     * bytes after the record.
     *
     * @return the start offset of the {@code EOCD signature}, or -1 if none was
     *     found. Note this method does not modify the state of
     *     {@code byteBuffer}'s position.
     */
    private static int findEocdOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);

        int capacity = byteBuffer.capacity();
        if (capacity < minEocdSize) {
            return -1;
        }

        int allowedMoves = Math.min(capacity - minEocdSize, 0xffff);
        int positionForEocdStart = capacity - minEocdSize;
        for (int i = 0; i <= allowedMoves; i++) {
            int eocdStartPosition = positionForEocdStart - i;
            if (byteBuffer.getInt(eocdStartPosition) == eocdSignature
                    && readUnsignedShort(
                            byteBuffer, eocdStartPosition + commentLengthOffset) == i) {
                return eocdStartPosition;
            }
        }

        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buf) {
        if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[] { },98));
        }
    }

    /**
     * Returns the unsigned int value of four bytes starting from the given position in
     * the {@code ByteBuffer}, read in the buffer's byte order.
     */
    private static long readUnsignedInt(ByteBuffer buffer, int pos) {
        long r = buffer.getInt(pos);
        return r & 0xffffffffL;
    }

    /**
     * Returns the unsigned short value of 16-bits starting from the given position in
     * the {@code ByteBuffer}, read in the buffer's byte order.
     */
    private static int readUnsignedShort(ByteBuffer buffer, int pos) {
        // Note that it is important to make sure the return type is an *unsigned* short.
        return buffer.getShort(pos) & 0xffff;
    }
}
