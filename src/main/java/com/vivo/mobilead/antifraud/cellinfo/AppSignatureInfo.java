/*
 * Gathers signing and build facts about the host app through the shared context in
 * AppContextHolder, for anti-fraud reporting. getApkInfo is the main entry point: it reads the
 * installed APK file, verifies its signing block with ApkSignatureVerifier, hashes the first
 * certificate, and then adds the hash codes of the signers the package manager reports. The other
 * helpers read certificates, the version name and flags, some of them through ReflectionHelper.
 * Every helper checks for a null context first except isDebuggable, and most of them turn failures
 * into an empty string, null or an error entry rather than throwing.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.cellinfo.apksig.ApkSignatureVerifier;
import com.vivo.mobilead.antifraud.codec.ReflectionHelper;
import com.vivo.mobilead.antifraud.codec.StringCodec;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public final class AppSignatureInfo {

    /**
     * These map keys are decoded once, when the class is initialised; getApkInfo and
     * putApkSignature write their results under them, and errorKey can be overwritten by a later
     * step.
     */
    private static final String signatureHashKey = decodeString(StringDecoder.decode(new byte[]{}, 148));
    private static final String errorKey = decodeString(StringDecoder.decode(new byte[]{}, 236));
    private static final String pathKey = decodeString(StringDecoder.decode(new byte[]{}, 33));
    private static final String signersKey = decodeString(StringDecoder2.decode(new byte[]{}, 176));


    /**
     * Applies the second decoding stage with StringCodec to text already produced by
     * StringDecoder; call sites that use StringDecoder output directly skip this stage.
     */
    private static String decodeString(String encrypt) {
        return StringCodec.decode(encrypt);
    }

    /**
     * Returns 0 when no context has been stored yet, so callers cannot tell that case apart from a
     * real value of 0.
     */
    public static int getTargetSdkVersion() {
        if (AppContextHolder.context == null) {
            return 0;
        }
        return AppContextHolder.context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Reads a byte array by reflection from the given object and parses it as an X509Certificate
     * to get the subject name; a null argument, a missing field or a parse failure all yield "".
     */
    public static String getCertSubject(Object packageAndSignature) {
        if (packageAndSignature == null) {
            return "";
        }
        try {
            byte[] cert = (byte[]) ReflectionHelper.getFieldValue(packageAndSignature, decodeString(StringDecoder2.decode(new byte[]{}, 142)));
            X509Certificate x509Cert = (X509Certificate) CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, 244)).generateCertificate(new ByteArrayInputStream(cert));
            return x509Cert.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only runs on API 28 and above, where signingInfo exists; on older devices the map gets no
     * signers entry. Only NameNotFoundException is caught here, so other runtime exceptions reach
     * the caller.
     */
    private static void putSignerHashes(Map<String, Object> info) {

        if (AppContextHolder.context == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = AppContextHolder.context.getPackageManager().getPackageInfo(AppContextHolder.context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> signatureHashes = new ArrayList<Integer>();
                for (Signature signature : signatures) {
                    signatureHashes.add(signature.hashCode());
                }
                // The value is a List of Signature.hashCode() values in the order
                // getApkContentsSigners returns them, one per signer.
                info.put(signersKey, signatureHashes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Performs the same steps as the APK branch of getApkInfo, writing into a map the caller
     * supplies, but it does not add signer hashes.
     */
    private static void putApkSignature(Map<String, Object> result, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            result.put(errorKey, decodeString(StringDecoder.decode(new byte[]{}, 90)));
            return;
        }
        result.put(pathKey, apkPath);
        // The prefix starts with the same decoded value as pathKey, followed by getSystemString().
        // A path that does not match only records an error; verification still goes ahead.
        if (!apkPath.startsWith(decodeString(StringDecoder.decode(new byte[]{}, 33)) + getSystemString())) {
            result.put(errorKey, decodeString(StringDecoder.decode(new byte[]{}, 138)) + getSystemString() + StringDecoder.decode(new byte[]{}, 251));
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apkPath, StringDecoder2.decode(new byte[]{}, 8));
            // Only the first certificate of the first signer is hashed. An empty result array
            // throws, and the Throwable catch turns that into an error entry.
            X509Certificate cert = ApkSignatureVerifier.verify(file, ApkSignatureVerifier.findSignature(file)).certs[0][0];
            Signature s = new Signature(cert.getEncoded());
            result.put(signatureHashKey, s.hashCode());
        } catch (Throwable e) {
            // This replaces any earlier prefix error, and the message may be null, which HashMap
            // accepts as a value.
            result.put(errorKey, e.getMessage());
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Calls a package-manager method by reflection with the package name and the int 64, then
     * reads an array field from the result. A null result, a null or empty array, or any Throwable
     * all give null, so callers only ever get a non-empty array or null.
     */
    private static Object[] getPackageSignatures(String packageName) {

        if (AppContextHolder.context == null) {
            return null;
        }
        try {
            Object pkgInfo = ReflectionHelper.invokeMethod(
                    AppContextHolder.context.getPackageManager(),
                    decodeString(StringDecoder.decode(new byte[]{}, 239))
                    , new Class<?>[]{
                            String.class, int.class}, new Object[]{packageName,
                            64});
            if (pkgInfo == null) {
                return null;
            }
            Object[] signs = (Object[]) ReflectionHelper.getField(pkgInfo, decodeString(StringDecoder.decode(new byte[]{}, 232)));
            if (signs == null || signs.length <= 0) {
                return null;
            }
            return signs;
        } catch (Throwable th) {
        }
        return null;
    }


    /**
     * Returns a String field read from the context by reflection; a null context, a failed lookup
     * or a failed cast all give "".
     */
    public static String getSystemString() {
        if (AppContextHolder.context == null) {
            return "";
        }
        try {
            Object applocationInfo = ReflectionHelper.getFieldValue(AppContextHolder.context, decodeString(StringDecoder.decode(new byte[]{}, 27)));
            return (String) applocationInfo;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Returns only the first element of the array from getPackageSignatures, or null when there is
     * none.
     */
    public static Object getPackageSignature() {
        if (AppContextHolder.context == null) {
            return null;
        }
        Object[] signs = getPackageSignatures(AppContextHolder.context.getPackageName());
        if (signs != null && signs.length > 0) {
            return signs[0];
        }
        return null;
    }

    public static String getVersionName() {
        if (AppContextHolder.context == null) {
            return "";
        }
        try {
            // The package name passed here is whatever getSystemString() returns, not
            // getPackageName(); if that lookup fails, the exception is caught and "" is returned.
            PackageInfo packInfo = AppContextHolder.context.getPackageManager().getPackageInfo(getSystemString(), 0);
            String result = packInfo.versionName;
            return (result != null) ? result : "";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Reads a field from the argument by reflection, calls a static method found by decoded class
     * and method names, passes the field value to a method on the returned object, and reads back
     * a byte array that it hex-encodes. Any failure gives "".
     */
    private static String signatureToHex(Object signatureObj) {
        if (signatureObj == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            Object signature = ReflectionHelper.getFieldValue(signatureObj, decodeString(StringDecoder2.decode(new byte[]{}, 80)));
            Object messageDigest = ReflectionHelper.invokeStaticMethod(decodeString(StringDecoder.decode(new byte[]{}, 48)),
                    decodeString(StringDecoder.decode(new byte[]{}, 87)), new Class[]{String.class},
                    new String[]{decodeString(StringDecoder.decode(new byte[]{}, 77))});
            ReflectionHelper.getFieldValue(messageDigest, decodeString(StringDecoder2.decode(new byte[]{}, 159)));
            ReflectionHelper.invokeMethod(messageDigest, decodeString(StringDecoder2.decode(new byte[]{}, 8)),
                    new Class[]{byte[].class}, new Object[]{signature});
            byte[] hash = (byte[]) ReflectionHelper.getFieldValue(messageDigest, decodeString(StringDecoder.decode(new byte[]{}, 132)));
            // Hex-encode, padding single digits
            for (byte b : hash) {
                // Masking with 255 makes negative bytes positive, so -1 becomes 255 and prints as
                // "ff". A value under 16, such as 10, gives the single digit "a" and gets the
                // padding string added in front.
                int temp = b & 255;
                if (Integer.toHexString(temp).length() == 1) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 105));
                }
                sb.append(Integer.toHexString(temp));
            }
            return sb.toString();
        } catch (Throwable th) {
        }
        return "";
    }


    /**
     * Collects the APK path, the hash of its signing certificate and the hashes of the installed signers.
     */
    public static Map<String, Object> getApkInfo() {
        // A missing context returns a map that holds only the error entry; an empty sourceDir
        // still falls through to putSignerHashes.
        Map<String, Object> result = new HashMap<String, Object>();
        if (AppContextHolder.context == null) {
            result.put(errorKey, decodeString(StringDecoder2.decode(new byte[]{}, 230)));
            return result;
        }
        String apkPath = AppContextHolder.context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {
            result.put(errorKey, decodeString(StringDecoder.decode(new byte[]{}, 224)));
        } else {
            result.put(pathKey, apkPath);
            if (!apkPath.startsWith(decodeString(StringDecoder2.decode(new byte[]{}, 153)) + getSystemString())) {
                result.put(errorKey, decodeString(StringDecoder.decode(new byte[]{}, 140)) + getSystemString() + StringDecoder.decode(new byte[]{}, 199));
            }
            RandomAccessFile file = null;
            try {
                file = new RandomAccessFile(apkPath, StringDecoder2.decode(new byte[]{}, 123));
                X509Certificate cert = ApkSignatureVerifier.verify(file, ApkSignatureVerifier.findSignature(file)).certs[0][0];
                Signature s = new Signature(cert.getEncoded());
                result.put(signatureHashKey, s.hashCode());
            } catch (Throwable e) {
                result.put(errorKey, e.getMessage());
            } finally {
                // Errors from closing the file are ignored, so they cannot replace the hash or
                // error already stored.
                try {
                    if (file != null) {
                        file.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        putSignerHashes(result);
        return result;
    }

    /**
     * A holder with private fields and no methods; mode and flags start at zero.
     */
    public final static class PackageState {
        private String label;
        private Map<String, Object> extras;
        private int mode = 0;
        private int flags = 0;
        private List<String> names;

    }

    public static int isDebuggable() {

        // 根据 app 中的标签判定
        int flags = AppContextHolder.context.getApplicationInfo().flags;
        // Returns 1 when the debuggable bit is set in the application flags, otherwise 0.
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
            return 1;
        }
        return 0;
    }
}
