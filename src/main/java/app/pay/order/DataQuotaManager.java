/*
 * Tracks a running total of "traffic" units from successful pay requests in SharedPreferences, and
 * warns with a dialog when a new amount would pass the limit for the device's operator type.
 * loadPrefs must run first, because resetIfNewMonth, addTraffic, getSavedTraffic and recordUsage
 * all read prefs, which starts as null. recordUsage adds the request's channel value to the
 * totals, and checkLimitAndWarn compares a proposed value against the limits. When a codec is
 * registered in ModuleRegistry, its readUsedTraffic result replaces the locally kept total in both
 * paths.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigReader;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.zf.gwxqc.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.assets.loader.HandlerUtils;
import app.sdk.launcher.SdkManager;
import app.settings.SplashHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.registry.LayoutMath.StringCodec;
import core.registry.ModuleRegistry;

public class DataQuotaManager {

    /**
     * Holds the file opened by loadPrefs; it stays null until then.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means not yet loaded; checkLimitAndWarn reads it once from KvStore and caches it.
     */
    public int operatorType = -1;
    public int usedTraffic = 0;

    public boolean checkLimitAndWarn(int trafficValue) {
        // The check is skipped, returning false, when this config value is missing or matches the
        // decoded constant and the device is not vivo.
        String isJinZhong = ConfigReader.readConfigString(StringDecoder2.decode(new byte[]{}, 189));
        if ((isJinZhong == null || isJinZhong.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 227)))
                && !SplashHelper.getInstance().isVivoDevice()) {
            return false;
        }
        try {
            // A registered codec's count overrides the local total; any error from it is
            // swallowed, and the local value is kept.
            StringCodec codec = ModuleRegistry.stringCodec;
            if (codec != null) {
                usedTraffic = codec.readUsedTraffic();
            }
        } catch (Throwable t) {
            // ignore
        }
        if (operatorType == -1) {
            // Which stored key holds the operator type depends on whether this other entry is
            // empty. Integer.parseInt throws NumberFormatException for a non-numeric stored value,
            // and nothing here catches it.
            if (TextUtils.isEmpty(KvStore.getString(StringDecoder.decodeString(new byte[]{}, 172), ""))) {
                operatorType = Integer.parseInt(KvStore.getString(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decodeString(new byte[]{}, 193)));
            } else {
                operatorType = Integer.parseInt(KvStore.getString(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decodeString(new byte[]{}, 26)));
            }
        }
        Logger.log(StringDecoder.decodeString(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 241) + usedTraffic + StringDecoder.decodeString(new byte[]{}, 234) + operatorType + StringDecoder.decodeString(new byte[]{}, 86) + ((usedTraffic + trafficValue)));
        String text;
        // Negative types and types 0 to 7 always get a fixed message. Types 8 to 15 allow 5000 per
        // call and 20000 in total, types 16 and 17 allow 10000 and 40000, and types 18 and up
        // never warn.
        if (operatorType < 0) {
            text = StringDecoder.decodeString(new byte[]{}, 105);
        } else if (operatorType < 8) {
            text = StringDecoder.decodeString(new byte[]{}, 223);
        } else if (operatorType < 16) {
            // within the single and total limits no warning is needed
            if (trafficValue <= 5000 && (usedTraffic + trafficValue) <= 20000) {
                return false;
            }
            // The remaining allowance is clamped at zero and divided by 100 for display. For
            // example, with used 15000 and a value of 6000, the single limit fails, so 20000 -
            // 15000 = 5000 is shown as 50.0 through the pattern.
            int trafficValue2 = 20000 - usedTraffic;
            if (trafficValue2 < 0) {
                trafficValue2 = 0;
            }
            DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 27));
            text = StringDecoder.decodeString(new byte[]{}, 147) + df.format(trafficValue2 / 100.0f) + StringDecoder.decodeString(new byte[]{}, 219);
        } else {
            if (operatorType >= 18 || trafficValue <= 10000 && (usedTraffic + trafficValue) <= 40000) {
                return false;
            }
            // Same clamp-and-divide as the 8 to 15 branch, but against 40000.
            int trafficValue2 = 40000 - usedTraffic;
            if (trafficValue2 < 0) {
                trafficValue2 = 0;
            }
            DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 56));
            text = StringDecoder.decodeString(new byte[]{}, 127) + df.format(trafficValue2 / 100.0f) + StringDecoder.decodeString(new byte[]{}, 109);
        }
        showDialog(text);
        return true;
    }

    public int getUsedTraffic() {
        return usedTraffic;
    }

    /**
     * Compares only the month field of now and of the stored timestamp. If no timestamp is stored,
     * the default is now, so nothing resets.
     */
    public void resetIfNewMonth() {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        int currentMonth = current.get(Calendar.MONTH);
        current.setTimeInMillis(prefs.getLong(StringDecoder2.decode(new byte[]{}, 214), current.getTimeInMillis()));
        if (currentMonth != current.get(Calendar.MONTH)) {
            prefs.edit().putInt(StringDecoder.decodeString(new byte[]{}, 200), 0).apply();
            usedTraffic = 0;
        }
    }

    public final void showDialog(final String text) {
        // Posted to the main thread because views and dialogs must be built there.
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Dialog simDialog = new Dialog(SdkManager.shared().getContext(), R.style.sim);
                // The back key can close the dialog, but a touch outside cannot.
                simDialog.setCancelable(true);
                simDialog.setCanceledOnTouchOutside(false);
                Window window = simDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams simParams = window.getAttributes();
                    if (simParams != null) {
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER.
                        simParams.height = -2;
                        simParams.width = -2;
                        simParams.gravity = 17;
                    }
                    window.setAttributes(simParams);
                }
                LinearLayout simLayout = (LinearLayout) LayoutInflater.from(SdkManager.shared().getContext()).inflate(R.layout.oqo, null);
                TextView tv_content = simLayout.findViewById(R.id.tv_content);
                TextView tv_ok = simLayout.findViewById(R.id.tv_OK);
                int screenWidth = DeviceUtil.getScreenSize(SdkManager.shared().getContext()).getFirst();
                // The content is four fifths of the screen width wide; for example, 1080 px gives
                // 864.
                simDialog.setContentView(simLayout, new LinearLayout.LayoutParams(screenWidth * 4 / 5, -2));
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        simDialog.cancel();
                    }
                });
                tv_content.setText(text);
                simDialog.show();
            }
        });
    }

    public void addTraffic(int trafficValue) {
        usedTraffic += trafficValue;
        // Persists the updated running total. The second write stores getSavedTraffic() plus the
        // same value.
        prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 124), getUsedTraffic()).apply();
        prefs.edit().putInt(StringDecoder.decodeString(new byte[]{}, 124), getSavedTraffic() + trafficValue).apply();
    }

    public void loadPrefs(String spFileName) {
        prefs = PaySdk.sharedInstance().getApplication().getApplicationContext().getSharedPreferences(spFileName, 0);
        usedTraffic = prefs.getInt(StringDecoder2.decode(new byte[]{}, 190), 0);
        // Loads the stored total first, so that a month change can zero it.
        resetIfNewMonth();
    }

    public int getSavedTraffic() {
        return prefs.getInt(StringDecoder2.decode(new byte[]{}, 71), 0);
    }

    public void recordUsage(PayRequest payRequest) {
        resetIfNewMonth();
        // Only requests with error code 0 count, and the channel number is used as the amount
        // added.
        if (payRequest.getErrorCode() == 0) {
            addTraffic(payRequest.getChannel());
            prefs.edit().putLong(StringDecoder2.decode(new byte[]{}, 109), System.currentTimeMillis()).apply();
            try {
                StringCodec codec = ModuleRegistry.stringCodec;
                if (codec != null) {
                    codec.recordChannel(String.valueOf(payRequest.getChannel()));
                    // After the codec records the channel, its own count replaces the local total.
                    usedTraffic = ModuleRegistry.stringCodec.readUsedTraffic();
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    }
}
