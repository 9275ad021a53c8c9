/*
 * Parses one JSON string into several ad items when built, opens each through the native-ad bridge
 * on show, and on close or click closes each by its ad id and tells the close listener.
 */
package ad.overlay.split;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.banner.view.AdViewCallback;
import ad.banner.view.CloseListener;
import ads.nativead.AdHost;
import ads.nativead.AdItem;
import ads.nativead.AdManager2;
import ads.nativead.NativeDispatchProxy;

/**
 * A split ad: one ad entry whose parameters hold two ads. Showing it opens both through the native-ad
 * bridge; closing it (or a click) closes both.
 */
public class SplitAdOverlay extends FrameLayout implements AdViewCallback {
    private final List<AdItem> parts = new ArrayList<>();
    private CloseListener listener;

    public SplitAdOverlay(Context context, String paramsJson) {
        super(context);
        // An unparsable or null string gives no parts, so show and close then touch no ads, but
        // close still tells the listener.
        parts.addAll(AdManager2.getManager().parseAdParams(paramsJson));
    }

    @Override
    public void show(AdHost host) {
        for (AdItem part : parts) {
            NativeDispatchProxy.getInstance().openNativeAd(part, host);
        }
    }

    @Override
    public void close() {
        for (AdItem part : parts) {
            NativeDispatchProxy.getInstance().closeNativeAdById(part.getAdId());
        }
        if (listener != null) {
            listener.onClose();
            // Cleared after one call, so a repeated close closes the parts again but tells the
            // listener only once.
            listener = null;
        }
    }

    @Override
    public void onClick() {
        close();
    }

    @Override
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }
}
