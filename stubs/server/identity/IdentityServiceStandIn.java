// Stand-in for the device vendor's identity service (a system app's bound service) that
// app.client.identity.IdentityClient binds and queries: it answers a query (transaction 1: interface
// token, package, certificate hash, key) with an id it keeps per package and key.
package server.identity;

import android.os.Binder;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IdentityServiceStandIn extends Binder {
    private final Map<String, String> ids = new HashMap<>();
    private final String descriptor;

    /** A service whose interface has this descriptor. */
    public IdentityServiceStandIn(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        data.enforceInterface(descriptor);
        String packageName = data.readString();
        data.readString(); // the caller's certificate hash
        String key = data.readString();
        String id;
        synchronized (ids) {
            id = ids.get(packageName + "/" + key);
            if (id == null) {
                id = UUID.randomUUID().toString();
                ids.put(packageName + "/" + key, id);
            }
        }
        reply.writeNoException();
        reply.writeString(id);
        return true;
    }
}
