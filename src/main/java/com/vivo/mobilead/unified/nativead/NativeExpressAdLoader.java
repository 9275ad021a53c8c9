/*
 * Fetches one native express ad and builds its view, either by running an ad-list request on a
 * background executor or by taking a won bid's ad. The request's outcomes come back through
 * callbacks posted to the main thread, where render or fail runs. render stores the ad for the
 * later bid reports and wires a title, a button and a close mark into the view. It then tells the
 * listener the view is ready and the result callback that the load succeeded. fail only reaches
 * the result callback, so setResultCallback must be called before load or loadBidAd for either
 * outcome to be seen.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.callback.ResultCallback;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.request.AdListListener;
import com.vivo.mobilead.request.AdListTask;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.ConditionalTouchClickView;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.TaskExecutor;

import java.util.List;

import app.assets.loader.HandlerUtils;

/**
 * Loads a native express ad from the SDK's own ad server (or takes a won bid's ad) and renders it into a
 * {@link VivoNativeExpressView}: the ad's title, its action button and a close mark. It tells the listener
 * when the view is ready, shown (on screen), clicked (the view or its button) and closed, and the result
 * callback how the load ended.
 */
public class NativeExpressAdLoader {
    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener listener;
    /**
     * Null until setResultCallback is called; while null, both success and failure outcomes are
     * dropped.
     */
    private ResultCallback resultCallback;
    /**
     * Set by render and read by the bid reports; before any render, those reports carry no ad.
     */
    private AdItem2 adItem;

    public NativeExpressAdLoader(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /** Asks the ad server for one ad of the position, off the main thread. */
    public void load() {
        // The task is only built here and runs later on the executor, so load returns at once; its
        // listener posts each outcome to the main thread, where the views are built.
        final AdListTask task = new AdListTask(AdManager2.getInstance().getAgentId(), adParams.getPositionId(),
                1, 0, 1, 1, 0, "", null, null, new AdListListener() {
            @Override
            public void onSuccess(final List<AdItem> ads) {
                HandlerUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first ad is used, and only if it is an AdItem2; a null or empty
                        // list, or a first ad of another type, ends with the same failure code as
                        // a request that throws.
                        if (ads != null && !ads.isEmpty() && ads.get(0) instanceof AdItem2) {
                            render((AdItem2) ads.get(0));
                        } else {
                            fail(402114, "");
                        }
                    }
                });
            }

            @Override
            public void onFail(final int code, final String msg) {
                HandlerUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        fail(code, msg);
                    }
                });
            }
        }, 0, adParams.getVideoPolicy(), "", "", 0, 0);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An exception from the request becomes a failure on the main thread;
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                try {
                    task.call();
                } catch (final Exception e) {
                    HandlerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fail(402114, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /** Renders the ad of a won bid. */
    public void loadBidAd(AdItem2 item, long value) {
        // Unlike load, this path runs synchronously on the caller's thread, so that thread builds
        // the view and calls the listener.
        if (item == null) {
            fail(402114, "");
            return;
        }
        render(item);
    }

    public void reportPrice(long price) {
        // Uses whichever ad render stored last; the price is sent as its decimal string, so 150
        // becomes "150".
        AdReportUtil.reportBid(adItem, String.valueOf(price));
    }

    public void reportBidResult(String result) {
        AdReportUtil.reportBid(adItem, result);
    }

    private void fail(int code, String msg) {
        if (resultCallback != null) {
            // The error is marked as coming from the SDK's own source and carries the code and
            // message given.
            resultCallback.onResult(new AdErrorBuilder().setSource(BaseParser.AdSource.SELF)
                    .setCode(code).setMessage(msg).setSuccess(false));
        }
    }

    private void render(AdItem2 item) {
        // Stored before the view is built, so the bid reports name this ad from here on.
        adItem = item;
        final VivoNativeExpressView view = new VivoNativeExpressView(context, item, null);
        // Taps on the view itself report a click that carries the whole view.
        View.OnClickListener adClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(view);
            }
        };
        view.setOnClickListener(adClick);
        TextView title = new TextView(context);
        // A missing material leaves the title empty instead of failing.
        if (item.getMaterial() != null) {
            title.setText(item.getMaterial().getTitle());
        }
        // -2 is wrap content in both directions; the title sits at the start edge, centered
        // vertically, while the button and the close mark take the end edge.
        view.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
        ConditionalTouchClickView button = new ConditionalTouchClickView(context);
        button.initStyle();
        button.setText(item);
        // The button's own click listener reports the same click as the view, so both routes reach
        // onAdClick with the whole view, not with the button.
        button.setOnAWClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                listener.onAdClick(view);
            }
        });
        view.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.CENTER_VERTICAL));
        // The close mark has its own click listener, so a tap on it reports a close and not an ad
        // click.
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose(view);
            }
        });
        // Placed in the top end corner, above the button, which is centered on the same edge.
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself before reporting, so onAdShow fires only on the
                // first attach, even if the app detaches and reattaches the view.
                view.removeOnAttachStateChangeListener(this);
                listener.onAdShow(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Ready goes to the listener first and success to the result callback second; show comes
        // later, once the app attaches the view to a window.
        listener.onAdReady(view);
        if (resultCallback != null) {
            resultCallback.onResult(new AdErrorBuilder().setSource(BaseParser.AdSource.SELF).setSuccess(true));
        }
    }
}
