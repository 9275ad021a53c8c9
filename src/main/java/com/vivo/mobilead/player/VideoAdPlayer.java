/*
 * Presents a single ad image as if it were a timed video. setAdItem loads the material's first
 * image URL; when it loads, the player reports that it is prepared, starts, and runs a one-second
 * scheduled tick. Each tick posts progress to the main thread and advances currentPosition by 1000
 * ms until it equals durationMs; completion is then reported and playback stops. playState drives
 * pause and resume, and both start or stop the shared timer. Window focus changes call pause and
 * resume, remembering whether playback was running when focus was lost.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.material.AdMaterial;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdReportUtil;
import core.ui.DensityUtil2;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Plays an image ad as a timed video: shows the loaded image and reports
 * progress once per second until the ad duration is reached.
 */
public class VideoAdPlayer extends BasePlayer {
    private static final String TAG = PlayerTag.class.getSimpleName();

    private AdImageView adView;
    private MediaCallback mediaCallback;
    private AdItem2 adModel;
    private int currentPosition;
    private int durationMs;
    /**
     * Lifecycle codes: 1 initial, 4 started, 5 paused, 6 resumed, 10 completed, 11 stopped;
     * isPlaying treats 4 and 6 as playing.
     */
    private int playState = 1;
    /**
     * A non-null value means the timer is running: startProgressTimer returns early on it, and
     * stopProgressTimer resets it to null so a later start can create a new one.
     */
    private ScheduledExecutorService progressExecutor;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so the first focus gain calls resume, which acts only when playState is 5.
     */
    private boolean resumeOnFocus = true;
    private float touchStartY;
    /**
     * Fallback of 15 returned by getDuration when no ad info exists; it is overwritten with the
     * ad's value otherwise.
     */
    private int durationSeconds = 15;
    /**
     * Only ever reset to 0, in stop.
     */
    private long lastPosition;
    private int maxDurationMs;
    private PlayReport playReport;

