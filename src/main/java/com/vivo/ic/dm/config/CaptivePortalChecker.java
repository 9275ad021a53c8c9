/*
 * Decides whether the current network gives a positive probe verdict by sending an HTTP request to
 * a probe URL and classifying the reply, and caches that verdict per network identity. Two lazily
 * created instances, of check type 1 and 2, each keep their own state machine. startAsyncCheck
 * moves state from idle to running, runs checkOnNetwork (handed to HandlerManager when called on
 * the main looper), then stores 3 for a true verdict or 2 otherwise, records the network
 * identifier and wakes waiters on lock. isPortalAccessible reuses a cached state-2 result on an
 * unchanged network; otherwise it starts a check and waits up to five seconds. performProbe
 * follows redirects and retries timeouts within shared round limits.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.assets.loader.Logger;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.HandlerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class CaptivePortalChecker {
    /**
     * Created on first use by getPrimaryInstance with check type 1, which requires an active
     * connected Wi-Fi network before probing.
     */
    private static CaptivePortalChecker primaryInstance;
    /**
     * Created on first use by getSecondaryInstance with check type 2, which probes without
     * checking the active network type.
     */
    private static CaptivePortalChecker secondaryInstance;
    /**
     * Passed to ConnectionFactory and used by checkOnNetwork to choose between the Wi-Fi-only path
     * and the unconditional probe.
     */
    private int checkType;

    public static final String LOG_TAG = StringDecoder.decrypt(new byte[]{}, 128);

    public static final int MAX_REDIRECTS = 7;
    private static final int TIMEOUT_MS = 6000;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    /**
     * Success is 3 and failure is 2, the reverse of their declaration order; the worker thread and
     * isPortalAccessible compare against these literal values.
     */
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAILED = 2;
    /**
     * Same value as STATE_IDLE, so writing it through setState lets checkIfNeeded start a new
     * check again.
     */
    public static final int STATE_RESET = 0;
    private static final int MAX_RETRIES = 3;
    private static final int MAX_PROBE_ATTEMPTS = 6;
    private static final String HOST_KEY = StringDecoder.decrypt(new byte[]{}, 124);
    private static final String PROBE_PATH = StringDecoder.decrypt(new byte[]{}, 218);
    public String probeUrl = null;
    private static final String[] PORTAL_PATTERNS = {};
    /**
     * Volatile because checkIfNeeded, startAsyncCheck and the final read in isPortalAccessible
     * read it outside the lock while the worker thread writes it.
     */
    private volatile int state = STATE_IDLE;
    /**
     * Monitor shared by the worker, which calls notifyAll after storing the verdict, and
     * isPortalAccessible, which waits on it.
     */
    private final Object lock = new Object();
    /**
     * Network identifier recorded when the last check finished: the Wi-Fi SSID, or the SIM
     * operator digits when there is no SSID.
     */
    private String lastSsid = null;

    /** Thrown after a redirect target was stored, so the next probe round follows it. */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    /**
     * Mutable state of one probe run: the URL to request next, the starting URL that relative
     * redirect targets are resolved against, and how many redirects have been followed so far.
     */
    public static class ProbeRequest {
        public int redirectCount;
        public String currentUrl;
        public String originalUrl;

        private ProbeRequest() {
        }
    }

    /**
     * When the system property read here differs from the compared value, probeUrl gets a fixed
     * value; otherwise it stays null and checkOnNetwork loads it from ConfigStore on the first
     * probe.
     */
    private CaptivePortalChecker(int type) {
        this.checkType = type;
        String serverTestType = getSystemProperty(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 247));
        if (!serverTestType.equals(StringDecoder2.decode(new byte[]{}, 19))) {
            probeUrl = StringDecoder.decrypt(new byte[]{}, 21);
        }
    }

    /**
     * Starts a check only from the idle state. The worker always leaves state at 2 or 3, so this
     * runs at most once per instance unless setState resets it to 0.
     */
    public void checkIfNeeded(Context ctx) {
        if (state == STATE_IDLE) {
            startAsyncCheck(ctx);
        }
    }

    /**
     * Returns true only when the stored state is 3. The cached result is used without probing only
     * when the network identifier matches lastSsid and the state is 2. Any other case triggers a
     * fresh check.
     */
    public boolean isPortalAccessible(Context ctx) {
        boolean needCompleteFailed = false;
        // Nothing is probed before DownloadManager is initialised, and the answer is false.
        if (!DownloadManager.getInstance().isInit()) {
            return needCompleteFailed;
        }
        String curSsid = getNetworkIdentifier(ctx);
        // A null lastSsid never matches. If no identifier could be resolved, every call probes
        // again.
        if (lastSsid == null || !lastSsid.equals(curSsid) || state != STATE_FAILED) {
            startAsyncCheck(ctx);
            // When startAsyncCheck ran the probe inline, the state is already 2 or 3 here and no
            // wait happens. When the probe was posted, this waits up to five seconds for
            // notifyAll.
            synchronized (this.lock) {
                if (!(this.state == STATE_FAILED || this.state == 3)) {
                    try {
                        // A timed-out wait leaves state at 1, so the method returns false while
                        // the probe is still running.
                        this.lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.state == 3 ? true : needCompleteFailed;
    }

    /**
     * Double-checked locking on the class object, so concurrent first calls build only one
     * instance.
     */
    public static CaptivePortalChecker getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (CaptivePortalChecker.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new CaptivePortalChecker(2);
                }
            }
        }
        return secondaryInstance;
    }

    public static CaptivePortalChecker getPrimaryInstance() {
        if (primaryInstance == null) {
            synchronized (CaptivePortalChecker.class) {
                if (primaryInstance == null) {
                    primaryInstance = new CaptivePortalChecker(1);
                }
            }
        }
        return primaryInstance;
    }

    /**
     * Prefers the Wi-Fi SSID. An empty or null SSID, such as on a cellular connection, falls back
     * to the SIM operator code.
     */
    private String getNetworkIdentifier(Context ctx) {
        String result = getWifiSsid(ctx);
        return TextUtils.isEmpty(result) ? getSimOperatorCode(ctx) : result;
    }

    /**
     * Returns null for a null context or an unexpected failure, and "0" when the service is
     * missing or the operator string is shorter than five characters. Otherwise it collects digits
     * from the first six characters.
     */
    private String getSimOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decrypt(new byte[]{105, 79, 67, 80, 52, 89, 81, 61, 10}, 248));
            if (manager == null) {
                return String.valueOf(0);
            }
            String operatorCode = manager.getSimOperator();
            if (operatorCode == null || operatorCode.length() < 5) {
                return String.valueOf(0);
            }
            StringBuilder codeBuilder = new StringBuilder();
            try {
                // Caps the scan at six characters. For a seven-character string such as 46001X9,
                // only 46001X is examined.
                int length = operatorCode.length() <= 6 ? operatorCode.length() : 6;
                for (int index = 0; index < length; index++) {
                    char ch = operatorCode.charAt(index);
                    // Leading non-digits are skipped. The first non-digit after a digit ends the
                    // scan, so A46001 and 46001X both produce 46001.
                    if (!Character.isDigit(ch)) {
                        if (codeBuilder.length() > 0) {
                            break;
                        }
                    } else {
                        codeBuilder.append(ch);
                    }
                }
                return codeBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null unless the active network is of type 1 (ConnectivityManager.TYPE_WIFI) and the
     * Wi-Fi service reports connection info. Any exception also yields null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 44));
            if (connManager == null) {
                return null;
            }
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo == null || 1 != networkInfo.getType()) {
                return null;
            }
            // The Wi-Fi service is requested from the application context, not the caller's
            // context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decrypt(new byte[]{}, 63));
            if (wifiManager == null) {
                return null;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Callers must have initialised DownloadManager first; otherwise the call does nothing and
     * state stays unchanged.
     */
    public void startAsyncCheck(final Context context) {
        if (DownloadManager.getInstance().isInit()) {
            // A check that is already running is not duplicated. Waiters in isPortalAccessible are
            // woken by that check's notifyAll.
            if (this.state == STATE_RUNNING) {
                Logger.i(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 253) + this.checkType);
                return;
            }
            // The state is set to running before the task is posted or run, so a second call made
            // meanwhile returns at the check above.
            this.state = STATE_RUNNING;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    boolean result = CaptivePortalChecker.checkPortal(CaptivePortalChecker.this, context, CaptivePortalChecker.this.checkType);
                    synchronized (CaptivePortalChecker.this.lock) {
                        // The state, lastSsid and notifyAll are all handled under the lock, so a
                        // waiter that wakes sees the verdict and the identifier together.
                        CaptivePortalChecker.this.state = result ? 3 : 2;
                        // The identifier is read after the probe, so it reflects the network in
                        // use when the check finished.
                        CaptivePortalChecker.this.lastSsid = CaptivePortalChecker.this.getNetworkIdentifier(context);
                        Logger.i(StringDecoder.decrypt(new byte[]{}, 80), StringDecoder.decrypt(new byte[]{}, 12) + CaptivePortalChecker.this.lastSsid + StringDecoder2.decode(new byte[]{}, 107) + CaptivePortalChecker.this.state);
                        CaptivePortalChecker.this.lock.notifyAll();
                    }
                }
            };
            // never block the main thread with the network probe
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // The task is handed to HandlerManager.post2 with this decoded label. The method
                // then returns before the probe finishes.
                String decode = StringDecoder.decrypt(new byte[]{}, 77);
                HandlerManager.getInstance().post2(task, decode);
                return;
            }
            // Off the main looper, the probe runs on the caller's thread, which blocks for the
            // whole probe.
            task.run();
        }
    }

    /**
     * Returns false without any request when no probe URL can be built. For type 1, it also
     * returns false unless the active network is a connected Wi-Fi network.
     */
    private boolean checkOnNetwork(Context context, int checkType) {
        if (this.probeUrl == null) {
            String decode = ConfigStore.getInstance().getValue(StringDecoder.decrypt(new byte[]{}, 6), null);
            // A missing config value is cached as an empty string. Later calls skip ConfigStore
            // and keep returning false for this instance.
            if (decode == null) {
                this.probeUrl = "";
            } else {
                // The config value is wrapped between a fixed prefix and suffix to form the full
                // probe URL.
                this.probeUrl = StringDecoder.decrypt(new byte[]{}, 205)
                        + decode
                        + StringDecoder2.decode(new byte[]{}, 189);
            }
        }
        if (TextUtils.isEmpty(this.probeUrl)) {
            return false;
        }
        if (checkType == 2) {
            return performProbe(checkType);
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decrypt(new byte[]{}, 81));
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Type 0 is ConnectivityManager.TYPE_MOBILE, so a cellular connection is rejected before
        // the connected-state test.
        if (info != null && info.getType() == 0) {
            return false;
        }
        if (info == null || info.getState() != NetworkInfo.State.CONNECTED || info.getType() != 1) {
            return false;
        }
        return performProbe(checkType);
    }

    /**
     * Each round requests currentUrl once. Redirects and timeouts share attemptCount, which is
     * capped at ten rounds. Two redirects followed by one timeout reach three and end the probe
     * with false.
     */
    private boolean performProbe(int checkType) {
        ProbeRequest request = new ProbeRequest();
        request.originalUrl = this.probeUrl;
        request.currentUrl = request.originalUrl;
        boolean portalResult = false;
        HttpURLConnection conn = null;
        boolean done = false;
        int attemptCount = 0;
        boolean probeResult = false;
        while (true) {
            // The verdict is copied to portalResult only on this path. An exception that leaves
            // through the break below keeps it false.
            if (done || attemptCount >= 10) {
                portalResult = probeResult;
                break;
            }
            try {
                try {
                    conn = openConnection(request.currentUrl, checkType);
                    // A null connection from ConnectionFactory ends the probe at once with false.
                    // Nothing is logged for this case.
                    if (conn == null) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        return false;
                    }
                    probeResult = readProbeResponse(request, conn);
                } catch (RedirectException e) {
                    // the next round requests the stored redirect target
                    Logger.i(StringDecoder.decrypt(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 174) + attemptCount);
                    // handleRedirect has already stored the new target in currentUrl, so
                    // continuing requests it on the next round.
                    attemptCount++;
                    if (conn != null) {
                        conn.disconnect();
                    }
                    continue;
                } catch (SocketTimeoutException e) {
                    Logger.i(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 56) + attemptCount);
                    // The same URL is retried until three counted rounds have passed. The third
                    // timeout ends the probe with false.
                    if (++attemptCount >= MAX_RETRIES) {
                        done = true;
                        probeResult = false;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    continue;
                } catch (Throwable t) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw t;
                }
                // A response was read and classified, so the loop stops and the next pass returns
                // probeResult.
                conn.disconnect();
                done = true;
            } catch (Exception e) {
                Logger.i(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 205) + e);
                e.printStackTrace();
                break;
            }
        }
        String message = StringDecoder.decrypt(new byte[]{}, 148)
                + portalResult
                + StringDecoder2.decode(new byte[]{}, 78)
                + this.checkType;
        Logger.i(StringDecoder2.decode(new byte[]{}, 62), message);
        return portalResult;
    }

    /**
     * Builds the connection through ConnectionFactory for the given check type. It sets six-second
     * connect and read timeouts and two request headers, and returns null if the factory gives
     * none.
     */
    private HttpURLConnection openConnection(String url, int checkType) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) ConnectionFactory.getInstance().openConnection(new URL(url), null, checkType);
        if (connection == null) {
            return null;
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decrypt(new byte[]{}, 14));
        connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decrypt(new byte[]{}, 63));
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Returns true when a 200 or 204 body matches a PORTAL_PATTERNS entry, or when the TLS peer
     * cannot be verified. Other status codes and I/O errors give false. Codes 301, 302, 303 and
     * 307 may instead leave through RedirectException.
     */
    private boolean readProbeResponse(ProbeRequest request, HttpURLConnection connection) throws RedirectException {
        InputStream inputStream = null;
        BufferedReader reader = null;
        boolean portalResult = false;
        String tag;
        try {
            int responseCode = connection.getResponseCode();
            tag = StringDecoder.decrypt(new byte[]{}, 236);
            Logger.d(tag, StringDecoder.decrypt(new byte[]{}, 38) + responseCode);
            if (responseCode == 204 || responseCode == 200) {
                inputStream = connection.getInputStream();
                // Lines are appended without separators, so patterns are matched against the body
                // as one string with no line breaks.
                reader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder2.decode(new byte[]{}, 213)));
                StringBuilder responseBuilder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    responseBuilder.append(line);
                }
                String response = responseBuilder.toString();
                tag = StringDecoder.decrypt(new byte[]{}, 208);
                Logger.d(tag, StringDecoder2.decode(new byte[]{}, 220) + response);
                if (!TextUtils.isEmpty(response)) {
                    for (String pattern : PORTAL_PATTERNS) {
                        // Flag value 2 is Pattern.CASE_INSENSITIVE. The first matching pattern
                        // decides the result and stops the loop.
                        Matcher matcher = Pattern.compile(pattern, 2).matcher(response);
                        if (matcher.find()) {
                            tag = StringDecoder2.decode(new byte[]{}, 8);
                            Logger.d(tag,
                                    StringDecoder2.decode(new byte[]{}, 25)
                                            + matcher.group());
                            portalResult = true;
                            break;
                        }
                    }
                } else {
                    portalResult = false;
                }
            } else if (responseCode == 301
                    || responseCode == 302
                    || responseCode == 303
                    || responseCode == 307) {
                // When a target is stored, RedirectException passes through the Throwable handler
                // below, which closes any streams and rethrows it to performProbe.
                handleRedirect(request, connection, responseCode);
            } else {
                portalResult = false;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader == null) {
                return portalResult;
            }
            try {
                reader.close();
                return portalResult;
            } catch (Exception e) {
                e.printStackTrace();
                return portalResult;
            }
        } catch (SSLPeerUnverifiedException e) {
            portalResult = true;
            tag = StringDecoder.decrypt(new byte[]{}, 118);
            Logger.i(tag, StringDecoder.decrypt(new byte[]{}, 94) + e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            if (reader == null) {
                return portalResult;
            }
            try {
                reader.close();
                return portalResult;
            } catch (Exception closeException) {
                closeException.printStackTrace();
                return portalResult;
            }
        } catch (IOException e) {
            portalResult = false;
            tag = StringDecoder2.decode(new byte[]{}, 93);
            Logger.i(tag, StringDecoder.decrypt(new byte[]{}, 87)
                    + e);
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            if (reader == null) {
                return portalResult;
            }
            try {
                reader.close();
                return portalResult;
            } catch (Exception closeException) {
                closeException.printStackTrace();
                return portalResult;
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeException) {
                    closeException.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Follows a redirect only while fewer than seven have been taken and a non-empty Location
     * header is present. Otherwise it returns normally, and readProbeResponse reports false.
     */
    private void handleRedirect(ProbeRequest request, HttpURLConnection connection, int responseCode) throws RedirectException {
        String tag = StringDecoder2.decode(new byte[]{}, 122);
        String message = StringDecoder2.decode(new byte[]{}, 55) + responseCode;
        Logger.i(tag, message);
        if (request.redirectCount < MAX_REDIRECTS) {
            String location = connection.getHeaderField(StringDecoder.decrypt(new byte[]{}, 237));
            if (!TextUtils.isEmpty(location)) {
                tag = StringDecoder.decrypt(new byte[]{}, 98);
                message = StringDecoder2.decode(new byte[]{}, 198) + location;
                Logger.d(tag, message);
                try {
                    // Relative targets are resolved against originalUrl, not currentUrl, so a
                    // relative path keeps the starting host even after an absolute redirect to
                    // another host.
                    location = new URI(request.originalUrl).resolve(new URI(location)).toString();
                } catch (URISyntaxException e) {
                    tag = StringDecoder2.decode(new byte[]{}, 55);
                    message = StringDecoder.decrypt(new byte[]{}, 117)
                            + location
                            + StringDecoder.decrypt(new byte[]{}, 53)
                            + request.originalUrl;
                    Logger.d(tag, message);
                    // An unparseable target is not followed. The method returns quietly and the
                    // probe ends with false.
                    return;
                }
                request.redirectCount++;
                request.currentUrl = location;
                throw new RedirectException();
            }
        }
    }

    /**
     * Static entry point used by the worker Runnable to call the private instance method.
     */
    public static boolean checkPortal(CaptivePortalChecker instance, Context context, int checkType) {
        return instance.checkOnNetwork(context, checkType);
    }

    /**
     * Reads a system property by reflectively calling a static method that takes one String. A
     * null or empty value, or any failure, yields defaultValue.
     */
    private static String getSystemProperty(String property, String defaultValue) {
        try {
            String value = (String) Class.forName(StringDecoder.decrypt(new byte[]{}, 235))
                    .getMethod(StringDecoder2.decode(new byte[]{}, 111), new Class[]{String.class}).invoke(null, new Object[]{property});
            if (value == null || value.length() == 0) {
                value = defaultValue;
            }
            return value;
        } catch (Throwable t) {
            t.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * The static accessors below expose private fields to outside callers. Only the worker
     * Runnable writes state and lastSsid under lock; setState and setLastSsid write without it.
     */
    public static int getCheckType(CaptivePortalChecker instance) {
        return instance.checkType;
    }

    public static Object getLock(CaptivePortalChecker instance) {
        return instance.lock;
    }

    /**
     * Returns the value just written, so a call can be used inside an assignment expression.
     */
    public static int setState(CaptivePortalChecker instance, int state) {
        instance.state = state;
        return state;
    }

    public static int getState(CaptivePortalChecker instance) {
        return instance.state;
    }

    public static String getLastSsid(CaptivePortalChecker instance) {
        return instance.lastSsid;
    }

    public static String resolveNetworkIdentifier(CaptivePortalChecker instance, Context context) {
        return instance.getNetworkIdentifier(context);
    }

    public static String setLastSsid(CaptivePortalChecker instance, String ssid) {
        instance.lastSsid = ssid;
        return ssid;
    }
}
