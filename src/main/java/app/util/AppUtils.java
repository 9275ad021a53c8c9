/*
 * Reads integer settings from a splash configuration and turns them into on/off flags, and also
 * offers helpers for sleeping and for ending the app. The configuration is taken from SdkManager
 * when it has one in memory, or else parsed from an XML file in the app's files directory. Lookups
 * go through readIntConfig, which falls back to readXmlValue and XmlFieldParser.fromXml.
 * isConfigEnabled treats any value other than 0 as enabled. killAppProcesses removes tasks, kills
 * other processes and then ends the calling process.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;
import app.settings.XmlFieldParser;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AppUtils {

    /**
     * Checks one fixed key through isConfigEnabled and logs the result. A missing key reads as -1,
     * so this returns true.
     */
    public static boolean isFlagOneSet() {

        String key = StringDecoder2.decode(new byte[]{}, 111);
        boolean flag = AppUtils.isConfigEnabled(key);
        String logTag = StringDecoder2.decode(new byte[]{}, 248);
        Logger.debugWithStack(logTag, StringDecoder.decodeString(new byte[]{}, 155) + flag);
        return flag;
    }

    /**
     * Parses the file afresh on every call and returns the text of the first element with the
     * given tag anywhere under the root. It returns null when the file is absent or cannot be
     * parsed, or when no such element exists, because every exception is swallowed.
     */
    public static String readXmlValue(final String tag) {
        String filePath = SdkManager.shared().getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 50);

        File configFile = new File(filePath);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();

            InputStream input = new FileInputStream(configFile);

            Document doc = builder.parse(input);

            Element root = doc.getDocumentElement();

            // item(0) gives null when no element matches, and the null check below covers that
            // case.
            Element element = (Element) root.getElementsByTagName(tag).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Follows the same pattern as isFlagOneSet, but with a different key.
     */
    public static boolean isFlagTwoSet() {
        String key = StringDecoder.decodeString(new byte[]{}, 211);
        boolean flag = AppUtils.isConfigEnabled(key);
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 112) + flag);
        return flag;
    }

    /**
     * An interrupt ends the sleep early, and the exception is printed but not rethrown.
     */
    public static void sleepQuietly(final int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the value is missing or not a number.
     */
    public static int readIntConfig(final String key) {

        // The in-memory config is preferred, and the file is read only when it is null. The parsed
        // result is not stored back, so each such call reads the file again.
        XmlFieldParser fieldParser = SdkManager.shared().getSplashConfig();
        if (fieldParser == null) {
            final String fileContent = AppUtils.readXmlValue(StringDecoder2.decode(new byte[]{}, 38));
            if (fileContent != null && fileContent.length() > 0) {
                fieldParser = XmlFieldParser.fromXml(fileContent);
            }
        }
        if (null != fieldParser) {
            String value = fieldParser.getString(key, "");
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 129) + key + StringDecoder.decodeString(new byte[]{}, 78) + value);
            // For example, an empty or absent value gives -1, "5" gives 5, and "abc" fails
            // parseInt and gives -1.
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Because -1 stands for a missing value, a key that is absent or not a number counts as
     * enabled. Only an explicit 0 returns false.
     */
    public static boolean isConfigEnabled(final String key) {
        int i = AppUtils.readIntConfig(key);
        return i != 0;
    }

    /**
     * The steps run in order: app tasks are removed first, then every other listed process is
     * killed, then the activity is finished. After that the own process is killed, with
     * System.exit as the final step.
     */
    public static void killAppProcesses(final Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 30));
        // getAppTasks needs API level 21, so this step is skipped on older devices.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 203), StringDecoder.decodeString(new byte[]{}, 195) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }

        List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : procInfo) {
            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 207) + info.processName);
            // Skipping its own pid keeps this process alive until the activity finish below has
            // been requested.
            if (info.pid != Process.myPid()) {
                Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decodeString(new byte[]{}, 128) + info.processName);
                Process.killProcess(info.pid);
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
