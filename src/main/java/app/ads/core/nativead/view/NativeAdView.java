/*
 * Builds an on-screen native ad from a layout template chosen by the config's layout type.
 * initView inflates that template, finds its child views, fills the title, description and button
 * text, starts the icon download and hides the close button until trackEvent reveals it, either at
 * once or after a timeout. isReady reads size and position parameters from the config, computes
 * layout params and per-template text and button sizes, and writes the final size and margins back
 * into the config. attachView and setBitmap place the creative inside contentLayout on top of the
 * background that fillBackground adds, then add the ad labels. isReady's template sizing reads
 * templateType, buttonView, contentLayout and the text views that initView sets, so initView has
 * to run first.
 */
package app.ads.core.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget.AspectRatioLayout;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.zf.gwxqc.vivo.R;

import app.sdk.launcher.SdkManager;
import app.bitmap.cache.BitmapLoader;
import app.assets.loader.IntPair;
import app.assets.loader.Logger;
import core.ui.DensityUtil2;
import core.ui.ViewUtil;
import ads.nativead.AdItem;
import ads.nativead.AdHost;
import ads.nativead.AdManager2;
import ad.nativead.AdHolder;
import ad.nativead.NativeAdData;
import ad.nativead.NativeViewBinder;
import ad.nativead.config.WeightedPicker;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Builds on ad.banner.view.NativeAdView and uses the config, adData, bitmap, views, adConfig and
 * loaded members it inherits; the public fields below are filled by initView and isReady.
 */
public class NativeAdView extends ad.banner.view.NativeAdView {
    /**
     * Ad size in pixels, taken from the config in isReady; adHeight starts equal to adWidth and is
     * then changed per template (3/4 of the width for template 3, the whole screen for template
     * 1).
     */
    public int adHeight;
    public int adWidth;
    public TextView appNameView;
    public TextView buttonView;
    public ImageView closeView;
    public TextView companyView;
    public AspectRatioLayout contentLayout;
    public TextView descView;
    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap downloaded in fillBackground;
     * close recycles it and clears it.
     */
    public Bitmap iconBitmap;
    public ImageView iconView;
    public LinearLayout bottomLayout;
    public int layoutId;
    public int marginLeft;
    public int marginTop;
    public ViewGroup rootView;
    /**
     * Pixel size of the default display, read in initView; isReady clamps the ad against these
     * values, not against the DeviceUtil screen size it also reads.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Template index 0 to 6 set by initLayoutId; isReady branches on it for button and text
     * sizing.
     */
    public int templateType;
    public TextView titleView;
    public TextView versionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;

    @Override
    public String getAdType() {
        // Returns a fixed string from StringDecoder2 as this view's ad type.
        return StringDecoder2.decode(new byte[]{}, 165);
    }

    public NativeAdView(@NonNull Context context, @NonNull NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    /**
     * Maps the config's layout type to a layout resource for initView to inflate. An unknown value
     * such as 9 gets the same layout as 0, and templateType is also reset to 0 so that isReady
     * sizes it as template 0.
     */
    public final void initLayoutId() {
        templateType = config.getLayoutType();
        switch (templateType) {
            case 0:
                layoutId = R.layout.b78;
                break;
            case 1:
                layoutId = R.layout.dj4;
                break;
            case 2:
                layoutId = R.layout.qox;
                break;
            case 3:
                layoutId = R.layout.t9r;
                break;
            case 4:
                layoutId = R.layout.t8n;
                break;
            case 5:
                layoutId = R.layout.hgb;
                break;
            case 6:
                layoutId = R.layout.xne;
                break;
            default:
                layoutId = R.layout.b78;
                templateType = 0;
                break;
        }
    }

    /**
     * Shows and fills the app-information block only when the ad has a non-empty name; otherwise
     * it only logs. Name, company and version come from adData, and the privacy, permission and
     * introduce texts are wired to the click handlers below. Throwable is caught, so a template
     * without these view ids leads to a NullPointerException that is logged rather than stopping
     * initView.
     */
    public final void bindAdViews() {
        try {
            String adName = this.adData.getAdName();
            if (!TextUtils.isEmpty(adName)) {
                RelativeLayout relativeLayout = rootView.findViewById(R.id.cmq);
                appNameView = rootView.findViewById(R.id.ad_app_name);
                companyView = rootView.findViewById(R.id.ad_company);
                versionView = rootView.findViewById(R.id.ad_app_version);
                privacyView = rootView.findViewById(R.id.ad_privacy);
                permissionView = rootView.findViewById(R.id.ad_permission);
                introduceView = rootView.findViewById(R.id.ad_introduce);
                // The block becomes visible only on this path, after its child views have been
                // found.
                relativeLayout.setVisibility(View.VISIBLE);

                String adCompany = adData.getAdCompany();
                String adVersion = adData.getAdVersion();
                appNameView.setText(adName);
                companyView.setText(adCompany);
                versionView.setText(adVersion);
                Logger.log(StringDecoder.decodeString(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 142) + adName + StringDecoder.decodeString(new byte[]{}, 5) + adCompany + StringDecoder.decodeString(new byte[]{}, 226) + adVersion);


                // The privacy and permission views get the same label string.
                privacyView.setText(StringDecoder2.decode(new byte[]{}, 63));
                privacyView.setOnClickListener(v -> onPrivacyClick(v));
                permissionView.setText(StringDecoder2.decode(new byte[]{}, 63));
                permissionView.setOnClickListener(v -> onPermissionClick(v));
                introduceView.setText(StringDecoder.decodeString(new byte[]{}, 189));
                introduceView.setOnClickListener(v -> onIntroduceClick(v));
            } else {
                Logger.log(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 206));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decodeString(new byte[]{}, 103) + e);
        }

    }

