package com.vivo.mobilead.unified.base.view.adcontent.endcard;

import com.vivo.mobilead.unified.base.view.web.ComponentListener;

/** Hears the reward video's end card, which its component fills. */
public interface EndCardListener extends ComponentListener {
}
