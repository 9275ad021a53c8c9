// Stand-in for the log helper of another app's ad framework (celb.*), which ads.AdController was written against;
// no registry serves it. It is the app's one static logger (app.assets.loader.Logger), which writes to the Android log.
package celb.utils;

import app.assets.loader.Logger;

public class MLog extends Logger {
}
