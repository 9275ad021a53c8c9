/*
 * Holds one loaded native ad as public fields that the ad channel fills in and the app reads
 * through getters. Rendering goes back through the channel: registerView forwards to whichever
 * register listener was set, and a click on an app-info link is passed on to the slot's AdItem.
 * Slot values such as source, name, company and version are read from the AdItem on each call.
 * destory clears references but leaves the texts, image URLs and AdItem readable.
 */
package ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ads.nativead.AdItem;

/**
 * A loaded native ad: its texts, images and media view, the slot parameters it was loaded for, and the
 * listeners through which the ad channel registers the views the app renders it into.
 */
public class AdHolder {

    /** Registers a rendered ad's container with the ad channel. */
    public interface RegisterListener {
        /**
         * Takes the container the app built, the views that should count as clicks, and layout
         * params that registerView passes through unchanged.
         */
        void registerAd(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params);
    }

    /** Registers a rendered ad (by its view binder) with the ad channel. */
    public interface RegisterViewListener {
        void registerAd(NativeViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    /**
     * Video playback events; the holder keeps one in mMediaListener, which is set directly since
     * there is no setter for it.
     */
    public interface MediaListener {
        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoError(int code, String msg);

        void onVideoAdComplete();

        void onVideoLoad();

        void onVideoAdStartPlay();
    }

    /**
     * Download and install progress of an app ad; percent is passed on as given, with no range
     * check here.
     */
    public interface DownloadListener {
        void appInstalled();

        void downloadActive(int percent);

        void downloadFailed(int percent, String url);

        void downloadFinished();
    }

    /** The app-info links of a native ad. */
    public static class ClickHandler {
        public enum ClickType {
            PRIVACY, PERMISSION, INTRODUCE
        }
    }

    public final Context context;
    public String mTitle;
    public String mDesc;
    public String mButtonText;
    public String mIconUrl;
    public List<String> mImageList = new ArrayList<>();
    public Bitmap mLogoBitmap;
    public Bitmap mBigBitmap;
    /**
     * May be null, in which case the getters that read from it return null instead of throwing.
     */
    public AdItem mADParam;
    public View mediaView;
    public String renderType;
    public Object data;
    public RegisterListener mRegisterListener;
    public RegisterViewListener mRegisterViewListener;
    public MediaListener mMediaListener;
    public DownloadListener mDownloadListener;
    /**
     * Set by onViewClick before the click is reported, so it is already updated when that report
     * runs.
     */
    public ClickHandler.ClickType lastClick;

    public AdHolder(Context context, AdItem adItem) {
        this.context = context;
        this.mADParam = adItem;
    }

    public AdItem getADParam() {
        return mADParam;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View getMediaView() {
        return mediaView;
    }

    public Bitmap getBigBitmap() {
        return mBigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        mBigBitmap = bitmap;
    }

    public String getAdSource() {
        return mADParam == null ? null : mADParam.getAdSource();
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getRenderType() {
        return renderType;
    }

    public String getAdName() {
        return mADParam == null ? null : mADParam.getAdName();
    }

    public String getAdCompany() {
        // With an item but no company value this is the empty string, since AdItem.getParam turns
        // missing keys into ""; null only means there is no item.
        return mADParam == null ? null : mADParam.getParam(AdItem.KEY_COMPANY);
    }

    public String getAdVersion() {
        return mADParam == null ? null : mADParam.getParam(AdItem.KEY_VERSION);
    }

    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * Both registerView forms do nothing when the matching listener is unset or was cleared by
     * destory, so a call after destory is a silent no-op.
     */
    public void registerView(NativeViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(binder, clickViews, params);
        }
    }

    public void registerView(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams params) {
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(container, clickViews, params);
        }
    }

    /** A click on one of the app-info links: counted as a click on the ad. */
    public void onViewClick(ClickHandler.ClickType area, View view) {
        // Recorded first, then counted through AdItem.notifyClick, which logs the click and tells
        // the ad controller; without an item only the area is recorded.
        lastClick = area;
        if (mADParam != null) {
            mADParam.notifyClick();
        }
    }

    /** Drops the ad's images, views and listeners. */
    public void destory() {
        // Texts, image URLs and mADParam are kept, so the getters still answer after this; only
        // the bitmaps, the media view, data and listeners are dropped.
        mBigBitmap = null;
        mLogoBitmap = null;
        mediaView = null;
        data = null;
        mRegisterListener = null;
        mRegisterViewListener = null;
        mMediaListener = null;
        mDownloadListener = null;
    }
}
