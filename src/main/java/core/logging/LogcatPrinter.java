/*
 * Writes log lines to Android logcat. A line is dropped unless all-logging is on, the tag is
 * whitelisted, or logcat reports the tag or the global tag as loggable at that priority. When the
 * global tag is loggable, the message is prefixed with caller details taken from the stack.
 */
package core.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import java.util.HashMap;
import java.util.List;

public class LogcatPrinter implements LogPrinter {
    /**
     * Static, so every printer shares it; only the keys are checked, and the values are always
     * empty strings.
     */
    public static HashMap<String, String> tagWhitelist = new HashMap<>();
    /**
     * True by default, which lets every line through the filter in println.
     */
    public boolean logAll = true;
    public String tagPrefix = StringDecoder2.decode(new byte[]{}, 225);
    public String globalTag = StringDecoder2.decode(new byte[]{}, 153);

    public static void addTagWhitelist(List<String> tags) {
        if(tags != null && tags.size() > 0) {
            for(int i = 0; i < tags.size(); ++i) {
                tagWhitelist.put(tags.get(i), "");
            }

        }
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        // A null or empty tag logs nothing at all.
        if(!TextUtils.isEmpty(tag)) {
            // Older platforms reject tags longer than 23 bytes
            if(Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
                tag = StringDecoder.decodeString(new byte[]{}, 159);
            }

            boolean globalLoggable = Log.isLoggable(this.globalTag, priority);
            boolean tagLoggable = Log.isLoggable(tag, priority);
            // A line is dropped only when all four allowances fail at once.
            if(tagWhitelist != null && !tagWhitelist.containsKey(tag) && !this.logAll && !globalLoggable && !tagLoggable) {
                return;
            }

            if(globalLoggable) {
                // Prefix the message with the caller's class, method and line
                StackTraceElement element = Thread.currentThread().getStackTrace()[5];
                String className = element.getClassName();
                String methodName = element.getMethodName();
                int lineNumber = element.getLineNumber();
                msg = className.substring(className.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 188)) + 1) + StringDecoder.decodeString(new byte[]{}, 181) + methodName + StringDecoder.decodeString(new byte[]{}, 118) + lineNumber + StringDecoder.decodeString(new byte[]{}, 43) + msg;
            }

            // Priorities 2 to 6 match android.util.Log VERBOSE through ERROR; any other value logs
            // at info and drops the throwable.
            switch(priority) {
                case 2:
                    Log.v(this.tagPrefix + tag, msg, tr);
                    break;
                case 3:
                    Log.d(this.tagPrefix + tag, msg, tr);
                    break;
                case 4:
                    Log.i(this.tagPrefix + tag, msg, tr);
                    break;
                case 5:
                    Log.w(this.tagPrefix + tag, msg, tr);
                    break;
                case 6:
                    Log.e(this.tagPrefix + tag, msg, tr);
                    break;
                default:
                    Log.i(this.tagPrefix + tag, msg);
            }

        }
    }

    public void setLogAll(boolean enabled) {
        this.logAll = enabled;
    }


}
