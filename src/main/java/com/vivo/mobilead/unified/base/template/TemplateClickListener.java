package com.vivo.mobilead.unified.base.template;

import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Hears clicks in an ad's template: a tap (with whether the ad's app downloads by itself, the action's
 * parameters and the touch's down and up points), a widget's click, and a slide (with its length and speed).
 */
public interface TemplateClickListener {
    void onTemplateClick(ViewBase viewBase, boolean autoDownload, String actionParam, int downX, int downY,
                         int upX, int upY);

    void onTemplateWidgetClick(ViewBase viewBase, AdConfig adConfig, boolean forDesign);

    void onTemplateSlideClick(ViewBase viewBase, boolean autoDownload, String actionParam, int distance,
                              double speed, int downX, int downY, int upX, int upY);
}
