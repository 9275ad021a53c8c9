/*
 * Wraps a NativeExpressAdLoader: it starts loads and bid requests on the loader and passes the
 * loader's events and results back to the caller. The loader gets an internal listener and a
 * result callback. Loader results go to notifyResult. A view the loader reports as ready is kept
 * in expressView, and click, show, close and failure events go on to the caller's listener. load()
 * checks the SDK, context and position id before it starts the loader.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.callback.ResultCallback;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorBuilder;

import app.text.decode.StringDecoder;

public class DefaultNativeExpressAd extends BaseNativeExpressAd {

    private final NativeExpressAdLoader adLoader;

    public DefaultNativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
        // Field initializers run after super() but before the constructor body, so adListener is
        // already assigned when it is handed to the loader here.
        adLoader = new NativeExpressAdLoader(this.context, this.adParams, adListener);
        adLoader.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(AdErrorBuilder error) {
                notifyResult(error);
            }
        });
    }


    /**
     * onAdReady only stores the view and does not forward it. Each forwarding callback casts
     * listener, so any listener set on this ad must be a UnifiedVivoNativeExpressAdListener.
     */
    private UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView expressView) {
            DefaultNativeExpressAd.this.expressView = expressView;
        }

        @Override
        public void onAdClick(VivoNativeExpressView expressView) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView expressView) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView expressView) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdFailed(error);
            }
        }
    };

    @Override
    public void loadBidAd(@NonNull AdItem2 item, long value) {
        adLoader.loadBidAd(item, value);
    }

    @Override
    public void reportPrice(long price) {
        adLoader.reportPrice(price);
    }

    @Override
    public void reportBidResult(String result) {
        adLoader.reportBidResult(result);
    }

    @Override
    public void load() {
        // An uninitialized SDK manager or a null context fails with code 40218 and returns before
        // the loader is touched.
        if (!AdManager2.getInstance().isInitialized() || context == null) {
            AdErrorBuilder error = new AdErrorBuilder()
                    .setSource(BaseParser.AdSource.SELF)
                    .setCode(40218)
                    .setMessage(StringDecoder.decode(new byte[]{}, 118))
                    .setSuccess(false);
            notifyResult(error);
            return;
        }

        // A missing AdParams or an empty position id gives the same 40218 failure as the check
        // above. Only when both checks pass does the loader start.
        if (adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            AdErrorBuilder error = new AdErrorBuilder()
                    .setSource(BaseParser.AdSource.SELF)
                    .setCode(40218)
                    .setMessage(StringDecoder.decode(new byte[]{}, 118))
                    .setSuccess(false);
            notifyResult(error);
            return;
        }
        adLoader.load();
    }
}
