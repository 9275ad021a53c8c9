package com.vivo.mobilead.model.constant;

import com.vivo.mobilead.model.AdConstants;

/** How a click was made, under the names the card views use. */
public class Click {
    /** A tap on the card's action button. */
    public static final AdConstants.ClickMode CLICK_BUTTON_OPEN = AdConstants.ClickMode.CLICK;
}
