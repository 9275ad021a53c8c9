/*
 * Checks whether a URL is reachable by opening a connection and reading only its response status;
 * 200 to 399 counts as success. HttpDNS is used only when the flag, agent mode 1 and a vivo phone
 * all apply. The host is then resolved through HttpDnsSDKService and the first IP replaces it in
 * the URL, while the original host goes into a header and the TLS setup. If resolution gives
 * nothing, a plain connection is used and the failure is reported on the network thread with the
 * four report fields. Any exception yields false.
 */
package com.vivo.mobilead.request;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AgentManager;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class UrlChecker extends HttpBase {

    private String reportUrl;
    private String reportTag;
    private String reportParam;
    private String reportValue;
    /**
     * Only a request: it takes effect only together with HttpDNS mode 1 and a vivo phone.
     */
    private boolean useHttpDns = false;

    public UrlChecker(boolean useHttpDns, String reportUrl, String reportTag, String reportParam, String reportValue) {
        this.useHttpDns = useHttpDns;
        this.reportUrl = reportUrl;
        this.reportTag = reportTag;
        this.reportParam = reportParam;
        this.reportValue = reportValue;
    }

    /**
     * 检查链接地址
     */
    public boolean checkUrl(String strUrl) {

        // When a context exists and NetworkUtil reports requests blocked, the method returns false
        // without any network I/O. A null context skips this check.
        if (AdManager2.getInstance().getContext() != null && NetworkUtil.isRequestBlocked(AdManager2.getInstance().getContext())) {
            return false;
        }

        HttpURLConnection conn = null;
        // Set only when the status is in range, so every exception path returns false.
        boolean success = false;
        try {
            URL url = new URL(strUrl);
            if (useHttpDns && AgentManager.getInstance().getHttpDnsMode() == 1 && com.vivo.ic.SystemUtils.isVivoPhone()) {
                String host = url.getHost();
                String token = StringDecoder2.decode(new byte[]{}, 16);
                String[] ips = HttpDnsSDKService.getIpsByHostSync(token, host);
                // A null or empty IP list falls through to the plain connection below.
                if (ips != null && ips.length > 0) {
                    // The first match of the host text in the URL is replaced by ips[0], so the
                    // connection goes to that IP.
                    strUrl = strUrl.replaceFirst(host, ips[0]);
                    url = new URL(strUrl);
                    // The original host is passed on so openConnection can set up SNI and
                    // certificate checks for it.
                    conn = openConnection(url, true, host);
                    String hostKey = StringDecoder2.decode(new byte[]{}, 62);
                    conn.setRequestProperty(hostKey, host);
                } else {
                    conn = openConnection(url);
                    // The failure report runs asynchronously; the check continues without waiting
                    // for it.
                    ThreadUtils2.runOnNetwork(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtil.reportHttpDnsFailure(reportUrl, reportTag, reportParam, reportValue);
                        }
                    });
                }
            } else {
                conn = openConnection(url);
            }
            // Connect and read each time out after 10 seconds. A timeout raises an IOException,
            // which is caught and yields false.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            String method = StringDecoder2.decode(new byte[]{}, 38);
            conn.setRequestMethod(method);

            method = StringDecoder2.decode(new byte[]{}, 231);
            String userAgent = SdkConfig.getInstance().getUserAgent();
            conn.setRequestProperty(method, userAgent);

            // Fetching the status sends the request; the response body is never read.
            int httpCode = conn.getResponseCode();

            method = StringDecoder.decode(new byte[]{}, 37);
            Logger.debug(method, StringDecoder.decode(new byte[]{}, 54) + httpCode);
            // 4xx and 5xx statuses leave success false; any 3xx status returned here counts as
            // reachable.
            if (httpCode >= 200 && httpCode <= 399) {
                success = true;
            }
        } catch (EOFException eofe) {
            // EOFException must be caught before IOException because it is a subclass; the reverse
            // order would not compile.
            Logger.error(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 36), eofe);
        } catch (IOException exception) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 67), exception);
        } catch (Exception exception) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 19), exception);
        } finally {
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                // conn is null when URL parsing or opening failed, so disconnect runs only for an
                // opened connection.
                if (null != conn) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                String msg = StringDecoder.decode(new byte[]{}, 81) + e;
                Logger.error(StringDecoder.decode(new byte[]{}, 63), msg);
            }

        }
        return success;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnection(url, false, "");
    }

    /**
     * Only HTTPS connections are changed. With HttpDNS they get an SNI socket factory and a
     * verifier bound to host; otherwise HttpUtils.applySslContext configures them. Plain HTTP
     * connections are returned as opened.
     */
    private HttpURLConnection openConnection(URL url, boolean useHttpDns, final String host) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            if (useHttpDns) {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlConnection;
                httpsUrlConnection.setSSLSocketFactory(new TlsSniSocketFactory(httpsUrlConnection));
                // Verify the certificate against the original host, not the resolved IP
                httpsUrlConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv =
                                HttpsURLConnection.getDefaultHostnameVerifier();
                        // The hostname argument, which is the IP here, is ignored; the default
                        // verifier checks the session against the captured host instead.
                        return hv.verify(host, session);
                    }
                });
            }else {
                HttpUtils.applySslContext((HttpsURLConnection) urlConnection);
            }
        }
        return urlConnection;
    }
}
