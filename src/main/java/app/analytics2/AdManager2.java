/*
 * Routes the game's calls to the ad controller, the pay SDK, the social and login managers,
 * AnalyticsManager, ConfigManager and the page launcher. Asynchronous answers go back through post
 * under a numeric code. The single instance keeps the game activity, the account id, the pay-type
 * choice, the scene and node info, and the orders the pay SDK reported. initContext must run
 * first: it wires the pay and ad callbacks, and until it stores the activity the lifecycle
 * forwards pass null and context() falls back to the SDK's context. Game-server calls run on new
 * threads and reach the game only through EventBus.
 */
package app.analytics2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import ad.nativead.AdHolder;
import ads.banner.helper.AdBannerHelper;
import ads.nativead.AdController;
import ads.nativead.AdEventType;
import ads.nativead.AdItem;
import ads.nativead.NativeAdManager;
import ads.nativead.NativeDispatchProxy;
import ads.nativead.Payload;
import app.assets.loader.HandlerUtils;
import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.callback.ResponseData;
import app.core.base.support.activity.ActivityStack;
import app.callback.ResponseDataCallback;
import app.config3.ConfigManager;
import app.info.model.LoginManager;
import app.launch.ActivityLauncher;
import app.pay.order.PayRequest;
import app.pay.order.PaySdk;
import app.sdk.base.common.module.api.callback.LoginCallback;
import app.sdk.launcher.SdkManager;
import com.alnevio.bridge.manager.SocialManager;
import com.o.pay.PayAgentBase;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.rentatec.agh.xxy.wqe.NetIpCityUtils;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.talmetec.bridge.AnalyticsManager;
import com.vivo.mobilead.identifier.IdentifierManager;
import com.zf.gwxqc.vivo.R;
import core.ui.DensityUtil2;
import core.ui.ToastUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The game's facade: each call from the game activity goes to the part that owns it (ads, pay,
 * login, analytics, pages, device and config), and each result goes back to the game as a
 * {@link ParamPack} (ad events as a {@link ConnectionConfig}) on the EventBus.
 */
public class AdManager2 implements DefaultLifecycleObserver {
    private static final String TAG = "AdManager2";
    /**
     * Volatile for the double-checked build in getInstance, so no thread can see a half-built
     * facade.
     */
    private static volatile AdManager2 instance;

    /**
     * state is success. msg carries the uid, a user-info JSON, a server message or "", depending
     * on the call.
     */
    public interface ResultListener {
        void onResult(boolean state, String msg);
    }

    /**
     * Run from the pay SDK's exit callback once setExitCallBack has registered it.
     */
    public interface ValueHolder {
        void onExit();
    }

    /** An ad slot as the analytics contract hands it on. */
    public interface AdSlot2 {
    }

    /**
     * Set only by initContext. context() prefers it over the SDK's context, while activity()
     * prefers the SDK's current activity over it.
     */
    private Activity activity;
    /**
     * A value of 1 hides ads for openAd(String), openAutoPos and isAdBeOpenInLevel; any other
     * value lets them through.
     */
    private int hideAdFlag;
    /**
     * The game's last choice, updated only by an immediate setKeyEnable made while an activity is
     * resumed; isKey answers with it.
     */
    private boolean keyWanted = true;
    /**
     * The state in force now. It is volatile because the delayed setKeyEnable writes it from a
     * posted task.
     */
    private volatile boolean keyEnable = true;
    private boolean consumeOrderSwitch;
    private boolean forceUpdate;
    private boolean authForceClose;
    /**
     * -1 defers to PaySdk's default; setPayWxFirst and setPayZfbFirst are the only writers.
     */
    private int defaultPayType = -1;
    private int domainType;
    private String sceneName = "";
    private String gameName = "";
    private String nodeInfo = "";
    private String accountId = "";
    /**
     * Read once when the singleton is built, and "" when the property is absent. Until
     * setGameSystemUrl gives a value, CDKeyIsSupport answers false.
     */
    private String gameSystemUrl = System.getProperty("game.server.url", "");
    private String gameSystemKey = "";
    /**
     * The last value passed to reportUserData, echoed back by getReportUserData.
     */
    private String reportUserData = "";
    /**
     * Replaced whole by setDeeplinkParams without copying, so getLaunchOption serializes whatever
     * map the caller last handed in.
     */
    private HashMap<String, String> deeplinkParams = new HashMap<>();
    /**
     * Every order the pay listener reports, kept until consumePayOrder removes it. All reads and
     * writes lock the list itself, because the listener adds to it while game calls read it.
     */
    private final List<PayRequest> orders = new ArrayList<>();
    /**
     * One client shared by every serverCall worker thread.
     */
    private final OkHttpClient http = new OkHttpClient();

    public static AdManager2 getInstance() {
        // Double-checked: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    private Context context() {
        // Null when neither the activity nor the SDK context is set; callers that use the result
        // directly, such as getAppName, then throw.
        return activity != null ? activity : SdkManager.shared().getContext();
    }

    private Activity activity() {
        // The SDK's current activity wins, so dialogs and pages open on whatever is in front
        // rather than on the activity stored at start.
        Activity current = SdkManager.shared().getCurrentActivity();
        return current != null ? current : activity;
    }

    private static void post(int code, Object... args) {
        // Every answer to the game goes through here as a code plus arguments. Each caller fixes
        // the argument order for its code, e.g. 11 is (status, merchant id, message, order id).
        EventBus.getDefault().post(new ParamPack(code, args));
    }

    // ---- start and lifecycle ----

