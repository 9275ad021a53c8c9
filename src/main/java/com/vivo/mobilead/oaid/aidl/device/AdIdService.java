/*
 * Defines a Binder client for a remote service that reports an OAID string and whether that ID is
 * supported. asInterface turns an IBinder into an AdIdService: it returns an object from the same
 * process when the binder has one, and otherwise wraps the binder in an AdIdServiceProxy. Each
 * proxy call obtains two Parcels, writes an interface token, and sends a transaction with a fixed
 * code. It then reads the remote exception status and the result, and recycles both Parcels. If
 * the transaction is not handled and the static defaultImpl is set, the call goes to defaultImpl
 * instead.
 */
package com.vivo.mobilead.oaid.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public interface AdIdService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;


    public abstract static class AdIdServiceStub extends Binder implements AdIdService {

        /**
         * A null binder gives null. Otherwise the binder is asked for a local object under the
         * decoded descriptor, and that object is returned directly only if it implements
         * AdIdService. Every other case gets a new proxy around the binder, so each call creates a
         * fresh wrapper.
         */
        public static AdIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 199));
                return (AdIdService) (localInterface != null && localInterface instanceof AdIdService ? (AdIdService) localInterface : new AdIdServiceStub.AdIdServiceProxy(binder));
            }
        }

        public static AdIdService getDefaultImpl() {
            return AdIdServiceProxy.defaultImpl;
        }

        public static class AdIdServiceProxy implements AdIdService {
            /**
             * Shared by all proxy instances; while it is null, the fallback branches in getOAID
             * and isSupport are skipped.
             */
            public static AdIdService defaultImpl;
            private IBinder remote;

            public AdIdServiceProxy(IBinder binder) {
                this.remote = binder;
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
                    _data.writeInterfaceToken(StringDecoder.decodeString(new byte[]{}, 116));
                    // Code 1 must match what the remote side maps to getOAID, just as isSupport
                    // relies on code 3.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && AdIdServiceStub.getDefaultImpl() != null) {
                        oaid = AdIdServiceStub.getDefaultImpl().getOAID();
                        return oaid;
                    }

                    // Rethrows any exception the remote side wrote into the reply, before the
                    // string is read.
                    _reply.readException();
                    oaid = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return oaid;
            }

            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean supported;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{-30, -115, -32, -50, -76, -63, -88, -122, -30, -121, -15, -104, -5, -98, -9, -109, -32, -123, -9, -127, -24, -117, -18, -64, -119, -51, -88, -34, -73, -44, -79, -40, -68, -11, -101, -17, -118, -8, -98, -1, -100, -7}, 129));
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && AdIdServiceStub.getDefaultImpl() != null) {
                        supported = AdIdServiceStub.getDefaultImpl().isSupport();
                        return supported;
                    }

                    _reply.readException();
                    // The flag travels as an int, so 1 gives true and 0 gives false.
                    supported = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return supported;
            }
        }
    }
}
