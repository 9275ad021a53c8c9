/*
 * Holds one process-wide instance that caches OAID and VAID strings and a support status. When the
 * device manufacturer matches an encoded pattern, the values are read at once through DeviceInfo.
 * On other devices, getOaid and getVaid start the MdidSdkHelper SDK instead, and its listener
 * fills the cached fields later, so a first call may return null. setContext must run before the
 * getters, because every lookup uses the stored context. The initStarted flag allows only one SDK
 * initialization at a time; it is cleared when the listener fires or when initialization throws.
 */
package com.vivo.mobilead.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.provider.DeviceInfo;
import com.vivo.mobilead.support.CallbackRegistry;
import com.vivo.mobilead.support.ResultListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import utils.log.TagLog;

public class IdentifierManager {
    private Context context;

    // 单例
    private volatile static IdentifierManager instance = null;

    //是否已初始化
    private boolean initialized;
    //是否支持
    private int supportStatus = -1;
    // 已获取到的oaid
    private String oaid;
    // 已获取到的vaid
    private String vaid;
    //是否开始初始化，防止多次init
    private volatile boolean initStarted = false;

    private IdentifierManager(){}

    /**
     * Double-checked locking: because the field is volatile, the unlocked first check sees a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static IdentifierManager getInstance() {
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否为支持设备
     */
    private static boolean isSupportedVendor() {
        String manufacturer = Build.MANUFACTURER;

        // A null or empty manufacturer counts as unsupported, which sends identifier requests down
        // the SDK path.
        if (TextUtils.isEmpty(manufacturer))
            return false;

        // Both checks lower-case the manufacturer with the default locale; the first matches
        // anywhere in the name, the second only at its start.
        if (manufacturer.toLowerCase().contains(StringDecoder2.decode(new byte[] {}, 170)))
            return true;

        if (manufacturer.toLowerCase().startsWith(StringDecoder.decodeString(new byte[] {}, 148)))
            return true;

        return false;
    }

    /**
     * 设置上下文
     */
    public void setContext(Context context){
        // A null context, or one whose application context is null, is ignored and the earlier
        // context stays in place.
        if(context!=null){
            if(context.getApplicationContext()!=null){
                this.context=context;
            }
        }
    }

    /**
     * 是否支持获取标识
     * @return 1、0 或 2；非支持设备返回 -1
     */
    public int getSupportStatus() {
        // -1 means not yet read; on unsupported devices it stays -1 and readSupportStatus is never
        // reached.
        if (this.supportStatus == -1 && isSupportedVendor()) {
            this.supportStatus = readSupportStatus(context);
        }
        return this.supportStatus;
    }

    public String getOaid() {
        // An empty cache triggers a lookup; on the SDK path this returns the current value at
        // once, possibly null, and the real value arrives later through the listener.
        if (TextUtils.isEmpty(this.oaid)) {
            if (isSupportedVendor()) {
                this.oaid = DeviceInfo.getOaid(this.context);
            } else {
                initSdk(context);
            }
        }

        return this.oaid;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(this.vaid)) {
            if (isSupportedVendor()) {
                this.vaid = DeviceInfo.getVaid(context);
            } else {
                initSdk(context);
            }
        }

        return vaid;
    }

    public void initSdk(Context context) {
        //防止多次进行初始化
        if (initStarted) {
            return;
        }

        try {
            // Set before the SDK call so that a second initSdk during startup returns early.
            initStarted = true;
            try {
                // Each lookup throws if its class is absent, which skips InitSdk and goes to the
                // catch below.
                Class.forName(StringDecoder2.decode(new byte[] {}, 223));
                Class.forName(StringDecoder2.decode(new byte[] {}, 223));
                Class.forName(StringDecoder2.decode(new byte[] {}, 48));
                // The listener is a dynamic proxy, so every method of IIdentifierListener is
                // routed to invoke whatever its signature.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    private void readIds(Object candidate) {
                        if (candidate instanceof IdSupplier) {
                            IdSupplier supplier = (IdSupplier) candidate;

                            try {
                                // Any exception from either getter is swallowed; if getVAID
                                // throws, the OAID already read is kept.
                                oaid = supplier.getOAID();
                                vaid = supplier.getVAID();
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The supplier is taken as the only argument or the second of two; other
                        // argument counts leave the ids unchanged but still clear initStarted.
                        if (args != null) {
                            if (args.length == 1) {
                                this.readIds(args[0]);
                            } else if (args.length == 2) {
                                this.readIds(args[1]);
                            }
                        }

                        initStarted = false;
                        return null;
                    }
                }));
            } catch (Throwable t) {
                initStarted = false;
                TagLog.logError(StringDecoder.decodeString(new byte[] {}, 61), StringDecoder2.decode(new byte[] {}, 45));
            }
            // Registered whether or not the SDK started.
            CallbackRegistry.register(context, callback);
        } catch (Exception e){}
    }


    private int readSupportStatus(Context context) {
        try {
            String support = DeviceInfo.getSupportState(context);
            if (StringDecoder.decodeString(new byte[] {}, 146).equals(support)) {
                return 1;
            } else  if (StringDecoder2.decode(new byte[] {}, 219).equals(support)) {
                return 0;
            } else {
                return 2;
            }
        } catch (Exception e) {
        }

        return 2;
    }

    //结果回调
    private ResultListener callback = new ResultListener() {
        // A successful result overwrites the cached OAID, even one already set by the SDK
        // listener.
        @Override
        public void onSuccess(String oaid) {
            initialized = true;
            IdentifierManager.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception exception) {
            // Failure leaves any cached ids in place.
            initialized = false;
        }

    };

}
