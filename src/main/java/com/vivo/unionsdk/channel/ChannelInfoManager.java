/*
 * Process-wide singleton that gets the app's channel string, caches it in ChannelPrefs, reports
 * it, and checks it with the server before answering ChannelInfoCallback requests. init must run
 * first: it either restores a saved channel and read state or starts an asynchronous ChannelReader
 * read whose result arrives in onReadResult. requestChannel queues callbacks. Once a read is done,
 * they are answered directly when readState is 1, and otherwise after requestChannelFromServer.
 * dispatchCallbacks hands one value to every queued callback on the main thread and then empties
 * the queue.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ChannelInfoManager implements ChannelInfoCallback {
    private String channel;
    private Context context;

    /**
     * readDone marks that a channel result has been accepted, and onReadResult ignores later
     * results while it is true; loading stops loadChannel from starting a second read while one is
     * in flight.
     */
    private AtomicBoolean readDone = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * 1 means the server confirmed the channel as available, 2 means it answered not available,
     * and 0 means unknown or failed; it is set by the server listener or restored from
     * ChannelPrefs in init.
     */
    private int readState = 0;

    private String pendingChannel = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Vector methods are synchronized, so callers can add while the main thread iterates and
     * clears.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();
    public interface ChannelInfoListener{
        void onResult(int code, String message);
    }

    private ChannelInfoManager() {

    }
    public static class InstanceHolder{
        /**
         * Created when InstanceHolder is first loaded, which the JVM does once and lazily on the
         * first getInstance call.
         */
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getChannel(){
        return channel;
    }

    /**
     * Starts a network read only when no channel is known, init has set the context, and no read
     * is in flight; clearing readDone lets the coming onReadResult be accepted even after an
     * earlier empty result.
     */
    public void loadChannel(){
        if(!TextUtils.isEmpty(this.channel)){
            return;
        }

        if(this.context == null){
            return;
        }

        if(loading.get()){
            return;
        }

        readDone.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    public void init(Context context){
        // The application context is kept so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        String channel = ChannelPrefs.getInstance(this.context).getChannel();
        this.channel = channel;
        if(TextUtils.isEmpty(channel)){
            // With no saved channel, the APK is read on a worker thread, and readDone stays false
            // until onReadResult.
            ChannelReader.readChannel(this.context, this);
        }else{
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 40), StringDecoder2.decodeString(new byte[]{}, 249));
            readDone.set(true);
            // Reusing the stored state lets requestChannel answer state 1 without asking the
            // server again.
            readState = ChannelPrefs.getInstance(this.context).getReadState();
        }
    }

    public void requestChannel(ChannelInfoCallback callback){
        callbacks.add(callback);
        // Before the read finishes, the callback just waits in the list, and onReadResult later
        // calls requestChannelFromServer for it.
        if(readDone.get()){
            if(readState == 1){
                dispatchCallbacks(pendingChannel);
            }else{
                requestChannelFromServer();
            }
        }else{
            LOG.d(StringDecoder2.decodeString(new byte[]{}, 60), StringDecoder2.decodeString(new byte[]{}, 93));
        }

    }

    private void dispatchCallbacks(String channel){
        if(callbacks.size() == 0){
            return;
        }

        // Posting to the main thread means callbacks added before the Runnable runs are answered
        // too.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // In state 1 the cached channel replaces the passed value, so callers get the
                // channel rather than the server message; otherwise they get the message, or ""
                // for null.
                String c = channel == null ? "" : channel;
                if(readState == 1){
                    c = getChannel();
                }
                for(int i=0; i<callbacks.size(); i++){
                    callbacks.get(i).onReadResult(c);
                }
                // The list is cleared after the loop so each queued callback is answered once per
                // dispatch.
                callbacks.clear();

                String msg = StringDecoder2.decodeString(new byte[]{}, 60) + c;
                LOG.d(StringDecoder.decodeString(new byte[]{}, 214), msg);
            }
        });
    }

    @Override
    public void onReadResult(String channel) {
        // loading is cleared first so loadChannel can retry even when this result is ignored.
        loading.set(false);
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 192), StringDecoder.decodeString(new byte[]{}, 138) +callbacks.size());
        if(readDone.get()){
            LOG.d(StringDecoder.decodeString(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 67));
            return;
        }

        readDone.set(true);
        this.channel = channel;
        // An empty channel is saved too, and init treats an empty saved value as unread and reads
        // the APK again.
        ChannelPrefs.getInstance(this.context).saveChannel(channel);
        sendChannelToServer();

        // Callbacks queued by requestChannel before the read finished are served now.
        if(callbacks.size() > 0){
            requestChannelFromServer();
        }
    }

    private void sendChannelToServer(){
        // Nothing is sent for an empty channel or while DynamicClient is active.
        if(TextUtils.isEmpty(channel) || DynamicClient.getInstance().isActive()){
            return;
        }

        SendChannelInfoCommand command = new SendChannelInfoCommand();
        command.setParams(channel);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        String msg = StringDecoder2.decodeString(new byte[]{}, 60) + channel;
        LOG.d(StringDecoder.decodeString(new byte[]{}, 88), msg);
    }

    private void requestChannelFromServer(){
        // Without a channel there is nothing to check, so waiting callbacks get "".
        if(TextUtils.isEmpty(channel)){
            dispatchCallbacks(null);
            return;
        }
        ChannelInfoLoader.loadChannelInfo(context.getPackageName(), channel, new ChannelInfoListener() {
            @Override
            public void onResult(int code, String message) {
                // 1 sets state 1 and stores it with setChannelState, and 0 sets state 2; -1 or -2
                // sets state 0 and reports a stat event whose single argument is the code, for
                // example "-2".
                switch(code){
                    case 0:
                        readState = 2;
                        break;
                    case 1:
                        readState = 1;
                        ChannelPrefs.getInstance(context).setChannelState(1);
                        break;
                    default:
                        readState = 0;
                        String[] args = new String[1];
                        args[0] = String.valueOf(code);
                        StatReporter.reportEvent(context, StringDecoder.decodeString(new byte[]{}, 128), args);
                        break;
                }
                // Every outcome dispatches the message; in state 1, dispatchCallbacks replaces it
                // with the channel.
                dispatchCallbacks(message);
            }
        });
    }
}
