/*
 * Keeps one app-wide clock. currentDate answers with the device time until a background sync
 * stores a server time together with the matching elapsed-realtime reading; after that it adds the
 * time elapsed since then. syncWithServers may be called from any thread, and its result appears
 * through the volatile fields once a server answers.
 */
package app.assets.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.dddtpClient;

import java.util.Date;

/**
 * The app's clock: the device time until an SNTP server has answered, then the server's time carried
 * on by the elapsed-time clock. The servers are the comma-separated hosts of the
 * "timesync.servers" system property; with none set the device time stays in use.
 */
public class TimeSync {
    public static final String TAG = "TimeSync";
    public static final String SERVERS_PROPERTY = "timesync.servers";

    private static final int TIMEOUT_MS = 3000;
    public static TimeSync instance;

    public volatile boolean synced = false;
    private volatile long serverTime;
    private volatile long serverElapsed;

    public static synchronized TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public Date currentDate() {
        if (synced) {
            // Example: serverTime 1,000,000 and serverElapsed 5,000, with elapsedRealtime now at
            // 8,000, give 1,003,000 ms. Changes to the device clock don't affect this result.
            return new Date(serverTime + (SystemClock.elapsedRealtime() - serverElapsed));
        }
        return new Date();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** Asks the servers in turn, on a background thread, until one answers. */
    public void syncWithServers() {
        final String servers = System.getProperty(SERVERS_PROPERTY, "");
        if (TextUtils.isEmpty(servers)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String server : servers.split(",")) {
                    dddtpClient client = new dddtpClient();
                    // Each host gets up to TIMEOUT_MS. The first host that answers ends the loop;
                    // if none answers, synced keeps its previous value.
                    if (client.queryServer(server.trim(), TIMEOUT_MS)) {
                        serverTime = client.getCorrectedTime();
                        serverElapsed = client.getReceiveElapsed();
                        // synced is written after both times, so by volatile ordering a reader
                        // that sees it true also sees both stored values.
                        synced = true;
                        return;
                    }
                }
            }
        }, TAG).start();
    }
}
