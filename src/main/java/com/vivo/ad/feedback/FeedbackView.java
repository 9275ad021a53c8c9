/*
 * Shows an ad tag view (TagView) inside a transparent FrameLayout and, when feedback is possible,
 * opens a DislikeDialog when the tag is tapped. Builder collects the ad model, listeners and
 * styling. build() goes through setBuilder and showAd, which decides whether feedback is possible,
 * stores the listeners with setAdConfig, fills the indicator and passes it to replaceContent to
 * attach the click handler and become the only child. The dialog's show, dismiss and result events
 * pass through handler fields, which track the showing flag and the feedback flag before
 * forwarding to the caller's listeners. Builder.show() takes a shorter path that only adds a
 * styled indicator with no click handling.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.listener.OnViewClickListener;
import androidx.annotation.NonNull;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.DeviceUtil2;
import com.vivo.mobilead.util.ViewIdUtil;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class FeedbackView extends FrameLayout {
    // Constructor
    public FeedbackView(@NonNull Context context) {
        super(context);
        // Only sets a transparent background; content arrives later through setBuilder, showAd or
        // initFromBuilder.
        initView();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Control the enabled state of the FeedbackView
        super.setEnabled(enabled);
    }
    // Listeners and state
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * True between the dialog's show and dismiss events; both showHandler and the listeners built
     * in showAd set it.
     */
    private boolean showing;

    /**
     * The last indicator made by createIndicator; each call replaces it, so clearIndicator and the
     * show/dismiss listeners act on the newest one.
     */
    private TagView indicator;
    /**
     * Passed to the dialog as its feedback flag; adListener can turn it on but never back off.
     */
    private boolean feedbackEnabled = false;

    private AdItem2 adModel;

    private DislikeDialog.ResultCallback actionListener;

    private AdDialog.FeedbackListener feedbackCallback;

    private String placementId;

    /**
     * Handed to the dialog; records the showing state, then forwards to the listener stored by
     * setAdConfig.
     */
    private DialogInterface.OnShowListener showHandler = new DialogInterface.OnShowListener() {
        public void onShow(DialogInterface dialog) {
            showing = true;
            if (showListener != null) {
                showListener.onShow(dialog);
            }
        }
    };

    private DialogInterface.OnDismissListener dismissHandler = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
            showing = false;
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        }
    };

    private DislikeDialog.ResultCallback adListener = new DislikeDialog.ResultCallback() {
        @Override
        public void onResult(String result, boolean showDislike) {
            // The OR keeps the flag true once any result reports showDislike, and the accumulated
            // value, not this result's flag, is forwarded. Example: results false, true, false
            // forward false, true, true.
            feedbackEnabled = feedbackEnabled | showDislike;
             if (actionListener != null) {
                actionListener.onResult(result, feedbackEnabled);
             }
        }
    };

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Styles an indicator from the builder, takes its icon from the disk cache by URL and adds it
     * without clearing existing children or attaching a click handler; false goes in the last
     * setContent slot, where showAd passes whether feedback is possible.
     */
    private void addFeedbackView(Builder builder, String iconUrl, String title, String actionText) {
        TagView indicator = createIndicator(builder);
        Bitmap defaultIcon = ImageDiskCache.getInstance().getBitmap(iconUrl);
        indicator.setContent(defaultIcon, title, actionText, false);
        addView(indicator);
    }

    public void setBuilder(Builder builder) {
        // The builder's feedbackEnabled value becomes showAd's isFeedback, which ends up in
        // setAdConfig and the dialog; it does not decide whether a click handler is attached.
        boolean enabled = Builder.isFeedbackEnabled(builder);
        showAd(builder, enabled);
    }

    /**
     * Stores everything the click handler in replaceContent reads when it opens the dialog, so it
     * must run before the first tap; showAd calls it with nulls and false when feedback is not
     * possible.
     */
    public void setAdConfig(AdItem2 adModel, String placementId,
                         DialogInterface.OnShowListener showListener, 
                         DialogInterface.OnDismissListener dismissListener, 
                         DislikeDialog.ResultCallback actionListener, 
                         boolean feedbackEnabled,
                         AdDialog.FeedbackListener callback) {
        this.showListener = showListener;
        this.dismissListener = dismissListener;
        this.adModel = adModel;
        this.placementId = placementId;
        this.actionListener = actionListener;
        this.feedbackCallback = callback;
        this.feedbackEnabled = feedbackEnabled;

        setEnabled(true);
    }

    /**
     * Acts on the field, so after several showAd calls only the newest indicator is reset.
     */
    public void clearIndicator() {
        if (indicator != null) {
            indicator.reset();
            indicator.setClickable(false);
        }

    }

    private TagView createIndicator(Builder builder) {
        indicator = new TagView(getContext());
        indicator.setSize(builder.width, builder.height);
        indicator.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        indicator.setBackgroundStyle(builder.backgroundColor, builder.cornerRadii);
        return indicator;
    }

    /**
     * Order matters: createIndicator sets the field the listeners below read, setAdConfig stores
     * the state the click handler uses, and replaceContent runs last.
     */
    public void showAd(Builder builder, boolean isFeedback) {
        TagView indicator = createIndicator(builder);

        // Give this view a unique ID
        setId(ViewIdUtil.generateViewId());

        // Feedback is allowed unless the ad info turns it off, and needs feedback items
        boolean feedbackEnabled = true;
        // Without ad info, feedback counts as allowed; ad info can only turn it off.
        AdInfo adInfo = builder.adModel != null && builder.adModel.getAdInfo() != null ? builder.adModel.getAdInfo() : null;
        if (adInfo != null) {
            feedbackEnabled = adInfo.isFeedbackAllowed();
        }

        boolean feedbackEnabled2 = false;
        // Feedback also needs at least one feedback item, so an allowed ad with a null or empty
        // item list gets no click handler.
        if (feedbackEnabled && builder.adModel != null && builder.adModel.getFeedbackItems() != null && builder.adModel.getFeedbackItems().size() > 0) {
            feedbackEnabled2 = true;
        }
        if (feedbackEnabled2) {
            setAdConfig(builder.adModel, builder.placementId,
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            FeedbackView.this.indicator.setFeedbackIndicator(StringDecoder.decodeString(new byte[]{}, 189));
                            showing = true;
                            if (builder.showListener != null) {
                                builder.showListener.onShow(dialogInterface);
                            }
                        }
                    },
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            FeedbackView.this.indicator.setFeedbackIndicator(StringDecoder.decodeString(new byte[]{}, 235));
                            showing = false;
                            if (builder.dismissListener != null) {
                                builder.dismissListener.onDismiss(dialogInterface);
                            }
                        }
                    },
                    Builder.getActionListener(builder),
                    isFeedback,
                    Builder.getCallback(builder)
            );
        } else {
            setAdConfig(null, null, null, null, null, false, null);
        }

        // Fill the indicator and show it in this view
        if (builder.adModel != null) {
            // With no ad model, the indicator keeps only the styling from createIndicator.
            indicator.setContent(ImageDiskCache.getInstance().getBitmap(builder.adModel.getIconUrl()), builder.adModel.getTitle(), builder.adModel.getActionText(),
                    feedbackEnabled2);
        }

        replaceContent(indicator, feedbackEnabled2);
    }

    /**
     * A view can have only one parent, so it is detached first or addView would throw;
     * removeAllViews then leaves it as the only child. The click handler is attached only when
     * enabled, and the dialog opens only when the context is an Activity.
     */
    public void replaceContent(View view, boolean enabled) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (enabled) {
                view.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        // Reads the fields set by setAdConfig when the tap happens, so a later
                        // setAdConfig changes what the next tap opens.
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            new DislikeDialog.Builder(activity)
                                    .setPlacementId(placementId)
                                    .setAdModel(adModel)
                                    .setDismissListener(dismissHandler)
                                    .setShowListener(showHandler)
                                    .setResultCallback(adListener)
                                    .setFeedbackListener(feedbackCallback)
                                    .setFeedbackEnabled(feedbackEnabled)
                                    .show();
                        }
                    }
                });
            }
            removeAllViews();
            addView(view);
        }
    }

    /**
     * Collects ad data, listeners and indicator styling; build() wires the full feedback path,
     * while show() only adds a styled indicator with the given title and action text.
     */
    public static class Builder {
        private DislikeDialog.ResultCallback actionListener;
        private AdDialog.FeedbackListener callback;
        public Context context;
        public String title;
        public String message;
        public String actionText;
        /**
         * Passed unchanged to TagView.setSize unless the caller overrides these public fields.
         */
        public int width = 10;
        public int height = -1;
        public AdItem2 adModel;
        public String placementId;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnShowListener showListener;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public int backgroundColor;
        public float[] cornerRadii;
        /**
         * Set through setFeedbackEnabled and read through the static accessor; false by default.
         */
        private boolean feedbackEnabled;


        public Builder(Context context, String title, String message, String actionText) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.actionText = actionText;
            applyDefaults();
        }

        public Builder(Context context, AdItem2 adModel, String placementId) {
            this.context = context;
            this.adModel = adModel;
            this.placementId = placementId;
            applyDefaults();
        }


        /**
         * These static accessors let FeedbackView read the builder's private fields.
         */
        public static boolean isFeedbackEnabled(Builder builder) {
            return builder.feedbackEnabled;
        }

        public static DislikeDialog.ResultCallback getActionListener(Builder builder) {
            return builder.actionListener;
        }

        public static AdDialog.FeedbackListener getCallback(Builder builder) {
            return builder.callback;
        }

        /**
         * Runs at the end of both constructors, so callers change these public values afterwards.
         * Padding is 5dp horizontally and 2dp vertically, the background color comes from a
         * decoded string, and the radius array holds eight equal values of 3dp in pixels. checkAd
         * gets null from the text constructor, which never sets adModel.
         */
        private void applyDefaults() {
            // Initialize default values
            paddingLeft = DensityUtil2.dp2px(context, 5);
            paddingTop = DensityUtil2.dp2px(context, 2);
            paddingRight = DensityUtil2.dp2px(context, 5);
            paddingBottom = DensityUtil2.dp2px(context, 2);
            backgroundColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 245));
            float radius = DensityUtil2.dip2px(context, 3);
            cornerRadii = new float[]{radius, radius, radius, radius,
                    radius, radius, radius, radius};
            DeviceUtil2.checkAd(this.adModel);
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        /**
         * Goes through setBuilder and showAd, so the view gets a click handler when feedback is
         * possible.
         */
        public FeedbackView build() {
            FeedbackView feedbackView = new FeedbackView(context);
            feedbackView.setBuilder(this);
            return feedbackView;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener){
            this.dismissListener = listener;
            return this;
        }

        public Builder setActionListener(DislikeDialog.ResultCallback listener){
            this.actionListener = listener;
            return this;
        }

        public Builder setCallback(AdDialog.FeedbackListener listener){
            this.callback = listener;
            return this;
        }

        public Builder setFeedbackEnabled(boolean enabled) {
            this.feedbackEnabled = enabled;
            return this;
        }

        /**
         * Shorter path with no setAdConfig and no click handler; the icon URL passed on is null
         * and actionText fills the last argument.
         */
        public FeedbackView show() {
            FeedbackView feedbackView = new FeedbackView(context);
            initFromBuilder(feedbackView, this, null, title, actionText);

            return feedbackView;
        }
    }

    /**
     * Static entry point to the private addFeedbackView; the last three arguments are the icon
     * URL, title and action text, in that order.
     */
    public static void initFromBuilder(FeedbackView feedbackView, Builder builder, String iconImage, String adTitle, String adMessage) {
        feedbackView.addFeedbackView(builder, iconImage, adTitle, adMessage);
    }
}
