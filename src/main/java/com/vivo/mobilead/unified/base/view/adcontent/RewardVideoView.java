/*
 * Plays a rewarded video ad inside a template-rendered container and drives its reward, exposure,
 * click and close flow. setAdData stores the ad, picks the end card dialog, reads playback
 * settings from the ad info, then initTemplate binds named virtual views, registers this view for
 * template events and starts the video. Progress callbacks in videoListener grant the reward,
 * update the countdown, detect stalls and gate clicks. When exposure is reported depends on
 * playState: from a polling timer, on video start, or on the first pre-draw. Closing goes through
 * performClose, which either shows an end card dialog or ends playback via onPlayEnd, and closeAd
 * reports the close and finishes the hosting Activity.
 */
package com.vivo.mobilead.unified.base.view.adcontent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.floating.FloatInfoDialogBuilder;
import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdItem3;
import com.vivo.ad.view.AppInfoDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.ImageDiskCache;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.AdTemplate;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.NativeExposeTracker;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.ErrorCodeMapper;
import com.vivo.mobilead.unified.base.template.TemplateClickListener;
import com.vivo.mobilead.unified.base.vaf.VafUtils;
import com.vivo.mobilead.unified.base.animation.AnimatedAdView;
import com.vivo.mobilead.unified.base.animation.DualStateImageView;
import com.vivo.mobilead.unified.base.template.widget.TemplateInteractiveView;
import com.vivo.mobilead.unified.base.animation.RatingView;
import com.vivo.mobilead.unified.base.template.widget.TemplateVideoView;
import com.vivo.mobilead.unified.base.view.DefaultEndCardDialog;
import com.vivo.mobilead.unified.base.view.InteractiveEndCardDialog;
import com.vivo.mobilead.unified.base.view.TipToastView;
import com.vivo.mobilead.unified.base.view.adcontent.endcard.EndCardListener;
import com.vivo.mobilead.unified.base.view.adcontent.endcard.RewardEndCardController;
import com.vivo.mobilead.unified.base.view.dialog.EndCardDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.EndCardClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.EndCardClickData;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdInfoUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AppInstallUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickUtil;
import com.vivo.mobilead.util.DelayExposeManager;
import com.vivo.mobilead.util.DeviceUtil2;
import com.vivo.mobilead.util.DownloadUtil;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.MaterialReportUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.VideoTypeUtil;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoPlayListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;

import org.json.JSONObject;

/**
 * 激励视频广告View
 */
public class RewardVideoView extends BaseRewardView implements IEventProcessor, TemplateClickListener {
    private Context context;
    private AdTemplate adContainer;
    /**
     * Only compared with 45 in the constructor to set isLandscape.
     */
    private int orientation;
    public AdItem2 ad;
    /**
     * Taken from AdInfoUtil.isFullScreen in setAdData. It decides whether play end and intercepted
     * clicks show the end card or open the app detail page.
     */
    private boolean isFullScreen = false;
    public boolean isMuted = false;
    /**
     * Set by onPlayEnd. Once true, showBackTip no longer shows anything.
     */
    private boolean isClosed = false;
    /**
     * Set when an error happens while offline, or when a play state change arrives without window
     * focus. It is consumed by resume (stop and seek to lastProgress) or by onWindowFocusChanged
     * (resume).
     */
    private boolean pendingResume;
    public long duration;
    /**
     * Becomes true when the end card fails to load in portrait, which makes showEndCard show the
     * native end card before the delayed web one.
     */
    private boolean soundFlag = false;
    private boolean endCardLoaded = false;
    public RewardEndCardController videoPlayer;
    public BackUrlInfo backUrlInfo;
    public int clickPosition;
    private int touchRawX;
    private int touchRawY;
    /**
     * Guards the one-time VIDEO_COMPLETE material report. It also chooses the area value reported
     * by closeAd and the origin value passed by jumpToDetail.
     */
    public boolean videoFinished;
    /**
     * True between onDialogShow and onDialogDismiss; resume returns at once while it is set.
     */
    public boolean dialogShowing;
    /**
     * Set once by whichever comes first: handleVideoCompletion, grantReward, the progress
     * threshold, or a zero reward time at video start. Each path calls onRewardVerify only when it
     * is the one flipping the flag.
     */
    public volatile boolean rewarded = false;
    /**
     * Set once progress passes skipPercent, or on a playback error. After that, performClose ends
     * playback instead of showing the end card dialog.
     */
    private boolean isAdEnd = false;
    public TemplateInteractiveView interactiveView;
    public AnimatedAdView controlView;
    public DualStateImageView frameView;
    public TemplateVideoView videoView;
    public ViewBase skipView;
    public String sourceAppend;
    private String actionUrl;
    private String videoUrl;
    /**
     * Percentage of the video after which isAdEnd becomes true; 80 unless the ad info overrides
     * it.
     */
    private int skipPercent = 80;
    /**
     * Stall check period, counted in progress callbacks rather than time; a value of 0 or less
     * turns the check off.
     */
    private int rewardIntervalSec = 5;
    /**
     * Played seconds after which the reward is granted. A value of 0 grants it as soon as the
     * video starts.
     */
    private int rewardSeconds = 30;
    /**
     * Taken from the ad's expose mode. 0 reports exposure from the timer and calls onAdShow at
     * video start, 1 calls onAdShown from the timer, 2 calls it at video start, and 3 calls it on
     * the first pre-draw. startVideo forces 0 unless the ad style is 9 and a video URL exists.
     */
    private int playState;
    private boolean isLandscape;
    private int progressTicks = 0;
    public long currentPosition;
    /**
     * True when switch 3 of the ad's switch flags equals 1. It changes which branch performClose
     * takes.
     */
    public boolean directReward;
    /**
     * Position seen at the previous stall check; the next check compares against it.
     */
    private long lastPosition = 0L;
    /**
     * Countdown start in seconds, the smaller of the video length and rewardSeconds. For example,
     * a 15 000 ms video with rewardSeconds 30 gives 15.
     */
    private int remainSeconds = 0;
    private EndCardDialog<AdItem2> endCardView;
    public String requestId;
    public int adPosition;
    /**
     * Playback position saved in onVideoError so resume can seek back to it.
     */
    private long lastProgress;
    private boolean playError;
    private boolean clickJumped;
    private boolean windowFocused;
    private boolean preparedReported;
    private boolean startReported = false;
    public boolean endCardReady = false;
    private boolean endCardShown = false;
    private AppInfoDialog adDialog;
    /**
     * Posts the delayed web end card on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds to wait before showEndCard switches to the web end card; multiplied by 1000 when
     * posted.
     */
    private long endCardDelay = 0L;
    /**
     * Single-thread executor created by each startExposeTimer call; it polls every 100 ms until
     * playback has a position.
     */
    private ScheduledExecutorService timer;
    /**
     * process swallows every template action (returns true without acting) while this is false. It
     * is turned on by prepare, by an error, or 500 ms after playback nears its end.
     */
    private boolean clickEnabled = false;
    private boolean videoTouchEnabled = true;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    public MediaListener mediaListener;
    private boolean showProgressBar = true;
    /**
     * Time the ad was shown. It is also the key used with DelayExposeManager for schedule, cancel
     * and click notification.
     */
    public long playStartTime = 0L;
    private TipToastView tipView;
    private NativeText countdownText;
    private NativeLine dividerLine;
    private NativeText tipText;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage actionImage;


    /**
     * The default end card dialog created here is replaced in setAdData once the ad's end card
     * type is known.
     */
    public RewardVideoView(Context context, AdTemplate container, int orientation) {
        super(context);
        this.context = context;
        this.adContainer = container;
        this.orientation = orientation;
        isLandscape = orientation == 45;

        tipView = new TipToastView(context);
        endCardView = new DefaultEndCardDialog(context);
        videoPlayer = new RewardEndCardController(context);
    }

