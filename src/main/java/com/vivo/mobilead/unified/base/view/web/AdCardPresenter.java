/*
 * Binds named children of a virtual-view ad card, fills them from an ad model, and switches the
 * card between a background mode and an interactive component mode. bindViews must run first: it
 * looks up each child by name and stores it, and every later method skips a child that was not
 * found. setAdData then stores the ad and request values that showBackground, fillAdInfo,
 * startComponent and bindDownload read, so it must come before them. For some image ads, setAdData
 * also starts a blur that may finish later and fill blurBitmap. showBackground prefers that
 * blurred bitmap and otherwise falls back to the disk cache or a bundled asset.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdItem3;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.animation.ComponentView;
import com.vivo.mobilead.unified.base.animation.RatingView;
import com.vivo.mobilead.unified.base.animation.RichTextView;
import com.vivo.mobilead.unified.base.view.adcontent.RewardVideoView;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.ScreenUtil;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AdCardPresenter {

    private Context context;
    private BackUrlInfo backUrl;
    private String trackingId;
    private int viewType;
    private int startPosition;

    private ViewBase tagView;
    private NativeImage iconView;
    private NativeImage imageView;
    private ViewBase shadeView;
    private ViewBase bgView;

    /**
     * Public so callers can reach the button directly; it stays null when the template has no
     * matching NativeText.
     */
    public NativeText clickView;
    private RichTextView downloadView;

    private NativeText titleText;
    private RatingView ratingView;
    private NativeText ratingText;
    private NativeText descText;

    private ComponentView componentView;
    /**
     * Written only from the blur callback, which may run after showBackground has already drawn
     * with a fallback bitmap.
     */
    private Bitmap blurBitmap;
    private AdItem2 adModel;

    public AdCardPresenter(Context context) {
        this.context = context;
    }

    /**
     * Each lookup searches the whole tree except the description and image, which are searched
     * only inside the layout child; a missing child or one of the wrong type leaves its field
     * null. A null root returns before any field is touched, so earlier bindings are kept.
     */
    public void bindViews(RewardVideoView rewardVideoView, ViewBase view) {
        if(view == null){
            return;
        }
        bgView = view.findViewBaseByName(StringDecoder2.decode(new byte[0], 59));
        shadeView = view.findViewBaseByName(StringDecoder.decode(new byte[0], 118));
        // Background and shade start at visibility 0 here; showBackground and showComponentLayout
        // later set the values they need.
        if(bgView != null){
            bgView.setVisibility(0);
        }
        if(shadeView != null){
            shadeView.setVisibility(0);
        }
        ViewBase componentBase = view.findViewBaseByName(StringDecoder.decode(new byte[0], 224));
        if (componentBase instanceof ComponentView) {
            componentView = (ComponentView) componentBase;
        }
        ViewBase layoutBase = view.findViewBaseByName(StringDecoder.decode(new byte[0], 1));
        if (layoutBase != null) {
            ViewBase descViewBase = layoutBase.findViewBaseByName(StringDecoder.decode(new byte[0], 189));
            if (descViewBase instanceof NativeText) {
                descText = (NativeText) descViewBase;
            }
            ViewBase imageViewBase = layoutBase.findViewBaseByName(StringDecoder2.decode(new byte[0], 130));
            if (imageViewBase instanceof NativeImage) {
                imageView = (NativeImage) imageViewBase;
            }
            ViewBase layoutTopPlaceholder = layoutBase.findViewBaseByName(StringDecoder.decode(new byte[0], 55));
            if (layoutTopPlaceholder != null) {
                // Hidden with the same value 2 that hideBgView uses.
                layoutTopPlaceholder.setVisibility(2);
            }
        }

        ViewBase clickViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[0], 35));
        if (clickViewBase instanceof NativeText) {
            final NativeText clickText = (NativeText) clickViewBase;
            clickView = clickText;
            View clickNativeView = clickText.getNativeView();
            if (clickNativeView != null) {
                // The clickable state is read on every event, so it reflects the button's current
                // state rather than its state at binding time.
                clickNativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean isClickable = clickText.isClickable() || clickText.isClick2();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Consuming ACTION_DOWN is what makes the view receive the matching
                            // ACTION_UP; a non-clickable button returns false and gets no UP.
                            if (isClickable) {
                                return true;
                            }
                        }

                        // The close action fires on release, not on press, and the UP is consumed
                        // even when rewardVideoView is null.
                        if (event.getAction() == MotionEvent.ACTION_UP && isClickable) {
                            if (rewardVideoView != null) {
                                rewardVideoView.onEndCardClose();
                            }
                            return true;
                        }

                        return false;
                    }
                });
            }
            // A default label is written only when the template left the button text empty.
            if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
                clickText.setText(StringDecoder2.decode(new byte[0], 177));
            }
        }

        ViewBase downloadViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[0], 34));
        if (downloadViewBase instanceof RichTextView) {
            downloadView = (RichTextView) downloadViewBase;
        }

        ViewBase ratingViewBase = view.findViewBaseByName(StringDecoder.decode(new byte[0], 137));
        if (ratingViewBase instanceof RatingView) {
            ratingView = (RatingView) ratingViewBase;
        }
        ViewBase ratingTextBase = view.findViewBaseByName(StringDecoder2.decode(new byte[0], 201));
        if (ratingTextBase instanceof NativeText) {
            ratingText = (NativeText) ratingTextBase;
        }
        ViewBase titleViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[0], 37));
        if (titleViewBase instanceof NativeText) {
            titleText = (NativeText) titleViewBase;
        }
        ViewBase iconViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[0], 126));
        if (iconViewBase instanceof NativeImage) {
            iconView = (NativeImage) iconViewBase;
        }
        tagView = view.findViewBaseByName(StringDecoder2.decode(new byte[0], 217));
    }

    /**
     * adModel must not be null, because it is dereferenced before the method returns.
     */
    public void setAdData(AdItem2 adModel, String trackingId, BackUrlInfo backUrl, int viewType, int startPosition){
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrl = backUrl;
        this.trackingId = trackingId;
        adModel.getAdStyle();
        this.viewType = viewType;
        this.startPosition = startPosition;
        loadBackgroundIfNeeded();
    }

    /**
     * The ad's own image is loaded for blurring only when the model has no background URL; when a
     * URL is present, nothing is loaded here.
     */
    private void loadBackgroundIfNeeded(){
        if (TextUtils.isEmpty(adModel.getBackgroundUrl())) {
            loadImageForAd(adModel);
        }
    }

    /**
     * Shows the background and shade and hides the component. The bitmap comes from blurBitmap if
     * it is still usable, else from the disk cache under the image URL, else from a bundled asset.
     */
    public void showBackground() {
        if (this.bgView != null) {
            this.bgView.setVisibility(1);
        }

        if (this.shadeView != null) {
            this.shadeView.setVisibility(1);
        }

        if (this.componentView != null) {
            this.componentView.setVisibility(2);
        }

        AdImageInfo adImageInfo = adModel.getImageInfo();
        // A missing image info gives an empty URL, which skips the cache lookup and goes straight
        // to the asset.
        String imageUrl = adImageInfo == null ? "" : adImageInfo.getUrl();
        Bitmap bitmap = null;
        if(blurBitmap != null && !blurBitmap.isRecycled()) {
            bitmap = blurBitmap;
        }else{
            if (!TextUtils.isEmpty(imageUrl)) {
                bitmap = ImageDiskCache.getInstance().getBitmap(imageUrl);
            }
            if (bitmap == null) {
                bitmap = BitmapUtil.loadBitmap(this.context, StringDecoder.decode(new byte[0], 209));
            }
        }
        // On a portrait screen, a 720x1280 bitmap (height >= width) becomes a repeating shader
        // paint, while a 1280x720 bitmap is set as a plain background image. Nothing is drawn if
        // the shade view is missing.
        if (bitmap != null) {
            // Tile the bitmap only when its orientation matches the screen's.
            Paint paint = null;
            if (ScreenUtil.isPortrait(this.context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if(shadeView != null){
                if (paint != null) {
                    shadeView.setShaderPaint(paint);
                } else {
                    shadeView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    public void showClickView() {
        if (this.clickView != null) {
            this.clickView.setVisibility(1);
        }
    }

    public boolean isClickViewVisible() {
        return this.clickView != null && this.clickView.getVisibility() == 1;
    }

    public boolean isBgViewVisible() {
        return this.bgView != null && this.bgView.getVisibility() == 1;
    }

    public void hideBgView() {
        if (this.bgView != null) {
            this.bgView.setVisibility(2);
        }
    }

    /**
     * The reverse of showBackground: the shade is hidden and the component is shown in mode 0,
     * then refreshed so it redraws.
     */
    public void showComponentLayout() {
        if(bgView != null){
            bgView.setVisibility(1);
        }
        if(shadeView != null){
            shadeView.setVisibility(2);
        }
        if (this.componentView != null) {
            componentView.setVisibility(1);
            componentView.setMode(0);
            componentView.refresh();
        }
    }

    /**
     * Passes the values stored by setAdData, so calling this first would hand the component nulls
     * and zeros.
     */
    public void startComponent() {
        if (this.componentView != null) {
            this.componentView.start(adModel, trackingId, backUrl, viewType, startPosition);
        }

    }

    public void destroyComponent() {
        if (this.componentView != null) {
            this.componentView.destroy();
        }

    }

    public void resumeComponent() {
        if (this.componentView != null) {
            this.componentView.resume();
        }
    }

    public void pauseComponent() {
        if (this.componentView != null) {
            this.componentView.pause();
        }
    }

    public void setComponentMuted(boolean muted) {
        if (this.componentView != null) {
            this.componentView.setMuted(muted);
        }

    }

    public void setComponentActive(boolean active) {
        if (this.componentView != null) {
            this.componentView.setActive(active);
        }

    }

    public void setComponentListener(ComponentListener listener) {
        if (this.componentView != null) {
            this.componentView.setListener(listener);
        }

    }

    public void setComponentProgress(int progress) {
        if (this.componentView != null) {
            this.componentView.setProgress(progress);
        }

    }

    public void setComponentVisible(boolean visible) {
        if (this.componentView != null) {
            this.componentView.updateVisibleState(visible);
        }

    }

    /**
     * Fills the rating, title and icon only when the model has app info; without it, all five
     * app-related children are hidden. The context argument is used only to load the icon
     * drawable.
     */
    public void fillAdInfo(Context context) {
        if (adModel == null) {
            return;
        }

        AdItem3 item3 = adModel.getAppInfo();
        if(item3 != null){
            // The 5.0 default is always overwritten by the score, which is then clamped: 3.2
            // becomes 4.0, 4.6 stays 4.6, and 7.0 becomes 5.0.
            float rating = 5.0F;
            if (item3 != null) {
                // Clamp the score to the range 4..5.
                rating = item3.getScore();
                if (rating < 4.0F) {
                    rating = 4.0F;
                }

                if (rating > 5.0F) {
                    rating = 5.0F;
                }
            }
            if (this.ratingView != null) {
                this.ratingView.setRating(rating);
            }
            // The rating text, title and icon are filled only when the template left them empty,
            // so template-supplied content wins.
            if (this.ratingText != null && com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                this.ratingText.setText(String.valueOf(rating));
            }
            if(titleText != null && com.vivo.advv.TextUtils.isEmpty(titleText.getText())){
                String sourceName = item3.getName();
                if(!com.vivo.advv.TextUtils.isEmpty(sourceName)) {
                    // A decoded suffix is appended to the app name, and an empty name leaves the
                    // title unchanged.
                    titleText.setText(sourceName + StringDecoder2.decode(new byte[0], 233));
                }
            }
            if(iconView != null && com.vivo.advv.TextUtils.isEmpty(iconView.getSrc())){
                Drawable drawable = BitmapUtil.loadDrawable(context, StringDecoder.decode(new byte[0], 101));
                iconView.setImageDrawable(drawable, true);
            }
        }else{
            if (this.ratingView != null) {
                this.ratingView.setVisibility(2);
            }
            if (this.ratingText != null) {
                this.ratingText.setVisibility(2);
            }
            if (this.tagView != null) {
                this.tagView.setVisibility(2);
            }
            if (this.titleText != null) {
                this.titleText.setVisibility(2);
            }
            if (this.iconView != null) {
                this.iconView.setVisibility(2);
            }
        }

    }

    /**
     * Only material types 2, 8 and 12 get a background image; any other type, or a missing image
     * info, loads nothing.
     */
    private void loadImageForAd(AdItem2 adModel) {
        final int materialType = adModel.getMaterialType();
        AdImageInfo imageInfo = adModel.getImageInfo();
        if (imageInfo == null) {
            return;
        }

        final String imageUrl = imageInfo.getUrl();

        if (materialType == 2 || materialType == 8 || materialType == 12) {
            // The ad model decides between an asynchronous load through ImageLoader and a
            // synchronous read from the disk cache; a cache miss passes null, which blurBackground
            // ignores.
            if (adModel.useImageLoader()) {
                ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
                    @Override
                    public void onLoaded(String path, Bitmap bitmap) {
                        blurBackground(bitmap);
                    }
                });
            } else {
                Bitmap bitmap = ImageDiskCache.getInstance().getBitmap(imageUrl);
                blurBackground(bitmap);
            }
        }
    }

    /**
     * Returns without blurring for a null or recycled bitmap, for a model without app info, or
     * when the app info type is 0.
     */
    private void blurBackground(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (adModel.getAppInfo() == null) {
                return;
            }
            if (adModel.getAppInfo().getType() == 0) {
                return;
            }

            // Only blur images whose orientation differs from the screen's.
            boolean shouldBlur = ScreenUtil.isPortrait(context) ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight();
            // In portrait, a 720x1280 bitmap (width <= height) is blurred and a 1280x720 one is
            // not; landscape reverses the test, and a square bitmap is blurred in both.
            if (shouldBlur) {
                BlurUtil.blur(bitmap, 1.0F, 20, new BlurUtil.BlurCallback() {
                    @Override
                    public void onBlurred(Bitmap blur) {
                        // A result that arrives after the activity started finishing is dropped,
                        // so blurBitmap keeps its previous value.
                        if (!isFinishing(context) && blur != null && !blur.isRecycled()) {
                            blurBitmap = blur;
                        }
                    }

                    @Override
                    public void onBlurError() {
                        // A failed blur only logs a message; showBackground then uses its fallback
                        // sources.
                        Logger.log(StringDecoder2.decode(new byte[0], 73), StringDecoder2.decode(new byte[0], 2));
                    }
                });
            }
        }

    }

    /**
     * A context that is not an Activity always counts as not finishing.
     */
    private boolean isFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
    /**
     * Needs setAdData first, since it hands the stored model to the download view.
     */
    public void bindDownload() {
        if(downloadView != null){
            downloadView.bindAd(adModel);
        }
    }

    public void showClickViewIfNeeded(){
        if (this.clickView != null) {
            this.clickView.setVisibility(1);
        }
    }

    /**
     * A null bitmap hides the image view instead of leaving it empty. The description is replaced
     * only by non-empty text, so the template text stays otherwise.
     */
    public void onImageLoaded(String adDesc, Bitmap bitmap) {
        if (bitmap != null) {
            if (imageView != null) {
                imageView.setBitmap(bitmap);
            }
        } else if(imageView != null) {
            imageView.setVisibility(2);
        }

        if (descText != null && !TextUtils.isEmpty(adDesc)) {
            descText.setText(adDesc);
        }
    }
}
