/*
 * Builds a full-screen popup for a native ad: chooseLayout inflates one of two style layouts,
 * initView binds the title, description, action and close views to the ad's data, and attachView
 * or setBitmap fills the media container with the ad's view or image plus a bottom-right row of ad
 * labels. setupBackground puts a masked image, a downloaded image or a solid color behind the
 * media. trackEvent reveals the close button after the controller's timeout and starts a repeating
 * pulse on the button area. close recycles the bitmap the view owns. initView must run before the
 * other hooks, because it creates buttonRow and finds contentView, containerView and closeButton,
 * which they dereference.
 */
package ad.overlay.split;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.widget.AspectRatioLayout;
import com.zf.gwxqc.vivo.R;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ad.nativead.AdHolder;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import ad.banner.view.NativeAdView;
import app.bitmap.cache.BitmapLoader;
import app.assets.loader.Logger;

public class PromoPopupView extends NativeAdView {
    /**
     * Bitmap this view owns: either the copy made in setBitmap or the image loaded in
     * setupBackground. close recycles it and clears the field, so it must not be handed to views
     * that outlive this popup.
     */
    public Bitmap cachedBitmap;
    public int layoutRes;
    public ImageView closeButton;
    public AspectRatioLayout containerView;
    public TextView titleText;
    public TextView descText;
    public TextView actionButton;
    public LinearLayout buttonRow;
    public View contentView;
    /**
     * Effective style after chooseLayout, always 16 or 17 because any other controller style is
     * replaced by 16; formatButtonText reads it.
     */
    public int layoutMode;

