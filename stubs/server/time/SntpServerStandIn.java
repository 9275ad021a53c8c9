// Stand-in for the SNTP time servers (UDP port 123) that app.assets.loader.TimeSync asks through
// com.rentatec.agh.xxy.wqe.dddtpClient; reached through the "timesync.servers" setting. It answers each
// request as a stratum-1 server whose clock runs the given offset ahead of this machine's.
package server.time;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SntpServerStandIn implements Closeable {
    private static final long EPOCH_OFFSET_SECONDS = 2208988800L; // 1900 to 1970

    private final DatagramSocket socket;
    private final long offsetMillis;

    private SntpServerStandIn(String host, long offsetMillis) throws IOException {
        this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), 123));
        this.offsetMillis = offsetMillis;
        Thread thread = new Thread(this::serve, "sntp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public static SntpServerStandIn start(String host, long offsetMillis) throws IOException {
        return new SntpServerStandIn(host, offsetMillis);
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = System.currentTimeMillis() + offsetMillis;
                // Root delay, root dispersion, reference id and reference timestamp are left zero
                // here, whereas a real stratum-1 SNTP server fills them in.
                byte[] reply = new byte[48];
                reply[0] = (byte) ((4 << 3) | 4); // no leap warning, version 4, server mode
                reply[1] = 1; // stratum 1
                System.arraycopy(buffer, 40, reply, 24, 8); // originate = the client's transmit time
                writeTimestamp(reply, 32, received);
                writeTimestamp(reply, 40, System.currentTimeMillis() + offsetMillis);
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000L + EPOCH_OFFSET_SECONDS;
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
