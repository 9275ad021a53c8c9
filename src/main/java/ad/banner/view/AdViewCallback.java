package ad.banner.view;

import app.sdk.ad.core.AdInfo;

public interface AdViewCallback {
    void close();

    void show(final AdInfo adInfo);

    void onClick();

    void setListener(CloseListener listener);
}
