/*
 * Builds an image ad dialog and fills it from the ad data and the action callback. initDetailViews
 * assembles a fixed view tree: anchorView holds mediaContainer (main image, optional sensor
 * overlay, info column) and, above it, a full-size background image. initExtraViews dereferences
 * those fields, so it must run after initDetailViews; it then picks a white card layout (icon,
 * title, summary, rating) or a main-image layout, or shows only the background image, and fills
 * the extra app-info rows when the ad uses that style. Clicks go to adCallback, with tag 8 on
 * content areas and 9 on the action button. dismiss reports touch and distance values.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.view.RatingView;
import com.vivo.ad.view.SensorView;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interact.InteractListener;
import com.vivo.mobilead.unified.base.view.interact.InteractViewHelper;
import com.vivo.mobilead.unified.base.view.widget.ConditionalTouchClickView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpAdView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpArrayAdView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpSizedAdView;
import com.vivo.mobilead.unified.base.view.widget.PlainClickAdView;
import com.vivo.mobilead.unified.base.view.widget.TouchTrackingAdView;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.BitmapUtil;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.HintViewUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.tracker.DismissTracker;
import com.vivo.mobilead.video.VideoCallback;

import java.io.File;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import ad.view.util.AdViewHelper;

/**
 * Serves as the InteractListener for its own shake views through onOptionChosen and onViewClick,
 * and also registers as the dialog's show listener type.
 */
public class ImageAdDialog extends BaseAdDialog implements DialogInterface.OnShowListener, InteractListener {
   
    /**
     * Icon strip 106.67dp tall at the top of the info column; it holds iconImage and, for
     * styleType 1, a shake view.
     */
    public NativeJumpAdView mediaLayout;
    /**
     * Square icon of 65.33dp with 11dp corners, centred in mediaLayout; filled with a bitmap or,
     * for GIF icons, with loaded GIF bytes.
     */
    public NativeJumpSizedAdView iconImage;
    public TextView titleText;
    public TextView summaryText;
    /**
     * Gets tag 9, unlike every other clickable area here, which gets tag 8.
     */
    public ConditionalTouchClickView actionButton;// 最后的按钮区
    /**
     * Fills anchorView and is added after mediaContainer, so it draws on top; initExtraViews shows
     * one of the two and hides the other.
     */
    public NativeJumpArrayAdView backgroundImage;// 背景图
    /**
     * Vertical column inside mediaContainer; it fills the container in the card layout and is
     * resized to wrap-content at the bottom centre in the main-image layout.
     */
    private LinearLayout infoContainer;// 正文区

    private TouchTrackingAdView mediaContainer;// 媒体容器
    /**
     * Main image 266.67dp tall; visible only in the non-card branch of initExtraViews.
     */
    private NativeJumpArrayAdView mainImage;// 主图
    /**
     * Sensor overlay for the background-image layout; created only in initExtraViews, and dismiss
     * prefers its distance over sensorViewAlt's.
     */
    private SensorView sensorView;
    /**
     * Sensor overlay laid over mainImage; created in initDetailViews when the ad config enables
     * the sensor.
     */
    private SensorView sensorViewAlt;
    private RatingView ratingView;// 评分控件

    /**
     * Shake view placed in the info column; initExtraViews removes it again in layout type 20.
     */
    private View extraView2;
    /**
     * Reassigned each time a ShakeView is built for styleType 1, so dismiss reads the touch values
     * of the last instance created.
     */
    private ShakeView shakeView;

    // the app-info rows; set while the base constructor builds the views, so no initializer
    private TextView appNameText, versionText, sizeValueText, permissionText;
    /**
     * sizeText and sizeLabelText come from addSizeRow, and the two portrait views come from
     * addTitleRow; all stay null unless the ad uses the app-info style.
     */
    private TextView sizeText, sizeLabelText, titleTextPortrait, versionTextPortrait;

