/*
 * Routes game requests for ads and purchases through a Handler on the activity's main looper, so
 * queued work runs on the UI thread. Pending messages of the same kind are removed before each
 * send, which means only the latest request survives. init must run first because it creates that
 * handler, and most scheduling methods return silently while it is null. Showing is delegated
 * either to AdManager positional ads (banner, interstitial, buff video) or to the optional static
 * provider, whose readiness decides between showing and hiding. Static fields hold the position
 * tag, interval position and pending reward listener that these calls share.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;

import com.yyxx.buin.activity.MyMainActivity;

import java.util.HashMap;

import ads.model.AdCallback;
import ads.model.AdProvider;
import ads.model.AdType;
import ads.model.RewardListener;
import ads.state.AdStateCallback;

/**
 * 用于游戏内调用接口
 */
public class AdController {

    public static AdProvider provider;
    public static Activity activity;
    public static Handler handler;
    public static RewardListener rewardListener;
    public static AdCallback adCallback;
    /**
     * Starting value that setAdCtr replaces, including when initAds runs.
     */
    public static int adCtr = 1048044;
    /**
     * Read only when a queued message is handled, so the last write before delivery decides which
     * tag is reported.
     */
    public static String adPosTag="";
    public static String intervalPos = "intervalmainmenu";
    public static AdStateCallback stateCallback;

    static {
        new HashMap<>();
    }

    /**
     * The posTag argument is ignored; every call falls back to the main-menu interval position.
     */
    public static void showMainMenuInterval(String posTag) {
        resetMainMenuInterval();
    }

    public static void resetMainMenuInterval() {
        intervalPos = "intervalmainmenu";
        showPostInter(intervalPos, 500);
    }

    public static int itemIdToType(String itemId) {
        throw new UnsupportedOperationException("Method not decompiled: gamelib.GameApi.itemId2Type(java.lang.String):int");
    }

