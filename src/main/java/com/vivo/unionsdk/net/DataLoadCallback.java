/*
 * Leaves onDataLoadSucceeded empty, so subclasses supply only onDataLoaded and onDataLoadFailed.
 */
package com.vivo.unionsdk.net;

import java.io.InputStream;

/** A listener that takes the answer's stream itself instead of parsed data. */
public abstract class DataLoadCallback implements DataLoadListener {
    public abstract void onDataLoaded(InputStream stream);

    @Override
    public void onDataLoadSucceeded(DataResponse response) {
    }
}
