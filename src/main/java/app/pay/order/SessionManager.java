/*
 * Keeps order numbers in named JSON-array lists and named items in JSON objects, each stored as a
 * string under its name in one of two private preference files. init stores the context and starts
 * checkKeptOrders, which gathers every distinct order number across all lists. fetchItemAsync then
 * sends one GET per order on TaskExecutor, and each answer goes to the single listener and then to
 * every added listener. onInit and decrementPending count departures to the back, and a check runs
 * when the count returns to zero.
 */
package app.pay.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.loader.Logger;
import app.http.listener.ResponseHandler;
import app.http.model.Header;
import app.http.model.RequestData;
import app.http.model.Response2;
import app.task.TaskExecutor;

/**
 * The kept orders: lists of order numbers and named items (an order's remark and its transaction number),
 * stored in the app's preferences, and the check of an order with the game's order server. Kept orders are
 * checked when the store opens and each time the game comes back to the front; each answer goes to the
 * listeners. The server's address is the setting {@link #SERVER_PROPERTY}; without it no order is checked.
 */
public class SessionManager {
    public static final String SERVER_PROPERTY = "pay.order.server";
    private static final String TAG = "SessionManager";
    private static final String LISTS = "pay_order_lists";
    private static final String ITEMS = "pay_order_items";
    private static final SessionManager instance = new SessionManager();

    /**
     * Null until init; checkKeptOrders returns early while it is null, and the list and item
     * methods read preferences through it, so init must run before them.
     */
    public Context context;
    public ResponseHandler listener;
    /**
     * Copy-on-write, so answers delivered on a worker thread can iterate the list while listeners
     * are being added.
     */
    public final List<ResponseHandler> listeners = new CopyOnWriteArrayList<>();
    public boolean stopped;
    public int pending;

