/*
 * Shows native ads as overlay views and keeps track of them by ad id. dispatchNativeAd asks
 * AdManager2 for an ad holder and picks a view class from the ad's channel, open type and sub
 * type. It then passes the view to show, either at once or after a 200 ms post. show registers the
 * view in nativeViewArray under the ad id and attaches a close listener that removes both the view
 * entry and the data entry, so the two SparseArrays share their keys. Ads with id -1 get no slot
 * in either array; closing one clears the single splash field instead.
 */
package app.ads.nativead;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.landabex.SplashAdActivity;

import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.sdk.launcher.SdkManager;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import ad.nativead.AdHolder;
import ad.nativead.NativeAdData;
import ad.banner.view.CloseListener;
import ad.banner.view.AdViewCallback;
import app.ads.core.nativead.view.NativeAdView;
import ad.overlay.split.NativeAdView2;
import ad.overlay.split.NativeGifAdView;
import ad.overlay.split.NativeCloseOverlay;
import ad.overlay.split.SplitAdOverlay;
import ad.overlay.split.PromoPopupView;
import ad.overlay.split.InterstitialAdView;
import ad.sdk.core.nativead.interstitial.SdkCore;
import ad.overlay.split.BannerPopupView;
import ad.overlay.split.NativeTextAdView;

public class NativeAdManager {

    public String TAG = StringDecoder2.decode(new byte[] {}, 208);
    /**
     * Ad holders keyed by ad id. putNativeData only fills an empty slot; removeNativeData, or a
     * view's close listener, removes the entry.
     */
    private SparseArray<AdHolder> nativeDataArray;//Nativ消息数据
    /**
     * Views currently shown, keyed by ad id. show writes them through putBaseNativeView, and
     * closing and click callbacks look them up here.
     */
    private SparseArray<AdViewCallback> nativeViewArray;//原生广告的view

    /**
     * The one splash view opened through showNatSplash. Each new call closes the previous one
     * first.
     */
    private SdkCore nativeSplashView;


    public NativeAdManager() {
        nativeDataArray = new SparseArray<>();
        nativeViewArray = new SparseArray<>();
    }