    /** Joins the game activity to the parts: pay results and ad events come back to the game from here on. */
    public void initContext(Activity activity) {
        // Stored first, so the callbacks below and the lifecycle forwards already find the
        // activity.
        this.activity = activity;
        PaySdk.sharedInstance().setPayListener(new PaySdk.PayListener() {
            @Override
            public void onOrder(PayRequest order) {
                // The order is added under the list lock before posting, so a game reacting to
                // code 11 can already find it by id.
                synchronized (orders) {
                    orders.add(order);
                }
                // The status is posted as text, e.g. status 0 goes as "0".
                post(11, String.valueOf(order.getStatus()), order.getMerchantId(), order.getMessage(), order.getOrderId());
            }

            @Override
            public void onChannelReady(PayAgentBase channel) {
                Logger.debug(TAG, "pay channel ready " + channel.getPayType());
            }
        });
        AdController.instance().registerCallback(new AdController.AdCallback() {
            @Override
            public void onStatusChanged(AdItem adItem, int status) {
                // The first argument is true only for STATUS_OPENED; every other status reports
                // false.
                post(20, status == AdItem.STATUS_OPENED, adItem.getAdName());
            }

            @Override
            public void onOpenResult(AdItem adItem, AdEventType eventType, Payload payload) {
                // Only AdEventType.OPEN counts as result 0 and every other event type gives 1. The
                // type itself also travels as text, with the payload's text form.
                int result = eventType == AdEventType.OPEN ? 0 : 1;
                EventBus.getDefault().post(new ConnectionConfig(adItem.getAdName(), 3, result, String.valueOf(eventType),
                        adItem.getAdId(), adItem.getSource(), adItem.getSlotKey(), adItem.getType(),
                        String.valueOf(payload), adItem.isRewarded()));
            }

            @Override
            public void onClicked(AdItem adItem) {
                // Clicks reuse the same event shape, with both numeric fields 0 and empty strings
                // where an open result carries its payload.
                EventBus.getDefault().post(new ConnectionConfig(adItem.getAdName(), 0, 0, adItem.getType(),
                        adItem.getAdId(), adItem.getSource(), adItem.getSlotKey(), "", "", adItem.isRewarded()));
            }

            @Override
            public void onNativeLoaded(AdItem adItem) {
                post(21, String.valueOf(adItem.getAdName()));
            }
        });
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // All four lifecycle forwards pass the activity stored by initContext, not the owner. The
        // observer therefore fits only the lifecycle of that same activity.
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    public void setExitCallBack(final ValueHolder holder) {
        // Adapts the holder to the pay SDK's Runnable; applicationExit triggers it through
        // runExitCallback.
        PaySdk.sharedInstance().setExitCallback(new Runnable() {
            @Override
            public void run() {
                holder.onExit();
            }
        });
    }

    public void applicationExit() {
        // The exit callback runs before any activity closes. finishAffinity then closes the
        // current activity and those below it in its task; with no activity at all, only the
        // callback runs.
        PaySdk.sharedInstance().runExitCallback();
        Activity current = activity();
        if (current != null) {
            current.finishAffinity();
        }
    }

    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public String getLaunchOption() {
        // e.g. params {from=push} give {"from":"push"}, and an empty map gives "{}".
        return new JSONObject(deeplinkParams).toString();
    }

    // ---- keys and scene ----

    public boolean isKey() {
        return keyWanted;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    /** Keys take effect after the delay (the game's resume waits for the window to settle). */
    public void setKeyEnable(final boolean enable, long delay) {
        if (delay <= 0) {
            keyEnable = enable;
            if (ActivityStack.getInstance().getResumedActivity() != null) {
                keyWanted = enable; // the game's own choice, not the pause that turns keys off meanwhile
            }
            return;
        }
        // With a delay only keyEnable changes, once the delay ends, and keyWanted stays as it was.
        // A pending delayed write still lands after any immediate call made in the meantime.
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delay);
    }

    public void setSceneName(String name) {
        sceneName = name;
        // Posts code 9 with no arguments; the new name is read back through nativeGetConfigString.
        post(9);
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setDebug(boolean on) {
        AnalyticsManager.getInstance().setDebugMode(on);
    }

    public void setLogFlag(boolean on) {
        // Switches logcat output of the core logger, which is a different Logger from the
        // app.assets one used elsewhere here.
        core.logging.Logger.getInstance().setLogcatEnabled(on);
    }

    public void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    // ---- ads ----

    public void openAd(String name) {
        // Only this overload checks hideAdFlag; the sized and Ys variants request ads whatever the
        // flag says.
        if (hideAdFlag == 1) {
            Logger.debug(TAG, "ads hidden: " + name);
            return;
        }
        AdController.instance().showAd(name);
    }

    public void openAd(String name, int width, int height, int way, int x) {
        AdController.instance().requestAdInternal(name, width, height, way, x);
    }

    public void openYsAd(String name, int marginEdge, int isAnimation, int delayTime) {
        AdController.instance().requestAd(name, marginEdge, isAnimation, delayTime);
    }

    public void openYsAdLimitSize(String name, int randomPage, int widthCaches, int marginEdge, int isAnimation, int delayTime) {
        AdController.instance().requestAdInternal(name, marginEdge, widthCaches, isAnimation, delayTime);
    }

    public void closeAd(String name) {
        // Removes the ad view and also closes a native ad of that name; closeMSGAD does only the
        // second.
        AdController.instance().removeAdView(name);
        NativeDispatchProxy.getInstance().closeNativeAd(name);
    }

    public void closeMSGAD(String name) {
        NativeDispatchProxy.getInstance().closeNativeAd(name);
    }

    public void showMsgAD(String name, String option) {
        // lookupNativeAd may answer null, and that null is handed to showNativeAd as is.
        AdHolder holder = NativeAdManager.getManager().lookupNativeAd(name);
        AdController.instance().showNativeAd(holder, option);
    }

    public boolean isAdReady(String name) {
        return AdController.instance().isAdAvailable(name);
    }

    public boolean isAdTypeExist(String name) {
        // True when a native ad of that name is registered or the controller has one ready.
        return NativeAdManager.getManager().lookupNativeAd(name) != null || AdController.instance().isAdAvailable(name);
    }

    public boolean isAdBeOpenInLevel(String name, int level) {
        // Same as isAdReady, but false while hideAdFlag is 1.
        return hideAdFlag != 1 && AdController.instance().isAdAvailable(name);
    }

    public String getAdPositionParam(String name, String key) {
        AdHolder holder = NativeAdManager.getManager().lookupNativeAd(name);
        return holder == null || holder.getADParam() == null ? "" : holder.getADParam().getParam(key);
    }

    public String getNativeData(String id) {
        try {
            // Ids arrive as text; anything that is not an int, e.g. "12a", answers "" without
            // asking the proxy.
            return String.valueOf(NativeDispatchProxy.getInstance().getNativeData(Integer.parseInt(id)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public int getBannerHeight(String name) {
        return DensityUtil2.dp2px(context(), AdBannerHelper.bottomMarginDp);
    }

    public void contentLayoutMoveUp() {
        AdBannerHelper.showBanner(activity());
    }

    public void openAutoPos(String name) {
        openAd(name);
    }

    public void closeAutoPos(String name) {
        closeAd(name);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    public void updateADCfg() {
        // Same call as wordFilterUpdate: both reload the controller's blocked-word list.
        AdController.instance().loadBlockedWords(context());
    }

    public int getVideoLimitOpenNum() {
        return AdController.getRewardCount(AdController.instance());
    }

    public int getButtonType(int type) {
        // Reads the config value "buttonType<type>" with a default of "0", e.g. type 2 reads
        // "buttonType2". A non-numeric value throws NumberFormatException to the caller.
        return Integer.parseInt(ConfigManager.getShared().getString("buttonType" + type, "0"));
    }

    public void exposure(String name, String data) {
        // A one-entry map keyed by the name, e.g. ("shop", "open") sends {shop: "open"} under the
        // event "exposure".
        HashMap<String, String> params = new HashMap<>();
        params.put(name, data);
        AnalyticsManager.getInstance().event(context(), "exposure", params);
    }

    public void xyxAdClickExposure(boolean click, String name) {
        // Clicks and exposures go under different event ids, with the name as the label.
        AnalyticsManager.getInstance().event(context(), click ? "xyxClick" : "xyxExposure", name);
    }

    public String getXyxConfigString() {
        return ConfigManager.getShared().getString("xyx", "");
    }

    public void requestXyxConfig(String key) {
        // Code 30 is shared with pullLaunchAppList and ohayooGetAbConfig. All three post one
        // string, so the code alone does not tell them apart.
        post(30, ConfigManager.getShared().getString(key, ""));
    }

    public void pullLaunchAppList(String list) {
        post(30, list);
    }

    public String getTasksActvitys() {
        // Joins the top activity class of each of this app's tasks, with ';' after each, e.g.
        // "a.Main;a.Web;". Tasks without a top activity are skipped.
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        StringBuilder names = new StringBuilder();
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.topActivity != null) {
                names.append(info.topActivity.getClassName()).append(';');
            }
        }
        return names.toString();
    }

    public void openMoreGame() {
        PaySdk.sharedInstance().openMoreGame();
    }

    public boolean isMoreGameBtn() {
        return PaySdk.sharedInstance().isMoreGame();
    }

    public void downloadApp(String url) {
        // The app's private files directory is the download target.
        PaySdk.sharedInstance().downloadFile(context().getFilesDir().getPath(), url);
    }

    public int openDeepLink(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because context() may be the application context, which cannot
            // start an activity without it. Any failure, such as no app for the link, answers 0.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
            return 1;
        } catch (Exception e) {
            Logger.debug(TAG, "deeplink failed: " + e);
            return 0;
        }
    }

    // ---- pay ----

    private void pay(String id, int price, int payType, String userData) {
        PayRequest order = new PayRequest();
        order.setMerchantId(id);
        order.setChannel(price);
        // A negative payType means the current default, as chosen by getDefaultPayType.
        order.setPayType(payType < 0 ? getDefaultPayType() : payType);
        order.setRemark(userData == null ? "" : userData);
        // The order id is a random UUID with the dashes dropped, 32 hex characters, new on every
        // call.
        order.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        PaySdk.sharedInstance().startPay(order);
    }

    private void pay(HashMap<String, String> params) {
        // No order id is generated here, unlike the other overloads; the request is built from the
        // map alone.
        PaySdk.sharedInstance().startPay(new PayRequest(params));
    }

    public void orderPay(int id) { pay(String.valueOf(id), id, -1, ""); }
    public void orderPay(int id, int price) { pay(String.valueOf(id), price, -1, ""); }
    public void orderPay(int id, String userData) { pay(String.valueOf(id), id, -1, userData); }
    public void orderPay(int id, int price, String userData) { pay(String.valueOf(id), price, -1, userData); }
    public void orderPay(int id, int price, int payType, String userData) { pay(String.valueOf(id), price, payType, userData); }
    public void orderPay(String id) { pay(id, 0, -1, ""); }
    public void orderPay(String id, int price) { pay(id, price, -1, ""); }
    public void orderPay(String id, String userData) { pay(id, 0, -1, userData); }
    public void orderPay(String id, int price, String userData) { pay(id, price, -1, userData); }
    public void orderPay(String id, int price, int payType, String userData) { pay(id, price, payType, userData); }
    public void orderPay(HashMap<String, String> params) { pay(params); }

    public void orderPay(int id, HashMap<String, String> params) {
        // The int id overrides any merchant id the map supplied, because it is set after
        // construction.
        PayRequest order = new PayRequest(params);
        order.setMerchantId(String.valueOf(id));
        PaySdk.sharedInstance().startPay(order);
    }

    public void orderPay(int id, int level, String itemId, String itemName, int amount, String orderItem, String appIds, String deviceId) {
        orderPay(String.valueOf(id), level, itemId, itemName, amount, orderItem, appIds, deviceId, "");
    }

    public void orderPay(int id, int level, String itemId, String itemName, int amount, String orderItem, String appIds, String deviceId, String token) {
        orderPay(String.valueOf(id), level, itemId, itemName, amount, orderItem, appIds, deviceId, token);
    }

    public void orderPay(String id, int level, String itemId, String itemName, int amount, String orderItem, String appIds, String deviceId) {
        orderPay(id, level, itemId, itemName, amount, orderItem, appIds, deviceId, "");
    }

    public void orderPay(String id, int level, String itemId, String itemName, int amount, String orderItem, String appIds, String deviceId, String token) {
        // Uses the current default pay type. The level, appIds and deviceId travel as extras and
        // the token as the sign, and the order id is generated as in pay().
        PayRequest order = new PayRequest();
        order.setMerchantId(id);
        order.setChannel(amount);
        order.setPayType(getDefaultPayType());
        order.setTitle(itemName);
        order.setSubject(itemId);
        order.setRemark(orderItem);
        order.setSign(token);
        order.putExtra("level", String.valueOf(level));
        order.putExtra("appIds", appIds);
        order.putExtra("deviceId", deviceId);
        order.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        PaySdk.sharedInstance().startPay(order);
    }

    public void orderPayWithType(int id, int price, int payType, String userData) { pay(String.valueOf(id), price, payType, userData); }
    public void orderPayWithType(String id, int price, int payType, String userData) { pay(id, price, payType, userData); }

    private PayAgentBase channel(int payType) {
        // Null when the SDK has no channel for that type; every caller here checks for that.
        return PaySdk.sharedInstance().findChannel(payType);
    }

    public boolean isPayReady() {
        // Ready means the default type has a channel and that channel has finished its init.
        PayAgentBase channel = channel(getDefaultPayType());
        return channel != null && channel.isInited();
    }

    public boolean isBillingPointExist(String id) {
        PayAgentBase channel = channel(getDefaultPayType());
        return channel != null && channel.haveFeeItem(id);
    }

    public int getDefaultPayType() {
        // e.g. with defaultPayType -1 the answer is PaySdk's default; once a setter stores a type
        // of 0 or more, that type wins.
        return defaultPayType >= 0 ? defaultPayType : PaySdk.sharedInstance().getDefaultPayType();
    }

    public void setPayWxFirst() {
        // Stores whatever resolvePayType answers. A negative answer leaves the SDK default in
        // force through getDefaultPayType.
        defaultPayType = PaySdk.sharedInstance().resolvePayType(2);
    }

    public void setPayZfbFirst() {
        defaultPayType = PaySdk.sharedInstance().resolvePayType(3);
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getFeeInfoByType(int payType) {
        PayAgentBase channel = channel(payType);
        // No channel gives ""; otherwise the answer is the channel's fee info as text.
        return channel == null ? "" : String.valueOf(channel.getFeeInfoString());
    }

    public String getDefaultFeeItem(int id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), String.valueOf(id));
    }

    public String getDefaultFeeItem(String id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    public String getFeeItemByTypeAndId(int payType, int id) {
        return getFeeItemByTypeAndId(payType, String.valueOf(id));
    }

    public String getFeeItemByTypeAndId(int payType, String id) {
        PayAgentBase channel = channel(payType);
        // Answers the id itself when the channel has that fee item, so any non-empty answer means
        // the item exists, e.g. "101" gives "101" or "".
        return channel != null && channel.haveFeeItem(id) ? id : "";
    }

    public int getMarketType() {
        return PaySdk.sharedInstance().getMarketType();
    }

    public void checkOrderId(String orderId) {
        // An unknown id still posts code 11, with an empty status, merchant id and message plus
        // the asked id, so the game always gets an answer.
        PayRequest order = findOrder(orderId);
        post(11, order == null ? "" : String.valueOf(order.getStatus()), order == null ? "" : order.getMerchantId(),
                order == null ? "" : order.getMessage(), orderId);
    }

    private PayRequest findOrder(String orderId) {
        synchronized (orders) {
            for (PayRequest order : orders) {
                if (TextUtils.equals(order.getOrderId(), orderId)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** Takes the order off the lost-order list; answers the order's merchant id, "" when it is unknown. */
    public String consumePayOrder(String orderId) {
        synchronized (orders) {
            for (Iterator<PayRequest> it = orders.iterator(); it.hasNext(); ) {
                PayRequest order = it.next();
                // Only the first order with a matching id is removed.
                if (TextUtils.equals(order.getOrderId(), orderId)) {
                    it.remove();
                    return order.getMerchantId();
                }
            }
        }
        return "";
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean on) {
        consumeOrderSwitch = on;
    }

    /**
     * Each kept order becomes a JSON object built from PayRequest.toSignMap. With paidOnly set,
     * only orders whose error code is 0 go in, e.g. three orders with one at code 0 give a
     * one-element array.
     */
    private String ordersJson(boolean paidOnly) {
        org.json.JSONArray list = new org.json.JSONArray();
        synchronized (orders) {
            for (PayRequest order : orders) {
                if (!paidOnly || order.getErrorCode() == 0) {
                    list.put(new JSONObject(PayRequest.toSignMap(order)));
                }
            }
        }
        return list.toString();
    }

    /**
     * Code 26 carries a tag naming the request plus the JSON; the V3 calls differ only in the tag.
     */
    public void getLostOrderData() { post(26, "lost", ordersJson(true)); }
    public void getLostOrderDataV3() { post(26, "lostV3", ordersJson(true)); }
    /**
     * Order queries answer through checkOrderId under code 11, not under code 26.
     */
    public void getOrderData(String orderId) { checkOrderId(orderId); }
    public void getOrderDataV3(String orderId) { checkOrderId(orderId); }
    public void getProdouctData() { post(26, "product", getDefaultFeeInfo()); }
    public void getProdouctDataV3() { post(26, "productV3", getDefaultFeeInfo()); }
    /**
     * Updating an order's state means removing it from the list, and the merchant id answer is
     * dropped.
     */
    public void updateOrderState(String orderId) { consumePayOrder(orderId); }
    public void updateOrderStateV3(String orderId) { consumePayOrder(orderId); }

    public String getUnshippedOrderList() {
        // The same content as the lost-order list, returned directly instead of posted.
        return ordersJson(true);
    }

    public void getUnshippedOrderListInThread() {
        // Builds the list on a new thread and posts it as "unshipped" under code 26. The list lock
        // keeps it consistent with the pay listener's additions.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(26, "unshipped", ordersJson(true));
            }
        }).start();
    }

    public void replenishmentPayOrder() {
        LoginManager.getInstance().registerMissOrderHandler(context());
    }

    public void showPayFailDialog() {
        // The title and text come from the app's string resources; showTipDialog shows nothing
        // when no activity is available.
        showTipDialog(context().getString(R.string.paylogin_pay_failed), context().getString(R.string.paylogin_pay_failed_message));
    }

    public int getChargeStatus() {
        return Utils.getChargePlugType();
    }

    public void reportBalance(int balance, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("balance", String.valueOf(balance));
        params.put("type", String.valueOf(type));
        AnalyticsManager.getInstance().event(context(), "balance", params);
    }

    public void reportPayResult(String id, int payType, int price, int result) {
        // Only result 0 is recorded, with the price standing for both the amount and the unit
        // price and a count of 1, e.g. ("7", 2, 600, 0) becomes pay(600, "7", 1, 600, 2).
        if (result != 0) {
            return;
        }
        AnalyticsManager.getInstance().pay(price, id, 1, price, payType);
    }

    public void openMarket(String pkg) {
        PaySdk.sharedInstance().openMarket(pkg);
    }

    public void openMarketPlus(String pkg, String url) {
        // Falls back to opening the url only when the market call answers false.
        if (!PaySdk.sharedInstance().openMarket(pkg)) {
            openUrl(url);
        }
    }

    public void openAppraise() {
        PaySdk.sharedInstance().openAppraise();
    }

    public void openExitGame() {
        PaySdk.sharedInstance().openExitGame();
    }

    public boolean isSupportExit() {
        return PaySdk.sharedInstance().isExitGame();
    }

    // ---- login, account, real-name ----

    private int socialType(int type) {
        // Answers type when a social agent supports it, else -1, which sends login and getUserInfo
        // down their non-social paths.
        return SocialManager.getInstance().isSupportSocialAgent(type) ? type : -1;
    }

    private ResponseDataCallback socialResult(final ResultListener listener) {
        return new ResponseDataCallback() {
            @Override
            public void onResult(ResponseData data) {
                // Success means a non-null answer with code 0; a null answer reports false and "".
                listener.onResult(data != null && data.getCode() == 0, data == null ? "" : data.getMessage());
            }
        };
    }

    public void login(int type, final ResultListener listener) {
        if (socialType(type) >= 0) {
            SocialManager.getInstance().login(type, socialResult(listener));
            return;
        }
        Activity current = activity();
        // Without any activity the listener hears false at once, and LoginManager is never asked.
        if (current == null) {
            listener.onResult(false, "");
            return;
        }
        LoginManager.getInstance().login(current, new LoginCallback() {
            @Override
            public void onLogin(String uid, String title, String packageName) {
                // The uid is kept as accountId, which getUserInfo, getBuyUserId and the account
                // posts answer with later.
                accountId = uid;
                listener.onResult(true, uid);
            }

            @Override
            public void onCancel() {
                listener.onResult(false, "");
            }

            @Override
            public void onLogout(int reLoginFlag) {
                // A logout counts as failure, with the re-login flag as the message, e.g. "1".
                listener.onResult(false, String.valueOf(reLoginFlag));
            }
        });
    }

    public void getUserInfo(final int type, final ResultListener listener) {
        if (socialType(type) >= 0) {
            // Refreshes first, then reads the cached info whatever the refresh answered; null info
            // reports false and "".
            SocialManager.getInstance().updateUserInfo(type, new ResponseDataCallback() {
                @Override
                public void onResult(ResponseData data) {
                    HashMap<String, String> info = SocialManager.getInstance().getUserInfo(type);
                    listener.onResult(info != null, info == null ? "" : new JSONObject(info).toString());
                }
            });
            return;
        }
        // Non-social accounts have only the stored id, so success just means one is set.
        listener.onResult(!TextUtils.isEmpty(accountId), accountId);
    }

    public void loginAndGetUserInfo(final int type, final ResultListener listener) {
        // The info is fetched only after a successful login; a failed login passes its own message
        // on.
        login(type, new ResultListener() {
            @Override
            public void onResult(boolean state, String msg) {
                if (state) {
                    getUserInfo(type, listener);
                } else {
                    listener.onResult(false, msg);
                }
            }
        });
    }

    public void closeAccount() {
        // Logs out the default agent's type, or type 0 when there is no default agent, and clears
        // the stored id either way.
        SocialManager.getInstance().logout(SocialManager.getInstance().getDefaultAgent() == null ? 0
                : SocialManager.getInstance().getDefaultAgent().getType());
        accountId = "";
    }

    public void getAccountInfo() {
        post(28, accountId);
    }

    public void getAccountLevel() {
        post(29, accountId);
    }

    public void setAccountId(String id) {
        accountId = id;
        // Also hands the id to analytics, which the login callback's own assignment does not do.
        AnalyticsManager.getInstance().setAccountId(id);
    }

    public boolean isSupportSocialAgent(int type) {
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void openWxCustomer(String corporateId, String url, ResultListener listener) {
        SocialManager.getInstance().openWxCustomer(corporateId, url, socialResult(listener));
    }

    public void openMiniProgram(String id, String path) {
        if (SocialManager.getInstance().getDefaultAgent() != null) {
            SocialManager.getInstance().launchMiniProgram(SocialManager.getInstance().getDefaultAgent().getType(), id, path);
        }
    }

    public void share(HashMap<String, String> params) {
        SocialManager.getInstance().share(params);
    }

    public void getWeChatInfo(int type) {
        HashMap<String, String> info = SocialManager.getInstance().getUserInfo(type);
        // Code 1 carries (found, info JSON or "").
        post(1, info != null, info == null ? "" : new JSONObject(info).toString());
    }

    public int authState() {
        return PaySdk.sharedInstance().isCertificationed() ? 1 : 0;
    }

    public void openAuth() {
        PaySdk.sharedInstance().openCertification(new PaySdk.CertificationListener() {
        });
    }

    public void certification(String name, String number) {
        // Posts code 24 with {"name": name, "valid": check result}. A JSON failure is logged, and
        // whatever was built is still posted.
        JSONObject result = new JSONObject();
        try {
            result.put("name", name);
            result.put("valid", identityCardVerification(number));
        } catch (JSONException e) {
            Logger.debug(TAG, e.toString());
        }
        post(24, result.toString());
    }

    /** Checks the 18-character id number's check digit (ISO 7064 MOD 11-2). */
    public boolean identityCardVerification(String cardNum) {
        // Requires exactly 17 digits followed by a digit, X or x; anything else, null included, is
        // false before any sum is taken.
        if (cardNum == null || !cardNum.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // A weighted sum of the first 17 digits; sum % 11 picks the expected check character
            // from the string below.
            sum += (cardNum.charAt(i) - '0') * weights[i];
        }
        // e.g. a sum of 189 gives 189 % 11 = 2, which picks 'X', so the 18th character must be X
        // or x; upper-casing makes both match.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(cardNum.charAt(17));
    }

    public void setAuthForceClose(boolean close) {
        authForceClose = close;
    }

    public void checkAndShowDialogIfBlacklist() {
        // Checks the stored account id through the "black" server call; the answer arrives under
        // code 23.
        getBlackConfig(accountId);
    }

    public void getBlackConfig(String id) {
        serverCall(23, "black", "id", id);
    }

    public void reportUserGameInfo(String extendData, String serverId, int level, String vip, String role, String token, int money, int coin, String payExtraInfo) {
        PaySdk.sharedInstance().reportGameInfo(extendData, serverId, level, vip, role, token, money, coin, payExtraInfo);
    }

    public void reportUserData(String data) {
        // Kept before sending, so getReportUserData echoes it even when the server call fails.
        reportUserData = data;
        serverCall(23, "report", "data", data);
    }

    public void getReportUserData() {
        // Same shape as a code-23 server answer, but with the stored data in the path slot, status
        // 0 and an empty body.
        post(23, reportUserData, 0, "");
    }

    public String getBuyUserId() {
        return accountId;
    }

    public String getBuyChannel() {
        return getChannel();
    }

    public void setGameSystemUrl(String url, String key) {
        // Each call's path is appended to this URL as is, so the URL must carry its own trailing
        // separator. The key goes into every request's "key" header.
        gameSystemUrl = url;
        gameSystemKey = key;
    }

    public void gameSystemLogin(int type, String userId, String userToken, String userNick, String userPhoto, int age, int sex,
                                int isRealUser, int phoneAuth, HashMap<String, String> userData, String userEmail, String userDate, String userVip) {
        // Starts from a copy of userData, so the named fields below override any same keys in it;
        // null userData starts empty.
        HashMap<String, String> params = new HashMap<>(userData == null ? new HashMap<String, String>() : userData);
        params.put("type", String.valueOf(type));
        params.put("userId", userId);
        params.put("userToken", userToken);
        params.put("userNick", userNick);
        params.put("userPhoto", userPhoto);
        params.put("age", String.valueOf(age));
        params.put("sex", String.valueOf(sex));
        params.put("isRealUser", String.valueOf(isRealUser));
        params.put("phoneAuth", String.valueOf(phoneAuth));
        params.put("userEmail", userEmail);
        params.put("userDate", userDate);
        params.put("userVip", userVip);
        serverCall(23, "login", params);
    }

    public void gameSystemLogin(int type, String userId, String userToken, String userNick, String userPhoto, int age, int sex,
                                int isRealUser, int phoneAuth, String userData, String userEmail, String userDate, String userVip) {
        // The string form travels as the single "userData" entry of the map overload.
        HashMap<String, String> params = new HashMap<>();
        params.put("userData", userData);
        gameSystemLogin(type, userId, userToken, userNick, userPhoto, age, sex, isRealUser, phoneAuth, params, userEmail, userDate, userVip);
    }

    public void gameSystemBind(String curId, String userId, String userToken, String userNick, String userPhoto, int sex) {
        serverCall(23, "bind", "curId", curId, "userId", userId, "userToken", userToken, "userNick", userNick,
                "userPhoto", userPhoto, "sex", String.valueOf(sex));
    }

    public void gameSystemReport(int type, String curId, int phoneParam, int code, int level, HashMap<String, String> data, String source, String roleName) {
        // As in gameSystemLogin, the named fields win over the data map's keys, and null data
        // starts empty.
        HashMap<String, String> params = new HashMap<>(data == null ? new HashMap<String, String>() : data);
        params.put("type", String.valueOf(type));
        params.put("curId", curId);
        params.put("phoneParam", String.valueOf(phoneParam));
        params.put("code", String.valueOf(code));
        params.put("level", String.valueOf(level));
        params.put("source", source);
        params.put("roleName", roleName);
        serverCall(23, "report", params);
    }

    public void gameSystemReport(int type, String userId, int code, int level, int pv, String userIn, String nickName, String extension) {
        serverCall(23, "report", "type", String.valueOf(type), "userId", userId, "code", String.valueOf(code),
                "level", String.valueOf(level), "pv", String.valueOf(pv), "userIn", userIn, "nickName", nickName, "extension", extension);
    }

    public void getUserSysInfo(String key) {
        serverCall(23, "user", "key", key);
    }

    // ---- analytics ----

    public void bonus(double count, int reason) { AnalyticsManager.getInstance().bonus(count, reason); }
    public void bonus(String name, int count, double price, int reason) { AnalyticsManager.getInstance().bonus(name, count, price, reason); }
    public void buy(String name, int count, double price) { AnalyticsManager.getInstance().buy(name, count, price); }
    public void use(String name, int count, double price) { AnalyticsManager.getInstance().use(name, count, price); }
    public void TJPay(double cash, double coin, int source) { AnalyticsManager.getInstance().pay(cash, coin, source); }
    public void TJPayAndBuy(double cash, String item, int count, double price, int source) { AnalyticsManager.getInstance().pay(cash, item, count, price, source); }
    public void TJChargeResult(String result) { AnalyticsManager.getInstance().event(context(), "chargeResult", result); }
    public void TJCustomEvent(String key) { AnalyticsManager.getInstance().event(context(), key); }
    public void TJCustomEvent(String key, String value) { AnalyticsManager.getInstance().event(context(), key, value); }
    public void TJCustomEvent(String key, HashMap<String, String> map) { AnalyticsManager.getInstance().event(context(), key, map); }
    public void TJEventValue(String key, HashMap<String, String> map, int value) { AnalyticsManager.getInstance().eventValue(context(), key, map, value); }
    public void profileSignIn(String provider, String id) { AnalyticsManager.getInstance().profileSignIn(provider, id); }
    public void profileSignOff() { AnalyticsManager.getInstance().profileSignOff(); }
    public void startLevel(String level) { AnalyticsManager.getInstance().startLevel(level); }
    public void finishLevel(String level, String score) { AnalyticsManager.getInstance().finishLevel(level, score); }
    public void failLevel(String level, String cause) { AnalyticsManager.getInstance().failLevel(level, cause); }
    public void onPageStart(String page) { AnalyticsManager.getInstance().onPageStart(page); }
    public void onPageEnd(String page) { AnalyticsManager.getInstance().onPageEnd(page); }
    public void setTjParameter(String key) { AnalyticsManager.getInstance().trackCustomParameter(key); }
    public void setTrackArtifact(String value) { AnalyticsManager.getInstance().event(context(), "artifact", value); }
    public void reportAbTestAction(String action) { AnalyticsManager.getInstance().event(context(), "abTest", action); }
    public void reportIntegral(String value) { AnalyticsManager.getInstance().event(context(), "integral", value); }
    public void setALiYunUpData(String value) { AnalyticsManager.getInstance().event(context(), "aliyun", value); }

    public void setCommonParameter(String json) {
        // e.g. {"ch":"a","v":2} becomes {ch: "a", v: 2}, with values keeping their JSON types.
        // Malformed JSON is logged and an empty map is still passed on.
        HashMap<String, Object> fields = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, object.get(key));
            }
        } catch (JSONException e) {
            Logger.debug(TAG, "common parameter: " + e);
        }
        AnalyticsManager.getInstance().trackCommonParameter(fields);
    }

    public void kafkaReport(int type, String message) {
        // The type and message go as a two-entry map under the name "kafka" via realTimeUpload.
        HashMap<String, Object> value = new HashMap<>();
        value.put("type", type);
        value.put("message", message);
        AnalyticsManager.getInstance().realTimeUpload("kafka", value);
    }

    // ---- config and switches ----

    public String getConfigValue(String key) {
        return ConfigManager.getShared().getString(key, "");
    }

    public String getConfigVigameValue(String key) {
        return ConfigManager.getShared().getText(key);
    }

    public String nativeGetConfigString() {
        // e.g. scene "menu", game "g", node "" and domain 0 give
        // {"scene":"menu","game":"g","node":"","domain":0}.
        JSONObject config = new JSONObject();
        try {
            config.put("scene", sceneName);
            config.put("game", gameName);
            config.put("node", nodeInfo);
            config.put("domain", domainType);
        } catch (JSONException e) {
            Logger.debug(TAG, e.toString());
        }
        return config.toString();
    }

    public String getCustomSwitch(String key) {
        return ConfigManager.getShared().getStringWithFlag(key, false);
    }

    public String getRedPacketSwitch() {
        return getCustomSwitch("redPacket");
    }

    public boolean getAuditSwitch() {
        // True only for the text "true" in any letter case; a missing or any other value is false.
        return Boolean.parseBoolean(getCustomSwitch("audit"));
    }

    public void initGameConfig(int type) {
        // Code 4 carries the "game<type>" config value and the type, e.g. type 1 reads "game1".
        post(4, getConfigValue("game" + type), type);
    }

    public int getGiftCtrlFlagUse(int type) {
        // Answers 1 when "gift<type>" has any non-empty value, whatever that value says.
        return TextUtils.isEmpty(getCustomSwitch("gift" + type)) ? 0 : 1;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(String info) {
        nodeInfo = info;
        // Posts code 18 with no arguments; getAutoNodeInfo answers the new value.
        post(18);
    }

    public String getHostUrl(String name, String path) {
        // Plain concatenation with no separator added, e.g. base ".../api/", name "rank" and path
        // "/top" give ".../api/rank/top".
        return gameSystemUrl + name + path;
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public void ohayooGetAbConfig(String key) {
        post(30, getConfigValue(key));
    }

    public void ohayooSetInitCallback(String type, String a, String b, String c, String d) {
        // Code 31 carries the five strings in call order.
        post(31, type, a, b, c, d);
    }

    public String getAssetsFileData(String name) {
        // Reads the whole asset and decodes it as UTF-8; a missing asset answers "".
        try (InputStream in = context().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.debug(TAG, "asset " + name + ": " + e);
            return "";
        }
    }

    public boolean isExistModule(String className) {
        try {
            // When the class is found, Class.forName also runs its static initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isPatch() {
        return Utils.isEnvironmentSafe() == 0;
    }

    public String getUpdateInfo() {
        return getConfigValue("update");
    }

    public void getVerForNet() {
        // Sends the installed version name; code 17 posts only the body back.
        serverCall(17, "version", "version", getVerName());
    }

    public void hideUpdateWin() {
        forceUpdate = false;
    }

    /**
     * Code 13 answers, here and for rank and question, come back as (status text, body) without
     * the path.
     */
    public void gameHolidays() { serverCall(13, "holidays"); }
    public void getGameNoticeConfig() { serverCall(13, "notice"); }
    public void getLoginNoticeConfig() { serverCall(13, "loginNotice"); }
    public void getMailConfig(String id) { serverCall(13, "mail", "id", id); }
    /**
     * Code 5 answers carry (status, 0, body).
     */
    public void getCashConfig() { serverCall(5, "cashConfig"); }

    public String wordFilter(String text) {
        // Answers the text unchanged when allowed, else "".
        return AdController.instance().isAllowed(text) ? text : "";
    }

    public void wordFilterUpdate() {
        AdController.instance().loadBlockedWords(context());
    }

    // ---- device and app info ----

    public String getAndroidId() { return DeviceUtil.getAndroidId(context()); }
    public String getImei() { return DeviceUtil.getDeviceId(context()); }
    public String getImsi() { return DeviceUtil.getSubscriberId(context()); }
    public String getOaid() { return IdentifierManager.getInstance().getOaid(); }
    public String getDnid() { return DeviceUtil.getMacAddress(); }
    public String getIp() { return NetIpCityUtils.getInstance().getCachedIp(); }
    public String getCity() { return NetIpCityUtils.getInstance().getCachedCity(); }
    public String getCountry() { return Utils.getCountry2(); }
    public String getLanguage() { return Locale.getDefault().getLanguage(); }
    public String getWifiSSID() { return Utils.getWifiSsid(); }
    public int getCurBatteryLev() { return Utils.getBatteryLevel(); }
    public int getMusicVolume() { return Utils.getMusicVolume(); }
    public long getElapsedRealtime() { return Utils.getElapsedRealtime(); }
    public String getPkgName() { return Utils.getAppPackageName(); }

    public String getUuid() {
        // Made on the first call and kept in KvStore, so it stays the same across starts until the
        // store is cleared; serverCall adds it to every request.
        String uuid = KvStore.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            KvStore.putString("uuid", uuid);
        }
        return uuid;
    }

    public int getNetState() {
        String type = DeviceUtil.getConnectionType(context());
        // Answers 1 for any non-empty connection type and 0 otherwise.
        return TextUtils.isEmpty(type) ? 0 : 1;
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The GLES version as ActivityManager reports it, e.g. "3.2".
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public int getIsHarmonyOs() {
        // Answers 1 when the named system property is non-empty.
        return TextUtils.isEmpty(Utils.getSystemProperty("hw_sc.build.platform.version", "")) ? 0 : 1;
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // Reflection failures propagate to the caller unchanged.
        return DeviceUtil.hasNotch(activity());
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Rect rect = DeviceUtil.getVisibleFrame(activity());
        // The four edges joined with commas, e.g. "0,80,1080,2340".
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    private ApplicationInfo appInfo() throws PackageManager.NameNotFoundException {
        return context().getPackageManager().getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
    }

    private String metaData(String key) {
        try {
            ApplicationInfo info = appInfo();
            // Any meta-data type becomes text, e.g. an integer 100 gives "100"; a missing key or
            // package answers "".
            return info.metaData == null || info.metaData.get(key) == null ? "" : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppKey() { return metaData("APP_KEY"); }
    public String getAppid() { return metaData("APP_ID"); }
    public String getPrjid() { return metaData("PRJ_ID"); }
    public String getChannel() { return metaData("CHANNEL"); }
    public String getSubChannel() { return metaData("SUB_CHANNEL"); }
    public String getLsn() { return metaData("LSN"); }
    public String getCLsn() { return metaData("CLSN"); }

    public String getAppName() {
        return String.valueOf(context().getPackageManager().getApplicationLabel(context().getApplicationInfo()));
    }

    public String getVerName() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            // A null versionName answers "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getSignature() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // MD5 of the first signer's certificate, each byte written as two lowercase hex
            // digits, 32 in all; any failure answers "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public boolean grantedPermission(String permission) {
        return context().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions (comma separated); the answer comes back through the activity's onRequestPermissionsResult. */
    public void requestPermissions(String permissions) {
        Activity current = activity();
        // Splits on commas only, without trimming, so "a, b" asks for " b". The request code is 1,
        // and nothing happens below API 23 or without an activity.
        if (current != null && Build.VERSION.SDK_INT >= 23) {
            current.requestPermissions(permissions.split(","), 1);
        }
    }

    public void shockPhone() {
        shockPhoneTime(300L);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }

    public void notifyNotification(int id, String title, long delay, int type, final HashMap<String, String> params) {
        final NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        final android.app.Notification.Builder builder;
        // On API 26 and above a channel "game", named by gameName, is created first, since the
        // builder needs a channel id there.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("game", gameName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(context(), "game");
        } else {
            builder = new android.app.Notification.Builder(context());
        }
        // The text is the params' values as a collection string, e.g. "[Gold ready, 2]"; null
        // params give "".
        builder.setContentTitle(title).setContentText(params == null ? "" : String.valueOf(params.values()))
                .setSmallIcon(context().getApplicationInfo().icon);
        final int notificationId = id;
        // The notification is built when the delay ends and is posted with this id, so repeating
        // an id replaces the earlier notification.
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                manager.notify(notificationId, builder.build());
            }
        }, delay);
    }

    public boolean openNotificationSettings() {
        try {
            // True once the settings screen has started; NEW_TASK is added because context() may
            // not be an activity.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- web pages and dialogs ----

    public void openUrl(String url) { ActivityLauncher.get().openUrl(context(), url); }
    /**
     * Opens the in-app web view in "inner" mode; OpenWebGLGame uses "webgl".
     */
    public void openInnerUrl(String url) { ActivityLauncher.get().openWebView(context(), url, "inner"); }
    public void openActivityWeb(String title, String url) { ActivityLauncher.get().openWebPage(activity(), title, "", url); }
    public void openDialogWeb(String title, String url) { ActivityLauncher.get().openWebPage(activity(), title, "", url); }
    public void OpenWebGLGame(String url) { ActivityLauncher.get().openWebView(context(), url, "webgl"); }
    public void openActivityNotice() { openConfigPage("notice"); }
    public void openActivityPage() { openConfigPage("activity"); }
    public void openPrivacyPolicy() { openConfigPage("privacy"); }
    public void openUserAgreement() { openConfigPage("agreement"); }
    public void openUserAgreementByWeb() { openUrl(getConfigValue("agreement")); }
    public void openUserAgreementNoCompany() { openConfigPage("agreementNoCompany"); }
    public void openFeedback() { openConfigPage("feedback"); }
    public void openFeedback(String path) { openFeedback(path, ""); }
    /**
     * The address is the "feedback" config value with extra appended, e.g. value + "?id=3".
     */
    public void openFeedback(String path, String extra) { ActivityLauncher.get().openWebPage(activity(), "feedback", path, getConfigValue("feedback") + extra); }
    public void openClientCenter(String title, String url, boolean inner) { if (inner) openInnerUrl(url); else openActivityWeb(title, url); }
    /**
     * Posts code 27 with true right after asking the launcher, not after the page closes.
     */
    public void openQuestionnaire(String url) { openActivityWeb("questionnaire", url); post(27, true); }
    public void openQuestionH5(String url) { openInnerUrl(url); }
    public void openSurveyH5(String url) { openInnerUrl(url); }
    public void openRank() { openConfigPage("rank"); }
    public void openDB() { openConfigPage("db"); }
    public void openIntegralActivity() { openConfigPage("integral"); }
    public void openNewIntegralActivity(String url) { openInnerUrl(url); }
    public void openNewIntegralActivityV3(String url) { openInnerUrl(url); }

    /** A page whose address is in the app's config under the given name. */
    private void openConfigPage(String name) {
        // The config value under name is the address and the name is the title; a missing value
        // gives "".
        ActivityLauncher.get().openWebPage(activity(), name, "", getConfigValue(name));
    }

    public void showTipDialog(String title, String content) {
        // With no current or stored activity there is no dialog and no error.
        Activity current = activity();
        if (current == null) {
            return;
        }
        // A null OK listener simply dismisses the dialog.
        new AlertDialog.Builder(current).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showToast(String text) {
        ToastUtils.showToast(context(), text);
    }

    // ---- CD key ----

    public boolean CDKeyIsSupport() {
        // A non-empty server URL is the only condition, and redeemEnable answers the same.
        return !TextUtils.isEmpty(gameSystemUrl);
    }

    public boolean redeemEnable() {
        return CDKeyIsSupport();
    }

    public void useCDKey(String key) {
        serverCall(14, "cdkey", "key", key);
    }

    public void showCdKeyDialog(String title) {
        Activity current = activity();
        if (current == null) {
            return;
        }
        // The dialog's listener sends each entered key to useCDKey, whose answer posts under code
        // 14 as (path, status text, body).
        CdkeyDialog dialog = new CdkeyDialog(current, 0);
        dialog.listener = new CdkeyDialog.CdkeyListener() {
            @Override
            public void startUseCDKey(String cdkey) {
                useCDKey(cdkey);
            }
        };
        dialog.show();
    }

    public void getDhmInfo(String key) {
        serverCall(14, "dhm", "key", key);
    }

    // ---- the operator's game server: cash-out, invite, pvp, rank, questionnaires ----

    public void sumbitRankData(String key, int type, int score, int sceneId, int extra) {
        serverCall(13, "rank", "key", key, "type", String.valueOf(type), "score", String.valueOf(score),
                "scene", String.valueOf(sceneId), "extra", String.valueOf(extra));
    }

    public void cashMoney(int type, String gift, String name, float money, int appId) {
        serverCall(5, "cash", "type", String.valueOf(type), "gift", gift, "name", name, "money", String.valueOf(money));
    }

    public void getIntegralData() { serverCall(6, "integral"); }
    public int getQuestionResState() { return KvStore.getInt("questionState", 0); }
    public void getQuestionWinConfig() { serverCall(13, "question"); }
    public int getSurveyResState() { return KvStore.getInt("surveyState", 0); }
    public void getSurveyWinConfig() { serverCall(16, "survey"); }
    public void getSurveyVerForNet() { serverCall(16, "surveyVersion"); }
    public void getHbGroupMsg(int type, String id) { serverCall(12, "hbGroup", "type", String.valueOf(type), "id", id); }
    public void getChatList() { serverCall(12, "chat"); }

    /**
     * All netCash calls use code 7, and their answers carry the path, so the game can tell them
     * apart.
     */
    public void netCashAwardCoins(int coins) { serverCall(7, "awardCoins", "coins", String.valueOf(coins)); }
    public void netCashBindAL(String account) { serverCall(7, "bindAL", "account", account); }
    public void netCashBindWX(String a, String b, String c, String d) { serverCall(7, "bindWX", "openId", a, "nick", b, "icon", c, "token", d); }
    public void netCashCustomWithDraw(String id, float money) { serverCall(7, "customWithdraw", "id", id, "money", String.valueOf(money)); }
    public void netCashEnterWallet() { serverCall(7, "wallet"); }
    public void netCashGetCoins() { serverCall(7, "coins"); }
    public void netCashGetNewWithDraw(String id, String type, float money) { serverCall(7, "newWithdraw", "id", id, "type", type, "money", String.valueOf(money)); }
    public void netCashGetPiggly() { serverCall(7, "piggy"); }
    public void netCashGetPigglyInfo() { serverCall(7, "piggyInfo"); }
    public void netCashGetRecordRequire(String id) { serverCall(7, "record", "id", id); }
    public void netCashGetRequireWithDraw(String id, String type, int money) { serverCall(7, "requireWithdraw", "id", id, "type", type, "money", String.valueOf(money)); }
    public void netCashGetRequireWithDraw(String id, String type, float money) { serverCall(7, "requireWithdraw", "id", id, "type", type, "money", String.valueOf(money)); }
    public void netCashGetUserInfo(String id, String token) { serverCall(7, "userInfo", "id", id, "token", token); }
    public void netCashGetWithDrawConfig() { serverCall(7, "withdrawConfig"); }
    public void netCashLimitWithdraw(String id, int type, float money) { serverCall(7, "limitWithdraw", "id", id, "type", String.valueOf(type), "money", String.valueOf(money)); }
    public void netCashLogin() { serverCall(7, "login", "uuid", getUuid()); }
    public void netCashQuickAward(int type, String id, int coins) { serverCall(7, "quickAward", "type", String.valueOf(type), "id", id, "coins", String.valueOf(coins)); }
    public void netCashWithdraw(String id, int type, float money) { serverCall(7, "withdraw", "id", id, "type", String.valueOf(type), "money", String.valueOf(money)); }
    public void netCashWithDrawCoins(String id, int type, float money) { serverCall(7, "withdrawCoins", "id", id, "type", String.valueOf(type), "money", String.valueOf(money)); }
    public void netCashWXLogin(String a, String b, String c, String d) { serverCall(7, "wxLogin", "openId", a, "nick", b, "icon", c, "token", d); }

    /**
     * Invite calls use code 8 and are answered with the path, like code 7.
     */
    public void inviteADReport(int count) { serverCall(8, "inviteAd", "count", String.valueOf(count)); }
    public void inviteBindWX(String a, String b, String c, String d) { serverCall(8, "inviteBindWX", "openId", a, "nick", b, "icon", c, "token", d); }
    public void inviteGetRankInfo() { serverCall(8, "inviteRank"); }
    public void inviteLogin() { serverCall(8, "inviteLogin", "uuid", getUuid()); }
    public void invitePassReport(int level) { serverCall(8, "invitePass", "level", String.valueOf(level)); }
    public void inviteShare() { serverCall(8, "inviteShare"); }
    public void inviteVisit() { serverCall(8, "inviteVisit"); }
    public void inviteWithDraw(int type, float money) { serverCall(8, "inviteWithdraw", "type", String.valueOf(type), "money", String.valueOf(money)); }
    public void getInviteDevoteList(int page, int size) { serverCall(8, "inviteDevote", "page", String.valueOf(page), "size", String.valueOf(size)); }
    public void getInviteDrawList(int page, int size) { serverCall(8, "inviteDraw", "page", String.valueOf(page), "size", String.valueOf(size)); }
    public void getInviteInfo() { serverCall(8, "inviteInfo"); }

    /**
     * Pvp calls use code 15 and are also answered with the path.
     */
    public void pvpAdReport(int count) { serverCall(15, "pvpAd", "count", String.valueOf(count)); }
    public void pvpBindWX(String a, String b, String c) { serverCall(15, "pvpBindWX", "openId", a, "nick", b, "icon", c); }
    public void pvpGameStart(String id) { serverCall(15, "pvpStart", "id", id); }
    public void pvpLogin(String a, String b, String c) { serverCall(15, "pvpLogin", "id", a, "name", b, "icon", c); }
    public void pvpReceiveAward(String id) { serverCall(15, "pvpAward", "id", id); }
    public void pvpTicketReport(int a, int b) { serverCall(15, "pvpTicket", "a", String.valueOf(a), "b", String.valueOf(b)); }
    public void pvpWithDraw(String id) { serverCall(15, "pvpWithdraw", "id", id); }
    public void pvpWithDrawList(int page, int size) { serverCall(15, "pvpWithdrawList", "page", String.valueOf(page), "size", String.valueOf(size)); }

    private void serverCall(int code, String path, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        // Reads keyValues as key, value pairs. An odd last key has no value and is dropped, e.g.
        // ("a", "1", "b") gives {a: "1"}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        serverCall(code, path, params);
    }

    /**
     * Sends the call to the game server set by setGameSystemUrl (or the game.server.url setting), with
     * the system key in the "key" header, on a worker thread, and hands its answer, or the failure,
     * back to the game under the call's code.
     */
    private void serverCall(final int code, final String path, final Map<String, String> params) {
        // Adds uuid to the caller's own map, overwriting any uuid already there.
        params.put("uuid", getUuid());
        // Built on the caller's thread, so a later setGameSystemUrl does not change a call already
        // made.
        final String url = gameSystemUrl + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body;
                try {
                    // The params map becomes the JSON body of a POST.
                    Request request = new Request.Builder().url(url).header("key", gameSystemKey).post(RequestBody.create(
                            MediaType.parse("application/json"), new JSONObject(params).toString())).build();
                    try (Response response = http.newCall(request).execute()) {
                        // 0 for any 2xx answer and the HTTP code otherwise; -1 remains when the
                        // request itself failed.
                        status = response.isSuccessful() ? 0 : response.code();
                        // A missing body answers "", and the response closes at the end of the try
                        // block.
                        body = response.body() == null ? "" : response.body().string();
                    }
                } catch (Exception e) {
                    // The failure's message becomes the body, or "null" when it has none.
                    body = String.valueOf(e.getMessage());
                }
                // Always posts, success or not, from the worker thread.
                postServerResult(code, path, status, body);
            }
        }).start();
    }

    private static void postServerResult(int code, String path, int status, String body) {
        // Each code has its own argument order, e.g. code 7 with path "coins" on success posts (0,
        // "coins", body), code 14 posts (path, "0", body), and the default posts (status text,
        // body).
        switch (code) {
            case 5:
                post(code, status, 0, body);
                break;
            case 7: case 8: case 12: case 15:
                post(code, status, path, body);
                break;
            case 14:
                post(code, path, String.valueOf(status), body);
                break;
            case 17:
                post(code, body);
                break;
            case 23:
                post(code, path, status, body);
                break;
            default:
                post(code, String.valueOf(status), body);
        }
    }
}
