/*
 * Receives the vivo SDK's load result for one AdItem and turns the first returned response into a
 * NativeAdData. The data gets a title, description, icon, logo, button text and a render type
 * chosen from the material mode and image count. Video material also gets a NativeVideoView whose
 * events are forwarded to the data's media listener. On success the item is told through
 * onNativeLoaded and the data is stored in the manager's mNativeBeans. On an empty result or
 * missing images it reports a failure instead. Close and view-registration listeners link later
 * events back to the manager.
 */
package ad.banner;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import ad.nativead.NativeAdData;
import app.sdk.launcher.SdkManager;
import app.assets.loader.Logger;
import app.bitmap.cache.BitmapLoader;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class NativeLoadListener implements NativeAdListener {
    public final NativeAdManager manager;
    public final AdItem adItem;

    public NativeLoadListener(NativeAdManager manager, final AdItem adItem) {
        this.manager = manager;
        this.adItem = adItem;
    }

    @Override
    public void onADLoaded(final List<NativeResponse> list) {
        // Called before any checks, so it also fires for empty results.
        adItem.onLoaded();
        if (list != null && list.size() > 0) {
            // Only the first response is used; any others are ignored.
            NativeResponse nativeResponse = list.get(0);
            NativeAdData data = new NativeAdData(AdManager2.getManager().getApplication(), adItem);

            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                // The logo is set from the callback, and a failure is only logged, so the ad still
                // loads without a logo.
                BitmapLoader.sharedInstance().loadBitmapWithDefault(AdManager2.getManager().getApplication(), nativeResponse.getAdMarkUrl(), new BitmapLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        data.setLogoBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String err) {
                        Log.e(StringDecoder2.decodeString(new byte[]{}, 2), StringDecoder2.decodeString(new byte[]{}, 13));
                    }
                });
            }

            String iconUrl = nativeResponse.getIconUrl();
            if (iconUrl != null) {
                data.setIconUrl(iconUrl);
            }

            // The raw response is stored so registerView can later register the container with it.
            data.setData(nativeResponse);
            data.setTitle(nativeResponse.getTitle());
            data.setDesc(nativeResponse.getDesc());

            // The button text depends on the app status: 0, 1 and any other value each map to
            // their own string.
            switch (nativeResponse.getAPPStatus()) {
                case 0:
                    data.setButtonText(StringDecoder2.decodeString(new byte[]{}, 139));
                    break;
                case 1:
                    data.setButtonText(StringDecoder2.decodeString(new byte[]{}, 182));
                    break;
                default:
                    data.setButtonText(StringDecoder.decodeString(new byte[]{}, 198));
                    break;

            }

            // These listeners tie close and view-binding events back to this listener's manager
            // and item.
            adItem.setCloseListener(new NativeCloseListener(this));
            data.setRegisterViewListener(new RegisterAdListener(this, data));


            //判断物料类型
            List<String> imgList = null;
            // Mode 1 needs at least one image. Several images and a single image each get their
            // own render type, and an empty or null list reports a load failure. For example,
            // three URLs select the multi-image type.
            switch (nativeResponse.getMaterialMode()) {
                case 1:
                    imgList = nativeResponse.getImgUrl();
                    if (imgList != null && imgList.size() > 0) {
                        if (imgList.size() > 1) {
                            data.setRenderType(StringDecoder2.decodeString(new byte[]{}, 150));
                        } else if (imgList.size() == 1) {
                            data.setRenderType(StringDecoder2.decodeString(new byte[]{}, 24));
                        }
                        // All image URLs are added, not just the first.
                        data.addImages(nativeResponse.getImgUrl());
                    } else {
                        adItem.reportLoadFailure(StringDecoder2.decodeString(new byte[]{}, 241),
                                StringDecoder.decodeString(new byte[]{}, 172));
                        return;
                    }
                    Logger.debug(StringDecoder2.decodeString(new byte[]{}, 210), StringDecoder2.decodeString(new byte[]{}, 62) + adItem.getId());
                    adItem.onNativeLoaded(data);
                    break;
                // Handles any mode other than 1 and 4, and a null first URL counts as no images.
                // Without images the ad fails, unless the item's source equals the second value.
                // In that case it still loads, with only the render type set from the first source
                // check, if any.
                default:
                    if (TextUtils.equals(adItem.getAdSource(), StringDecoder2.decodeString(new byte[]{}, 35))) {
                        data.setRenderType(StringDecoder.decodeString(new byte[]{}, 197));
                    }
                    imgList = nativeResponse.getImgUrl();
                    if (imgList != null && imgList.size() > 0 && null != imgList.get(0)) {
                        if (imgList.size() > 1) {
                            data.setRenderType(StringDecoder2.decodeString(new byte[]{}, 70));
                        } else if (imgList.size() == 1) {
                            data.setRenderType(StringDecoder2.decodeString(new byte[]{}, 211));
                        }
                        data.addImages(nativeResponse.getImgUrl());
                    } else if (!TextUtils.equals(adItem.getAdSource(), StringDecoder.decodeString(new byte[]{}, 119))) {
                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 4), StringDecoder2.decodeString(new byte[]{}, 111));
                        adItem.reportFailure(StringDecoder2.decodeString(new byte[]{}, 70),
                                StringDecoder2.decodeString(new byte[]{}, 218),
                                "",
                                "");
                        return;
                    }
                    Logger.debug(StringDecoder2.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 125) + adItem.getId());
                    adItem.onNativeLoaded(data);
                    break;
                // Video material: images are optional, the render type is always set, and a new
                // NativeVideoView becomes the data's media view, which registerView later passes
                // to the SDK.
                case 4: // 视频素材
                    imgList = nativeResponse.getImgUrl();
                    if (imgList != null && imgList.size() > 0 && null != imgList.get(0))
                        data.addImages(nativeResponse.getImgUrl());
                    data.setRenderType(StringDecoder2.decodeString(new byte[]{}, 21));
                    NativeVideoView nativeVideoView = new NativeVideoView(SdkManager.shared().getApplication());
                    data.setMediaView(nativeVideoView);
                    // Each event is forwarded only while the data has a media listener; events are
                    // not queued.
                    nativeVideoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoCached() {
                            Logger.log(StringDecoder.decodeString(new byte[]{}, 151), StringDecoder.decodeString(new byte[]{}, 112));
                        }

                        @Override
                        public void onVideoPlay() {
                            Logger.debug(StringDecoder.decodeString(new byte[]{}, 228), StringDecoder.decodeString(new byte[]{}, 32));
                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            Logger.debug(StringDecoder2.decodeString(new byte[]{}, 104), StringDecoder2.decodeString(new byte[]{}, 245));
                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoError(VivoAdError vivoAdError) {
                            Logger.log(StringDecoder.decodeString(new byte[]{}, 26), StringDecoder.decodeString(new byte[]{}, 177) + vivoAdError.getCode() + StringDecoder.decodeString(new byte[]{}, 196) + vivoAdError.getMsg());
                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }

                        @Override
                        public void onVideoCompletion() {
                            Logger.log(StringDecoder2.decodeString(new byte[]{}, 126), StringDecoder2.decodeString(new byte[]{}, 75));
                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            Logger.debug(StringDecoder.decodeString(new byte[]{}, 223), StringDecoder.decodeString(new byte[]{}, 184));
                            // A start is reported to the listener as a load followed by a start of
                            // playback.
                            if (data.getMediaListener() != null) {
                                data.getMediaListener().onVideoLoad();
                                data.getMediaListener().onVideoAdStartPlay();
                            }
                        }
                    });

                    Logger.debug(StringDecoder2.decodeString(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 6) + adItem.getId());
                    adItem.onNativeLoaded(data);
                    break;
            }
            // Reached only by branches that did not return. The data is stored after
            // onNativeLoaded, so it is not yet in the map while that call runs.
            manager.mNativeBeans.put(adItem.getId(), data);
        } else {
            // A null or empty list reports a failure, after onLoaded has already been called.
            Logger.debug(StringDecoder2.decodeString(new byte[]{}, 126), StringDecoder2.decodeString(new byte[]{}, 46));
            adItem.reportFailure(StringDecoder.decodeString(new byte[]{}, 46), StringDecoder.decodeString(new byte[]{}, 44), "", "");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.debugWithStack(StringDecoder2.decodeString(new byte[]{}, 30), StringDecoder.decodeString(new byte[]{}, 111) + adError.getErrorCode() + StringDecoder2.decodeString(new byte[]{}, 38) + adError.getErrorMsg());
        // The numeric error code is turned into a string and passed along with the SDK's message.
        adItem.reportFailure(StringDecoder.decodeString(new byte[]{}, 116), "", "" + adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 173),
                StringDecoder.decodeString(new byte[]{}, 26));
        adItem.notifyClick();
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        Logger.debugWithStack(StringDecoder2.decodeString(new byte[]{}, 152), StringDecoder2.decodeString(new byte[]{}, 146));
        adItem.notifyShow();
    }

}
