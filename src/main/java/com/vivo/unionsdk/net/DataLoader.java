/*
 * Copies the parameters and queues an HttpRequestTask on a worker thread, so load returns before
 * any answer arrives.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Sends a request on a worker thread and hands the answer to the listener. */
public class DataLoader {
    public static final int METHOD_POST = 1;

    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        load(url, METHOD_POST, params, listener, parser);
    }

    public static void load(String url, int method, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        // The copy keeps later changes to the caller's map out of the request; a null map stays
        // null.
        HashMap<String, String> copy = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(copy, method, url, listener, parser));
    }
}
