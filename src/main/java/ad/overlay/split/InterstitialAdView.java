/*
 * Builds a bottom-anchored native ad banner. initView inflates the layout, fills the title,
 * description and button text, sizes the media area and registers the ad's views. attachView or
 * setBitmap then stacks a background image, a mask and the ad content in the media container and
 * adds the ad labels. The background bitmap is held in a field so that close can recycle it.
 * trackEvent starts an endlessly repeating swing on the action button, and the download listener
 * rewrites the button text as the download state changes.
 */
package ad.overlay.split;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.widget.AdMediaLayout;
import com.zf.gwxqc.vivo.R;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import ads.nativead.AdHost;
import ad.nativead.AdHolder;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import ad.banner.view.NativeAdView;
import core.ui.DensityUtil2;
import app.bitmap.cache.BitmapLoader;
import app.assets.loader.Logger;

public class InterstitialAdView extends NativeAdView {
    /**
     * Banner height in dp, shared by every instance because it is static. isReady turns it into
     * the view's pixel height, and initView derives the media width from it, so a change must come
     * before both to keep them consistent.
     */
    public static int bannerHeightDp = 100;
    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public TextView actionButton;
    public AdMediaLayout mediaContainer;
    public LinearLayout logoLayout;
    /**
     * Holds either the RGB_565 copy made by setBitmap or a bitmap from a successful image load;
     * close recycles it and clears it.
     */
    public Bitmap backgroundBitmap;

    static {
        StringDecoder2.decode(new byte[]{}, 41);
    }

