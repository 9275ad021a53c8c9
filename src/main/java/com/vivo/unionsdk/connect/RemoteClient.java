/*
 * Connects the app to a remote service through an AIDL binding and relays results back to
 * UnionManager. On connection it picks one of two protocols by server version: below 600 it
 * registers account and pay callback stubs, otherwise it registers an IClient stub plus a Binder
 * token. Remote callbacks arrive on binder threads and are posted to a main-looper Handler before
 * reaching UnionManager. A disconnect sets needReconnect, so the next connection replays the
 * reconnect command, the cached login state and any pending command instead of reporting a verify
 * result. Failed binds go through bindWithRetry, which starts an activity and reports result 3 to
 * the callback after three attempts.
 */
package com.vivo.unionsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.sdkplugin.info.PluginInfoCache;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class RemoteClient extends BaseConnector {
    /**
     * Chooses the registration protocol. For example, 599 takes the registerCallBack path and 600
     * takes the registerClient path.
     */
    private int serverVersion = 0;
    /**
     * Stays null until onServiceConnected runs, and is cleared again on disconnect. disconnect()
     * treats a non-null value as meaning a binding exists.
     */
    private ExecuteServiceAIDL executeService;
    /**
     * Set only after startActivity succeeds, so one retry cycle starts the activity at most once.
     * It is reset when a bind succeeds or the cycle gives up.
     */
    private boolean launchedActivity = false;
    /**
     * Counts bindWithRetry attempts within one cycle and is reset to 0 when the cycle ends.
     */
    private int retryCount;
    /**
     * Set by onServiceDisconnected. It makes the next onServiceConnected replay state rather than
     * report a verify result.
     */
    private boolean needReconnect = false;
    private Handler handler;
    /**
     * Holds only the latest command from sendCommand. It is sent and cleared only on the reconnect
     * branch of onServiceConnected.
     */
    private BaseCommand pendingCommand = null;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            executeService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // The legacy path also passes the current screen orientation along with the three
                // callback stubs.
                if (isServerBefore600()) {
                    executeService.registerCallBack(
                            context.getPackageName(),
                            accountCallBack,
                            payAndRechargeCallBack,
                            context.getResources().getConfiguration().orientation,
                            singlePayCallBack
                    );
                } else {
                    // Registering clientStub lets server commands come back through
                    // doCommandCallback.
                    executeService.registerClient(clientStub, context.getPackageName(), key, version, 4771);
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // A failed registration restarts the bind cycle and returns early, so no verify
                // result is sent and needReconnect keeps its value.
                LOG.e(StringDecoder.decodeString(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 4) + launchedActivity + StringDecoder.decodeString(new byte[]{}, 120) + retryCount);
                bindWithRetry();
                e.printStackTrace();
                return;
            }

            LOG.i(StringDecoder.decodeString(new byte[]{}, 87), StringDecoder.decodeString(new byte[]{}, 147) + needReconnect);
            // A first connection reports 0 to the callback, which contrasts with the 3 that
            // bindWithRetry reports after three failed binds.
            if (!needReconnect) {
                callback.onVerifyResult(0);
            } else {
                // The order is fixed: the server is told about the reconnect first, then login
                // state is restored from the cache, then the pending command goes out.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                OrderParams orderParams = PluginInfoCache.getInstance().findPlugin(context.getPackageName());
                if (orderParams != null) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 63) + orderParams.getAccountName());
                    RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                    command.setCommandPrams(orderParams);
                    // The parent entry is looked up only for valid params, and it is attached only
                    // if the cache holds it.
                    if (orderParams.isValid()) {
                        OrderParams parantParams = PluginInfoCache.getInstance().getPlugin(orderParams.getParentId());
                        if (parantParams != null) {
                            LOG.d(StringDecoder.decodeString(new byte[]{}, 142), StringDecoder.decodeString(new byte[]{}, 190) + parantParams.getAccountName());
                            command.addParentParam(parantParams);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }

                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Cleared on both branches, so a later connection without a disconnect in between
            // reports a verify result again.
            needReconnect = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 40) + name);
            // getExecuteService returns null from here until the next connection.
            executeService = null;
            needReconnect = true;
            UnionManager.getInstance().onRemoteDisconnected();
        }
    };
    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String data) {
            CommandClient.getInstance().onReceiveServerCommand(commandId,data ,true);
        }
    };
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String openId, String userName, String authToken) {
            // Binder callbacks run off the main thread, so the work is posted to the main-looper
            // handler. The result is cached under this package before the login proceeds.
            LOG.i(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decodeString(new byte[]{}, 214));
            final OrderParams orderParams = new OrderParams();
            orderParams.setOpenId(openId);
            orderParams.setUserName(userName);
            orderParams.setAuthToken(authToken);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PluginInfoCache.getInstance().register(context.getPackageName(), orderParams, null);
                    UnionManager.getInstance().loginWithAccount(orderParams);
                }
            });
        }

        @Override
        public void loginCancel() {
            // Cancelling login and cancelling an update both end in onSdkStarted, each with its
            // own argument.
            LOG.i(StringDecoder.decodeString(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 58));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionManager.getInstance().onSdkStarted(StringDecoder2.decode(new byte[]{}, 130));
                }
            });

        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 59), StringDecoder.decodeString(new byte[]{}, 160));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionManager.getInstance().onSdkStarted(StringDecoder2.decode(new byte[]{}, 55));
                }
            });

        }
    };

    private IPayAndRechargeCallBack payAndRechargeCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String orderNo, final boolean isSuccess, final String errMsg, String res_infos, String payMode) {
            // A success reports the order. A failure whose message equals the given constant goes
            // to onPayResultFlag, and any other failure passes errMsg on through
            // onPayResultWithStatus.
            LOG.i(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decodeString(new byte[]{}, 107) + orderNo + StringDecoder2.decode(new byte[]{}, 95) + errMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder()
                            .transNo(orderNo)
                            .build();
                    if (isSuccess) {
                        UnionManager.getInstance().onPayResult(orderInfo, false);
                    } else {
                        // Calling equals on the constant means a null errMsg compares false
                        // instead of throwing.
                        if (StringDecoder.decodeString(new byte[]{}, 221).equals(errMsg)) {
                            UnionManager.getInstance().onPayResultFlag(orderInfo, false, false);
                        } else {
                            UnionManager.getInstance().onPayResultWithStatus(orderInfo, errMsg, false);
                        }
                    }
                }
            });

        }

        @Override
        public void rechargeResult(final String rechargeToken, final boolean isSuccess, final String errMsg, String res_infos, String payMode) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 5) + errMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        UnionManager.getInstance().onPayResult((OrderResultInfo) null, false);
                    } else {
                        if (StringDecoder2.decode(new byte[]{}, 9).equals(errMsg)) {
                            UnionManager.getInstance().onPayResultFlag(null, false, false);
                        } else {
                            UnionManager.getInstance().onPayResultWithStatus(null, errMsg, false);
                        }
                    }

                }
            });

        }
    };

    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String orderNo, final boolean isSuccess, final String errMsg, String res_infos, String payMode) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 97) + orderNo + StringDecoder2.decode(new byte[]{}, 44) + errMsg);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderInfo = new OrderResultInfo.Builder()
                            .transNo(orderNo)
                            .build();
                    if (isSuccess) {
                        UnionManager.getInstance().onPayResult(orderInfo, false);
                    } else {
                        if (StringDecoder2.decode(new byte[]{}, 156).equals(errMsg)) {
                            UnionManager.getInstance().onPayResultFlag(orderInfo, false, false);
                        } else {
                            UnionManager.getInstance().onPayResultWithStatus(orderInfo, errMsg, false);
                        }
                    }

                }
            });

        }
    };

    public RemoteClient(Context context, String key, int version, int serverVersion, Callback2 callback) {
        super(context, key, version, callback);
        this.serverVersion = serverVersion;
        // The handler is bound to the context's main looper, so every posted callback runs on the
        // main thread.
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Uses an explicit intent with both package and component set. BIND_AUTO_CREATE starts the
     * service if needed, and the return value only says whether binding was started.
     */
    private boolean bindService() {
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 242));
        intent.setPackage(StringDecoder2.decode(new byte[]{}, 241));
        intent.setComponent(new ComponentName(StringDecoder2.decode(new byte[]{}, 170),
                StringDecoder.decodeString(new byte[]{}, 127)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void launchActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decodeString(new byte[]{}, 146),
                    StringDecoder.decodeString(new byte[]{}, 94)));
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            launchedActivity = true;
        } catch (Exception e) {
            // On failure launchedActivity stays false, so the next retry tries to start the
            // activity again.
            LOG.e(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 68));
        }
    }

    private void bindWithRetry() {
        if (!launchedActivity) {
            launchActivity();
        }

        // Trace from 0: each failed bind raises the count to 1, then 2, then 3. At 3 the check
        // `retryCount < 3` fails, the state is reset and result 3 is reported.
        retryCount++;
        if (bindService()) {
            launchedActivity = false;
            retryCount = 0;
        } else if (retryCount < 3) {
            bindWithRetry();
        } else {
            launchedActivity = false;
            retryCount = 0;
            if (callback != null) {
                callback.onVerifyResult(3);
            }
        }
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public boolean isServerBefore600() {
        return serverVersion < 600;
    }

    public boolean isServerBefore620() {
        return serverVersion < 620;
    }

    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    @Override
    public void connect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // When the Helpers device check is false, the activity is started before the first bind.
        if (!Helpers.isVivoMobile()) {
            launchActivity();
        }

        // The first bind runs on the main handler 100 ms later and does not increment retryCount.
        // A failure then starts the full retry cycle.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean bound = bindService();
                LOG.i(StringDecoder.decodeString(new byte[]{}, 180), StringDecoder.decodeString(new byte[]{}, 237) + getServerVersion() + StringDecoder.decodeString(new byte[]{}, 12) + bound);
                if (!bound && retryCount < 3) {
                    bindWithRetry();
                }
            }
        }, 100);
    }

    @Override
    public void disconnect() {
        // Unbinding happens only while a proxy is held, so a repeated call or one made before any
        // connection does nothing.
        if (executeService != null) {
            executeService = null;
            context.unbindService(serviceConnection);
        }
    }

    public void sendCommand(BaseCommand command) {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 26) + command);
        // The command is stored before rebinding and is delivered from onServiceConnected once the
        // reconnect path runs.
        pendingCommand = command;
        bindWithRetry();
    }

    public void registerClient(int version) {
        try {
            // The version is stored even if the remote call then fails. Any exception, including
            // one from a null proxy before connection, is logged and swallowed.
            this.version = version;
            executeService.registerClient(clientStub, context.getPackageName(), key, version, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 202) + e);
        }
    }
}
