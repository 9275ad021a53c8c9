/*
 * Contract for a closable ad view: showing, clicks, closing and a close listener.
 */
package ad.banner.view;

import ads.nativead.AdHost;

public interface AdViewCallback {
    void close();

    void show(final AdHost adInfo);

    void onClick();

    void setListener(CloseListener listener);
}
