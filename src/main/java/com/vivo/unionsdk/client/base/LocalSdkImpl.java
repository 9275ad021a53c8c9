/*
 * Acts as an SDK client that serves requests in this process. initSdk initializes the account
 * manager and plugin cache, stores the context and app id, records the init time and reports an
 * init event, unless the base class flags skipInit. Payments go to PayManager, login runs as a
 * LoginTask on a worker thread, and real-name status is fetched with DataLoader. Missing-order
 * handling needs a MissOrderManager, which registerOrderResultEventHandler creates only after a
 * non-skipped init; until then queryOrderResult throws and reportOrderComplete does nothing.
 * Several features answer their callbacks with fixed values at once.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.sdkplugin.info.PluginInfoCache;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.n.PayManager;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class LocalSdkImpl extends BaseSdkClient {
    /**
     * Set only on the non-skipped init path. exit, reportOrderComplete's stat event and jumpTo use
     * it, and registerOrderResultEventHandler throws while it is null.
     */
    private Context context;
    /**
     * Passed to the miss-order manager on every report and query; it stays null until initSdk
     * takes the non-skipped path.
     */
    private String appId;
    /**
     * Created only by registerOrderResultEventHandler. While it is null, reportOrderComplete
     * returns without doing anything and queryOrderResult throws.
     */
    private MissOrderManager  missOrderHandler;
    /**
     * Wall-clock millis captured at init. exit subtracts it from the confirm time, so init at
     * 1,000 and confirm at 61,000 reports a duration of 60000.
     */
    private long initTime;

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback skdInitCallback, InitCallback initCallback) {
        // Runs the base initialization before skipInit and configInfo are read below.
        super.initSdk(context, appId, configMap, skdInitCallback, initCallback);
        if (skipInit) {
            LOG.d(StringDecoder2.decode(new byte[0], 198), StringDecoder.decodeString(new byte[0], 18));
        } else {
            // getUserInfo and registerAccountCallback later read this same AccountManager
            // singleton.
            AccountManager.getInstance().init(context, configInfo);
            this.context = context;
            this.appId = appId;
            PluginInfoCache.getInstance().init(this.context);

            // The same timestamp is both reported here and kept for the exit duration.
            this.initTime = System.currentTimeMillis();
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decodeString(new byte[0], 215), String.valueOf(this.initTime));
            map.put(StringDecoder2.decode(new byte[0], 108), StringDecoder.decodeString(new byte[0], 103));
            map.put(StringDecoder2.decode(new byte[0], 108), StringDecoder.decodeString(new byte[0], 123));

            StatReporter.reportWithVersion(map, this.context, 1, this.context.getPackageName(), null);
        }
    }

    @Override
    public void login(Activity activity) {
        // The caller returns at once; LoginTask receives this client and the activity and does the
        // work off the calling thread.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }

    @Override
    public OrderParams getUserInfo(String userInfo) {
        // The argument is not read; the result is the login info the account manager holds.
        return AccountManager.getInstance().getLoginInfo();
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback exitCallback) {
        // Without an activity to host the dialog or a callback to notify, exit does nothing.
        if ((activity == null) || (exitCallback == null)){
            return;
        }
        // Cancelling only closes the dialog and calls onExitCancel. Confirming calls
        // onExitConfirm, releases PayManager and reports an exit event with the current time and
        // the time since init.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(StringDecoder.decodeString(new byte[0], 228)).setNegativeButton(StringDecoder.decodeString(new byte[0], 98), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                exitCallback.onExitCancel();
            }
        }).setPositiveButton(StringDecoder2.decode(new byte[0], 204), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                exitCallback.onExitConfirm();
                PayManager.getInstance().release();
                long duration = System.currentTimeMillis() - initTime;
                Map<String, String> exitParams = new HashMap<>();
                String currentTs = String.valueOf(System.currentTimeMillis());
                exitParams.put(StringDecoder.decodeString(new byte[0], 130), currentTs);
                exitParams.put(StringDecoder.decodeString(new byte[0], 229), StringDecoder2.decode(new byte[0], 190));
                String strDuration = String.valueOf(duration);
                exitParams.put(StringDecoder2.decode(new byte[0], 192), strDuration);
                StatReporter.reportWithVersion(exitParams, context, 1, context.getPackageName(), null);
            }
        }).setCancelable(false).create();
        // Together with setCancelable(false), the dialog closes only through its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo cpPayInfo, VivoPayCallback vivoPayCallback) {
        PayManager.getInstance().startPay(activity, cpPayInfo, vivoPayCallback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo cpPayInfo, VivoPayCallback vivoPayCallback, int gamePortrait) {
        PayManager.getInstance().startPayWithMode(activity, cpPayInfo, vivoPayCallback, gamePortrait);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // After a skipped init no manager is created, which leaves reportOrderComplete a no-op and
        // queryOrderResult throwing.
        if (skipInit){
            return;
        }
        // Needs the context stored by a non-skipped initSdk; the context argument is not used.
        if (this.context == null){
            throw new RuntimeException(StringDecoder2.decode(new byte[0], 94));
        }
        // Replaces any earlier manager, so only the most recently registered handler is wired in.
        missOrderHandler = new MissOrderManager(this.context, handler);
        PayManager.getInstance().setSandbox(true);
    }

    @Override
    public void getRealNameInfo(final Activity context, final VivoRealNameInfoCallback vivoRealNameInfoCallback) {
        Map<String, String> paramsMap = new HashMap<>();
        // Identity and user name come from order info parsed under the stored account key. Both go
        // into the request together with the general account parameters.
        OrderParams orderParams = CookieUtils.parseOrderInfo(SdkStrings.accountKey);
        String identity = orderParams.getIdentity();
        paramsMap.put(StringDecoder2.decode(new byte[0], 167), identity);

        String userName = orderParams.getUserName();
        paramsMap.put(StringDecoder.decodeString(new byte[0], 21), userName);
        UrlHelpers.appendAccountGeneralParams(context, paramsMap);

        DataLoadListener realnameCallback = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast holds because the parser defined below builds every response for this
                // request.
                RealNameInfo realNameInfo = (RealNameInfo)response;
                int status = realNameInfo.getStatus();
                // Success needs result code 200 and a status other than -1. In that case the
                // status is passed on with true; otherwise only the failure callback fires.
                if (realNameInfo.isSuccess()) {
                    vivoRealNameInfoCallback.onGetRealNameInfoSucc(true, status);
                } else {
                    vivoRealNameInfoCallback.onGetRealNameInfoFailed();
                }
            }

            @Override
            public void onDataLoadFailed(DataLoadError dataLoadError) {
                vivoRealNameInfoCallback.onGetRealNameInfoFailed();
            }
        };
        // Builds a RealNameInfo from the result-code and status fields, which the listener then
        // judges with isSuccess.
        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) {
                RealNameInfo info = new RealNameInfo();
                info.setResultCode(JsonParser.getInt(json, StringDecoder.decodeString(new byte[0], 134)));
                info.setStatus(JsonParser.getInt(json, StringDecoder.decodeString(new byte[0], 70)));
                return info;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };

        DataLoader.load(StringDecoder2.decode(new byte[0], 133), paramsMap, realnameCallback, parser);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        // A null handler throws. Any other handler is told at once that the feature is off, with
        // code 4.
        if(handler == null){
            throw new RuntimeException(StringDecoder.decodeString(new byte[0], 239));
        }
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void reportOrderComplete(final List<String> orders, boolean status) {
        // Without a registered miss-order manager, completions are dropped and no stat event is
        // sent.
        if(missOrderHandler == null){
            return;
        }
        // The manager report is posted to the UI thread. The join and stat event below run on the
        // caller's thread right away.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.reportOrders(orders, appId);
            }
        });

        // Joins the orders with a separator and no trailing separator, so orders a, b, c give
        // a+sep+b+sep+c. An empty list gives an empty string, and then no event is sent.
        StringBuilder orderBuilder = new StringBuilder();
        for (int i = 0; i < orders.size(); i++) {
            orderBuilder.append(orders.get(i));
            if (i < orders.size() - 1) {
                orderBuilder.append(StringDecoder.decodeString(new byte[0], 131));
            }
        }
        // The event variant depends on whether the manager already knows any of these orders.
        boolean handledOrder = missOrderHandler.containsAny(orders);
        if (!TextUtils.isEmpty(orderBuilder.toString())) {
            StatReporter.reportEvent(context, StringDecoder2.decode(new byte[0], 239),
                    handledOrder ? StringDecoder2.decode(new byte[0], 28) : StringDecoder.decodeString(new byte[0], 69),
                    orderBuilder.toString());
        }
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        // Always reports no community info, with empty strings.
        communityCallback.onCommunityResult(false, "", "");
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback realNameCallback) {
    }

    @Override
    public void queryOrderResult(final String orderNo) {
        // Unlike reportOrderComplete, a query made without a registered handler throws instead of
        // being ignored.
        if (missOrderHandler == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[0], 170));
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.requestOrderList(orderNo, appId);
            }
        });

        String[] params = new String[1];
        String index = StringDecoder2.decode(new byte[0], 218);
        params[0] = index;
        StatReporter.reportEvent(this.context, StringDecoder2.decode(new byte[0], 160), params);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback payResultCallback) {
        // Recharge is not processed here; the callback gets -11 and no data at once.
        payResultCallback.onVivoPayResult(-11, null);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback loginCallback) {
        AccountManager.getInstance().registerCallback(activity, loginCallback);
    }

    /**
     * Built only by the parser in getRealNameInfo. The private constructor keeps classes outside
     * LocalSdkImpl from creating it.
     */
    public static class RealNameInfo extends DataResponse {
        public int status;
        public int resultCode;

        private RealNameInfo() {
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * For example, result 200 with status 0 succeeds. Result 200 with status -1, or any result
         * other than 200, fails.
         */
        public boolean isSuccess() {
            return (this.resultCode == 200) && (this.status != -1);
        }
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback statusCallback) {
        // Reports a fixed vibrate status of 3 without querying anything.
        statusCallback.onReceivedVibrateStatus(3);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Every jump type shows the same short toast using the context stored at init; jumpType is
        // not read.
        Toast.makeText(context, StringDecoder.decodeString(new byte[0], 230),
                Toast.LENGTH_SHORT).show();
    }
}
