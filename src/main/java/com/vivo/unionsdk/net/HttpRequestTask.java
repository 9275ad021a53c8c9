/*
 * Runs one HTTP request as a SafetyTask and reports the outcome to a DataLoadListener. doTask
 * opens the connection, adds a signature pair to params and writes them as a form or JSON body. An
 * OK response with a parser is read as text, parsed into a JSONObject and turned into a
 * DataResponse. Otherwise a DataLoadCallback listener receives the raw stream. Errors map to
 * DataLoadError codes: 0 for exceptions outside parsing, 1 for parse or delivery exceptions, and 2
 * for a missing stream or no callback.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.vivo.unionsdk.account.StartupManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

/**
 * 网络请求的实现类(任务)
 */
public class HttpRequestTask extends SafetyTask {

    private HashMap<String, String> params;
    private String url;
    private DataLoadListener listener;
    private DataParser parser;
    /**
     * 1 selects one decoded request method; any other value selects the other.
     */
    private int method = 0;
    private static final Charset charset = StandardCharsets.UTF_8;
    /**
     * When true, the body is JSON and a decoded request property is set.
     */
    private boolean useJsonBody = false;

    public HttpRequestTask(HashMap<String, String> params,
                           int method,
                           String url,
                           DataLoadListener listener,
                           DataParser parser) {
        // The map is kept by reference, and doTask adds the signature entry into this same map.
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.method = method;
    }

    /**
     * 以传统键值对形式发送post数据
     */
    private String getBody(Map<String, String> param) {
        // Example: {a="1 2", b=null} gives "a=1+2&b=&" in HashMap iteration order, with the
        // trailing '&' kept. An encoding failure returns an empty body instead of a partial one.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), charset.name())).append('=');
                String value = entry.getValue();
                sb.append(value == null ? "" : URLEncoder.encode(value, charset.name())).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return sb.toString();
    }

    @Override
    public void doTask() {
        // When startup is disabled, the task returns without calling the listener at all.
        if (!StartupManager.getInstance().isEnabled()) {
            return;
        }

        HttpURLConnection connection = null;
        InputStream is = null;

        try {
            connection = (HttpURLConnection) (new URL(url)).openConnection();

            if (method == 1) {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 27));
            } else {
                connection.setRequestMethod(StringDecoder.decode(new byte[]{}, 179));
            }
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);

            if (useJsonBody) {
                connection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 89));
            }

            //开始拼接额外参数
            if (params != null) {
                // The signature is computed before its own pair is added and is then sent in the
                // body. A result shorter than two elements, or an empty key or value, adds
                // nothing.
                String[] signKeyValue = UrlHelpers.getSignParamForPostRequest(this.params);
                String signKey = null;
                String signValue = null;

                if (signKeyValue.length > 1) {
                    signKey = signKeyValue[0];
                    signValue = signKeyValue[1];
                }

                if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(signValue)) {
                    params.put(signKey, signValue);
                }

                // A body is written only when params is non-null, and it is written before
                // getResponseCode sends the request.
                PrintWriter pw = new PrintWriter(connection.getOutputStream());

                if (useJsonBody) {
                    JSONObject jsonObject = new JSONObject(this.params);
                    String body = jsonObject.toString();
                    pw.write(body);
                } else {
                    String s = getBody(params);
                    pw.write(s);
                }

                pw.flush();
                pw.close();
            }

            // A DataLoadCallback also takes this path when the response is OK but parser is null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                is = connection.getInputStream();
            } else if (listener instanceof DataLoadCallback) {
                //会自己处理数据并返回结果
                is = connection.getInputStream();
                // is is assigned so the finally block closes it after onDataLoaded returns, so the
                // callback must read the stream before returning.
                if (is == null) {
                    listener.onDataLoadFailed(new DataLoadError(2));
                } else {
                    ((DataLoadCallback) listener).onDataLoaded(is);
                }

                return;
            } else {
                if (listener != null) {
                    listener.onDataLoadFailed(new DataLoadError(2));
                }
                return;
            }

            // 后续部分处理普通的数据请求
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
            StringBuilder build = new StringBuilder();
            String line;

            // A decoded separator is appended after every line, including the last.
            while ((line = reader.readLine()) != null) {
                build.append(line).append(StringDecoder2.decode(new byte[]{}, 185));
            }

            // Exceptions from parsing, from parseData and from onDataLoadSucceeded all end here
            // with code 1.
            try {
                JSONObject jo = new JSONObject(build.toString());
                DataResponse data = parser.parseData(jo);

                if (listener != null) {
                    listener.onDataLoadSucceeded(data);
                }
            } catch (Exception e) {
                // 如果解析返回数据失败
                if (listener != null) {
                    listener.onDataLoadFailed(new DataLoadError(1));
                }
                LOG.e(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 238), e);
            }
        } catch (Exception e) {
            // Connection, write and read errors report code 0, the only code carrying a message.
            if (listener != null) {
                listener.onDataLoadFailed(new DataLoadError(0));
            }
            LOG.e(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 41), e);
        } finally {
            // A failed close reports a null error, in addition to any earlier callback.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 228), e);
                    if (listener != null) {
                        listener.onDataLoadFailed(null);
                    }
                }
            }

            // Disconnect runs on every path, including the early returns in the callback branches.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
