/*
 * Receives shakes from ShakeManager and reports each as a click to the template's click listener,
 * with both screen and view-local coordinates.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.AdClickListener;
import com.vivo.mobilead.unified.base.vaf.VafUtils;

/**
 * What a shake does to a template animation: it counts as a click on the control view, at the point inside
 * the animation's view that the margin and radius give (the middle of the shake mark in its top-left corner).
 * A handler made for one shake stops listening after it.
 */
public class ShakeHandler {
    private final ShakeManager shakeManager;
    private final AnimationNativeView animationView;
    private final View anchorView;
    private final ViewBase viewBase;
    private final AdClickListener clickListener;
    private final boolean repeat;

    public ShakeHandler(Context context, ShakeManager shakeManager, AnimationNativeView animationView, View anchorView,
                        ViewBase viewBase, AdClickListener clickListener, boolean repeat) {
        this.shakeManager = shakeManager;
        this.animationView = animationView;
        this.anchorView = anchorView;
        this.viewBase = viewBase;
        this.clickListener = clickListener;
        this.repeat = repeat;
    }

    void onShake(float margin, float radius) {
        if (!repeat) {
            // Stopped first so no further shake reaches this handler.
            shakeManager.stop();
        }
        // The anchor view, when given, wins over the animation view for placing the point.
        View view = anchorView != null ? anchorView : animationView;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Truncated to whole pixels: margin 10 and radius 20.5 give 30 on both axes.
        int x = (int) (margin + radius);
        int y = (int) (margin + radius);
        if (clickListener != null) {
            // Screen coordinates add the view's on-screen position to the offset; viewBase must be
            // non-null here.
            clickListener.onClick(viewBase, viewBase.isAutoDL(), VafUtils.getActionParamValue(viewBase),
                    location[0] + x, location[1] + y, x, y);
        }
    }
}
