/*
 * Keeps two timestamps, the first-ever launch persisted through KvStore and the start of the
 * current session, and reports the time elapsed since each. init must run on each launch before
 * the elapsed methods mean anything. Until then both fields are 0 and the results equal the
 * current epoch time.
 */
package app.assets.loader;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.instance.InstanceProvider;

public class SessionTimer extends InstanceProvider {
    /**
     * 首次启动时间戳
     */
    public long firstLaunchMillis;
    /**
     * 本次启动时间戳
     */
    public long sessionStartMillis;

    public static SessionTimer shared() {
        return (SessionTimer) getInstance(SessionTimer.class);
    }

    /**
     * 距首次启动时间（毫秒）
     */
    public long elapsedMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        // Clamped at 0 so that a clock set backwards never gives a negative duration.
        if (currentTimeMillis > firstLaunchMillis) {
            return currentTimeMillis - firstLaunchMillis;
        }
        return 0;
    }

    public void init() {
        long currentTimeMillis = System.currentTimeMillis();

        this.firstLaunchMillis = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 187), 0);
        // A stored 0 means no first launch was recorded, so the current time is written and used
        // instead.
        if (0 == this.firstLaunchMillis) {
            KvStore.putLong(StringDecoder2.decode(new byte[]{}, 159), currentTimeMillis);
            this.firstLaunchMillis = currentTimeMillis;
        }

        long storedValue = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 171), 0);
        KvStore.putLong(StringDecoder.decode(new byte[]{}, 53), currentTimeMillis);
        this.sessionStartMillis = currentTimeMillis;
    }

    /**
     * 距本次启动时间（秒）
     */
    public int elapsedSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        // Integer division truncates, so 2500 ms since the session start gives 2.
        if (currentTimeMillis > sessionStartMillis) {
            return (int) ((currentTimeMillis - sessionStartMillis) / 1000);
        }
        return 0;
    }

}
