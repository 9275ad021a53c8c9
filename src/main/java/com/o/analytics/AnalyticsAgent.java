/*
 * Forwards the app's analytics calls from the AnalyticsReporter interface to the Umeng SDK.
 * Screen, profile and custom events go to MobclickAgent, while level, payment, purchase and bonus
 * calls go to UMGameAgent. applicationOnCreate pre-initialises UMConfigure at process start, and
 * init runs the AnalyticsHelper setup once. The activity pause, resume and destroy hooks do
 * nothing until init has run, through the shared inited flag. Custom events get base parameters
 * added before sending, and caller pay types are remapped by convertPayType.
 */
package com.o.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import analytics.report.AnalyticsReporter;
import app.core.analytics.support.AnalyticsHelper;
import app.assets.loader.DeviceUtils;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AnalyticsAgent extends AnalyticsReporter {
    public static final String TAG = null;

    /**
     * Set by the first init call and never cleared; it gates the activity lifecycle forwards
     * below.
     */
    private boolean inited = false;


    public AnalyticsAgent() {
        super();
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Runs before init and pre-initialises UMConfigure with a value from
        // DeviceUtils.getMetaDataString and the device id from Utils.
        UMConfigure.preInit(app, DeviceUtils.getMetaDataString(app, StringDecoder.decodeString(new byte[]{}, 233)), Utils.getDeviceId());
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public boolean init(android.content.Context context) {
        // AnalyticsHelper.init runs only on the first call, so calling init again does not repeat
        // the setup; the method always returns true.
        if (!this.inited) {
            AnalyticsHelper.init(context);
        }
        this.inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean enable) {
    }

    @Override
    public void onActivityResult(Activity a, int requestCode,
                                 int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity a) {
        // Skipped before init, like onPause and onResume; after init, MobclickAgent.onKillProcess
        // receives the activity.
        if (!this.inited) {
            return;
        }
        MobclickAgent.onKillProcess(a);
    }

    @Override
    public void onCreate(Activity a) {
    }

    @Override
    public void onPause(Activity a) {
        if (!this.inited) {
            return;
        }
        MobclickAgent.onPause(a);
    }

    @Override
    public void onPageStart(String page) {
        // Unlike the activity hooks, the page, profile and event calls are forwarded whether or
        // not init has run.
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void profileSignIn(String cacheUserId) {
        MobclickAgent.onProfileSignIn(cacheUserId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onResume(Activity a) {
        if (!this.inited) {
            return;
        }
        MobclickAgent.onResume(a);
    }

    @Override
    public void setFirstLaunchEvent(Context ctx, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(ctx, events);
    }


    @Override
    public void eventValue(final Context ctx, final String event, final HashMap<String, String> extMap, int value) {
        MobclickAgent.onEventValue(ctx, event, extMap, value);
    }

    @Override
    public void event(Context ctx, String event) {
        // Passes a null map, so the event's parameters come only from
        // AnalyticsHelper.buildBaseParams.
        event(ctx, event, (HashMap) null);
    }

    @Override
    public void event(Context ctx, String event, String desc) {
        // The description is stored under the event name itself: for example, event "open" with
        // desc "menu" puts {open=menu} into the map before the base parameters are built.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(event, desc);
        event(ctx, event, map);
    }

    @Override
    public void event(Context ctx, String event, HashMap<String, String> extMap) {
        // The map returned by AnalyticsHelper.buildBaseParams, not extMap, is what gets logged and
        // sent.
        HashMap infoMap = AnalyticsHelper.buildBaseParams(extMap);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 7) + event + StringDecoder2.decode(new byte[]{}, 17) + infoMap);

        // Special case for one event name whose params hold a given key: a string value is read, a
        // key is removed, and the value is stored again as an Integer, so it is sent as a number.
        if (TextUtils.equals(event, StringDecoder2.decode(new byte[]{}, 217))
                && infoMap.containsKey(StringDecoder2.decode(new byte[]{}, 247))) {
            try {
                String value = (String) infoMap.get(StringDecoder2.decode(new byte[]{}, 82));
                infoMap.remove(StringDecoder.decodeString(new byte[]{}, 97));
                infoMap.put(StringDecoder.decodeString(new byte[]{}, 177), Integer.parseInt(value));
            } catch (Throwable e) {
                // A missing or non-numeric value lands here. It is printed, and the event is still
                // sent with the map as it stood when the failure happened.
                e.printStackTrace();
            }
        }

        // An empty map is sent with the plain onEvent call; otherwise onEventObject carries the
        // map.
        if (infoMap.size() == 0) {
            MobclickAgent.onEvent(ctx, event);
        } else {
            MobclickAgent.onEventObject(ctx, event, infoMap);
        }
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String levelId) {
        UMGameAgent.startLevel(levelId);
    }

    @Override
    public void finishLevel(String levelId, String extra) {
        // Only levelId is forwarded and extra is not sent; failLevel does the same.
        UMGameAgent.finishLevel(levelId);
    }

    @Override
    public void failLevel(String levelId, String extra) {
        UMGameAgent.failLevel(levelId);
    }

    @Override
    public void pay(double cash, double virtaulCoin, int pType) {
        // Both pay overloads pass the caller's type through convertPayType.
        UMGameAgent.pay(cash, virtaulCoin, convertPayType(pType));
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int pType) {
        UMGameAgent.pay(cash, item, amount, price, convertPayType(pType));
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(double gift, int pType) {
        // Both bonus overloads pass pType as given, without convertPayType.
        UMGameAgent.bonus(gift, pType);
    }

    @Override
    public void bonus(String item, int amount, double price, int pType) {
        UMGameAgent.bonus(item, amount, price, pType);
    }

    // 转换友盟支付类型
    private static int convertPayType(int pType) {
        int ret;
        // Values 1 to 29 shift up by 20 into 21 to 49 (5 becomes 25). Values 100 to 149 drop by 50
        // into 50 to 99 (120 becomes 70). Anything else, such as 0 or 150, becomes 1.
        if (pType >= 1 && pType <= 29) ret = pType + 20;
        else if (pType >= 100 && pType < 150) ret = pType + 50 - 100;
        else ret = 1;

        // Keeps the result within 1 to 99, falling back to 1.
        if (ret <= 0 || ret >= 100) {
            ret = 1;
        }

        return ret;
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    public static String[] getTestDeviceInfo(Context context) {
        // Index 0 holds the general device id and index 1 the MAC. Both stay null when context is
        // null, and any entry not reached before an exception stays null.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

}
