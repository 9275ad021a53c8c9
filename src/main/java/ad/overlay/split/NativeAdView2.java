/*
 * A native ad view that builds one of two layouts, fills it from the AdHost data, sizes itself by
 * layout type and shows the ad's image in mediaView. initView copies the controller's layout type
 * and builds either a code-built frame holding the host's media view (types 9 to 11) or an
 * inflated layout with title, description, button and app info, then registers the view and wires
 * its listeners. show does nothing but report when the view already has a parent; otherwise
 * isReady sets the height and line counts and picks between render and the loaded, config and
 * trackEvent path. Images come from a preloaded bitmap or a URL, and bigBitmap is recycled on
 * close.
 */
package ad.overlay.split;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.widget.AspectRatioLayout;
import com.zf.gwxqc.vivo.R;

import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ad.nativead.AdHolder;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import ad.banner.view.NativeAdView;
import app.bitmap.cache.BitmapLoader;
import app.assets.loader.Logger;
import core.ui.DensityUtil2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class NativeAdView2 extends NativeAdView {

    public TextView titleText;
    public TextView descText;
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;
    /**
     * Copied from the controller in initView. It picks the layout there and the height and line
     * counts in isReady, so initView must run before isReady.
     */
    public int layoutType;
    public ViewGroup containerView;
    public TextView ctaButton;
    public LinearLayout bottomLayout;
    public AspectRatioLayout mediaView;
    public ImageView closeButton;
    /**
     * Pixel height set by isReady from the dp height chosen for the layout type.
     */
    public int adHeightPx;
    /**
     * Bitmap this view holds for its image, either a copy made in setBitmap or one loaded by URL;
     * close() recycles it.
     */
    public Bitmap bigBitmap;
    
    public NativeAdView2(Context context, NativeAdData manager) {
        super(context, manager);
        StringDecoder2.decode(new byte[]{},84);
    }

    /**
     * 加载广告信息
     */
    public final void loadAdInfo() {
        // Called only from initView's normal-layout branch after initNormalLayout has added the
        // inflated layout, because every lookup below searches that tree. An empty app name
        // returns before the info block is made visible. Any throwable is caught and logged, so
        // initView still goes on to bindListeners.
        try {
            String appName = adHost.getAdName();
            if (TextUtils.isEmpty(appName)) {
                Logger.log(StringDecoder.decodeString(new byte[]{},130), StringDecoder2.decode(new byte[]{},59));
                return;
            }
            RelativeLayout layout = findViewById(R.id.cmq);
            appNameText = findViewById(R.id.ad_app_name);
            companyText = findViewById(R.id.ad_company);
            versionText = findViewById(R.id.ad_app_version);
            privacyText = findViewById(R.id.ad_privacy);
            permissionText = findViewById(R.id.ad_permission);
            introduceText = findViewById(R.id.ad_introduce);
            // The info block is shown only after a non-empty name has been found.
            layout.setVisibility(VISIBLE);

            String company = adHost.getAdCompany();
            String version = adHost.getAdVersion();
            appNameText.setText(appName);
            companyText.setText(company);
            versionText.setText(version);
            Logger.log(StringDecoder.decodeString(new byte[]{},159),StringDecoder2.decode(new byte[]{},239)+appName+StringDecoder2.decode(new byte[]{},153)+company+StringDecoder.decodeString(new byte[]{},190)+version);
            privacyText.setText(StringDecoder2.decode(new byte[]{},198));
            // Each of the three text links forwards the clicked view to adHost with its own click
            // type.
            privacyText.setOnClickListener(v -> onPrivacyClick(v));
            permissionText.setText(StringDecoder2.decode(new byte[]{},218));
            permissionText.setOnClickListener(v -> onPermissionClick(v));
            introduceText.setText(StringDecoder.decodeString(new byte[]{},23));
            introduceText.setOnClickListener(v -> onIntroduceClick(v));
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{},221),StringDecoder.decodeString(new byte[]{},253)+th);
        }

    }

    @Override
    public void trackEvent(AdHost adHost, String type) {
        // The superclass runs first. The media layout never sets ctaButton, so there the method
        // stops after super.
        super.trackEvent(adHost, type);
        if (ctaButton == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // Each animator takes the decoded property of the button from 1 to 0.8 and back to 1
        // within the set's 1000 ms, and both repeat without end.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaButton, StringDecoder2.decode(new byte[]{},205), 1, 0.8f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaButton, StringDecoder2.decode(new byte[]{},242), 1, 0.8f, 1);

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        set.setDuration(1000);
        set.play(scaleX).with(scaleY);
        // The running set is kept in the inherited animator field.
        animator = set;
        set.start();
    }

    public final void bindListeners() {
        // The close button is always set by both layout builders, but the check lets this run
        // before initView.
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
        // Setting any listener makes the whole view clickable, so taps on its empty areas are
        // consumed here instead of reaching views underneath.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        if (ctaButton != null) {
            // Only the normal layout sets ctaButton, so only it gets the download text binding.
            bindDownloadText(ctaButton);
        }
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{},150);
    }

    @Override
    public void close() {
        // After the superclass closes, bigBitmap is recycled at most once. The field is cleared
        // only in the branch that recycles it.
        super.close();
        if (bigBitmap != null) {
            if (!bigBitmap.isRecycled()) {
                bigBitmap.recycle();
                bigBitmap = null;
            }
        }
    }

    @Override
    public boolean isReady() {
        // Height is in dp and starts at 100. For example, type 3 gives three description lines,
        // 120 dp and true, while type 11 keeps 100 dp and returns false. Types 9 to 11 never touch
        // the text views, which the media layout leaves unset.
        int height = 100;
        boolean result = false;
        switch (layoutType) {
            case 11:
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 1:
                descText.setLines(2);
                height = 80;
                result = true;
                break;
            case 2:
                descText.setLines(2);
                result = true;
                break;
            case 3:
                descText.setLines(3);
                height = 120;
                result = true;
                break;
            case 4:
                descText.setLines(3);
                height = 150;
                result = true;
                break;
            default:
                // Any type outside 1 to 4 and 9 to 11 went through initNormalLayout, so both text
                // views exist here.
                titleText.setLines(1);
                descText.setLines(1);
                height = 50;
                result = true;
                break;
        }
        adHeightPx = DensityUtil2.toPx(getContext(), height);
        // Replaces the layout params with full width and the computed height.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeightPx));
        return result;
    }

    @Override
    public void show(AdHost adHost) {
        // A view that already has a parent is not shown again. The event is reported to the
        // controller instead.
        if (getParent() != null) {
            Logger.log(StringDecoder.decodeString(new byte[]{},158),StringDecoder.decodeString(new byte[]{},243)+this);
            adController.reportEvent(StringDecoder2.decode(new byte[]{},132), StringDecoder.decodeString(new byte[]{},235),"","");
            return;
        }
        // isReady returns false only for types 9 to 11. These are marked loaded and get the binder
        // built by initMediaLayout, and trackEvent runs in place of render.
        if(isReady()){
            render(adHost);
        }else {
            loaded = true;
            if (adConfig != null) {
                setConfig(adConfig.build());
            }
            trackEvent(adHost, getAdType());
        }
    }

    /**
     * This and getAdItem both return the same adController field. The image callback uses them to
     * check whether the controller is still set.
     */
    public static AdItem getAdController(NativeAdView2 nativeAdView2){
        return nativeAdView2.adController;
    }

    public static AdItem getAdItem(NativeAdView2 nativeAdView2){
        return nativeAdView2.adController;
    }

    @Override
    public void attachView(View view) {

        // Fixed ratio of 1.6, in the same width-to-height form setBitmap computes from a bitmap.
        mediaView.setAspectRatio(1.6f);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil2.toPx(getContext(), 4.0f);
        layoutParams.gravity = Gravity.CENTER;

        // The background goes in first, so the passed view, added after it, draws on top within
        // the frame.
        showBackground(mediaView, adHost.getBigBitmap());
        mediaView.addView(view, layoutParams);
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{},213),StringDecoder2.decode(new byte[]{},254));
        addAdLabels(bottomLayout);
    }

    @Override
    public void initView() {
        // Layout types 9, 10 and 11 are the same three for which isReady returns false.
        layoutType = adController.getLayoutType();
        switch (layoutType) {
            case 9:
            case 10:
            case 11:
                initMediaLayout();
                break;
            default:
                initNormalLayout();
                // loadAdInfo depends on the views that initNormalLayout has just inflated.
                loadAdInfo();
                break;
        }

        // Adds this view to the inherited views list.
        views.add(this);
        // Runs last, because both layout builders assign closeButton and the normal one assigns
        // ctaButton.
        bindListeners();
    }

    private void onPrivacyClick(View view) {
        adHost.onViewClick(AdHolder.ClickHandler.ClickType.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        adHost.onViewClick(AdHolder.ClickHandler.ClickType.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        adHost.onViewClick(AdHolder.ClickHandler.ClickType.INTRODUCE, view);
    }

    public final void showBackground(final AspectRatioLayout mediaView, final Bitmap bitmap) {
        if (bitmap != null) {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{},213),StringDecoder.decodeString(new byte[]{},50));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // A preloaded bitmap fills the frame cropped to centre, and the drawable added next
            // lies over it at full size.
            ImageView imageView1 = createImageView(getContext(), bitmap);
            imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.addView(imageView1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.iwj);
            mediaView.addView(imageView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            //没有预加载到图片，尝试从链接加载
            String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{},207),StringDecoder2.decode(new byte[]{},70));
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                mediaView.addView(imageView, layoutParams);
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.iwj);
                mediaView.addView(imageView2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imgUrl, new BitmapLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String path, Bitmap bitmap) {
                        // The load is asynchronous, so the result is dropped if the controller has
                        // been cleared by then.
                        if (getAdItem(NativeAdView2.this) == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{},145),StringDecoder.decodeString(new byte[]{},150));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.debug(StringDecoder.decodeString(new byte[]{},99),StringDecoder.decodeString(new byte[]{},72));
                            // A null result leaves the image view empty and colours the frame with
                            // the decoded fallback colour.
                            mediaView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{},115)));
                            return;
                        }
                        Logger.debug(StringDecoder2.decode(new byte[]{},35),StringDecoder.decodeString(new byte[]{},105));
                        // Stored in bigBitmap so close() recycles the loaded bitmap too.
                        setBigBitmap(NativeAdView2.this, bitmap);
                        imageView.setImageBitmap(getBigBitmap(NativeAdView2.this));

                    }
                    @Override
                    public void onError(String url, String error) {
                        if (getAdController(NativeAdView2.this) == null) {
                            Logger.log(StringDecoder.decodeString(new byte[]{},40),StringDecoder.decodeString(new byte[]{},162));
                            return;
                        }
                        Logger.debug(StringDecoder.decodeString(new byte[]{},62),StringDecoder2.decode(new byte[]{},18)+error);
                        mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},106)));
                    }

                });
            } else {
                // With neither a bitmap nor a URL, only a background colour is set.
                Logger.debugWithStack(StringDecoder.decodeString(new byte[]{},132),StringDecoder.decodeString(new byte[]{},87));
                mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},163)));
            }
        }
        // Reached in every branch, even though the URL load may still be pending.
        Logger.debug(StringDecoder.decodeString(new byte[]{},30),StringDecoder.decodeString(new byte[]{},26));
    }

    public final void initMediaLayout() {
        // The media layout is built in code and has no text views, button or bottomLayout.
        containerView = new FrameLayout(getContext());
        addView(containerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(containerView);
        // The binder's title id matches the id given to mediaContainer below, so the binder can
        // find that container.
        builder.setTitleId(R.id.tzn);

        adConfig = builder;

        // One 18 dp value sizes the close button and, halved, the media margins. The media
        // therefore sits offset down and right, and the button covers its top-left corner.
        int closeWidth = DensityUtil2.toPx(getContext(), 18.0f);


        if (adHost.getMediaView() != null) {
            View mediaView = adHost.getMediaView();
            try {
                // A View can have only one parent and addView throws if it already has one, so the
                // host's media view is detached first. A failure there is only printed.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            FrameLayout mediaContainer = new FrameLayout(getContext());
            mediaContainer.setId(R.id.tzn);

            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            labelParams.gravity = Gravity.LEFT | Gravity.TOP;
            labelParams.leftMargin = closeWidth / 2;
            labelParams.topMargin = closeWidth / 2;


            mediaContainer.addView(mediaView);

            containerView.addView(mediaContainer, labelParams);
        }

        // The close button is added last, so it draws above the media.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeWidth, closeWidth);
        closeParams.gravity = Gravity.LEFT | Gravity.TOP;
        containerView.addView(closeButton, closeParams);
    }

    public final void initNormalLayout() {
        // Inflated with no root, so its own layout params are dropped and explicit params are
        // given when it is added.
        containerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.bpe, null);

        addView(containerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleText = (TextView) findViewById(R.id.bjh);
        descText = (TextView)findViewById(R.id.q2r);
        closeButton = findViewById(R.id.bri);
        // Keeps the close button above its siblings in the inflated layout.
        closeButton.bringToFront();
        bottomLayout = (LinearLayout) findViewById(R.id.c8w);
        mediaView = (AspectRatioLayout) findViewById(R.id.tzn);
        View infoView = findViewById(R.id.m1s);

        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(containerView);
        builder.setTitleId(R.id.tzn);
        builder.setIconId(R.id.c8w);

        adConfig = builder;

        // The decoded default text is replaced by the host's button text whenever that text is
        // non-empty.
        String btnText = StringDecoder.decodeString(new byte[]{},48);
        if(!TextUtils.isEmpty(adHost.getButtonText())){
            btnText = adHost.getButtonText();
        }
        //标题
        if (!TextUtils.isEmpty(adHost.getTitle())) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(adHost.getTitle());
        } else {
            titleText.setVisibility(GONE);
        }
        //广告描述
        if (!TextUtils.isEmpty(adHost.getDesc())) {
            descText.setVisibility(VISIBLE);
            descText.setText(adHost.getDesc());
        }else {
            descText.setVisibility(GONE);
        }
        // An empty title turns the view back to visible with decoded fallback text, so the GONE
        // set above never lasts.
        if(TextUtils.isEmpty(adHost.getTitle())){
            titleText.setVisibility(VISIBLE);
            titleText.setText(StringDecoder2.decode(new byte[]{},114));
        }
        ViewGroup.LayoutParams layoutParams = infoView.getLayoutParams();
        // Type 4 uses its own button view and a full-width info block. Other types use the other
        // button with a wrap-content block. The chosen id is also registered as the binder's main
        // image id.
        if(layoutType == 4){
            ctaButton = (TextView) findViewById(R.id.zlv);
            adConfig.setMainImageId(R.id.zlv);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            ctaButton = (TextView) findViewById(R.id.dco);
            adConfig.setMainImageId(R.id.dco);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(VISIBLE);
        ctaButton.setText(btnText);
        infoView.setLayoutParams(layoutParams);
        //关闭按钮 左上?右上?
        String position = adController.getClosePosition();
        // Only a position equal to the decoded value moves the button. For this rule,
        // RelativeLayout treats any non-zero subject, here the button's id, as true.
        if(!TextUtils.isEmpty(position) && StringDecoder.decodeString(new byte[]{},205).equals(position)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    /**
     * Static accessor that the anonymous image callback uses to store the loaded bitmap.
     */
    public static Bitmap setBigBitmap(NativeAdView2 nativeAdView2,Bitmap bitmap) {
        nativeAdView2.bigBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBigBitmap(NativeAdView2 nativeAdView2) {
        return nativeAdView2.bigBitmap;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.yan);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The ratio is width over height, for example 1280 by 720 gives about 1.78. A zero height
        // makes the float division infinite or NaN.
        float ratio = (float) width / (float) height;
        mediaView.setAspectRatio(ratio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // bigBitmap holds a mutable RGB_565 copy, so close() recycles the copy while the image
        // view keeps the bitmap passed in. If the copy returns null, showBackground takes its URL
        // path.
        bigBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background views are added before the image view, so the image draws above them; the
        // ad labels go into bottomLayout afterwards.
        showBackground(mediaView, bigBitmap);
        mediaView.addView(imageView, params);
        int childCount = mediaView.getChildCount();
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{},128),StringDecoder2.decode(new byte[]{},105)+childCount);
        addAdLabels(bottomLayout);
    }
}
