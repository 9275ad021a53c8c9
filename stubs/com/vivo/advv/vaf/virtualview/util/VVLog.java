// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): its log.
package com.vivo.advv.vaf.virtualview.util;

import app.assets.loader.Logger;

public class VVLog {
    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
