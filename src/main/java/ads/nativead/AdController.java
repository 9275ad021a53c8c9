package ads.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.helper.AdImagePreloader;
import ad.nativead.AdHolder;
import core.instance.InstanceProvider;
import core.registry.ModuleRegistry;
import core.registry.LayoutMath.Base64Helper;
import core.ui.ViewUtil;
import app.assets.loader.AssetReader;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.assets.loader.StringCodec;
import app.core.base.support.activity.ActivityStack;
import app.config3.ConfigManager;
import app.config2.RequestSigner;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.velmetro.AdHelper;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.zf.gwxqc.vivo.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController extends InstanceProvider {
  public boolean loaded;

  public View adView;

  public final ArrayList<AdSession> slots = new ArrayList<>();

  public JSONArray blockedWords = null;

  public List<AdCallback> callbacks = new ArrayList<>();

  public List<AdListener> listeners = new ArrayList<>();

  public int activityCount = 0;

  public boolean expired = false;

  public long startTime = 0;

  public boolean showRequested = false;

  public int rewardCount = 0;

  public AdController() {
    new HashMap<>();
  }

  public void postOpenResult(final int state, final String slotKey, final AdItem ad) {
    HandlerUtils.postDelayed3(new Runnable() {
      @Override
      public void run() {
        synchronized (slots) {
          for (AdSession slot : slots) {
            if (slot != null && slot.getState() == state) {
              slot.onAdAttached(ad);
            }
          }
        }
        NativeAdManager.getManager().dispatchLoadEnd(slotKey);
      }
    }, 10L);
  }

  public void tryShow() {
    Logger.debug(StringDecoder2.decode(new byte[]{

        }, 118),
        StringDecoder.decodeString(new byte[]{

        }, 42) + showRequested);
    if (showRequested) {
      showRequested = false;
      if (!expired) {
        if (startTime == 0) {
          startTime = System.currentTimeMillis();
        }
        // Expires after 15 seconds, or when the clock went back
        if ((System.currentTimeMillis() - startTime) >= 15 * 1000 || startTime > System.currentTimeMillis()) {
          expired = true;
        }
      }
      Logger.debug(StringDecoder2.decode(new byte[]{

          }, 139),
          StringDecoder2.decode(new byte[]{

          }, 2) + expired);
      if (expired && isAdAvailable(StringDecoder2.decode(new byte[]{

          }, 112))) {
        if (AdHelper.isSdkReady()) {
          showAd(StringDecoder2.decode(new byte[]{

          }, 30));

          reportStatus();
        }
      }
    }
  }

  public final void handleAdResult(AdItem adItem) {
    if (TextUtils.equals(adItem.getType(), StringDecoder2.decode(new byte[]{

    }, 59)) && !TextUtils.equals(adItem.getSource(), StringDecoder2.decode(new byte[]{

    }, 184))) {
      String key = adItem.getSlotKey();
      Logger.debug(StringDecoder.decodeString(new byte[]{

      }, 11) + adItem.getAdId(), StringDecoder2.decode(new byte[]{

      }, 243) + key);
      StringBuilder name = new StringBuilder(key);
      if (!TextUtils.isEmpty(key) && !key.contains(StringDecoder.decodeString(new byte[]{

      }, 115))) {
        name.append(StringDecoder2.decode(new byte[]{

        }, 197));
      }
      final String resultText = name.toString();
      Logger.debug(StringDecoder2.decode(new byte[]{

      }, 30) + adItem.getAdId(),
          StringDecoder.decodeString(new byte[]{

          }, 144) + resultText);

      if (isAdAvailable(resultText)) {
        Logger.debug(StringDecoder.decodeString(new byte[]{

        }, 248) + adItem.getAdId(), StringDecoder2.decode(new byte[]{

        }, 30) + key + StringDecoder.decodeString(new byte[]{

        }, 198));

        markShown(key);

        HandlerUtils.postDelayed3(new Runnable() {
          @Override
          public void run() {

            Logger.debug(StringDecoder2.decode(new byte[]{

            }, 9) + adItem.getAdId(), StringDecoder2.decode(new byte[]{

            }, 140) + resultText + StringDecoder.decodeString(new byte[]{

            }, 75));
            showAd(resultText);
          }
        }, 1500L);
      } else {
        Logger.debug(StringDecoder.decodeString(new byte[]{

        }, 73) + adItem.getAdId(), StringDecoder2.decode(new byte[]{

        }, 185) + resultText + StringDecoder2.decode(new byte[]{

        }, 94));
      }
    }
  }

  public final void loadBlockedWords(Context context) {

    String lang0 = ConfigManager.getShared().getText(StringDecoder.decodeString(new byte[]{

    }, 110));
    String key = lang0 + StringDecoder.decodeString(new byte[]{

    }, 86);
    key = key + ConfigManager.getShared().getText(StringDecoder2.decode(new byte[]{

    }, 51));
    String encoded = AssetReader.readAsset(key, context);
    Logger.debug(StringDecoder2.decode(new byte[]{

    }, 236), StringDecoder2.decode(new byte[]{

    }, 175) + encoded);
    try {
      if (TextUtils.isEmpty(encoded)) {
        return;
      }
      String json = StringCodec.decode(encoded);
      Logger.debug(StringDecoder2.decode(new byte[]{

      }, 133), StringDecoder.decodeString(new byte[]{

      }, 160) + json);
      JSONObject obj = new JSONObject(json);
      if (obj.has(StringDecoder2.decode(new byte[]{

      }, 242))) {
        blockedWords = obj.getJSONArray(StringDecoder2.decode(new byte[]{

        }, 109));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public final boolean isAllowed(String name) {
    Logger.debug(StringDecoder2.decode(new byte[]{

    }, 216), StringDecoder2.decode(new byte[]{

    }, 112) + name);
    if (!TextUtils.isEmpty(name) && blockedWords != null) {
      for (int i = 0; i < blockedWords.length(); i++) {
        try {
          String filter = name.toLowerCase();
          String word = blockedWords.getString(i).toLowerCase();
          if (!TextUtils.isEmpty(word)) {
            if (filter.contains(word) || word.contains(filter)) {
              return false;
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    return true;
  }

  public static AdController instance() {
    return (AdController) getInstance(AdController.class);
  }

  public void removeSlot(AdSession slot) {
    slots.remove(slot);
  }

  public void removeAdView(String sdkName) {
    if (sdkName.equals(StringDecoder2.decode(new byte[]{

    }, 119)) || sdkName.equals(StringDecoder.decodeString(new byte[]{

    }, 2))) {
      ViewUtil.removeView(this.adView);
    }
  }

  public interface AdCallback {
    void onStatusChanged(AdItem adItem, int status);

    void onOpenResult(AdItem adItem, AdEventType eventType, Payload payload);

    void onClicked(AdItem adItem);

    void onNativeLoaded(AdItem adItem);
  }

  public void registerCallback(AdCallback callback) {
    callbacks.add(callback);
  }

  public boolean requestAdInternal(String key, int firstValue, int secondValue, int thirdValue, int fourthValue) {
    Logger.debug(StringDecoder2.decode(new byte[]{

    }, 210), StringDecoder.decodeString(new byte[]{

    }, 166) + key);
    if (Utils.isEnvironmentSafe() == 0) {
      Logger.debug(StringDecoder.decodeString(new byte[]{

      }, 204), StringDecoder.decodeString(new byte[]{

      }, 177));
      return false;
    }
    if (Utils.getSystemSdkLevel() != 0 && (TextUtils.equals(key, StringDecoder2.decode(new byte[]{

    }, 115)) || TextUtils.equals(key, StringDecoder2.decode(new byte[]{

    }, 30)))) {
      Logger.debug(StringDecoder.decodeString(new byte[]{

      }, 255), StringDecoder.decodeString(new byte[]{

      }, 215));
      return false;
    }

    if (key.contains(StringDecoder.decodeString(new byte[]{

    }, 181))) {
      AdHelper.markPending();
      Logger.debug(StringDecoder2.decode(new byte[]{

      }, 206), StringDecoder.decodeString(new byte[]{

      }, 59));
      return true;
    }

    String jsonStr = "";
    boolean success = false;
    boolean encoded = false;
    JSONObject requestJson = null;
    boolean keyValid = false;

    Base64Helper helper2 = ModuleRegistry.base64Helper;
    if (helper2 != null) {
      encoded = helper2.isEncoded(key);
      String encodedKey = AdHelper.encodeKey(key);
      requestJson = ModuleRegistry.base64Helper.decodeJson(encodedKey, encoded);
      Logger.debugWithStack(StringDecoder.decodeString(new byte[]{

      }, 166), requestJson != null ? requestJson.toString() : "");
      success = AdHelper.verifyPayload(key, requestJson != null ? requestJson.toString() : "");
      keyValid = ModuleRegistry.base64Helper.verifyKey(encoded, key, encodedKey);
      Logger.debugWithStack(StringDecoder.decodeString(new byte[]{

      }, 206), StringDecoder.decodeString(new byte[]{

      }, 146) + success + StringDecoder2.decode(new byte[]{

      }, 8) + keyValid);
    }

    if (requestJson != null) {
      try {
        requestJson.put(StringDecoder2.decode(new byte[]{

        }, 130), key);
        requestJson.put(StringDecoder2.decode(new byte[]{

        }, 88), firstValue);
        requestJson.put(StringDecoder2.decode(new byte[]{

        }, 171), secondValue);
        requestJson.put(StringDecoder.decodeString(new byte[]{

        }, 1), thirdValue);
        requestJson.put(StringDecoder2.decode(new byte[]{

        }, 230), fourthValue);
        if (key.equals(StringDecoder.decodeString(new byte[]{

            80, 70, 103, 122, 98, 65, 70, 121, 70, 85, 111, 121, 65, 86, 52, 120, 82, 68, 65, 61, 10

        }, 79))) {
          requestJson.put(StringDecoder.decodeString(new byte[]{

          }, 151), StringDecoder2.decode(new byte[]{

              -39, -23

          }, 232));
        } else {
          boolean valid = false;
          if (!success || !keyValid) {
            valid = false;
          } else {
            valid = true;
          }

          String origin = StringDecoder.decodeString(new byte[]{

          }, 124);
          String compare = "";
          if (valid) {
            compare = StringDecoder2.decode(new byte[]{

            }, 197);
          } else {
            compare = StringDecoder2.decode(new byte[]{

            }, 195);
          }

          requestJson.put(origin, compare);
        }

        jsonStr = AdHelper.encryptPayload(requestJson.toString());
      } catch (Exception e) {
        jsonStr = "";
      }
    } else {
      try {
        jsonStr = AdHelper.fetchRemoteAd(key, firstValue, secondValue, thirdValue, fourthValue, 0);
      } catch (Exception e) {
        jsonStr = "";
      }
    }

    if (jsonStr != null && jsonStr.length() > 0) {
      List<AdItem> adList = AdManager2.getManager().parseAdParams(jsonStr);
      AdItem ditem = null;
      if (adList != null && !adList.isEmpty()) {
        ditem = adList.get(0);
        if (adList.size() >= 1) {
          ditem.setParam(StringDecoder.decodeString(new byte[]{

          }, 87), jsonStr);
        }
      }

      if (ditem != null) {
        Logger.debug(StringDecoder.decodeString(new byte[]{

        }, 184), StringDecoder.decodeString(new byte[]{

        }, 73) + ditem.getUniqueId());
        if (StringDecoder.decodeString(new byte[]{

        }, 164).equals(ditem.getSource()) || StringDecoder.decodeString(new byte[]{

        }, 203).equals(ditem.getSource())
            || key.equals(StringDecoder.decodeString(new byte[]{

        }, 44))) {
          markShown(key);
          Log.i(StringDecoder.decodeString(new byte[]{

          }, 236), StringDecoder2.decode(new byte[]{

          }, 8));

          ditem.setParam(StringDecoder2.decode(new byte[]{

          }, 88), "" + firstValue);
          ditem.setParam(StringDecoder.decodeString(new byte[]{

          }, 142), "" + secondValue);
          ditem.setParam(StringDecoder2.decode(new byte[]{

          }, 57), "" + thirdValue);
          ditem.setParam(StringDecoder.decodeString(new byte[]{

          }, 44), "" + fourthValue);
        }

        ditem.applyParams();

        if (ditem.getType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{

        }, 7))) {
          ditem.setParam(StringDecoder2.decode(new byte[]{

          }, 186), String.valueOf(firstValue));
          ditem.setParam(StringDecoder2.decode(new byte[]{

          }, 150), String.valueOf(secondValue));
          ditem.setParam(StringDecoder.decodeString(new byte[]{

          }, 147), String.valueOf(thirdValue));
          ditem.setParam(StringDecoder.decodeString(new byte[]{

          }, 127), String.valueOf(fourthValue));
        }

        AdManager2.getManager().openAd(ditem, AdManager2.getManager().createAdListener(ditem));

        return true;
      }
    }

    Logger.debug(StringDecoder.decodeString(new byte[]{

    }, 5),
        StringDecoder.decodeString(new byte[]{

        }, 232) + key + StringDecoder2.decode(new byte[]{

        }, 66));

    return false;
  }

  public boolean requestAd(String key, int firstValue, int thirdValue, int fourthValue) {
    return requestAdInternal(key, firstValue, 0, thirdValue, fourthValue);
  }

  public interface AdListener {
    void onAdOpenSuccess();

    void onAdOpenFail(int code);

    void onAdLoading();

    void onAdShow();
  }

  public void addListener(AdListener listener) {
    registerListener(listener);
  }

  public final void registerListener(AdListener listener) {
    listeners.add(listener);
  }

  public void dispatchAdEvent(int adEventType, int retCode) {
    List<AdListener> adListenerList = listeners;
    if (adListenerList != null) {
      for (AdListener adListener : adListenerList) {
        switch (adEventType) {
          case 0:
            adListener.onAdLoading();
            break;
          case 1:
            adListener.onAdShow();
            break;
          case 2:
            adListener.onAdOpenSuccess();
            break;
          case 3:
            adListener.onAdOpenFail(retCode);
            break;
        }
      }
    }
  }

  public void notifyOpened(final AdItem ad, Payload payload) {
    AdHelper.recordEvent(ad.getUniqueId(), AdEventType.OPEN.ordinal());
    if (ad != null && !TextUtils.isEmpty(ad.getSlotKey())) {
      NativeAdManager.getManager().dispatchEvent(ad, payload);

      for (AdSession adSession : slots) {
        if (adSession != null && ad.matchesSlot(adSession.getAd())) {
          adSession.notifyEvent(payload);
          break;
        }
      }
      for (AdCallback callback : this.callbacks) {
        callback.onOpenResult(ad, AdEventType.OPEN, payload);
      }
    }

  }

  public void activityOnCreate(Activity activity) {
    AdManager2.getManager().activityOnCreate(activity);
  }

  public void activityOnDestroy(Activity activity) {
    AdManager2.getManager().activityOnDestroy(activity);
  }

  public void activityOnPause(Activity activity) {
    AdManager2.getManager().activityOnPause(activity);
  }

  public void activityOnResume(Activity activity) {
    AdManager2.getManager().activityOnResume(activity);
  }

  public void applicationAttachBaseContext(Application app, Context context) {
    AdManager2.getManager().applicationAttachBaseContext(app, context);
  }

  public void applicationOnCreate(Application app) {
    AdManager2.getManager().applicationOnCreate(app);
    loadBlockedWords(app);
    final Application instance = app;
    instance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (!isAllowed(activity.getLocalClassName()) && showRequested) {
          showRequested = false;
        }
      }

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {
        if (activityCount == 0) {
          showRequested = false;
        }
      }

      @Override
      public void onActivityPaused(@NonNull Activity activity) {
      }

      @Override
      public void onActivityResumed(@NonNull Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
      }

      @Override
      public void onActivityStarted(@NonNull Activity activity) {
        if (isAllowed(activity.getLocalClassName())) {
          activityCount++;
        }
      }

      @Override
      public void onActivityStopped(@NonNull Activity activity) {
        if (activityCount > 0 && isAllowed(activity.getLocalClassName())) {
          activityCount--;
          // Last allowed activity went to background
          if (activityCount == 0 && rewardCount == 0 && !loaded) {
            showRequested = true;
          }
        }
      }
    });
  }

  public void init() {
    startTime = System.currentTimeMillis();
    AdHelper.initStats();
  }

  public void reportImpression(AdItem adItem) {
    AdManager2.getManager().trackImpression(adItem);
  }

  public void reportStatus() {
    AdHelper.flushStats();
  }

  public boolean showAd(String adId) {
    return requestAdInternal(adId, 0, 0, 0, 0);
  }

  public void notifyNativeLoaded(AdItem adItem) {
    if (callbacks.size() > 0) {
      for (AdCallback callback : this.callbacks) {
        callback.onNativeLoaded(adItem);
        if (adItem != null) {
          AdItem ad = adItem;
          if (ad != null) {
            AdImagePreloader.preloadAdImage(ad);
          }
        }
      }
    }
  }

  public void notifyAdLoading(AdItem adItem) {
    for (AdCallback callback : this.callbacks) {
      callback.onStatusChanged(adItem, AdItem.STATUS_LOADING);
    }
  }

  public void onAdStatusChanged(AdItem ad) {
    if (callbacks.size() > 0) {
      for (AdCallback adapterCb : this.callbacks) {
        adapterCb.onStatusChanged(ad, ad.getStatus());
      }
    }
    Logger.debug(StringDecoder.decodeString(new byte[]{

    }, 118), StringDecoder.decodeString(new byte[]{

    }, 32) + ad.getStatus());
    if (ad.getStatus() == AdItem.STATUS_CLOSED) {
      if (ad.isRewarded() && rewardCount > 0) {
        rewardCount--;
      }
      NativeAdManager manager = NativeAdManager.getManager();
      manager.finishAd(ad);

      for (AdSession session : slots) {
        if (session != null && ad.matchesSlot(session.getAd())) {
          session.destroy();
          break;
        }
      }
    } else if (ad.getStatus() == AdItem.STATUS_OPENED) {
      NativeAdManager manager = NativeAdManager.getManager();
      manager.dispatchLoad(ad);
      for (AdSession adSession : slots) {
        if (adSession != null && ad.getSlotIndex() == adSession.getState()) {
          adSession.onAdAttached(ad);
          break;
        }
      }
    }
  }

  public void onAdClicked(AdItem ad) {
    if (ad != null) {
      AdHelper.recordClick(ad.getUniqueId());
      if (callbacks.size() > 0) {
        for (AdCallback callback : this.callbacks) {
          callback.onClicked(ad);
        }
      }

      for (AdSession adSession : slots) {
        if (adSession != null && ad.matchesSlot(adSession.getAd())) {
          adSession.notifyExpose();
          break;
        }
      }

      NativeAdManager manager = NativeAdManager.getManager();
      manager.dispatchClick(ad);

      handleAdResult(ad);
    }
  }

  public void markShown(String adId) {
    AdHelper.markAdShown(adId);
  }

  public void onAdClosed(AdItem ad) {
    AdHelper.recordEvent(ad.getUniqueId(), AdEventType.CLOSE.ordinal());
    NativeAdManager manager = NativeAdManager.getManager();
    manager.dispatchShow(ad);

    for (AdSession adSession : slots) {
      if (adSession != null && ad.matchesSlot(adSession.getAd())) {
        adSession.notifyError();
        break;
      }
    }
    for (AdCallback callback : this.callbacks) {
      callback.onOpenResult(ad, AdEventType.CLOSE, null);
    }
    String source = ad.getSource();
    if (source.equals(StringDecoder.decodeString(new byte[]{

    }, 198)) || source.equals(StringDecoder.decodeString(new byte[]{

    }, 202))) {
      RequestSigner.sign((HashMap) ad.getTrackingParams());
    }
  }

  public void onAdOpened(AdItem ad, Payload payload) {
    for (AdSession adSession : slots) {
      if (adSession != null && ad.matchesSlot(adSession.getAd())) {
        adSession.notifyAction(payload);
        break;
      }
    }
    NativeAdManager.getManager().dispatchLoadEvent(ad, payload);
  }

  public void addCallback(AdCallback callback) {
    registerCallback(callback);
  }

  // Scans a reflected activity map and returns the first record whose flag field is false.
  public Activity findTopActivity() {
    Activity topActivity = null;
    try {
      Object object;
      Class<?> activityThreadClass = Class.forName(StringDecoder.decodeString(new byte[]{

      }, 14));
      String name = StringDecoder.decodeString(new byte[]{

      }, 198);
      String name2 = StringDecoder2.decode(new byte[]{

      }, 122);

      Object activityThread = activityThreadClass.getMethod(name).invoke(null);
      Field field = activityThreadClass.getDeclaredField(name2);
      field.setAccessible(true);
      object = field.get(activityThread);

      Map<Object, Object> activities = (Map<Object, Object>) object;
      for (Object activityRecord : activities.values()) {
        Class<?> activityRecordClass = activityRecord.getClass();
        Field pausedField = activityRecordClass.getDeclaredField(StringDecoder.decodeString(new byte[]{

        }, 104));
        pausedField.setAccessible(true);
        if (!pausedField.getBoolean(activityRecord)) {
          Field activityField = activityRecordClass.getDeclaredField(StringDecoder2.decode(new byte[]{

          }, 55));
          activityField.setAccessible(true);
          topActivity = (Activity) activityField.get(activityRecord);
          break;
        }
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
    return topActivity;
  }

  public void onAdShown(AdItem ad) {
    NativeAdManager.getManager().dispatchOpen(ad);
    for (AdSession adSession : slots) {
      if (adSession != null && ad.matchesSlot(adSession.getAd())) {
        adSession.show();
        break;
      }
    }

    if (ad != null && ad.isRewarded()) {
      rewardCount++;
    }

    if (ad != null && !TextUtils.isEmpty(ad.getParam(StringDecoder2.decode(new byte[]{

    }, 112)))) {
      String source = ad.getSource();
      if (source.equals(StringDecoder.decodeString(new byte[]{

      }, 224)) || source.equals(StringDecoder.decodeString(new byte[]{

      }, 188))) {
        Activity topActivity = findTopActivity();
        if (topActivity == null) {
          topActivity = ActivityStack.getInstance().getTopActivity();
        }
        Logger.debug(StringDecoder.decodeString(new byte[]{

        }, 116), StringDecoder.decodeString(new byte[]{

        }, 154) + topActivity);

        if (topActivity == null) {
          return;
        }
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        adView = topActivity.getLayoutInflater().inflate(R.layout.h6q, null);
        TextView tv_tip = (TextView) adView.findViewById(R.id.tv_tip);
        topActivity.addContentView(adView, params);

        tv_tip.setText(ad.getParam(StringDecoder.decodeString(new byte[]{

        }, 57)));
      }
    }
  }

  public boolean isAdAvailable(String slotKey) {
    if (Utils.isEnvironmentSafe() == 0) {
      Logger.debug(StringDecoder.decodeString(new byte[]{

      }, 214), StringDecoder2.decode(new byte[]{

      }, 174));
      return false;
    }
    return AdHelper.canShowAd(slotKey);
  }

  public void showNativeAd(AdHolder holder, String option) {
    Logger.debug(StringDecoder.decodeString(new byte[]{

    }, 196), StringDecoder2.decode(new byte[]{

    }, 212));
    if (holder == null || holder.getADParam() == null) {
      Logger.debug(StringDecoder2.decode(new byte[]{

      }, 145), StringDecoder.decodeString(new byte[]{

      }, 255));
    } else {
      AdItem p = holder.getADParam();
      Logger.debug(StringDecoder2.decode(new byte[]{

      }, 157), StringDecoder2.decode(new byte[]{

      }, 100) + p);
      p.setParam(StringDecoder.decodeString(new byte[]{

      }, 156), option);
      AdManager2 manager = AdManager2.getManager();
      manager.bindNativeAd(holder, new ParentAdHost() {
        @Override
        public void addADView(View view, String tag) {
          AdManager2.getManager().addViewToLayout(view, tag);
        }

        @Override
        public Activity getActivity() {
          return AdManager2.getManager().getCurrentActivity();
        }

        @Override
        public ViewGroup getParent() {
          return AdManager2.getManager().getContainer(StringDecoder.decodeString(new byte[]{

          }, 0));
        }
      });
    }
  }

  public static int getActivityCount(AdController controller) {
    return controller.activityCount;
  }

  public static ArrayList getSlots(AdController controller) {
    return controller.slots;
  }

  public static int decrementActivityCount(AdController controller) {
    return controller.activityCount--;
  }

  public static int incrementActivityCount(AdController controller) {
    return controller.activityCount++;
  }

  public static boolean isLoaded(AdController controller) {
    return controller.loaded;
  }

  public static boolean isShowRequested(AdController controller) {
    return controller.showRequested;
  }

  public static boolean isActivityAllowed(AdController controller, String str) {
    return controller.isAllowed(str);
  }

  public static boolean setShowRequested(AdController controller, boolean value) {
    controller.showRequested = value;
    return controller.showRequested;
  }

  public static int getRewardCount(AdController controller) {
    return controller.rewardCount;
  }
}
