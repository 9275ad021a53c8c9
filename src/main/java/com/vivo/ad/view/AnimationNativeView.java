/*
 * A Lottie view that plays an animation file from disk and ties the shake manager it is given to
 * its time on screen: listening starts on attach and stops on detach.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The view of a template's control animation: plays the animation file (Lottie) from the disk cache, and
 * while it is on screen listens for shakes when its type asks for them.
 */
public class AnimationNativeView extends LottieAnimationView {
    private int type;
    private ShakeManager shakeManager;

    public AnimationNativeView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    /** Plays the animation file at this path, kept under the given key; nothing without a file. */
    public void loadAnimation(String path, String cacheKey) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A missing or unreadable file throws from FileInputStream; the key lets Lottie reuse the
        // parsed animation.
        setAnimation(new FileInputStream(path), cacheKey);
        playAnimation();
    }

    public void loop(boolean loop) {
        // A repeat count of 0 plays it once.
        setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void stopAnimation() {
        cancelAnimation();
        // Rewinds to the first frame so the view doesn't rest on the frame where it was cancelled.
        setProgress(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shakeManager != null) {
            // Each attach calls start again, which restarts the manager's start delay.
            shakeManager.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (shakeManager != null) {
            shakeManager.stop();
        }
        super.onDetachedFromWindow();
    }
}
