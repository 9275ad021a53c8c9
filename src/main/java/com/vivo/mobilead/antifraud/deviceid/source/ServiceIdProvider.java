/*
 * Binds to a fixed service component and receives its binder from the connection callback through
 * a one-slot queue. It then makes a single raw Binder transaction whose reply string is the
 * identifier. fetchId blocks until the callback runs, so it must be called off the main thread,
 * where connection callbacks are delivered.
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

public final class ServiceIdProvider extends IdReader {
    private ServiceConnection connection;

    private Context context;
    /**
     * With capacity one, a single binder passes from the callback to the waiting fetchId. A second
     * callback would block in put until the first binder is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public ServiceIdProvider(Context context) {
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    ServiceIdProvider.this.binderQueue.put(service);
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };
        this.context = context;
    }

    @Override
    public final String fetchId() {
        Intent serviceIntent = new Intent();

        serviceIntent.setAction(StringDecoder.decode(new byte[]{}, 134));
        serviceIntent.setComponent(new ComponentName(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 242)));

        // Flag 1 is Context.BIND_AUTO_CREATE. If binding fails, no callback arrives, so take() is
        // skipped and the empty string is returned.
        boolean bound = this.context.bindService(serviceIntent, this.connection, 1);
        String id = "";
        if (bound) {
            try {
                // Waits until the connection callback hands over the service binder.
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 216));
                    // Flags 0 make the call synchronous. readException rethrows any exception
                    // reported by the remote side into the inner catch, which leaves id empty.
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                    // Unbinding happens only after the reply is read, so a throw before this line
                    // skips it.
                    this.context.unbindService(this.connection);
                } catch (Throwable ignored) {
                }
                // The parcels are recycled after both success and failure, because the inner catch
                // absorbs transaction errors.
                data.recycle();
                reply.recycle();
            } catch (Exception ignored) {
            }
        }
        return id;
    }


}
