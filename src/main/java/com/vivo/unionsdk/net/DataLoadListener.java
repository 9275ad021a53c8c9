/*
 * Receives either the parsed response or an error for one request.
 */
package com.vivo.unionsdk.net;

public interface DataLoadListener {
    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(DataLoadError error);
}
