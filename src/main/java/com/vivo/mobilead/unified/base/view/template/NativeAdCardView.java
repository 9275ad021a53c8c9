/*
 * Builds a fixed-size native ad card and fills it from one ad model. bindAd stores the model and
 * recreates the child views in initViews. It then runs one of four layouts, chosen by the ad type,
 * whether the material has image URLs, and whether the app has detail. Last, it adds the close
 * button, the optional interactive and close widgets, and registers the card. Clicks reach the
 * base class callback: card and icon taps as onAdClick, button and widget taps as onWidgetClick,
 * close taps as onClose. The IDs of rightLayout and mainImage anchor the relative rules in every
 * layout, so initViews must run before any layout method.
 */
package com.vivo.mobilead.unified.base.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.mobilead.model.material.AdMaterial;
import com.vivo.ad.model.WidgetConfig;
import com.vivo.ad.nativeinfo.DrawableUtil;
import com.vivo.ad.view.AppInfoLinkView;
import com.vivo.ad.view.CloseWidgetView;
import com.vivo.ad.view.ImageWidget;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.ConditionalTouchClickView;
import com.vivo.mobilead.unified.base.view.widget.ContextClickView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpSizedAdView;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdInfoViewUtil;
import com.vivo.mobilead.util.AppInfoUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.BlurUtil;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.DeviceUtil3;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Card whose whole content is rebuilt on each bindAd. The base class supplies callback, the touch
 * coordinates, adInfoView, extraInfo and cachedData, and this class only reads or assigns them.
 */
public class NativeAdCardView extends BaseTemplateView implements S8View {

        /**
         * Ad currently bound, assigned first in bindAd. The click listeners read it when a click
         * happens rather than when they are created, so they always report the latest bound ad.
         */
        private AdItem2 adModel;
        private ImageView closeIcon;
        /**
         * Interactive widget put in the right column when the ad's interactive config is enabled.
         * initViews does not reset this field, so addInteractiveView can still find the previous
         * instance.
         */
        private ContextClickView interactiveView;
        private RelativeLayout containerLayout;
        private ConditionalTouchClickView adButtonView;
        /**
         * Right column that holds the ad button and the optional interactive widget. Its generated
         * ID is the target of the text block's LEFT_OF rule in every layout, so it must have that
         * ID before any layout method runs.
         */
        private RelativeLayout rightLayout;
        /**
         * Wrapper for the close icon and, when enabled, the close widget. It is created in
         * addCloseButton, which has to run before addMediaView reads it.
         */
        private RelativeLayout iconLayout;

        /**
         * App icon shown on the left in the two app layouts. Its ID is the target of the text
         * block's RIGHT_OF rule there.
         */
        private NativeJumpSizedAdView mainImage;
        private CloseWidgetView mediaView;
        private TextView titleView;
        private ImageView tagIcon;
        private TextView countView;
        private TextView labelView;
        private ImageView arrowIcon;
        private TextView descriptionView;
        private TextView appNameView;
        private TextView sizeView;
        private TextView versionView;
        /**
         * Created fresh only in layoutWithAppInfo, which also binds it to the ad at the end of
         * that method.
         */
        private AppInfoLinkView actionButton;

        private String presetText = StringDecoder2.decode(new byte[]{}, 69);
        private String presetTextSecondary = StringDecoder.decodeString(new byte[]{}, 138);
        private String presetTextTertiary = StringDecoder.decodeString(new byte[]{}, 24);

