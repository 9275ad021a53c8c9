/*
 * Loads one native express ad through the ByteDance open ad SDK, renders it, and turns its
 * callbacks into unified listener events, result notifications and reports. loadAd checks state,
 * builds an AdSlot from the video policy, an optional bid token and the accepted width, then sends
 * the request and a request report. When the ad arrives, it is stored, gets the interaction
 * listener and dislike callback, and is rendered. Render success or failure calls notifyResult and
 * sends a load-result report. Show and click events are forwarded and reported. The ready flag,
 * set by loadBidAd, goes with each report and gates getPrice.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.message.ErrorMessages;
import com.vivo.mobilead.unified.base.view.adinfo.NativeExpressAdView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdSdkHelper;
import com.vivo.mobilead.util.NetworkUtil;

import java.util.List;

import app.text.decode.StringDecoder;

public class ToutiaoNativeExpressAd extends BaseNativeExpressAd {

    private TTNativeExpressAd ttExpressAd;

    /**
     * Each callback here forwards only when both listener and expressView are non-null.
     * expressView is filled by createExpressView, so events that arrive before it runs reach no
     * listener.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdDismiss() {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }

        @Override
        public void onAdClicked(View view, int i) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }

            // The click is reported and recorded against adItem even when there is no listener,
            // using the ids held in adSlotInfo.
            String adfrom = String.valueOf(BaseParser.AdSource.TOUTIAO);
            String adId = adSlotInfo.adId;
            String token = adSlotInfo.token;
            String positionId = adSlotInfo.positionId;
            AdReportUtil.reportClick(StringDecoder.decode(new byte[]{}, 74), adfrom, adId, token, positionId, 0, false, ready);
            AdReportUtil.reportEvent(adItem, AdConstants.AdMaterial.CLICK, null);
        }

        @Override
        public void onAdShow(View view, int i) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }

            // Time reported for the show, measured from showStartTime. For example, a start of
            // 1000 and a current time of 1450 report 450 ms.
            long elapsed = System.currentTimeMillis() - showStartTime;
            String adfrom = String.valueOf(BaseParser.AdSource.TOUTIAO);
            String adId = adSlotInfo.adId;
            String token = adSlotInfo.token;
            String positionId = adSlotInfo.positionId;
            AdReportUtil.reportShow(StringDecoder.decode(new byte[]{}, 71), adfrom, adId, token, positionId, elapsed, 0, ready);
            AdReportUtil.reportEvent(adItem, AdConstants.AdMaterial.SHOW, null);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            AdErrorBuilder error = new AdErrorBuilder()
                    .setSource(BaseParser.AdSource.TOUTIAO)
                    .setCode(ErrorMessages.convertErrorCode(code))
                    .setMessage(msg)
                    .setSuccess(false);
            // The failure is sent first with the SDK code converted through ErrorMessages, then
            // the ad is destroyed.
            notifyResult(error);

            if(ttExpressAd != null){
                ttExpressAd.destroy();
            }

            String positionId = adSlotInfo.positionId;
            String token = adSlotInfo.token;
            String adId = adSlotInfo.adId;
            int adSource = BaseParser.AdSource.TOUTIAO;
            // The seventh argument is 2 here for a failed render, against 1 in onRenderSuccess.
            // The raw SDK code and message are reported, not the converted code.
            AdReportUtil.reportLoadResult(positionId, token, StringDecoder.decode(new byte[]{}, 250), adId, 0, 1, 2, code, msg, adSource, ready);
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            AdErrorBuilder error = new AdErrorBuilder()
                    .setSource(BaseParser.AdSource.TOUTIAO)
                    .setSuccess(true);
            notifyResult(error);

            String positionId = adSlotInfo.positionId;
            String token = adSlotInfo.token;
            String adId = adSlotInfo.adId;
            int adSource = BaseParser.AdSource.TOUTIAO;

            // On success the report carries -10000 and an empty message in the slots where a
            // failure puts the SDK code and message.
            AdReportUtil.reportLoadResult(positionId, token, StringDecoder.decode(new byte[]{}, 4), adId, 0, 1, 1, -10000, "", adSource, ready);
        }
    };


    public ToutiaoNativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void createExpressView() {
        // This wraps ttExpressAd, which stays null until onNativeExpressAdLoad stores the loaded
        // ad, so it needs a completed load.
        expressView = new NativeExpressAdView(context, ttExpressAd, adSlotInfo.adId, adSlotInfo.token, adSlotInfo.positionId, this);
    }

    @Override
    public void loadBidAd(AdItem2 item, long value) {
        // A null item or missing bid info fails at once with 402114 and leaves ready and adItem
        // unchanged.
        if (item == null || item.getBidInfo() == null) {
            AdErrorBuilder error = new AdErrorBuilder()
                    .setSource(BaseParser.AdSource.TOUTIAO)
                    .setMessage(StringDecoder.decode(new byte[]{}, 200))
                    .setCode(402114)
                    .setSuccess(false);
            notifyResult(error);
            return;
        }
        try {
            // ready and adItem are set before loadAd, so every report from this load carries
            // ready=true. If loadAd throws, the failure is notified but ready stays true.
            ready = true;
            adItem = item;
            loadAd(adItem.getBidInfo().getToken());
        } catch (Exception e) {
            AdErrorBuilder error = new AdErrorBuilder()
                    .setSource(BaseParser.AdSource.TOUTIAO)
                    .setMessage(StringDecoder.decode(new byte[]{}, 182))
                    .setCode(402114)
                    .setSuccess(false);
            notifyResult(error);
        }
    }

    public void loadAd(String bid) {
        // Both precondition failures use code 402114 and return before any request or request
        // report.
        if (!AdSdkHelper.isInitialized() || context == null) {
            AdErrorBuilder error = new AdErrorBuilder()
                    .setSource(BaseParser.AdSource.TOUTIAO)
                    .setCode(402114)
                    .setMessage(StringDecoder.decode(new byte[]{}, 246))
                    .setSuccess(false);
            notifyResult(error);
            return;
        }
        if (adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            AdErrorBuilder error = new AdErrorBuilder()
                    .setSource(BaseParser.AdSource.TOUTIAO)
                    .setCode(402114)
                    .setMessage(StringDecoder.decode(new byte[]{}, 246))
                    .setSuccess(false);
            notifyResult(error);
            return;
        }
        // Policy 0 autoplays only when the network type equals 100. Policy 1 always autoplays. Any
        // other value leaves autoplay off.
        int videoPolicy = adParams.getVideoPolicy();
        boolean isAutoPlay = false;
        if (videoPolicy == 0) {
            int i = NetworkUtil.getNetworkType(context);
            if (i == 100) {
                isAutoPlay = true;
            }
        } else if (videoPolicy == 1) {
            isAutoPlay = true;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setIsAutoPlay(isAutoPlay)
                .setAdCount(1);

        // A bid token is added only when it is non-empty. load() passes null, so a plain load
        // sends no bid.
        if (!TextUtils.isEmpty(bid))
            builder.withBid(bid);

        // The accepted size is set only when getExpressWidth gives a positive width. Height 0 is
        // passed with it.
        int expectedWidth = adParams.getNativeExpressWidth();
        int codeWidth = getExpressWidth(context, expectedWidth);
        if (codeWidth > 0) {
            builder.setExpressViewAcceptedSize(codeWidth, 0);
        }

        // The request runs asynchronously through a fresh TTAdNative, and its result comes back
        // through the listener below.
        AdSdkHelper.getAdManager().createAdNative(context).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdErrorBuilder error = new AdErrorBuilder()
                        .setSource(BaseParser.AdSource.TOUTIAO)
                        .setCode(ErrorMessages.convertErrorCode(code))
                        .setMessage(msg)
                        .setSuccess(false);
                notifyResult(error);

                String positionId = adSlotInfo.positionId;
                String token = adSlotInfo.token;
                String adId = adSlotInfo.adId;
                int adSource = BaseParser.AdSource.TOUTIAO;

                AdReportUtil.reportLoadResult(positionId, token, StringDecoder.decode(new byte[]{}, 244), adId, 0, 1, 2, code, msg, adSource, ready);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null list, an empty list or a null first entry is treated as no fill and
                // reported with code 402114.
                if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
                    AdErrorBuilder error = new AdErrorBuilder()
                            .setSource(BaseParser.AdSource.TOUTIAO)
                            .setCode(402114)
                            .setMessage(StringDecoder.decode(new byte[]{}, 231))
                            .setSuccess(false);
                    notifyResult(error);

                    String positionId = adSlotInfo.positionId;
                    String token = adSlotInfo.token;
                    String adId = adSlotInfo.adId;
                    int adSource = BaseParser.AdSource.TOUTIAO;
                    AdReportUtil.reportLoadResult(positionId, token, StringDecoder.decode(new byte[]{}, 93), adId, 0, 1, 2, 402114,
                            StringDecoder.decode(new byte[]{}, 184), adSource, ready);
                    return;
                }
                // The slot asks for one ad, so only the first entry is used.
                ttExpressAd = ads.get(0);
                // The interaction listener and dislike callback are attached before render() so
                // that the render result reaches interactionListener.
                ttExpressAd.setExpressInteractionListener(interactionListener);
                setDislikeCallback(ttExpressAd);
                ttExpressAd.render();
            }
        });


        // The request report is sent once the request has been issued, whatever its later outcome.
        String positionId = adSlotInfo.positionId;
        String token = adSlotInfo.token;
        int adSource = BaseParser.AdSource.TOUTIAO;
        AdReportUtil.reportRequest(positionId, token, StringDecoder.decode(new byte[]{}, 187), 1, 0, 1, adSource, 1, ready);
    }

    @Override
    public void load() {
        loadAd(null);
    }


    @Override
    public int getPrice() {
        // Without a bid load this always returns -3001. Otherwise the base class gives the price.
        if (!ready) {
            return -3001;
        }
        return super.getPrice();
    }

    /**
     * The dislike callback is registered only when the context is an Activity, since the SDK call
     * takes an Activity.
     */
    private void setDislikeCallback(TTNativeExpressAd ad) {
        if (ad == null || context == null) {
            return;
        }
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String s, boolean b) {
                    // Picking a dislike reason closes the ad through onAdClose. Cancel and show do
                    // nothing, and here expressView is not checked for null.
                    if (listener != null) {
                        ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
                    }
                }
            });
        }
    }
}
