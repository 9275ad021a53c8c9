/*
 * Receives a load's outcome: success with no data, or an AdError.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

public interface LoadListener {
    void onSuccess();

    void onFailed(AdError error);
}