        /**
         * One listener shared by the ad button, the interactive widget and the ad info view. Every
         * widget click therefore reaches the callback as onWidgetClick with the current model;
         * when callback is null the click is dropped.
         */
        private final ADWidgetClickListener widgetClickListener = new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (callback != null) {
                    callback.onWidgetClick(adModel, clickInfo);
                }
            }
        };

        /**
         * Shared by the close icon and the close widget. Once addMediaView runs with an enabled
         * config, only the widget keeps it.
         */
        private final View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        };

        public NativeAdCardView(Context context) {
            this(context, (AttributeSet)null);
        }

        public NativeAdCardView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Builds no children; the card stays empty until bindAd runs.
         */
        public NativeAdCardView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Recreates every reusable child view and the right column. removeAllViews runs first, so
         * a second bindAd rebuilds the card instead of stacking views on the old ones. The layout
         * methods only arrange and fill these views, and may change their colors. Each bind starts
         * from the defaults set here, so those changes do not carry over to the next ad.
         */
        private void initViews(Context context) {
            this.removeAllViews();
            this.setOnClickListener((OnClickListener)(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NativeAdCardView.this.callback != null) {
                        // A default AdClickInfo is made first. If building the detailed one
                        // throws, the click is still reported, with this empty info.
                        AdClickInfo clickInfo = new AdClickInfo();

                        try {
                            // Coordinates come from the base class, recorded on touch down and up.
                            // The jump info and the area are derived from the clicked view, here
                            // the card itself.
                            clickInfo = AdClickInfo.create(NativeAdCardView.this.downX, NativeAdCardView.this.downY, NativeAdCardView.this.upX, NativeAdCardView.this.upY, false, AdConstants.ClickMode.CLICK)
                                    .setJumpInfo(NativeManager.getInstance().handlerJump(v))
                                    .setArea(NativeManager.getInstance().getArea(v));
                        } catch (Throwable ignored) {
                        }

                        NativeAdCardView.this.callback.onAdClick(NativeAdCardView.this.adModel, clickInfo);
                    }

                }
            }));
            // Rounded background for the whole card, with a radius argument of 16;
            // layoutWithBackground puts its own rounded container over it.
            Drawable daynightDrawable = DrawableUtil.createRoundDrawable(this.getContext(), 16.0F, StringDecoder2.decode(new byte[]{}, 71));
            this.setBackground(daynightDrawable);
            this.mainImage = new NativeJumpSizedAdView(context, DensityUtil2.dp2px(context, 15.0F));
            // The icon is a 60 dp square with 14 dp above and below it. That needs 88 dp of
            // height, which fits inside the 90 dp card height.
            int size = DensityUtil2.dp2px(context, 60.0F);
            RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(size, size);
            int topMargin = DensityUtil2.dp2px(context, 14.0F);
            mainImageParams.leftMargin = DensityUtil2.dp2px(context, 15.0F);
            mainImageParams.topMargin = topMargin;
            mainImageParams.bottomMargin = topMargin;
            this.mainImage.setLayoutParams(mainImageParams);
            this.mainImage.setId(ViewIdUtil.generateViewId());
            this.mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Taps on the icon count as ad clicks, not widget clicks. They pass on the click info
            // that the icon builds itself.
            this.mainImage.setOnADWidgetClickListener(new ADWidgetClickListener() {
                @Override
                public void onClick(View view, AdClickInfo clickInfo) {
                    if (NativeAdCardView.this.callback != null) {
                        NativeAdCardView.this.callback.onAdClick(NativeAdCardView.this.adModel, clickInfo);
                    }

                }
            });
            this.titleView = new TextView(context);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so every text size in this class is in dp and
            // ignores the user's font scale.
            this.titleView.setTextSize(1, 16.0F);
            this.titleView.setTextColor(Color.BLACK);
            this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            this.titleView.setSingleLine();
            this.titleView.setEllipsize(TextUtils.TruncateAt.END);
            this.tagIcon = new ImageView(context);
            // The tag icon and the count start the info row in layoutStandard; the 3 dp right
            // margin separates the icon from the score text.
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 8.0F), DensityUtil2.dp2px(context, 9.0F));
            tagParams.rightMargin = DensityUtil2.dp2px(context, 3.0F);
            this.tagIcon.setImageDrawable(BitmapUtil.loadDrawable(context, StringDecoder.decodeString(new byte[]{}, 199)));
            this.tagIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            this.tagIcon.setLayoutParams(tagParams);
            this.countView = new TextView(context);
            this.countView.setTextSize(1, 11.0F);
            this.countView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 146)));
            this.countView.setSingleLine();
            this.countView.setIncludeFontPadding(false);
            this.labelView = new TextView(context);
            this.labelView.setTextSize(1, 11.0F);
            this.labelView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 25)));
            this.labelView.setSingleLine();
            this.labelView.setAlpha(0.7F);
            this.labelView.setIncludeFontPadding(false);
            this.arrowIcon = new ImageView(context);
            this.arrowIcon.setImageDrawable(BitmapUtil.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 23)));
            // Arrow that ends the info row after the source label, 4.3 dp to its right.
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 7.42F), DensityUtil2.dp2px(context, 7.4F));
            arrowParams.leftMargin = DensityUtil2.dp2px(context, 4.3F);
            this.arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            this.arrowIcon.setLayoutParams(arrowParams);
            this.descriptionView = new TextView(context);
            this.descriptionView.setTextSize(1, 12.0F);
            this.descriptionView.setTextColor(Color.BLACK);
            this.descriptionView.setAlpha(0.5F);
            this.descriptionView.setSingleLine();
            this.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            this.appNameView = new TextView(context);
            this.appNameView.setTextSize(1, 12.0F);
            this.appNameView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 123)));
            this.appNameView.setSingleLine();
            this.appNameView.setAlpha(0.5F);
            this.sizeView = new TextView(context);
            this.sizeView.setTextSize(1, 12.0F);
            this.sizeView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 99)));
            this.sizeView.setSingleLine();
            this.sizeView.setAlpha(0.5F);
            this.versionView = new TextView(context);
            this.versionView.setTextSize(1, 9.0F);
            this.versionView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 13)));
            this.versionView.setSingleLine();
            this.versionView.setEllipsize(TextUtils.TruncateAt.END);
            this.rightLayout = new RelativeLayout(this.getContext());
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the column wraps its content
            // horizontally and fills the height.
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -1);
            this.adButtonView = new ConditionalTouchClickView(context);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 15 is CENTER_VERTICAL and centers the button inside the column.
            buttonParams.addRule(15);
            this.adButtonView.setLayoutParams(buttonParams);
            this.rightLayout.setId(ViewIdUtil.generateViewId());
            // Rules 11 and 15 pin the column to the right edge, vertically centered, 15 dp in. The
            // two app layouts add rightLayout without params and keep these; the other two layouts
            // pass their own.
            rightParams.addRule(11);
            rightParams.addRule(15);
            rightParams.rightMargin = DensityUtil2.dp2px(context, 15.0F);
            this.rightLayout.setLayoutParams(rightParams);
            this.rightLayout.addView(this.adButtonView);
            // Default route for button clicks. addInteractiveView clears it when an enabled
            // interactive widget takes over.
            this.adButtonView.setOnAWClickListener(this.widgetClickListener);
        }

        /**
         * Image variant for non-app ads. A rounded container the size of the card holds a strip
         * centered vertically. The strip has white text on the left and the button column on the
         * right, shown over the ad's first image when that image is in the disk cache.
         */
        private void layoutWithBackground(AdItem2 adModel) {
            Context context = this.getContext();
            FrameLayout backgroundContainer = new FrameLayout(context);
            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(this.getDefaultWidth(), this.getDefaultHeight());
            Drawable mainBackground = DrawableUtil.createRoundDrawable(context, 16.0F, StringDecoder2.decode(new byte[]{}, 251));
            backgroundContainer.setBackground(mainBackground);
            this.addView(backgroundContainer, mainParams);
            this.containerLayout = new RelativeLayout(context);

            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(1);
            // White bold text with a shadow replaces the dark defaults from initViews so it stays
            // readable over the image. The description's alpha goes back to 1 from the 0.5 set
            // earlier.
            this.titleView.setTextColor(Color.WHITE);
            this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            this.titleView.setShadowLayer(4.0F, 0.0F, 4.0F, Color.parseColor(StringDecoder.decodeString(new byte[]{}, 42)));
            this.descriptionView.setTextColor(Color.WHITE);
            this.descriptionView.setTypeface(Typeface.DEFAULT_BOLD);
            this.descriptionView.setShadowLayer(4.0F, 0.0F, 4.0F, Color.parseColor(StringDecoder.decodeString(new byte[]{}, 57)));
            this.descriptionView.setAlpha(1.0F);
            textLayout.addView(this.titleView);
            textLayout.addView(this.descriptionView);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
            textParams.leftMargin = DensityUtil2.dp2px(context, 24.0F);
            // The 27 dp top and bottom margins go with CENTER_VERTICAL (15), ALIGN_PARENT_LEFT (9)
            // and LEFT_OF (0) the right column. Together they keep the text from running under the
            // button.
            float margin = DensityUtil2.dp2px(context, 27.0F);
            textParams.topMargin = (int) margin;
            textParams.bottomMargin = (int) margin;
            textParams.addRule(15);
            textParams.addRule(9);
            textParams.addRule(0, this.rightLayout.getId());
            this.containerLayout.addView(textLayout, textParams);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -2);
            rightParams.addRule(15);
            rightParams.addRule(11);
            rightParams.rightMargin = DensityUtil2.dp2px(context, 15.0F);
            this.containerLayout.addView(this.rightLayout, rightParams);

            // The button is reset, restyled and given the ad's text. Every layout ends its button
            // setup with these same three calls.
            this.adButtonView.initState();
            this.adButtonView.refreshStyle();
            this.adButtonView.setText(adModel);

            AdMaterial imgInfo = adModel.getMaterial();
            if (imgInfo != null) {
                AdExposureReporter.bindTitle(this.getContext(), adModel, this.titleView, imgInfo.getTitle());
                List adUrl = imgInfo.getImageUrls();
                if (adUrl != null && !adUrl.isEmpty()) {
                    String url = (String)adUrl.get(0);
                    // Only a bitmap already in the disk cache is used. When it is missing, nothing
                    // is drawn behind the strip, even though the layout was picked because image
                    // URLs exist.
                    Bitmap bitmap = ImageDiskCache.getInstance().getBitmap(url);
                    if (bitmap != null) {
                        // Show the first image as background and blur a scaled copy of it
                        this.containerLayout.setBackground(new BitmapDrawable(bitmap));
                        // The copy is first scaled to the card's default size. The blur then
                        // receives a callback holding the view, the context and the scaled bitmap,
                        // so the blurred result is applied there and not in this method.
                        Bitmap blurBitmap = BlurUtil.scaleBitmap(bitmap, this.getDefaultWidth(), this.getDefaultHeight());
                        BlurUtil.blur(blurBitmap, 1.0F, 50, new BlurBackgroundCallback(this, context, blurBitmap));
                    }
                }
            }

            this.descriptionView.setText(getDescription(adModel));
            // The strip is 52 dp tall and as wide as the card. Gravity 16 is CENTER_VERTICAL, so
            // in a 90 dp card it sits 19 dp from the top and from the bottom.
            FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(this.getDefaultWidth(), DensityUtil2.dp2px(context, 52.0F));
            innerParams.gravity = 16;
            backgroundContainer.addView(this.containerLayout, innerParams);
            // Here the ad info is attached to the outer container, while the other three layouts
            // attach it to their text block.
            this.adInfoView = AdInfoViewUtil.attach(this.getContext(), backgroundContainer, adModel, this.adInfoView, this.widgetClickListener);
        }

        /**
         * Fallback for non-app ads with no image URLs: a text block on the left and the button
         * column on the right, in a plain container the size of the card. It keeps the dark text
         * defaults from initViews.
         */
        private void layoutTextOnly(AdItem2 adModel) {
            Context context = this.getContext();
            this.containerLayout = new RelativeLayout(context);
            this.addView(this.containerLayout, this.getDefaultWidth(), this.getDefaultHeight());

            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(1);
            textLayout.addView(this.titleView);
            textLayout.addView(this.descriptionView);
            // The stored adInfoView is passed in and replaced by the view that attach returns.
            this.adInfoView = AdInfoViewUtil.attach(this.getContext(), textLayout, adModel, this.adInfoView, this.widgetClickListener);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
            textParams.leftMargin = DensityUtil2.dp2px(context, 24.0F);
            float margin = DensityUtil2.dp2px(context, 27.0F);
            textParams.topMargin = (int) margin;
            textParams.bottomMargin = (int) margin;
            textParams.addRule(15);
            textParams.addRule(9);
            textParams.addRule(0, this.rightLayout.getId());
            this.containerLayout.addView(textLayout, textParams);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -2);
            rightParams.addRule(15);
            rightParams.addRule(11);
            rightParams.rightMargin = DensityUtil2.dp2px(context, 15.0F);
            this.containerLayout.addView(this.rightLayout, rightParams);

            // The title comes from the material; with no material, the freshly created title view
            // stays empty.
            AdMaterial imgInfo = adModel.getMaterial();
            if (imgInfo != null) {
                AdExposureReporter.bindTitle(this.getContext(), adModel, this.titleView, imgInfo.getTitle());
            }

            this.descriptionView.setText(getDescription(adModel));
            this.adButtonView.initState();
            this.adButtonView.refreshStyle();
            this.adButtonView.setText(adModel);
        }

        /**
         * Layout for app-type ads that have app detail. The icon is on the left. A text column
         * follows with the title, a name and size row, and a version row that ends in a link view,
         * and the button column is on the right.
         */
        private void layoutWithAppInfo(AdItem2 adModel) {
            Context context = this.getContext();
            this.containerLayout = new RelativeLayout(context);
            this.addView(this.containerLayout, this.getDefaultWidth(), this.getDefaultHeight());

            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(1);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
            textParams.leftMargin = DensityUtil2.dp2px(context, 10.0F);
            textParams.rightMargin = DensityUtil2.dp2px(context, 11.0F);
            textParams.addRule(15);
            // RIGHT_OF (1) the icon and LEFT_OF (0) the right column hold the text between them,
            // with gaps of 10 and 11 dp.
            textParams.addRule(1, this.mainImage.getId());
            textParams.addRule(0, this.rightLayout.getId());

            LinearLayout infoLayout = new LinearLayout(context);
            infoLayout.setGravity(16);
            infoLayout.setOrientation(0);
            infoLayout.addView(this.appNameView);

            View separator1 = new View(context);
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 1.0F), DensityUtil2.dp2px(context, 10.0F));
            separatorParams.leftMargin = DensityUtil2.dp2px(context, 7.0F);
            separatorParams.rightMargin = DensityUtil2.dp2px(context, 7.0F);
            separator1.setLayoutParams(separatorParams);
            separator1.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 45)));
            infoLayout.addView(separator1);
            infoLayout.addView(this.sizeView);

            LinearLayout versionLayout = new LinearLayout(context);
            versionLayout.setOrientation(0);
            versionLayout.setGravity(16);
            LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(-2, -2);
            // Weight 1 gives the version text the row's spare width, so it is the part that
            // ellipsizes; the separator and the link view have weight 0.
            weightParams.weight = 1.0F;
            versionLayout.addView(this.versionView, weightParams);

            View separator2 = new View(context);
            int spacing = DensityUtil2.dp2px(context, 4.0F);
            LinearLayout.LayoutParams separator2Params = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 1.0F), DensityUtil2.dp2px(context, 8.0F));
            separator2Params.leftMargin = spacing;
            separator2Params.rightMargin = spacing;
            separator2Params.weight = 0.0F;
            separator2.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 221)));
            versionLayout.addView(separator2, separator2Params);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
            buttonParams.weight = 0.0F;
            this.actionButton = new AppInfoLinkView(this.getContext());
            // The link text uses size 9, the same as the version text beside it.
            this.actionButton.setTextStyle(Color.parseColor(StringDecoder2.decode(new byte[]{}, 26)), 9);
            this.actionButton.setId(ViewIdUtil.generateViewId());
            versionLayout.addView(this.actionButton, buttonParams);

            textLayout.addView(this.titleView);
            int titleMargin = DensityUtil2.dp2px(context, 4.0F);
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -2);
            infoParams.topMargin = titleMargin;
            textLayout.addView(infoLayout, infoParams);

            LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(-2, -2);
            versionParams.topMargin = titleMargin;
            textLayout.addView(versionLayout, versionParams);

            // The ad info is attached into the text column before the column is placed in the
            // container.
            this.adInfoView = AdInfoViewUtil.attach(this.getContext(), textLayout, adModel, this.adInfoView, this.widgetClickListener);
            // mainImage and rightLayout are added without params, so they keep the params set in
            // initViews. mainImage must be a child of the same container for the text block's
            // RIGHT_OF rule to resolve.
            this.containerLayout.addView(this.mainImage);
            this.containerLayout.addView(textLayout, textParams);
            this.containerLayout.addView(this.rightLayout);

            // The icon loads asynchronously; loadImage applies the result later on the UI thread.
            String imageUrl = AdDataUtil.getIconUrl(adModel);
            this.loadImage(this.mainImage, imageUrl);

            AdItem3 appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                // Quick-app ads hide the name and size row and skip the version and title binding,
                // so their title stays empty. The same happens when app info is null.
                if (adModel.isQuickAppAd()) {
                    infoLayout.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(appInfo.getName())) {
                        String appName = appInfo.getName();
                        String prefix = StringDecoder2.decode(new byte[]{}, 99);
                        // The prefix counts toward the 8 character limit. If prefix and name
                        // together come to 11 characters, only the first 8 remain, so a long
                        // prefix leaves little room for the name.
                        appName = prefix.concat(appName);
                        if (appName.length() > 8) {
                            appName = appName.substring(0, 8);
                        }
                        this.appNameView.setText(appName);
                    }

                    // Size in KB, at least 1
                    int size = (int)(appInfo.getSize() / 1024L);
                    // Integer division truncates: 1,572,864 bytes gives 1536. Anything under 1024
                    // bytes gives 0, which is then raised to 1.
                    if (size <= 0) {
                        size = 1;
                    }
                    this.sizeView.setText(size + StringDecoder2.decode(new byte[]{}, 13));
                    this.versionView.setText(appInfo.getVersion());
                    // In this layout the title comes from the app info, not from the material as
                    // in the other layouts.
                    AdExposureReporter.bindTitle(this.getContext(), adModel, this.titleView, appInfo.getTitle());
                }
            } else {
                infoLayout.setVisibility(View.GONE);
            }

            // The link view is bound on every path, including quick-app ads and ads without app
            // info, using extraInfo from the base class.
            this.actionButton.bindAd(adModel, this.extraInfo);
            this.adButtonView.initState();
            this.adButtonView.refreshStyle();
            this.adButtonView.setText(adModel);
        }

        /**
         * Layout for app-type ads without app detail. The icon is on the left. Next come the
         * title, a row of tag icon, score, separator, source label and arrow, and then the
         * description, with the button column on the right.
         */
        private void layoutStandard(AdItem2 adModel) {
            Context context = this.getContext();
            this.containerLayout = new RelativeLayout(context);
            this.addView(this.containerLayout, this.getDefaultWidth(), this.getDefaultHeight());

            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(1);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
            textParams.leftMargin = DensityUtil2.dp2px(context, 10.0F);
            textParams.rightMargin = DensityUtil2.dp2px(context, 11.0F);
            textParams.addRule(15);
            textParams.addRule(1, this.mainImage.getId());
            textParams.addRule(0, this.rightLayout.getId());

            LinearLayout infoLayout = new LinearLayout(context);
            infoLayout.setGravity(16);
            infoLayout.setOrientation(0);
            infoLayout.addView(this.tagIcon);
            infoLayout.addView(this.countView);

            View separator = new View(context);
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 1.0F), DensityUtil2.dp2px(context, 8.0F));
            separatorParams.leftMargin = DensityUtil2.dp2px(context, 7.0F);
            separatorParams.rightMargin = DensityUtil2.dp2px(context, 7.0F);
            // The separator is nudged 0.33 dp down and drawn at 0.7 alpha, matching the label
            // beside it.
            separatorParams.topMargin = DensityUtil2.dp2px(context, 0.33F);
            separator.setLayoutParams(separatorParams);
            separator.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 43)));
            separator.setAlpha(0.7F);
            infoLayout.addView(separator);
            infoLayout.addView(this.labelView);
            infoLayout.addView(this.arrowIcon);

            textLayout.addView(this.titleView);
            int spacing = DensityUtil2.dp2px(context, 4.0F);
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -2);
            infoParams.topMargin = spacing;
            textLayout.addView(infoLayout, infoParams);

            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-2, -2);
            descParams.topMargin = spacing;
            textLayout.addView(this.descriptionView, descParams);

            this.adInfoView = AdInfoViewUtil.attach(this.getContext(), textLayout, adModel, this.adInfoView, this.widgetClickListener);
            this.containerLayout.addView(this.mainImage);
            this.containerLayout.addView(textLayout, textParams);
            this.containerLayout.addView(this.rightLayout);

            String imageUrl = AdDataUtil.getIconUrl(adModel);
            this.loadImage(this.mainImage, imageUrl);

            AdMaterial imgInfo = adModel.getMaterial();
            if (imgInfo != null) {
                // The title comes from the material here, even though this is an app-type ad.
                AdExposureReporter.bindTitle(this.getContext(), adModel, this.titleView, imgInfo.getTitle());
            }

            AdItem3 appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                if (adModel.isQuickAppAd()) {
                    infoLayout.setVisibility(View.GONE);
                } else {
                    // The score is shown in its plain string form, without rounding or formatting.
                    this.countView.setText(String.valueOf(appInfo.getScore()));
                    // getSourceText falls back to a fixed text when the source is empty.
                    this.labelView.setText(this.getSourceText(appInfo));
                }
            } else {
                infoLayout.setVisibility(View.GONE);
            }

            this.descriptionView.setText(getDescription(adModel));
            this.adButtonView.initState();
            this.adButtonView.refreshStyle();
            this.adButtonView.setText(adModel);
        }

        @Override
        public void bindAd(AdItem2 adModel, int unusedParam) {
            this.adModel = adModel;
            this.initViews(this.getContext());

            // Non-app ads use the image layout when an image is available
            if (!adModel.isAppAd() && !adModel.isAppointmentAd() && !adModel.isQuickAppAd()) {
                AdMaterial imgInfo = adModel.getMaterial();
                // A null material, a null list and an empty list all count as having no image.
                boolean noImages = imgInfo == null || imgInfo.getImageUrls() == null || imgInfo.getImageUrls().size() <= 0;

                if (noImages) {
                    this.layoutTextOnly(adModel);
                } else {
                    this.layoutWithBackground(adModel);
                }
            } else {
                // App, appointment and quick-app ads come here. hasAppDetail picks between the
                // detail layout and the standard one.
                if (AppInfoUtil.hasAppDetail(adModel)) {
                    this.layoutWithAppInfo(adModel);
                } else {
                    this.layoutStandard(adModel);
                }
            }

            // The order matters. addMediaView reads closeIcon and iconLayout, so the close button
            // must exist first. Both widget steps also need rightLayout and adButtonView from
            // initViews.
            this.addCloseButton();
            this.addInteractiveView(adModel);
            this.addMediaView(adModel);
            // Clears the base class's cachedData once the new content is built.
            this.cachedData = null;
            // Registration comes last, after every child is in place.
            registerAdView(this, adModel);
        }

        /**
         * Because the wrapper is added after the layout content, it is the card's last child and
         * draws above that content.
         */
        private void addCloseButton() {
            this.iconLayout = new RelativeLayout(this.getContext());
            this.closeIcon = new ImageView(this.getContext());
            // These FrameLayout params are converted when the icon joins the RelativeLayout
            // wrapper. That is why addMediaView checks for RelativeLayout params before adding
            // rules.
            this.closeIcon.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil2.dp2px(this.getContext(), 16.0F), DensityUtil2.dp2px(this.getContext(), 16.0F)));
            Drawable closeIcon = BitmapUtil.loadDrawable(this.getContext(), StringDecoder2.decode(new byte[]{}, 98));
            this.closeIcon.setImageDrawable(closeIcon);
            this.closeIcon.setOnClickListener(this.closeClickListener);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(-2, -2);
            closeParams.leftMargin = DensityUtil2.dp2px(this.getContext(), 8.0F);
            closeParams.topMargin = DensityUtil2.dp2px(this.getContext(), 2.33F);
            this.iconLayout.addView(this.closeIcon);
            this.addView(this.iconLayout, closeParams);
        }

        private void addInteractiveView(AdItem2 adModel) {
            // Acts only when the ad has an interactive config. In that case the button is always
            // bound with it, and an enabled config also adds a ContextClickView to the right
            // column that takes over widget clicks.
            WidgetConfig interactiveInfo = adModel.getInteractiveWidget();
            if (interactiveInfo != null) {
                if (this.interactiveView != null) {
                    this.rightLayout.removeView(this.interactiveView);
                }

                this.adButtonView.bind(adModel, 1);
                if (interactiveInfo.isEnabled()) {
                    this.interactiveView = new ContextClickView(this.getContext());
                    // Clearing the button's listener leaves a single view reporting widget clicks.
                    this.adButtonView.setOnAWClickListener((ADWidgetClickListener)null);
                    this.interactiveView.setOnADWidgetClickListener(this.widgetClickListener);
                    this.interactiveView.setDataToView(interactiveInfo);
                    this.rightLayout.addView(this.interactiveView);
                }
            }
        }

        private void addMediaView(AdItem2 adModel) {
            // A close config resizes the close icon from its values and centers it with rule 13,
            // CENTER_IN_PARENT. If the config is enabled, the close action moves from the icon to
            // a CloseWidgetView added to the same wrapper.
            WidgetConfig mediaInfo = adModel.getCloseWidget();
            if (mediaInfo != null) {
                this.mediaView = new CloseWidgetView(this.getContext());
                ViewGroup.LayoutParams params = this.closeIcon.getLayoutParams();
                this.closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams)params;
                    relParams.addRule(13);
                    // The 16 passed here is the size addCloseButton gave the icon.
                    relParams.width = mediaInfo.getWidth(this.getContext(), 16.0F);
                    relParams.height = mediaInfo.getHeight(this.getContext(), 16.0F);
                    this.closeIcon.setLayoutParams(relParams);
                }

                if (mediaInfo.isEnabled()) {
                    this.closeIcon.setOnClickListener((OnClickListener)null);
                    this.mediaView.setDataToView(mediaInfo);
                    this.mediaView.setOnClickListener(this.closeClickListener);
                    this.iconLayout.addView(this.mediaView);
                }
            }
        }

        @Override
        public int getDefaultWidth() {
            // The width is the smaller of 360 dp and the screen's shorter side, minus 15 dp on
            // each side. For example, if those come to 1080 and 45 px on a 1080 by 2400 screen,
            // min(1080, 1080) minus 90 gives 990 px. Using the shorter side keeps the width the
            // same in landscape.
            int preferredWidth = DensityUtil2.dp2px(this.getContext(), 360.0F);
            int margin = DensityUtil2.dp2px(this.getContext(), 15.0F);
            return Math.min(preferredWidth, Math.min(DeviceUtil3.getScreenWidth(), DeviceUtil3.getScreenHeight())) - margin * 2;
        }

        @Override
        public int getDefaultHeight() {
            // A fixed 90 dp height, used by every layout and by the blur scaling.
            return DensityUtil2.dp2px(this.getContext(), 90.0F);
        }

        private String getSourceText(AdItem3 appInfo) {
            // Returns the source followed by a fixed suffix when the source is present. Otherwise
            // it returns a fixed fallback, which also covers null app info.
            return appInfo != null && !TextUtils.isEmpty(appInfo.getSource()) ? appInfo.getSource() + StringDecoder.decodeString(new byte[]{}, 14) : StringDecoder2.decode(new byte[]{}, 1);
        }

        /**
         * Draws an opaque rounded rectangle the size of the bitmap, then the bitmap with SRC_IN,
         * so only the pixels inside the rectangle survive and the corners stay transparent. The
         * output is a new ARGB_4444 bitmap at 2 bytes per pixel, so a 100 by 100 input takes
         * 20,000 bytes. The bitmap must not be null.
         */
        private Bitmap toRoundedBitmap(Bitmap bitmap, float radius) {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rectF, paint);
            return output;
        }

        /**
         * Static accessor that gives code holding a card reference the private model.
         */
        public static AdItem2 getAdModel(NativeAdCardView adCardView) {
            return adCardView.adModel;
        }

        /**
         * Static accessor that runs the private rounding helper for code holding a card reference.
         */
        public static Bitmap roundBitmap(NativeAdCardView adCardView, Bitmap bitmap, float radius) {
            return adCardView.toRoundedBitmap(bitmap, radius);
        }

        /**
         * Loads through the shared ImageLoader. Both callbacks post to this view, so the widget is
         * updated on the UI thread whatever thread the loader calls back on.
         */
        private void loadImage(final ImageWidget widget, String url) {
            ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    NativeAdCardView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (widget != null) {
                                widget.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onGifLoaded(String url, byte[] gifBytes, File gifFile) {
                    NativeAdCardView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (widget != null) {
                                // For GIFs, the overlay color is set on the widget before the GIF
                                // data is handed over.
                                int overlayColor = Color.parseColor(StringDecoder.decodeString(new byte[]{}, 164));
                                widget.setGifRoundWithOverlayColor(overlayColor);
                                widget.setGifData(gifBytes, gifFile);
                            }
                        }
                    });
                }
            });
        }
    }
