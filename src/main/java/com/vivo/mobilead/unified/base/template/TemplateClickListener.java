package com.vivo.mobilead.unified.base.template;

import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Hears the clicks of a template's views: a tap, or a slide (or shake) that counts as a click, each with the
 * touch point (raw screen coordinates, then coordinates in the view), and a click on a template widget.
 */
public interface TemplateClickListener {
    void onTemplateClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y);

    void onTemplateSlideClick(ViewBase view, boolean autoDownload, String actionParam, int orientation,
                              double ratio, int rawX, int rawY, int x, int y);

    void onTemplateWidgetClick(ViewBase view, AdConfig adConfig, boolean forDesign);
}