    public VideoAdPlayer(Context context) {
        super(context);
        VideoConstant.PlayerType type = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void initView() {
        adView = new AdImageView(getContext());
        adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Widget clicks are routed through performClick so the player's own click handling runs.
        adView.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo info) {
                performClick();
            }
        });
        addView(adView);
        // 设置播放器控件颜色
        setBackgroundColor(Color.BLACK);
        // onPlaybackComplete reads this report, so initView must run before playback can complete.
        playReport = new PlayReport();
        setupView();
    }

    @Override
    public void setAdItem(AdItem2 m) {
        adModel = m;
        // Stays empty when there is no material or image list; then nothing is loaded and this
        // method neither reports prepared nor starts the timer.
        String imageSrc = "";
        AdMaterial material = m.getMaterial();
        if (material != null) {
            if (material.getImageUrls() != null && material.getImageUrls().size() > 0) {
                imageSrc = material.getImageUrls().get(0);
            }
        }
        if (!TextUtils.isEmpty(imageSrc)) {
            ImageLoader.getInstance().load(imageSrc, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(String imageSrc, Bitmap bitmap) {
                    adView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    // startPlayback also starts the timer later, on the main thread; the null
                    // check in startProgressTimer makes that call return early once the call below
                    // has created the executor.
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    String msg = StringDecoder2.decode(new byte[]{}, 67) + error.getErrorMsg();
                    Logger.logError(StringDecoder.decodeString(new byte[]{}, 139), msg);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }
        AdInfo info = m.getAdInfo();
        if (info != null) {
            // Example: a video duration of 15 seconds gives durationMs 15000; a smaller max
            // duration such as 10000 is raised to 15000.
            durationMs = info.getVideoDuration() * 1000;
            maxDurationMs = info.getMaxDuration();
            if (maxDurationMs < durationMs) {
                maxDurationMs = durationMs;
            }
        }
    }

    /**
     * Start playback.
     */
    public void startPlayback() {
        // Posted so the callback, the loading view and the keep-screen-on flag are handled on the
        // main thread.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    Logger.logError(StringDecoder.decodeString(new byte[]{}, 32), msg);
                }
            }
        });
    }

    /**
     * Start progress timer
     */
    public void startProgressTimer() {
        if (progressExecutor != null) {
            return;
        }
        // A single thread ticks once immediately and then every 1000 ms.
        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
                                                 @Override
                                                 public void safelyRun() {
                                                     if (progressExecutor == null || progressExecutor.isShutdown()) {
                                                         stop();
                                                     }
                                                     // Exact equality works because the position starts
                                                     // at 0 and grows in 1000 ms steps while durationMs
                                                     // is whole seconds times 1000. For 15 seconds,
                                                     // progress is reported at 0 through 14000 and
                                                     // completion fires on the tick that sees 15000.
                                                     if (currentPosition == durationMs) {
                                                         mainHandler.post(new SafeRunnable() {
                                                             @Override
                                                             public void safelyRun() {
                                                                 onPlaybackComplete();
                                                                 // Removes any still-queued post of this same
                                                                 // runnable from the handler.
                                                                 mainHandler.removeCallbacks(this);
                                                             }
                                                         });
                                                     } else {
                                                         mainHandler.post(new SafeRunnable() {
                                                             @Override
                                                             public void safelyRun() {
                                                                 // The position advances only while a callback is
                                                                 // set; without one it stays put and the completion
                                                                 // branch is not reached.
                                                                 if (mediaCallback != null) {
                                                                     mediaCallback.onVideoProgress(currentPosition, getDuration());
                                                                     currentPosition += 1000;
                                                                 }
                                                             }
                                                         });
                                                     }
                                                 }
                                             }, 0, 1000,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Stop progress timer
     */
    public void stopProgressTimer() {
        try {
            if (progressExecutor != null) {
                // Interrupts the tick thread; currentPosition is kept, so a resumed timer
                // continues from where it stopped.
                progressExecutor.shutdownNow();
                progressExecutor = null;
            }
        } catch (Exception ex) {
            // Ignore this exception
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // Returns milliseconds when ad info exists and caches the seconds value. Otherwise it
        // returns durationSeconds unscaled, for example 15.
        if (adModel != null && adModel.getAdInfo() != null) {
            durationSeconds = adModel.getAdInfo().getVideoDuration();
            return durationSeconds * 1000;
        }
        return durationSeconds;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    /**
     * The playback completion.
     */
    public void onPlaybackComplete() {
        // Sets state 10 and reports the play with status 1; stop then moves the state to 11 and
        // stops the timer.
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        playReport.playStatus = 1;
        AdReportUtil.reportVideoPlay(playReport.adId, playReport.adType, playReport.reportType, playReport.trackingUrls, 1, playReport.sourceName, playReport.requestId, playReport.extraInfo, null);
        stop();
    }

    @Override
    public void setOnTouchListenerIntercept(boolean shouldIntercept) {
        // Each call installs a new listener, replacing the previous one, and the listener captures
        // shouldIntercept.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float touchEndY = event.getY();
                        // On release, a vertical move larger than 5 dp (15 px at density 3) is
                        // consumed when not intercepting. Every other event returns false so
                        // normal touch handling continues.
                        if (!shouldIntercept && Math.abs(touchEndY - touchStartY) > DensityUtil2.dp2px(getContext(), 5.0F)) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void setNeedLooper(boolean needClick) {

    }

    @Override
    public void setMediaCallback(MediaCallback msg) {
        mediaCallback = msg;
    }

    @Override
    public void stop() {
        // Stops the timer before posting the UI reset, so no further progress ticks are queued
        // after stop.
        lastPosition = 0;
        stopProgressTimer();
        stopAndHide();
    }

    private void stopAndHide() {
        try {
            // The state is set synchronously, before the posted view update runs.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    loadingView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            Logger.logError(TAG, "" + e.getMessage());
        }
    }

    public boolean isPlaying() {
        return playState == 4 || playState == 6;
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Pausing applies only from started or resumed; other states leave everything
                    // untouched.
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        loadingView.setVisibility(GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    Logger.logError(StringDecoder.decodeString(new byte[]{}, 96), msg);
                }
            }
        });
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Resuming applies only from the paused state, so resume after completion or
                    // stop does nothing.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        loadingView.setVisibility(GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String msg = "" + e.getMessage();
                    Logger.logError(StringDecoder.decodeString(new byte[]{}, 151), msg);
                }
            }
        });
    }

    /**
     * Handle window focus changed.
     *
     * @param hasWindowFocus hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Records whether playback was running before pausing, so regaining focus resumes only
            // a playback the focus loss interrupted.
            resumeOnFocus = isPlaying();
            pause();
        }
    }
}