    //查看原生消息公告
    public boolean openEmbeddedAd(AdHolder adHolder, AdHost host) {
        // The cast throws ClassCastException for any other holder type. The catch turns that, or
        // any error while building or showing the view, into a false return.
        try {
            NativeAdData builder = (NativeAdData) adHolder;
            NativeTextAdView closeOverLay = new NativeTextAdView(SdkManager.shared().getApplication(), builder);
            show(adHolder.getADParam(), host, closeOverLay);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    //展示原生消息公告
    private void show(final AdItem paramsBean, AdHost host, AdViewCallback messageView) {
        // Runs when the view closes. For a real id, both maps drop their entry; for id -1 the view
        // has no slot, so only the splash field is cleared.
        messageView.setListener(new CloseListener() {
            @Override
            public void onClose() {
                if (paramsBean.getAdId() != -1) {
                    removeBaseNativeView(paramsBean.getAdId());
                    removeNativeData(paramsBean.getAdId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // The view is registered before show is called. If the view closes during show, the
        // listener then removes an entry that already exists, rather than one being added after
        // the close.
        putBaseNativeView(paramsBean.getAdId(), messageView);
        // With no host, the listener that AdManager2 creates for this ad item is passed to the
        // view instead.
        if (host != null) {
            messageView.show(host);
        } else {
            messageView.show(AdManager2.getManager().createAdListener(paramsBean));
        }
    }

    /**
     * 根据广告id是否存在关闭浮窗
     */
    public boolean closeEmbeddedAd(AdItem paramsBean) {
        // Acts only on ads AdManager2 still finds by id. The stored item copies the incoming
        // fields through updateFrom, then the view registered under that id, if any, is closed.
        // The result is false in every case.
        AdItem innerParamsBean = AdManager2.getManager().findAdParamById(paramsBean.getAdId());
        if (innerParamsBean != null) {
            innerParamsBean.updateFrom(paramsBean);
            AdViewCallback view = nativeViewArray.get(paramsBean.getAdId());
            if (view != null) {
                view.close();
            }
        }
        return false;
    }

    /**
     * 关闭复制浮窗广告
     */
    public void closeNativeAD(String adName) {
        try {
            // Scans the data map in key order and closes only the first ad whose name matches and
            // that also has a shown view; later matches stay open. Any exception is logged and not
            // rethrown.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdItem innerParamsBean = nativeDataArray.valueAt(i).getADParam();
                Logger.debugWithStack(StringDecoder.decodeString(new byte[] {}, 50), StringDecoder2.decode(new byte[] {}, 62) + innerParamsBean.getAdName());
                if (TextUtils.equals(innerParamsBean.getAdName(), adName) && nativeViewArray.get(innerParamsBean.getAdId()) != null) {
                    Logger.log(StringDecoder2.decode(new byte[] {}, 233), StringDecoder2.decode(new byte[] {}, 234) + innerParamsBean.getAdId());
                    closeNativeAdById(innerParamsBean.getAdId());
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[] {}, 149), StringDecoder2.decode(new byte[] {}, 38), e);
        }
    }

    //更加id关闭浮窗广告
    public void closeNativeAdById(int id) {
        // Negative ids, and ids with no registered view, do nothing. The close listener set in
        // show handles the removal.
        AdViewCallback baseMessageView = getBaseNativeViewById(id);
        if (baseMessageView != null)
            baseMessageView.close();
    }

    /**
     * Maps the open type, compared against decoded constants, to a view class, with the sub type
     * choosing among variants. The splash-activity type returns null because it starts an activity
     * instead of building a view.
     */
    private AdViewCallback getMsgViewByOpentype(Context context, AdItem params, NativeAdData data) {
        AdViewCallback view = null;
        String openType = params.getOpenType();
        int subType = params.getSubType();
        if (openType.equals(StringDecoder2.decode(new byte[] {}, 168))) {
            view = new NativeAdView(context, data);
        } else if (openType.equals(StringDecoder.decodeString(new byte[] {}, 169))) {
            view = new NativeCloseOverlay(context, data);
        } else if (openType.equals(StringDecoder2.decode(new byte[] {}, 198))) {
            // Sub type 27 parses a list of ad items from an extra. A non-empty string holding
            // exactly two items gives SplitAdOverlay, fewer than two gives BannerPopupView, and
            // more leaves the view null.
            if (subType == 27) {
                //打开分裂类型广告
                String paramsStr = params.getExtra(StringDecoder2.decode(new byte[] {}, 0));
                List<AdItem> splitParamsBeans = AdManager2.getManager().parseAdParams(paramsStr);
                if (!TextUtils.isEmpty(paramsStr) && splitParamsBeans.size() == 2) {
                    view = new SplitAdOverlay(context, paramsStr);
                } else if (splitParamsBeans != null && splitParamsBeans.size() < 2) {
                    view = new BannerPopupView(context, data);
                }
            } else {
                // Sub types 16, 17 and 18 get PromoPopupView; every other sub type gets
                // BannerPopupView.
                switch (subType) {
                    case 16:
                    case 17:
                    case 18:
                        view = new PromoPopupView(context, data);
                        break;

                    default:
                        view = new BannerPopupView(context, data);
                        break;
                }
            }
        } else if (openType.equals(StringDecoder2.decode(new byte[] {}, 124))) {
            // For example, sub type 5 gives InterstitialAdView, 6, 7 or 8 give NativeGifAdView,
            // and anything else, such as 4 or 9, gives NativeAdView2.
            if (subType == 5)
                view = new InterstitialAdView(context, data);
            else if (subType > 5 && subType < 9)
                view = new NativeGifAdView(context, data);
            else
                view = new NativeAdView2(context, data);
        } else if (openType.equals(StringDecoder2.decode(new byte[] {}, 18))) {
            view = new SdkCore(context, data);
        } else if (openType.equals(StringDecoder2.decode(new byte[] {}, 211))) {
            Intent intent = new Intent(context, SplashAdActivity.class);
            intent.putExtra(StringDecoder2.decode(new byte[] {}, 100), params.getAdId());
            // The context passed in here is the Application, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return view;
    }

    private AdViewCallback getMsgViewByOpentype(Context context, List<AdItem> params, List<NativeAdData> datas) {
        AdViewCallback view = null;
        for (int i = 0; i < params.size(); i++) {
            String openType = params.get(i).getOpenType();
            if (!openType.equals(StringDecoder.decodeString(new byte[] {}, 150))) {
                return null;
            }
        }
        return view;
    }

    /**
     * Returns true once a view has been handed to show, whether now or delayed. It also returns
     * true when the first channel yields no view but the open type equals a decoded constant.
     * Otherwise it removes the stored data for the id and returns false.
     */
    public boolean dispatchNativeAd(final AdItem paramsBean, AdHost host) {
        Logger.debug(TAG, StringDecoder.decodeString(new byte[] {}, 214) + paramsBean.getAdId());
        String channel = paramsBean.getChannel();
        AdHolder builder = AdManager2.getManager().createAdView(paramsBean);
        Application application = SdkManager.shared().getApplication();
        // Casting null is allowed, so the null check below still catches a missing holder. A
        // holder of another type throws here instead.
        NativeAdData adData = (NativeAdData) builder;
        String displayMode = paramsBean.getDisplayMode();
        if (builder == null) {
            Logger.debug(TAG, StringDecoder2.decode(new byte[] {}, 137));
            return false;
        }
        AdViewCallback messageView = null;
        // The first channel goes through the open-type mapping, and the second always gets
        // SdkCore. The third uses the mapping for one open type and BannerPopupView for all
        // others. Any other channel records an event with the display mode and drops the data.
        if (channel.equals(StringDecoder.decodeString(new byte[] {}, 102))) {
            messageView = getMsgViewByOpentype(application, paramsBean, adData);
            if (messageView == null) {
                if (StringDecoder.decodeString(new byte[] {}, 14).equals(paramsBean.getOpenType()))
                    return true;
            }
        } else if (channel.equals(StringDecoder.decodeString(new byte[] {}, 70))) {
            messageView = new SdkCore(application, adData);
        } else if (channel.equals(StringDecoder.decodeString(new byte[] {}, 204))) {
            if (paramsBean.getOpenType().equals(StringDecoder2.decode(new byte[] {}, 199))) {
                messageView = getMsgViewByOpentype(application, paramsBean, adData);
            } else {
                // Copies one extra into the ad's info under another key before the banner is
                // built, and adds a second info entry after it is built.
                paramsBean.addInfo(StringDecoder2.decode(new byte[] {}, 124), paramsBean.getExtra(StringDecoder.decodeString(new byte[] {}, 81)));
                messageView = new BannerPopupView(application, adData);
                paramsBean.addInfo(StringDecoder2.decode(new byte[] {}, 249), StringDecoder2.decode(new byte[] {}, 19));
            }
        } else {
            paramsBean.recordEvent(StringDecoder.decodeString(new byte[] {}, 90), StringDecoder.decodeString(new byte[] {}, 15) + displayMode);
            Logger.debug(TAG, StringDecoder.decodeString(new byte[] {}, 192) + displayMode);
            removeNativeData(paramsBean.getAdId());
            return false;
        }
        // With no view, an event is recorded, the data is dropped and false is returned.
        if (messageView == null) {
            paramsBean.recordEvent(StringDecoder.decodeString(new byte[] {}, 191), StringDecoder.decodeString(new byte[] {}, 147));
            Logger.debug(TAG, StringDecoder2.decode(new byte[] {}, 37));
            removeNativeData(paramsBean.getAdId());
            return false;
        } else if (TextUtils.equals(paramsBean.getDisplayMode(), StringDecoder2.decode(new byte[] {}, 128))) {
            show(paramsBean, host, messageView);
        } else {
            // 延迟展示
            AdViewCallback finalMessageView = messageView;
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    show(paramsBean, host, finalMessageView);
                }
            }, 200L);
        }

        return true;
    }


    //回调
    public void eventCallBack(int id, int type, Object data) {
        AdViewCallback iMessageView = nativeViewArray.get(id);
        // Only type 1, a click, is handled, and it is forwarded to the view's onClick. Other types
        // do nothing.
        switch (type) {
            case 1:
                iMessageView.onClick();
                break;
        }
    }

    //移除数据
    public void removeNativeData(int id) {
        Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[] {}, 135));
        // SparseArray.get returns null for an absent key, so a missing id is only logged. For a
        // present id, the size is logged before and after the removal.
        if (nativeDataArray.get(id) != null) {
            Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[] {}, 139) + id + StringDecoder2.decode(new byte[] {}, 204) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[] {}, 108) + nativeDataArray.size());
        } else {
            Logger.debugWithStack(TAG, StringDecoder2.decode(new byte[] {}, 80) + id);
        }

    }

    //移除view
    public void removeBaseNativeView(int id) {
        // Negative ids, including a splash's -1, are never stored, so there is nothing to remove.
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    //获取数据
    public Object getNativeDataById(int id) {
        if (id >= 0)
            return nativeDataArray.get(id);
        else return null;
    }

    //存放数据
    public void putNativeData(int id, Object data) {
        // The first put wins: an existing entry for the id is kept and the new data is ignored.
        // data must be an AdHolder, or the cast throws.
        if (id >= 0 && nativeDataArray.get(id) == null)
            nativeDataArray.put(id, (AdHolder) data);
    }

    //获取显示的Nativeview
    public AdViewCallback getBaseNativeViewById(int id) {
        if (id >= 0) return nativeViewArray.get(id);
        else return null;
    }

    //存放显示的view
    public void putBaseNativeView(int id, AdViewCallback view) {
        // Unlike putNativeData, this replaces any existing view for the id.
        if (id >= 0) {
            nativeViewArray.put(id, view);
        }
    }

    /**
     * 确保当前只有一个开屏Nativead展示
     */
    public void showNatSplash(AdHolder builder) {
        // Closing the old splash view fires its close listener, and if its ad id is -1 that nulls
        // the field. The field is reassigned to the new SdkCore right after, which show then opens
        // with a listener created for this ad.
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdItem paramsBean = builder.getADParam();
        nativeSplashView = new SdkCore(SdkManager.shared().getApplication(), (NativeAdData) builder);
        show(paramsBean, AdManager2.getManager().createAdListener(paramsBean), nativeSplashView);
    }
}
