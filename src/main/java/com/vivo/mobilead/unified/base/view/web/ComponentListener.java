/*
 * Callbacks for a web component: a load error with its message, load success, a click with its
 * area, and the close.
 */
package com.vivo.mobilead.unified.base.view.web;

import com.vivo.mobilead.model.AdConstants;

/** Hears an end card's component: whether it loaded, a click on it (its area) and its close. */
public interface ComponentListener {
    void onLoadError(String message);

    void onLoadSuccess();

    void onClick(int area, boolean direct, AdConstants.ClickMode clickMode);

    void onClose();
}
