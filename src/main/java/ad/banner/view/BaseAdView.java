/*
 * Abstract base for a banner ad view that holds one native ad's data and its controller and leaves
 * building and rendering the content to subclasses. The constructor stores the data. Only when the
 * data carries a controller does it fill the alias fields and call initView. show renders only
 * when a controller exists and the view has no parent yet. A click schedules a delayed close of
 * the native ad by its id. close runs release(1), which stops the animation, detaches the views
 * and drops the bitmap, then notifies the listener and controller and clears every ad reference.
 */
package ad.banner.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.NativeDispatchProxy;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import core.ui.ViewUtil;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public abstract class BaseAdView extends FrameLayout implements AdViewCallback {

    public AnimatorSet animator;

    /**
     * Set by the constructor even when the data has no controller; a full release destroys it.
     */
    public NativeAdData adHost;
    /**
     * Null when the data has no params; show then does nothing and release skips the close
     * notifications.
     */
    public AdItem adController;
    /** The names some views use for adController and adHost. */
    public AdItem config;
    public NativeAdData adData;

    public List<AdItem> plugins;
    public NativeViewBinder.Builder adConfig;
    public List<NativeAdData> trackers;
    /**
     * Views that subclasses collect; release empties the list after removing the children.
     */
    public List<View> views = new ArrayList<>();
    public Bitmap bitmap;
    public boolean loaded;

    /**
     * 广告close监听
     */
    public CloseListener listener;

    public BaseAdView(@NonNull Context context, NativeAdData data) {
        this(context, null, data);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData data) {
        this(context, attrs, 0, data);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData data) {
        super(context, attrs, defStyleAttr);
        // Assigned before the null check, so data without params is still kept while the alias
        // fields stay null.
        adHost = data;
        if (data == null || data.getADParam() == null)
            return;
        adData = adHost = data;
        config = adController = data.getADParam();
        // Runs before the subclass's own field initializers, so subclass fields are not yet set
        // inside initView.
        initView();
    }

    /* 几个生命周期的调用   初始化  显示   释放 */

    public abstract void initView();

    public abstract boolean isReady();

    @Override
    public void show(final AdHost adInfo) {
        /*
        * 广告展示   需要先做一个非空的判断
        * */
        if (null == adController) {
            // Without a controller there is nothing to render, so the call is only logged.
            Logger.log(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decodeString(new byte[]{}, 140));
            return;
        }
        // 已经被添加到父布局时不再重复展示
        if (null != getParent()) {
            // A view that already has a parent counts as shown, so a second show is logged and
            // reported as an error instead of rendered.
            Logger.log(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 69) + this);
            adController.reportError(StringDecoder.decodeString(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 81), "", "");
            return;
        }
        render(adInfo);
    }

    public abstract void setBitmap(Bitmap bitmapRoot);

    public abstract void render(AdHost adInfo);

    public abstract void setConfig(NativeViewBinder adRendererBuilder);

    public abstract String getAdType();

    public abstract void onShow(AdHost adInfo);

    public abstract void attachView(View view);

    public abstract void trackEvent(AdHost adInfo, String event);

    @Override
    public void close() {
        // Type 1 is the only value that makes release notify the listener and controller and clear
        // the references.
        release(1);
    }

    @Override
    public void onClick() {
        // Runs after 500 ms and reads adController at run time, so a release in the meantime skips
        // the close; the posted task catches and logs any Throwable.
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != adController) {
                        NativeDispatchProxy.getInstance().closeNativeAdById(adController.getAdId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 16) + e);
                }
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * Types other than 1 only cancel the animation, detach the views and drop the bitmap. Each
     * stage has its own try, so a failure in one stage still lets the later stages run.
     */
    public void release(int type) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decodeString(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 155), e);
        }
        try {
            removeAllViews();
            ViewUtil.removeFromParent(this);
            views.clear();

        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 16), e);
        }

        // Only the reference is dropped; the bitmap itself is not recycled here.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap = null;
        }

        if (type == 1) {
            try {
                if (null != listener) {
                    // The listener is called before the controller work, so it still runs if those
                    // calls throw.
                    listener.onClose();
                }
                if (adController != null) {
                    // With a real id the controller is told directly; with -1, three close events
                    // (log, track, report) are sent with its tracking params instead.
                    if (adController.getAdId() != -1) {
                        adController.notifyClosed();
                    } else {

                        AdItem.trackEvent(adController.getTrackingData(StringDecoder.decodeString(new byte[]{}, 149)), AdItem.AdLogTags.CLOSE_LOG, adController.getTrackingParams());
                        AdItem.trackEvent(adController.getTrackingData(StringDecoder2.decode(new byte[]{}, 87)), AdItem.AdLogTags.CLOSE_TRACK, adController.getTrackingParams());
                        AdItem.trackEvent(adController.getTrackingData(StringDecoder2.decode(new byte[]{}, 160)), AdItem.AdLogTags.CLOSE_REPORT, adController.getTrackingParams());
                    }
                    adController.release();
                }
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 13), e);
            }
            // A separate try, so the data is still destroyed and the references cleared if the
            // controller calls threw.
            try {
                if (adHost != null) {
                    adHost.destory();
                    adHost = null;
                }
                adConfig = null;
                // Both aliases are cleared together so that they never point at different
                // controllers.
                adController = config = null;
                adData = null;
                listener = null;
            } catch (Exception e) {
                Logger.error(StringDecoder.decodeString(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 99), e);
            }
        }
    }
}
