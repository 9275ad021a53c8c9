package com.vivo.advv.vaf.virtualview.core;

/**
 * Stand-in for the template (VirtualView) engine's view contract, in the package the ad SDK bundles it
 * under: a native view that a template lays out measures and places itself through these.
 */
public interface IView {
    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
