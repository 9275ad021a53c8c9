/*
 * Builds an interstitial native ad view on top of NativeAdView. initView inflates one of two
 * layouts, chosen by the SplashHelper icon type, and fills the title, description and button from
 * adHost. It also stores a NativeViewBinder builder in adConfig and creates a 4-second close
 * countdown. In this class that countdown is started only by trackEvent and stopped by close.
 * attachView and setBitmap place media inside adFrame and then pin bottomRow to its bottom-right
 * corner. initView must run first, because both of them use adFrame and bottomRow, which it
 * assigns.
 */
package ad.sdk.core.nativead.interstitial;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.AspectRatioLayout;
import com.loadingview.LoadingView;
import com.zf.gwxqc.vivo.R;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ad.banner.view.NativeAdView;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import app.assets.loader.Logger;
import app.bitmap.cache.BitmapLoader;
import app.settings.SplashHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SdkCore extends NativeAdView {

    /**
     * Horizontal row created in initView; it is added to adFrame at the bottom-right after the
     * media and filled by addAdLabels.
     */
    public LinearLayout bottomRow;
    public ViewGroup rootView;
    /**
     * Stays null until initView creates it, which is why trackEvent and close test it before use.
     */
    public CountDownTimer countDownTimer;
    public TextView closeView;
    public AspectRatioLayout adFrame;

    public SdkCore(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    public void trackEvent(AdHost adHost, String eventType) {
        super.trackEvent(adHost, eventType);
        if (this.countDownTimer != null) {
            this.countDownTimer.start();
        }
    }

    /**
     * Reads the label, version name and icon of the host app's own package, not of the advertised
     * one; a NameNotFoundException is only printed and leaves the three views unchanged.
     */
    public final void bindAppInfo() {
        TextView nameView = this.rootView.findViewById(R.id.app_name);
        TextView versionView = this.rootView.findViewById(R.id.app_version);
        ImageView iconView = this.rootView.findViewById(R.id.app_icon);
        try {
            PackageManager pm = this.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(
                    this.getContext().getPackageName(), 0);

            int labelRes = info.applicationInfo.labelRes;
            nameView.setText(this.getContext().getResources().getString(labelRes));
            versionView.setText(info.versionName);
            iconView.setImageDrawable(info.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdType() {
        // Returns the type string produced by StringDecoder for key 169.
        return StringDecoder.decodeString(new byte[]{}, 169);
    }

    @Override
    public void close() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.close();
    }

    /**
     * The empty listener makes this view clickable, so taps on the ad body are consumed with no
     * action; only closeView closes the ad.
     */
    public final void bindListeners(LoadingView loadingView) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        this.bindDownloadText(loadingView.getLabel());
    }

    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.setLayoutParams(params);
        return true;
    }

    @Override
    public void attachView(View view) {
        // The media view spans the full width with wrapped height, centred inside adFrame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // Fixes adFrame to a 4:3 ratio, since 1.3333334 is 4 divided by 3.
        this.adFrame.setAspectRatio(1.3333334f);
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 137),
                StringDecoder2.decode(new byte[]{}, 184) + 1.3333334f);

        // Passing a null bitmap sends setupBackground down its URL branch, so the background loads
        // asynchronously from getImageUrl.
        this.setupBackground(this.adFrame, null);
        this.adFrame.addView(view, params);

        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // bottomRow is added after the media view, so it is drawn on top of it.
        this.adFrame.addView(this.bottomRow, params);
        this.addAdLabels(this.bottomRow);
    }

    @Override
    public void initView() {
        // Icon type 0 selects the main layout and aspect mode 0; every other value selects the
        // alternate layout and aspect mode 1.
        int type = SplashHelper.getInstance().getIconType();
        if (type == 0) {
            this.rootView = (ViewGroup) LayoutInflater.from(
                    this.getContext()).inflate(R.layout.interstitial_ad_layout, null);
        } else {
            this.rootView = (ViewGroup) LayoutInflater.from(
                    this.getContext()).inflate(R.layout.interstitial_ad_layout_alt, null);
        }
        TextView titleView = this.rootView.findViewById(R.id.title_text);
        this.closeView = this.rootView.findViewById(R.id.close_view);
        this.adFrame = this.rootView.findViewById(R.id.ad_frame);
        TextView textView = this.rootView.findViewById(R.id.ad_desc);
        LoadingView loadingView = this.rootView.findViewById(R.id.ad_button);
        // The button label gets its own id here, so the binder below can refer to it.
        loadingView.getLabel().setId(R.id.ad_button_label);
        this.bottomRow = new LinearLayout(this.getContext());
        this.bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        this.bottomRow.setId(R.id.ad_label_row);
        NativeViewBinder.Builder binderBuilder = new NativeViewBinder.Builder(this.rootView);
        binderBuilder.setMainImageId(R.id.ad_button_label);
        binderBuilder.setPrivacyId(R.id.title_text);
        binderBuilder.setTextId(R.id.ad_desc);
        binderBuilder.setTitleId(R.id.ad_frame);
        binderBuilder.setIconId(R.id.ad_label_row);
        // The ids are collected on the builder and the builder itself is stored in adConfig for
        // the parent class.
        this.adConfig = binderBuilder;

        //adFrame init
        if (type == 0) {
            this.adFrame.setAspectMode(0);
        } else {
            this.adFrame.setAspectMode(1);
        }

        // Counts down on the close button and closes the ad when finished
        this.countDownTimer = new CountDownTimer(4000, 100) {
            public void onFinish() {
                close();
            }

            public void onTick(long millisUntilFinished) {
                long secondsRem = millisUntilFinished / 1000;
                if (closeView != null && secondsRem < 4) {
                    closeView.setVisibility(View.VISIBLE);
                    closeView.setText(StringDecoder2.decode(new byte[]{}, 87) + (secondsRem + 1) + StringDecoder2.decode(new byte[]{}, 254));
                }
            }
        };
        View dividerView = this.rootView.findViewById(R.id.ad_divider);
        // -1 is 0xFFFFFFFF, opaque white.
        int white = -1;
        dividerView.setBackgroundColor(white);
        dividerView.setPadding(0, 0, 0, 0);

        // The cast requires the divider's parent in the layout to be a FrameLayout; otherwise it
        // throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dividerView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        dividerView.setLayoutParams(params);

        // The divider is registered before the adHost check, so it is in views even when no ad
        // data exists.
        views.add(dividerView);

        // Without adHost the method returns before the texts, listeners and app info are bound and
        // before rootView is added, so nothing from the layout is shown.
        if (this.adHost == null) {
            return;
        }

        if (loadingView != null) {
            loadingView.setCenterColor(Color.parseColor(
                    StringDecoder.decodeString(new byte[]{}, 224)));
            loadingView.setRingColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 109)));
        }

        // An empty description becomes "", while an empty title and empty button text fall back to
        // default strings.
        String content = TextUtils.isEmpty(this.adHost.getDesc()) ? "" :
                this.adHost.getDesc();
        String title = TextUtils.isEmpty(this.adHost.getTitle()) ? StringDecoder2.decode(new byte[]{}, 69)
                : this.adHost.getTitle();
        String downloadText = TextUtils.isEmpty(this.adHost.getButtonText())
                ? StringDecoder.decodeString(new byte[]{}, 77)
                : this.adHost.getButtonText();

        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The description view is shown when either text exists; with no description, the title
        // text is shown in its place.
        if (!(TextUtils.isEmpty(content) && TextUtils.isEmpty(title))) {
            if (TextUtils.isEmpty(content)) {
                content = title;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
        // adFrame and the button are added to the parent's views list alongside the divider.
        this.views.add(this.adFrame);
        this.views.add(loadingView);
        loadingView.getLabel().setText(downloadText);

        // App info and listeners are bound only after the button label text is set, since
        // bindListeners passes that label to bindDownloadText.
        this.bindAppInfo();
        this.bindListeners(loadingView);

        Logger.debug(StringDecoder.decodeString(new byte[]{}, 106), StringDecoder.decodeString(new byte[]{}, 87));
        // 将布局添加到容器
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // rootView is attached last and fills this view.
        this.addView(this.rootView, layoutParams);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // With no bitmap, a failure is reported and loaded is set to false, leaving adFrame
        // without an image or label row.
        if (bitmap == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 90),
                    StringDecoder.decodeString(new byte[]{}, 254));
            // Any status code other than -1 is reported through reportMessage. For -1,
            // AdItem.reportError is used instead, with the controller's error message and load id.
            if (this.adController.getStatusCode() != -1) {
                this.adController.reportMessage(StringDecoder2.decode(new byte[]{}, 162), "");
            } else {
                AdItem.reportError(this.adController.getErrorMessage(StringDecoder2.decode(new byte[]{}, 93)),
                        AdItem.AdLogTags.ERROR, this.adController.getLoadId());
            }
            this.loaded = false;
            return;
        }
        ImageView adImageView = new ImageView(this.getContext());
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setImageBitmap(bitmap);
        adImageView.setId(R.id.ad_image);

        int width = (bitmap.getWidth());
        int height = (bitmap.getHeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Images under 150px on either side keep their own pixel size
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }
        // Only wide images change the ratio, for example 1200x600 gives 2.0. Square or tall images
        // keep the ratio adFrame already has.
        if (width > height) {
            this.adFrame.setAspectRatio(width * 1.0f / height);
        }
        this.adFrame.addView(adImageView, params);

        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // As in attachView, the label row goes in last so it is drawn above the image.
        this.adFrame.addView(this.bottomRow, params);
        this.addAdLabels(this.bottomRow);
    }

    /**
     * With a bitmap, an image view and then the ad_image_mask overlay are added at once, the mask
     * on top. Without one, the same pair is added only if getImageUrl is non-empty, and the image
     * view is filled later by loadImage. An empty URL adds nothing.
     */
    public final void setupBackground(AspectRatioLayout container, Bitmap backgroundBitmap) {
        if (backgroundBitmap != null) {
            ImageView backgroundView = createImageView(getContext(), backgroundBitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(backgroundView, params);
            ImageView backgroundFilter = new ImageView(getContext());
            backgroundFilter.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundFilter.setImageResource(R.drawable.ad_image_mask);
            container.addView(backgroundFilter, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String url = this.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView backgroundView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(backgroundView, params);
                ImageView backgroundFilter = new ImageView(getContext());
                backgroundFilter.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundFilter.setImageResource(R.drawable.ad_image_mask);
                container.addView(backgroundFilter, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(url, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onError(String trackId, String msg) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 41),
                                StringDecoder.decodeString(new byte[]{}, 161) + msg);
                    }

                    @Override
                    public void onSuccess(String trackId, Bitmap result) {
                        // Once adController is null the result is dropped and only logged.
                        if (adController == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 118),
                                    StringDecoder.decodeString(new byte[]{}, 101));
                            return;
                        }
                        if (result == null) {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 53),
                                    StringDecoder.decodeString(new byte[]{}, 100));
                            return;
                        }
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 39),
                                StringDecoder2.decode(new byte[]{}, 136));
                        // The bitmap goes into the view that was added before loading began, so
                        // its place under the mask is already fixed.
                        backgroundView.setImageBitmap(result);
                    }
                });
            }
        }
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 145),
                StringDecoder2.decode(new byte[]{}, 44));
    }
}
