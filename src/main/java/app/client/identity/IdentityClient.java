/*
 * Reads an identity value from a separately installed service over Binder. isInstalled checks that
 * the service package exists with a version code of at least 1. fetchValue must run off the main
 * thread: on first use it binds the service and blocks on lock for up to three seconds, until
 * onServiceConnected stores the proxy and notifies. queryService then sends the caller's package
 * name, a cached hex digest of its first signing certificate, and the key. Disconnection clears
 * service, so the next fetchValue binds again.
 */
package app.client.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import app.text.decode.StringDecoder;
import common.marker.core.api.Marker;
import app.text.decode.StringDecoder2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdentityClient {
    /**
     * Binder proxy set by the connection callbacks; while it is null, fetchValue binds before
     * querying.
     */
    public IdentityService service = null;
    /**
     * Filled by queryService from the context on first use and reused afterwards; recomputed
     * whenever empty.
     */
    public String packageName = null;
    /**
     * Hex digest cached by queryService; a null value counts as empty, so it is recomputed on the
     * next call.
     */
    public String signatureHash = null;
    /**
     * Monitor shared by fetchValue, which waits on it, and onServiceConnected, which notifies it.
     */
    public final Object lock = new Object();
    
    /**
     * Lazily creates a single shared instance through class initialization, passing a null marker.
     */
    public static class Holder {
        public static final IdentityClient instance = new IdentityClient(null);
    }

    public IdentityClient(Marker marker) {
    }

    /**
     * Bridges the asynchronous bind result back to the thread blocked in fetchValue.
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IdentityClient.this.service = IdentityService.IdentityStub.asInterface(service);
            // wake up the thread waiting in fetchValue
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy makes the next fetchValue rebind instead of calling a dead
            // binder.
            IdentityClient.this.service = null;
        }
    };

    /**
     * Returns true only when the package is found and its version code is at least 1; a missing
     * package returns false.
     */
    public boolean isInstalled(Context context) {
        boolean isSupported = false;
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = StringDecoder.decodeString(new byte[]{}, 7);
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
            // getLongVersionCode exists only from API 28, so older devices read the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                isSupported = pkgInfo != null && pkgInfo.getLongVersionCode() >= 1;
            } else {
                isSupported = pkgInfo != null && pkgInfo.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return isSupported;
    }

    /**
     * Synchronized on the instance, so only one caller binds and waits at a time; returns an empty
     * string when binding fails, the wait times out, or the remote call throws.
     */
    public synchronized String fetchValue(Context context, String key) {
        // Blocking here for up to three seconds would freeze the UI thread, so main-thread callers
        // are rejected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 50));
        }
        
        if (service == null) {
            Intent intent = new Intent();
            ComponentName component = new ComponentName(
                StringDecoder2.decode(new byte[]{}, 181),
                StringDecoder.decodeString(new byte[]{}, 119)
            );
            intent.setComponent(component);
            intent.setAction(StringDecoder2.decode(new byte[]{}, 229));
            
            // BIND_AUTO_CREATE starts the service if needed; a false result skips the wait and
            // falls through to the null check.
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            
            // wait up to three seconds for the service connection
            if (bound) {
                synchronized (lock) {
                    try {
                        // Returns on notify or after 3000 ms, whichever comes first; the null
                        // check below covers a timeout.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            if (service != null) {
                try {
                    return queryService(context, key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                return "";
            }
        } else {
            try {
                return queryService(context, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Sends the package name, the signature hash and the key through the proxy; it maps a null or
     * empty reply to an empty string.
     */
    public final String queryService(Context context, String key) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(signatureHash)) {
            String hash = null;
            Signature[] signatures = null;
            try {
                // GET_SIGNATURES is needed, otherwise pkgInfo.signatures is null.
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = pkgInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            
            // hex digest of the first signing certificate
            if (signatures != null && signatures.length > 0) {
                Signature sig = signatures[0];
                String algorithm = StringDecoder2.decode(new byte[]{}, 100);
                byte[] sigBytes = sig.toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                    if (digest != null) {
                        byte[] digestBytes = digest.digest(sigBytes);
                        StringBuilder hexBuilder = new StringBuilder();
                        for (byte b : digestBytes) {
                            // Setting bit 8 forces three hex digits, and substring drops the
                            // leading 1. For example, byte 0x0A becomes 0x10A, "10a", then "0a";
                            // byte -1 becomes 0x1FF, "1ff", then "ff".
                            String hexByte = Integer.toHexString(b & 0xFF | 0x100).substring(1, 3);
                            hexBuilder.append(hexByte);
                        }
                        hash = hexBuilder.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            // If there are no signatures or the algorithm is unavailable, null is stored and the
            // digest is retried on the next call.
            signatureHash = hash;
        }
        
        String result = ((IdentityService.IdentityStub.IdentityProxy) service).queryIdentity(packageName, signatureHash, key);
        return TextUtils.isEmpty(result) ? "" : result;
    }
}
