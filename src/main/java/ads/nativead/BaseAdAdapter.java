/*
 * Base class for one ad channel that routes ad requests by ad type to the matching format agent. A
 * subclass fills the public agent fields (init, splash, banner, interstitial, reward video,
 * message) and implements getName and checkAD. closeAD, loadAD, openAD and clearTimeOutAd each
 * compare the AdItem's type string against a fixed set of decoded type strings and call the
 * matching agent, skipping silently when that agent is null and calling ad.onError for an unknown
 * type. loadAD defers work through HandlerUtils.postDelayed while the init agent has not finished,
 * or while a load delay is set.
 */
package ads.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import sdk.ads.core.agent.BannerAgent;
import sdk.ads.core.agent.BaseAgent;
import sdk.ads.core.agent.InitAgent;
import sdk.ads.core.agent.InterstitialAgent;
import sdk.ads.core.agent.MsgAgent;
import sdk.ads.core.agent.RewardVideoAgent;
import sdk.ads.core.agent.SplashAgent;
import ad.nativead.NativeAdData;
import ads.nativead.AdController.AdCallback;
import app.text.decode.StringDecoder;

/**
 * 广告渠道接入基类
 */
public abstract class BaseAdAdapter {
    /**
     * Runs during field initialization, before any subclass constructor or field initializer, so
     * an overriding getLogTag that reads subclass fields sees their default values.
     */
    public String TAG = getLogTag();
    public InitAgent baseInitAgent;
    public SplashAgent baseSplashAgent;
    public BannerAgent baseBannerAgent;
    public InterstitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public MsgAgent baseMsgAgent;

    /**
     * Delay in seconds applied to every loadAD call; 0 means dispatch at once.
     */
    private int delayLoadAdTime = 0;

    /**
     * 获取广告渠道名称
     */
    public abstract String getName();

    /**
     * 广告渠道初始化
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * 检查广告
     */
    public abstract void checkAD(AdItem ad);