    public ImageAdDialog(Context context, AdItem2 adDetails, AdItem3 adInfo,
                         ActionCallback actionCallback, String posId, ADWidgetClickListener adCallback,
                         VideoCallback videoCallback, int styleType) {
        super(context, adDetails, adInfo, actionCallback, posId, adCallback, videoCallback, styleType);
        // Dialog width is 260dp, or 276dp when the ad carries the app-info rows, so those rows
        // have more room.
        int defaultWidth = DensityUtil2.dp2px(getContext(), 260);
        int width = defaultWidth;
        if (AdDataUtil.isAppInfoStyle(adDetails)) {
            width = DensityUtil2.dp2px(getContext(), 276);
        }
        // The height wraps the content, so the dialog grows with whichever rows initExtraViews
        // leaves visible.
        setContentView(this.rootLayout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

    }
    
    /**
     * Returns a solid rounded rectangle in the given ARGB colour; -1 gives opaque white.
     */
    private Drawable createRoundedBackground(int color) {
        float radius = DensityUtil2.dp2px(getContext(), 3.33f);
        // RoundRectShape takes an x and a y radius for each of the four corners, hence eight equal
        // entries of 3.33dp; the null inset makes it a filled shape with no hole.
        float[] radii = new float[8];
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }
    /**
     * Shows or hides the name and permission texts built by addInfoRow; the null checks cover ads
     * without the app-info style, where those views never exist.
     */
    private void setNameRowVisibility(int visibility) {
        if (this.appNameText != null) {
            this.appNameText.setVisibility(visibility);
        }
        if (this.permissionText != null) {
            this.permissionText.setVisibility(visibility);
        }
    }
    /**
     * Shows or hides sizeText and titleTextPortrait; null checks cover ads where addSizeRow and
     * addTitleRow never ran.
     */
    private void setTitleRowVisibility(int visibility) {
        if (this.sizeText != null) {
            this.sizeText.setVisibility(visibility);
        }
        if (this.titleTextPortrait != null) {
            this.titleTextPortrait.setVisibility(visibility);
        }
    }
    /**
     * Appends a clickable block to infoContainer, so infoContainer must already exist: a
     * horizontal row of name, version and size, with the permission text beneath it.
     * initDetailViews calls it after the rating and shake views and before the action button.
     */
    private void addInfoRow() {
        PlainClickAdView container = new PlainClickAdView(getContext());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-2, -2);

        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);

