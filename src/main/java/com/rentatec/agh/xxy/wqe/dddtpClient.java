/*
 * Runs one SNTP exchange over UDP. queryServer builds a 48-byte client request, stamps its send
 * time and waits for the reply in the same buffer, then checks the header with validateHeader and
 * derives the clock offset from four timestamps. The read and write helpers convert between Unix
 * milliseconds and NTP 32.32 fixed-point seconds counted from 1900. A successful query stores the
 * offset, the corrected wall time and the monotonic receive time in fields the getters return. A
 * failed one returns false and leaves those fields unchanged.
 */
package com.rentatec.agh.xxy.wqe;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.assets.loader.Logger;
import app.assets.loader.TimeSync;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 简单的SNTP客户端：向服务器UDP 123端口发送请求并计算本地时钟偏差。
 * <p>
 * NTP消息结构(NTP message format)，例:
 * <p>
 * 0                   1                   2                   3
 * 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |LI | VN  | Mode| Stratum     | Poll        | Precision       |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |                          Root Delay                           |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |                       Root Dispersion                         |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |                     Reference Identifier                      |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |                                                               |
 * |                   Reference Timestamp (64)                    |
 * |                                                               |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |                                                               |
 * |                   Originate Timestamp (64)                    |
 * |                                                               |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |                                                               |
 * |                    Receive Timestamp (64)                     |
 * |                                                               |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 * |                                                               |
 * |                    Transmit Timestamp (64)                    |
 * |                                                               |
 * +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 */


public class dddtpClient {
    /**
     * Server-corrected wall-clock time in milliseconds at the moment the reply arrived; it stays 0
     * until a query succeeds.
     */
    public long correctedTime;
    /**
     * SystemClock.elapsedRealtime() at the same moment, so correctedTime + (elapsedRealtime() -
     * receiveElapsed) gives the corrected time later without reading the device wall clock.
     */
    public long receiveElapsed;
    public long delayOffset;

