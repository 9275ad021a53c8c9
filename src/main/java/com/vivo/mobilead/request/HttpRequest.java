/*
 * Runs one ad network request described by a BaseRequest and hands the parsed result back to it.
 * execute checks that requests are allowed and the request isn't cancelled, builds a form-encoded
 * body for type 2 requests, opens a connection (optionally to an HTTP DNS resolved IP), sends, and
 * on HTTP 200 lets the handler parse and deliver a NetResponse. Failures, non-200 codes and
 * network errors all end as an AdException after streams are closed and the connection is
 * disconnected. requestWithRetry repeats execute up to a given count, and the static getters feed
 * the asynchronous DNS failure report.
 */
package com.vivo.mobilead.request;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AgentManager;
import com.vivo.mobilead.util.AdReportUtil;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 包装httpurlconnection，方便读取方法等，用NetResponse 对象包装response
 */
public class HttpRequest extends HttpBase {
    /**
     * Supplies everything about the request: the target URL (getName), the type, POST params, the
     * body charset name (getMethod), cancel state, and the parseResponse/deliver callbacks.
     */
    private BaseRequest handler;
    /**
     * Only when true may execute try the HTTP DNS path; the single-argument constructor leaves it
     * false.
     */
    private boolean useDns = false;
    /**
     * Used only in the HTTP DNS failure report together with tag, slotId and extra; the URL
     * actually requested comes from handler.getName().
     */
    private String url;
    private String slotId;
    private String tag;
    private String extra;

    /**
     * With this constructor the DNS path never runs and the report fields stay null.
     */
    public HttpRequest(BaseRequest baseRequest) {
        this.handler = baseRequest;
    }

    public HttpRequest(BaseRequest baseRequest, boolean useDns, String url, String tag, String slotId, String extra){
        this.handler = baseRequest;
        this.useDns = useDns;
        this.url = url;
        this.tag = tag;
        this.slotId = slotId;
        this.extra = extra;
    }