    /**
     * Reports the CTA view's gesture distances, or zeros when there is no control view. It then
     * stops the video and timer, cancels a pending delayed exposure, and releases the end card
     * controller and the template.
     */
    @Override
    public void destroy() {
        AnimatedAdView control = controlView;
        double downDistanceX;
        double downDistanceY;
        double upDistanceX;
        if (control != null) {
            downDistanceX = control.getDownDistanceX();
            downDistanceY = controlView.getDownDistanceY();
            upDistanceX = controlView.getUpDistanceX();
        } else {
            downDistanceX = 0.0;
            downDistanceY = 0.0;
            upDistanceX = 0.0;
        }
        AdReportUtil.reportControlData(ad, sourceAppend, downDistanceX, downDistanceY, upDistanceX);
        stopVideo();
        DelayExposeManager.getInstance().cancel(playStartTime);
        videoPlayer.destroy();
        if (adContainer != null) {
            adContainer.release();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void handleBackPressed() {
        showBackTip();
    }

    /**
     * Pauses both the main video and the end card player, and mutes the end card player so a later
     * resume must restore isMuted.
     */
    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
        videoPlayer.pause();
        videoPlayer.setMute(true);
    }

    /**
     * Does nothing while a dialog is open or after a playback error. Otherwise it either restarts
     * the main video or, when the end card is playing, resumes that player with the saved mute
     * state.
     */
    @Override
    public void resume() {
        if (dialogShowing || playError) {
            return;
        }
        TemplateVideoView video = videoView;
        if (pendingResume && video != null) {
            pendingResume = false;
            // Stopping before seeking restarts playback from the position saved in onVideoError
            // instead of from the start.
            video.stop();
            video.seekTo(lastProgress);
        }
        // While the end card is not playing, only the main video restarts and the end card player
        // stays paused.
        if (!videoPlayer.isEndCardPlaying()) {
            if (video != null) {
                video.start();
            }
            return;
        }
        videoPlayer.resume();
        videoPlayer.setMute(isMuted);
    }

    /**
     * Duration is in milliseconds, so dividing by 1000 gives whole seconds before the cap by
     * rewardSeconds.
     */
    private void updateRemainSeconds() {
        if (videoView != null)
            remainSeconds = Math.min(videoView.getDuration() / 1000, rewardSeconds);
    }

    /**
     * Grants the reward if it has not been granted, notifies the media listener and reports
     * completion. After releaseVideoView it falls back to the last progress values, then stops
     * playback and hands over to onPlayEnd.
     */
    public void handleVideoCompletion() {
        if (!rewarded) {
            rewarded = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            hideCountdown();
        }
        MediaListener listener = mediaListener;
        if (listener != null) {
            listener.onVideoCompletion();
        }
        TemplateVideoView video = this.videoView;
        int progress = video == null ? (int) currentPosition : video.getCurrentPosition();
        int total = video == null ? (int) duration : video.getDuration();
        AdReportUtil.reportVideoComplete(ad, progress, total, 1, sourceAppend, requestId);
        if (!videoFinished) {
            videoFinished = true;
            MaterialReportUtil.reportMaterial(ad, AdConstants.AdMaterial.VIDEO_COMPLETE, sourceAppend);
        }
        stopVideo();
        onPlayEnd(ad);
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.hide();
        }
    }

    public void onCloseClick() {
        performClose();
    }

    private void finishAd() {
        closeAd(false);
    }

    public void onDialogDismiss() {
        dialogShowing = false;
        resume();
    }

    public void onEndCardClose() {
        finishAd();
    }

    public void onDialogShow() {
        dialogShowing = true;
        pause();
    }

