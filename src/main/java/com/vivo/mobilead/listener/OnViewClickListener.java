/*
 * Forwards every click unchanged to onViewClick, so subclasses implement only that method and
 * receive the clicked view.
 */
package com.vivo.mobilead.listener;

import android.view.View;

/** A click listener whose users override {@link #onViewClick(View)}. */
public abstract class OnViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
