/*
 * Gets an identifier by binding to a service named by decoded package and class names, passing the
 * caller's package name as an extra. The connection callback hands the binder to getId through a
 * one-slot queue. getId waits on that queue, sends one transaction with a decoded interface token
 * and reads a string from the reply. After the transaction the service is unbound on both the
 * success and the failure path. "" comes back when binding is refused or a step throws.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class ServiceIdSource extends IdReader {

    private final Context context;
    /**
     * With capacity one, the queue holds just the binder that getId is waiting for.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder2.decode(new byte[]{},
                163), StringDecoder.decodeString(new byte[]{}, 141));
        intent.setAction(StringDecoder2.decode(new byte[]{}, 67));
        String packageName = context.getPackageName();
        intent.putExtra(StringDecoder.decodeString(new byte[]{}, 152), packageName);
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // take waits without a time limit until onServiceConnected delivers a binder.
                IBinder iBinder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String readString;
                try {
                    data.writeInterfaceToken(
                            StringDecoder2.decode(new byte[]{}, 123));
                    // Flags 0 makes the call synchronous, so reply is filled by the time transact
                    // returns.
                    iBinder.transact(3, data, reply, 0);
                    // readException rethrows an exception the service wrote into the reply, which
                    // sends control to the catch instead of reading a string.
                    reply.readException();
                    readString = reply.readString();
                } catch (Throwable th) {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return readString;
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
