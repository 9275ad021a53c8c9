/*
 * Builds a text view with the ad's action text, adds it to the parent, and turns a tap on it into
 * an OPTION click of the given type.
 */
package com.vivo.mobilead.unified.base.view.interact;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.util.ViewIdUtil;

/** Adds the interactive option under a shake view: a tap on it is the option chosen. */
public class InteractViewHelper {
    /** Adds the option view to the parent and gives its id; the listener hears the choice as its type. */
    public static int addInteractView(final InteractListener listener, final int type, AdItem2 ad, Context context,
                                      ViewGroup parent, ShakeView shakeView) {
        TextView option = new TextView(context);
        // A fresh id, so the caller can place other views relative to the option through the
        // returned id.
        option.setId(ViewIdUtil.generateViewId());
        option.setText(ad == null ? null : ad.getActionText());
        // The listener is called directly on tap, so it must not be null.
        option.setOnClickListener(v -> listener.onOptionChosen(new AdClickInfo().withType(type).setClickMode(AdConstants.ClickMode.OPTION)));
        // Added with the parent's default layout parameters.
        parent.addView(option);
        return option.getId();
    }
}
