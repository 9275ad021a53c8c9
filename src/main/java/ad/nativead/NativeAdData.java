/*
 * Mutable native ad holder: an ad source fills title, description, icon URL, button text, images,
 * logo, render type, media view and listeners through the setters. The AdHolder getters read those
 * same inherited fields back. The constructor only passes the context and AdItem up to AdHolder.
 */
package ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ads.nativead.AdItem;

import java.util.List;

public class NativeAdData extends AdHolder {

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public String getButtonText() {
        return mButtonText;
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setIconUrl(String url) {
        mIconUrl = url;
    }

    public void setButtonText(String text) {
        mButtonText = text;
    }

    /**
     * Appends rather than replaces, so images from repeated calls accumulate in the inherited
     * list.
     */
    public void addImages(List<String> imageList) {
        mImageList.addAll(imageList);
    }

    public void setRegisterListener(RegisterListener listener) {
        mRegisterListener = listener;
    }

    public void setRegisterViewListener(RegisterViewListener viewListener) {
        mRegisterViewListener = viewListener;
    }

    public MediaListener getMediaListener() {
        return mMediaListener;
    }

    public NativeAdData(Context context, AdItem adItem) {
        super(context, adItem);
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        mLogoBitmap = logoBitmap;
    }

    /**
     * Despite its name, this releases nothing and changes no state; it just returns the inherited
     * mADParam.
     */
    public AdItem close() {
        return mADParam;
    }

    public void setRenderType(String type) {
        renderType = type;
    }

    /**
     * Untyped slot with no use in this class; getData returns whatever was last set, and callers
     * must cast it themselves.
     */
    public void setData(Object object) {
        data = object;
    }

    public Object getData() {
        return data;
    }

    public void setMediaView(View view) {
        mediaView = view;
    }
}
