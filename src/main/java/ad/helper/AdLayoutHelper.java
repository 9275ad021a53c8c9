/*
 * Keeps an ad view's parent in step with the view's width: a global-layout listener asks the
 * parent for a new layout when the width changes, and an attach-state listener removes it once the
 * view is detached.
 */
package ad.helper;

import android.view.View;
import android.view.ViewTreeObserver;

/** Layout helpers for ad views. */
public class AdLayoutHelper {

    /**
     * Watches a view's laid-out width: each time it changes, the parent is laid out again so that it
     * fits the new width. Stops when the view leaves the window.
     */
    public static void observeLayoutWidth(final View view) {
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // -1 matches no real width, so the first layout pass always triggers one request.
            int lastWidth = -1;

            @Override
            public void onGlobalLayout() {
                int width = view.getWidth();
                // The comparison stops a loop: the requested layout fires this listener again, but
                // with the same width it does nothing.
                if (width != lastWidth) {
                    lastWidth = width;
                    if (view.getParent() instanceof View) {
                        ((View) view.getParent()).requestLayout();
                    }
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        });
    }
}
