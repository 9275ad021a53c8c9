/*
 * Tests TimeSync against an SntpServerStandIn on the loopback address. syncWithServers works in
 * the background and sets synced, which the local await polls; after that, currentDate reflects
 * the server's offset. The second test calls dddtpClient.validateHeader directly with leap
 * indicator, mode, stratum and transmit time, and expects NtpException for every answer that must
 * be refused. tearDown clears the servers property and the TimeSync singleton, so the next test
 * starts with neither.
 */
package app.assets.loader;

import static org.junit.Assert.assertTrue;

import com.rentatec.agh.xxy.wqe.dddtpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.time.SntpServerStandIn;

/** The app's clock set by an SNTP server through dddtpClient, as TimeSync.syncWithServers asks it. */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {
    /**
     * One hour in milliseconds. The server is started with this offset, so a synced clock should
     * read about an hour ahead.
     */
    private static final long HOUR = 3600_000L;

    @After
    public void tearDown() {
        System.clearProperty(TimeSync.SERVERS_PROPERTY);
        TimeSync.instance = null;
    }

    /**
     * Polls up to 100 times 50 ms apart, about 5 s, and returns the flag's final value, so false
     * means the sync did not finish in time.
     */
    private static boolean await(TimeSync sync) throws InterruptedException {
        for (int i = 0; i < 100 && !sync.synced; i++) {
            Thread.sleep(50);
        }
        return sync.synced;
    }

    @Test
    public void theClockTakesTheServersTimeAfterAServerThatDoesNotAnswer() throws Exception {
        try (SntpServerStandIn server = SntpServerStandIn.start("127.0.0.1", HOUR)) {
            // 127.0.0.2 has no server: its query fails (ICMP or timeout) and the next host is asked.
            System.setProperty(TimeSync.SERVERS_PROPERTY, "127.0.0.2, 127.0.0.1");
            TimeSync sync = TimeSync.getInstance();
            sync.syncWithServers();
            assertTrue(await(sync));
            // With the HOUR offset, ahead should be near 3,600,000 ms. The 2000 ms tolerance
            // allows for the query's round trip and the gap between the two clock reads.
            long ahead = sync.currentDate().getTime() - System.currentTimeMillis();
            assertTrue("ahead " + ahead, Math.abs(ahead - HOUR) < 2000);
        }
    }

    @Test
    public void anAnswerThatIsNoServerModeOrHasNoTransmitTimeIsRefused() {
        // The fields follow the NTP header: mode 3 is client, 4 server and 5 broadcast, and leap 3
        // means the clock is not synchronised. Each case changes one field of a valid answer with
        // leap 0, mode 4, stratum 1 and transmit 1.
        assertRefused((byte) 0, (byte) 3, 1, 1L);   // client mode
        assertRefused((byte) 3, (byte) 4, 1, 1L);   // clock not synchronised
        assertRefused((byte) 0, (byte) 4, 0, 1L);   // stratum 0 (kiss of death)
        assertRefused((byte) 0, (byte) 4, 16, 1L);  // stratum past 15
        assertRefused((byte) 0, (byte) 4, 2, 0L);   // no transmit time
        // Mode 5 with stratum 15, the highest stratum accepted, must pass. Any NtpException here
        // fails the test and is attached as the cause.
        try {
            dddtpClient.validateHeader((byte) 0, (byte) 5, 15, 1L);
        } catch (dddtpClient.NtpException e) {
            throw new AssertionError("a broadcast answer of stratum 15 is valid", e);
        }
    }

    /**
     * validateHeader signals refusal only by throwing NtpException. A normal return means the
     * header was accepted, so the test fails with the field values in the message.
     */
    private static void assertRefused(byte leap, byte mode, int stratum, long transmit) {
        try {
            dddtpClient.validateHeader(leap, mode, stratum, transmit);
        } catch (dddtpClient.NtpException expected) {
            return;
        }
        throw new AssertionError("accepted leap " + leap + " mode " + mode + " stratum " + stratum);
    }
}
