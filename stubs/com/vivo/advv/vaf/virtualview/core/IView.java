// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): a native view that the engine measures and lays out.
package com.vivo.advv.vaf.virtualview.core;

public interface IView {
    int getComMeasuredWidth();

    int getComMeasuredHeight();

    void comLayout(int l, int t, int r, int b);

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