    public InterstitialAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void trackEvent(AdHost adHost, String str) {
        super.trackEvent(adHost, str);
        // Keep shaking the action button
        animator = new AnimatorSet();
        // The 13 keyframes swing from 0 to 15, back to 0, then to -15, three times over, and end
        // at 0, so every pass starts and ends at rest.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(actionButton, StringDecoder2.decode(new byte[]{}, 161), 0F, 15F, 0F, -15F, 0F, 15F, 0F, -15F, 0F, 15F, 0F, -15F, 0F);
        // With INFINITE repeats the child animation keeps cycling until the set is cancelled;
        // starting the set once is enough.
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        // setDuration on an AnimatorSet applies to its children, so one pass of 12 segments lasts
        // 1000 ms, about 83 ms per segment.
        animator.setDuration(1000);
        animator.play(animator1);
        animator.start();
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 234);
    }

    @Override
    public void close() {
        super.close();
        // The isRecycled check skips a bitmap that was already recycled, and clearing the field
        // lets a later close pass over it.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public void bindDownloadText(final TextView textView) {
        // Registers one listener on the ad data. Each callback changes the given text view only
        // when the ad has non-empty button text and the view is not null.
        adData.setDownloadListener(new AdHolder.DownloadListener() {
            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(InterstitialAdView.this.adData.getButtonText())) {
                    if (textView != null) {
                        textView.setText(StringDecoder2.decode(new byte[]{}, 248));
                    }
                }
            }

            @Override
            public void downloadActive(int i) {
            }

            @Override
            public void downloadFailed(int i, String str) {
                if (!TextUtils.isEmpty(InterstitialAdView.this.adData.getButtonText())) {
                    if (textView != null) {
                        // On failure the ad's own button text is put back.
                        textView.setText(InterstitialAdView.this.adData.getButtonText());
                    }
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(InterstitialAdView.this.adData.getButtonText())) {
                    if (textView != null) {
                        textView.setText(StringDecoder.decodeString(new byte[]{}, 24));
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // -1 is MATCH_PARENT for the width; the height is bannerHeightDp converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,
                DensityUtil2.dp2px(getContext(), bannerHeightDp));
        setLayoutParams(layoutParams);

        // Always reports ready; the call's real effect is fixing the layout size.
        return true;
    }

    /**
     * Fills the container with the given bitmap as background, or loads the ad image
     * into it when no bitmap is given.
     */
    public final void setBackgroundImage(FrameLayout frameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            // A given bitmap fills the container in both directions, and the mask is added after
            // it so it draws on top.
            frameLayout.addView(createImageView(getContext(), bitmap),
                    new FrameLayout.LayoutParams(-1, -1));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.image_mask);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // With no bitmap, the ad's image URL is loaded. The empty image view and the mask are
            // added before loading so the result appears under the mask.
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView source = createImageView(getContext(), null);
                frameLayout.addView(source,
                        new FrameLayout.LayoutParams(-1, -1));
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.image_mask);
                frameLayout.addView(imageView2,
                        new FrameLayout.LayoutParams(-1, -1));
                loadImage(url, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onError(String str, String str2) {
                        // If adController is null when the load fails, only a log entry is written
                        // and no fallback colour is set.
                        if (InterstitialAdView.this.adController == null) {
                            Logger.log(StringDecoder.decodeString(new byte[]{}, 252),
                                    StringDecoder.decodeString(new byte[]{}, 196));
                            return;
                        }
                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 205),
                                StringDecoder.decodeString(new byte[]{}, 245) + str2);
                        // Otherwise a solid background colour stands in for the missing image.
                        frameLayout.setBackgroundColor(Color
                                .parseColor(StringDecoder.decodeString(new byte[]{}, 135)));
                    }

                    @Override
                    public void onSuccess(String str, Bitmap bitmap) {
                        // The same null check applies on success: the bitmap is neither stored nor
                        // shown.
                        if (InterstitialAdView.this.adController == null) {
                            Logger.log(StringDecoder.decodeString(new byte[]{}, 6),
                                    StringDecoder.decodeString(new byte[]{}, 158));
                        } else if (bitmap == null) {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 21),
                                    StringDecoder.decodeString(new byte[]{}, 236));
                            frameLayout.setBackgroundColor(Color
                                    .parseColor(StringDecoder2.decode(new byte[]{}, 134)));
                        } else {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 222),
                                    StringDecoder2.decode(new byte[]{}, 116));
                            // Keeping the loaded bitmap in the field lets close recycle it later.
                            InterstitialAdView.this.backgroundBitmap = bitmap;
                            source.setImageBitmap(InterstitialAdView.this.backgroundBitmap);
                        }
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a background colour is set, and no image
                // view or mask is added.
                frameLayout.setBackgroundColor(Color
                        .parseColor(StringDecoder.decodeString(new byte[]{}, 250)));
            }
        }
        // Runs on every path, including before an asynchronous load has finished.
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 37),
                StringDecoder2.decode(new byte[]{}, 71));
    }

    @Override
    public void attachView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // The background and mask go in first so the passed view is drawn above them; the labels
        // are added last into logoLayout.
        setBackgroundImage(mediaContainer, adData.getBigBitmap());
        mediaContainer.addView(view, layoutParams);
        addAdLabels(logoLayout);
    }

    @Override
    public void initView() {
        // Inflated with a null parent, so the root's XML layout parameters are not applied. The
        // parameters built next give full width, wrap-content height and bottom gravity.
        ViewGroup initView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ad_bottom_banner, null);
        this.rootView = initView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(this.rootView, layoutParams);
        // These lookups search the children of this view, so they only find the inflated views
        // after addView.
        this.contentLayout = (RelativeLayout) findViewById(R.id.ad_content_layout);
        this.actionButton = (TextView) findViewById(R.id.action_button);
        TextView textView = (TextView) findViewById(R.id.title_text);
        TextView textView2 = (TextView) findViewById(R.id.desc_text);
        mediaContainer = (AdMediaLayout) findViewById(R.id.media_container);
        ImageView imageView = (ImageView) findViewById(R.id.close_view);
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The id lets the binder below refer to the label row.
        logoLayout.setId(R.id.logo_layout);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 11 and 12 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, which put the labels in
        // the content layout's bottom-right corner.
        layoutParams2.addRule(11);
        layoutParams2.addRule(12);
        contentLayout.addView(logoLayout, layoutParams2);
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(rootView);
        builder.setMainImageId(R.id.action_button);
        builder.setTitleId(R.id.media_container);
        builder.setIconId(R.id.logo_layout);
        builder.setPrivacyId(R.id.title_text);
        builder.setTextId(R.id.desc_text);
        // The builder itself is stored in adConfig, not a built binder.
        adConfig = builder;
        // Media area keeps a 16:9 ratio to the banner height
        ViewGroup.LayoutParams layoutParams3 = mediaContainer.getLayoutParams();
        // Integer arithmetic: a banner of 200 px gives 200 * 16 = 3200, then 3200 / 9 = 355 px
        // wide.
        layoutParams3.width = DensityUtil2.dp2px(getContext(), bannerHeightDp) * 16 / 9;
        mediaContainer.setLayoutParams(layoutParams3);
        // These four views are added to the inherited views list; the description and the close
        // button are not among them.
        views.add(contentLayout);
        views.add(mediaContainer);
        views.add(actionButton);
        views.add(textView);
        String str = "";
        if (!TextUtils.isEmpty(adData.getDesc())) {
            str = adData.getDesc();
        }
        // INVISIBLE rather than GONE keeps the description's space in the layout when there is no
        // text.
        if (!TextUtils.isEmpty(str)) {
            textView2.setText(str);
        } else {
            textView2.setVisibility(View.INVISIBLE);
        }
        String buttonText = adData.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            actionButton.setText(buttonText);
        } else {
            // A fixed default is used when the ad has no button text.
            actionButton.setText(StringDecoder.decodeString(new byte[]{}, 146));
        }
        // The same variable is reused to hold the title.
        buttonText = adData.getTitle();
        if (!TextUtils.isEmpty(buttonText)) {
            textView.setText(buttonText);
        } else {
            textView.setText(StringDecoder.decodeString(new byte[]{}, 110));
        }
        // Swallow clicks on the ad body
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The close button calls close, which also recycles backgroundBitmap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdView.this.close();
            }
        });
        // Called last so the listener targets the action button whose text was just set.
        bindDownloadText(actionButton);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.main_image);
        // The bitmap must not be null, since its size is read here.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        // Small square images keep their own size
        if (width == height && (((float) width) < 150.0f || ((float) height) < 150.0f)) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // The RGB_565 copy drops alpha and uses 2 bytes per pixel. Only this copy is stored and
        // later recycled by close; the caller's bitmap is shown as it is.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // Passing a non-null bitmap takes the synchronous branch, so the copy lies under the mask
        // and the original image view is added above both.
        setBackgroundImage(mediaContainer, backgroundBitmap);
        mediaContainer.addView(imageView, layoutParams);
        addAdLabels(logoLayout);
    }
}