    /**
     * Each of these three handlers passes the matching ClickType to adData.onViewClick, so adData
     * can tell which information link was tapped.
     */
    private void onIntroduceClick(View v) {
        adData.onViewClick(AdHolder.ClickHandler.ClickType.INTRODUCE, v);
    }

    private void onPermissionClick(View v) {
        adData.onViewClick(AdHolder.ClickHandler.ClickType.PERMISSION, v);
    }

    private void onPrivacyClick(View v) {
        adData.onViewClick(AdHolder.ClickHandler.ClickType.PRIVACY, v);
    }

    /**
     * Static accessors used by the anonymous callbacks in this class. Each getXConfig method
     * returns the same config field; the callbacks use them to check that config is still
     * non-null, or to read its position.
     */
    public static Bitmap getIconBitmap(NativeAdView view) {
        return view.iconBitmap;
    }

    /**
     * Writes the inherited bitmap field and returns the argument.
     */
    public static Bitmap setAdBitmap(NativeAdView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getAdBitmap(NativeAdView view) {
        return view.bitmap;
    }

    public static AdItem getIconConfig(NativeAdView view) {
        return view.config;
    }

    public static AdItem getPrivacyConfig(NativeAdView view) {
        return view.config;
    }

    public static AdItem getPermissionConfig(NativeAdView view) {
        return view.config;
    }

    public static AdItem getIntroduceConfig(NativeAdView view) {
        return view.config;
    }

    public static AdItem getTitleConfig(NativeAdView view) {
        return view.config;
    }

    public static Bitmap setIconBitmap(NativeAdView view, Bitmap bitmap) {
        view.iconBitmap = bitmap;
        return bitmap;
    }

    public static ImageView getCloseView(NativeAdView view) {
        return view.closeView;
    }

    public static AdItem getCloseConfig(NativeAdView view) {
        return view.config;
    }

    public static ImageView getIconView(NativeAdView view) {
        return view.iconView;
    }

    /**
     * After the parent handles the event, the close button is shown once getTimeout(config)
     * milliseconds have passed; a timeout of 3000 reveals it three seconds later. The Handler is
     * bound to the calling thread's Looper, so this must run on a thread that has one. A zero or
     * negative timeout shows the button at once.
     */
    @Override
    public void trackEvent(AdHost adHost, String str) {
        super.trackEvent(adHost, str);
        int delayMillis = getTimeout(this.config);
        if (delayMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseView(NativeAdView.this).setVisibility(View.VISIBLE);
                }
            }, delayMillis);
        } else {
            NativeAdView.this.closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases the icon bitmap after the parent closes. The null and isRecycled checks make
     * repeated close calls skip the recycle step.
     */
    @Override
    public void close() {
        Logger.log(StringDecoder.decodeString(new byte[]{}, 22), StringDecoder.decodeString(new byte[]{}, 109) + this.config.getPlacementId());
        super.close();
        if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
            this.iconBitmap.recycle();
            this.iconBitmap = null;
        }
    }

    /**
     * Computes size and position from config parameters that are parsed with Integer.parseInt, so
     * a missing or non-numeric value throws and ends at the catch below, which returns false. It
     * returns true only when every step runs through.
     */
    @Override
    public boolean isReady() {
        try {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 192), StringDecoder.decodeString(new byte[]{}, 86) + this.config.getPlacementId());
            // Screen size from DeviceUtil, used for the percentage positioning and the
            // tablet-dependent square size.
            IntPair screenSize = DeviceUtil.getScreenSize(AdManager2.getManager().getApplication());
            int width = screenSize.getFirst();
            int height = screenSize.getSecond();

            // W and H only decide isTablet: if either is 0, ViewUtil.isTablet is asked; otherwise
            // the device is treated as not a tablet.
            int W = Integer.parseInt(config.getParam(StringDecoder2.decode(new byte[]{}, 201)));
            int H = Integer.parseInt(config.getParam(StringDecoder.decodeString(new byte[]{}, 183)));
            boolean isTablet;
            if (W == 0 || H == 0) {
                isTablet = ViewUtil.isTablet(SdkManager.shared().getContext());
            } else {
                isTablet = false;
            }
            // pickWeighted yields two percentages; the first sets the horizontal position and the
            // second the vertical one, and -1 means unset (see the layout listener).
            Pair<Integer, Integer> layoutWeights = WeightedPicker.pickWeighted(config.getParam(StringDecoder2.decode(new byte[]{}, 255)));
            final int firstWeight = layoutWeights.first;
            final int secondWeight = layoutWeights.second;

            // Pixels per percent of the screen; a width of 1080 gives 10.8.
            float scaleWidth = width / 100.0f;
            float scaleHeight = height / 100.0f;
            // x and y become the margins applied to the view at the end of this method.
            int x = Integer.parseInt(config.getParam(StringDecoder2.decode(new byte[]{}, 47)));
            int y = Integer.parseInt(config.getParam(StringDecoder.decodeString(new byte[]{}, 122)));


            adWidth = Integer.parseInt(config.getParam(StringDecoder.decodeString(new byte[]{}, 96)));
            marginLeft = Integer.parseInt(config.getParam(StringDecoder2.decode(new byte[]{}, 159)));
            marginTop = Integer.parseInt(config.getParam(StringDecoder.decodeString(new byte[]{}, 162)));
            // Shrinks the ad when its top margin plus its width would pass the screen height, then
            // centers it horizontally. With screenHeight 1920, screenWidth 1440, marginTop 600 and
            // adWidth 1500, adWidth becomes 1320 and marginLeft becomes 60. If the margin alone is
            // past the screen, an error is tracked, loaded is cleared and false is returned.
            if (adWidth + marginTop > screenHeight) {
                adWidth = screenHeight - marginTop;
                marginLeft = (screenWidth - adWidth) / 2;
            } else {
                if (marginTop > screenHeight) {

                    config.trackError(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 187), "", "");
                    loaded = false;
                    return false;
                }
            }
            // The ad is square unless a template changes adHeight below.
            adHeight = adWidth;

            FrameLayout.LayoutParams layoutParams;
            // With a zero width from the config, the view is a square the size of the full screen
            // width (tablet) or height, and a layout listener positions it by screen percentages
            // once it has been measured. Otherwise it gets the fixed adWidth by adHeight size.
            if (adWidth == 0 || adWidth == 0) {
                if (isTablet) {

                    layoutParams = new FrameLayout.LayoutParams(width, width);

                } else {
                    layoutParams = new FrameLayout.LayoutParams(height, height);

                }

                // Positions the view by screen percentage whenever its measured size changes
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Remembering the last measured size means the margins are only recomputed
                    // when the size changes; setLayoutParams below triggers another layout pass,
                    // and the unchanged size then stops the repeat.
                    int lastHeight = 0, lastWidth = 0;
                    int topMargin;
                    int leftMargin;

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight != getHeight() || lastWidth != getWidth()) {

                            int v1 = secondWeight;

                            int v = firstWeight;

                            lastHeight = getHeight();
                            lastWidth = getWidth();
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 68) + getTitleConfig(NativeAdView.this).getPosition() + this);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 66) + width);
                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 33) + height);
                            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decodeString(new byte[]{}, 210) + v);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 151), StringDecoder.decodeString(new byte[]{}, 238) + v1);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 237) + lastWidth);
                            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 251) + lastHeight);

                            // When both percentages are unset, one of two preset positions is
                            // picked by comparing the config's position with fixed strings. If
                            // neither matches, topMargin and leftMargin keep their previous
                            // values, which start at 0.
                            if (v1 == -1 && v == -1) {
                                if (StringDecoder2.decode(new byte[]{}, 69).equals(getIntroduceConfig(NativeAdView.this).getPosition())) {
                                    int v4;
                                    // Portrait puts the view's center at 20% from the top and 50%
                                    // from the left; landscape swaps the two to 50% and 20%.
                                    if (height > width) {
                                        v4 = 20;
                                        v1 = 50;
                                    } else {
                                        v4 = 50;
                                        v1 = 20;
                                    }


                                    // Subtracting half the view size centers the view on that
                                    // point: a screen height of 2000 and a view height of 400 give
                                    // 20 * 20 - 200 = 200.
                                    topMargin = (int) (v4 * scaleHeight) - lastHeight / 2;
                                    leftMargin = (int) (v1 * scaleWidth) - lastWidth / 2;
                                } else if (StringDecoder2.decode(new byte[]{}, 38).equals(getPermissionConfig(NativeAdView.this).getPosition())) {
                                    int v4;

                                    // Here v1 drives the top margin and v4 the left one, so
                                    // portrait gives 80% down and 50% across, and landscape gives
                                    // 50% down and 80% across.
                                    if (height > width) {
                                        v4 = 50;
                                        v1 = 80;
                                    } else {
                                        v4 = 80;
                                        v1 = 50;
                                    }
                                    topMargin = (int) (v1 * scaleHeight) - lastHeight / 2;
                                    leftMargin = (int) (v4 * scaleWidth) - lastWidth / 2;

                                }

                            } else {
                                // The vertical percentage counts from the bottom, and an unset
                                // value becomes 50. For example, v = 25 and v1 = -1 on a 1080x1920
                                // screen with a 500x500 view give top = 50 * 19.2 - 250 = 710 and
                                // left = 25 * 10.8 - 250 = 20.
                                topMargin = (int) ((100 - (v1 == -1 ? 50 : v1)) * scaleHeight) - lastHeight / 2;
                                leftMargin = (int) ((v == -1 ? 50 : v) * scaleWidth) - lastWidth / 2;
                            }
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            // Margins are written only into FrameLayout params, but
                            // setLayoutParams is called either way to request a new layout.
                            if (layoutParams instanceof FrameLayout.LayoutParams) {
                                ((FrameLayout.LayoutParams) layoutParams).topMargin = topMargin;
                                ((FrameLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
                            }
                            setLayoutParams(layoutParams);
                        }

                    }
                });
            } else {
                layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);

            }

            layoutParams.topMargin = marginTop;
            layoutParams.leftMargin = marginLeft;
            // Templates 4 to 6 size the button from the ad size. With adWidth 700, templates 4 and
            // 6 give a width of 300 and a height of 133; template 5 keeps the layout's width and
            // sets the height to adHeight / 6.
            if (templateType > 3 && templateType < 7) {
                ViewGroup.LayoutParams buttonViewLayoutParams = buttonView.getLayoutParams();
                int buttonWidth = buttonViewLayoutParams.width;
                int buttonHeight = buttonViewLayoutParams.height;
                if (templateType == 4) {
                    buttonWidth = adWidth * 3 / 7;
                    buttonHeight = buttonWidth * 4 / 9;
                } else if (templateType == 5) {
                    buttonHeight = adHeight / 6;
                } else if (templateType == 6) {
                    try {
                        // Template 6 also pushes contentLayout down by 1/20 of the ad height; a
                        // ClassCastException from non-RelativeLayout params is caught and only
                        // printed.
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                        layoutParams2.topMargin = adHeight / 20;
                        contentLayout.setLayoutParams(layoutParams2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buttonWidth = adWidth * 3 / 7;
                    buttonHeight = buttonWidth * 4 / 9;
                }
                // The button height only ever shrinks to the computed value, while the width is
                // always replaced.
                if (buttonViewLayoutParams.height > buttonHeight) {
                    buttonViewLayoutParams.height = buttonHeight;
                }
                buttonViewLayoutParams.width = buttonWidth;
                // The text size is 2/5 of the button height converted from px to dp and passed to
                // setTextSize, which reads it as sp. The button text is capped at 18, the
                // description is not, and the title gets 5 more.
                float spValue = DensityUtil2.px2dp(getContext(), buttonViewLayoutParams.height * 2 / 5);
                buttonView.setTextSize(spValue > 18 ? 18 : spValue);
                buttonView.setLayoutParams(buttonViewLayoutParams);
                descView.setTextSize(spValue);

                TextView textView = rootView.findViewById(R.id.title_text);
                if (textView != null) {
                    textView.setTextSize(spValue + 5);
                }

            } else {
                // Template 1 fills the parent, records the whole screen as the ad size with zero
                // margins, and gives the content area a 16:9 ratio.
                if (templateType == 1) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.topMargin = 0;
                    layoutParams.leftMargin = 0;
                    adWidth = screenWidth;
                    adHeight = screenHeight;
                    marginLeft = 0;
                    marginTop = 0;
                    contentLayout.setAspectRatio(16f / 9f);

                } else if (templateType == 2) {

                } else if (templateType == 3) {
                    // Template 3 height is 3/4 of the layout width, so 720 gives 540. The text
                    // sizes are pixels scaled against a 720-wide reference, so the title is 40 px
                    // at width 720.
                    layoutParams.height = adHeight = layoutParams.width * 3 / 4;
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                    }
                    if (descView != null) {
                        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                    }
                    if (buttonView != null) {
                        ViewGroup.LayoutParams buttonViewLayoutParams = buttonView.getLayoutParams();
                        buttonViewLayoutParams.width = adWidth / 2;
                        // The button is half the ad width and 110/598 of it tall, and its text is
                        // 40% of that height in dp.
                        buttonViewLayoutParams.height = adWidth * 110 / 598;
                        float spValue = DensityUtil2.px2dp(getContext(), adWidth * 110.f / 598);
                        spValue = spValue * 4 / 10;
                        buttonView.setTextSize(spValue);
                        buttonView.setLayoutParams(buttonViewLayoutParams);
                    }

                    ImageView bgGifView = rootView.findViewById(R.id.jvw);

                    // Glide plays the animated border drawable in the jvw image view of the
                    // template.
                    Glide.with(getContext())
                            .load(R.drawable.native_msg_gif_border)
                            .into(bgGifView);

                } else {
                    // Remaining templates use a 30 px title per 720 of width and a square icon of
                    // adWidth * 54 / 720, which is 54 px at width 720, plus the same button rule
                    // and border animation as template 3.
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                    }
                    if (descView != null) {
                        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                    }
                    if (iconView != null) {
                        ViewGroup.LayoutParams iconViewLayoutParams = iconView.getLayoutParams();
                        iconViewLayoutParams.width = iconViewLayoutParams.height = adWidth * 18 * 3 / 720;
                        iconView.setLayoutParams(iconViewLayoutParams);
                    }
                    if (buttonView != null) {
                        ViewGroup.LayoutParams buttonViewLayoutParams = buttonView.getLayoutParams();
                        buttonViewLayoutParams.width = adWidth / 2;
                        buttonViewLayoutParams.height = adWidth * 110 / 598;
                        float spValue = DensityUtil2.px2dp(getContext(), adWidth * 110.f / 598);
                        spValue = spValue * 4 / 10;
                        buttonView.setTextSize(spValue);
                        buttonView.setLayoutParams(buttonViewLayoutParams);
                    }
                    ImageView bgGifView = rootView.findViewById(R.id.jvw);

                    Glide.with(getContext())
                            .load(R.drawable.native_msg_gif_border)
                            .into(bgGifView);
                }
            }
            // The config's x and y set the final margins before the params are applied.
            layoutParams.topMargin = y;
            layoutParams.leftMargin = x;
            setLayoutParams(layoutParams);

            // Stores the final size and margins in the config as decimal strings under keys from
            // StringDecoder.
            this.config.putValue(StringDecoder2.decode(new byte[]{}, 46), "" + adWidth);
            this.config.putValue(StringDecoder.decodeString(new byte[]{}, 12), "" + adHeight);
            this.config.putValue(StringDecoder.decodeString(new byte[]{}, 141), "" + marginLeft);
            this.config.putValue(StringDecoder2.decode(new byte[]{}, 103), "" + marginTop);
        } catch (Exception e) {
            config.trackError(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decodeString(new byte[]{}, 197), "", "");
            Logger.error(StringDecoder.decodeString(new byte[]{}, 183), StringDecoder.decodeString(new byte[]{}, 222) + this.config.getPlacementId() + StringDecoder2.decode(new byte[]{}, 177), e);
            return false;
        }
        return true;
    }

    /**
     * Adds the background first and then the creative, so the creative draws above the background
     * and its border. The creative is full width, wraps its content height and is centered, and
     * the ad labels go into bottomLayout.
     */
    @Override
    public void attachView(View adView) {
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -2);
        layoutParams2.gravity = Gravity.CENTER;
        fillBackground(contentLayout, adData.getBigBitmap());
        contentLayout.addView(adView, layoutParams2);
        addAdLabels(bottomLayout);
    }

    /**
     * The root click listener does nothing, but it takes taps on empty areas of the ad. The close
     * view calls close(), and the button text is handed to bindDownloadText.
     */
    public final void setClickListeners() {

        // Consumes clicks on the ad background
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeAdView.this.close();
            }
        });
        if (buttonView != null) {
            bindDownloadText(buttonView);
        }
    }

    /**
     * initLayoutId must come first because the inflate needs layoutId, and bindAdViews needs
     * rootView, so the order of these steps matters.
     */
    @Override
    public void initView() {
        initLayoutId();
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decodeString(new byte[]{}, 108));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.closeView = rootView.findViewById(R.id.close_view);
        this.contentLayout = rootView.findViewById(R.id.tzn);
        this.descView = rootView.findViewById(R.id.yr1);
        this.buttonView = rootView.findViewById(R.id.dco);
        this.iconView = rootView.findViewById(R.id.u77);
        this.titleView = rootView.findViewById(R.id.title_text);
        this.bottomLayout = rootView.findViewById(R.id.c8w);
        View container = rootView.findViewById(R.id.jgt);
        bindAdViews();
        // Registers template view ids on a NativeViewBinder builder and keeps it as adConfig; the
        // setters further down add more ids for the views that exist.
        NativeViewBinder.Builder builder = new NativeViewBinder.Builder(rootView);
        builder.setTitleId(R.id.tzn);
        builder.setIconId(R.id.c8w);
        this.adConfig = builder;
        if (this.iconView != null) {
            builder.setAdLabelId(this.iconView.getId());
        }
        this.contentLayout.setAspectMode(1);
        // The container, the content area and later the button are added to the inherited views
        // list.
        this.views.add(container);
        this.views.add(this.contentLayout);
        // The icon is downloaded only when an icon view exists and the URL is non-empty. Errors
        // are ignored, and a success after config has become null is dropped. Otherwise the bitmap
        // is stored in the inherited bitmap field and shown.
        if (this.iconView != null && !TextUtils.isEmpty(this.adData.getIconUrl())) {
            loadImage(this.adData.getIconUrl(), new BitmapLoader.LoadCallback() {
                @Override
                public void onError(String str, String str2) {
                }

                @Override
                public void onSuccess(String str, Bitmap bitmap) {
                    if (getCloseConfig(NativeAdView.this) == null) {
                        Logger.log(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 226));
                        return;
                    }
                    setAdBitmap(NativeAdView.this, bitmap);
                    getIconView(NativeAdView.this).setImageBitmap(getAdBitmap(NativeAdView.this));
                }
            });
        }

        // Title and button text fall back to StringDecoder2 constants and the description to
        // empty; an empty description is then replaced by the title before the description view is
        // shown.
        String adTitle = !TextUtils.isEmpty(this.adData.getTitle()) ? this.adData.getTitle() : StringDecoder2.decode(new byte[]{}, 29);
        String adDescription = !TextUtils.isEmpty(this.adData.getDesc()) ? this.adData.getDesc() : "";
        String adButtonText = !TextUtils.isEmpty(this.adData.getButtonText()) ? this.adData.getButtonText() : StringDecoder2.decode(new byte[]{}, 55);
        if (this.titleView != null) {
            this.titleView.setText(adTitle);
            this.adConfig.setPrivacyId(this.titleView.getId());
        }
        if (!TextUtils.isEmpty(adDescription) || !TextUtils.isEmpty(adTitle)) {
            if (TextUtils.isEmpty(adDescription)) {
                adDescription = adTitle;
            }
            if (this.descView != null) {
                this.descView.setVisibility(View.VISIBLE);
                this.descView.setText(adDescription);
                this.adConfig.setTextId(this.descView.getId());
            }
        }
        if (this.buttonView != null) {
            this.views.add(this.buttonView);
            this.buttonView.setText(adButtonText);
            this.adConfig.setMainImageId(R.id.dco);
        }
        // The close button starts invisible; trackEvent makes it visible.
        this.closeView.setVisibility(View.INVISIBLE);
        setClickListeners();
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        // Gravity 17 is Gravity.CENTER; the inflated root fills this view.
        layoutParams2.gravity = 17;
        addView(rootView, layoutParams2);
    }

    /**
     * Adds the creative as a fit-center image. A bitmap that is at least 150 px in both dimensions
     * fills the container, while a smaller one such as 120x200 is shown centered at its own
     * 120x200 px size. The RGB_565 copy becomes the background and iconBitmap, so close recycles
     * the copy and not the bitmap passed in.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.yan);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        if (width >= 150.0f && height >= 150.0f) {

        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 182) + templateType + StringDecoder.decodeString(new byte[]{}, 191) + contentLayout.getAspectRatio());
        iconBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(contentLayout, iconBitmap);

        contentLayout.addView(imageView, layoutParams);
        addAdLabels(bottomLayout);

    }

    /**
     * Adds background layers to the container before the creative goes in. A given bitmap becomes
     * a center-cropped full-size image with a FIT_XY border on top. Without one, an empty
     * getImageUrl gives a solid color; otherwise an empty image view and the border are added at
     * once and the image is loaded into it later.
     */
    public final void fillBackground(final AspectRatioLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView createImageView = createImageView(getContext(), bitmap);
            createImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            FrameLayout.LayoutParams bitmapLayoutParam = new FrameLayout.LayoutParams(-1, -1);

            container.addView(createImageView, bitmapLayoutParam);

            ImageView bitmapBorderImage = new ImageView(getContext());
            bitmapBorderImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmapBorderImage.setImageResource(R.drawable.iwj);
            FrameLayout.LayoutParams bitmapBorderParam = new FrameLayout.LayoutParams(-1, -1);
            container.addView(bitmapBorderImage, bitmapBorderParam);
        } else {

            String adIconUrl = getImageUrl();
            if (TextUtils.isEmpty(adIconUrl)) {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 129)));
            } else {
                final ImageView imageView = createImageView(getContext(), null);

                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-1, -1);
                layoutParams1.gravity = Gravity.CENTER;
                container.addView(imageView, layoutParams1);

                ImageView bitmapBorderImage = new ImageView(getContext());
                bitmapBorderImage.setScaleType(ImageView.ScaleType.FIT_XY);
                bitmapBorderImage.setImageResource(R.drawable.iwj);
                FrameLayout.LayoutParams bitmapBorderParam = new FrameLayout.LayoutParams(-1, -1);
                container.addView(bitmapBorderImage, bitmapBorderParam);

                loadImage(adIconUrl, new BitmapLoader.LoadCallback() {

                    // A failed load after config has become null is dropped; otherwise the
                    // container falls back to a solid color behind the empty image view.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (NativeAdView.this.getIconConfig(NativeAdView.this) == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decodeString(new byte[]{}, 128));
                            return;
                        }
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 43) + errorMsg);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 42)));
                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (NativeAdView.this.getPrivacyConfig(NativeAdView.this) == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 162));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 15));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 122)));
                            return;
                        }

                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 216));
                        NativeAdView.this.setIconBitmap(NativeAdView.this, bitmap);

                        imageView.setImageBitmap(NativeAdView.this.getIconBitmap(NativeAdView.this));

                    }
                });
            }
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decodeString(new byte[]{}, 212));

    }

}
