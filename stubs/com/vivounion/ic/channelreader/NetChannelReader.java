/*
 * Stand-in for the channel-reader library that ships inside the vivo union SDK (outside code, served by no registry).
 */
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.File;

public class NetChannelReader {
    /** Reads the app's channel off the main thread and hands it to the callback ("" when there is none). */
    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    channel = ChannelReaderUtil.readChannel(apk, packageName).getChannel();
                } catch (Exception ignored) {
                }
                callback.onReadResult(channel);
            }
        }).start();
    }
}