    /**
     * Returns whatever handler.parseResponse produced on HTTP 200 (possibly null) and throws
     * AdException for a blocked network, a cancelled request, a non-200 status or a caught error.
     */
    public Object execute() throws AdException {
        // The block check is skipped entirely when AdManager2 has no context yet.
        if (AdManager2.getInstance().getContext() != null && NetworkUtil.isRequestBlocked(AdManager2.getInstance().getContext())) {
            throw new AdException(40216, StringDecoder2.decode(new byte[]{}, 208));
        }
        String urlStr = this.handler.getName();
        // A request that is cancelled but already finished is still executed; only cancelled and
        // unfinished requests abort here.
        if (this.handler.isCanceled() && !this.handler.isFinished()) {
            String abortedMsg = StringDecoder2.decode(new byte[]{}, 252);
            throw new AdException(402127, abortedMsg);
        } else {
            String execMsg = StringDecoder.decode(new byte[]{}, 129)
                    + urlStr +
                    StringDecoder.decode(new byte[]{}, 159);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 115), execMsg);
            int netMethod = this.handler.getType();
            Uri.Builder builder = new Uri.Builder();
            Map postParamMap;
            // Only type 2 gets a body; its params become query pairs on an empty Uri.Builder, so
            // the result is a form-encoded string.
            if (netMethod == 2) {
                postParamMap = this.handler.getParams();
                // A null param map is treated as empty, which leaves the encoded query null and
                // then "" below.
                if (postParamMap == null) {
                    postParamMap = new HashMap();
                }
                Iterator iterator = postParamMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    builder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
                }
            }
            // For params {a=1, b=x y} this gives "a=1&b=x%20y"; the same string is later written
            // as the POST body.
            String encodeQuery = builder.build().getEncodedQuery();
            if (encodeQuery == null) {
                encodeQuery = "";
            }
            String logPostMsg = StringDecoder.decode(new byte[]{}, 43) + urlStr;
            Logger.debug(StringDecoder2.decode(new byte[]{}, 187), logPostMsg);
            HttpURLConnection urlConnection = null;
            OutputStream outputStream = null;
            InputStream input = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                URL url = new URL(urlStr);
                // The DNS path needs all three: the per-request flag, agent mode 1, and a device
                // for which SystemUtils.isVivoPhone is true.
                if ( useDns  && AgentManager.getInstance().getHttpDnsMode() == 1 && SystemUtils.isVivoPhone()) {
                    String host = url.getHost();
                    // Only the first resolved IP is used; there is no fallback to the other IPs if
                    // that one fails to connect.
                    String[] newIpArray = HttpDnsSDKService.getIpsByHostSync(StringDecoder.decode(new byte[]{}, 31), host);
                    if (newIpArray != null && newIpArray.length > 0) {
                        // The host in the URL is replaced by the IP, so HTTPS must be told the
                        // real host for SNI and certificate checking, which the true flag and host
                        // argument do.
                        urlConnection = openConnection2( urlStr.replaceFirst(host,newIpArray[0]), true, host);
                        // Restores the original host name as a request header so the server sees
                        // the right host although the URL holds an IP.
                        urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 124), host);
                    } else {
                        // With no IP resolved the request goes to the original URL, and the
                        // failure is reported on the network thread without delaying or affecting
                        // this request.
                        urlConnection = openConnection3( urlStr);
                        ThreadUtils2.runOnNetwork(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                //结果通知
                                AdReportUtil.reportHttpDnsFailure(HttpRequest.getUrl(HttpRequest.this), HttpRequest.getTag(HttpRequest.this), HttpRequest.getSlotId(HttpRequest.this), HttpRequest.getExtra(HttpRequest.this));
                            }
                        });
                    }
                } else {
                    urlConnection = openConnection3(urlStr);
                }
                // Both timeouts are 10000 ms, so a stalled connect or read ends as an IOException
                // caught below.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                if (netMethod == 2) {
                    urlConnection.setDoOutput(true);
                    // Fixed-length streaming needs the exact body size up front; it is taken from
                    // the platform default charset bytes of the query.
                    urlConnection.setFixedLengthStreamingMode(encodeQuery.getBytes().length);
                    urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 34));
                    OutputStream rawOutputStream = urlConnection.getOutputStream();
                    outputStream = rawOutputStream;
                    bufferedOutputStream = new BufferedOutputStream(rawOutputStream);
                    // The handler's getMethod value is used as the charset name for the body
                    // bytes.
                    bufferedOutputStream.write(encodeQuery.getBytes(this.handler.getMethod()));
                    bufferedOutputStream.flush();
                    // Streams are closed and set to null right away so the catch blocks below
                    // don't close them a second time.
                    bufferedOutputStream.close();
                    bufferedOutputStream = null;
                    outputStream.close();
                    outputStream = null;
                } else if (netMethod == 1) {
                    urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 21));
                }

                // Reading the header fields makes the connection send the request and receive the
                // response, so the POST body must already be written; only the first value per
                // header is kept.
                Map<String, String> simpleHeaders = HttpUtils.getFirstValueMap(urlConnection.getHeaderFields());
                String logMessage = StringDecoder2.decode(new byte[]{}, 20);
                Logger.debug(logMessage, StringDecoder.decode(new byte[]{}, 12) + urlConnection.getResponseCode());
                // Only status 200 counts as success; any other code falls through to the
                // AdException after the try.
                if (urlConnection.getResponseCode() == 200) {
                    input = urlConnection.getInputStream();
                    Object obj;
                    NetResponse netResponseWrapper;
                    try {
                        netResponseWrapper = new NetResponse(input, simpleHeaders);
                        // The response is delivered to the handler only when parsing returns
                        // non-null, but the value is returned either way.
                        obj = this.handler.parseResponse(netResponseWrapper);
                        if (obj != null) {
                            this.handler.deliver(obj);
                        }
                    } catch (AdException adException) {
                        throw adException;
                    }
                    // On success the input stream and connection are released here because the
                    // return skips the cleanup after the try block.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception closeException) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 216) + closeException);
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    return obj;
                } else {
                    // Non-200 responses are only logged; the connection is disconnected and the
                    // exception thrown after the try block.
                    logMessage = StringDecoder2.decode(new byte[]{}, 98);
                    Logger.debug(logMessage, StringDecoder2.decode(new byte[]{}, 80) + "false");
                }
            } catch (EOFException eofException) {
                Logger.error(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 229), eofException);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 66) + closeException);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 250) + closeException);
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 117) + closeException);
                    }
                }
            } catch (IOException ioException) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 10), ioException);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 136) + closeException);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 129) + closeException);
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 67) + closeException);
                    }
                }
            } catch (Exception exception) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 158), exception);
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 224) + closeException);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 170) + closeException);
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 190) + closeException);
                    }
                }
            } catch (Throwable throwable) {
                // release everything, then let the error propagate
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 144) + closeException);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 147) + closeException);
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception closeException) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 216) + closeException);
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                throw throwable;
            }
            // Reached after a non-200 status or a swallowed exception; both end with the same
            // error code.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw new AdException(40216, StringDecoder.decode(new byte[]{}, 196));
        }
    }

    /**
     * Plain connection to the given URL with no SNI override, so HTTPS gets HttpUtils' SSL setup.
     */
    private HttpURLConnection openConnection3(String urlStr) throws IOException {
        return openConnection2(urlStr, false, "");
    }

    /**
     * Opens the connection and, for HTTPS only, chooses between SNI handling for an IP-based URL
     * and the shared SSL context; plain HTTP connections are returned unchanged.
     */
    private HttpURLConnection openConnection2(String urlStr, boolean enableHttpsSni, String dnsHost) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            // TlsSniSocketFactory is built from the connection so the TLS handshake can use the
            // original host rather than the IP in the URL.
            if (enableHttpsSni) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(
                        new TlsSniSocketFactory(((HttpsURLConnection) urlConnection)));
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String host, SSLSession sslSession) {
                        // Ignores the host passed in, which is the IP, and verifies the
                        // certificate against dnsHost using the default verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(dnsHost, sslSession);
                    }
                });
            } else {
                HttpUtils.applySslContext((HttpsURLConnection) urlConnection);
            }
        }
        return urlConnection;
    }

    /**
     * Returns the first successful execute result; every AdException is logged and retried,
     * including cancellation, and a count of 0 or less throws at once without any attempt.
     */
    public Object requestWithRetry(int numberOfAttempts) throws AdException {
        for (int i = 0; i < numberOfAttempts; i++) {
            String requestMsg = StringDecoder.decode(new byte[]{}, 187) + i;
            Logger.debug(StringDecoder2.decode(new byte[]{}, 73), requestMsg);
            try {
                return this.execute();
            } catch (AdException e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 151));
            }
        }
        String apiMsg = StringDecoder.decode(new byte[]{}, 60);
        // After the last failed attempt the individual exceptions are lost and one generic
        // AdException is thrown.
        throw new AdException(40216, apiMsg);
    }

    /**
     * These static accessors let the anonymous report task read the private report fields.
     */
    public static String getUrl(HttpRequest httpRequest){
        return  httpRequest.url;
    }
    public static String getTag(HttpRequest httpRequest){
        return  httpRequest.tag;
    }
    public static String getSlotId(HttpRequest httpRequest){
        return  httpRequest.slotId;
    }
    public static String getExtra(HttpRequest httpRequest){
        return  httpRequest.extra;
    }
}
