/*
 * Connects native code declared here with a Java SDK layer, keeping callback state in static
 * fields. The many native methods are bound through JNI, and the static Java methods mostly
 * forward to the shared SdkManager instance. A parameter map goes through nYgslrMUSMEInJGxlx: it
 * is either handed to ILbKEUrhb at once or parked on SdkManager as pending parameters. ILbKEUrhb
 * then extends it, serializes it to JSON into responseText, and notifies the text listener. It
 * also starts an update check unless uwheXOrNLu has set the initialized flag. Three single-slot
 * listeners and one listener list carry results back to registered Java code.
 */
package com.quanotia;

import android.content.Context;
import android.widget.Toast;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import app.assets.loader.Logger;
import app.assets.loader.HandlerUtils;
import app.sdk.launcher.SdkManager;
import app.settings.SplashHelper;
import app.update.dialog.UpdateDialog;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public final class cieccp {
    /**
     * Starts as an empty string, so both getters return "" rather than null until a response is
     * stored.
     */
    private static String responseText = "";
    /**
     * Defaults to false and is changed only through setEnabled.
     */
    private static boolean enabled;
    private static TextListener textListener;
    private static CodeListener codeListener = null;
    private static StatusListener statusListener = null;
    /**
     * Final and created eagerly, so qWidgQ only has to handle the empty case; entries are never
     * removed here.
     */
    private static final ArrayList<PairListener> listeners = new ArrayList<>();
    /**
     * A one-way flag: uwheXOrNLu sets it and nothing in this class clears it, so once set, every
     * later ILbKEUrhb call skips the update check.
     */
    private static boolean initialized = false;

    public static void TwmRLfESBKfqSHNGBcc(String str) {
        SdkManager.shared().showMessage(str);
    }

    public static native void Bryk(String str, String str2);

    public static native void COzLyXRezTX(boolean z);

    public static native String DcXrvZAgQLhUYlgcn(String str);

    public static native String EAWRlUkDkfBYV();

    public static native void FLWO(String str);

    public static native String FlAHAcvRHEGwYhwc(String str);

    public static native String GfOSTMkVZbffz(String str);

    public static native void GhxmDsJXdLQ(int i);

    public static native void GvhMitfPbROwPrFqD(String str, String str2);

    public static native void HClivlxOpedHDfDjehS(String str);

    public static native String HeTNJhd(String str);

    public static native void IOQEOcFKAvoZLmoCw(String str);

    public static native void IVspFf(boolean z);

    public static native void JqQdTLoYBZ();

    public static native void KnGINGtoYH();

    public static native void MJRqyKxtcNTkShyI();

    public static native String MXULZK(String str, int i);

    public static native void MuQNrI(Context context);

    public static native void NoxPOucPEEVRq();

    public static native String OLyYmkhqdVX();

    public static native void ORpEYbTdCU(String str, String str2, String str3, String str4);

    public static native String QRVsAY();

    public static native void RLfKZqMSGX();

    public static native void RoIDEU(int i, String str, int i2, int i3, int i4, String str2, String str3, String str4);

    public static native void TAuYiUHiFGoqX(String str);

    public static native void WWDExKUdtTKehJrtNH();

    public static native String WcLV(String str, int i);

    public static native void YNpclK(int i);

    public static native String YvMAf(String str);

    public static native String bjIrPmzGP(String str);

    public static native void bvAzeUiFR();

    public static native void bzAI();

    public static native void dAqVoL();

    public static native String eNsSiAmROr(String str, String str2);

    public static native void ebsJZUIuRv();

    public static native void gRghmmFc(String str, String str2);

    public static native void gqSkjC(int i);

    public static native String kSFAlAstMmyHSUHbOsE();

    public static native void kbRMvybJstRVTz(String str);

    public static native void lKprFMcrckOte(String str, String str2, String str3, String str4, String str5, int i);

    public static native void lcRZFH();

    public static native void ltOziC(int i, String str, String str2, String str3, String str4, int i2, int i3, int i4, int i5, String str5, String str6, String str7, String str8);

    public static native void nzlXiC();

    public static native void oMxbiUgQLksUcUtoYNS();

    public static native void pbzlrxnjCqSbcjrTjpR(String str);

    public static native String rHOM();

    public static native void rwIz();

    public static native void xZQGdvnv(String str);

    public static native void yZPTPCfGbIOjlkw(String str, String str2);

    /**
     * Private so the class is never instantiated; all state and behaviour are static.
     */
    private cieccp() {
    }

    public static void ntsUcQj(String str) {
        // A Toast has to be shown from the main thread, so callers on any thread can use this
        // safely. The 0 passed below is Toast.LENGTH_SHORT.
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(cieccp.WPMXlBvVwoeIvfgYEP(), str, 0).show();
            }
        });
    }

    public static String qjNToLELMcHQyJpl() {
        return responseText;
    }

    public static void nYgslrMUSMEInJGxlx(HashMap<String, String> hashMap) {
        // String concatenation turns the map into its toString form, and turns a null map into the
        // text "null", before logging.
        String text = "" + hashMap;
        Logger.v(StringDecoder.decodeString(new byte[]{}, 227), text);
        // The map is processed immediately only when there is a current activity whose local class
        // name contains the brand name. Otherwise SdkManager keeps it as pending parameters, and
        // no JSON or listener call happens here.
        if (SdkManager.shared().getCurrentActivity() != null && SdkManager.shared().getCurrentActivity().getLocalClassName().contains(SplashHelper.getInstance().getBrandName())) {
            ILbKEUrhb(hashMap);
        } else {
            SdkManager.shared().setPendingParams(hashMap);
        }
    }

    public static void ILbKEUrhb(final HashMap<String, String> hashMap) {
        // Copied before posting, so the entry added on the main thread never changes the caller's
        // map. The log line can then show the original map and the extended copy side by side.
        final HashMap map = new HashMap<>(hashMap);
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The extra value is concatenated with "", so whatever Utils.wrqUxM returns is
                // stored as its string form in the JSON.
                map.put(StringDecoder.decodeString(new byte[]{}, 12), "" + Utils.wrqUxM());
                // responseText is written before the text listener runs, so the listener and later
                // getResponseText calls see the same JSON.
                cieccp.setResponseText(new JSONObject(map).toString());
                String logText = String.valueOf(hashMap) + StringDecoder2.decode(new byte[]{}, 35) + String.valueOf(map);
                Logger.v(StringDecoder.decodeString(new byte[]{}, 37), logText);
                if (cieccp.getTextListener() != null) {
                    cieccp.getTextListener().onResponse(cieccp.getResponseText());
                }
                // Once the initialized flag is set, processing stops after the listener
                // notification, and the update dialog is never asked to check.
                if (cieccp.fNlzGP()) {
                    Logger.d(StringDecoder.decodeString(new byte[]{}, 190), StringDecoder.decodeString(new byte[]{}, 164));
                    return;
                }
                // result is not used
                cieccp.isEnabled();
                Logger.d(StringDecoder.decodeString(new byte[]{}, 75), StringDecoder.decodeString(new byte[]{}, 41));
                // The update check gets the extended copy and whatever activity is current when
                // the Runnable runs, not when it was posted.
                UpdateDialog.getDefault().checkUpdate(map, SdkManager.shared().getCurrentActivity(), true);
            }
        });
    }

    public static TextListener getTextListener() {
        return textListener;
    }

    public static String getResponseText() {
        return responseText;
    }

    /**
     * Returns its argument, so a caller can store and use the value in one expression.
     */
    public static String setResponseText(String str) {
        responseText = str;
        return str;
    }

    public static Context WPMXlBvVwoeIvfgYEP() {
        // Supplies the context that ntsUcQj uses for its Toast.
        return SdkManager.shared().getContext();
    }

    public static void setTextListener(TextListener listener) {
        textListener = listener;
    }

    public static void AkEJOkNP() {
        SdkManager.shared().reportUpdate();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void LrTcgr() {
        SdkManager.shared().showSplash();
    }

    public static void hSzhvSpdmOMxdOZZLuC() {
        SdkManager.shared().showInterstitial();
    }

    public static void DOlDlZvMxfncxlI(String str, String str2) {
        SdkManager.shared().trackEvent(str, str2);
    }

    public static void XTlgiiMXPgQI(String str) {
        SdkManager.shared().showNotice(str);
    }

    public static void txENYyXGbmkN(String str, String str2) {
        SdkManager.shared().showWebDialog(str, str2);
    }

    public static void pCBhoJyUPJzyGV() {
        SdkManager.shared().trackLaunch();
    }

    public static void zeevYDkZyZCtJw(String str) {
        SdkManager.shared().openUrl(str);
    }

    public static void utxCgPooOjkpbyFen() {
        SdkManager.shared().trackDefaultEvent();
    }

    public static void ikjkVkFgzBmKHvMJN(int i, int i2) {
        SdkManager.shared().onStateChanged(i, i2);
    }

    public static void setEnabled(boolean z) {
        enabled = z;
    }

    public static String EuWKJ(String str) {
        // Normalises the native result: null and "" both become "", and any non-empty string such
        // as "ab" is returned unchanged, so callers never get null.
        String result = HeTNJhd(str);
        return (result == null || result.length() <= 0) ? "" : result;
    }

    public static boolean fNlzGP() {
        return initialized;
    }

    public static void uwheXOrNLu() {
        initialized = true;
    }

    public static void NEvzvxbmLI(String str, String str2) {
    }

    public interface PairListener {
        void onResponse(String str, int i);
    }

    public static void addListener(PairListener pairListener) {
        listeners.add(pairListener);
    }

    /**
     * Passes the pair to each registered listener in the order they were added. Registering a
     * listener from inside onResponse would make the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public static void qWidgQ(String str, int i) {
        ArrayList<PairListener> arrayList = listeners;
        // When no listener has been added, only a warning is logged.
        if (arrayList == null || arrayList.isEmpty()) {
            Logger.w(StringDecoder.decodeString(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 140));
            return;
        }
        for (PairListener next : arrayList) {
            // A null entry logs a warning and ends the whole broadcast, so listeners added after
            // it are not called for this pair.
            if (next == null) {
                Logger.w(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decodeString(new byte[]{}, 59));
                return;
            } else {
                Logger.dv(StringDecoder.decodeString(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 46) + str);
                next.onResponse(str, i);
            }
        }
    }

    public interface TextListener {
        void onResponse(String str);
    }

    public static void setCodeListener(CodeListener listener) {
        codeListener = listener;
    }

    public static void qmOxkv(int i, String str, String str2) {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setCodeListener runs in between.
        CodeListener listener = codeListener;
        if (listener != null) {
            listener.onResponse(i, str, str2);
        } else {
            Logger.w(StringDecoder.decodeString(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 65));
        }
    }

    public interface CodeListener {
        void onResponse(int i, String str, String str2);
    }

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * The arguments are reordered on the way through: XNbtsm(s1, s2, n) calls onResponse(s1, n,
     * s2).
     */
    public static void XNbtsm(String str, String str2, int i) {
        // This reads the field once into a local for the same reason as in qmOxkv. With no
        // listener set, the event is dropped after a warning is logged.
        StatusListener listener = statusListener;
        if (listener != null) {
            listener.onResponse(str, i, str2);
        } else {
            Logger.w(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 113));
        }
    }

    public interface StatusListener {
        void onResponse(String str, int i, String str2);
    }
}
