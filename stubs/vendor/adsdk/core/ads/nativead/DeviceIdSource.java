// Stand-in for the GDT-style ad SDK's express ad loader (renamed NativeExpressAD). setLoadType(n) is its
// "load n ads" call; the ad service is not reachable here, so every load answers "no ad" through onNoAD.
package vendor.adsdk.core.ads.nativead;

import android.content.Context;

import java.util.List;

import adsdk.media.player.core.video.VideoPlayer;
import adsdk.media.player.model.error.VideoError;
import vendor.adsdk.core.ads.options.ReportConfig;

public class DeviceIdSource {
    public static final int NO_AD = 5004;
    private final String posId;
    private final AdListener listener;
    private ReportConfig config;

    public DeviceIdSource(Context context, LayoutSize size, String posId, AdListener listener) {
        this(context, size, posId, listener, null);
    }

    public DeviceIdSource(Context context, LayoutSize size, String posId, AdListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setConfig(ReportConfig config) {
        this.config = config;
    }

    public void setLoadType(int count) {
        // onNoAD runs at once on the calling thread, before setLoadType returns, whereas the GDT
        // SDK reports a load's result later, after its network request.
        listener.onNoAD(new VideoError(NO_AD, "no ad for " + posId));
    }

    public interface AdListener {
        void onRenderSuccess(VideoPlayer player);

        void onRenderFail(VideoPlayer player);

        void onADLeftApplication(VideoPlayer player);

        void onADLoaded(List<VideoPlayer> list);

        void onNoAD(VideoError error);

        void onADExposure(VideoPlayer player);

        void onADClicked(VideoPlayer player);

        void onADClosed(VideoPlayer player);
    }
}
