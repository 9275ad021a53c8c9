/*
 * Builds a vertically stacked, centered app-info card: an icon, a single-line title, a two-line
 * description, a hidden hint line, and a row holding a star rating, a download count and an app
 * size split by thin separators. All three constructors end in initViews, which creates each child
 * and adds them in display order. Callers then fill the card through the setters. showHint swaps
 * the description for the hint, and the score row can be hidden while still keeping its space.
 */
package com.vivo.ad.nativeinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.ParamClickView;
import com.vivo.mobilead.util.BitmapUtil;
import core.ui.DensityUtil2;

import java.io.File;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AppInfoView extends LinearLayout {

    private ParamClickView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView appSizeView;
    private TextView downloadCountView;
    private StarRatingView ratingBar;
    private LinearLayout scoreLayout;
    private TextView hintView; // 标题下方提示文案

    private LayoutParams titleParams;
    private LayoutParams descParams;
    private LayoutParams scoreParams;
    private LayoutParams buttonParams;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors delegate here, so initViews runs once per instance however the
     * view is created.
     */
    public AppInfoView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // 创建icon
        iconView = new ParamClickView(context, DensityUtil2.dp2px(context, 16));
        LayoutParams iconParams = new LayoutParams(DensityUtil2.dp2px(context, 60), DensityUtil2.dp2px(context, 60));
        iconView.setLayoutParams(iconParams);

        // 创建标题
        titleView = new TextView(context);
        titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil2.dp2px(context, 17);
        titleView.setLayoutParams(titleParams);
        titleView.setMaxWidth(DensityUtil2.dp2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        // The typeface family and every text and separator color in this method come from decoder
        // calls; Color.parseColor throws IllegalArgumentException on a string it cannot parse,
        // which would abort construction.
        titleView.setTypeface(Typeface.create(StringDecoder.decodeString(new byte[]{}, 196), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 85)));

        // 创建文字描述
        descView = new TextView(context);
        descParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtil2.dp2px(context, 10);
        descView.setLayoutParams(descParams);
        // Unlike the title, sized in dip units directly, the description size is passed as pixels
        // already converted by dp2px.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15));
        // Descriptions are limited to two lines and 260 dp of width; no ellipsize is set here,
        // unlike the title.
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtil2.dp2px(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 238)));

        // 创建评分
        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DensityUtil2.dp2px(context, 10);
        scoreLayout.setLayoutParams(scoreParams);

        ratingBar = new StarRatingView(context);
        View verticalLine1 = new View(context);
        View verticalLine2 = new View(context);
        // One params object is shared by both separators, each 1x8 dp with 8 dp on either side, so
        // any later change to it affects both.
        LayoutParams verticalLineParams = new LayoutParams(DensityUtil2.dp2px(context, 1), DensityUtil2.dp2px(context, 8));
        verticalLineParams.leftMargin = DensityUtil2.dp2px(context, 8);
        verticalLineParams.rightMargin = DensityUtil2.dp2px(context, 8);

        verticalLine1.setLayoutParams(verticalLineParams);
        verticalLine1.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 27)));
        verticalLine2.setLayoutParams(verticalLineParams);
        verticalLine2.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 188)));

        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 9)));
        // The trailing icon on the download count is optional; when loadDrawable returns null the
        // count shows as plain text with no drawable padding.
        Drawable d = BitmapUtil.loadDrawable(context,
                StringDecoder2.decode(new byte[]{}, 20));
        if (d != null) {
            // Bounds treat the drawable's minimum width and intrinsic height as dp values and
            // convert them, so a drawable reporting 12x12 gets dp2px(12) by dp2px(12) bounds.
            d.setBounds(0, 0, DensityUtil2.dp2px(context, d.getMinimumWidth()), DensityUtil2.dp2px(context, d.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, d, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtil2.dp2px(context, 4));
        }
        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15));
        appSizeView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 52)));

        scoreLayout.addView(ratingBar);
        scoreLayout.addView(verticalLine1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(verticalLine2);
        scoreLayout.addView(appSizeView);

        // 按钮布局参数
        buttonParams = new LayoutParams(DensityUtil2.dp2px(context, 200), DensityUtil2.dp2px(context, 41));
        buttonParams.topMargin = DensityUtil2.dp2px(context, 20);

        addView(iconView);
        addView(titleView);
        addView(descView);
        // Called after the description is added and before the score row, so the hint sits between
        // them in the column.
        initHintView();
        addView(scoreLayout);
    }

    private void initHintView() {
        hintView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 10);
        hintView.setLayoutParams(layoutParams);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        hintView.setLines(1);
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        hintView.setTypeface(Typeface.DEFAULT_BOLD);
        hintView.setPadding(DensityUtil2.dp2px(getContext(), 10), 0, DensityUtil2.dp2px(getContext(), 10), 0);
        // Starts GONE so it takes no space until showHint makes it visible.
        hintView.setVisibility(GONE);
        addView(hintView, layoutParams);
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public void setIconData(byte[] imageData, File imageFile) {
        iconView.loadImage(imageData, imageFile);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the row still reserves its height and the
     * centered children above it do not shift.
     */
    public void setLlScoreState(boolean show) {
        if (show) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setDownloadCount(String downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    /**
     * Shows the size in whole kilobytes by integer division, then appends a decoded suffix:
     * 5,000,000 bytes gives 4882 and 1023 gives 0. An exception while building the text is caught,
     * leaving the previous text in place.
     */
    public void setAppSize(long bytes) {
        try {
            appSizeView.setText(bytes / 1024 +
                    StringDecoder2.decode(new byte[]{}, 5));
        } catch (Exception e) {

        }
    }

    /**
     * 显示提示文案并隐藏描述
     */
    public void showHint(SpannableStringBuilder text) {
        // With the description GONE, the hint takes its place in the column; the description's
        // visibility can still be changed through getDescView.
        hintView.setText(text);
        hintView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    public void setIconClick(final ADWidgetClickListener listener) {
        // A null listener returns early, leaving any listener already set on the icon in place.
        if (listener == null || iconView == null) {
            return;
        }
        // The caller's listener is wrapped in a new instance that forwards the view and click info
        // unchanged.
        iconView.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo info) {
                listener.onClick(view, info);
            }
        });
    }

    /**
     * Same effect as setLlScoreState(false): the row becomes INVISIBLE and keeps its space.
     */
    public void hideScore() {
        scoreLayout.setVisibility(INVISIBLE);
    }
}