    /**
     * Entry point for template events. It returns false only for incomplete event data; every
     * other case returns true, including all actions while clicks are disabled.
     */
    @Override
    public boolean process(EventData data) {
        if (data == null || data.mVB == null || data.mContainer == null) {
            return false;
        }
        if (!clickEnabled) {
            return true;
        }
        String action = data.mVB.getAction();
        int rawX = data.rawX;
        int rawY = data.rawY;
        int curX = data.x;
        int curY = data.y;
        // Builds a debug log line from the action and the view's two visibility values.
        String logMsg = StringDecoder.decode(new byte[]{}, 47) + action + StringDecoder.decode(new byte[]{}, 203) + data.mView.getVisibility()
                + StringDecoder.decode(new byte[]{}, 82) + data.mVB.decideFinalVisibility();
        Logger.d(StringDecoder.decode(new byte[]{}, 29), logMsg);
        String ctaViewUrl = "";
        // The first matched action is this view's own ad click; its target URL comes from the
        // action parameter JSON.
        if (StringDecoder.decode(new byte[]{}, 134).equals(action)) {
            // 激励视频  自己的点击逻辑
            boolean isAutoDownload = data.mVB.isAutoDL();
            // 从actionParam中获取
            String clickUrl = "";
            // clickUrl stays empty when there is no parameter or the parameter is not valid JSON.
            if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                String params = data.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(params)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        clickUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 105), jsonObject);
                    } catch (Exception e) {
                        String errMsg = "" + e.getMessage();
                        Logger.e(StringDecoder.decode(new byte[]{}, 138), errMsg);
                        clickUrl = "";
                    }
                }
            }
            // Goes through handleTemplateClick with no AdConfig and DEFAULT click mode, so
            // clickCallback may redirect to the end card or the detail page.
            handleTemplateClick(null, new AdClickInfo().setAutoDownload(isAutoDownload).setRawX(rawX).setRawY(rawY).setX(curX).setY(curY).setClickMode(AdConstants.ClickMode.DEFAULT), clickUrl, actionUrl, clickCallback);
        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            data.mVB.isAutoDL();
            if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                try {
                    JSONObject jsonObject = new JSONObject(data.mVB.getActionParam());
                    ctaViewUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 22), jsonObject);
                } catch (Exception e) {
                    String errMsg = StringDecoder.decode(new byte[]{}, 95) + e.getMessage();
                    Logger.e(StringDecoder.decode(new byte[]{}, 90), errMsg);
                }
            }
            AdClickInfo clickInfo = new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(curX).setY(curY).setClickPosition(clickPosition).setSourceAppend(sourceAppend).setRequestId(requestId).setSceneType(1).setClickMode(AdConstants.ClickMode.DEFAULT);

            AdReportUtil.reportClick(ad, clickInfo, ctaViewUrl, String.valueOf(SdkConfig.sdkVersion), "", -1, actionUrl);
        }

        // This action shows the floating info dialog only when actionImage has visibility 1, and
        // returns at once so no later branch runs.
        if (StringDecoder.decode(new byte[]{}, 117).equals(action)) {
            if (actionImage != null && actionImage.getVisibility() == 1) {
                // 设置浮层显示位置
                int position = Gravity.CENTER;
                float dimAmount = 0.0F;
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.mVB.getActionParam());
                        // Position codes: 1 or any unknown value gives CENTER, 2 gives BOTTOM and
                        // 3 gives TOP. If parsing fails first, dimAmount keeps 0.
                        int positionCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 3), jsonObject);
                        switch (positionCode) {
                            case 1:
                                position = Gravity.CENTER;
                                break;
                            case 2:
                                position = Gravity.BOTTOM;
                                break;
                            case 3:
                                position = Gravity.TOP;
                                break;
                            default:
                                position = Gravity.CENTER;

                        }

                        dimAmount = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 47), jsonObject);
                    } catch (Exception e) {
                        String errMsg = StringDecoder.decode(new byte[]{}, 253) + e.getMessage();
                        Logger.e(StringDecoder.decode(new byte[]{}, 230), errMsg);
                    }
                }

                // The show and dismiss listeners pause and resume the video through onDialogShow
                // and onDialogDismiss.
                new FloatInfoDialogBuilder(context)
                        .setAd(ad)
                        .setSourceAppend(sourceAppend)
                        .setOnShowListener(showListener)
                        .setOnDismissListener(dismissListener)
                        .show(position, dimAmount);
            }
            return true;
        }

        // Play and pause act on the video view found by name in the event's container, not on the
        // stored videoView field.
        if (StringDecoder.decode(new byte[]{}, 231).equals(action)) {
            ViewBase virtualView = data.mContainer.getVirtualView();
            if (virtualView != null) {
                ViewBase videoViewBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 234));
                if (videoViewBase instanceof TemplateVideoView) {
                    ((TemplateVideoView) videoViewBase).play();
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 7).equals(action)) {
            ViewBase virtualView = data.mContainer.getVirtualView();
            if (virtualView != null) {
                ViewBase videoViewBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 38));
                if (videoViewBase instanceof TemplateVideoView) {
                    ((TemplateVideoView) videoViewBase).pause();
                }
            }
        }

        // Toggles the mute state, but only while videoTouchEnabled is true. The end card player's
        // mute state is not changed here.
        if (StringDecoder.decode(new byte[]{}, 4).equals(action)) {
            if (!videoTouchEnabled) {
                return true;
            }
            ViewBase virtualView = data.mContainer.getVirtualView();
            if (virtualView != null) {
                ViewBase videoViewBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 232));
                if (videoViewBase instanceof TemplateVideoView) {
                    isMuted = !isMuted;
                    ((TemplateVideoView) videoViewBase).setMute(isMuted);

                    // 切换softmute按钮的图片
                    ViewBase softMuteViewBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 207));
                    // The icon shows the first frame when muted and the second when unmuted,
                    // matching initTemplate.
                    if (softMuteViewBase instanceof DualStateImageView) {
                        DualStateImageView frameLayoutView = (DualStateImageView) softMuteViewBase;
                        if (isMuted) {
                            frameLayoutView.showFirstFrame();
                        } else {
                            frameLayoutView.showSecondFrame();
                        }
                    }
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 174).equals(action)) {
            AdReportUtil.reportAppInfoClick(ad, sourceAppend);
            showAppInfoDialog(1);
        } else if (StringDecoder.decode(new byte[]{}, 140).equals(action)) {
            AdReportUtil.reportAppInfoClick(ad, sourceAppend);
            showAppInfoDialog(0);
        } else if (StringDecoder.decode(new byte[]{}, 255).equals(action)) {
            Logger.w(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 176));
            onCloseClick();
        } else if (StringDecoder.decode(new byte[]{}, 85).equals(action)) {
            Logger.w(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 40));
            handleCloseAction();
        }

        return true;
    }

    /**
     * In full screen before the end card has been shown, the close action resets the CTA, restarts
     * the video, shows the skip view and asks the controller for the end page. Otherwise it stops
     * the CTA, closes with isClose true and reports an end page close. Exceptions are only logged.
     */
    public void handleCloseAction() {
        try {
            if (!endCardShown && isFullScreen) {
                if (controlView != null)
                    controlView.resetState();
                if (videoView != null)
                    videoView.start();
                showSkipView();
                videoPlayer.showEndPage();
            } else {
                if (controlView != null)
                    controlView.stop();
                closeAd(true);
                AdReportUtil.reportEndPageClose(ad, sourceAppend);
            }
        } catch (Exception e) {
            String errMsg = StringDecoder.decode(new byte[]{}, 114) + e.getMessage();
            Logger.e(StringDecoder.decode(new byte[]{}, 139), errMsg);
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }


    /**
     * Completes a resume that onPlayStateChanged or onVideoError deferred for lack of window
     * focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            TemplateVideoView video = videoView;
            if (pendingResume && video != null) {
                video.resume();
                pendingResume = false;
            }
        }
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    public void hideSkipView() {
        if (skipView != null) {
            skipView.setVisibility(2);
        }
    }

    /**
     * directReward: if rewarded, finish; if not, pause and show the end card dialog. Otherwise: if
     * rewarded, stop and run onPlayEnd; if not rewarded and still before the skip point with no
     * error, pause and show the dialog. In every other case it stops and runs onPlayEnd.
     */
    private void performClose() {
        if (directReward) {
            if (rewarded) {
                finishAd();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }
                showEndCardDialog();
            }
        } else {
            if (rewarded) {
                stopVideo();
                onPlayEnd(ad);
            } else {
                if (!isAdEnd && !playError) {
                    if (videoView != null) {
                        videoView.pause();
                    }
                    showEndCardDialog();
                } else {
                    stopVideo();
                    onPlayEnd(ad);
                }
            }
        }
    }

    /**
     * Shutting down the timer stops any further exposure polling. Exceptions from shutdown are
     * ignored so stopping never throws.
     */
    public void stopVideo() {
        videoTouchEnabled = true;
        hideTip();
        if (videoView != null) {
            videoView.stop();
        }
        try {
            if (timer != null) {
                timer.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clearing the field makes later progress and close reports fall back to currentPosition and
     * duration, or to 0.
     */
    public void releaseVideoView() {
        TemplateVideoView video = videoView;
        if (video != null) {
            video.stop();
            video.setVisibility(2);
            videoView = null;
        }
    }

    /**
     * Reports exposure start right away. If the ad has a non-zero expose delay, the real exposure
     * is scheduled for that delay minus 100 ms, with a floor of 0 (1000 becomes 900, 50 becomes
     * 0). Otherwise it is reported immediately.
     */
    private void reportExpose() {
        AdInfo adBuilder = ad.getAdInfo();
        AdReportUtil.reportExposeStart(ad, sourceAppend, requestId, String.valueOf(SdkConfig.sdkVersion), 1, actionUrl);
        if (adBuilder != null && adBuilder.getExposeDelay() != 0) {
            long exposeDelay = adBuilder.getExposeDelay();
            if (exposeDelay == 0) exposeDelay = 0;
            else exposeDelay -= 100;
            if (exposeDelay <= 0) exposeDelay = 0;

            playStartTime = System.currentTimeMillis();
            // Uses the same tag key as onAdShown so either path leaves the show time on the view.
            setTag(538120228, playStartTime);
            ad.setShowTime(playStartTime);
            ad.setExposeTime(playStartTime);
            if (this.endCardView instanceof InteractiveEndCardDialog) {
                ((InteractiveEndCardDialog) this.endCardView).setExposeTime(playStartTime);
            }

            DelayExposeManager.getInstance().schedule(playStartTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtil.reportExpose(ad, sourceAppend, requestId, String.valueOf(SdkConfig.sdkVersion), 1, actionUrl, -1);
                    // getViewLocation returns four values, which are all passed as the exposure
                    // position.
                    int[] locationOnScreen = ViewIdUtil.getViewLocation(RewardVideoView.this);
                    MaterialReportUtil.reportMaterialPosition(ad, AdConstants.AdMaterial.EXPOSE, locationOnScreen[0], locationOnScreen[1],
                            locationOnScreen[2], locationOnScreen[3], sourceAppend);
                }
            }, exposeDelay, ad);
        } else {
            AdReportUtil.reportExpose(ad, sourceAppend, requestId, String.valueOf(SdkConfig.sdkVersion), 1, actionUrl, -1);
            int[] locationOnScreen = ViewIdUtil.getViewLocation(RewardVideoView.this);
            MaterialReportUtil.reportMaterialPosition(ad, AdConstants.AdMaterial.EXPOSE, locationOnScreen[0], locationOnScreen[1],
                    locationOnScreen[2], locationOnScreen[3], sourceAppend);
        }
    }

    /**
     * Returns true only when this call granted the reward and a listener was there to hear it; an
     * earlier reward gives false.
     */
    private boolean grantReward() {
        boolean verified = false;
        if (!rewarded) {
            rewarded = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                verified = true;
            }
            hideCountdown();
        }
        return verified;
    }

    /**
     * Area codes from the dialog: 501 finishes, 502 resumes playback, 503 is a CTA click, 504
     * closes and 505 is a button click. Other codes are ignored.
     */
    public void showEndCardDialog() {
        endCardView.setClickListener(new EndCardClickListener() {

            @Override
            public void onClick(int area, EndCardClickData endCardData,
                                AdConstants.ClickMode clickMode) {
                AdItem2 adItem = RewardVideoView.this.ad;
                switch (area) {
                    case 501:
                        finishAd();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503:
                        if (adItem != null && endCardData != null) {
                            onEndCardCtaClick(endCardData.getX(), endCardData.getY(), area, RewardVideoView.this.ad, clickMode);
                        }
                        break;
                    case 504:
                        if (adItem != null) {
                            onEndCardClose();
                        }
                        break;
                    case 505:
                        if (adItem != null) {
                            onEndCardButtonClick(endCardData.getX(), endCardData.getY(), area, adItem, clickMode);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Listeners are set again on every show, so showing the dialog pauses the video through
        // dialogShowing.
        endCardView.setOnDismissListener(dismissListener);
        endCardView.setOnShowListener(showListener);
        endCardView.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pre-draw listener removes itself on its first call, so playState 3 exposure fires
        // once per attach.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are recorded after dispatch, so dispatchClick uses the raw position of the
        // latest touch event.
        boolean result = super.dispatchTouchEvent(ev);
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return result;
    }



    /**
     * Order matters. The end card dialog and mute state are set before initTemplate, which starts
     * the video. The controller gets its data before initTemplate binds its views, and load comes
     * last.
     */
    @Override
    public void setAdData(AdItem2 ad, BackUrlInfo backUrlInfo, String sourceAppend, int adPosition, int req) {
        this.ad = ad;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.requestId = ad.getRequestId();
        this.adPosition = adPosition;

        isFullScreen = AdInfoUtil.isFullScreen(ad);

        if (ad != null) {
            if (ad.getAdInfo() != null && context != null) {
                // The interactive end card is used only when the end card type is 1 and the style
                // is not 1; every other case gets the default dialog.
                if (ad.getAdInfo().getEndCardType() == 1 && ad.getAdInfo().getEndCardStyle() != 1) {
                    endCardView = new InteractiveEndCardDialog(context, ad.getAdInfo().getEndCardConfig());
                } else {
                    endCardView = new DefaultEndCardDialog(context);
                }
                // 先设置静音状态，再初始化组件
                isMuted = ad.getAdInfo().isMute();
            }
            if (endCardView != null) {
                endCardView.setData(ad);
            }
        }
        // Clicks stay off until the video prepares, errors, or nears its end.
        disableClick();

        AdInfo extraInfo = ad.getAdInfo();
        if (extraInfo != null) {
            directReward = (AppInstallUtil.getSwitchValue(extraInfo.getSwitchFlags(), 3) == 1);
            skipPercent = extraInfo.getSkipPercent();
            rewardIntervalSec = extraInfo.getCheckInterval();
            extraInfo.getCloseDelay();
            rewardSeconds = extraInfo.getRewardTime();
            endCardDelay = extraInfo.getEndCardDelay();
            showProgressBar = extraInfo.isShowProgress();
            playState = extraInfo.getExposeMode();
            isMuted = extraInfo.isMute();
        }

        videoPlayer.setAdData(ad, sourceAppend, backUrlInfo, adPosition, req);
        initTemplate(ad, null, context);
        videoPlayer.setFullScreen(isFullScreen);
        videoPlayer.setLandscape(isLandscape);
        videoPlayer.setMute(isMuted);
        if (videoView != null) {
            videoView.setMute(isMuted);
        }

        // In landscape a load failure just marks the end card not ready. In portrait it sets
        // soundFlag and reports the failure at most once per listener.
        videoPlayer.setListener(new EndCardListener() {
            private boolean errorReported = false;

            @Override
            public void onLoadError(String logMsg) {
                if (isLandscape) {
                    endCardReady = false;
                    return;
                }
                soundFlag = true;
                if (!errorReported) {
                    AdReportUtil.reportEvent(RewardVideoView.this.ad, StringDecoder.decode(new byte[]{}, 152), sourceAppend, "");
                    errorReported = true;
                }
            }

            @Override
            public void onLoadSuccess() {
                endCardReady = true;
                endCardLoaded = true;
            }

            @Override
            public void onClick(int area, boolean isDirect, AdConstants.ClickMode clickMode) {
                // Only landscape end card clicks are reported here, with -999 coordinates and
                // trigger type 6, followed by onAdClick.
                if (isLandscape) {
                    AdClickInfo clickInfo = new AdClickInfo().setRawX(-999)
                            .setRawY(-999)
                            .setX(-999)
                            .setY(-999)
                            .setSlideDistance(0.0).setSlideSpeed(0.0).setTriggerType(6).setActionType(1).setClickMode(clickMode);
                    reportClickEvent(clickInfo, false, "", -1);

                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onClose() {
            }
        });

        // Loading runs after the listener is set, so load results always reach it.
        videoPlayer.load();
    }

    private void disableClick() {
        clickEnabled = false;
    }

    /**
     * Skipped after onPlayEnd. It picks one of two tip texts depending on whether the reward tip
     * or the end card is visible.
     */
    public void showBackTip() {
        if (isClosed || getContext() == null)
            return;
        String tip;
        if (isRewardTipVisible()) {
            tip = StringDecoder.decode(new byte[]{},
                    64);
        } else {
            tip = StringDecoder.decode(new byte[]{},
                    100);
        }

        showTip(tip);
    }

    public void showTip(String text) {
        if (tipView != null) {
            tipView.show(text);
        }
    }

    /**
     * Shared by play states 1, 2 and 3. It notifies onAdShow, records the show time and reports
     * show, the material position and the native exposure.
     */
    private void onAdShown() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }

        playStartTime = System.currentTimeMillis();
        setTag(538120228, playStartTime);
        ad.setShowTime(playStartTime);
        ad.setExposeTime(playStartTime);
        AdReportUtil.reportShow(ad, sourceAppend, requestId, String.valueOf(SdkConfig.sdkVersion), 1, actionUrl, playState);
        int[] locationOnScreen = ViewIdUtil.getViewLocation(this);
        MaterialReportUtil.reportMaterialPosition(ad, AdConstants.AdMaterial.EXPOSE, locationOnScreen[0], locationOnScreen[1],
                locationOnScreen[2], locationOnScreen[3], sourceAppend);
        NativeExposeTracker.onExpose();
    }

    /**
     * Negative inputs are ignored. The text is the remaining count, e.g. remain 15 and elapsed 4
     * give 11. The countdown view is made visible with visibility 1 if it is not already.
     */
    public void updateCountdown(long remain, long elapsed) {
        if (remain < 0 || elapsed < 0) {
            return;
        }
        if (countdownText != null) {
            if (countdownText.getVisibility() != 1) {
                countdownText.setVisibility(1);
            }
            countdownText.setText(StringDecoder.decode(new byte[]{}, 105) + (remain - elapsed)
                    + StringDecoder.decode(new byte[]{}, 102));
        }
    }

    /**
     * A missing bitmap hides the icon; an empty text leaves the template's title as it is.
     */
    public void setTitleAndIcon(String text, Bitmap icon) {
        if (icon != null && iconImage != null) {
            iconImage.setBitmap(icon);
        } else if (icon == null && iconImage != null) {
            iconImage.setVisibility(2);
        }
        if (titleText != null && !TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    /**
     * Hides the countdown and divider but shows tipText, so after the reward only the tip line
     * stays.
     */
    public void hideCountdown() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (tipText != null && tipText.getVisibility() != 1) {
            tipText.setVisibility(1);
        }
    }

    public void showSkipView() {
        if (skipView != null) {
            skipView.setVisibility(1);
        }
    }

    public void showCountdown() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (tipText != null && tipText.getVisibility() != 1) {
            tipText.setVisibility(1);
        }
    }

    public void showPlayingTip() {
        if (tipView == null) {
            return;
        }
        tipView.show(StringDecoder.decode(new byte[]{}, 28));
    }


    /**
     * Template taps use DEFAULT mode with the gesture distances as coordinates.
     */
    @Override
    public void onTemplateClick(ViewBase viewBase, boolean downloadSucc, String json, int downDistanceX, int downDistanceY, int upDistanceX, int upDistanceY) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(downDistanceX).setRawY(downDistanceY).setX(upDistanceX).setY(upDistanceY).setClickMode(AdConstants.ClickMode.DEFAULT);
        handleTemplateClick(null, clickInfo, json, actionUrl, clickCallback);
    }

    /**
     * Widget clicks carry the AdConfig and -999 coordinates, with WIDGET mode.
     */
    @Override
    public void onTemplateWidgetClick(ViewBase viewBase, AdConfig adConfig, boolean forDesign) {
        String json = VafUtils.getActionParamValue(viewBase);
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickMode(AdConstants.ClickMode.WIDGET);
        handleTemplateClick(adConfig, clickInfo, json, actionUrl, clickCallback);
    }

    @Override
    public void onTemplateSlideClick(ViewBase viewBase, boolean downloadSucc, String json, int uploadSize, double downloadSpeed, int downDistanceX, int downDistanceY, int upDistanceX, int upDistanceY) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(downDistanceX).setRawY(downDistanceY).setX(upDistanceX).setY(upDistanceY).setClickMode(AdConstants.ClickMode.WIDGET);
        handleTemplateClick(null, clickInfo, json, actionUrl, clickCallback);
    }

    /**
     * isClose false reports a plain close of type 7. True reports type 16 with an area value that
     * depends on whether the video finished without error. Both paths cancel delayed exposure,
     * stop playback and finish the host Activity.
     */
    public void closeAd(boolean isClose) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        TemplateVideoView video = videoView;
        int progress = video == null ? 0 : video.getCurrentPosition();
        if (!isClose) {
            AdReportUtil.reportVideoClose(ad, sourceAppend, requestId, 1, progress, 7);
        } else {
            String position = videoFinished && !playError ? StringDecoder.decode(new byte[]{},
                    0) : StringDecoder.decode(new byte[]{}, 234);
            AdReportUtil.reportVideoCloseWithArea(ad, sourceAppend, requestId, -1, progress, 16,
                    position, -1, null);
        }

        DelayExposeManager.getInstance().cancel(playStartTime);
        stopVideo();

        Context cx = this.getContext();
        if (cx instanceof Activity) {
            Activity activity = (Activity) cx;
            activity.finish();
        }
    }

    /**
     * Reports a material click and the ad click, then tells DelayExposeManager about the click
     * using the show time as key.
     */
    public void reportClickEvent(AdClickInfo clickInfo, boolean showDialog, String type, int execType) {
        AdConfig adConfig = new AdConfig(ad.getAdId());
        adConfig.setOffsetX(clickInfo.offsetX);
        adConfig.setOffsetY(clickInfo.offsetY);

        MaterialReportUtil.reportMaterialClick(ad, AdConstants.AdMaterial.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y,
                -999, -999, -999, -999, adConfig, sourceAppend, clickInfo.clickScene);

        AdItem2 adData = ad;
        Map<String, String> maps = new HashMap<>();
        // For end card type 1 with at least one button: exec types 3 and 4 record the button's
        // show delay when it is positive, and 503 and 505 record 10 when that delay is at least
        // 10.
        if (execType == 3 || execType == 4 || execType == 505 || execType == 503) {
            if (adData != null) {
                if (adData.getAdInfo() != null && adData.getAdInfo().getEndCardType() == 1) {
                    List<AdButtonInfo> buttons = adData.getAdInfo().getButtons();
                    if (buttons != null && buttons.size() > 0) {
                        AdButtonInfo adButtonInfo = buttons.get(0);
                        if (adButtonInfo != null) {
                            int btnPeriod = adButtonInfo.getShowDelay();
                            if (execType != 505 && execType != 503) {
                                if (btnPeriod > 0) {
                                    String btnTime = String.valueOf(btnPeriod);
                                    maps.put(StringDecoder.decode(new byte[]{}, 226), btnTime);
                                }
                            } else if (btnPeriod >= 10) {
                                String btnTime = String.valueOf(10);
                                maps.put(StringDecoder.decode(new byte[]{}, 115), btnTime);
                            }
                        }
                    }
                }
            }
        }
        // 505 and 503 also record a direct flag, 0 and 1 respectively, under different keys.
        if (execType == 505) {
            String btnDirect = String.valueOf(0);
            maps.put(StringDecoder.decode(new byte[]{}, 237), btnDirect);
        } else if (execType == 503) {
            String btnDirect = String.valueOf(1);
            maps.put(StringDecoder.decode(new byte[]{}, 188), btnDirect);
        }

        clickInfo.setClickPosition(clickPosition).setSourceAppend(sourceAppend).setRequestId(requestId).setSceneType(1);
        AdReportUtil.reportAdClick(ad, -1, clickInfo, String.valueOf(SdkConfig.sdkVersion), showDialog, type, -999);
        DelayExposeManager.getInstance().onClick(playStartTime);
    }

    /**
     * Reports template-driven clicks; clickPosition is the value stored by the last
     * handleTemplateClick.
     */
    public void reportTemplateClick(AdConfig adConfig, AdClickInfo clickInfo, String value,
                                    String type, int errorCode, String params) {
        MaterialReportUtil.reportMaterialClick(ad, AdConstants.AdMaterial.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y,
                -999, -999, -999, -999, adConfig, sourceAppend, clickInfo.clickScene);

        clickInfo.setSourceAppend(sourceAppend).setClickPosition(clickPosition).setRequestId(requestId).setSceneType(1);
        AdReportUtil.reportClick(ad, clickInfo, value, String.valueOf(SdkConfig.sdkVersion), type, errorCode, params);

        DelayExposeManager.getInstance().onClick(playStartTime);
    }

    /**
     * A new dialog is built on every call; type is passed straight to showWithType.
     */
    private void showAppInfoDialog(int type) {
        if (ad == null) {
            return;
        }
        adDialog = new AppInfoDialog(getContext(), ad, sourceAppend);
        if (dialogListener != null) {
            adDialog.setDialogListener(dialogListener);
        }
        if (adDialog != null && !adDialog.isShowing()) {
            adDialog.showWithType(type);
        }

    }

    /**
     * Does nothing unless the context is an Activity that is not finishing. clickType becomes the
     * exec type, so areas 503 and 505 reach the extra logic in reportClickEvent.
     */
    private void dispatchClickWithCallback(AdClickInfo info, boolean upload, int clickType, ClickUtil.ClickCallback callback) {
        Context cx = this.getContext();
        if (!(cx instanceof Activity) || ((Activity) cx).isFinishing()) {
            return;
        }

        // An interaction type of 2 marks the click as transparent.
        boolean isTransparent = info.interactionType == 2;
        info.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo).setSceneType(1)
                .setAdPosition(adPosition).setTransparent(isTransparent);
        ClickUtil.handleClick(cx, ad, info, callback);
        reportClickEvent(info, upload, "", clickType);
    }

    /**
     * onAdClick fires even when the context cannot handle the click. clickPosition is overwritten
     * with what ClickUtil.handleClick returns.
     */
    private void handleTemplateClick(AdConfig adConfig, AdClickInfo clickInfo, String value, String params, ClickUtil.ClickCallback callback) {
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        Context cx = this.getContext();
        if (cx instanceof Activity && !((Activity) cx).isFinishing()) {
            clickInfo.setTriggerType(-1).setButtonType(-1).setSourceAppend(sourceAppend).setRequestId(requestId)
                    .setBackUrlInfo(backUrlInfo).setSceneType(1).setAdPosition(adPosition).setTransparent(false);
            clickPosition = ClickUtil.handleClick(cx, ad, clickInfo, callback);
            reportTemplateClick(adConfig, clickInfo, value, "", -1, params);
        }
    }

    /**
     * Without an end page URL: full screen shows the end card (dialog flag true, close type 2),
     * app ads open app detail and then close, and other ads show the completion page. With a URL,
     * the app detail page opens and the ad finishes.
     */
    private void onPlayEnd(AdItem2 ad) {
        if (controlView != null) {
            controlView.stop();
        }
        isClosed = true;
        if (TextUtils.isEmpty(ad.getEndPageUrl())) {
            releaseVideoView();

            if (isFullScreen) {
                showEndCard(true, 2);
            } else {
                if (ad.isAppAd()) {
                    jumpToDetail(true, 2);
                    closeAd(true);
                } else {
                    hideSkipView();
                    videoPlayer.showCompletePage();

                    AdReportUtil.reportEvent(ad, StringDecoder.decode(new byte[]{}, 115), sourceAppend, "");
                }
            }
        } else {
            releaseVideoView();

            AppInstallUtil.openAppDetailPage(getContext(), ad, false, false, backUrlInfo, sourceAppend,
                    -1, 1, adPosition, false, "", -1, false);

            finishAd();
        }
    }

    /**
     * Finds template parts by name and wires them. Registration under event id 0, adding the
     * container view and startVideo happen only when the template has a VafContext.
     */
    private void initTemplate(AdItem2 ad, AdParams adParams, Context cx) {
        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        View adView = adContainer.getView();
        if (adView instanceof IContainer) {
            IContainer container = (IContainer) adView;
            ViewBase vvTemplate = container.getVirtualView();
            if (vvTemplate != null) {
                ViewBase skipViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 204));
                skipView = skipViewBase;
                if (skipViewBase != null) {
                    // The skip view starts visible with visibility 1.
                    skipViewBase.setVisibility(1);
                }
                // The end card controller is bound to the template before its initViews and
                // prepare calls below.
                videoPlayer.bindTemplate(this, vvTemplate);

                ViewBase videoViewTmp = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 100));
                if (videoViewTmp instanceof TemplateVideoView) {
                    TemplateVideoView video = (TemplateVideoView) videoViewTmp;
                    videoView = video;
                    video.setAutoPlay(true);
                    AdImageInfo imageInfo = ad.getVideoInfo();
                    if (imageInfo != null) {
                        video.setPreviewUrl(imageInfo.getPreviewUrl());
                        video.setVideoDuration(imageInfo.getVideoDuration());
                    }
                    video.setAdLogo(ad.getAdLogo());
                    video.setAdMark(ad.getAdMark());
                    if (!showProgressBar)
                        video.setProgressVisible(false);
                    video.setControlEnabled(true);
                    video.setMute(isMuted);
                }
                int videoType = VideoTypeUtil.getVideoType(ad);
                // The mute icon is shown only for video type 4; for any other type it is hidden.
                boolean useMuted = videoType == 4;
                ViewBase softMuteViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 139));
                if (softMuteViewBase instanceof DualStateImageView) {
                    frameView = (DualStateImageView) softMuteViewBase;
                    if (!useMuted) {
                        softMuteViewBase.setVisibility(2);
                    } else {
                        String mutePicPath = frameView.getFirstImageUrl();
                        String noMutePath = frameView.getSecondImageUrl();
                        // If either frame image URL is empty, both fall back to built-in images so
                        // the pair stays consistent.
                        if (com.vivo.advv.TextUtils.isEmpty(mutePicPath) || com.vivo.advv.TextUtils.isEmpty(noMutePath)) {
                            mutePicPath = StringDecoder.decode(new byte[]{}, 248);
                            noMutePath = StringDecoder.decode(new byte[]{}, 171);
                        }

                        Bitmap bmp1 = BitmapUtil.loadBitmap(cx, mutePicPath);
                        Bitmap bmp2 = BitmapUtil.loadBitmap(cx, noMutePath);
                        // Frames are replaced only when both bitmaps load.
                        if (bmp1 != null && bmp2 != null) {
                            Bitmap[] bitmaps = new Bitmap[2];
                            bitmaps[0] = bmp1;
                            bitmaps[1] = bmp2;
                            frameView.setFrameBitmaps(bitmaps);
                        }
                        if (isMuted) {
                            frameView.showFirstFrame();
                        } else {
                            frameView.showSecondFrame();
                        }
                    }
                }
                initIconArea(vvTemplate, ad, cx);
                initCountdownViews(vvTemplate);
                initAppInfoViews(vvTemplate, ad);
                initScoreViews(vvTemplate, ad, cx);
                videoPlayer.initViews(cx);

                ViewBase interactiveViewTmp = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 151));
                if (interactiveViewTmp instanceof TemplateInteractiveView) {
                    interactiveView = (TemplateInteractiveView) interactiveViewTmp;
                    interactiveView.bindAd(ad);
                }

                videoPlayer.prepare();
                ViewBase ctaViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 176));
                if (ctaViewBase instanceof AnimatedAdView) {
                    controlView = (AnimatedAdView) ctaViewBase;
                    actionUrl = controlView.getActionUrl();

                    // This view becomes the CTA's TemplateClickListener, so CTA taps arrive in
                    // onTemplateClick and its sibling methods.
                    controlView.setClickListener(this);
                    ViewBase ctaViewBase0 = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 243));
                    controlView.bindAd(this.ad, ctaViewBase0);
                }
            }

            if (adContainer != null) {
                VafContext vafContext = adContainer.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);

                    this.addView(adView);
                    startVideo(ad);
                }
            }
        }
    }

    /**
     * fromEnd is true only for click-driven jumps (videoPlay false) after an error or completion.
     * The progress falls back to currentPosition once the video view is released.
     */
    private void jumpToDetail(boolean videoPlay, int closePos) {
        String defaultUrl = StringDecoder.decode(new byte[]{}, 165);
        boolean fromEnd = !videoPlay && (playError || videoFinished);
        String originUrl = videoFinished && !playError ? StringDecoder.decode(new byte[]{}, 194) : defaultUrl;

        TemplateVideoView video = videoView;
        int progress = video == null ? (int) currentPosition : video.getCurrentPosition();
        AppInstallUtil.openAppDetail(context, ad, false, false, backUrlInfo, sourceAppend, -1, 1,
                adPosition, fromEnd, originUrl, progress, videoPlay, closePos);
    }

    /**
     * Uses the raw touch position recorded in dispatchTouchEvent. It goes through performClick
     * without a callback and reports with exec type -2.
     */
    private void dispatchClick(AdClickInfo clickInfo) {
        Context cx = this.getContext();
        if (!(cx instanceof Activity) || ((Activity) cx).isFinishing()) {
            return;
        }
        boolean isTransparent = clickInfo.interactionType == 2;
        clickInfo.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo).setSceneType(1)
                .setAdPosition(adPosition).setRawX(touchRawX).setRawY(touchRawY)
                .setSlideSpeed(0.0).setSlideDistance(0.0).setTransparent(isTransparent);
        ClickUtil.performClick(cx, ad, clickInfo);
        reportClickEvent(clickInfo, false, StringDecoder.decode(new byte[]{}, 236), -2);
    }

    private void initIconArea(ViewBase vvTemplate, AdItem2 ad, Context cx) {
        ViewBase iconViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{},
                105));
        if (iconViewBase != null) {
            ViewBase titleViewBase = iconViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 88));
            if (titleViewBase instanceof NativeText) {
                titleText = (NativeText) titleViewBase;
            }
            ViewBase imageViewBase = iconViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 164));
            if (imageViewBase instanceof NativeImage) {
                iconImage = (NativeImage) imageViewBase;
            }
        }

        String adTitle = ad.getTitle();
        String adDesc = ad.getDescription();
        if (adDesc == null) {
            adDesc = "";
        }
        Bitmap iconBitmap = ImageDiskCache.getInstance().getBitmap(ad.getIconUrl());

        // With no cached icon, the title is cut to 4 characters when DeviceUtil2 says it is
        // Chinese and to 8 otherwise, then placed before the description. For example, ABCDEFGHIJ
        // with description xyz gives ABCDEFGHxyz.
        if (iconBitmap == null && !TextUtils.isEmpty(adTitle)) {
            int maxLength = DeviceUtil2.isChinese(adTitle) ? 4 : 8;
            if (adTitle.length() > maxLength) {
                adTitle = adTitle.substring(0, maxLength);
            }
            adDesc = adTitle + adDesc;
        }
        setTitleAndIcon(adDesc, iconBitmap);
        ViewBase actionViewBase = null;
        if (iconViewBase != null) {
            actionViewBase = iconViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 188));
        }
        // The action image gets a built-in drawable only when the template gives it no source.
        if (actionViewBase instanceof NativeImage) {
            actionImage = (NativeImage) actionViewBase;
            if (com.vivo.advv.TextUtils.isEmpty(actionImage.getSrc())) {
                actionImage.setImageDrawable(BitmapUtil.loadDrawable(cx, StringDecoder.decode(new byte[]{},
                        251)), true);
            }
        }

        // The end card controller shows the same text and icon as this view.
        videoPlayer.setTitleAndIcon(adDesc, iconBitmap);
    }

    /**
     * All three countdown parts start hidden; showCountdown, hideCountdown and updateCountdown
     * reveal them later.
     */
    private void initCountdownViews(ViewBase vvTemplate) {
        ViewBase tipsViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 252));
        if (tipsViewBase instanceof NativeText) {
            tipsViewBase.setVisibility(2);
            tipText = (NativeText) tipsViewBase;
            if (com.vivo.advv.TextUtils.isEmpty(tipText.getText())) {
                tipText.setText(StringDecoder.decode(new byte[]{}, 212));
            }
        }

        ViewBase dividerViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 204));
        if (dividerViewBase instanceof NativeLine) {
            dividerViewBase.setVisibility(2);
            dividerLine = (NativeLine) dividerViewBase;
        }

        ViewBase countdownViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 159));
        if (countdownViewBase instanceof NativeText) {
            countdownViewBase.setVisibility(2);
            countdownText = (NativeText) countdownViewBase;
        }
    }

    /**
     * With app info, template fields that are empty get the score and download count. Without it,
     * all five score and user views are hidden.
     */
    private void initScoreViews(ViewBase vvTemplate, AdItem2 ad, Context cx) {
        AdItem3 appData = ad.getAppInfo();
        ViewBase scoreViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{},
                76));
        ViewBase scoreNumViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 74));
        ViewBase userTextViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 153));
        ViewBase userNumViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 142));
        ViewBase userImageViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 186));
        if (appData != null) {
            float score = 5.0f;
            if (appData != null) {
                // 评分限制在 4 到 5 之间
                score = appData.getScore();
                // The score is kept between 4 and 5, e.g. 3.2 becomes 4.0 and 5.6 becomes 5.0.
                if (score < 4.0f) {
                    score = 4.0f;
                }
                if (score > 5.0f) {
                    score = 5.0f;
                }
            } else {
                score = 4.0f;
            }

            if (scoreViewBase instanceof RatingView) {
                ((RatingView) scoreViewBase).setRating(score);
            }
            if (scoreNumViewBase instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) scoreNumViewBase).getText())) {
                    ((NativeText) scoreNumViewBase).setText(String.valueOf(score));
                }
            }
            if (userNumViewBase instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) userNumViewBase).getText())) {
                    String downloadCount = appData.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                        ((NativeText) userNumViewBase).setText(downloadCount + StringDecoder.decode(new byte[]{}, 226));
                    }
                }
            }
            if (userImageViewBase instanceof NativeImage) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeImage) userImageViewBase).getSrc())) {
                    ((NativeImage) userImageViewBase).setImageDrawable(BitmapUtil.loadDrawable(cx, StringDecoder.decode(new byte[]{},
                            217)), true);
                }
            }
        } else {
            if (scoreViewBase != null) {
                scoreViewBase.setVisibility(2);
            }
            if (scoreNumViewBase != null) {
                scoreNumViewBase.setVisibility(2);
            }
            if (userTextViewBase != null) {
                userTextViewBase.setVisibility(2);
            }
            if (userNumViewBase != null) {
                userNumViewBase.setVisibility(2);
            }
            if (userImageViewBase != null) {
                userImageViewBase.setVisibility(2);
            }
        }
    }

    /**
     * Playback starts only with a non-empty video URL and a bound video view; videoListener then
     * receives all playback callbacks.
     */
    private void startVideo(AdItem2 ad) {
        AdImageInfo imageInfo = ad.getVideoInfo();
        videoUrl = "";
        if (imageInfo != null) {
            String url = videoUrl = imageInfo.getVideoUrl();
            TemplateVideoView video = videoView;
            if (!TextUtils.isEmpty(url) && video != null) {
                video.setPreviewUrl(imageInfo.getPreviewUrl());
                video.setVideoDuration(imageInfo.getVideoDuration());
                video.setAdLogo(ad.getAdLogo());
                video.setAdMark(ad.getAdMark());
                video.setMute(isMuted);
                video.setPlayListener(videoListener);
                video.setVideoUrl(url);
                video.resume();
                video.play();
            }
        }
        // Forcing playState to 0 sends exposure through reportExpose from the timer.
        if (ad.getAdStyle() != 9 || TextUtils.isEmpty(videoUrl)) {
            playState = 0;
        }
    }

    private void initAppInfoViews(ViewBase vvTemplate, AdItem2 ad) {
        ViewBase introViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 163));
        ViewBase declarationViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 165));
        ViewBase versionViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 193));
        ViewBase authorViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 95));
        ViewBase privacyViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 154));
        ViewBase permissionViewBase = vvTemplate.findViewBaseByName(StringDecoder.decode(new byte[]{}, 165));
        if (AdDataUtil.hasAppInfo(ad)) {
            AdItem3 appData = ad.getAppInfo();
            if (introViewBase instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) introViewBase).getText())) {
                    ((NativeText) introViewBase).setText(appData.getDeveloper());
                }
            }

            if (declarationViewBase instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) declarationViewBase).getText())) {
                    ((NativeText) declarationViewBase).setText(StringDecoder.decode(new byte[]{}, 103) + appData.getVersionName());
                }
            }

            if (versionViewBase instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) versionViewBase).getText())) {
                    long size = appData.getSize();
                    // The size is shown divided by 1024, e.g. 5 242 880 becomes 5120.
                    long appSize = size / 1024L;
                    ((NativeText) versionViewBase).setText(appSize + StringDecoder.decode(new byte[]{}, 21));
                }
            }

            if (authorViewBase instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) authorViewBase).getText())) {
                    ((NativeText) authorViewBase).setText(StringDecoder.decode(new byte[]{}, 187));
                }
            }
            if (privacyViewBase instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) privacyViewBase).getText())) {
                    ((NativeText) privacyViewBase).setText(StringDecoder.decode(new byte[]{}, 26));
                }
            }

            if (permissionViewBase instanceof NativeText) {
                if (com.vivo.advv.TextUtils.isEmpty(((NativeText) permissionViewBase).getText())) {
                    ((NativeText) permissionViewBase).setText(appData.getPermissions());
                }
            }
        } else {
            if (introViewBase != null) {
                introViewBase.setVisibility(2);
            }
            if (declarationViewBase != null) {
                declarationViewBase.setVisibility(2);
            }
            if (versionViewBase != null) {
                versionViewBase.setVisibility(2);
            }
            if (authorViewBase != null) {
                authorViewBase.setVisibility(2);
            }
            if (privacyViewBase != null) {
                privacyViewBase.setVisibility(2);
            }
            if (permissionViewBase != null) {
                permissionViewBase.setVisibility(2);
            }
        }
    }

    /**
     * Area 505 goes through the click callback and also grants the reward. Any other area is a
     * plain performClick. onAdClick is called in both cases.
     */
    public void onEndCardButtonClick(int x, int y, int area, AdItem2 ad, AdConstants.ClickMode clickMode) {
        boolean autoDownload = DownloadUtil.isButtonAutoDownload(ad);
        if (area == 505) {
            AdClickInfo clickInfo = new AdClickInfo()
                    .setAutoDownload(autoDownload)
                    .setTriggerType(4).setButtonType(1).setActionType(1)
                    .setX(x)
                    .setY(y)
                    .setClickMode(clickMode);

            dispatchClickWithCallback(clickInfo, false, area, clickCallback);

            grantReward();
        } else {

            AdClickInfo clickInfo = new AdClickInfo()
                    .setAutoDownload(autoDownload)
                    .setTriggerType(4).setButtonType(1).setActionType(1)
                    .setX(x)
                    .setY(y)
                    .setClickMode(clickMode);
            dispatchClick(clickInfo);
        }

        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * Area 503 goes through the click callback and grants the reward. Any other area dispatches
     * with button and action type 2. onAdClick is always called.
     */
    public void onEndCardCtaClick(int x, int y, int area, AdItem2 ad, AdConstants.ClickMode clickMode) {
        boolean autoDownload = DownloadUtil.isCtaAutoDownload(ad);
        if (area == 503) {
            AdClickInfo clickInfo = new AdClickInfo()
                    .setX(x)
                    .setY(y)
                    .setTriggerType(4).setButtonType(1).setActionType(1)
                    .setClickMode(clickMode).setAutoDownload(autoDownload);

            dispatchClickWithCallback(clickInfo, false, area, clickCallback);

            grantReward();
        } else {

            AdClickInfo clickInfo = new AdClickInfo().setX(x).setY(y)
                    .setTriggerType(4).setButtonType(2).setActionType(2).setClickMode(clickMode).setAutoDownload(autoDownload);
            dispatchClick(clickInfo);

        }

        if (rewardListener != null) {
            rewardListener.onAdClick();
        }

    }

    // <点击回调处理>
    private ClickUtil.ClickCallback clickCallback = new ClickUtil.ClickCallback() {
        // Full screen shows the end card with close type 1; otherwise the app detail page opens.
        @Override
        public void onClickFallback(AdItem2 adItem) {
            if (isFullScreen) {
                showEndCard(false, 1);
            } else {
                jumpToDetail(false, 1);
            }
        }

        // Returns true after handling the click here: full screen shows the end card, and app ads
        // open the detail page.
        @Override
        public boolean interceptClick(AdItem2 adItem) {
            if (isFullScreen) {
                showEndCard(false, 1);
                return true;
            } else if (adItem.isAppAd()) {
                clickJumped = true;
                jumpToDetail(false, 1);
                return true;
            } else {
                AdItem3 appData = adItem.getAppInfo();
                if (isFullScreen && appData != null && appData.getDownloadType() == 1) {
                    showEndCard(false, 1);
                    return true;
                }
                if (appData != null && appData.getDownloadType() == 1 && adItem.isAppAd()) {
                    if (!AppInstallUtil.isAppInstalled(context, appData.getPackageName())) {
                        clickJumped = true;
                        jumpToDetail(false, 1);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * True when the reward tip has visibility 1 or the end card is visible; showBackTip picks its
     * text from this.
     */
    private boolean isRewardTipVisible() {
        if (tipText != null) {
            if (tipText.getVisibility() == 1) {
                return true;
            }
        }
        if (videoPlayer.isEndCardVisible()) {
            return true;
        }
        return false;
    }

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };

    private AppInfoDialog.DialogListener dialogListener = new AppInfoDialog.DialogListener() {
        @Override
        public void onShow() {
            onDialogShow();
        }

        @Override
        public void dismiss() {
            onDialogDismiss();
        }
    };

    /**
     * endCardShown records the dialog flag, which is true from onPlayEnd and false from clicks;
     * only clicks pause the video here. With a positive delay, a first card is shown and the web
     * end card follows after endCardDelay seconds, e.g. 3 gives 3000 ms.
     */
    private void showEndCard(boolean showDialog, int execType) {
        try {
            endCardShown = showDialog;
            if (!showDialog && videoView != null) {
                videoView.pause();
            }
            if (controlView != null) {
                controlView.onEndCardShow();
            }
            if (videoPlayer != null) {
                if (endCardDelay > 0L) {
                    // The web card is shown first only if it loaded and no load error set
                    // soundFlag; otherwise the native card covers the delay.
                    if (!soundFlag && endCardLoaded) {
                        videoPlayer.showWebEndCard();
                    } else {
                        videoPlayer.showNativeEndCard();
                    }
                    hideSkipView();
                    videoPlayer.hideVideoArea();
                    videoPlayer.setCloseType(execType);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoPlayer.showWebEndCard();
                        }
                    }, endCardDelay * 1000L);
                } else {
                    hideSkipView();
                    videoPlayer.hideVideoArea();
                    videoPlayer.setCloseType(execType);
                    videoPlayer.showWebEndCard();
                }
            }
        } catch (Exception e) {
            String errMsg = StringDecoder.decode(new byte[]{}, 197) + e.getMessage();
            Logger.e(StringDecoder.decode(new byte[]{}, 40), errMsg);
        }
    }

    private void enableClick() {
        clickEnabled = true;
    }

    public VideoPlayListener videoListener = new VideoPlayListener() {
        // Ensures the 500 ms re-enable is posted at most once per listener.
        public boolean delayPosted = false;
        public Runnable enableClickRunnable = new Runnable() {
            @Override
            public void run() {
                enableClick();
            }
        };

        // The countdown starts at the full remainSeconds, and clicks become possible.
        @Override
        public void onVideoPrepared() {
            updateRemainSeconds();
            updateCountdown(remainSeconds, 0L);
            enableClick();
        }

        @Override
        public void onProgressUpdate(long current, long total) {
            currentPosition = current;
            RewardVideoView.this.duration = total;
            // Within 500 ms of the end, clicks are disabled and re-enabled 500 ms later, which
            // keeps end-of-video taps from firing clicks.
            if (total - current <= 500L) {
                disableClick();
                if (!delayPosted) {
                    delayPosted = true;
                    RewardVideoView.this.postDelayed(enableClickRunnable, 500L);
                }
            }

            progressTicks++;
            // 定期检查进度，长时间无变化视为播放卡住
            if (rewardIntervalSec > 0 && progressTicks % rewardIntervalSec == 0) {
                if (Math.abs(lastPosition - current) < 1000L) {
                    stopVideo();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221,
                                StringDecoder.decode(new byte[]{}, 49)));
                    }
                    if (videoView != null) {
                        videoView.onPlayError();
                    }

                    onPlayEnd(ad);

                    return;
                } else {
                    lastPosition = current;
                }
            }

            if (!rewarded) {
                // Grants the reward once the played seconds reach rewardSeconds, e.g. 30 000 ms
                // with rewardSeconds 30.
                if (current / 1000L >= rewardSeconds) {
                    rewarded = true;
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify();
                    }
                    hideCountdown();
                }
            }

            if (!rewarded) {
                updateCountdown(remainSeconds, current / 1000L);
            }

            if (!isAdEnd) {
                // Looks one second ahead. With total 20 000 and skipPercent 80, current 15 100
                // gives 16 100 / 20 000 = 0.805, which is above 0.8, so isAdEnd is set.
                if ((float) (current + 1000L) / total > skipPercent / 100.0F) {
                    isAdEnd = true;
                    if (rewarded) {
                        hideCountdown();
                    } else {
                        showCountdown();
                    }
                }
            }
        }

        // Marks the ad as ended with an error and enables clicks. It saves the position for resume
        // and defers the resume while there is no network.
        @Override
        public void onVideoError(int errType, int errCode, String errorReason) {
            isAdEnd = true;
            playError = true;
            enableClick();
            hideCountdown();

            if (mediaListener != null) {
                VivoAdError error = new VivoAdError(ErrorCodeMapper.toVideoErrorCode(errType), errorReason);
                mediaListener.onVideoError(error);
            }

            if (videoView != null) {
                lastProgress = videoView.getLastPlayPosition();
            }
            if (!NetworkUtil.isNetworkAvailable(RewardVideoView.this.getContext())) {
                pendingResume = true;
            }

            AdReportUtil.reportVideoError(ad, 1, sourceAppend, requestId);
        }

        @Override
        public void onPlayStateChanged(int status) {
            // A non-zero status resumes at once with window focus, or waits for
            // onWindowFocusChanged.
            if (videoView != null && status != 0) {
                if (windowFocused) {
                    videoView.resume();
                } else {
                    pendingResume = true;
                }
            }
        }

        @Override
        public void onRenderStart() {
            // The prepare time is reported once, on the first rendered frame.
            if (!preparedReported) {
                preparedReported = true;
                TemplateVideoView video = videoView;
                long prepareTime = video == null ? 0L : video.getPrepareTime();
                AdReportUtil.reportVideoPrepared(ad, sourceAppend, requestId, String.valueOf(SdkConfig.sdkVersion), prepareTime, videoUrl);
            }
        }

        @Override
        public void onVideoStart() {
            if (videoView != null) {
                videoView.hideCover();
            }

            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }

            if (playState == 0) {
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }

            // A rewardSeconds of 0 grants the reward as soon as playback starts.
            if (!rewarded && rewardSeconds == 0) {
                rewarded = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                hideCountdown();
            }

            // The video start report repeats on every start; the material start report is sent
            // once.
            AdReportUtil.reportVideoStart(ad, sourceAppend, requestId, String.valueOf(SdkConfig.sdkVersion));
            if (!startReported) {
                startReported = true;
                MaterialReportUtil.reportMaterial(ad, AdConstants.AdMaterial.VIDEO_START, sourceAppend);
            }

            if (playState == 2) {
                onAdShown();
            }
            showPlayingTip();
            // Each start creates a new polling timer for exposure.
            startExposeTimer();
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoCompletion() {
            handleVideoCompletion();
        }

    };

    /**
     * Polls every 100 ms on a background thread. At the first positive position it posts the play
     * state 0 or 1 exposure to the UI thread and shuts down, so that exposure fires once per
     * timer.
     */
    private void startExposeTimer() {
        timer = new ScheduledThreadPoolExecutor(1);

        timer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int position = videoView == null ? (int) RewardVideoView.this.currentPosition : videoView.getCurrentPosition();
                if (position > 0) {
                    RewardVideoView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (playState == 0) {
                                RewardVideoView.this.reportExpose();
                            }

                            if (playState == 1) {
                                RewardVideoView.this.onAdShown();
                            }
                        }
                    });

                    timer.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }


    /**
     * 监听PreDraw事件
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removes itself first so the playState 3 exposure runs once. Returning true lets the
            // frame draw.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playState == 3) {
                onAdShown();
            }
            return true;
        }
    };

}
