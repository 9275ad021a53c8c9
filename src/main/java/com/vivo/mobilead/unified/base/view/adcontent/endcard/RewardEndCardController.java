/*
 * Wraps the inherited card presenter for the end of the reward video. bindTemplate hands it the
 * video screen and template views, setListener and load start the web component, and the show
 * methods reveal either the web card or the native card. It records which card was shown, so the
 * screen can ask whether the end card is playing or visible. It also keeps the mute state, so a
 * web card shown later starts with the screen's current sound. pause, resume, setMute and destroy
 * pass straight to the component.
 */
package com.vivo.mobilead.unified.base.view.adcontent.endcard;

import android.content.Context;
import android.graphics.Bitmap;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.view.adcontent.RewardVideoView;
import com.vivo.mobilead.unified.base.view.web.AdCardPresenter;

/**
 * The reward video's end card over the template's end-card views (the presenter binds them): after the video
 * it shows either the web end card (the component, started by load()) or the native one (the blurred
 * background and the close text), and hides the video. It follows the video screen's pause, resume and sound.
 */
public class RewardEndCardController extends AdCardPresenter {
    private RewardVideoView rewardView;
    private EndCardListener listener;
    private boolean fullScreen;
    private boolean landscape;
    private boolean muted;
    /**
     * Set once showWebEndCard runs and never cleared here; isEndCardPlaying reports it.
     */
    private boolean webShown;
    private boolean nativeShown;
    private int closeType;

    public RewardEndCardController(Context context) {
        super(context);
    }

    public void bindTemplate(RewardVideoView rewardView, ViewBase template) {
        this.rewardView = rewardView;
        // hideVideoArea does nothing until rewardView is set here.
        bindViews(rewardView, template);
    }

    public void setListener(EndCardListener listener) {
        this.listener = listener;
    }

    /** The ad's title (or description) and icon for the end card. */
    public void setTitleAndIcon(String text, Bitmap icon) {
        onImageLoaded(text, icon);
    }

    public void initViews(Context context) {
        fillAdInfo(context);
    }

    /** Readies the card's download text for the ad. */
    public void prepare() {
        bindDownload();
    }

    /** Loads the web end card's component; the listener hears whether it has something to show. */
    public void load() {
        // The listener is handed over before the component starts, so it hears the load's success
        // or error; setListener alone only stores it and does not pass it on.
        setComponentListener(listener);
        startComponent();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** How the video came to its end card (1 a click, 2 the video's end), as the card's close reports it. */
    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public void showWebEndCard() {
        showComponentLayout();
        setComponentActive(true);
        // Reapplies the stored mute value, so the card starts with the sound from the last setMute
        // call; it is false if setMute never ran.
        setComponentMuted(muted);
        webShown = true;
    }

    public void showNativeEndCard() {
        showBackground();
        showClickView();
        nativeShown = true;
    }

    /** The page after the video of an ad that isn't full screen: the native card with its close. */
    public void showCompletePage() {
        showNativeEndCard();
    }

    /** The end page a full-screen ad shows when closed before its card: the native card. */
    public void showEndPage() {
        showNativeEndCard();
    }

    public void hideVideoArea() {
        // Does nothing if bindTemplate has not yet given the screen, or if the screen has no video
        // view.
        if (rewardView != null && rewardView.videoView != null) {
            rewardView.videoView.setVisibility(ViewBase.GONE);
        }
    }

    /** Whether the web end card shows (it then takes the pause, resume and sound of the screen). */
    public boolean isEndCardPlaying() {
        return webShown;
    }

    public boolean isEndCardVisible() {
        // The click view counts as visible even when neither show method has run.
        return webShown || nativeShown || isClickViewVisible();
    }

    public void pause() {
        pauseComponent();
    }

    public void resume() {
        resumeComponent();
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        setComponentMuted(muted);
    }

    public void destroy() {
        destroyComponent();
    }
}
