/*
 * Forwards each content change notification to the owner's sendRequest, passing the stored URI
 * type code and suffix.
 */
package app.provider;

import android.database.ContentObserver;
import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class UriObserver extends ContentObserver {

    public StatsReporter owner;
    public int uriType;
    public String suffix;

    public UriObserver(StatsReporter owner, int uriType, String suffix) {
        // A null handler means onChange is delivered directly on the notifying thread rather than
        // posted to a looper.
        super(null);
        this.owner = owner;
        this.uriType = uriType;
        this.suffix = suffix;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Without an owner the change is only logged as an error.
        if (owner != null) owner.sendRequest(uriType, suffix);
        else Log.e(StringDecoder.decodeString(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 17));
    }
}
