/*
 * Only bindAd sets the text; a null action text leaves whatever text the view already showed.
 */
package com.vivo.mobilead.unified.base.template.widget;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;

/** The template's interactive prompt: the ad's button text, a tap on which the template reports as its action. */
public class TemplateInteractiveView extends NativeText {

    public TemplateInteractiveView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public void bindAd(AdItem2 ad) {
        String text = ad.getActionText();
        // An empty action text still replaces the old text; only null is skipped.
        if (text != null) {
            setText(text);
        }
    }
}
