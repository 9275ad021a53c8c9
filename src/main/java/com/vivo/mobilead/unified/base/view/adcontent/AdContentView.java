/*
 * Builds a card-style ad view: a padded, rounded panel holding an app icon, a row of source,
 * version and size text, a coloured title line, an action button and, once data arrives, a media
 * view. The constructor lays out the empty panel, and setAdData fills the icon, texts, button
 * style and title, then appends the media view. Touch coordinates recorded in
 * onInterceptTouchEvent are read by the panel and icon click handlers, which report to the
 * AdClickListener. The button reports through its own widget callback. A pre-draw listener reports
 * exposure once each time the view is attached.
 */
package com.vivo.mobilead.unified.base.view.adcontent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.nativeinfo.DrawableUtil;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.AdDialog.FeedbackListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdMediaView;
import com.vivo.mobilead.unified.base.view.widget.CardClickAdView;
import com.vivo.mobilead.unified.base.view.widget.LinearClickLayout;
import com.vivo.mobilead.unified.base.view.widget.ParamClickView;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdInfoUtil;
import com.vivo.mobilead.util.AppInstallUtil;
import com.vivo.mobilead.util.ColorUtil;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AdContentView extends LinearLayout {

    private TextView titleView;
    private TextView sourceView;
    private TextView infoView;
    private TextView sizeView;
    private LinearLayout infoLayout;
    private AdItem2 adData = null;
    /**
     * Created in initActionButton; setAdData later gives it its text, colour, background and font.
     */
    private CardClickAdView actionButton;//操作按钮
    /**
     * Inner vertical panel that holds every child view; its width is switched in onLayout
     * according to the orientation field.
     */
    private LinearClickLayout contentLayout = null;
    private AdClickListener clickListener;
    private AdMediaView mediaView;
    private FeedbackListener permissionListener;
    /**
     * Title text that updateDescription colours. It starts from a decoded default and is replaced
     * by the first configured button text, or by a decoded text when the app is already installed.
     */
    private String description = StringDecoder.decodeString(new byte[]{}, 152);
    private int orientation = 0;//0默认为垂直，1为水平
    private ParamClickView iconView;
    /**
     * Marker that splits the title into coloured spans. updateDescription appends it when it is
     * absent, so the title always contains it.
     */
    private String separator = StringDecoder2.decode(new byte[]{}, 99);
    /**
     * Removes itself before reporting, so exposure is reported at most once per attach.
     * onAttachedToWindow adds it again on each new attach. Returning true lets the pending draw go
     * ahead.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    AdExposureReporter.report(getContext(), adData, sourceView, String.valueOf(sourceView.getText()), actionButton, contentLayout);
                    return true;
                }
            };

    public AdContentView(@NonNull Context context) {
        this(context, null);
    }

    public AdContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Last ACTION_UP position, both raw screen coordinates and coordinates relative to this view.
     * Click handlers build AdClickInfo from these values.
     */
    public int rawTouchX;
    public int rawTouchY;
    public int touchX;
    public int touchY;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * The parent sees touches before they are sent to its children, so the up position is recorded
     * even when the tap lands on the panel or the icon. Returning the super result leaves dispatch
     * unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.rawTouchX = (int) ev.getRawX();
            this.rawTouchY = (int) ev.getRawY();
            this.touchX = (int) ev.getX();
            this.touchY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The panel must exist before the init helpers run, because each helper adds its view to it.
     * Their call order fixes the vertical order: icon, info row, title, button. The media view is
     * added later by setAdData.
     */
    private void initLayout() {
        setId(ViewIdUtil.generateViewId());
        contentLayout = new LinearClickLayout(getContext());
        DensityUtil2.dpToPx(getContext(), 199.33333f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        int margin = DensityUtil2.dpToPx(getContext(), 15);
        // The 15dp padding is applied to this outer layout, so the rounded panel sits inset on all
        // four sides.
        setPadding(margin, margin, margin, margin);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setBackground(DrawableUtil.createRoundBackground(getContext(), 16, StringDecoder.decodeString(new byte[]{}, 214)));
        addView(contentLayout);
        initIconView();
        initInfoViews(getContext());
        initTitleView();
        initActionButton();
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set and AdClickUtil allows a click for
                // the current data.
                if (clickListener != null && AdClickUtil.canClick(adData)) {
                    AdClickInfo info = new AdClickInfo();
                    // If building the detailed click info throws, the empty AdClickInfo created
                    // above is still sent, so the click is never dropped.
                    try {
                        info = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdConstants.ClickMode.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception ignore) {
                    }
                    // Panel taps pass 4, the same value as icon taps; button taps pass 3.
                    clickListener.onAdClick(adData, info, 4);
                }
            }
        });
        // Created here but attached only in setAdData, so setPermissionDialogListener can reach it
        // before any data is bound.
        mediaView = new AdMediaView(getContext());
    }


    /**
     * 填充广告数据
     *
     * @param adData
     */
    public void setAdData(AdItem2 adData) {
        this.adData = adData;
        // Image callbacks may arrive off the UI thread, so each result is posted to this view
        // before the icon is touched.
        if (iconView != null) {
            ImageLoader.getInstance().load(AdInfoUtil.getIconUrl(this.adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onDataLoaded(String url, final byte[] bytes, final File file) {
                    super.onDataLoaded(url, bytes, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Animated icon data arrives as bytes or as a file; either one is
                            // enough to load the GIF, and it gets a rounded overlay colour first.
                            if (bytes != null || file != null) {
                                //加入底色底色
                                iconView.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 75)));
                                iconView.loadGif(bytes, file);
                            }
                        }
                    });
                }
            });
        }
        // The three info texts are filled only when app info exists; any exception while reading
        // it leaves them empty.
        if (AdDataUtil.hasAppInfo(adData)) {
            try {
                AdItem3 item3 = adData.getAppInfo();
                if (item3 != null) {
                    sourceView.setText(item3.getAppName());
                    infoView.setText(StringDecoder2.decode(new byte[]{}, 58) + item3.getVersionName());
                    // The size is divided by 1024 in long arithmetic, so a size of 2047 shows as 1
                    // and 5,000,000 shows as 4882.
                    sizeView.setText(item3.getSize() / 1024l + StringDecoder.decodeString(new byte[]{}, 229));
                }
            } catch (Exception ignore) {
            }
        }
        actionButton.setText(adData);
        actionButton.refresh();
        actionButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 119)));
        // With no configured button colour, the button gets a gradient from two decoded colours;
        // otherwise it gets a solid rounded fill in the configured colour. Both use a 30 radius.
        if (TextUtils.isEmpty(AdInfoUtil.getButtonColor(adData))) {
            actionButton.setBackground(DrawableUtil.createGradientDrawable(getContext(), 30f, StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decodeString(new byte[]{}, 128)));
        } else {
            actionButton.setBackground(DrawableUtil.createRoundDrawable(getContext(), 30f, AdInfoUtil.getButtonColor(adData)));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The first button's non-empty text replaces the title. updateDescription may still
        // override it when the app is installed.
        if (adData != null
                && adData.getAdConfig() != null
                && adData.getAdConfig().getButtons() != null) {
            List<AdButtonInfo> adButtons = adData.getAdConfig().getButtons();
            if (adButtons != null && adButtons.size() > 0) {
                AdButtonInfo adButton = adButtons.get(0);
                if (adButton != null && adButton.getText() != null
                        && !adButton.getText().isEmpty()) {
                    description = adButton.getText();
                    updateDescription();
                }
            }
        }
        // DensityUtil2.getOrientation returning 1 tells the media view to bind in its true mode;
        // any other value binds with false.
        if (DensityUtil2.getOrientation(getContext()) == 1) {
            mediaView.bindData(adData, true, "");
        } else {
            mediaView.bindData(adData, false, "");
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.bottomMargin = DensityUtil2.dpToPx(getContext(), 13);
        // Appended after the button, so media appears at the bottom of the panel with a 13dp gap
        // below.
        contentLayout.addView(mediaView, params);
    }

    public void setBtnClick(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Calls updateDescription before adding the view, so titleView must be assigned first. At
     * construction adData is still null, so only the default description is styled.
     */
    private void initTitleView() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtil2.dpToPx(getContext(), 10);
        titleView.setLayoutParams(params);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(DensityUtil2.dpToPx(getContext(), 10), 0, DensityUtil2.dpToPx(getContext(), 10), 0);
        updateDescription();
        contentLayout.addView(titleView, params);
    }

    /**
     * 初始化广告信息
     *
     * @param context
     */
    private void initInfoViews(Context context) {
        sourceView = new TextView(context);
        infoView = new TextView(context);
        sizeView = new TextView(context);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sourceView.setMaxLines(1);
        sourceView.setMaxEms(5);
        sourceView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setMaxLines(1);
        infoView.setMaxEms(9);
        infoView.setEllipsize(TextUtils.TruncateAt.END);
        sourceView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 68)));
        infoView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 1)));
        sizeView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 67)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil2.dpToPx(context, 5);
        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.rightMargin = DensityUtil2.dpToPx(context, 5);
        infoLayout = new LinearLayout(context);
        infoLayout.addView(sourceView, params);
        infoLayout.addView(infoView, params);
        infoLayout.addView(sizeView);
        infoLayout.setOrientation(HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        params2.topMargin = DensityUtil2.dpToPx(getContext(), 10);
        // Called after contentLayout is created in initLayout, so the row is always added.
        if (contentLayout != null) {
            contentLayout.addView(infoLayout, params2);
        }
    }

    /**
     * 初始化Logo
     */
    private void initIconView() {
        // Square 50dp icon with a 12dp corner value given to ParamClickView, 15dp below the panel
        // top.
        iconView = new ParamClickView(getContext(), DensityUtil2.dpToPx(getContext(), 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconRadius = DensityUtil2.dpToPx(getContext(), 50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconRadius, iconRadius);
        params.gravity = Gravity.CENTER;
        int iconMarginTop = DensityUtil2.dpToPx(getContext(), 15);
        params.topMargin = iconMarginTop;
        if (contentLayout != null) {
            contentLayout.addView(iconView, params);
        }
        // Same click path as the panel: it checks the listener and AdClickUtil, then falls back to
        // empty click info on failure.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && AdClickUtil.canClick(adData)) {
                    AdClickInfo info = new AdClickInfo();
                    try {
                        info = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdConstants.ClickMode.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception ignore) {
                    }
                    clickListener.onAdClick(adData, info, 4);
                }
            }
        });
    }

    /**
     * 初始化广告操作按钮
     */
    private void initActionButton() {
        actionButton = new CardClickAdView(getContext());
        // The height is rounded from 41.33dp, while the margins use dpToPx: 10dp above and below,
        // 15dp at each side.
        int buttonHeight = DensityUtil2.dpToPxRounded(getContext(), 41.33f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
        int buttonMargin = DensityUtil2.dpToPx(getContext(), 10);
        int buttonMarginHorizontal = DensityUtil2.dpToPx(getContext(), 15);
        params.topMargin = buttonMargin;
        params.leftMargin = buttonMarginHorizontal;
        params.rightMargin = buttonMarginHorizontal;
        params.bottomMargin = buttonMargin;
        contentLayout.addView(actionButton, params);
        // Button clicks arrive with click info from the widget and are forwarded only when a
        // listener, data and info are all present.
        actionButton.setOnAWClickListener(new ADWidgetClickListener() {
            @Override
            public void onWidgetClick(View v, AdClickInfo info) {
                if (clickListener != null) {
                    if (adData == null) {
                        return;
                    }
                    if (info == null) {
                        return;
                    }
                    clickListener.onButtonClick(adData, info, 3);
                }
            }
        });
    }

    /**
     * 描述内容处理
     */
    private void updateDescription() {
        // For an installed app the title becomes a decoded text. The first button, if it has text,
        // is changed in place to type 10 with a decoded label, so other readers of that config see
        // the change.
        if (adData != null && adData.getAppInfo() != null && adData.getAdConfig() != null) {
            if (AppInstallUtil.isInstalled(getContext(), adData.getAppInfo().getPackageName())) {
                description = StringDecoder2.decode(new byte[]{}, 251);
                List<AdButtonInfo> adButtons = adData.getAdConfig().getButtons();
                if (adButtons != null && adButtons.size() > 0) {
                    AdButtonInfo adButton = adButtons.get(0);
                    if (adButton != null && adButton.getText() != null
                            && !adButton.getText().isEmpty()) {
                        adButton.setType(10);
                        adButton.setText(StringDecoder.decodeString(new byte[]{}, 7));
                    }
                }
            }
        }

        // Appending the separator when it is missing means indexOf below finds it, so the three
        // spans cover text before the separator, the two characters starting at it, and the rest.
        if (!description.contains(separator)) {
            description += separator;
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(description);
        int index = description.indexOf(separator);
        if (index == -1) {
            return;
        }
        // Example: if the separator is found at index 6 in a 12-character title, the spans cover 0
        // to 6, 6 to 8, and 8 to 12.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 49))), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 221))), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 172))), index + 2, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(ss);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only LinearLayout params are adjusted; the width is written into the existing params
        // object after super.onLayout has placed the children.
        if (contentLayout != null && contentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
            // Orientation 0 gives a full-width panel with an 18dp title; 1 gives a 233dp-wide
            // panel with a 16dp title. Any other value leaves both unchanged.
            if (orientation == 0) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (orientation == 1) {
                layoutParams.width = DensityUtil2.dpToPx(getContext(), 233);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    /**
     * A new layout pass is requested only when the value changes, so onLayout applies the new
     * width and title size.
     */
    public void setLayoutOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * The listener is stored and also passed to the media view, which already exists from
     * construction.
     */
    public void setPermissionDialogListener(FeedbackListener permissionListener) {
        this.permissionListener = permissionListener;
        if (mediaView != null) {
            mediaView.setPermissionDialogListener(permissionListener);
        }
    }
}
