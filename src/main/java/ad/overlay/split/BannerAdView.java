/*
 * Builds a native banner ad from two inflated layouts. One holds the media and ad logo and is
 * added to this view; the other holds the title, description, icon and button and is only handed
 * out through getContentLayout or getView. initView must run before attachView or setBitmap,
 * because those use mediaView and iconView, which it assigns. Media comes either from a bitmap
 * passed to setBitmap or from bindMedia loading the image URL. adBitmap is shared by both paths
 * and is recycled in close.
 */
package ad.overlay.split;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget.AdMediaLayout;
import com.zf.gwxqc.vivo.R;

import ad.nativead.NativeAdData;
import ads.nativead.AdHost;
import ad.nativead.NativeViewBinder;
import ad.banner.view.NativeAdView;
import app.bitmap.cache.BitmapLoader;
import app.assets.loader.Logger;
import app.text.decode.StringDecoder;

public class BannerAdView extends NativeAdView {
    private static final String TAG = BannerAdView.class.getSimpleName();

    private RelativeLayout contentLayout;
    private AdMediaLayout mediaView;
    private ImageView iconView;
    private Bitmap adBitmap;
    private ImageView adLogoView;
    private View inflatedView;
    private View.OnClickListener clickListener;
    private AdHost adViewListener;

