/*
 * Abstract base for player layouts: the constructor calls initView, and setupView adds a centred
 * ProgressBar when asked; playback control is left to subclasses.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem2;

/**
 * Base of the ad players: a layout that builds its content in {@link #initView()} when created, with a
 * centred loading indicator added by {@link #setupView()}.
 */
public abstract class BasePlayer extends RelativeLayout {
    protected View loadingView;

    public BasePlayer(Context context) {
        super(context);
        // Runs before the subclass's field initializers and constructor body, so initView must not
        // rely on state they set.
        initView();
    }

    public abstract void initView();

    /**
     * Not called here; each call adds another ProgressBar and points loadingView at the newest
     * one.
     */
    public void setupView() {
        loadingView = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(loadingView, params);
    }

    public abstract void setAdItem(AdItem2 adItem);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setOnTouchListenerIntercept(boolean shouldIntercept);

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setMediaCallback(MediaCallback callback);

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();
}