    /**
     * Byte offsets of the 64-bit timestamps inside the 48-byte packet, as in the layout above.
     */
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    private static final int NTP_MESSAGE_LENGTH = 48;


    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }

    /**
     * Rejects an unusable reply: leap indicator 3 (server clock unsynchronized), a mode other than
     * server (4) or broadcast (5), stratum 0 or above 15, or a zero transmit time. Each throws
     * NtpException, which queryServer treats as a failed query.
     */
    public static void validateHeader(byte leap, byte mode, int stratum, long transmitTime) throws NtpException {
        if (leap == 3) {
            throw new NtpException(StringDecoder.decodeString(new byte[]{}, 66));
        }
        if (mode != 4 && mode != 5) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 70) + mode);
        }
        if (stratum == 0 || stratum > 15) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 157) + stratum);
        }
        if (transmitTime == 0) {
            throw new NtpException(StringDecoder.decodeString(new byte[]{}, 242));
        }
    }

    public long getReceiveElapsed() {
        return receiveElapsed;
    }

    /**
     * An all-zero field returns 0. Example: seconds 2208988801 and fraction 0x80000000 give (1 *
     * 1000) + 500 = 1500 ms.
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readInt32(buffer, offset);
        long fraction = readInt32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        long secondsMs = (seconds - 2208988800L) * 1000L;
        long fractionMs = (fraction * 1000L) / 0x100000000L;
        return secondsMs + fractionMs;
    }

    /**
     * Reads big-endian as unsigned. Each ternary maps a signed byte to 0..255, so -1 becomes 0x7f
     * + 0x80 = 255. b0 is widened to long before shifting, so values of 0x80000000 and above stay
     * positive.
     */
    public final long readInt32(byte[] buffer, int offset) {
        int b0 = buffer[offset++];
        int b1 = buffer[offset++];
        int b2 = buffer[offset++];
        int b3 = buffer[offset++];
        b0 = ((b0 & 0x80) == 0x80) ? (b0 & 0x7f) + 0x80 : b0 & 0x7f; // (byte 0)
        b1 = ((b1 & 0x80) == 0x80) ? (b1 & 0x7f) + 0x80 : b1 & 0x7f; // (byte 1)
        b2 = ((b2 & 0x80) == 0x80) ? (b2 & 0x7f) + 0x80 : b2 & 0x7f; // (byte 2)
        b3 = ((b3 & 0x80) == 0x80) ? (b3 & 0x7f) + 0x80 : b3 & 0x7f; // (byte 3)
        return ((long) b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    }


    /**
     * Inverse of readTimestamp, and a zero time writes eight zero bytes. Example: 1500 ms gives
     * seconds 1 + 2208988800 and fraction 500 * 2^32 / 1000 = 0x80000000.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long timeMs) {
        if (timeMs == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }
        long seconds = timeMs / 1000L;
        long milliseconds = timeMs - seconds * 1000L;
        seconds += 2208988800L; // 1900 to 1970 epoch
        writeInt32(buffer, offset, seconds);
        long fraction = milliseconds * 0x100000000L / 1000L;
        writeInt32(buffer, offset + 4, fraction);
        // Replaces the lowest fraction byte with a random value, which shifts the time by far less
        // than a millisecond.
        buffer[offset + 7] = (byte) (Math.random() * 255.0);
    }

    /**
     * Writes the low 32 bits big-endian; the byte casts discard any higher bits.
     */
    private void writeInt32(byte[] buffer, int offset, long value) {
        buffer[offset++] = (byte) (value >> 24);
        buffer[offset++] = (byte) (value >> 16);
        buffer[offset++] = (byte) (value >> 8);
        buffer[offset++] = (byte) (value >> 0);
    }



    /**
     * If no reply comes within timeoutMs, receive throws SocketTimeoutException. That exception,
     * like any other, is logged and gives false. The finally block closes the socket on both
     * paths.
     */
    public boolean queryServer(String serverIP, int timeoutMs) {
        InetAddress address;
        DatagramSocket socket = null;
        DatagramPacket packet;
        try {
            address = InetAddress.getByName(serverIP);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);

            byte[] buffer = new byte[NTP_MESSAGE_LENGTH];
            packet = new DatagramPacket(buffer, buffer.length, address, 123);
            // Wall time and monotonic time are sampled together so that the receive time can come
            // from elapsed time instead of a second wall-clock read.
            long deviceTimeBefore = System.currentTimeMillis();
            long elapsedRealTimeBefore = SystemClock.elapsedRealtime();

            // 00011011   = 0x1B
            //   |  |   |      +-- client mode (3)
            //   |  |   +--------- NTP version number = 3
            //   |  +------------- leap indicator - no warning
            buffer[0] = 27;
            writeTimestamp(buffer, TRANSMIT_OFFSET, deviceTimeBefore);

            socket.send(packet);
            packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet); // 这里收服务器响应时间

            long elapsedRealTimeAfter = SystemClock.elapsedRealtime();
            long elapsedTimeDiff = (elapsedRealTimeAfter - elapsedRealTimeBefore);
            // Device wall time at receipt is the send time plus monotonic elapsed time, so a
            // change to the wall clock during the exchange cannot skew it.
            long dateTimeAfter = deviceTimeBefore + elapsedTimeDiff;

            byte leap = (byte) ((buffer[0] >> 6) & 0x3);
            byte mode = (byte) (buffer[0] & 0x7);
            int stratum = ((int) buffer[1]) & 0xff;
            long originateTime = readTimestamp(buffer, ORIGINATE_OFFSET);
            long receiveTime = readTimestamp(buffer, RECEIVE_OFFSET); // 服务器接收到客户端请求时间
            long transmitTime = readTimestamp(buffer, TRANSMIT_OFFSET); // 服务器发送出响应包时间
            // 效验NTP包的格式的合法性
            validateHeader(leap, mode, stratum, transmitTime);

            // The round trip leaves out the server's processing time. Example: send T1 = 1000,
            // server receive T2 = 1600, server send T3 = 1610, 100 ms elapsed so T4 = 1100. Round
            // trip = 100 - 10 = 90, offset = (600 + 510) / 2 = 555, corrected time = 1100 + 555 =
            // 1655.
            long roundTripTime = elapsedTimeDiff - (transmitTime - receiveTime);
            long diff1 = receiveTime - originateTime;
            long diff2 = transmitTime - dateTimeAfter;

            long clockOffset = (diff1 + diff2) / 2; // 服务器端系统日期与客户端实际系统日期差值

            Logger.debug(TimeSync.TAG, StringDecoder.decodeString(new byte[]{}, 133) + address.toString() + StringDecoder2.decode(new byte[]{}, 236) + roundTripTime);
            Logger.debug(TimeSync.TAG, StringDecoder.decodeString(new byte[]{}, 168) + roundTripTime + StringDecoder.decodeString(new byte[]{}, 154) + clockOffset + StringDecoder.decodeString(new byte[]{}, 213));

            delayOffset = clockOffset;
            correctedTime = dateTimeAfter + clockOffset;
            receiveElapsed = elapsedRealTimeAfter;

            return true;
        } catch (Exception ex) {
            Logger.debug(TimeSync.TAG, StringDecoder.decodeString(new byte[]{}, 161) + serverIP + StringDecoder.decodeString(new byte[]{}, 2) + ex.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public long getDelayOffset() {
        return delayOffset;
    }
}
