/*
 * Broadcast receiver that pauses and then releases AdTaskManager on the first broadcast where
 * NetworkUtil reports a network type other than 0.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdTaskManager;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.NetworkUtil;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * <pre>
 *     desc   : 网络变化接收器
 */

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Held per receiver instance and never reset, so the pause and release run at most once; later
     * broadcasts only log an error and return.
     */
    private boolean handled = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 196), StringDecoder.decodeString(new byte[]{}, 55));
        if(handled){
            Logger.error(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 131));
            return;
        }
        int type = NetworkUtil.getNetworkType(AdManager2.getInstance().getContext());
        // A type of 0 leaves handled false, so the next broadcast checks again.
        if(type != 0){
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 242));
            handled = true;
            AdTaskManager.getInstance().pause();
            AdTaskManager.getInstance().release();
        }
    }
}
