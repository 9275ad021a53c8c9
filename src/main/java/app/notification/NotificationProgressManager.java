/*
 * Drives one progress notification per download, keyed by URL. showNotification builds a
 * Notification.Builder and keeps it in the map, updateProgress posts it again with a new
 * percentage, and setCompleted or cancelByKey drop it from the map. The notification id is the
 * CRC-32 of the URL's bytes cast to int, so every call for one URL addresses the same
 * notification, and URLs with equal CRC-32 values share an id. All public methods are synchronized
 * on the instance, which guards the builder map.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.zip.CRC32;

/**
 * The progress notification of the app's downloads (download.worker): one notification per
 * download URL, its id the URL's hash, showing the progress and then that the file is ready.
 */
public class NotificationProgressManager {
    private static final String CHANNEL_ID = "downloads";
    private static NotificationProgressManager instance;

    private final Context context;
    private final NotificationManager manager;
    private final HashMap<String, Notification.Builder> builders = new HashMap<>();

    private NotificationProgressManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O every notification needs a channel; creating the same channel id
            // again does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized NotificationProgressManager getInstance(Context context) {
        // A call whose context has a different application context replaces the instance, which
        // also discards the kept builders.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NotificationProgressManager(context);
        }
        return instance;
    }

    /** The CRC-32 of the bytes: the id of a download and of its notification. */
    public long computeHash(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    private int notificationId(String url) {
        // The cast keeps the low 32 bits of the unsigned CRC value, so an id may be negative.
        return (int) computeHash(url.getBytes());
    }

    /** Shows the download's notification at 0 %; iconId is its small icon, tintId the colour resource of it. */
    public synchronized void showNotification(String title, String subtitle, String url, int iconId, int tintId) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setContentTitle(title)
                .setContentText(subtitle)
                .setSmallIcon(iconId)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, false);
        try {
            // getColor throws for an unknown resource id; the exception is caught below.
            builder.setColor(context.getResources().getColor(tintId));
        } catch (Exception ignored) {
            // no such colour: the notification keeps the system's
        }
        // Showing the same URL a second time replaces the kept builder and reposts under the same
        // id.
        builders.put(url, builder);
        manager.notify(notificationId(url), builder.build());
    }

    public synchronized void updateProgress(int progress, String url) {
        Notification.Builder builder = builders.get(url);
        // Updates for a URL that was never shown, or is already completed or cancelled, are
        // ignored.
        if (builder != null) {
            builder.setProgress(100, progress, false);
            manager.notify(notificationId(url), builder.build());
        }
    }

    /** The download is done: the notification shows the file, no longer ongoing. */
    public synchronized void setCompleted(File file, String url) {
        Notification.Builder builder = builders.remove(url);
        if (builder != null) {
            // setProgress(0, 0, false) removes the progress bar, and the file name replaces the
            // subtitle.
            builder.setProgress(0, 0, false).setOngoing(false).setContentText(file.getName());
            manager.notify(notificationId(url), builder.build());
        }
    }

    public synchronized void cancelByKey(String url) {
        builders.remove(url);
        // Cancels by id even when no builder was kept for the URL.
        manager.cancel(notificationId(url));
    }
}
