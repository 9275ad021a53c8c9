/*
 * onAdWidgetClick forwards to onClick, so all three entry points end in whichever of onClick and
 * onWidgetClick the implementer overrides.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Gets a click on an ad widget; a listener overrides one of the first two names, and a call to either reaches it. */
public interface ADWidgetClickListener {
    default void onClick(View view, AdClickInfo clickInfo) {
        onWidgetClick(view, clickInfo);
    }

    default void onWidgetClick(View view, AdClickInfo clickInfo) {
        onClick(view, clickInfo);
    }

    default void onAdWidgetClick(View view, AdClickInfo clickInfo) {
        onClick(view, clickInfo);
    }
}