    public PromoPopupView(@NonNull Context context, @NonNull NativeAdData info) {
        super(context, info);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 69);
    }

    @Override
    public void close() {
        super.close();
        // Nulling the field after recycling makes a repeated close skip this block.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public boolean isReady() {
        // As a side effect, sets this view to MATCH_PARENT in both dimensions, centered (gravity
        // 17 is CENTER); the method itself always reports ready.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(-1, -1);
        frameParams.gravity = 17;
        setLayoutParams(frameParams);
        return true;
    }

    @Override
    public void attachView(View child) {
        // MATCH_PARENT, centered params, used only for children that are not a ConstraintLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        float aspectRatio = 1.6f;
        containerView.setAspectRatio(aspectRatio);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decodeString(new byte[]{}, 174) + aspectRatio);
        // The background is added before the child so the child draws on top; if the big bitmap is
        // null, setupBackground falls back to loading by URL or to a solid color.
        setupBackground(containerView, adHost.getBigBitmap());
        // A ConstraintLayout child keeps its own layout params; any other child is stretched to
        // fill the container and centered.
        if (child instanceof ConstraintLayout) {
            containerView.addView(child);
        } else {
            containerView.addView(child, params);
        }
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is BOTTOM|RIGHT, so the label row sits in the container's bottom-right
        // corner. It is added last so it stays above the media.
        buttonParams.gravity = 85;
        containerView.addView(buttonRow, buttonParams);
        addAdLabels(buttonRow);
    }

    @Override
    public void initView() {
        // chooseLayout must run first: it inflates the layout and sets contentView, which the
        // binder and every findViewById below depend on.
        chooseLayout();
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(contentView);
        builder.setMainImageId(R.id.action_button);
        builder.setTitleId(R.id.media_container);
        builder.setIconId(R.id.ad_logo_layout);
        builder.setPrivacyId(R.id.title_text);
        builder.setTextId(R.id.desc_text);
        adConfig = builder;
        closeButton = findViewById(R.id.close_view);
        // buttonRow is created here rather than found in the layout; attachView or setBitmap later
        // adds it to containerView.
        buttonRow = new LinearLayout(getContext());
        titleText = findViewById(R.id.title_text);
        containerView = findViewById(R.id.media_container);
        descText = findViewById(R.id.desc_text);
        actionButton = findViewById(R.id.action_button);
        // Orientation 0 is HORIZONTAL, so the labels added by addAdLabels line up side by side.
        buttonRow.setOrientation(0);
        buttonRow.setId(R.id.ad_logo_layout);
        // The title is added to views further down, and only when the chosen layout contains one.
        views.add(contentView);
        views.add(containerView);
        views.add(actionButton);
        String desc = "";
        if (!TextUtils.isEmpty(adHost.getDesc())) {
            desc = adHost.getDesc();
        }
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so the rest of the layout
            // does not shift.
            descText.setVisibility(View.INVISIBLE);
        }
        String btnText = adHost.getButtonText();
        if (TextUtils.isEmpty(btnText)) {
            // A null or empty button text falls back to a fixed default label before formatting.
            btnText = StringDecoder2.decode(new byte[]{}, 5);
        }
        String formatted = formatButtonText(btnText);
        actionButton.setText(formatted);
        // titleText may be absent from the chosen layout, hence the null check; the title falls
        // back to a default when the ad has none.
        if (titleText != null) {
            String title = StringDecoder.decodeString(new byte[]{}, 118);
            if (!TextUtils.isEmpty(adHost.getTitle())) {
                title = adHost.getTitle();
            }
            titleText.setText(title);
            views.add(titleText);
        }
        // setupListeners relies on contentView and closeButton having been set above.
        setupListeners(actionButton);
        // The close button stays hidden until trackEvent reveals it.
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.main_image);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        // The RGB_565 copy drops alpha and uses two bytes per pixel. It backs only the background,
        // while the original is shown in the foreground ImageView. Because the copy is what
        // cachedBitmap holds, close recycles the copy, not the caller's bitmap.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(containerView, cachedBitmap);
        containerView.addView(imageView, params);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(-2, -2);
        buttonParams.gravity = 85;
        containerView.addView(buttonRow, buttonParams);
        addAdLabels(buttonRow);
    }

    @Override
    public void trackEvent(AdHost info, String setting) {
        super.trackEvent(info, setting);
        // Example: a timeout of 3000 shows the close button after 3000 ms; 0 or a negative value
        // shows it at once.
        int delay = getTimeout(adController);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        // Both animators run 1.0, 0.8, 1.0 over 1000 ms and repeat forever (repeat count -1 is
        // INFINITE). The set is stored in the inherited animator field.
        View animView = contentView.findViewById(R.id.btn_layout);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, StringDecoder.decodeString(new byte[]{}, 118), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, StringDecoder.decodeString(new byte[]{}, 125), new float[]{1.0f, 0.8f, 1.0f});
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        animSet.setDuration(1000L);
        animSet.play(scaleX).with(scaleY);
        animator = animSet;
        animSet.start();
    }

    public final void chooseLayout() {
        // Example: style 17 picks the alternate layout and 16 the default. Any other value, such
        // as 5, is rewritten to 16, reported back through setParam, and uses the default layout.
        int mode = adController.getStyleType();
        layoutMode = mode;
        if (mode == 16 || mode == 17) {
            if (mode != 17) {
                layoutRes = R.layout.popup_ad_style_default;
            } else {
                layoutRes = R.layout.popup_ad_style_alt;
            }
        } else {
            // Unsupported style: fall back to the default one.
            layoutMode = 16;
            adController.setParam(StringDecoder.decodeString(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 250));
            layoutRes = R.layout.popup_ad_style_default;
        }
        // The inflated layout spans the width, wraps its height and is centered.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 17;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        addView(inflater.inflate(layoutRes, null), layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 106)));
        // contentView is looked up only after inflation, since it lives inside the inflated
        // layout.
        contentView = findViewById(R.id.content_layout);
    }

    // In the default style, four-character labels get a separator in the middle.
    public final String formatButtonText(String text) {
        // Example: in style 16, a four-character label "ABCD" becomes "AB", the separator, then
        // "CD". A three- or five-character label, or any label in style 17, is returned unchanged.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && layoutMode == 16) {
            String firstPart = text.substring(0, 2);
            String secondPart = text.substring(2);
            return firstPart + StringDecoder2.decode(new byte[]{}, 191) + secondPart;
        }
        return text;
    }

    public final void setupListeners(final TextView clickView) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Download callbacks replace the button text only when the ad supplied its own button
        // text; progress updates leave the text unchanged.
        adHost.setDownloadListener(new AdHolder.DownloadListener() {
            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(getInfo(PromoPopupView.this).getButtonText()) && clickView != null) {
                    String text = StringDecoder.decodeString(new byte[]{}, 15);
                    clickView.setText(formatButtonText(text));
                }
            }

            @Override
            public void downloadFailed(int percent, String error) {
                if (!TextUtils.isEmpty(getPromoInfo(PromoPopupView.this).getButtonText()) && clickView != null) {
                    // On failure the button goes back to the ad's own label, formatted the same
                    // way as in initView.
                    clickView.setText(formatButtonText(getDialogInfo(PromoPopupView.this).getButtonText()));
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(getAdInfo(PromoPopupView.this).getButtonText()) && clickView != null) {
                    String text = StringDecoder.decodeString(new byte[]{}, 231);
                    clickView.setText(formatButtonText(text));
                }
            }

            @Override
            public void downloadActive(int percent) {
            }
        });
        // Runs on every layout pass until the background covers the content. Example: content
        // 600x400 with a 600x300 background sets the background params to 600x400; on the next
        // pass neither side is smaller, so the listener removes itself.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stretch the background to the content size until it covers it.
                ViewGroup.LayoutParams params = getContentView(PromoPopupView.this).findViewById(R.id.bg_layout).getLayoutParams();
                int contentWidth = getContentView(PromoPopupView.this).getWidth();
                int contentHeight = getContentView(PromoPopupView.this).getHeight();
                View backgroundView = getContentView(PromoPopupView.this).findViewById(R.id.bg_layout);
                int bgWidth = backgroundView.getWidth();
                int bgHeight = backgroundView.getHeight();
                if (bgWidth < contentWidth || bgHeight < contentHeight) {
                    params.width = contentWidth;
                    params.height = contentHeight;
                    backgroundView.setLayoutParams(params);
                } else {
                    getContentView(PromoPopupView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // close also recycles cachedBitmap, so tapping the close button releases the bitmap too.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public final void setupBackground(final AspectRatioLayout container, Bitmap sourceBitmap) {
        // Three outcomes are possible. A given bitmap is shown at once under a mask overlay.
        // Without a bitmap, an image URL yields an empty image plus mask, filled asynchronously.
        // With no URL, the container just gets a solid color.
        if (sourceBitmap != null) {
            ImageView imageView = createImageView(getContext(), sourceBitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.popup_image_mask);
            container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image and mask are added before loading starts, so their stacking order is
                // fixed whatever the load result.
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.popup_image_mask);
                container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If adController is null when the result arrives, the result is only
                        // logged and the view is left unchanged.
                        if (getHelper(PromoPopupView.this) == null) {
                            Logger.log(StringDecoder.decodeString(new byte[]{}, 252), StringDecoder.decodeString(new byte[]{}, 250));
                            return;
                        }
                        if (bitmap != null) {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 252));
                            // The loaded bitmap becomes cachedBitmap, so close recycles it even
                            // though imageView also displays it.
                            setCachedBitmap(PromoPopupView.this, bitmap);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            Logger.debug(StringDecoder.decodeString(new byte[]{}, 230), StringDecoder.decodeString(new byte[]{}, 126));
                            // A null bitmap is treated like a failed load and gets a solid
                            // background color instead.
                            container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 146)));
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        // As in onSuccess, a null adController means the error is only logged.
                        if (getBinder(PromoPopupView.this) == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 35));
                            return;
                        }
                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 107), StringDecoder.decodeString(new byte[]{}, 28) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 157)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 244)));
            }
        }
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 204));
    }

    /**
     * Static accessors through which the anonymous listeners reach instance state. getInfo,
     * getAdInfo, getDialogInfo and getPromoInfo all return the same adHost; getHelper and
     * getBinder both return adController.
     */
    public static View getContentView(PromoPopupView container) {
        return container.contentView;
    }

    public static String formatText(PromoPopupView container, String text) {
        return container.formatButtonText(text);
    }

    public static ImageView getCloseButton(PromoPopupView container) {
        return container.closeButton;
    }

    public static NativeAdData getInfo(PromoPopupView container) {
        return container.adHost;
    }

    public static NativeAdData getAdInfo(PromoPopupView container) {
        return container.adHost;
    }

    public static NativeAdData getDialogInfo(PromoPopupView container) {
        return container.adHost;
    }

    public static NativeAdData getPromoInfo(PromoPopupView container) {
        return container.adHost;
    }

    public static AdItem getHelper(PromoPopupView container) {
        return container.adController;
    }

    /**
     * Replaces cachedBitmap without recycling the previous one and returns the new bitmap.
     */
    public static Bitmap setCachedBitmap(PromoPopupView container, Bitmap bitmap) {
        container.cachedBitmap = bitmap;
        return bitmap;
    }

    public static AdItem getBinder(PromoPopupView container) {
        return container.adController;
    }
}
