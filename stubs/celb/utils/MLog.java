// Stand-in for the log helper of another app's ad framework (celb.*), which ads.AdController was written against;
// no registry serves it. It writes to the Android log.
package celb.utils;

import android.util.Log;

public class MLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
