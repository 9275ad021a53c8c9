/*
 * Builds a text view showing the ad's action text, adds it to the given parent and wires its tap
 * to the widget click listener. One call both creates the hint and connects it.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** The hint over an ad's media that tells what a tap does (the ad's action text); a tap on it is an ad click. */
public class HintViewUtil {
    /** Adds the hint once (the one given is kept) and gives it; none when the ad has no action text. */
    public static TextView addHintView(Context context, ViewGroup parent, AdItem2 ad, TextView hint,
                                       final ADWidgetClickListener listener) {
        // Passing back the hint returned earlier makes repeat calls return it without adding a
        // second view.
        if (hint != null || ad == null || TextUtils.isEmpty(ad.getActionText())) {
            return hint;
        }
        final TextView view = new TextView(context);
        view.setText(ad.getActionText());
        view.setOnClickListener(v -> {
            // The listener is checked at tap time, so with a null listener the hint still shows
            // but a tap does nothing.
            if (listener != null) {
                // The click info carries the tapped view, marks it clickable and tags it as a
                // plain click.
                listener.onClick(v, new AdClickInfo().setView(v).setClickable(true).setClickMode(AdConstants.ClickMode.CLICK));
            }
        });
        parent.addView(view);
        return view;
    }
}
