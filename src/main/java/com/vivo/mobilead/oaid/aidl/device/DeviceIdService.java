/*
 * Defines a Binder client for a remote service with one call that returns an OAID string.
 * asInterface prefers a same-process implementation and otherwise wraps the binder in a
 * DeviceIdServiceProxy. That proxy parcels an interface token, sends transaction 1, and reads the
 * exception status and then the string. When the transaction is not handled, it falls back to the
 * static defaultImpl if one is set.
 */
package com.vivo.mobilead.oaid.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.decode.StringDecoder2;

public interface DeviceIdService extends IInterface {
    /**
     * Returns the OAID.
     *
     * @return The OAID.
     * @throws RemoteException
     */
    String getOAID() throws RemoteException;

    abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {

        // Uses the local implementation when present, otherwise a remote proxy.
        public static DeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The lookup must use the descriptor the local implementation registered under, or
            // same-process callers are handed a proxy.
            IInterface iin = binder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 3));
            // A local object of some other interface type is not returned; it falls through to the
            // proxy.
            if (iin != null && iin instanceof DeviceIdService) {
                return (DeviceIdService) iin;
            }
            return new DeviceIdServiceStub.DeviceIdServiceProxy(binder);
        }

        public static DeviceIdService getDefaultImpl() {
            return DeviceIdServiceProxy.defaultImpl;
        }

        public static class DeviceIdServiceProxy implements DeviceIdService {

            /**
             * Static, so it is shared by every proxy; getDefaultImpl reads it to decide whether
             * the fallback applies.
             */
            public static DeviceIdService defaultImpl;
            private IBinder remote;

            public DeviceIdServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns the OAID from the remote service.
             *
             * @return The OAID.
             * @throws RemoteException
             */
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String oaid;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 133));
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // A false result means the remote side did not handle code 1. In that case the
                    // call goes to the default implementation, and the finally block still
                    // recycles both parcels.
                    if (!_status && DeviceIdServiceStub.getDefaultImpl() != null) {
                        oaid = DeviceIdServiceStub.getDefaultImpl().getOAID();
                        return oaid;
                    }

                    // Raises any exception recorded by the remote side before readString consumes
                    // the result.
                    _reply.readException();
                    oaid = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return oaid;
            }
        }
    }

}
