/*
 * TouchHelper calls onSlideClick with an orientation of 1 or -1 and the slide's straightness
 * ratio; TemplateClickListener forwards both methods to template callbacks.
 */
package com.vivo.mobilead.unified.base.vaf;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Hears the clicks of a template's control view: a tap, or a slide (or shake) that counts as a click, each
 * with the touch point (raw screen coordinates, then coordinates in the view).
 */
public interface AdClickListener {
    void onClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y);

    void onSlideClick(ViewBase view, boolean autoDownload, String actionParam, int orientation, double ratio,
                      int rawX, int rawY, int x, int y);
}
