/*
 * Defines a Binder client for a remote OAID service that answers two queries: whether it is
 * supported and what the OAID string is. asInterface returns a same-process OaidService when the
 * binder holds one, and otherwise returns an OaidServiceProxy bound to the IBinder. Each proxy
 * method writes an interface token, sends one transaction, checks the reply for a remote
 * exception, and then reads the result. Both Parcels are released in a finally block. A static
 * defaultImpl, when set, answers calls whose transaction the remote side did not handle.
 */
package com.vivo.mobilead.oaid.aidl.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public interface OaidService extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    public abstract static class OaidServiceStub extends Binder implements OaidService {

        public static OaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 0));
                // Only a local object that implements OaidService is used directly; any other
                // result, including null, yields a new proxy.
                return (OaidService) (localInterface != null && localInterface instanceof OaidService ? (OaidService) localInterface : new OaidServiceStub.OaidServiceProxy(binder));
            }
        }

        public static OaidService getDefaultImpl() {
            return OaidServiceProxy.defaultImpl;
        }

        public static class OaidServiceProxy implements OaidService {
            /**
             * Null unless assigned, in which case every fallback branch below is skipped.
             */
            public static OaidService defaultImpl;
            private IBinder remote;

            public OaidServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String oaid;
                try {
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 220));
                    // In this interface getOAID sends code 3 and isSupport sends code 1, the
                    // reverse of AdIdService, so each code must match this remote interface.
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && OaidService.OaidServiceStub.getDefaultImpl() != null) {
                        oaid = OaidService.OaidServiceStub.getDefaultImpl().getOAID();
                        return oaid;
                    }

                    // Reading the exception header first keeps readString aligned with the string
                    // that follows it.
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
                    byte[] bytes=new byte[]{48, 55, 122, 82, 47, 53, 55, 116, 109, 79, 118, 70, 113, 78, 117, 54, 108, 77, 101, 121, 119, 114, 76, 101, 117, 57, 97, 122, 51, 97, 110, 73, 117, 115, 79, 72, 122, 111, 113, 107, 55, 97, 110, 65, 112, 79, 87, 77, 54, 73, 84, 78, 111, 57, 101, 121, 119, 75, 98, 72, 112, 77, 69, 61, 10};
                    _data.writeInterfaceToken(StringDecoder.decodeString(bytes, 176));
                    // Code 1 selects isSupport on this remote service.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && OaidService.OaidServiceStub.getDefaultImpl() != null) {
                        supported = OaidService.OaidServiceStub.getDefaultImpl().isSupport();
                        return supported;
                    }

                    _reply.readException();
                    // The reply holds an int flag: any nonzero value, such as 1, means supported.
                    supported = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return supported;
            }

            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
