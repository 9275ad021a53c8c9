/*
 * Receives one ad fetch's outcome: the model, or a failure code and message.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdModel;

public interface FetchListener {
    void onSuccess(AdModel adModel);

    void onFailed(int code, String msg);
}
