/*
 * Receives a list request's outcome: the ads, or a failure code and message.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdItem;

import java.util.List;

public interface AdListListener {
    void onSuccess(List<AdItem> ads);

    void onFail(int code, String msg);
}