        // 应用名
        this.appNameText = new TextView(getContext());
        this.appNameText.setGravity(Gravity.CENTER);
        // Every colour in these rows comes from a string decoded at runtime and parsed by
        // Color.parseColor, which throws if the result is not a valid colour.
        this.appNameText.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 249)));
        // Shadow with a 1dp blur radius, shifted 1dp down and not sideways.
        this.appNameText.setShadowLayer(
                DensityUtil2.dp2px(getContext(), 1),
                0,
                DensityUtil2.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decodeString(new byte[]{}, 231))
        );
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 11dp and ignores the user's font
        // scale.
        this.appNameText.setTextSize(1, 11);
        this.appNameText.setSingleLine();
        this.appNameText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams appNameParams = new LinearLayout.LayoutParams(-2, -2);
        // A right margin of 3dp, rounded to whole pixels, separates each item from the next in the
        // row.
        appNameParams.rightMargin = DensityUtil2.dp2pxRound(getContext(), 3);
        row.addView((View) this.appNameText, (ViewGroup.LayoutParams) appNameParams);

        // 版本号
        this.versionText = new TextView(getContext());
        this.versionText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 110)));
        this.versionText.setShadowLayer(
                DensityUtil2.dp2px(getContext(), 1),
                0,
                DensityUtil2.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decodeString(new byte[]{}, 34))
        );
        this.versionText.setTextSize(1, 11);
        this.versionText.setSingleLine();
        this.versionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(-2, -2);
        versionParams.rightMargin = DensityUtil2.dp2pxRound(getContext(), 3);
        row.addView((View) this.versionText, (ViewGroup.LayoutParams) versionParams);

        // 文件大小
        TextView sizeVal = new TextView(getContext());
        this.sizeValueText = sizeVal;
        sizeVal.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 61)));
        this.sizeValueText.setShadowLayer(
                DensityUtil2.dp2px(getContext(), 1),
                0,
                DensityUtil2.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decodeString(new byte[]{}, 174))
        );
        this.sizeValueText.setTextSize(1, 11);
        this.sizeValueText.setSingleLine();
        this.sizeValueText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Last item in the row, so it is added with default params and no trailing margin.
        row.addView((View) this.sizeValueText);

        // 权限说明
        this.permissionText = new TextView(getContext());
        this.permissionText.setGravity(Gravity.CENTER);
        this.permissionText.setEllipsize(TextUtils.TruncateAt.END);
        this.permissionText.setTextSize(1, 11);
        this.permissionText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 228)));
        this.permissionText.setShadowLayer(
                DensityUtil2.dp2px(getContext(), 1),
                0,
                DensityUtil2.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decodeString(new byte[]{}, 90))
        );

        container.addView(row);
        container.addView((View) this.permissionText);
        // The tag marks this block as a content area for the click listener, the same value the
        // other non-button areas get.
        container.setTag(Integer.valueOf(8));
        container.setOnADWidgetClickListener(this.adCallback);
        this.infoContainer.addView((View) container, (ViewGroup.LayoutParams) containerParams);
    }

    /**
     * Adds a centred horizontal row of two texts with 13dp above and 10dp below. initDetailViews
     * calls it right after adding actionButton, so the row sits under the button.
     */
    private void addSizeRow() {
        PlainClickAdView container = new PlainClickAdView(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        this.sizeText = new TextView(getContext());
        this.sizeText.setEllipsize(TextUtils.TruncateAt.END);
        this.sizeText.setTextSize(1, 11);
        this.sizeText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 41)));

        LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(-2, -2);
        sizeParams.gravity = Gravity.CENTER;
        sizeParams.topMargin = DensityUtil2.dp2px(getContext(), 13);
        sizeParams.bottomMargin = DensityUtil2.dp2px(getContext(), 10);

        container.addView(this.sizeText);
        this.sizeLabelText = new TextView(getContext());
        this.sizeLabelText.setEllipsize(TextUtils.TruncateAt.END);
        this.sizeLabelText.setTextSize(1, 11);
        this.sizeLabelText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 139)));
        container.addView(this.sizeLabelText);

        container.setTag(Integer.valueOf(8));
        container.setOnADWidgetClickListener(this.adCallback);
        this.infoContainer.addView((View) container, (ViewGroup.LayoutParams) sizeParams);
    }

    /**
     * Adds a full-width, centred row holding a 20dp title and version, with 10dp above and below.
     * It is called right after titleText is added, so in the card layout it takes the place of
     * titleText once that is hidden.
     */
    private void addTitleRow() {
        PlainClickAdView container = new PlainClickAdView(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        this.titleTextPortrait = new TextView(getContext());
        this.titleTextPortrait.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 175)));
        this.titleTextPortrait.setTextSize(1, 20);
        this.titleTextPortrait.setSingleLine();
        this.titleTextPortrait.setEllipsize(TextUtils.TruncateAt.END);
        this.titleTextPortrait.setPadding(0, 0, DensityUtil2.dp2px(getContext(), 3), 0);
        this.titleTextPortrait.setGravity(Gravity.CENTER);
        container.addView(this.titleTextPortrait);

        this.versionTextPortrait = new TextView(getContext());
        this.versionTextPortrait.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 50)));
        this.versionTextPortrait.setTextSize(1, 20);
        this.versionTextPortrait.setSingleLine();
        this.versionTextPortrait.setEllipsize(TextUtils.TruncateAt.END);
        this.versionTextPortrait.setGravity(Gravity.CENTER);
        container.addView(this.versionTextPortrait);

        container.setTag(Integer.valueOf(8));
        container.setOnADWidgetClickListener(this.adCallback);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);
        int spacing = DensityUtil2.dp2pxRound(getContext(), 10);
        containerParams.bottomMargin = spacing;
        containerParams.topMargin = spacing;
        this.infoContainer.addView((View) container, (ViewGroup.LayoutParams) containerParams);
    }
    /**
     * Builds a sensor overlay whose distance threshold comes from the ad's sensor settings, or is
     * 10.0 when there are no settings.
     */
    private SensorView createSensorView() {
        SensorView sensorView = new SensorView(getContext());
        AdSettings extra = this.adData.getAdConfig().getSensorSettings();
        if (extra != null) {
            sensorView.setDistanceThreshold(extra.getDistanceThreshold());
        } else {
            sensorView.setDistanceThreshold(10.0f);
        }
        return sensorView;
    }

    /**
     * Forwards an option pick to adCallback with no source view. The click info gets -999 for all
     * four coordinates instead of a touch position, trigger type 3 and OPTION mode. A null
     * clickInfo is passed on as null, and nothing happens when adCallback is null.
     */
    @Override
    public void onOptionChosen(AdClickInfo clickInfo) {
        if (adCallback != null) {
            if (clickInfo != null) {
                clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setTriggered(true).setTriggerType(3).setClickMode(AdConstants.ClickMode.OPTION);
            }
            adCallback.onAdWidgetClick(null, clickInfo);
        }

    }

    @Override
    public void dismiss() {
        // The base dismiss runs first; the report values are then taken from views that still hold
        // their last touch and sensor state.
        super.dismiss();
        double downX = 0;
        double downY = 0;
        // Coordinates stay 0 when there is no shake view. When the sensor is enabled, a sensor
        // distance replaces the shake distance: shake distance 12 and sensorView distance 30
        // report 30.
        double distance = 0;
        if (shakeView != null) {
            downX = shakeView.getDownX();
            downY = shakeView.getDownY();
            distance = shakeView.getMoveDistance();
        }
        if (adData != null && adData.getAdConfig() != null && adData.getAdConfig().isSensorEnabled()) {
            if (sensorView != null) {
                distance = sensorView.getDistance();
            } else if (sensorViewAlt != null) {
                distance = sensorViewAlt.getDistance();
            }
        }
        // Sends the coordinates and distance along with the ad and placement id, then notifies the
        // dismiss tracker with the ad.
        AdReportUtil.reportDismiss(adData, placementId, downX, downY, distance);
        DismissTracker.onDismiss(adData);
    }

    /**
     * 加载
     */
    @Override
    public void initDetailViews() {
        // 先算主图显示高度
        int screenHeight = DensityUtil2.dp2px(getContext(), 266.67f);

        // 构建各种容器
        anchorView = new TouchTrackingAdView(getContext());
        // Both the local screenHeight and this height are a fixed 266.67dp; the anchor spans the
        // dialog width.
        LinearLayout.LayoutParams anchorParams = new LinearLayout.LayoutParams(-1, screenHeight);
        anchorView.setLayoutParams(anchorParams);
        // This plain colour is temporary; initExtraViews replaces it with a rounded drawable in
        // either layout.
        anchorView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 71)));
        contentLayout.addView(anchorView);

        // A RelativeLayout draws later children on top, so the add order of main image, sensor
        // overlay and info column sets their stacking.
        mediaContainer = new TouchTrackingAdView(getContext());
        mediaContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        anchorView.addView(mediaContainer);

        // The 3.33dp corner radius matches createRoundedBackground, so the image corners line up
        // with the rounded anchor background.
        mainImage = new NativeJumpArrayAdView(getContext(), DensityUtil2.dp2px(getContext(), 3.33f));
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(-1, DensityUtil2.dp2px(getContext(), 266.67f));
        mainImage.setLayoutParams(mainImageParams);
        mediaContainer.addView(mainImage);

        if (adData != null && adData.getAdConfig() != null && adData.getAdConfig().isSensorEnabled()) {
            sensorViewAlt = createSensorView();
            // Copies mainImage's params so the sensor overlay covers the main image exactly.
            mediaContainer.addView((View) sensorViewAlt, (ViewGroup.LayoutParams) new RelativeLayout.LayoutParams(mainImageParams));
        }

        infoContainer = new LinearLayout(getContext());
        infoContainer.setOrientation(LinearLayout.VERTICAL);
        infoContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams infoContainerParams = new RelativeLayout.LayoutParams(-1, -1);
        infoContainer.setLayoutParams(infoContainerParams);
        mediaContainer.addView(infoContainer);

        // Added to anchorView after mediaContainer, so it covers the whole media area when
        // visible.
        backgroundImage = new NativeJumpArrayAdView(getContext(), DensityUtil2.dp2px(getContext(), 3.33f));
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(-1, -1);
        backgroundImage.setLayoutParams(backgroundParams);
        anchorView.addView(backgroundImage);

        // 图标
        mediaLayout = new NativeJumpAdView(getContext());
        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(-1, DensityUtil2.dp2px(getContext(), 106.67f));
        mediaLayout.setLayoutParams(mediaParams);
        mediaLayout.setBackgroundDrawable(BitmapUtil.loadDrawable(getContext(), StringDecoder.decodeString(new byte[]{}, 24)));

        iconImage = new NativeJumpSizedAdView(this.getContext(), DensityUtil2.dp2px(this.getContext(), 11.0F));
        int iconSize = DensityUtil2.dp2px(this.getContext(), 65.33F);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, so the icon sits in the middle of the strip.
        iconParams.addRule(13);
        iconImage.setLayoutParams(iconParams);
        mediaLayout.addView(iconImage);
        // For styleType 1 a shake view is placed in the icon strip as well; a second one is built
        // further down for the info column.
        if (styleType == 1) {
            this.shakeView = new ShakeView(this.getContext(), this.adData, this.adCallback, this);
            View shakeChild = this.shakeView.getView();
            if (shakeChild != null) {
                this.mediaLayout.addView(shakeChild);
            }
        }
        infoContainer.addView(mediaLayout);


        // 标题
        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 183)));
        titleText.setTextSize(1, 21.33f);
        titleText.setSingleLine();
        int textPadding = DensityUtil2.dp2px(getContext(), 7);
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        int topMargin = DensityUtil2.dp2px(getContext(), 20);
        // Gives 20dp above the title and 7dp between it and the summary.
        titleParams.setMargins(0, topMargin, 0, textPadding);
        titleText.setLayoutParams(titleParams);
        infoContainer.addView(titleText);
        // Only app-info ads get the extra title row, placed directly under titleText.
        if (AdDataUtil.isAppInfoStyle(adData)) {
            addTitleRow();
        }

        // 副标题
        summaryText = new TextView(getContext());
        summaryText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 221)));
        summaryText.setTextSize(1, 11.67f);
        summaryText.setSingleLine();
        summaryText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(-1, -2);
        summaryText.setLayoutParams(summaryParams);
        infoContainer.addView(summaryText);
        ratingView = new RatingView(getContext());
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(-2, -2);
        int ratingMargin = DensityUtil2.dp2px(getContext(), 5);
        // The 5dp top margin is a default; initExtraViews sets 14dp or 9dp once the rating is
        // shown.
        ratingParams.setMargins(0, ratingMargin, 0, 0);
        infoContainer.addView((View) ratingView, (ViewGroup.LayoutParams) ratingParams);
        if (styleType == 1) {
            // A second ShakeView, which now replaces the one from the icon strip in the field read
            // by dismiss.
            shakeView = new ShakeView(getContext(), this.adData, this.adCallback, this);
            extraView2 = shakeView.getView();
            if (extraView2 != null) {
                infoContainer.addView(extraView2);
                // addInteractView returns the id of the view it adds to anchorView. That view is
                // found again here, tagged as a content area and given the main image's size with
                // a 56.33dp bottom margin.
                int adLabelId = InteractViewHelper.addInteractView(this, -1, this.adData, getContext(), anchorView, shakeView);
                View adLabel = anchorView.findViewById(adLabelId);
                if (adLabel != null) {
                    adLabel.setTag(Integer.valueOf(8));
                    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(mainImageParams);
                    labelParams.bottomMargin = DensityUtil2.dp2pxRound(getContext(), 56.33f);
                    adLabel.setLayoutParams(labelParams);
                }
            }
        }
        // The app-info block goes after the rating and shake views and before the action button.
        if (AdDataUtil.isAppInfoStyle(adData)) {
            addInfoRow();
        }
        // 按钮行
        actionButton = new ConditionalTouchClickView(getContext());
        // The helper binding runs before initStyle and setText, which then style and label the
        // button from the ad data.
        AdViewHelper.bindBannerView(actionButton);
        actionButton.initStyle();
        actionButton.setText(adData);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
        int actionButtonMargin = DensityUtil2.dp2px(getContext(), 6);
        buttonParams.setMargins(0, actionButtonMargin, 0, 0);
        buttonParams.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(buttonParams);
        infoContainer.addView(actionButton);

        // Added after the button, so the size row ends up below it.
        if (AdDataUtil.isAppInfoStyle(adData)) {
            addSizeRow();
        }
        actionButton.setTag(Integer.valueOf(9));
        // The button uses setOnAWClickListener, unlike the other areas, which use
        // setOnADWidgetClickListener.
        actionButton.setOnAWClickListener(this.adCallback);

        // 设置点击分区
        if (AdClickUtil.isWholeAreaClickable(adData)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(Integer.valueOf(8));
                mediaContainer.setOnADWidgetClickListener(this.adCallback);
            }
            if (mainImage != null) {
                mainImage.setTag(Integer.valueOf(8));
                mainImage.setOnADWidgetClickListener(this.adCallback);
            }
            if (backgroundImage != null) {
                backgroundImage.setTag(Integer.valueOf(8));
                backgroundImage.setOnADWidgetClickListener(this.adCallback);
            }
            if (sensorView != null) {
                sensorView.setTag(Integer.valueOf(8));
                sensorView.setOnADWidgetClickListener(this.adCallback);
            }
            if (sensorViewAlt != null) {
                sensorViewAlt.setTag(Integer.valueOf(8));
                sensorViewAlt.setOnADWidgetClickListener(this.adCallback);
            }
            if (mediaLayout != null && mediaLayout != null) {
                mediaLayout.setTag(Integer.valueOf(8));
                mediaLayout.setOnADWidgetClickListener(this.adCallback);
            }
            if (iconImage != null) {
                iconImage.setTag(Integer.valueOf(8));
                iconImage.setOnADWidgetClickListener(this.adCallback);
            }
        }
    }

    @Override
    public void initExtraViews() {
        // With no action callback, the views stay as initDetailViews left them and no hint view is
        // added.
        if (this.actionCallback == null) {
            return;
        }
        updateLayoutMode();

        // These three styles use a white card inside mediaContainer; any other style shows only
        // the background image.
        if (actionCallback.isDetailStyle() || actionCallback.isCompactStyle() || actionCallback.isExtendedStyle()) {
            anchorView.setBackgroundDrawable(createRoundedBackground(-1));
            mediaContainer.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            // Layout type 20 shows icon, title, summary and rating; any other type in these styles
            // shows the main image with the info column pinned to its bottom.
            if (actionCallback.getLayoutType() == 20) {
                mediaLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                summaryText.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);
                if (!actionCallback.isIconGif()) {
                    iconImage.setImageBitmap(actionCallback.getIconBitmap());
                } else {
                    // GIF icons load asynchronously; the result is posted to iconImage so it is
                    // applied on the UI thread, after this method has already returned.
                    ImageLoader.getInstance().load(actionCallback.getIconUrl(), new ImageLoadCallback() {
                        @Override
                        public void onLoaded(final String url, final byte[] data, final File file) {
                            iconImage.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    iconImage.setGifRoundWithOverlayColor(-1);
                                    iconImage.setGifData(data, file);
                                }
                            });

                        }
                    });
                }

                AdExposureReporter.bindText(getContext(), adData, titleText, actionCallback.getTitle());
                summaryText.setText(actionCallback.getDescription());
                // The rating appears only with a positive score and a non-empty download count;
                // otherwise it turns INVISIBLE, which keeps its space so the rows below do not
                // shift.
                if (adItem.getScore() > 0.0f && !TextUtils.isEmpty(adItem.getDownloadCount())) {
                    ratingView.setDownloadStr(adItem.getDownloadCount() + StringDecoder2.decode(new byte[]{}, 190));
                    ratingView.setRating(adItem.getScore());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams ratingParams = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, which gets a 14dp gap;
                    // landscape gets 9dp.
                    if (orientation == 1) {
                        ratingParams.setMargins(0, DensityUtil2.dp2px(this.getContext(), 14.0F), 0, 0);
                    } else {
                        ratingParams.setMargins(0, DensityUtil2.dp2px(this.getContext(), 9.0F), 0, 0);
                    }

                    this.ratingView.setLayoutParams(ratingParams);
                    this.ratingView.setVisibility(View.VISIBLE);
                } else {
                    this.ratingView.setVisibility(View.INVISIBLE);
                }

                // The permissionText check confirms the app-info rows were built. In the card the
                // portrait title row replaces titleText and the rating, and setNameRowVisibility
                // hides the bottom name block.
                if (AdDataUtil.isAppInfoStyle(adData) && this.permissionText != null) {
                    AdItem3 adInfo = this.adData.getAppInfo();
                    this.ratingView.setVisibility(View.GONE);
                    this.titleText.setVisibility(View.GONE);
                    this.titleTextPortrait.setMaxLines(1);
                    this.titleTextPortrait.setMaxEms(6);
                    this.titleTextPortrait.setEllipsize(TextUtils.TruncateAt.END);
                    AdExposureReporter.bindText(this.getContext(), this.adData, this.titleTextPortrait, adInfo.getName());
                    this.versionTextPortrait.setMaxLines(1);
                    this.versionTextPortrait.setEllipsize(TextUtils.TruncateAt.END);
                    this.versionTextPortrait.setText(StringDecoder.decodeString(new byte[]{}, 15) + adInfo.getVersionName());
                    // The size is divided by 1024 with long integer division, so 3000 shows as 2
                    // and anything under 1024 shows as 0.
                    this.sizeText.setText(this.adData.getAppInfo().getDeveloper() + StringDecoder.decodeString(new byte[]{}, 128) + this.adData.getAppInfo().getSize() / 1024L + StringDecoder.decodeString(new byte[]{}, 173));
                    this.setNameRowVisibility(View.GONE);
                }

                // In the card layout the info column's shake view is removed, so the card holds
                // only icon, text and button.
                if (this.styleType == 1 && this.infoContainer.indexOfChild(this.extraView2) >= 0) {
                    this.infoContainer.removeView(this.extraView2);
                }
            } else {
                mediaLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                summaryText.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setImageBitmap(actionCallback.getImageBitmap());
                if (sensorViewAlt != null) {
                    sensorViewAlt.setImageBitmap(actionCallback.getImageBitmap());
                }

                // Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL, so the
                // wrap-content column hugs the bottom centre of the image.
                RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(-2, -2);
                infoParams.addRule(12);
                infoParams.addRule(14);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
                // Gives 8dp above the button and 23.33dp below; applied only when there are no
                // app-info rows.
                buttonParams.setMargins(0, DensityUtil2.dp2pxRound(getContext(), 8.0F), 0, DensityUtil2.dp2pxRound(getContext(), 23.33F));
                buttonParams.gravity = Gravity.CENTER;

                if (AdDataUtil.isAppInfoStyle(adData)) {
                    AdItem3 adInfo = this.adData.getAppInfo();
                    this.appNameText.setMaxLines(1);
                    this.appNameText.setMaxEms(7);
                    this.appNameText.setEllipsize(TextUtils.TruncateAt.END);
                    AdExposureReporter.bindText(this.getContext(), this.adData, this.appNameText, adInfo.getName());
                    this.versionText.setMaxLines(1);
                    this.versionText.setEllipsize(TextUtils.TruncateAt.END);
                    this.versionText.setText(StringDecoder.decodeString(new byte[]{}, 194) + adInfo.getVersionName());
                    // The same integer division by 1024 as in the card branch, so fractions are
                    // dropped.
                    this.sizeValueText.setText(adInfo.getSize() / 1024L + StringDecoder2.decode(new byte[]{}, 247));
                    this.permissionText.setText(adInfo.getDeveloper());
                    // In this layout the bottom name block stays visible and the title-row views
                    // are hidden.
                    this.setTitleRowVisibility(View.GONE);
                } else {
                    actionButton.setLayoutParams(buttonParams);
                }

                infoContainer.setLayoutParams(infoParams);
            }
            // Ad type 6 hides the action button in both card layouts.
            if (6 == actionCallback.getAdType()) {
                actionButton.setVisibility(View.GONE);
            }
        } else {
            // The background-only layout: mediaContainer is hidden and the ad image fills the
            // rounded anchor.
            anchorView.setBackgroundDrawable(createRoundedBackground(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 40))));
            mediaContainer.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageBitmap(actionCallback.getImageBitmap());
            if (adData != null && adData.getAdConfig() != null && adData.getAdConfig().isSensorEnabled()) {
                sensorView = createSensorView();
                // The sensor overlay shares backgroundImage's params object, so it takes the same
                // full-size bounds.
                anchorView.addView((View) sensorView, (ViewGroup.LayoutParams) backgroundImage.getLayoutParams());
            }

            if (sensorView != null) {
                sensorView.setImageBitmap(actionCallback.getImageBitmap());
            }

            if (styleType == 1) {
                shakeView = new ShakeView(getContext(), this.adData, this.adCallback, this);
                View shakeView = this.shakeView.getView();
                // The shake view is added only when it already has RelativeLayout params, since
                // rule 12 (align to the parent's bottom) is set on those params directly.
                if (shakeView != null && shakeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) shakeView.getLayoutParams()).addRule(12);
                    anchorView.addView(shakeView);
                    int id2 = InteractViewHelper.addInteractView(this, -1, this.adData, this.getContext(), anchorView, this.shakeView);
                    View nativeBottomView = anchorView.findViewById(id2);
                    if (nativeBottomView != null) {
                        nativeBottomView.setTag(Integer.valueOf(8));
                        // The interact view gets a copy of the background params, so it covers the
                        // whole image and counts as a content click.
                        nativeBottomView.setLayoutParams(new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams()));
                    }
                }
            }
        }

        // The returned hint view is kept in hintView and passed back in on the next call to
        // addHintView.
        hintView = HintViewUtil.addHintView(getContext(), mediaContainer, adData, hintView, adCallback);
    }
    
    /**
     * Forwards a widget click with its source view. As in onOptionChosen, the coordinates become
     * -999, but the offsets are zeroed, the trigger type is 2 and the mode is WIDGET.
     */
    @Override
    public void onViewClick(View clickView, AdClickInfo clickInfo) {
        if (adCallback != null) {
            if (clickInfo != null) {
                clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setOffsetX(0.0D).setOffsetY(0.0D).setTriggered(true).setTriggerType(2).setClickMode(AdConstants.ClickMode.WIDGET);
            }

            adCallback.onAdWidgetClick(clickView, clickInfo);
        }

    }
}
