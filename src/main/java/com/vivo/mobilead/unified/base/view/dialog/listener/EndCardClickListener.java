/*
 * One method that receives the clicked area, the point in the clicked view and how the click was
 * made.
 */
package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.dialog.model.EndCardClickData;

/** Hears a click in an end-card dialog: the area clicked (501 leave, 502 go on, 503 call to action, 504 close, 505 button). */
public interface EndCardClickListener {
    void onClick(int area, EndCardClickData data, AdConstants.ClickMode clickMode);
}
