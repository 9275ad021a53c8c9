/*
 * Defines the Binder contract for the identity service. asInterface turns a raw IBinder into an
 * IdentityService, and IdentityProxy marshals queryIdentity as transaction code 1.
 */
package app.client.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.text.decode.StringDecoder2;

public interface IdentityService extends IInterface {
   abstract class IdentityStub extends Binder implements IdentityService {
      /**
       * Returns null for a null binder. A same-process object that implements the interface is
       * returned as is; otherwise the binder is wrapped in a proxy.
       */
      public static IdentityService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 46));
            return (IdentityService)(iin != null && iin instanceof IdentityService ? (IdentityService)iin : new IdentityProxy(obj));
         }
      }

      public static class IdentityProxy implements IdentityService {
         public IBinder mRemote;

         public IdentityProxy(IBinder remote) {
            this.mRemote = remote;
         }

         /**
          * The write order (token, package, hash, key) must match the remote side's read order.
          * readException rethrows a remote failure before the string is read. Both parcels are
          * recycled even when transact throws.
          */
         public String queryIdentity(String packageName, String signatureHash, String key) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = "";
            String descriptor = StringDecoder2.decode(new byte[]{}, 203);

            try {
               data.writeInterfaceToken(descriptor);
               data.writeString(packageName);
               data.writeString(signatureHash);
               data.writeString(key);
               // Flags 0 make a synchronous call that blocks until the reply arrives.
               this.mRemote.transact(1, data, reply, 0);
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }
      }
   }
}
