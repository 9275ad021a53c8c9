/*
 * Fills an app-info view with a link row built for the ad and makes sure that view sits in the
 * given parent. The view receives the ad, the click listener and its dimensions before the row is
 * built.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adinfo.AdInfoView;

import core.ui.DensityUtil2;

/** Adds the app-info row (name, developer and the three dialog links) under an app ad's texts. */
public class AdInfoViewUtil {
    /**
     * Shows the ad's app-info row in the parent, in the info view given (or a new one), its clicks going to
     * the listener; gives the info view, or the one given when the ad tells of no app.
     */
    public static AdInfoView attach(Context context, ViewGroup parent, AdItem2 ad, AdInfoView infoView,
                                    ADWidgetClickListener listener) {
        // The empty braces make an anonymous subclass of AdInfoView for the new view.
        AdInfoView view = infoView != null ? infoView : new AdInfoView(context) {
        };
        view.currentAd = ad;
        view.widgetClickListener = listener;
        view.setupDimensions(ad, null);
        // One limit, converted from dp to pixels, is passed as both width arguments of the row.
        int maxWidth = DensityUtil2.dp2px(context, 80);
        LinearLayout row = view.createLinkRow(ad, false, "", maxWidth, maxWidth, Color.GRAY, false);
        // With no row, the info view that was given is returned untouched, which is null when none
        // was given; a new view made above is then dropped without being attached.
        if (row == null) {
            return infoView;
        }
        // The old children are removed first, so a reused view shows only the new row.
        view.removeAllViews();
        view.addView(row);
        // Moved only when it is not already in this parent: a view that has a parent must leave it
        // before addView, and a view already in this parent keeps its place.
        if (view.getParent() != parent) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view);
        }
        return view;
    }
}
