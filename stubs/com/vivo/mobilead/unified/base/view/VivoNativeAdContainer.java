// Stand-in for the vivo ad SDK's public native-ad API (an AAR from the vendor, served by no registry):
// the frame a self-render native ad's views go in, so that the SDK sees its show and clicks.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}
