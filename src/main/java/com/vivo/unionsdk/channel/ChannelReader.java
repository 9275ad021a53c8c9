/*
 * Reads the channel embedded in the app's own installed APK on a worker thread and reports it to a
 * ChannelInfoCallback. The task finds the APK, asks ChannelReaderUtil for a mode and a first
 * ChannalInfo, and for modes 1 and 2 reads again with the V1 or V2 reader. A valid result passes
 * its channel on, and so does any result when StartupManager is not enabled. Otherwise, and on any
 * exception, the callback gets "".
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 渠道读取
 */
public class ChannelReader {
    public static void readChannel(Context context, ChannelInfoCallback callback){
        // The package name is taken from the context, so the task reads the calling app's own APK.
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask{
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {

            try {
                // With no callback there is nobody to report to, so the file work is skipped.
                if(callback == null){
                    return;
                }

                // sourceDir is the path of the installed APK; an unknown package makes
                // getApplicationInfo throw, which the catch below handles.
                File sourceApk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                // Modes other than 1 and 2 keep the result of ChannelReaderUtil.readChannel.
                int mode = ChannelReaderUtil.getMode(sourceApk, packageName);

                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(sourceApk, packageName);

                //如果渠道之前为v1版本
                if(mode == 1){
                    channalInfo = V1ChannelReader.readChannel(sourceApk,packageName);
                }else if(mode == 2){
                    //读取V2签名
                    channalInfo = V2ChannelReader.readChannl(sourceApk, packageName);
                }

                // When StartupManager is not enabled, whatever getChannel returns is passed on,
                // even if isRight is false.
                if(channalInfo.isRight() || !StartupManager.getInstance().isEnabled()){
                    String channel = channalInfo.getChannel();
                    LOG.i(StringDecoder.decodeString(new byte[]{}, 106), StringDecoder.decodeString(new byte[]{}, 164) + channel);
                    callback.onReadResult(channel);
                }else{
                    if (channalInfo.mException != null) {
                        //发生异常
                        LOG.i(StringDecoder.decodeString(new byte[]{}, 242), StringDecoder2.decodeString(new byte[]{}, 44), channalInfo.mException);
                    } else{
                        //结构异常
                        LOG.i(StringDecoder2.decodeString(new byte[]{}, 102), StringDecoder2.decodeString(new byte[]{}, 249));
                    }
                    // "" rather than null, which ChannelInfoManager saves and later treats as no
                    // channel.
                    callback.onReadResult("");
                }
            } catch (Exception e) {
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 99), e);
                // Any exception, including a null ChannalInfo from a reader, ends here, so the
                // callback still gets an answer.
                callback.onReadResult("");
            }
        }
    }

}
