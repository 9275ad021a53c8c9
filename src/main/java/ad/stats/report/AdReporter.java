/*
 * Sends ad-related analytics events from three static entry points. reportRates always spawns a
 * thread that sends two flags and the adapter's x5_rate and x6_rate whenever the registry's
 * analytics binder is set, without consulting any config. uploadParams and reportAdInfo first call
 * checkServerResponse, which parses a stored JSON config and lets reporting proceed only when it
 * holds 1. reportAdInfo defers its work by one second, gathers fields from the ad item, and
 * attaches the shared static errorCode before clearing it.
 */
package ad.stats.report;

import android.text.TextUtils;

import com.O.OO.vivo.VivoAdAdapter;
import com.config.ConfigReader;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import app.assets.loader.ReportHelper;
import app.assets.loader.HandlerUtils;
import app.sdk.core.base.util.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.registry.ModuleRegistry;
import app.sdk.core.base.registry.analytics.Analytics;
import app.sdk.launcher.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports ad settings and ad info to analytics */
public class AdReporter {
    public static HashMap<String, String> pendingParams = new HashMap<>();
    // sent with the next ad info report when non-zero, then reset
    public static int errorCode = 0;

    /**
     * The binder is checked on the new thread, so a null binder silently drops the event, while
     * the debug log at the end runs regardless and usually before the thread finishes.
     */
    public  static void reportRates(boolean render, boolean innerHand) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ModuleRegistry.viewBinder != null) {
                    HashMap params = new HashMap<>();
                    // Each boolean is sent as one of two fixed strings, not as its Java text.
                    params.put(StringDecoder.decodeString(new byte[]{}, 48), render ? StringDecoder2.decode(new byte[]{}, 163) : StringDecoder2.decode(new byte[]{}, 137));
                    params.put(StringDecoder2.decode(new byte[]{}, 244), innerHand ? StringDecoder.decodeString(new byte[]{}, 99) : StringDecoder2.decode(new byte[]{}, 52));
                    // Rates become strings by concatenation, so a rate of 5 is sent as "5".
                    params.put(StringDecoder.decodeString(new byte[]{}, 76), VivoAdAdapter.x5_rate + "");
                    params.put(StringDecoder2.decode(new byte[]{}, 136), VivoAdAdapter.x6_rate + "");
                    ModuleRegistry.viewBinder.trackEvent(SdkManager.shared().getApplication(), StringDecoder2.decode(new byte[]{}, 40), params);
                }
            }
        }).start();
        Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 237) + render + StringDecoder.decodeString(new byte[]{}, 24) + innerHand);
    }

    // reporting is switched on only when the stored config holds the value 1
    private static boolean checkServerResponse() {
        String serverResponse = ConfigReader.readConfig(StringDecoder2.decode(new byte[]{}, 234));
        // A missing or empty stored config returns false at once, so reporting is off by default.
        if (!TextUtils.isEmpty(serverResponse)) {
            try {
                // Malformed JSON lands in the catch and falls through to the final false, and JSON
                // without the checked key also yields false, so only an explicit 1 enables
                // reporting.
                JSONObject serverResponseObj = new JSONObject(serverResponse);
                if (serverResponseObj.has(StringDecoder.decodeString(new byte[]{}, 173))) {
                    // org.json's getInt also accepts a numeric string such as "1", while a
                    // non-numeric value throws and ends in false.
                    int result = serverResponseObj.getInt(StringDecoder2.decode(new byte[]{}, 233));
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 41) + result);
                    return result == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decodeString(new byte[]{}, 48));
            return false;
        }
        return false;
    }

    public static void uploadParams(final HashMap params) {
        // The gate is evaluated on the caller's thread before any thread is started, so a disabled
        // config costs no thread.
        if (!checkServerResponse()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Analytics analytics = ModuleRegistry.viewBinder;
                if (analytics != null) {
                    analytics.trackEvent(SdkManager.shared().getApplication(), StringDecoder.decodeString(new byte[]{}, 255), params);
                }
            }
        }).start();
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decodeString(new byte[]{}, 80) + params.toString());
    }

    public static void reportAdInfo(final b adItem) {
        if (!checkServerResponse()) {
            return;
        }

        // The config is checked at call time, but the fields below are read from adItem one second
        // later, when the task runs.
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap params = new HashMap<>();
                    params.put(StringDecoder.decodeString(new byte[]{}, 0), adItem.L());
                    params.put(StringDecoder2.decode(new byte[]{}, 163), adItem.n() + "");
                    params.put(StringDecoder.decodeString(new byte[]{}, 255), adItem.l() + "");
                    params.put(StringDecoder2.decode(new byte[]{}, 16), adItem.e0() ? StringDecoder.decodeString(new byte[]{}, 144) : StringDecoder.decodeString(new byte[]{}, 49));
                    // A failure among these optional fields, such as video info text that is not
                    // valid JSON, skips the rest of them, but the report still goes out with the
                    // basic fields already added.
                    try {
                        if (adItem.J() != null) {
                            w videoInfo = adItem.J();
                            JSONObject extra = new JSONObject(videoInfo.u());
                            // optString yields a default instead of throwing when the key is
                            // absent.
                            params.put(StringDecoder2.decode(new byte[]{}, 73), extra.optString(StringDecoder.decodeString(new byte[]{}, 145)));
                        }
                        if (adItem.g() != null) {
                            params.put(StringDecoder.decodeString(new byte[]{}, 148), adItem.g().e());
                        }
                        if (adItem.f() != null) {
                            params.put(StringDecoder.decodeString(new byte[]{}, 176), adItem.f().toString());
                        }
                    } catch (Exception e) {
                    }
                    // Zero means no error is pending, so nothing is attached.
                    if (errorCode != 0) {
                        params.put(StringDecoder.decodeString(new byte[]{}, 215), errorCode + "");
                    }
                    ReportHelper.reportEvent(SdkManager.shared().getContext(),
                            StringDecoder.decodeString(new byte[]{}, 68), params);
                    // The reset runs only if reporting did not throw, so after a failure the code
                    // stays pending for the next report.
                    errorCode = 0;
                } catch (Exception e) {
                    // The outer catch only logs, so the event for this ad item is lost.
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 194));
                }
            }
        }, 1000L);
    }
}
