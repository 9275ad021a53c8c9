/*
 * Builds the pieces of an ad's info area as Android views: a row of app name, developer and three
 * underlined links; a close button; a score and size row; and an ad-mark tag row, plus async
 * loading of an image into an ImageWidget. setupDimensions fills static pixel sizes shared by
 * every instance, so it must run before createLinkRow or createScoreAndSizeRow read spacing4dp and
 * spacing6dp. Each link click stores a dialog type of 0, 1 or 2, reports the click, then calls
 * showAdDialog, which opens an AdDialog for currentAd with that type. createScoreAndSizeRow reads
 * currentAd, which must be non-null before it is called.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.dialog.AdClickBuilder;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.ad.view.ImageWidget;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.widget.PlainClickAdView;
import com.vivo.mobilead.unified.base.view.widget.PlainClickSizedAdView;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.BitmapUtil;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public abstract class AdInfoView extends BaseAdInfoView {

    /**
     * All size and spacing fields are static, so every instance shares them and the most recent
     * setupDimensions call, with its context and scale, decides their values; they stay 0 until
     * that first call.
     */
    public static int size37dp;

    public static int size44dp;

    public static int size50dp;

    public static int size53dp;

    public static int size60dp;

    public static int size66dp;

    public static int size71dp;

    public static int size98dp;

    public static int size100dp;

    public static int size144dp;

    public static int size212dp;

    public static int size783dp;

    public static int spacing3dp;

    public static int spacing4dp;

    public static int spacing5dp;

    public static int spacing6dp;

    public static int spacing8dp;

    public static int spacing8point67dp;

    public static int spacing10dp;

    public static int spacing12dp;

    public static int spacing13dp;

    /**
     * Holds the most recently created dialog; showAdDialog replaces it on every call.
     */
    private AdDialog dialog;

    /**
     * Dialog type passed to AdDialog.show; link clicks set it to 0, 1 or 2 just before the dialog
     * is shown, and it starts at 0.
     */
    private int dialogType;

    public AdInfoView(Context context) {
        super(context);
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes null corner radii, so createTagRow falls back to the default tag with 4dp corners;
     * isVivoFeedback becomes showDesc, which appends a clickable close button when true.
     */
    public LinearLayout buildInfoLayout(AdItem2 adItem, AdParams adParams, boolean isVivoFeedback) {
        return createTagRow(adItem, adParams, isVivoFeedback, null);
    }

    @Override
    public void setupDimensions(AdItem2 adItem, AdParams adParams) {
        // Each value is dp2px of the dp amount multiplied by the inherited scale; with scale 0.5,
        // spacing8dp becomes the pixel size of 4dp, and with scale 2 it becomes that of 16dp.
        spacing3dp = DensityUtil2.dp2px(context, 3.0F * scale);
        spacing4dp = DensityUtil2.dp2px(context, 4.0F * scale);
        spacing5dp = DensityUtil2.dp2px(context, 5.0F * scale);
        spacing6dp = DensityUtil2.dp2px(context, 6.0F * scale);
        spacing8dp = DensityUtil2.dp2px(context, 8.0F * scale);
        spacing8point67dp = DensityUtil2.dp2px(context, 8.67F * scale);
        spacing10dp = DensityUtil2.dp2px(context, 10.0F * scale);
        spacing12dp = DensityUtil2.dp2px(context, 12.0F * scale);
        spacing13dp = DensityUtil2.dp2px(context, 13.0F * scale);
        DensityUtil2.dp2px(context, 16.0F * scale);
        size37dp = DensityUtil2.dp2px(context, 37.0F * scale);
        size44dp = DensityUtil2.dp2px(context, 44.0F * scale);
        size50dp = DensityUtil2.dp2px(context, 50.0F * scale);
        size53dp = DensityUtil2.dp2px(context, 53.0F * scale);
        size60dp = DensityUtil2.dp2px(context, 60.0F * scale);
        size66dp = DensityUtil2.dp2px(context, 66.0F * scale);
        size71dp = DensityUtil2.dp2px(context, 71.0F * scale);
        size98dp = DensityUtil2.dp2px(context, 98.0F * scale);
        size100dp = DensityUtil2.dp2px(context, 100.0F * scale);
        size144dp = DensityUtil2.dp2px(context, 144.0F * scale);
        size212dp = DensityUtil2.dp2px(context, 212.0F * scale);
        size783dp = DensityUtil2.dp2px(context, 783.0F * scale);

    }

    /**
     * 构建应用信息及三个文字链接，点击链接后弹出对应类型的对话框
     */
    public LinearLayout createLinkRow(final AdItem2 adItem, boolean isVivoFeedback, final String sourceAppend, int nameMaxWidth, int maxWidth, int fontColor, boolean needShadow) {
        // Returns null when there is no app info, so callers must check the result before adding
        // it to a layout.
        if (adItem == null || adItem.getAppInfo() == null) {
            return null;
        }
        // The feedback flag only picks which AdWidgetLayout subclass holds the row; both are
        // filled with the same children below.
        AdWidgetLayout widgetList;
        if (isVivoFeedback) {
            widgetList = new PlainClickSizedAdView(context);
        } else {
            widgetList = new PlainClickAdView(context);
        }
        widgetList.setOrientation(LinearLayout.HORIZONTAL);
        AdItem3 core = adItem.getAppInfo();

        // One LayoutParams object is reused for every separator: 0.5dp wide and 10dp tall, both
        // unscaled, with spacing4dp margins that follow scale and are 0 if setupDimensions has not
        // run yet.
        LinearLayout.LayoutParams sep = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sep.height = DensityUtil2.dp2px(context, 10.0F);
        sep.width = DensityUtil2.dp2px(context, 0.5F);
        sep.leftMargin = spacing4dp;
        sep.rightMargin = spacing4dp;


        // The name and the separator after it appear only when the display name is non-empty; the
        // name stays on one line, is capped at nameMaxWidth and ends in an ellipsis when cut.
        if (!TextUtils.isEmpty(core.getDisplayName())) {
            TextView appNameTextView = new TextView(context);
            appNameTextView.setIncludeFontPadding(false);
            appNameTextView.setSingleLine();
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            appNameTextView.setTextColor(fontColor);
            appNameTextView.setMaxWidth(nameMaxWidth);
            appNameTextView.setText(core.getDisplayName());
            widgetList.addView(appNameTextView);

            if (needShadow) {
                // Shadow has radius 4 and y-offset 4, in black at alpha 77 of 255, about 30
                // percent opacity.
                appNameTextView.setShadowLayer(4, 0, 4, Color.argb(77, 0, 0, 0));
            }

            View vSep1 = new View(context);
            vSep1.setBackgroundColor(fontColor);
            widgetList.addView(vSep1, sep);
        }

        // Like the name, the developer text and its separator appear only when the developer is
        // non-empty; a fixed prefix goes before the developer string, and the width is capped at
        // maxWidth.
        if (!TextUtils.isEmpty(core.getDeveloper())) {
            TextView authorNameTextView = new TextView(context);
            authorNameTextView.setIncludeFontPadding(false);
            authorNameTextView.setSingleLine();
            authorNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            authorNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            authorNameTextView.setTextColor(fontColor);
            authorNameTextView.setMaxWidth(maxWidth);
            authorNameTextView.setText(StringDecoder2.decode(new byte[]{}, 32) + core.getDeveloper());
            widgetList.addView(authorNameTextView);

            if (needShadow) {
                authorNameTextView.setShadowLayer(4, 0, 4, Color.argb(77, 0, 0, 0));
            }

            View vSep2 = new View(context);
            vSep2.setBackgroundColor(fontColor);
            widgetList.addView(vSep2, sep);

        }

        // The three links are always added, even when both name and developer are missing, so the
        // row always ends with link, separator, link, separator, link.
        TextView textView1 = new TextView(context);
        textView1.setIncludeFontPadding(false);
        textView1.setSingleLine();
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView1.setTextColor(fontColor);
        textView1.setText(StringDecoder2.decode(new byte[]{}, 230));
        textView1.setPaintFlags(textView1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type must be stored before showDialog, because showAdDialog reads dialogType
                // when it shows the dialog; swapping the two calls would open the dialog with the
                // type from the previous click.
                setDialogType(AdInfoView.this, 0);
                AdReportUtil.reportLinkClick(adItem, sourceAppend);
                showDialog(AdInfoView.this);
            }
        });
        widgetList.addView(textView1);

        View vSep = new View(context);
        vSep.setBackgroundColor(fontColor);
        widgetList.addView(vSep, sep);

        TextView textView2 = new TextView(context);
        textView2.setIncludeFontPadding(false);
        textView2.setSingleLine();
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView2.setTextColor(fontColor);
        textView2.setText(StringDecoder.decodeString(new byte[]{}, 149));
        textView2.setPaintFlags(textView2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the first link, with type 1.
                setDialogType(AdInfoView.this, 1);
                AdReportUtil.reportLinkClick(adItem, sourceAppend);
                showDialog(AdInfoView.this);
            }
        });
        widgetList.addView(textView2);

        View vSep3 = new View(context);
        vSep3.setBackgroundColor(fontColor);
        widgetList.addView(vSep3, sep);

        TextView textView3 = new TextView(context);
        textView3.setIncludeFontPadding(false);
        textView3.setSingleLine();
        textView3.setEllipsize(TextUtils.TruncateAt.END);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView3.setTextColor(fontColor);
        textView3.setText(StringDecoder2.decode(new byte[]{}, 46));
        textView3.setPaintFlags(textView3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the first link, with type 2.
                setDialogType(AdInfoView.this, 2);
                AdReportUtil.reportLinkClick(adItem, sourceAppend);
                showDialog(AdInfoView.this);
            }
        });
        widgetList.addView(textView3);

        // The inherited widgetClickListener is attached to the whole row, while each link keeps
        // its own click listener for opening the dialog.
        widgetList.setOnADWidgetClickListener(widgetClickListener);

        // Link shadows are set after the views are added; this still takes effect because
        // setShadowLayer only restyles the text.
        if (needShadow) {
            textView3.setShadowLayer(4, 0, 4, Color.argb(77, 0, 0, 0));
            textView2.setShadowLayer(4, 0, 4, Color.argb(77, 0, 0, 0));
            textView1.setShadowLayer(4, 0, 4, Color.argb(77, 0, 0, 0));
        }
        return widgetList;
    }

    /**
     * Does nothing without currentAd; otherwise it builds a new AdDialog each time, using an empty
     * source append when currentAdParams is null, and shows it with the stored dialogType.
     */
    private void showAdDialog() {
        if (currentAd == null) {
            return;
        }
        dialog = new AdDialog(getContext(), currentAd, currentAdParams == null ? "" : currentAdParams.getSourceAppend());
        if (!dialog.isShowing()) {
            dialog.show(dialogType);
        }
    }

    /**
     * Picks a name in order: app info for app ads, then secondary app info, then fallback app
     * info, then an empty string; a null item also gives an empty string.
     */
    public String getAppName(AdItem2 adItem) {
        if (null == adItem) {
            return "";
        }

        return AdDataUtil.isAppAd(adItem)
                ? adItem.getAppInfo().getName()
                : null == adItem.getSecondaryAppInfo()
                ? null == adItem.getFallbackAppInfo()
                ? ""
                : adItem.getFallbackAppInfo().getName()
                : adItem.getSecondaryAppInfo().getName();
    }

    /**
     * 构建关闭按钮
     */
    public RelativeLayout createCloseButton(boolean clickable) {
        // A clickable button gets 2dp padding, a rounded colored background and an 11.3 icon; a
        // non-clickable one gets 6dp padding, no background and an 8 icon. Neither size uses
        // scale.
        int padding = DensityUtil2.dp2px(getContext(), clickable ? 2 : 6);
        RelativeLayout closeLayout = new RelativeLayout(getContext());
        if (clickable) {
            float roundRadius = DensityUtil2.dp2px(getContext(), 4.0f);
            // GradientDrawable takes eight values, an x and y radius for each of the four corners,
            // so every corner here is rounded by 4dp.
            float[] outerRadii = new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius};
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 57)));
            shape.setCornerRadii(outerRadii);
            closeLayout.setBackgroundDrawable(shape);
        }
        closeLayout.setPadding(padding, padding, padding, padding);
        closeLayout.setContentDescription(StringDecoder2.decode(new byte[]{}, 163));
        ImageView closeImg = new ImageView(getContext());
        Drawable originDrawable = BitmapUtil.getDrawable(getContext(),
                clickable ? StringDecoder.decodeString(new byte[]{}, 152)
                        : StringDecoder2.decode(new byte[]{}, 3));
        closeImg.setImageDrawable(originDrawable);

        int imgSize = DensityUtil2.toPixelSize(getContext(), clickable ? 11.3f : 8);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                imgSize, imgSize);
        closeLayout.addView(closeImg, layoutParams);
        // The click is forwarded to the inherited closeClickListener, which is read at click time
        // rather than when the button is built.
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });
        return closeLayout;
    }

    /**
     * Loader callbacks are wrapped in View.post so the widget is changed on the UI thread; a GIF
     * result gets a round overlay color before its data, a bitmap is set directly, and a null
     * image is skipped in both cases.
     */
    public void loadImage(final ImageWidget image, String imageUrl) {
        ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
            @Override
            public void onGifLoaded(String url, byte[] gif, File imgFile) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (image != null) {
                            image.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 62)));
                            image.setGifData(gif, imgFile);
                        }
                    }
                });
            }

            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {

                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (image != null) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public LinearLayout createScoreAndSizeRow(AdItem3 item3) {
        // A null item3 returns null. The score block below reads currentAd.isShowAppScore(), so
        // currentAd must already be set.
        if (item3 == null) return null;
        LinearLayout scoreAndSizeLayout = new LinearLayout(context);
        scoreAndSizeLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreAndSizeLayout.setGravity(Gravity.CENTER_VERTICAL);
        // When the score is shown, the row gets a 9dp star icon, the score, a separator, the app
        // info text with an optional left icon, and a second separator; the size text is added in
        // every case.
        if (currentAd.isShowAppScore()) {
            if (item3 != null) {
                Bitmap born = BitmapUtil.getBitmap(context, StringDecoder2.decode(new byte[]{}, 227));
                ImageView agree = new ImageView(context);
                int bornSize = DensityUtil2.toPixelSize(context, 9f * scale);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bornSize, bornSize);
                agree.setImageBitmap(born);
                scoreAndSizeLayout.addView(agree, params);

                TextView scoreView = new TextView(getContext());
                scoreView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 208)));
                scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * scale);
                // Rounds to one decimal place: a score of 4.46 becomes 44.6, rounds to 45, and is
                // shown as 4.5.
                float rate = Math.round(item3.getScore() * 10.0F) / 10f;
                scoreView.setText(String.valueOf(rate));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int leftRightMargin = DensityUtil2.dp2px(getContext(), 1 * scale);
                layoutParams.setMargins(leftRightMargin, 0, 0, 0);
                scoreAndSizeLayout.addView(scoreView, layoutParams);

                View separateView = new View(getContext());
                separateView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 70)));
                int separateViewWidth = DensityUtil2.dp2px(getContext(), 1);
                int separateViewHeight = spacing6dp;
                LinearLayout.LayoutParams separateParams = new LinearLayout.LayoutParams(separateViewWidth, separateViewHeight);
                int separateLeftRightMargin = spacing6dp;
                separateParams.setMargins(separateLeftRightMargin, 0, separateLeftRightMargin, 0);
                scoreAndSizeLayout.addView(separateView, separateParams);

                TextView appNameView = new TextView(getContext());
                appNameView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 74)));
                appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * scale);
                appNameView.setText(getAppInfoText(item3));
                appNameView.setLines(1);
                Drawable drawable = BitmapUtil.getDrawable(context, StringDecoder2.decode(new byte[]{}, 52));
                if (drawable != null) {
                    // The drawable's minimum width and intrinsic height are treated as dp and
                    // converted to pixels for its bounds; setCompoundDrawables needs bounds set
                    // before the drawable can be drawn.
                    drawable.setBounds(0, 0, DensityUtil2.dp2px(getContext(), drawable.getMinimumWidth()),
                            DensityUtil2.dp2px(getContext(), drawable.getIntrinsicHeight()));
                    appNameView.setCompoundDrawables(drawable, null, null, null);
                    appNameView.setCompoundDrawablePadding(spacing4dp);
                }
                scoreAndSizeLayout.addView(appNameView);

                View separateView1 = new View(getContext());
                separateView1.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 57)));
                int separateViewWidth1 = DensityUtil2.dp2px(getContext(), 1);
                int separateViewHeight1 = spacing6dp;
                LinearLayout.LayoutParams separateParams1 = new LinearLayout.LayoutParams(separateViewWidth1, separateViewHeight1);
                int separateLeftRightMargin1 = spacing6dp;
                separateParams1.setMargins(separateLeftRightMargin1, 0, separateLeftRightMargin1, 0);
                scoreAndSizeLayout.addView(separateView1, separateParams1);
            }
        }

        TextView sizeView = new TextView(context);
        sizeView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 198)));
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * scale);
        // Integer division by 1024 drops the remainder: 3,145,728 becomes 3072 and 1023 becomes 0,
        // and a fixed unit suffix is appended.
        long appSize = item3.getSize() / 1024L;
        sizeView.setText(appSize + StringDecoder2.decode(new byte[]{}, 40));
        sizeView.setLines(1);
        scoreAndSizeLayout.addView(sizeView);

        return scoreAndSizeLayout;
    }

    /**
     * The tag fills a slot 15dp tall and as wide as its content, centered in a horizontal row. The
     * close button is added only when showDesc is true.
     */
    public LinearLayout createTagRow(final AdItem2 item, final AdParams adParams, boolean showDesc, float[] cornerRadii) {
        LinearLayout tagRow = new LinearLayout(getContext());
        tagRow.setOrientation(LinearLayout.HORIZONTAL);
        tagRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(context, 15.0F));
        bottomLayoutParams.gravity = Gravity.CENTER;

        View tagView;
        // A null or empty radii array falls back to the default tag with equal 4dp corners.
        if (cornerRadii != null && cornerRadii.length != 0) {
            tagView = createTagView(item, adParams, cornerRadii);
        } else {
            tagView = createDefaultTagView(item, adParams);
        }
        tagRow.addView(tagView, bottomLayoutParams);


        if (showDesc) {
            // Margins around the close button are 7dp before and 13.67dp after, both multiplied by
            // scale.
            int marginStart = DensityUtil2.dp2px(getContext(), 7.0F * scale);
            int marginEnd = DensityUtil2.dp2px(getContext(), 13.67F * scale);
            RelativeLayout closeRL = createCloseButton(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginStart, 0, marginEnd, 0);
            tagRow.addView(closeRL, layoutParams);
        }

        return tagRow;
    }

    /**
     * The tag background uses the given radii and a fixed color, with horizontal padding of 4dp
     * times scale and no vertical padding.
     */
    public LinearLayout createTagView(final AdItem2 item, final AdParams adParams, float[] cornerRadii) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 45)));
        backgroundDrawable.setCornerRadii(cornerRadii);
        TagView tagView = new TagView(getContext());
        tagView.setTextStyle(10, -1);
        int paddingLeftRight = DensityUtil2.dp2px(getContext(), 4.0F * scale);
        tagView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        tagView.setTagBackground(backgroundDrawable);
        if (item != null) {
            // An ad with a non-empty video list is bound through bindTagWithExtra with true; any
            // other ad uses bindTag. Both pass the logo bitmap from the disk cache keyed by the
            // logo URL, the mark text and the ad source.
            boolean hasVideo = item.getVideoList() != null && !item.getVideoList().isEmpty();
            if (hasVideo) {
                tagView.bindTagWithExtra(ImageDiskCache.getInstance().getBitmap(item.getAdLogoUrl()),
                        item.getAdMarkText(), item.getAdSource(), true);
            } else {
                tagView.bindTag(ImageDiskCache.getInstance().getBitmap(item.getAdLogoUrl()),
                        item.getAdMarkText(), item.getAdSource());
            }
            // Clicking the tag opens the feedback builder with the item, the source append (empty
            // when adParams is null) and the inherited feedbackOption and feedbackExtra.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AdClickBuilder(getContext()).setAdItem(item)
                            .setSourceAppend(adParams == null ? "" : adParams.getSourceAppend())
                            .setFeedbackOption(feedbackOption).setFeedbackExtra(feedbackExtra).show();
                }
            });
        } else {
            // With no item, the tag shows no logo, empty mark text and a fixed source label, and
            // gets no click listener.
            tagView.bindTag(null, "",
                    StringDecoder.decodeString(new byte[]{}, 116));
        }
        return tagView;
    }

    @Override
    public LinearLayout createDefaultTagView(final AdItem2 item, AdParams adParams) {
        // Uses 4dp for all eight corner values; unlike padding, this radius does not use scale.
        float roundRadius = DensityUtil2.dp2px(getContext(), 4.0f);
        float[] cornerRadii = new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius};
        return createTagView(item, adParams, cornerRadii);
    }

    /**
     * Static helpers let the anonymous click listeners in createLinkRow reach the private
     * showAdDialog and dialogType.
     */
    public static void showDialog(AdInfoView infoView) {
        infoView.showAdDialog();
    }

    /**
     * Stores the type on the given view and returns the same value unchanged.
     */
    public static int setDialogType(AdInfoView adInfoView, int dialogType) {
        adInfoView.dialogType = dialogType;
        return dialogType;
    }
}
