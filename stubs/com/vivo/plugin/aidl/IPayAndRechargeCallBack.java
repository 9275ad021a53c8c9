/*
 * Stand-in for the AIDL interface of the vivo game-service app (outside code, served by no registry).
 * In-process only: Stub.asInterface hands back the local object; there is no cross-process proxy.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String orderNo, boolean isSuccess, String errMsg, String resInfos, String payMode) throws RemoteException;

    void rechargeResult(String rechargeToken, boolean isSuccess, String errMsg, String resInfos, String payMode) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            return binder == null ? null : (IPayAndRechargeCallBack) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