    /**
     * Fills the container in one of three ways. A non-null bitmap is shown center-cropped with a
     * mask on top. Otherwise the image URL is loaded into an empty image view, again under the
     * mask. With no URL, the container only gets a solid background color.
     */
    private void bindMedia(final AdMediaLayout container, Bitmap cachedBitmap) {
        if (cachedBitmap != null) {
            int width = cachedBitmap.getWidth();
            int height = cachedBitmap.getHeight();
            
            final ImageView imageView = createImageView(getContext(), cachedBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT
            ));

            // Mask drawn over the media image
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.bg_media_mask);
            container.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.MATCH_PARENT
            ));
        } else {
            // Only reached when no bitmap was given. The image view and mask are added right away,
            // and the bitmap is set later from the load callback.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.MATCH_PARENT
                );
                params.gravity = Gravity.CENTER;
                container.addView(imageView, params);

                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.bg_media_mask);
                container.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.MATCH_PARENT
                ));

                loadImage(imageUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If adController is null by the time the load finishes, the result is
                        // dropped after a log line and nothing in the container changes.
                        if (adController == null) {
                            Logger.log(StringDecoder.decode(new byte[] {}, 169), 
                                StringDecoder.decode(new byte[] {}, 119));
                            return;
                        }
                        
                        // A null bitmap is handled like a failed load: the container gets a
                        // background color instead of an image.
                        if (bitmap == null) {
                            Logger.debug(BannerAdView.TAG, StringDecoder.decode(new byte[] {}, 41));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 109)));
                            return;
                        }
                        
                        Logger.debug(BannerAdView.TAG, StringDecoder.decodeString(new byte[] {}, 126));
                        // Stored in the field so close() can recycle it later.
                        adBitmap = bitmap;
                        imageView.setImageBitmap(adBitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        // Same null adController check as onSuccess. A failed load then leaves
                        // only a background color behind the mask.
                        if (adController == null) {
                            Logger.log(StringDecoder.decode(new byte[] {}, 37),
                                StringDecoder.decode(new byte[] {}, 234));
                            return;
                        }
                        Logger.debug(BannerAdView.TAG, StringDecoder.decode(new byte[] {}, 195) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 206)));
                    }
                });
            } else {
                // With no bitmap and an empty or null URL, nothing is loaded and no mask is added.
                container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 215)));
            }
        }
        Logger.debug(TAG, StringDecoder.decodeString(new byte[] {}, 98));
    }

    public BannerAdView(@NonNull Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[] {}, 117);
    }

    @Override
    public void close() {
        // adController is read before super.close(), so the ad info is logged while the parent
        // view is still open.
        Logger.log(TAG, StringDecoder.decode(new byte[] {}, 236) + adController.getAdInfo());
        super.close();
        // Recycling happens after super.close(). The field is then nulled, so a second close skips
        // this block.
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public void attachView(View videoView) {
        // The video fills mediaView above anything added there before. The icon comes from the
        // host's URL through Glide, and only when that URL is non-empty.
        mediaView.addView(videoView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.MATCH_PARENT
        ));

        if (!TextUtils.isEmpty(adHost.getIconUrl())) {
            Glide.with(videoView.getContext()).load(adHost.getIconUrl()).into(iconView);
        }
    }

    @Override
    public void initView() {
        // Inflated without a parent. It is attached to this view only at the end of the method,
        // centered and filling it.
        inflatedView = View.inflate(getContext(), R.layout.layout_native_ad, null);
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(inflatedView);
        builder.setTitleId(R.id.media_container);
        // The builder is stored in adConfig before the later setter calls, so those calls
        // configure this same builder.
        adConfig = builder;
        
        mediaView = inflatedView.findViewById(R.id.media_container);
        adLogoView = inflatedView.findViewById(R.id.ad_logo);

        // Also inflated without a parent and never added to this view. The host has to place it
        // using getContentLayout or getView.
        contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.layout_ad_content, null);
        TextView titleView = contentLayout.findViewById(R.id.tv_tittle);
        iconView = contentLayout.findViewById(R.id.iv_icon);
        adConfig.setPrivacyId(R.id.tv_tittle);

        TextView descView = contentLayout.findViewById(R.id.tv_desc);
        adConfig.setTextId(R.id.tv_desc);

        TextView ctaView = contentLayout.findViewById(R.id.tv_btn);
        adConfig.setMainImageId(R.id.tv_btn);
        adConfig.setTitleId(R.id.media_container);

        // Texts are set once, from adHost as it is when initView runs.
        titleView.setText(adHost.getTitle());
        descView.setText(adHost.getDesc());
        ctaView.setText(adHost.getButtonText());

        // Only the three text views go into the inherited views list; the icon, logo and media are
        // not added.
        views.add(titleView);
        views.add(descView);
        views.add(ctaView);

        // Without a logo bitmap from the host, the layout's default logo image stays.
        if (adHost.getAdLogo() != null) {
            adLogoView.setImageBitmap(adHost.getAdLogo());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        addView(inflatedView, params);
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    /** The host the ad is shown in (the splash ad screen); shows the ad there once its media is ready. */
    public void setAdViewListener(AdHost listener) {
        // Stored before show() so trackEvent can fall back to this host when none is passed.
        adViewListener = listener;
        show(listener);
    }

    /** The ad's texts (title, description, button), shown apart from its media. */
    public View getView() {
        return contentLayout;
    }

    @Override
    public void trackEvent(AdHost host, String slotId) {
        // A null host is replaced with the one given to setAdViewListener, which may itself still
        // be null.
        super.trackEvent(host != null ? host : adViewListener, slotId);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.iv_media_image);
        // The same bitmap also fills the icon in the content layout.
        iconView.setImageBitmap(bitmap);
        
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;

        // Small images keep their own size instead of filling the container
        if (width < 150.0f || height < 150.0f) {
            params.width = width;
            params.height = height;
        }

        // bindMedia and close() work on a mutable RGB_565 copy, which has no alpha channel, not on
        // the caller's bitmap. Because close() only recycles this copy, the caller's bitmap is
        // left untouched.
        adBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // bindMedia runs first, so the cropped copy and mask sit below the fitted image added
        // next. FrameLayout draws later children on top.
        bindMedia(mediaView, adBitmap);
        mediaView.addView(imageView, params);
    }

    @Override
    public boolean isReady() {
        // Always ready, whether or not any media has been loaded.
        return true;
    }
}