    public static void init(Activity act) {
        AdController.activity = act;

        // Bound to the activity's main looper, so every case below runs on the UI thread whichever
        // thread sent the message.
        handler = new Handler(act.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Releasing ends in destroyAds, which schedules this message again one week
                    // later, so the check repeats for as long as the handler lives.
                    case msgCheckClose:
                        AdController.releaseAds();
                        return;
                    case showNativeAd:
                        AdController.showAd(AdType.Native);
                        return;
                    // These codes come from msgWhat via scheduleAd, which always puts the matching
                    // AdType in msg.obj.
                    case hideBanner:
                    case hideInter:
                    case hideNative:
                    case hideVideo:
                    case hideAll:
                        AdController.hideAd((AdType) msg.obj);
                        return;
                    case showBanner:
                        AdManager.instance().showPosAds("banneringame","gameapi-"+adPosTag);
                        return;
                    case showInter:
                        // Uses intervalPos as it is at delivery time, not as it was when the
                        // message was sent.
                        AdManager.instance().showPosAds(intervalPos,"gameapi-"+adPosTag);
                        return;
                    case showVideo:
                        AdManager.instance().showPosAds("buff_mfzs","gameapi-"+adPosTag);
                        MyMainActivity.showVideoMark();
                        return;
                    case startPurchase:
                        requestPurchase((String) msg.obj);
                        return;
                    case CLOSE_DELAY_BANNER:
                        // Does nothing if there is no default SKU or it has no banner
                        // implementation.
                        if(AdManager.instance().getDefaultSKU()!=null){
                            AdTypeImpl bannerAdTypeImpl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (bannerAdTypeImpl != null) {
                                bannerAdTypeImpl.hidden();
                            }
                            MLog.info(AdController.class.getSimpleName(), "banners hidden is call ");
                        }
                        return;
                }
            }
        };
        // msgWhat(AdType.All) yields hideAll, so this hides every provider ad about half a second
        // after init.
        scheduleAd(AdType.All, 500);
    }


    /**
     * 显示广告管理类下发的固定位置
     */
    public static void showPostInter(String postPos, Integer showDelay) {
        MLog.info("show postInter:", postPos);
        // Both the tag and the position are set to the same value, unlike showInterPos, which
        // takes them separately.
        adPosTag = postPos;
        intervalPos = postPos;
        // Requires init to have run, because handler is used here without a null check. Removing
        // the pending message first collapses rapid calls into one display of the last position.
        handler.removeMessages(showInter);
        handler.sendEmptyMessageDelayed(showInter, showDelay);
    }


    /**
     * 广告位控制
     */
    protected static final int startPurchase = 110;
    /**
     * Handler message codes; the hide codes double as the return values of msgWhat.
     */
    protected static final int showBanner = 114;
    protected static final int showInter = 115;
    protected static final int showVideo = 116;
    protected static final int hideBanner = 117;
    protected static final int hideInter = 118;
    protected static final int hideNative = 119;
    protected static final int hideVideo = 120;
    protected static final int hideAll = 121;
    protected static final int msgCheckClose = 290;
    protected static final int showNativeAd = 1161;
    protected static final int CLOSE_DELAY_BANNER = 2114;


    public static void setAdCtr(int ctr) {
        adCtr = ctr;
        Log.e("Holo_Debug", "ads_ctr " + adCtr);
    }

    public static void onAppCreate(Application application) {
        if (provider != null) {
            provider.onAppCreate(application);
        }

    }

    public static boolean isAdBlocked() {
        return false;
    }

    /**
     * The banner is queued 30 000 ms later even without a provider, while the weekly release check
     * starts only when a provider exists.
     */
    public static void initAds(Activity act, int ctr, boolean snet) {
        setAdCtr(ctr);
        if (provider != null) {
            provider.initAds(act, ctr, snet);
            scheduleMainMenuCheck();
        }
        scheduleBanner(1000 * 30);
    }

    public static void showAd(AdType tp) {
        showAdNow(tp);
    }

    public static void releaseAds() {
        destroyAds();
    }

    /**
     * Despite the name, the message code comes from msgWhat, so the handler hides the ad:
     * scheduleAd(Banner, 0) sends code 117, which leads to hideAd(Banner).
     */
    public static void scheduleAd(AdType type, long delay) {
        if (handler == null) {
            return;
        }
        if (!isAdBlocked()) {
            Message m = new Message();
            m.what = msgWhat(type);
            m.obj = type;
            // Cancels a pending message for the same type, so the newest delay replaces the older
            // one.
            handler.removeMessages(m.what);
            handler.sendMessageDelayed(m, delay);
        }
    }

    public static void scheduleBanner(long delay) {
        if (handler == null) {
            return;
        }
        if (!isAdBlocked()) {
            handler.removeMessages(showBanner);
            handler.sendEmptyMessageDelayed(showBanner, delay);
        }
    }

    /**
     * Same as showPostInter but with a null guard, a fixed 500 ms delay and a tag kept separate
     * from the position.
     */
    public static void showInterPos(String where, String target) {
        MLog.info("show postInter:", where);
        if (handler == null) {
            return;
        }

        adPosTag = target;
        intervalPos = where;
        handler.removeMessages(showInter);
        handler.sendEmptyMessageDelayed(showInter, 500);
    }

    public static boolean isBuffVideoReady() {
        boolean videoReady = AdManager.instance().isVideoReady("buff_mfzs");
        MLog.info(AdController.class.getSimpleName(), "isVideoReady for [buff_mfzs], return: " + videoReady);
        return videoReady;
    }

    /**
     * Bypasses the handler and shows at once on the calling thread; the listener is kept for
     * finishReward or rewardFailed.
     */
    public static void showBuffVideo(RewardListener rl, String target) {
        rewardListener = rl;
        adPosTag = target;
        MyMainActivity.showVideoMark();
        AdManager.instance().showPosAds("buff_mfzs",target);
    }

    /**
     * No provider means nothing is shown. A ready ad is shown; otherwise the type is hidden, and
     * for Video the waiting reward listener is told it failed.
     */
    public static void showAdNow(AdType tp) {
        if (!isAdBlocked()) {
            if (provider == null) {
                new StringBuilder().append("Attemt show Ads ").append(tp.toString());
            } else if (providerHandles(tp)) {
                provider.showAd(tp);
            } else {
                provider.hideAd(tp);
                if (tp == AdType.Video) {
                    rewardFailed("暂无广告，请稍候再试！");//根均广告位判断无广告显示直接提示官用户
                }
            }
        }
    }

    /**
     * False whenever ads are blocked or no provider is set; otherwise the provider's readiness
     * answers.
     */
    public static boolean providerHandles(AdType tp) {
        if (!isAdBlocked()) {
            if (provider != null) {
                return provider.isAdReady(tp);
            }
        }
        return false;
    }

    public static void hideAdNow(AdType tp) {
        if (provider == null) {
            return;
        }
        // All is expanded into the four concrete types because the provider is only given single
        // types here.
        if (tp == AdType.All) {
            provider.hideAd(AdType.Banner);
            provider.hideAd(AdType.Inter);
            provider.hideAd(AdType.Video);
            provider.hideAd(AdType.Native);
        } else {
            provider.hideAd(tp);
        }
    }

    public static void hideAd(AdType tp) {
        hideAdNow(tp);
    }

    public static void destroyAds() {
        if (provider != null) {
            provider.destroyAds();
        }
        // Runs even without a provider, restarting the one-week timer.
        scheduleMainMenuCheck();
    }

    public static void scheduleMainMenuCheck() {
        Handler handler = AdController.handler;
        if (handler != null) {
            handler.removeMessages(msgCheckClose);
            handler.sendEmptyMessageDelayed(msgCheckClose, getWeekMillis());
        }
    }

    public static long getWeekMillis() {
        // 1000*60*60*24*7 = 604 800 000 ms, which fits in int before widening to long.
        return 1000 * 60 * 60 * 24 * 7;
    }

    public static void toastOnUi(final String text) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
            }
        });
    }

    public static void requestPurchase(String skuId) {
        showBuyDialog(skuId);
    }

    public static void showBuyDialog(final String sku) {
        if (adCallback != null) {
            itemIdToType(sku);
            throw null;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle("购买宝石");
        b.setNegativeButton("取消", null);
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface diag, int buttonId) {
                itemIdToType(sku);
                throw null;
            }
        });
        AlertDialog d = b.create();
        d.show();
    }

    /**
     * Banner, Inter, Video and Native map to their own hide codes; All and any other value fall to
     * hideAll.
     */
    public static int msgWhat(AdType tp) {
        switch (tp) {
            case Banner:
                return hideBanner;
            case Inter:
                return hideInter;
            case Video:
                return hideVideo;
            case Native:
                return hideNative;
            default:
                return hideAll;
        }
    }

    /**
     * The state callback is notified with 0 before the reward, and only when a listener is
     * waiting. Clearing the field afterwards means each listener gets at most one result.
     */
    public static void finishReward(String code) {
        RewardListener listener = rewardListener;
        if (listener != null) {
            if (stateCallback != null) {
                stateCallback.onStateChanged(0);
            }
            listener.onReward(true, code);
        }
        rewardListener = null;
    }

    /**
     * Also clears the listener, so a later finishReward cannot reward a request that already
     * failed.
     */
    public static void rewardFailed(String error) {
        toastOnUi(error);
        RewardListener listener = rewardListener;
        if (listener != null) {
            listener.onReward(false, error);
        }
        rewardListener = null;
    }

}
