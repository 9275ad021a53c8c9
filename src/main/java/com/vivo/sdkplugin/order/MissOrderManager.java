/*
 * Fetches payment orders that the server reports as missed and passes them to a handler supplied
 * by the caller. requestOrderList posts device, package and login parameters to the query URL, and
 * its response parser feeds the returned order array to processOrders. processOrders builds
 * OrderResultInfo entries, reports a stat event, stores the batch's transaction numbers in
 * transNos and calls the handler; containsAny later checks caller lists against that cache.
 * sendCompleteOrder and queryOrders relay commands through CommandClient, reportOrders posts to
 * the report URL, and the first and third of these join their lists through joinItems.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    private Context context;
    private MissOrderEventHandler missOrderHandler;
    /**
     * Holds the transaction numbers of the most recent non-empty batch from processOrders.
     * cacheTransNos replaces the whole contents on each call, so this is one batch rather than a
     * running history.
     */
    private final List<String> transNos = new ArrayList();

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.missOrderHandler = handler;
    }

    /**
     * Returns true when at least one element of the list is also cached; for example, a cache of
     * [a, b] and a list of [b, c] gives true. An empty cache, or a null or empty list, returns
     * false without comparing, and any exception from the comparison is logged and treated as no
     * match.
     */
    public boolean containsAny(List<String> list) {
        if (this.transNos.size() == 0 || list == null || list.size() == 0) {
            return false;
        }
        try {
            return !Collections.disjoint(list, this.transNos);
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[0], 12), StringDecoder2.decodeString(new byte[0], 230), e);
            return false;
        }
    }

    public void requestOrderList(String reserved, String queryParam) {
        HashMap hashMap = new HashMap();
        ReportParams.fillDeviceIds(hashMap, this.context);
        String packageVersion = Helpers.formatPackageVersion(this.context);
        hashMap.put(StringDecoder2.decodeString(new byte[0], 51), packageVersion);
        hashMap.put(StringDecoder.decodeString(new byte[0], 125), StringDecoder.decodeString(new byte[0], 78));
        String packageName = this.context.getPackageName();
        hashMap.put(StringDecoder2.decodeString(new byte[0], 190), packageName);
        // The IMEI entry is added only below API level 29, since Android 10 restricts reading it;
        // on newer devices the key is left out of the request.
        if (Build.VERSION.SDK_INT < 29) {
            hashMap.put(StringDecoder.decodeString(new byte[0], 75), Device.getImei(this.context));
        }
        hashMap.put(StringDecoder.decodeString(new byte[0], 16), Device.getProductName());
        DataParser orderParser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) throws JSONException {
                // The array is passed on as a string and parsed again in processOrders, which does
                // all the work; this parser returns null on both paths.
                JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder2.decodeString(new byte[0], 125));
                if (jsonArray != null) {
                    MissOrderManager.this.processOrders(jsonArray.toString());
                    return null;
                }
                LOG.e(StringDecoder2.decodeString(new byte[0], 107), StringDecoder.decodeString(new byte[0], 23));
                return null;
            }
        };
        // The account identity is sent only when AccountManager has login info; otherwise the
        // request goes out without that key.
        OrderParams loginInfo = AccountManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            hashMap.put(StringDecoder2.decodeString(new byte[0], 235), loginInfo.getIdentity());
        }
        hashMap.put(StringDecoder.decodeString(new byte[0], 152), queryParam);
        // Both listener callbacks only log, so orders reach the handler only through the parser
        // above.
        DataLoader.load(SdkStrings.QUERY_ORDER_URL, hashMap, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(DataLoadError dataLoadError) {
                LOG.d(StringDecoder2.decodeString(new byte[0], 92), StringDecoder.decodeString(new byte[0], 41));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                LOG.d(StringDecoder2.decodeString(new byte[0], 230), StringDecoder.decodeString(new byte[0], 201));
            }
        }, orderParser);
    }

    /**
     * Does nothing when the string is empty or no handler was given. Each order must carry the
     * three string fields read below; a missing one makes getString throw a JSONException, which
     * is caught here, so the whole batch is dropped and nothing is reported, cached or handled.
     */
    public void processOrders(String ordersJson) {
        if (!TextUtils.isEmpty(ordersJson)) {
            MissOrderEventHandler handler = this.missOrderHandler;
            if (handler != null) {
                try {
                    ArrayList orders = new ArrayList();
                    ArrayList transNoList = new ArrayList();
                    JSONArray jsonArray = new JSONArray(ordersJson);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject orderObject = (JSONObject) jsonArray.get(i);
                        OrderResultInfo info = new OrderResultInfo.Builder().cpOrderNumber(orderObject.getString(StringDecoder.decodeString(new byte[0], 171))).transNo(orderObject.getString(StringDecoder2.decodeString(new byte[0], 95))).build();
                        orders.add(info);
                        transNoList.add(info.getTransNo());
                        // A third field from each order is appended to sb, with a separator
                        // between entries but none after the last; three orders give v1, sep, v2,
                        // sep, v3. The result is sent as the single value of the stat event.
                        sb.append(orderObject.getString(StringDecoder2.decodeString(new byte[0], 134)));
                        if (i < jsonArray.length() - 1) {
                            sb.append(StringDecoder.decodeString(new byte[0], 203));
                        }
                    }
                    // An empty array skips reporting and leaves the previous cache as it was.
                    if (!orders.isEmpty()) {
                        StatReporter.reportEvent(this.context, StringDecoder.decodeString(new byte[0], 38), new String[]{sb.toString()});
                        // Caching happens before handler.process, so a containsAny call made while
                        // the handler runs already matches this batch.
                        cacheTransNos(transNoList);
                        handler.process(orders);
                    }
                } catch (JSONException e) {
                    LOG.e(StringDecoder2.decodeString(new byte[0], 31), e.getMessage());
                }
            }
        }
    }

    /**
     * Sends the command tagged with this app's package name; no result is handled here.
     */
    public void queryOrders() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new QueryOrderCommand());
    }

    public void sendCompleteOrder(List<String> list) {
        String joined = joinItems(list);
        // Nothing is sent when the list is null or empty, or when all of its first 100 entries are
        // empty.
        if (!TextUtils.isEmpty(joined)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(joined);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        }
    }

    public void cacheTransNos(List<String> list) {
        // A null list leaves the cache untouched, while an empty list clears it.
        if (list != null) {
            try {
                this.transNos.clear();
                this.transNos.addAll(list);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decodeString(new byte[0], 57), StringDecoder.decodeString(new byte[0], 138), e);
            }
        }
    }

    public void reportOrders(List<String> list, String reportParam) {
        String joined = joinItems(list);
        if (!TextUtils.isEmpty(joined)) {
            HashMap hashMap = new HashMap();
            ReportParams.fillDeviceIds(hashMap, this.context);
            String packageVersion = Helpers.formatPackageVersion(this.context);
            hashMap.put(StringDecoder.decodeString(new byte[0], 74), packageVersion);
            hashMap.put(StringDecoder2.decodeString(new byte[0], 102), StringDecoder.decodeString(new byte[0], 11));
            String packageName = this.context.getPackageName();
            hashMap.put(StringDecoder.decodeString(new byte[0], 110), packageName);
            if (Build.VERSION.SDK_INT < 29) {
                hashMap.put(StringDecoder.decodeString(new byte[0], 196), Device.getImei(this.context));
            }
            hashMap.put(StringDecoder2.decodeString(new byte[0], 6), Device.getProductName());
            hashMap.put(StringDecoder.decodeString(new byte[0], 57), joined);
            // Unlike requestOrderList, the identity here comes from order info stored under the
            // cookie key, not from AccountManager, and it is sent only when that info can be
            // parsed.
            OrderParams orderInfo = CookieUtils.parseOrderInfo(SdkStrings.ORDER_INFO_KEY);
            if (orderInfo != null) {
                hashMap.put(StringDecoder.decodeString(new byte[0], 29), orderInfo.getIdentity());
            }
            hashMap.put(StringDecoder.decodeString(new byte[0], 87), reportParam);
            // The response is ignored: the parser returns an empty DataResponse and both callbacks
            // only log.
            DataParser emptyParser = new DataParser() {
                @Override
                public DataResponse parseData(JSONObject jsonObject) {
                    return new DataResponse();
                }
            };
            DataLoader.load(SdkStrings.REPORT_ORDER_URL, hashMap, new DataLoadListener() {
                @Override
                public void onDataLoadFailed(DataLoadError dataLoadError) {
                    LOG.d(StringDecoder2.decodeString(new byte[0], 133), StringDecoder2.decodeString(new byte[0], 17));
                }

                @Override
                public void onDataLoadSucceeded(DataResponse dataResponse) {
                    LOG.d(StringDecoder2.decodeString(new byte[0], 236), StringDecoder.decodeString(new byte[0], 134));
                }
            }, emptyParser);
        }
    }

    // Joins the non-empty entries among the first 100 items.
    private String joinItems(List<String> list) {
        // A null or empty list returns null, and callers treat that like an empty string. For [a,
        // "", b] the separator goes only before entries after the first kept one, giving a, sep, b
        // with no doubled separator. A list of only empty strings returns "".
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Only the first 100 items are considered; with 150 items, indices 100 to 149 are dropped
        // without notice.
        int min = Math.min(list.size(), 100);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < min; i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(StringDecoder2.decodeString(new byte[0], 1));
                }
                stringBuffer.append(list.get(i));
            }
        }
        return stringBuffer.toString();
    }
}