    public static SessionManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context when there is one, so no activity is held by the
        // singleton.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        checkKeptOrders();
    }

    public void setListener(ResponseHandler listener) {
        this.listener = listener;
    }

    public void addListener(ResponseHandler listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Orders of these pay types are not kept for a check. */
    public void stopTimers() {
        stopped = true;
    }

    public boolean checkStatusCode() {
        return stopped;
    }

    /** The game went to the back (a pay page may finish meanwhile). */
    public void onInit() {
        pending++;
    }

    /** The game is in front again: once nothing is pending, the kept orders are checked. */
    public void decrementPending() {
        // A call with nothing pending does nothing. For example, two onInit calls followed by two
        // decrementPending calls check the orders once, after the second.
        if (pending > 0 && --pending == 0) {
            checkKeptOrders();
        }
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private List<String> list(String name) {
        List<String> values = new ArrayList<>();
        try {
            // A missing list reads as "[]"; an unreadable one is logged and treated as empty, so
            // the next save overwrites it.
            JSONArray array = new JSONArray(prefs(LISTS).getString(name, "[]"));
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
        } catch (JSONException e) {
            Logger.w(TAG, "list " + name + " unreadable: " + e);
        }
        return values;
    }

    private void saveList(String name, List<String> values) {
        // apply() writes to disk later, but the in-memory preferences change at once, so the next
        // read already sees the new list.
        prefs(LISTS).edit().putString(name, new JSONArray(values).toString()).apply();
    }

    /**
     * Synchronized so that two appends cannot read the same old list and lose each other's entry;
     * an order already in the list is not added again.
     */
    public synchronized void appendToPrefs(String name, String orderNo) {
        List<String> values = list(name);
        if (!values.contains(orderNo)) {
            values.add(orderNo);
            saveList(name, values);
        }
    }

    public void appendToPrefList(String name, String orderNo) {
        appendToPrefs(name, orderNo);
    }

    public void addRecord(String name, String orderNo) {
        appendToPrefs(name, orderNo);
    }

    public boolean prefsContains(String name, String orderNo) {
        return list(name).contains(orderNo);
    }

    public boolean hasRecord(String name, String orderNo) {
        return prefsContains(name, orderNo);
    }

    /**
     * Removes the first equal entry and saves only when something was removed.
     */
    public synchronized void removeFromPrefs(String name, String orderNo) {
        List<String> values = list(name);
        if (values.remove(orderNo)) {
            saveList(name, values);
        }
    }

    public void removeFromList(String name, String orderNo) {
        removeFromPrefs(name, orderNo);
    }

    private JSONObject items(String name) {
        try {
            return new JSONObject(prefs(ITEMS).getString(name, "{}"));
        } catch (JSONException e) {
            // Unreadable JSON yields an empty object, so the next write replaces the stored items.
            return new JSONObject();
        }
    }

    public synchronized void addItem(String name, Header header) {
        JSONObject items = items(name);
        try {
            // A null name is stored under "", an existing item of the same name is replaced, and a
            // null value removes the item instead.
            items.put(header.getName() == null ? "" : header.getName(), header.getValue());
        } catch (JSONException e) {
            return;
        }
        prefs(ITEMS).edit().putString(name, items.toString()).apply();
    }

    public Header findItem(String name, String itemName) {
        JSONObject items = items(name);
        // A null name, or a name that is not stored, gives null.
        if (itemName == null || !items.has(itemName)) {
            return null;
        }
        return new Header.HeaderBuilder().setName(itemName).setValue(items.optString(itemName)).build();
    }

    /** Drops the items of the list whose name or value is the key. */
    public synchronized void removeItem(String name, String key) {
        JSONObject items = items(name);
        for (Iterator<String> keys = items.keys(); keys.hasNext(); ) {
            String itemName = keys.next();
            // Matches on either side: with items {"r1":"t9"}, key r1 and key t9 both remove that
            // item.
            if (itemName.equals(key) || items.optString(itemName).equals(key)) {
                keys.remove();
            }
        }
        // Writes the items back even when nothing was removed.
        prefs(ITEMS).edit().putString(name, items.toString()).apply();
    }

    /** Drops the order's items from every list, once the server's answer (the reason) says it is settled. */
    public void clearCachedItem(String reason, String key) {
        Logger.d(TAG, "order " + key + " settled: " + reason);
        // Visits every list name in the items file; the reason is only logged.
        for (String name : prefs(ITEMS).getAll().keySet()) {
            removeItem(name, key);
        }
    }

    /** Checks every kept order with the server; each answer goes to the listeners. */
    public void checkKeptOrders() {
        if (context == null) {
            return;
        }
        List<String> orders = new ArrayList<>();
        // Every key in the lists file is a list name; an order that appears in two lists is
        // checked only once.
        for (Map.Entry<String, ?> entry : prefs(LISTS).getAll().entrySet()) {
            for (String orderNo : list(entry.getKey())) {
                if (!orders.contains(orderNo)) {
                    orders.add(orderNo);
                }
            }
        }
        for (String orderNo : orders) {
            fetchItemAsync(orderNo, new ResponseHandler() {
                @Override
                public void onResponse(Response2 response, RequestData requestData) {
                    // The listener field is read when each answer arrives, so a listener set after
                    // the check started still receives the answer.
                    if (listener != null) {
                        listener.onResponse(response, requestData);
                    }
                    for (ResponseHandler handler : listeners) {
                        handler.onResponse(response, requestData);
                    }
                }
            });
        }
    }

    /** Asks the order server about the order on a worker thread; the answer is cached when the server holds the order. */
    public void fetchItemAsync(final String orderNo, final ResponseHandler handler) {
        // The server is a JVM system property read on each call; if it is empty or missing, or the
        // handler is null, no request is made and no callback follows.
        final String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || handler == null) {
            Logger.d(TAG, "no order server set: order " + orderNo + " not checked");
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RequestData request = new RequestData(orderNo);
                Response2.ResponseBuilder builder = new Response2.ResponseBuilder();
                try {
                    // The order number is form-encoded: server s and order "A 1" give
                    // s?orderNo=A+1.
                    URL url = new URL(server + "?orderNo=" + URLEncoder.encode(orderNo, "UTF-8"));
                    request.setUrl(url.toString());
                    request.setMethod("GET");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // getResponseCode sends the GET and waits for the status line; the response
                    // body is never read.
                    int code = connection.getResponseCode();
                    builder.setStatusCode(code).setReason(connection.getResponseMessage())
                            .setContentType(connection.getContentType()).setCached(code == HttpURLConnection.HTTP_OK);
                    connection.disconnect();
                } catch (Exception e) {
                    // Any exception, including a timeout after the 10-second limits, still
                    // produces an answer carrying only the exception text, so the handler is
                    // called once per request.
                    builder.setReason(e.toString());
                }
                handler.onResponse(builder.build(), request);
            }
        });
    }
}
