/*
 * Turns a parsed virtual-view template node into an animated ad widget backed by an
 * AnimationNativeView. The typed setAttribute, setPXAttribute and setRPAttribute overloads fill
 * the fields with attribute values, and expression values go to the view cache instead.
 * onParseValueFinished then packs those fields into an AdModel with AdSettings, starts a one-time
 * background pre-download of the animation URL, and builds a ShakeManager for rollable types.
 * bindAd must run after that: it loads the animation, wires the shake handler and touch listener,
 * and installs a TouchHelper on a companion view. The touch callbacks turn gestures into click or
 * slide reports for the AdClickListener.
 */
package com.vivo.mobilead.unified.base.animation;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdConfig2;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.view.AnimationNativeView;
import com.vivo.ad.view.ShakeHandler;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.request.AdException;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.request.ResourceRequest;
import com.airbnb.lottie.TextDelegate;
import com.vivo.mobilead.unified.base.vaf.AdClickListener;
import com.vivo.mobilead.unified.base.vaf.TouchHelper;
import com.vivo.mobilead.unified.base.vaf.VafUtils;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class AnimatedAdView extends NativeViewBase {
   private AnimationNativeView animView;

   /**
    * Attribute keys resolved to string ids by the constructor; each setter compares incoming keys
    * against these ids.
    */
   private int attrType;
   private int attrPath;
   private int attrStartDelay;
   private int attrEndDelay;
   private int attrShakeThreshold;
   private int attrShakeIntensity;
   private int attrMargin;
   private int attrAdConfig;
   /**
    * Ad type from the template; it starts at -1 until an int attribute sets it, and the AdModel
    * type checks are applied to it.
    */
   private int adType;
   private String animationPath;
   private long startDelay;
   private long endDelay;

   private float shakeThreshold;
   private AdConfig2 adConfig;
   private float shakeIntensity;
   private float marginPx;

   /**
    * Created only for rollable types in onParseValueFinished, so it stays null for all other types
    * and startShake or stopShake then do nothing.
    */
   private ShakeManager shakeManager;
   private AdModel adModel;
   /**
    * Guards the background pre-download so it is queued at most once per instance, even if
    * onParseValueFinished runs again.
    */
   private boolean reported;
   private AdClickListener clickListener;
   /**
    * Assigned only by bindAd when the type is clickable and a companion view is given;
    * getTouchRatio and the point getters return 0 until then.
    */
   private TouchHelper touchHelper;

   private int attrRadius;
   private int attrOffset;
   private float radius;
   private float offset;

   public AnimatedAdView(VafContext context, ViewCache viewCache) {
      super(context, viewCache);
      // Defaults used when the template omits an attribute: 500 ms delays, threshold 10, intensity
      // 15, and 10 for margin, 5 for radius and 5 for offset.
      adType  =-1;
      startDelay = 500L;
      endDelay = 500L;

      shakeThreshold = 10;
      shakeIntensity = 15;

      marginPx = 10;
      radius = 5;
      offset = 5;

      animView = new AnimationNativeView(context.forViewConstruction());
      // The animation view becomes the native view this node hands to the framework.
      this.__mNative = animView;

      // Each attribute name is mapped to an id by the context's string loader, so the setters can
      // switch on ints instead of strings.
      StringLoader stringLoader = context.getStringLoader();
      this.attrType = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 59),
              false);
      this.attrPath = stringLoader.getStringId(
              StringDecoder.decodeString(new byte[]{}, 223), false);
      this.attrStartDelay = stringLoader.getStringId(
              StringDecoder.decodeString(new byte[]{}, 232),
              false);
      this.attrEndDelay = stringLoader.getStringId(
              StringDecoder.decodeString(new byte[]{}, 206), false);
      this.attrShakeThreshold = stringLoader.getStringId(
              StringDecoder.decodeString(new byte[]{}, 241),
              false);
      this.attrShakeIntensity = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 96),
              false);
      this.attrMargin = stringLoader.getStringId(
              StringDecoder.decodeString(new byte[]{}, 27), false);
      this.attrAdConfig = stringLoader.getStringId(
              StringDecoder2.decode(new byte[]{}, 187), false);
      this.attrRadius = stringLoader.getStringId(
              StringDecoder.decodeString(new byte[]{}, 37), false);
      this.attrOffset = stringLoader.getStringId(
              StringDecoder.decodeString(new byte[]{}, 242), false);
   }

   /**
    * Static accessors used by the anonymous touch listener and runnable below; they read the live
    * fields when called, not values captured earlier.
    */
   public static AdModel getAdModel(AnimatedAdView animationNativeView) {
      return animationNativeView.adModel;
   }

   public static int getTypeOf(AnimatedAdView animationNativeView) {
      return animationNativeView.getType();
   }

   public static TouchHelper getTouchHelper(AnimatedAdView animationNativeView) {
      return animationNativeView.touchHelper;
   }

   public static AdClickListener getClickListener(AnimatedAdView animationNativeView) {
      return animationNativeView.clickListener;
   }

   public static AdConfig2 getAdConfig(AnimatedAdView animationNativeView) {
      return animationNativeView.adConfig;
   }

   public String getAnimationPath() {
      return this.animationPath;
   }

   public boolean isRollable() {
      return AdModel.isRollableType(this.adType);
   }

   public boolean isClickable() {
      return AdModel.isClickableType(this.adType);
   }

   public void pause() {
      animView.pauseAnimation();
   }

   public void stop() {
      animView.stopAnimation();
   }

   public void resume() {
      animView.resumeAnimation();
   }

   @Override
   public void onParseValueFinished(float scaleFactor) {
      super.onParseValueFinished(scaleFactor);

      // A fresh model is built on every call and replaces the previous one, so later attribute
      // changes appear only after this runs again.
      final AdModel adModel = new AdModel();
      adModel.setType(adType);
      adModel.setAnimationPath(animationPath);
      AdConfig2 aConfig = adConfig;
      // The shared config object is given the current scale factor before it is attached; without
      // a config the model simply has none.
      if(aConfig != null){
         aConfig.setScaleFactor(mScaleFactor);
         adModel.setAdConfig(aConfig);
      }

      AdSettings adSettings = new AdSettings();
      adSettings.setScaleFactor(mScaleFactor);
      adSettings.setShakeIntensity(shakeIntensity);
      adSettings.setStartDelay(startDelay);
      adSettings.setShakeThreshold(shakeThreshold);
      adSettings.setEndDelay(endDelay);
      adSettings.setMargin(marginPx);
      adSettings.setRadius(radius);
      adSettings.setOffset(offset);
      adModel.setAdSettings(adSettings);
      this.adModel = adModel;

      if(!reported) {
         reported = true;
         // Pre-download the animation resource once if it is not cached yet
         TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
               // The model is read when the task runs, so the task sees whichever model was most
               // recent at that moment.
               AdModel adModel = getAdModel(AnimatedAdView.this);
               if(adModel == null){
                  return;
               }

               String baseUrl = adModel.getAnimationUrl();
               boolean canDownload = false;
               // A download is needed only when the model has an animation URL and the disk cache
               // does not hold it yet; an empty URL leads straight to the return below.
               if (adModel != null && !TextUtils.isEmpty(baseUrl)) {
                  ImageDiskCache imageDiskCache = ImageDiskCache.getInstance();
                  if(!imageDiskCache.hasResource(baseUrl)){
                     canDownload = true;
                  }
               }

               // 说明缓存成功了， 不再重新下载
               if(!canDownload){
                  return;
               }

               // The request runs synchronously on the executor thread, and an AdException only
               // ends the task.
               ResourceRequest baseTask = new ResourceRequest(baseUrl, null);
               HttpRequest oldAdHttpRequest = new HttpRequest(baseTask);
               try {
                  oldAdHttpRequest.execute();
               } catch (AdException e) {

               }
            }
         });
      }

      // The shake manager copies its settings from adSettings once, so later changes to the fields
      // do not reach it until this method runs again.
      animView.setType(adModel.getType());
      if(isRollable()){
         shakeManager = new ShakeManager(this.mContext.forViewConstruction());
         shakeManager.setMargin(adSettings.getMargin());
         shakeManager.setStartDelay(adSettings.getStartDelay());
         shakeManager.setShakeThreshold(adSettings.getShakeThreshold());
         shakeManager.setShakeIntensity(adSettings.getShakeIntensity());
         shakeManager.setRadius(adSettings.getRadius());
         shakeManager.setEndDelay(adSettings.getEndDelay());
         animView.setShakeManager(shakeManager);
      }
   }

   @Override
   public boolean setAttribute(int key, String value) {
      boolean result = super.setAttribute(key, value);
      if (!result) {
         if(key == attrType){
            if(Utils.isEL(value)){
               this.mViewCache.put(this, this.attrType, value, 0);
            }
         }else if (key == attrPath) {
            // The path is the only key whose literal string is kept directly as the animation
            // path.
            if(Utils.isEL(value)) {
               mViewCache.put(this, attrPath, value, 2);
            } else {
               this.animationPath = value;
            }
         } else if (key == attrStartDelay) {
            if(Utils.isEL(value)){
               this.mViewCache.put(this, attrStartDelay, value, 0);
            }
         } else if (key == attrEndDelay) {
            if(Utils.isEL(value)){
               this.mViewCache.put(this, attrEndDelay, value, 0);
            }
         } else if (key == attrShakeThreshold) {
            if(Utils.isEL(value)){
               this.mViewCache.put(this, attrShakeThreshold, value, 1);
            }
         } else if (key == attrShakeIntensity) {
            if(Utils.isEL(value)){
               this.mViewCache.put(this, attrShakeIntensity, value, 1);
            }
         } else if (key == attrAdConfig) {
            // The config is parsed from the string by VafUtils.parseRect, but the method returns
            // the superclass result unchanged, so the key still reports as unhandled.
            adConfig = loadAdConfig(value);
            return result;
         } else if (key == attrRadius) {
            if(Utils.isEL(value)){
               this.mViewCache.put(this, attrRadius, value, 1);
            }
         } else if (key == attrOffset) {
            if(Utils.isEL(value)){
               this.mViewCache.put(this, attrOffset, value, 1);
            }
         } else {
            return result;
         }

         // Reached only for the matched keys above, so each of them reports success even when the
         // value was a literal that got ignored.
         result = true;
      }

      return result;
   }

   @Override
   public boolean setPXAttribute(int key, int value) {
      boolean result = super.setPXAttribute(key, value);
      // A pixel margin is stored as given, while the rp overloads convert with rp2px and the float
      // setAttribute converts with dp2px.
      if (!result && key == attrMargin) {
         marginPx = value;
         result = true;
      }

      return result;
   }

   @Override
   public boolean setRPAttribute(int key, int value) {
      boolean result = super.setRPAttribute(key, value);
      if (!result && key == attrMargin) {
         marginPx = rp2px(value);
         result = true;
      }

      return result;
   }

   private int getType(){
      return adType;
   }

   public void setClickListener(AdClickListener listener){
      this.clickListener = listener;
   }

   /**
    * Both shake controls return 0 whether or not a shake manager exists.
    */
   public int startShake() {
      if (this.shakeManager != null) {
         this.shakeManager.start();
      }
      return 0;
   }

   public double getTouchRatio() {
      if (this.touchHelper != null) {
         return this.touchHelper.getRatio();
      }
      return 0;
   }

   public int stopShake() {
      if (this.shakeManager != null) {
         this.shakeManager.stop();
      }
      return 0;
   }

   private AdConfig2 loadAdConfig(String value) {
      return VafUtils.parseRect(this.mContext,value);
   }

   /**
    * Call after onParseValueFinished: loop mode reads adModel, and the shake handler needs
    * shakeManager. Any exception inside hides this view and the companion view rather than
    * propagating.
    */
   public void bindAd(final AdItem2 headInfo, ViewBase vbase) {
      if(headInfo == null){
         return;
      }
      try {
         // The animation is loaded from the disk-cache path for the template path, with the
         // template path as the second argument.
         animView.loadAnimation(ImageDiskCache.getInstance().getResourcePath(mContext.forViewConstruction(), animationPath), animationPath);

         // The animation plays once only when the model type is 7; a missing model or any other
         // type loops.
         if (this.adModel == null || this.adModel.getType() != 7) {
            animView.loop(true);
         } else {
            animView.loop(false);
         }
         if (this.shakeManager != null) {
            shakeManager.setShakeHandler(new ShakeHandler(mContext.forViewConstruction(), this.shakeManager, animView,
                    null,
                    this,
                    clickListener,
                    false));
         }
         // Text caching is turned on through the delegate installed on the animation view.
         TextDelegate textDelegate =  new TextDelegate(animView);
         animView.setTextDelegate(textDelegate);
         textDelegate.setCacheText(true);
         animView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View view2, MotionEvent event) {
               // For type 5, or type 3 when the ad's interaction type is not 2, the listener
               // returns false so the event is left unconsumed.
               if (getTypeOf(AnimatedAdView.this) == 5 || (getTypeOf(AnimatedAdView.this) == 3 && headInfo.getInteractionType() != 2)) {
                  return false;
               }
               // A new gesture clears the helper's recorded points and starts the track at the raw
               // screen position.
               if(event.getAction() == MotionEvent.ACTION_DOWN){
                  downX = event.getRawX();
                  downY = event.getRawY();

                  if (getTouchHelper(AnimatedAdView.this) != null) {
                     getTouchHelper(AnimatedAdView.this).reset();
                     getTouchHelper(AnimatedAdView.this).addPoint(new Pair(downX, downY));
                  }
               }


               if(event.getAction() == MotionEvent.ACTION_UP){

                  double distance;
                  float endX = event.getRawX();
                  float endY = event.getRawY();

                  if (getTouchHelper(AnimatedAdView.this) != null) {
                     getTouchHelper(AnimatedAdView.this).addPoint(new Pair(endX, endY));
                  }
                  // Straight-line length from down to up in raw screen pixels; for example, down
                  // at (100,100) and up at (110,120) gives sqrt(100+400) ≈ 22.4, which counts as a
                  // tap.
                  distance = Math.sqrt(Math.pow(endX - downX, 2.0) + Math.pow(endY - downY, 2.0));

                  // 区分滑动和单击
                  int validOrientation;
                  // Travel over 24 pixels is treated as a slide and handled by the TouchHelper's
                  // ratio check; shorter travel takes the tap path.
                  if (distance > 24) {


                     // A slide on a non-clickable type is consumed without any report.
                     if (!isClickable()) {
                        return true;
                     }

                     if (getTouchHelper(AnimatedAdView.this) != null) {
                        double ratio = getTouchHelper(AnimatedAdView.this).getRatio();
                        if (getTouchHelper(AnimatedAdView.this).isValidRatio(ratio)) {
                           // The orientation passed to the listener is 1 for types 1 and 2 and -1
                           // for every other type.
                           validOrientation = (getTypeOf(AnimatedAdView.this) == 1 || getTypeOf(AnimatedAdView.this) == 2) ? 1 : -1;
                           if (getClickListener(AnimatedAdView.this) != null) {
                              int endXInt = (int)event.getRawX();
                              int endYInt = (int)event.getRawY();
                              int downXInt = (int)event.getX();
                              int downYInt = (int)event.getY();
                              getClickListener(AnimatedAdView.this).onSlideClick(AnimatedAdView.this, isAutoDL(), VafUtils.getActionParamValue(AnimatedAdView.this), validOrientation, ratio, endXInt, endYInt, downXInt, downYInt);
                           }
                        }
                     }
                  } else {
                     // A tap on a type that is not interactive is consumed without any report.
                     if(!isInteractive()){
                        return true;
                     }

                     if (getAdConfig(AnimatedAdView.this) != null) {
                        float xAxis = event.getX();
                        float yAxis = event.getY();

                        // Taps outside the config rectangle, clipped to the measured size, are
                        // consumed without a click. For example, with left 10 and width 100, a tap
                        // at x = 120 is rejected.
                        if (yAxis < getAdConfig(AnimatedAdView.this).getTop() ||
                                yAxis > AnimatedAdView.this.getComMeasuredHeight() ||
                                yAxis > getAdConfig(AnimatedAdView.this).getHeight() + getAdConfig(AnimatedAdView.this).getTop() ||
                                xAxis < getAdConfig(AnimatedAdView.this).getLeft() ||
                                xAxis > AnimatedAdView.this.getComMeasuredWidth() ||
                                xAxis > getAdConfig(AnimatedAdView.this).getWidth() + getAdConfig(AnimatedAdView.this).getLeft()) {
                           return true;
                        }
                     }

                     if (getClickListener(AnimatedAdView.this) != null) {
                        int endXInt = (int)event.getRawX();
                        int endYInt = (int)event.getRawY();
                        int downXInt = (int)event.getX();
                        int downYInt = (int)event.getY();
                        getClickListener(AnimatedAdView.this).onClick(AnimatedAdView.this, isAutoDL(), VafUtils.getActionParamValue(AnimatedAdView.this),
                                endXInt, endYInt, downXInt, downYInt);
                     }
                  }
                  // UP always consumes the event, whether or not a report was made.
                  return true;
               }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                  float endX = event.getRawX();
                  float endY = event.getRawY();
                  if (getTouchHelper(AnimatedAdView.this) != null) {
                     getTouchHelper(AnimatedAdView.this).addPoint(new Pair(endX, endY));
                  }
               }
               return true;
            }
         });

         // A clickable type needs a companion view to carry the TouchHelper; without one, this
         // view is hidden.
         if(isClickable()){
            if(vbase != null){
               View needTouchView = vbase.getNativeView();
               // The helper gets the same auto-download flag, action parameter and type used by
               // the tap path here, so slide reports from the companion view match.
               TouchHelper toucheHelper = new TouchHelper(this,needTouchView,headInfo);
               toucheHelper.setAutoDownload(isAutoDL());
               toucheHelper.setActionParam(VafUtils.getActionParamValue(this));
               toucheHelper.setType(adType);
               if(adModel != null){
                  AdSettings as = adModel.getAdSettings();
                  if(as != null){
                     float mudata = as.getOffset();
                     // The offset from the settings is multiplied by the parse scale factor; for
                     // example, an offset of 5 at scale 2 becomes 10.
                     toucheHelper.setOffset(mudata * mScaleFactor);
                  }
               }

               if(needTouchView != null){
                  needTouchView.setOnTouchListener(toucheHelper);
               }
               toucheHelper.setClickListener(clickListener);
               touchHelper = toucheHelper;
            }else{
               setVisibility(2);
            }
         }

         // When the type is not clickable, the companion view is hidden, because it would have no
         // touch handling.
         if(!isClickable()){
            if(vbase != null){
               vbase.setVisibility(2);
            }
         }
         // Rendering is marked only when every step above succeeded; an exception skips this line.
         headInfo.setRendered(true);
      } catch (Exception e){
         if(vbase != null){
            vbase.setVisibility(2);
         }
         setVisibility(2);
      }
   }

   @Override
   public boolean setRPAttribute(int attr, float value) {
      boolean result = super.setRPAttribute(attr, value);
      if (!result) {
         if (attr == attrMargin) {
            marginPx = rp2px(value);
            result = true;
         }
      }
      return result;
   }

   @Override
   public boolean setAttribute(int attr, int value) {
      boolean result = super.setAttribute(attr, value);
      if (!result) {
         if (attr == attrType) {
            adType = value;
         } else if (attr == attrStartDelay) {
            startDelay = value;
         } else if (attr == attrEndDelay) {
            endDelay = value;
         } else {
            return result;
         }
         result = true;
      }
      return result;
   }

   public boolean isInteractive() {
      return AdModel.isInteractiveType(adType);
   }

   @Override
   public boolean setAttribute(int attr, float value) {
      boolean result = super.setAttribute(attr, value);
      if (!result) {
         if (attr == attrShakeThreshold) {
            shakeThreshold = value;
         } else if (attr == attrShakeIntensity) {
            shakeIntensity = value;
         } else if (attr == attrMargin) {
            marginPx = Utils.dp2px(value);
         } else if (attr == attrOffset) {
            offset = value;
         } else if (attr == attrRadius) {
            radius = value;
         } else {
            return result;
         }
         result = true;
      }
      return result;
   }

   // what the reward video reads of its control: the last touch's down point and up x on the screen (0 before
   // any), the action's address, and the state to go back to, or to stop in under the end card

   public double getDownDistanceX() {
      Pair<Float, Float> point = touchHelper == null ? null : touchHelper.getFirstPoint();
      return point == null ? 0 : point.first;
   }

   public double getDownDistanceY() {
      Pair<Float, Float> point = touchHelper == null ? null : touchHelper.getFirstPoint();
      return point == null ? 0 : point.second;
   }

   public double getUpDistanceX() {
      Pair<Float, Float> point = touchHelper == null ? null : touchHelper.getLastPoint();
      return point == null ? 0 : point.first;
   }

   public String getActionUrl() {
      return VafUtils.getActionParamValue(this);
   }

   public void resetState() {
      if (touchHelper != null) {
         touchHelper.reset();
      }
      // Clearing the helper first means the down and up getters return 0 again until the next
      // touch is recorded.
      resume();
   }

   public void onEndCardShow() {
      // The shake is stopped before the animation pauses, so no shake can act on a paused
      // animation.
      stopShake();
      pause();
   }

   public static class Builder implements ViewBase.IBuilder {
      /**
       * Factory the framework calls to create one view per template node.
       */
      @Override
      public ViewBase build(VafContext vafContext, ViewCache viewCache) {
         return new AnimatedAdView(vafContext, viewCache);
      }
   }
}
