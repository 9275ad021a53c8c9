/*
 * Loads vivo native ads for AdItem requests and attaches a loaded ad's response to the host
 * layout. loadAD may hold back the very first request until three seconds after SDK
 * initialisation, then loadNativeAD starts a VivoNativeAd whose NativeLoadListener stores the
 * result in mNativeBeans. When the layout is bound, registerView wraps the ad view in a
 * VivoNativeAdContainer and registers it with the response. For video ads it keeps the
 * NativeVideoView in tVideoView, which onPause, onResume, closeMsg and onDestroy then drive. An
 * application lifecycle callback restarts that video when the activity recorded at registration
 * resumes.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.zf.gwxqc.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import ad.nativead.NativeAdData;
import app.sdk.launcher.SdkManager;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import core.ui.ViewUtil;
import ad.view.util.VivoAdInitializer;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class NativeAdManager {
    private Activity currentActivity;
    /**
     * Loaded ad data keyed by AdItem id; NativeLoadListener fills it, and clearTimeOutAd and
     * NativeCloseListener remove entries.
     */
    SparseArray<NativeAdData> mNativeBeans = new SparseArray<>();
    SparseArray<View> mNativeViews = new SparseArray<>();
    private SparseArray<AdItem> msgParams = new SparseArray<>();
    /**
     * Only the first loadAD call may be delayed after SDK initialisation.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    private static final String TAG = null;

    /**
     * Each instance registers its own application lifecycle callback, and only the resume event is
     * used.
     */
    public NativeAdManager() {
        SdkManager.shared().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Resumes of other activities, or resumes before registerView has recorded an
                // activity, are ignored.
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Binds an ad layout to the vivo response by putting its views inside a VivoNativeAdContainer.
     * An attached adView is swapped for the container in its parent and then nested in it. A
     * detached adView has its children moved into the container, which then becomes adView's
     * child. If the data has no response, it reports an error and stops.
     */
    final void registerView(ViewGroup adView, List<View> clickViews, AdItem adItem, ViewGroup.LayoutParams layoutParams, NativeAdData nativeAdData) {
        VivoNativeAdContainer nativeAdContainer;
        NativeResponse nativeResponse = (NativeResponse) nativeAdData.getData();
        if (nativeResponse == null) {
            adItem.reportError(StringDecoder.decodeString(new byte[]{}, 183), StringDecoder2.decodeString(new byte[]{}, 208), "", "");
            return;
        }
        currentActivity = AdManager2.getManager().getCurrentActivity();
        nativeAdContainer = new VivoNativeAdContainer(SdkManager.shared().getApplication());
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            // Falling back to adView's own params keeps the container in the slot adView had.
            if (layoutParams == null)
                layoutParams = adView.getLayoutParams();
            parent.removeView(adView);//要替换掉原来的view
            parent.addView(nativeAdContainer, layoutParams);//在原来的layout中重新为新的容器添加原来的view
            nativeAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Children are collected first because removing them by index would shift the rest:
            // removing child 0 of three moves child 1 to index 0, and that child would be skipped.
            List<View> viewList = new ArrayList<>();
            List<ViewGroup.LayoutParams> params1 = new ArrayList<>();
            for (int i = 0; i < adView.getChildCount(); i++) {
                viewList.add(adView.getChildAt(i));
                params1.add(adView.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < viewList.size(); i++) {
                try {
                    View view = viewList.get(i);
                    adView.removeView(view);//移除代表代码中的view
                    // Each child keeps its own layout params; a child that fails is logged and the
                    // others still move.
                    nativeAdContainer.addView(view, params1.get(i));
                } catch (Exception e) {
                    Logger.log(StringDecoder2.decodeString(new byte[]{}, 240), StringDecoder.decodeString(new byte[]{}, 19) + e.getMessage());
                }
            }

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER;
            adView.addView(nativeAdContainer, p);
        }

        // A media view goes to the SDK only when the render type matches this value and the data
        // holds a NativeVideoView; otherwise only the container is registered.
        if (TextUtils.equals(nativeAdData.getRenderType(), StringDecoder.decodeString(new byte[]{}, 128))) {
            NativeVideoView mediaView = (NativeVideoView) nativeAdData.getMediaView();
            if (mediaView != null) {
                this.tVideoView = mediaView;
                mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself, so this check runs on the first layout pass
                        // only.
                        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // isQQVideo changes only when the container has children and a view with
                        // this id is found in it; it is then set from whether the first child's
                        // class name contains the decoded text.
                        View viewById = nativeAdContainer.findViewById(R.id.ohy);
                        if (nativeAdContainer.getChildCount() > 0 && viewById != null) {
                            ViewGroup viewGroup = (ViewGroup) nativeAdContainer.getChildAt(0);
                            String name = viewGroup.getClass().getName();
                            if (name.contains(StringDecoder2.decodeString(new byte[]{}, 49))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }
                    }
                });
                msgParams.put(adItem.getId(), adItem);
                nativeResponse.registerView(nativeAdContainer, nativeAdContainer, mediaView);
            } else {
                nativeResponse.registerView(nativeAdContainer, nativeAdContainer);
            }
        } else {
            nativeResponse.registerView(nativeAdContainer, nativeAdContainer);
        }
    }

    // 处理超时广告
    public void clearTimeOutAd(AdItem adItem) {
        int id = adItem.getId();
        mNativeBeans.remove(id);//超时广告，清除内存中
        msgParams.remove(id);
        ViewUtil.recycleView(mNativeViews.get(id));//移除历史view
        mNativeViews.remove(adItem.getId());
    }

    /**
     * Releases the video and clears the reference, so later pause, resume and destroy calls do
     * nothing until another video ad is registered.
     */
    public void closeMsg(AdItem adItem) {
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 220), StringDecoder.decodeString(new byte[]{}, 98));
        }
        isQQVideo = false;
    }

    /**
     * Only the first call checks the time since SDK initialisation. If that time is above 0 and
     * below 3000 ms, loading is posted for when 3000 ms have passed, and the call returns. For
     * example, 1200 ms after init it waits 1800 ms. All other calls load at once.
     */
    public void loadAD(final AdItem adItem) {
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 147),
                StringDecoder.decodeString(new byte[]{}, 53) + adItem.getId() + StringDecoder2.decodeString(new byte[]{}, 137) + adItem.getAdSource());
        if (isFirstTime) {
            Logger.debugWithStack(StringDecoder2.decodeString(new byte[]{}, 147),
                    StringDecoder2.decodeString(new byte[]{}, 179));
            isFirstTime = false;
            long time = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            if (time < 3000 && time > 0) {
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debugWithStack(StringDecoder2.decodeString(new byte[]{}, 224),
                                StringDecoder2.decodeString(new byte[]{}, 39));
                        loadNativeAD(adItem);
                    }
                }, 3000 - time);
                return;
            }
        }
        loadNativeAD(adItem);
    }

    /**
     * Skips the item when this parameter equals this value. Otherwise it loads by position id,
     * with a NativeLoadListener that reports to this manager and this item.
     */
    public void loadNativeAD(final AdItem adItem) {
        if (TextUtils.equals(adItem.getParam(StringDecoder2.decodeString(new byte[]{}, 88)), StringDecoder.decodeString(new byte[]{}, 249))) {
            return;
        }
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 25),
                StringDecoder2.decodeString(new byte[]{}, 127) + adItem.getId() + StringDecoder.decodeString(new byte[]{}, 79) + adItem.getAdSource());

        NativeAdParams.Builder builder = new NativeAdParams.Builder(adItem.getPosId());
        VivoNativeAd nativeAd = new VivoNativeAd(SdkManager.shared().getCurrentActivity(), builder.build(), new NativeLoadListener(this, adItem));
        nativeAd.loadAd();
    }

    public void onDestroy() {
        if (this.tVideoView != null) {
            this.tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            Logger.debug(StringDecoder2.decodeString(new byte[]{}, 31),
                    StringDecoder2.decodeString(new byte[]{}, 118));
            tVideoView.pause();
        }
    }

    /**
     * Set by the layout check in registerView; when it is false, onResume pauses the player before
     * starting it.
     */
    public boolean isQQVideo = false;

    public void onResume() {
        if (tVideoView != null) {
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 57),
                    StringDecoder.decodeString(new byte[]{}, 184) + isQQVideo);
            // Any Throwable from the player is printed and swallowed, so a resume never throws.
            try {
                if (!isQQVideo)
                    tVideoView.pause();
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Player of the last registered video ad; null before any registration and after closeMsg.
     */
    private NativeVideoView tVideoView;
}
