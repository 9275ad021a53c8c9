package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Gets a click on an ad widget. */
public interface ADWidgetClickListener {
    void onClick(View view, AdClickInfo clickInfo);
}
