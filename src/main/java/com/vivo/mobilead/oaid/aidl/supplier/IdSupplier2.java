/*
 * Defines a Binder client for an ID supplier service that says whether it is supported and returns
 * an OAID string. IdSupplierStub.asInterface hands back a same-process IdSupplier2 when the binder
 * carries one, and otherwise returns an IdSupplierProxy that holds the binder. Each proxy method
 * follows the same sequence: obtain the data and reply Parcels, write the interface token,
 * transact, read the exception header, read the value, and recycle both Parcels. When a
 * transaction returns false and the static defaultImpl is set, the result comes from defaultImpl
 * instead.
 */
package com.vivo.mobilead.oaid.aidl.supplier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public interface IdSupplier2 extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOaid() throws RemoteException;

    /**
     * This is the id supplier interface stub.
     */
    abstract class IdSupplierStub extends Binder implements IdSupplier2 {

        /**
         * Wraps a binder as a supplier, using the local implementation when one is present.
         *
         * @param binder service binder
         * @return the supplier, or null for a null binder
         */
        public static IdSupplier2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The key given to queryLocalInterface must equal the descriptor the local
            // implementation registered, or same-process callers get a proxy instead of the object
            // itself.
            IInterface iin = binder.queryLocalInterface(StringDecoder.decodeString(new byte[]{}, 208));
            if (iin != null && iin instanceof IdSupplier2) {
                return (IdSupplier2) iin;
            }
            return new IdSupplierStub.IdSupplierProxy(binder);
        }

        public static IdSupplier2 getDefaultImpl() {
            return IdSupplierProxy.defaultImpl;
        }

        public static class IdSupplierProxy implements IdSupplier2 {
            /**
             * Static and shared by all proxies; it is read through getDefaultImpl only when a
             * transaction reports that it was not handled.
             */
            public static IdSupplier2 defaultImpl;
            private IBinder remote;

            public IdSupplierProxy(IBinder binder) {
                this.remote = binder;
            }

            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean supported;
                try {
                     byte[] desc=new byte[]{
                            117, 78, 101, 54, 108, 79, 71, 79, 54, 111, 80, 119, 51, 114, 72, 66, 112, 77, 113, 117,
                            121, 55, 51, 85, 116, 57, 76, 56, 110, 102, 83, 81, 47, 78, 75, 100, 55, 89, 106, 109,
                            111, 115, 101, 120, 50, 76, 118, 101, 108, 47, 79, 87, 43, 73, 122, 108, 103, 43, 113,
                            80, 47, 97, 55, 76, 117, 99, 43, 109, 120, 97, 65, 61, 10};
                    data.writeInterfaceToken(StringDecoder.decodeString(desc, 219));
                    // Code 2 selects isSupport and code 1 selects getOaid; these values must match
                    // the remote side's dispatch, or the reply will not hold the expected type.
                    boolean status = this.remote.transact(2, data, reply, 0);
                    if (!status && IdSupplier2.IdSupplierStub.getDefaultImpl() != null) {
                        supported = IdSupplier2.IdSupplierStub.getDefaultImpl().isSupport();
                        return supported;
                    }

                    reply.readException();
                    // The flag is sent as an int: 0 maps to false, and any other value, for
                    // example 1, maps to true.
                    supported = reply.readInt() != 0;
                } finally {
                    // The finally block returns both Parcels to the pool on the normal path, on
                    // the early default-implementation return and when a RemoteException is
                    // thrown.
                    reply.recycle();
                    data.recycle();
                }

                return supported;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String oaid;
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 52));
                    boolean status = this.remote.transact(1, data, reply, 0);
                    if (!status && IdSupplier2.IdSupplierStub.getDefaultImpl() != null) {
                        oaid = IdSupplier2.IdSupplierStub.getDefaultImpl().getOaid();
                        return oaid;
                    }

                    // Any exception the remote side reported is rethrown here, so a failed call
                    // never returns a string read from an error reply.
                    reply.readException();
                    oaid = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return oaid;
            }
        }
    }
}
