/*
 * Shows a native ad inside a banner view, using the first available of the host's media view, its
 * cached large bitmap, or an image downloaded from the first usable URL. Once content is in place
 * the inherited loaded flag is set. Then render, or the download callback itself, binds the view
 * config and calls trackEvent. trackEvent refreshes the controller, reports or resets it, and
 * attaches the view to a host or the global manager. The inherited adHost, adController, adConfig,
 * views and loaded are the state these methods share.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zf.gwxqc.vivo.R;

import java.util.List;

import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapLoader.LoadCallback;
import app.assets.loader.Logger;
import core.ui.DensityUtil2;
import ads.nativead.AdHost;
import ads.nativead.AdManager2;
import ads.nativead.AdItem;
import ad.nativead.AdHolder;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public abstract class NativeAdView extends BaseAdView {


    public NativeAdView(@NonNull Context context,NativeAdData listener) {
        this(context, null,listener);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs,NativeAdData listener) {
        this(context, attrs, 0,listener);
    }

    /**
     * When the inherited isReady() is true, content is shown at once with no host, so a later
     * render call can bind and attach it.
     */
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,NativeAdData listener) {
        super(context, attrs, defStyleAttr,listener);
        if (isReady()) {
            onShow(null);
        }
    }

    @Override
    public void trackEvent(AdHost host, String slotId) {
        // Controller steps run only when a controller exists: prepare comes before refresh, and a
        // status of -1 afterwards is reported under the AD_ERROR tag.
        if (adController != null) {
            adController.prepare();
            adController.refresh();
            if (adController.getStatus() == -1) {
                AdItem.report(adController.lookup(StringDecoder.decodeString(new byte[]{}, 195)), AdItem.AdLogTags.AD_ERROR, adController.getSource());
            }else if(!StringDecoder.decodeString(new byte[]{},15).equalsIgnoreCase(adController.lookup(StringDecoder2.decode(new byte[]{},60)))
                    &&!StringDecoder.decodeString(new byte[]{},67).equalsIgnoreCase(adController.lookup(StringDecoder2.decode(new byte[]{},116)))
                    &&!StringDecoder2.decode(new byte[]{},49).equalsIgnoreCase(adController.lookup(StringDecoder.decodeString(new byte[]{},149)))
                    &&!StringDecoder.decodeString(new byte[]{},6).equalsIgnoreCase(adController.lookup(StringDecoder.decodeString(new byte[]{},183)))){
                // None of the known values matched
                adController.reset();
            }
        }
        // Attaching runs whether or not a controller exists, and any exception is logged and
        // swallowed, so a failed attach never reaches the caller.
        try {
            // A given host takes the view directly; with null, as on the constructor path, the
            // AdManager2 manager instance attaches it.
            if (host != null) {
                host.addADView(this, slotId);
            } else {
                AdManager2.getManager().attachView(this, slotId);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decodeString(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 195), e);
        }
    }

    /**
     * adHost must be non-null here, since it is dereferenced directly; every callback below
     * ignores a null button.
     */
    public void bindDownloadText(TextView button){
        adHost.setDownloadListener(new AdHolder.DownloadListener() {
            @Override
            public void appInstalled() {
                if (button != null) {
                    button.setText(StringDecoder.decodeString(new byte[]{}, 57));
                }
            }
            @Override
            public void downloadActive(int percent) {
                if (button != null) {
                    // The label is a fixed prefix, then the raw percent, then a fixed suffix, so
                    // percent 42 puts the number 42 between the two.
                    button.setText(StringDecoder.decodeString(new byte[]{}, 31) + percent + StringDecoder.decodeString(new byte[]{}, 5));
                }
            }

            @Override
            public void downloadFailed(int percent, String url) {
                // The host's own button text is restored only when it is non-empty; otherwise the
                // last progress label stays.
                if (button != null && !TextUtils.isEmpty(adHost.getButtonText())) {
                    button.setText(adHost.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (button != null) {
                    button.setText(StringDecoder2.decode(new byte[]{}, 152));
                }
            }

        });
    }

    @Override
    public void onShow(AdHost dialog) {
        View view = adHost.getMediaView();
        if(view != null){
            // A View may have only one parent, so it is detached first; adding it while it still
            // has a parent would throw.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            loaded = true;
            attachView(view);
        }else{
            String urlString = getImageUrl();
            // These synchronous branches only set loaded and show content; binding the config and
            // tracking wait for render.
            if (adHost.getBigBitmap() != null) {
                loaded = true;
                setBitmap(adHost.getBigBitmap());
            } else if (!TextUtils.isEmpty(urlString)) {
                loadImage(urlString, new LoadCallback() {
                    @Override
                    public void onError(String url, String error) {
                        if (adController == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decodeString(new byte[]{}, 212));
                            return;
                        }
                        // A status other than -1 sends the failure to the controller's own error
                        // log, while -1 reports it under the AD_IMAGE tag.
                        if (adController.getStatus() != -1) {
                            adController.logError(StringDecoder.decodeString(new byte[]{}, 139), error, "", "");
                        } else {
                            AdItem.report(adController.lookup(StringDecoder.decodeString(new byte[]{}, 56)), AdItem.AdLogTags.AD_IMAGE, adController.getSource());
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bMap) {
                        if (adController == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 34));
                            return;
                        }
                        // A null or recycled bitmap cannot be drawn, so either case is logged and
                        // loaded stays false.
                        if (bMap == null) {
                            adController.logError(StringDecoder.decodeString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 252), "", "");
                        } else if (bMap.isRecycled()) {
                            adController.logError(StringDecoder2.decode(new byte[]{}, 62), StringDecoder.decodeString(new byte[]{}, 10), "", "");
                        }else{
                            // Caching the bitmap on the host lets a later onShow take the
                            // synchronous branch instead of downloading again.
                            adHost.setBigBitmap(bMap);
                            loaded = true;
                            setBitmap(bMap);
                            if (adConfig != null) {
                                setConfig(adConfig.build());
                            }
                            // The image may arrive after render has already run and done nothing,
                            // so this callback binds the config and tracks by itself.
                            trackEvent(dialog, getAdType());
                        }
                    }
                });
            } else {
                if(adController.getStatus() != -1){
                    adController.logError(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 152), "", "");
                }else{
                    AdItem.report(adController.lookup(StringDecoder2.decode(new byte[]{}, 255)), AdItem.AdLogTags.AD_IMAGE, adController.getSource());
                }
            }
        }
    }

    @Override
    public void render(AdHost dialog) {
        // Calls made before any content is ready do nothing here; the download callback covers
        // that case.
        if (loaded)
        {
            if (adConfig != null) {
                setConfig(adConfig.build());
            }
            trackEvent(dialog, getAdType());
        }
    }

    /**
     * The optional source label goes first and the logo after it, so the label sits to the left of
     * the logo.
     */
    public void addAdLabels(LinearLayout ll_logo) {
        if(adHost == null){
            return;
        }
        ImageView adLogoView = null;
        LinearLayout.LayoutParams logoParams = null;
        if (!TextUtils.isEmpty(adHost.getAdSource())) {
            TextView sourceTV = new TextView(getContext());
            sourceTV.setId(R.id.tv_source);
            sourceTV.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 36)));
            sourceTV.setText(adHost.getAdSource());
            sourceTV.setPadding(DensityUtil2.dp(getContext(), 5.0F), 0, DensityUtil2.dp(getContext(), 5.0F), 0);
            sourceTV.setGravity(Gravity.CENTER);
            sourceTV.setTextColor(Color.WHITE);
            sourceTV.setTextSize(10);
            sourceTV.setText(adHost.getAdSource());
            ll_logo.addView(sourceTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int logoHeight = DensityUtil2.dp(getContext(), 15.0F);
        adLogoView = new ImageView(getContext());
        int logoWidth = 0;
        // Example: a 60x20 px logo with logoHeight 45 px (15 dp at density 3) gives a width of
        // 60*45/20 = 135 px; multiplying before dividing keeps integer precision.
        if (adHost.getAdLogo() != null) {
            // Scale the logo width to the fixed height, keeping its aspect ratio
            logoWidth = adHost.getAdLogo().getWidth() * logoHeight / adHost.getAdLogo().getHeight();
            adLogoView.setImageBitmap(adHost.getAdLogo());
        } else {
            // Without a host logo, a bundled drawable is shown at a fixed 30 dp width.
            logoWidth = DensityUtil2.dp(getContext(), 30.0F);
            adLogoView.setImageResource(R.drawable.whr);
        }
        adLogoView.setId(R.id.ohy);
        logoParams = new LinearLayout.LayoutParams(logoWidth, DensityUtil2.dp(getContext(), 15.0F));
        logoParams.leftMargin = DensityUtil2.dp(getContext(), 10.0F);
        ll_logo.addView(adLogoView, logoParams);
    }

    /**
     * The image is center-cropped and tagged; a null bitmap gives a solid background color instead
     * of an image.
     */
    public ImageView createImageView(Context context, Bitmap bMap) {
        ImageView imageView = new ImageView(context);
        imageView.setTag(StringDecoder.decodeString(new byte[]{}, 239));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bMap != null) {
            imageView.setImageBitmap(bMap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 208)));
        }
        return imageView;
    }

    /**
     * The shared BitmapLoader instance does the work, and the result comes back later through
     * callback.
     */
    public void loadImage(String urlString, LoadCallback callback) {
        BitmapLoader.sharedInstance().loadImage(getContext(), urlString, callback);
    }


    @Override
    public void setConfig(final NativeViewBinder config) {
        // The two registrations sit in separate try blocks, so a failure in one, such as a
        // ClassCastException from a cast, does not skip the other.
        try {
            adHost.registerView(config, views, (FrameLayout.LayoutParams) config.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decodeString(new byte[]{}, 30), e);
        }

        try {
            adHost.registerView((ViewGroup) config.getView(), views, config.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringDecoder.decodeString(new byte[]{}, 43), StringDecoder.decodeString(new byte[]{}, 117), e);
        }

    }

    /**
     * Negative parameter values become 1000, so -1 returns 1000 while 0 is kept as 0.
     */
    public int getTimeout(AdItem adController) {
        int timeout = adController.getIntParam(StringDecoder.decodeString(new byte[]{}, 26));
        if (timeout < 0) {
            timeout = 1000;
        }
        return timeout;
    }

    /**
     * With a host, the first non-empty image-list entry wins, for example "b" from ["", "b"]. An
     * empty or all-empty list falls back to the icon URL, and there is no result (null) without a
     * host.
     */
    public String getImageUrl() {
        if (adHost != null) {
            List<String> imageList = adHost.getImageList();
            if (imageList != null && imageList.size() > 0) {
                for (String urlString : imageList) {
                    if (!TextUtils.isEmpty(urlString)) {
                        return urlString;
                    }
                }
            }
            return adHost.getIconUrl();
        }
        return null;
    }

}
