package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager2;

/** The notification that shows an app download's progress. */
public class DownloadNotificationManager {
    private static final DownloadNotificationManager INSTANCE = new DownloadNotificationManager();
    private static final int ID = 0x5d0;
    private static final String CHANNEL = "ad_download";

    public static DownloadNotificationManager getInstance() {
        return INSTANCE;
    }

    private NotificationManager manager() {
        Context context = AdManager2.getInstance().getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void updateProgress(long percent, String title) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = AdManager2.getInstance().getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setProgress(100, (int) percent, false)
                .setOngoing(percent < 100);
        manager.notify(ID, builder.build());
    }

    public void cancel() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(ID);
        }
    }
}
