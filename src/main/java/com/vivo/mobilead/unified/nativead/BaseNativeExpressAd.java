/*
 * Base for native express ads from one source. The constructor copies the position id into the
 * slot info, and subclasses load, then call notifyResult. notifyResult builds the express view and
 * reports ready or failure to the listener. The bidding methods read the price from the ad item
 * and report bid values through the reporting utility.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdSlotInfo;

/**
 * A native express ad from one source: it loads ({@link #load()}, or {@link #loadBidAd} with a won bid),
 * makes its express view when the source has rendered it, and tells the app's listener.
 */
public abstract class BaseNativeExpressAd implements IBidding {
    protected Context context;
    protected AdParams adParams;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;
    protected AdItem2 adItem;
    protected boolean ready;
    protected boolean bidding;
    protected long showStartTime;
    protected long exposureStartTime;
    protected final AdSlotInfo adSlotInfo = new AdSlotInfo();
    /**
     * The same object as adSlotInfo under a second name, so a change through one shows through the
     * other.
     */
    protected final AdSlotInfo slotInfo = adSlotInfo;

    public BaseNativeExpressAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        if (adParams != null) {
            adSlotInfo.positionId = adParams.getPositionId();
        }
    }

    public void setAdListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public abstract void load();

    public abstract void loadBidAd(AdItem2 item, long value);

    /** Makes the express view from the rendered ad; a source whose loader hands the view over needs none. */
    public void createExpressView() {
    }

    /** Hands the load's outcome to the listener: the express view when it succeeded, else the error. */
    protected void notifyResult(AdErrorBuilder result) {
        if (result.isSuccess()) {
            // Subclasses that build their view here override this; others set expressView before
            // notifyResult.
            createExpressView();
            if (expressView != null) {
                // Both start times come from one clock reading, so they are equal at ready.
                showStartTime = exposureStartTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdReady(expressView);
                }
                return;
            }
        }
        // Reached on failure, and also on success with no express view; in that case the error
        // carries the success result's code and message.
        if (listener != null) {
            listener.onAdFailed(new VivoAdError(result.getCode(), result.getMessage()));
        }
    }

    @Override
    public int getPrice() {
        if (adItem == null || adItem.getBidInfo() == null) {
            // -1 means no price: there is no ad item or no bid info.
            return -1;
        }
        return adItem.getBidInfo().getPrice();
    }

    @Override
    public void reportPrice(long price) {
        AdReportUtil.reportBid(adItem, String.valueOf(price));
    }

    @Override
    public void reportBidResult(String result) {
        AdReportUtil.reportBid(adItem, result);
    }

    protected int dp2px(Context context, int dp) {
        // Example: 100 dp at density 2.75 gives 275 px; the value is rounded, not truncated.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The express view's width in pixels for a width asked in dp (0 or less: none asked). */
    protected int getExpressWidth(Context context, int dp) {
        // Example: 360 dp at density 3 gives 1080 px; 0 or -1 gives 0.
        return dp > 0 ? dp2px(context, dp) : 0;
    }
}
