/*
 * Builds a vertical ad card of an icon, a one-line description and an action button, fills it from
 * an ad item, and sends every click to one shared listener with the card's ad type attached. The
 * constructors set the orientation and call initViews to create the children, and bindAd then sets
 * the icon, text and button label. The listener field is read only when a click happens, so it can
 * be set before or after bindAd. The icon comes either straight from the disk cache or, for the
 * animated case, from an asynchronous load whose result is posted back to this view.
 */
package com.vivo.mobilead.unified.base.view.adcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.nativeinfo.DrawableUtil;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.constant.Click;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.ConditionalClickView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpSizedAdView;
import com.vivo.mobilead.util.AdInfoUtil;
import com.vivo.mobilead.util.BitmapUtil;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 广告卡片布局
 */
public class AdCardView extends LinearLayout implements S8View {
    /**
     * Its own listener sends click info onward only when that info is not null.
     */
    private ConditionalClickView actionButton;

    private NativeJumpSizedAdView iconView;

    private TextView descView;

    /**
     * Set once in initViews; it picks the icon size and the button's top margin.
     */
    private boolean isLargeScreen;
    /**
     * Copied into every forwarded click info. The int constructor assigns it only after initViews
     * has run, which still works because the listeners read the field at click time.
     */
    private int adType;

    /**
     * Shared target of all four click paths; while it is null, clicks are dropped.
     */
    private ADWidgetClickListener clickListener;

    private String label = StringDecoder2.decode(new byte[]{}, 147);
    private String hint = StringDecoder.decodeString(new byte[]{-33}, 236);
    private String caption = StringDecoder2.decode(new byte[]{}, 124);

    /**
     * Position of the latest ACTION_UP relative to this view; the raw pair holds the same point in
     * screen coordinates.
     */
    private float downX, downY;
    private float rawDownX, rawDownY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position is stored before super.onTouchEvent handles the lift and fires the click,
        // so the card's click info carries the point where the finger left the screen.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            downX = event.getX();
            downY = event.getY();
            rawDownX = event.getRawX();
            rawDownY = event.getRawY();
        }

        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(ADWidgetClickListener listener) {
        clickListener = listener;
    }

    /**
     * Children are added in the order icon, description, button, and that order sets their
     * top-to-bottom order in the vertical layout.
     */
    private void initViews(Context context) {

        int screenSize = DensityUtil2.getScreenType(context);
        // Only screen type 1 counts as a large screen; any other value uses the smaller sizes.
        isLargeScreen = screenSize == 1;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // This empty info is what gets reported if create or any of the chained
                    // setters throws.
                    AdClickInfo adClickInfo = new AdClickInfo();

                    try {
                        // The float coordinates are truncated by the int casts, so 123.7 becomes
                        // 123.
                        adClickInfo = AdClickInfo.create(
                                (int) rawDownX,
                                (int) rawDownY,
                                (int) downX,
                                (int) downY,
                                false,
                                Click.CLICK_BUTTON_OPEN
                        )
                                .setAdType(adType)
                                .setJumpType(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable th) {
                        // on failure the empty click info is reported
                    }
                    clickListener.onWidgetClick(v, adClickInfo);
                }
            }
        });

        iconView = new NativeJumpSizedAdView(context, DensityUtil2.dp2px(context, 13f));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconSize;
        // For example, at density 2 a large screen gives 58.3 dp, about 116.6 px before
        // DensityUtil2 converts it, and any other screen gives 48.6 dp.
        if (isLargeScreen) {
            iconSize = DensityUtil2.dp2px(context, 58.3f);
        } else {
            iconSize = DensityUtil2.dp2px(context, 48.6f);
        }
        LayoutParams iconLP =
                new LayoutParams(iconSize, iconSize);
        // The icon builds its own click info, and this listener only stamps the ad type on it;
        // unlike the button path, it does not check that info is null.
        iconView.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onWidgetClick(View v, AdClickInfo info) {
                if (clickListener != null) {
                    info.setAdType(adType);
                    clickListener.onWidgetClick(v, info);
                }
            }
        });

        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // With at most 5 ems and one line, longer descriptions are cut off with a trailing
        // ellipsis.
        descView.setMaxEms(5);
        descView.setMaxLines(1);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a valid
        // color.
        descView.setTextColor(Color.parseColor(
                StringDecoder2.decode(new byte[]{}, 73))
        );
        android.widget.LinearLayout.LayoutParams descLP =
                new android.widget.LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                );
        descLP.topMargin = DensityUtil2.dp2px(context, 6f);


        actionButton = new ConditionalClickView(context);
        actionButton.setBackground(DrawableUtil.getRoundedDrawable(context, 12f, StringDecoder2.decode(new byte[]{}, 194)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        actionButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 120)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);

        LayoutParams btnLP = new LayoutParams(
                DensityUtil2.dp2px(context, 67f),
                DensityUtil2.dp2px(context, 24f)
        );
        btnLP.topMargin = DensityUtil2.dp2px(context, 6f);
        // Replaces the 6 dp set just above: 8 dp on large screens and 6 dp otherwise.
        if (isLargeScreen) {
            btnLP.topMargin = DensityUtil2.dp2px(context, 8f);
        } else {
            btnLP.topMargin = DensityUtil2.dp2px(context, 6f);
        }
        actionButton.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onWidgetClick(View v, AdClickInfo info) {
                // Click info that is null is dropped silently instead of being forwarded.
                if (clickListener != null && info != null) {
                    info.setAdType(adType);
                    clickListener.onWidgetClick(v, info);
                }
            }
        });


        addView(iconView, iconLP);
        addView(descView, descLP);
        addView(actionButton, btnLP);

    }

    /**
     * adType is 0 while initViews runs and is assigned only after the chained constructor returns.
     */
    public AdCardView(Context context, int adType) {
        this(context, null);
        this.adType = adType;
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout and children are always built before bindAd can
     * run.
     */
    public AdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        initViews(context);
    }


    /**
     * A null item leaves the card showing its earlier content.
     */
    public void bindAd(AdItem2 adItem) {
        if (adItem == null) {
            return;
        }
        String picUrl = AdInfoUtil.getIconUrl(adItem);
        String desc = AdInfoUtil.getDescription(adItem);
        String button = AdInfoUtil.getButtonText(getContext(), adItem);
        // Stays false for an empty or null URL, so those URLs take the disk-cache path.
        boolean gif = false;
        if (!TextUtils.isEmpty(picUrl)) {
            gif = picUrl.endsWith(StringDecoder2.decode(new byte[]{}, 86));
        }

        if (!gif) {
            // A cache miss falls back to a bitmap loaded by a decoded name.
            Bitmap bitmap = ImageDiskCache.getInstance().getBitmap(picUrl);
            if (bitmap == null) {
                iconView.setImageBitmap(BitmapUtil.loadBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 241)));
            } else {
                iconView.setImageBitmap(bitmap);
            }
        } else {
            // The callbacks may run off the main thread, so each result is posted to this view's
            // message queue before it touches iconView.
            ImageLoader.getInstance().load(picUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, byte[] gifBytes, File file) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setGifData(gifBytes, file);
                        }
                    });
                }

                @Override
                public void onFail(final VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A failed load uses a different decoded fallback image than the
                            // disk-cache miss does.
                            iconView.setImageBitmap(BitmapUtil.loadBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 172)));
                        }
                    });
                }
            });
        }

        // The text is set at once, without waiting for the icon load to finish.
        descView.setText(desc);
        actionButton.setText(button);
    }

}
