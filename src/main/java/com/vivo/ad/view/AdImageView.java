/*
 * An image view whose every tap is forwarded to the listener set on it.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** An ad's image that hands a tap to its widget click listener. */
public class AdImageView extends ImageView {
    private ADWidgetClickListener listener;

    public AdImageView(Context context) {
        super(context);
        setOnClickListener(v -> {
            // Taps before a listener is set are dropped; each tap sends a fresh AdClickInfo with
            // no touch point filled in here.
            if (listener != null) {
                listener.onClick(v, new AdClickInfo());
            }
        });
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.listener = listener;
    }
}
