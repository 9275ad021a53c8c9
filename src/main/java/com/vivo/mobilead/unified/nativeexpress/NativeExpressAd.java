/*
 * Requests and shows a native express ad through a DeviceIdSource and passes each load, render,
 * exposure, click and close event on to the base class and to AdReportUtil. load() and loadBidAd()
 * both go through loadAdWithToken, which checks the parameters, sets the layout size and config,
 * and attaches the shared listener. When the ad loads, the listener keeps the first player in
 * nativeAd and renders it, and createExpressView later wraps that player in a
 * NativeExpressVideoView. State shared across calls is nativeAd, adItem, bidding, slotInfo and
 * expressView. loadBidAd must set bidding before loading so that later reports and getPrice see
 * it.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.config.type.AdTypes;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.message.ErrorMessages;
import com.vivo.mobilead.unified.base.view.adinfo.NativeExpressVideoView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdSlotInfo;

import java.util.List;

import vendor.adsdk.core.ads.nativead.DeviceIdSource;
import vendor.adsdk.core.ads.nativead.LayoutSize;
import adsdk.media.player.core.video.VideoPlayer;
import vendor.adsdk.core.ads.options.ReportConfig;
import adsdk.media.player.model.error.VideoError;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class NativeExpressAd extends BaseNativeExpressAd {

    /**
     * Stays null until onADLoaded receives a list whose first element is not null;
     * createExpressView reads it afterwards.
     */
    private VideoPlayer nativeAd;

    public NativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Every DeviceIdSource built in loadAdWithToken gets this listener; each load or render
     * outcome calls notifyResult and reports with the bidding flag as it is when the callback
     * runs.
     */
    private DeviceIdSource.AdListener listener = new DeviceIdSource.AdListener() {
        @Override
        public void onRenderSuccess(VideoPlayer player) {
            AdErrorBuilder builder = new AdErrorBuilder().setAdType(AdTypes.NATIVE_EXPRESS).setSuccess(true);
            notifyResult(builder);
            // 上报渲染成功
            AdReportUtil.reportLoadResult(slotInfo.positionId, slotInfo.requestId,
                    StringDecoder.decodeString(new byte[]{}, 7), slotInfo.mediaId, 0, 1, 1,
                    -10000, "", AdTypes.NATIVE_EXPRESS,
                    bidding);
        }

        @Override
        public void onRenderFail(VideoPlayer player) {
            AdErrorBuilder builder = new AdErrorBuilder().setMessage(StringDecoder.decodeString(new byte[]{}, 19))
                    .setCode(402116).setSuccess(false).setAdType(AdTypes.NATIVE_EXPRESS);
            notifyResult(builder);
            // The callback may pass no player, so destroy is called only when one is given.
            if (player != null) {
                player.destroy();
            }
            // 上报渲染失败
            AdReportUtil.reportLoadResult(slotInfo.positionId, slotInfo.requestId, StringDecoder.decodeString(new byte[]{}, 131),
                    slotInfo.mediaId, 0, 1, 2, 402116, StringDecoder2.decode(new byte[]{}, 202), AdTypes.NATIVE_EXPRESS,
                    bidding);
        }

        @Override
        public void onADLeftApplication(VideoPlayer player) {

        }

        @Override
        public void onADLoaded(List<VideoPlayer> list) {
            // Only the first player is kept and the rest of the list is ignored; a null list, an
            // empty list or a null first element counts as no ad and fails with code 402116.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                nativeAd = list.get(0);
                nativeAd.render();
            } else {
                AdErrorBuilder builder = new AdErrorBuilder().setMessage(
                        StringDecoder.decodeString(new byte[]{}, 160))
                        .setCode(402116).setSuccess(false).setAdType(AdTypes.NATIVE_EXPRESS);
                notifyResult(builder);
                // 上报没有广告
                AdReportUtil.reportLoadResult(slotInfo.positionId, slotInfo.requestId,
                        StringDecoder2.decode(new byte[]{}, 40), slotInfo.mediaId, 0, 1, 2,
                        402116, StringDecoder.decodeString(new byte[]{}, 107),
                        AdTypes.NATIVE_EXPRESS, bidding);
            }

        }

        @Override
        public void onNoAD(VideoError error) {
            // The defaults -1 and the literal shown are used when no error object arrives; the
            // report gets the raw code, while notifyResult gets the code converted by
            // ErrorMessages.convertCode.
            int code = -1;
            String msg = "";
            if (error != null) {
                code = error.getErrorCode();
                msg = error.getErrorMsg();
            }
            AdErrorBuilder builder = new AdErrorBuilder().setMessage(msg)
                    .setCode(ErrorMessages.convertCode(code)).setSuccess(false).setAdType(AdTypes.NATIVE_EXPRESS);
            notifyResult(builder);
            // 上报没有广告
            AdReportUtil.reportLoadResult(slotInfo.positionId, slotInfo.requestId, StringDecoder.decodeString(new byte[]{}, 199),
                    slotInfo.mediaId, 0, 1, 2, code, msg, AdTypes.NATIVE_EXPRESS, bidding);

        }

        @Override
        public void onADExposure(VideoPlayer player) {
            // The event is passed on only when the base listener is set and createExpressView has
            // built expressView; the cast requires that listener to be a
            // UnifiedVivoNativeExpressAdListener.
            if (NativeExpressAd.super.listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.super.listener).onAdShow(expressView);
            }
            // Time from the base exposureStartTime to now; a start at 1000 ms and an exposure at
            // 3500 ms report 2500.
            long duration = System.currentTimeMillis() - exposureStartTime;
            AdReportUtil.reportExposure(StringDecoder.decodeString(new byte[]{}, 168),
                    String.valueOf(AdTypes.NATIVE_EXPRESS),
                    slotInfo.mediaId, slotInfo.requestId,
                    slotInfo.positionId, duration, 0, bidding);
            // In this class, only loadBidAd assigns adItem.
            AdReportUtil.reportEvent(adItem, AdConstants.AdMaterial.EXPOSURE,
                    null);
        }

        @Override
        public void onADClicked(VideoPlayer player) {
            if (NativeExpressAd.super.listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.super.listener).onAdClick(expressView);
            }
            AdReportUtil.reportClick(StringDecoder2.decode(new byte[]{}, 8),
                    String.valueOf(AdTypes.NATIVE_EXPRESS),
                    slotInfo.mediaId, slotInfo.requestId, slotInfo.positionId, 0, false,
                    bidding);
            AdReportUtil.reportEvent(adItem, AdConstants.AdMaterial.CLICK,
                    null);
        }

        @Override
        public void onADClosed(VideoPlayer player) {
            if (NativeExpressAd.super.listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) NativeExpressAd.super.listener).onAdClose(expressView);
            }
        }
    };

    @Override
    public int getPrice() {
        // Without bidding the fixed value -3002 is returned in place of the base price; only
        // loadBidAd sets bidding to true here.
        if (!bidding) {
            return -3002;
        }
        return super.getPrice();
    }

    @Override
    public void createExpressView() {
        // With no loaded player no view is built, and expressView keeps its earlier value.
        if (nativeAd != null) {
            AdSlotInfo info = this.slotInfo;
            expressView = new NativeExpressVideoView(context, nativeAd, info.mediaId, info.requestId, info.positionId, this);
        }
    }

    public void loadAdWithToken(String token) {
        // A missing context, missing params or empty position id fails at once with code 402116
        // and reports no request.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyResult(new AdErrorBuilder().setAdType(AdTypes.NATIVE_EXPRESS)
                    .setCode(402116).setMessage(StringDecoder2.decode(new byte[]{}, 59))
                    .setSuccess(false));
            return;
        }
        // If the converted width is zero or less, the ad fills the parent's width; the height
        // always wraps its content.
        int w = dp2px(context, adParams.getNativeExpressWidth());
        LayoutSize size = new LayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (w > 0) {
            size = new LayoutSize(w, LayoutParams.WRAP_CONTENT);
        }
        DeviceIdSource source;
        // A token selects the token constructor used for bidding; load() passes null, so it takes
        // the plain constructor.
        if (!TextUtils.isEmpty(token)) {
            source = new DeviceIdSource(context, size, adParams.getPositionId(),
                    listener, token);
        } else {
            source = new DeviceIdSource(context, size, adParams.getPositionId(),
                    listener);
        }
        // Autoplay and mute are fixed on; only the video policy comes from the params.
        ReportConfig config = new ReportConfig.Builder()
                .setAutoPlayEnabled(true)
                .setVideoPolicy(adParams.getVideoPolicy())
                .setMuted(true)
                .build();
        source.setConfig(config);
        source.setLoadType(1);
        AdReportUtil.reportRequest(slotInfo.positionId, slotInfo.requestId, StringDecoder2.decode(new byte[]{}, 226),
                1, 0, 1, AdTypes.NATIVE_EXPRESS, 1, bidding);
    }

    @Override
    public void load() {
        // The null token makes loadAdWithToken build a source without a token.
        loadAdWithToken((String) null);
    }

    @Override
    public void loadBidAd(AdItem2 adItem, long startTime) {
        // The token is read from the bid info, so both the item and its bid info must be present.
        if (adItem == null || adItem.getBidInfo() == null) {
            notifyResult(new AdErrorBuilder().setMessage(
                    StringDecoder2.decode(new byte[]{}, 105))
                    .setCode(402116).setSuccess(false).setAdType(AdTypes.NATIVE_EXPRESS));
            return;
        }
        try {
            // Both are set before loading so that callbacks and getPrice treat the ad as bidding;
            // they stay set even if the load throws.
            bidding = true;
            this.adItem = adItem;
            loadAdWithToken(adItem.getBidInfo().getToken());
        } catch (Exception e) {
            AdErrorBuilder builder = new AdErrorBuilder().setMessage(
                    StringDecoder.decodeString(new byte[]{}, 35))
                    .setCode(402116).setSuccess(false).setAdType(AdTypes.NATIVE_EXPRESS);
            notifyResult(builder);
        }
    }

}