    /**
     * 关闭广告
     */
    public void closeAD(final AdItem ad) {
        // Each branch compares against a decoded type string and calls only its own agent, so an
        // ad whose agent field is null is neither closed nor reported.
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 13) + ad.getAdType());
        final String adType = ad.getAdType();
        if (adType.equals(StringDecoder.decodeString(new byte[]{}, 11))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.closeAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 79))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeAd(ad);
            }
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 213))) {
            // The splash agent's closeAd takes no AdItem, unlike the other agents.
            if (baseSplashAgent != null) {
                baseSplashAgent.closeAd();
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 126))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.closeAd(ad);
            }
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 242))) {
            // The interstitial agent serves a second ad type here, closed through closeVideoAd
            // rather than closeAd.
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeVideoAd(ad);
            }
        } else {
            ad.onError("", StringDecoder.decodeString(new byte[]{}, 169));
        }
    }

    /**
     * 加载广告源
     */
    public void loadAdSource(final ConfigMap map) {
        // Starts channel init only once the init agent exists and is not yet initialized; the
        // callback is empty, so completion is seen only through the initialized flag that loadAD
        // polls.
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.init(map, new InitAgent.LoadCallback() {
            });
        }
    }


    /**
     * 加载广告
     */
    public void loadAD(final AdItem ad) {
        Logger.debug(TAG, StringDecoder.decodeString(new byte[]{}, 75) + ad.getAdType());
        final String adType = ad.getAdType();
        // Defers when either the channel is still initializing or a load delay is set; otherwise
        // it falls through to an immediate dispatch.
        if ((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            Logger.debug(TAG, ad.getLabel() + StringDecoder.decodeString(new byte[]{}, 184) + ad.getAdType());
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // the channel may still be starting; a load put off by its delay goes on to its agent
                    if (baseInitAgent != null && !baseInitAgent.initialized) {
                        // Re-entering loadAD re-checks both conditions, so an uninitialized
                        // channel is polled again every 2 seconds until the flag turns true.
                        loadAD(ad);
                    } else {
                        // Once init is done the pending load goes straight to its agent without
                        // scheduling a further delay.
                        dispatchToAgent(adType, ad);
                    }
                }
            };
            long time;
            // 渠道未初始化完成时固定2秒后重试，否则按设置的延迟（秒）
            if (baseInitAgent != null && !baseInitAgent.initialized) {
                // For example, with the init agent unfinished and delayLoadAdTime 3, the first
                // attempt waits 2000 ms, not 3000 ms.
                time = 2000;
            } else {
                // Multiplied in int before widening to long; for example, 3 seconds gives 3000 ms,
                // and results stay exact only up to 2147483 seconds.
                time = delayLoadAdTime * 1000;
            }
            HandlerUtils.postDelayed(run, time);
            return;
        }

        dispatchToAgent(adType, ad);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void loadAndShowAD(final AdItem ad) {
    }

    /**
     * 显示广告
     */
    public void openAD(final AdItem ad, AdCallback callback) {
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 255) + ad.getAdType());
        final String adType = ad.getAdType();
        // A matching type here is accepted and ignored: no agent is called and onError is not
        // raised.
        if (adType.equals(StringDecoder.decodeString(new byte[]{}, 163))) {
            // 此类型不做处理
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 178))) {
            if (baseBannerAgent != null) {
                // Only the banner and splash agents receive the AdCallback; the other formats are
                // shown without it.
                baseBannerAgent.showAd(ad, callback);
            }
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 71))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showAd(ad);
            }
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 25))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.showAd(ad, callback);
            }
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 239))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.showAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 27))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showVideoAd(ad);
            }
        } else {
            ad.onError("", StringDecoder.decode(new byte[]{}, 150));
        }
    }

    /**
     * 按广告类型分发加载请求至具体代理
     */
    private void dispatchToAgent(String adType, final AdItem ad) {
        // Message-agent types fan out to different load methods on the same agent (interstitial,
        // general, native, banner, video), while the other format agents each take one type.
        if (adType.equals(StringDecoder.decode(new byte[]{}, 179))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadInterstitialAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 210))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.loadAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 185))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.loadAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 217))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.loadAd(ad);
            }
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 235))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 191))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadNativeAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 227))
                || adType.equals(StringDecoder.decode(new byte[]{}, 200))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadBannerAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 252))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.loadAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 63))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadVideoAd(ad);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 25))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.loadVideoAd(ad);
            }
        } else {
            ad.onError("", StringDecoder.decode(new byte[]{}, 222));
        }
    }

    /**
     * 清理超时广告
     */
    public void clearTimeOutAd(final AdItem ad) {
        Logger.debug(TAG, StringDecoder.decodeString(new byte[]{}, 102) + ad.getAdType());
        final String adType = ad.getAdType();
        // Typed as BaseAgent so that the single clearTimeOutAd call below serves every format
        // agent.
        BaseAgent agent;
        // The eight type strings here all map to the message agent.
        if (adType.equals(StringDecoder.decodeString(new byte[]{}, 204))
                || adType.equals(StringDecoder.decodeString(new byte[]{}, 25))
                || adType.equals(StringDecoder.decodeString(new byte[]{}, 33))
                || adType.equals(StringDecoder.decode(new byte[]{}, 134))
                || adType.equals(StringDecoder.decode(new byte[]{}, 121))
                || adType.equals(StringDecoder.decodeString(new byte[]{}, 164))
                || adType.equals(StringDecoder.decodeString(new byte[]{}, 101))
                || adType.equals(StringDecoder.decodeString(new byte[]{}, 116))) {
            agent = baseMsgAgent;
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 20))) {
            agent = baseBannerAgent;
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 241))
                || adType.equals(StringDecoder.decode(new byte[]{}, 102))) {
            agent = baseIntersitialAgent;
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 80))) {
            agent = baseSplashAgent;
        } else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 153))) {
            agent = baseRewardVideoAgent;
        } else {
            ad.onError("", StringDecoder.decodeString(new byte[]{}, 74));
            return;
        }
        // A known type whose agent field is unset returns without error, unlike an unknown type.
        if (agent == null) {
            return;
        }
        // Agents clear by the ad's key, not by the AdItem itself.
        agent.clearTimeOutAd(ad.getAdKey());
    }

    /**
     * Application lifecycle hooks that are empty here and left for subclasses to override.
     */
    public void applicationAttachBaseContext(Application application, Context context) {

    }

    public void applicationOnCreate(Application application) {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 设置LoadAd延迟时间（秒）
     */
    public void setDelayLoadAdTime(int time) {
        // Stored as given, without a check; a value of 0 turns the delay off, and the value is
        // read in seconds by loadAD.
        delayLoadAdTime = time;
    }

    /**
     * 获取LoadAd延迟时间（秒）
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * 生命周期回调暂停
     */
    public void onPause() {
    }

    /**
     * 生命周期回调恢复
     */
    public void onResume() {
    }

    /**
     * 生命周期销毁回调
     */
    public void onDestroy() {
    }

    public void openSplash(String tickerLogo, String logo, String tickerLogoTransparent, String logoTransparent) {
        if (baseSplashAgent != null) {
            // Hands the adapter's init agent to the splash agent before showing, so both hold the
            // same init agent reference.
            baseSplashAgent.baseInitAgent = baseInitAgent;
            baseSplashAgent.showSplash(tickerLogo, logo, tickerLogoTransparent, logoTransparent);
        } else {
            // With no splash agent set, the request is only logged, together with a stack trace.
            Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 199));
        }
    }

    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public NativeAdData getNativeAd(AdItem ad) {
        return null;
    }
}
