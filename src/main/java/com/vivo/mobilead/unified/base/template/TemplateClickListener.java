/*
 * Its two default methods turn a control view's AdClickListener calls into template callbacks, so
 * an implementer writes only the three template methods.
 */
package com.vivo.mobilead.unified.base.template;

import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.AdClickListener;

/**
 * Hears clicks in an ad's template: a tap (with whether the ad's app downloads by itself, the action's
 * parameters and the touch's down and up points), a widget's click, and a slide (with its length and speed).
 * The control view's clicks ({@link AdClickListener}) arrive as the template's tap and slide.
 */
public interface TemplateClickListener extends AdClickListener {
    void onTemplateClick(ViewBase viewBase, boolean autoDownload, String actionParam, int downX, int downY,
                         int upX, int upY);

    void onTemplateWidgetClick(ViewBase viewBase, AdConfig adConfig, boolean forDesign);

    void onTemplateSlideClick(ViewBase viewBase, boolean autoDownload, String actionParam, int distance,
                              double speed, int downX, int downY, int upX, int upY);

    @Override
    default void onClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y) {
        // The raw screen coordinates arrive as downX and downY, and the in-view coordinates as upX
        // and upY.
        onTemplateClick(view, autoDownload, actionParam, rawX, rawY, x, y);
    }

    @Override
    default void onSlideClick(ViewBase view, boolean autoDownload, String actionParam, int orientation, double ratio,
                              int rawX, int rawY, int x, int y) {
        // The slide's orientation goes into distance and its straightness ratio into speed; the
        // coordinates map as in onClick.
        onTemplateSlideClick(view, autoDownload, actionParam, orientation, ratio, rawX, rawY, x, y);
    }
}
