package com.vivo.mobilead.callback;

import com.vivo.mobilead.util.AdErrorBuilder;

/** Gets the outcome of an ad load. */
public interface ResultCallback {
    void onResult(AdErrorBuilder result);
}
