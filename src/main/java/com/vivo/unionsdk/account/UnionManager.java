/*
 * Coordinates one game process's work with a separate service app: payments, sign-pay, recharge,
 * login, exit, real-name queries, vibration, the floating assist view and missed-order handling.
 * init stores the application context, creates a main-looper handler, the feature manager, pay
 * manager and verify task, and registers broadcast, state and configuration listeners. Most public
 * entry points post a Runnable to that handler and call checkState, which returns true only when
 * the verify task reports state 0. When the service is ready they send a command through
 * CommandClient; otherwise they park the request in the pending fields and show a progress dialog.
 * onServiceStateChanged with state 0 runs the startup command sequence and replays the parked
 * request, and results come back through the on methods, which look callbacks up in maps or
 * single-use fields. init must run first, because most methods dereference context, handler,
 * payManager or verifyTask without checking them.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.info.OrderParams;
import com.vivo.sdkplugin.info.PluginInfoCache;
import com.vivo.sdkplugin.info.SensitiveTextMasker;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.sdkplugin.pay.MessageCallback;
import com.vivo.sdkplugin.pay.OrderCallback;
import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.PayPreferences;
import com.vivo.unionsdk.SdkFeatureManager;
import com.vivo.unionsdk.SdkStrings;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.login.state.StateListener;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.connect.BaseConnector;
import com.vivo.unionsdk.connect.RemoteClient;
import com.vivo.unionsdk.connect.VerifyTask;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Process-wide singleton. Its state is written from the main-looper handler and from whatever
 * threads call the public methods and result hooks, so it relies on callers staying on the main
 * thread rather than on locking.
 */
public class UnionManager {

    /**
     * Created lazily by the synchronized getInstance and never replaced, so every caller in the
     * process shares one manager.
     */
    private static UnionManager instance;
    /**
     * Source of recharge transaction numbers. nextSequence returns the current value and then
     * increments it, so the first recharge gets "0", the next "1", and so on for the life of the
     * process.
     */
    private static int sequenceCounter;

    /**
     * Single-use real-name status callback: onRealNameStatus fires it once and then nulls it.
     */
    private FillRealNameCallback realNameCallback;
    private Context context;
    private Handler handler;
    private VerifyTask verifyTask;
    private String hostPackage;
    /**
     * Created on the main handler the first time addAccountCallback runs. Being a HashSet,
     * registering the same callback instance twice still yields only one notification per event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * Copied from VivoConfigInfo in init. It selects branches throughout: 0 and 1 drive the
     * feature manager, 1 fills pay identity from the plugin cache, 2 copies the external uid into
     * the uid, and the legacy pay path maps -1 to 1.
     */
    private int appType;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private PayManager payManager;
    /**
     * Two ints passed as the first two arguments of ShowAssitViewCommand. They are loaded lazily
     * from PayPreferences on the first show, or set and persisted by setAssistViewPosition.
     */
    private int[] assistViewPosition;
    private SdkFeatureManager featureManager;
    /**
     * This and the other pending fields hold a request that arrived while the service was not
     * ready. pendingAction selects which stored set onServiceStateChanged replays.
     */
    private VivoPayInfo pendingPayInfo;
    private ProgressDialog progressDialog;
    /**
     * Counts assist-view re-show attempts made after remote disconnects. Once it reaches 5,
     * onRemoteDisconnected stops trying.
     */
    private int retryAttempts;
    private Activity pendingActivity;
    private VivoRechargeInfo pendingRechargeInfo;
    private VivoPayCallback pendingPayCallback;
    private SignPayInfo pendingSignPayInfo;
    private int pendingPayMode;
    private SignPayResultCallback pendingSignPayCallback;
    private String pendingAccount;
    private String pendingToken;
    private MessageCallback messageCallback;
    /**
     * True once initPayHelper has run, and false after setMissOrderHandler finds advanced pay
     * unsupported. onMissOrderQuery and reportItemList refuse to work while it is false.
     */
    private boolean helperReady;
    private String pendingRegisterName;
    private String pendingRegisterKey;
    /**
     * Built by initPayHelper with whatever missOrderHandler is set at that moment. Missed-order
     * queries, messages and completion reports all go through it.
     */
    private MissOrderManager orderParser;
    private MissOrderEventHandler missOrderHandler;
    private VibrateStatusCallback vibrateStatusCallback;
    private SecretaryHandler secretaryHandler;
    private OrderCallback orderCallback;
    /**
     * Set true in the constructor and in init. showAssistViewIfNeeded uses it, together with the
     * client version, to decide whether a client without a plugin entry may show the assist view.
     */
    private boolean sdkReady;
    private boolean selfCheck;
    /**
     * Built once, on the first ready transition, and reused afterwards. When the JVM shuts down it
     * asks the service to hide the assist view.
     */
    private Thread shutdownHook;
    /**
     * Pay callbacks keyed by the order's callback key or transaction number. Each is removed when
     * its result is delivered, and all are failed with -100 by onRemoteDisconnected.
     */
    private Map<String, VivoPayCallback> payCallbacks;
    /**
     * Sign-pay callbacks keyed by cp agreement number. dispatchSignPayResult removes the entry
     * when it delivers the result.
     */
    private Map<String, SignPayResultCallback> signPayCallbacks;
    /**
     * Generic command callbacks keyed by command name. A second call with the same name before the
     * first reply replaces the earlier callback.
     */
    private Map<String, VivoCallback> callbackMap;
    /**
     * -1 means nothing is parked. Values 0 to 6 pick the replay branch in onServiceStateChanged:
     * login, pay, pay with mode, recharge, register login, sign pay and the missed-order helper.
     */
    private int pendingAction;
    /**
     * Set only by registerSecretary. While it is false, notifyMessageCount logs and drops the
     * count.
     */
    private boolean secretaryRegistered = false;

    /**
     * Registered by listenForNetwork. It ignores broadcasts for any package other than one fixed
     * name, and for either of two actions schedules refreshTask 500 ms later.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            String pkgName = null;
            // Broadcasts without a data URI leave pkgName null. The equals check below then fails,
            // so they are ignored.
            if (uri != null) {
                pkgName = uri.getSchemeSpecificPart();
            }
            StringBuilder builder = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 218));
            builder.append(action);
            builder.append(StringDecoder2.decode(new byte[]{}, 174));
            builder.append(pkgName);
            LOG.i(StringDecoder2.decode(new byte[]{}, 50), builder.toString());
            // equals is called on the constant, so a null package name is simply a mismatch rather
            // than an exception.
            if (!StringDecoder.decodeString(new byte[]{}, 123).equals(pkgName)) {
                return;
            }
            if (StringDecoder.decodeString(new byte[]{}, 74).equals(action)) {
                // Removing the pending post before re-posting collapses a burst of broadcasts into
                // a single refresh 500 ms after the last one.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 500L);
            } else if (StringDecoder.decodeString(new byte[]{}, 58).equals(action)) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 500L);
            }
        }
    };

    /**
     * Run on the main handler. It restarts service verification and then lets the pay manager
     * resume, if it exists yet.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            verifyTask.start();
            if (payManager != null) {
                payManager.onResume();
            }
        }
    };

    /**
     * Starts with sdkReady and selfCheck true, nothing parked (pendingAction -1) and empty
     * callback maps. Context stays null until init, which is what init's guard tests.
     */
    private UnionManager() {
        this.sdkReady = true;
        this.selfCheck = true;
        this.shutdownHook = null;
        this.payCallbacks = new HashMap<String, VivoPayCallback>();
        this.signPayCallbacks = new HashMap<String, SignPayResultCallback>();
        this.callbackMap = new HashMap<String, VivoCallback>();
        this.pendingAction = -1;
    }

    public static synchronized UnionManager getInstance() {
        if (instance == null) {
            instance = new UnionManager();
        }
        return instance;
    }

    /**
     * Post-increment: returns the old value. Nothing synchronizes it, so all callers are expected
     * to be on the main handler, as startRecharge is.
     */
    public static int nextSequence() {
        return sequenceCounter++;
    }

    /**
     * Registers packageReceiver on the application context. Because the filter names a data
     * scheme, only intents whose data URI uses that scheme can match.
     */
    private void listenForNetwork() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decodeString(new byte[]{}, 135));
        filter.addAction(StringDecoder.decodeString(new byte[]{}, 76));
        filter.addDataScheme(StringDecoder2.decode(new byte[]{}, 191));
        this.context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Records one analytics event each time a pay or pay-with-mode request is accepted by the pay
     * manager.
     */
    private void reportSdkEvent() {
        StatReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 48), new String[0]);
    }

    /**
     * Asks the service to start missed-order handling, then builds the order parser around the
     * current handler. It runs directly from setMissOrderHandler when the service is ready, or
     * from the replay with pendingAction 6.
     */
    private void initPayHelper() {
        MissOrderHandlerCommand missOrderCmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), missOrderCmd);
        this.orderParser = new MissOrderManager(this.context, this.missOrderHandler);
        this.helperReady = true;
    }

    /**
     * Asks the service to enable the secretary feature and records that, so notifyMessageCount
     * starts forwarding counts.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand secretaryCommand = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), secretaryCommand);
        this.secretaryRegistered = true;
    }

    /**
     * Hooks two event sources: lifecycle states from StateDispatcher (only 4 to 7 act) and
     * configuration changes of the application context.
     */
    private void registerStateListeners() {
        StateDispatcher.getInstance().addListener(new StateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    // State 4: for app types 0 and 1 an active feature manager is stopped first.
                    // The assist view is then requested, which showAssistViewIfNeeded only sends
                    // in state 4, and type 0 also moves the feature manager to background.
                    case 4:
                        if ((UnionManager.this.appType == 0 || UnionManager.this.appType == 1)
                                && UnionManager.this.featureManager.isActive()) {
                            UnionManager.this.featureManager.stop();
                        }
                        UnionManager.this.showAssistViewIfNeeded(StringDecoder.decodeString(new byte[]{}, 68));
                        if (UnionManager.this.appType == 0) {
                            UnionManager.this.featureManager.onBackground();
                        }
                        return;
                    // State 5: hide the assist view after a 200 ms delay. hideAssistViewIfNeeded
                    // skips the hide if the state has already gone back to 4.
                    case 5:
                        UnionManager.this.hideAssistViewIfNeeded(200L, StringDecoder2.decode(new byte[]{}, 1));
                        if (UnionManager.this.appType == 0) {
                            UnionManager.this.featureManager.onResume();
                        }
                        return;
                    // State 6 is acted on only if it still holds 200 ms later, so a brief pass
                    // through 6 sends no logout request. Then it sends logout code 20001 and
                    // restarts an inactive feature manager for app types 0 and 1.
                    case 6:
                        UnionManager.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (StateDispatcher.getInstance().getState() == 6) {
                                    UnionManager.this.sendLogoutRequest(20001);
                                    if ((UnionManager.this.appType == 0 || UnionManager.this.appType == 1)
                                            && !UnionManager.this.featureManager.isActive()) {
                                        UnionManager.this.featureManager.restart();
                                    }
                                }
                            }
                        }, 200L);
                        return;
                    // State 7: hide immediately with zero delay, and for app type 0 resume the
                    // feature manager.
                    case 7:
                        UnionManager.this.hideAssistViewIfNeeded(0L, StringDecoder.decodeString(new byte[]{}, 86));
                        if (UnionManager.this.appType == 0) {
                            UnionManager.this.featureManager.onResume();
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // Configuration changes are forwarded to the service only when checkState(false) reports
        // it ready. checkState throws if clearContext has already nulled the context.
        this.context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                if (UnionManager.this.checkState(false)) {
                    CommandClient.getInstance().sendCommandToServer(UnionManager.this.context.getPackageName(), new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Called when the service link drops. Every outstanding pay callback is failed with code -100
     * and the map is emptied. Then, if the connector is a RemoteClient of version 620 or later and
     * an activity is in the foreground, it asks again for the assist view, at most 5 times in
     * total.
     */
    public void onRemoteDisconnected() {
        boolean hasActivity = StateDispatcher.getInstance().getCurrentActivity() != null;
        LOG.i(StringDecoder.decodeString(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 100) + hasActivity);
        try {
            // The map is cleared only after the loop, so the iteration is never disturbed by
            // removals. Each callback gets an OrderResultInfo holding only its key as the
            // transaction number.
            for (Map.Entry<String, VivoPayCallback> entry : this.payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback payCallback = entry.getValue();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(transNo).build(), payCallback);
            }
            this.payCallbacks.clear();
            BaseConnector connector = this.verifyTask.getVerifier();
            if (connector instanceof RemoteClient && hasActivity && !((RemoteClient) connector).isServerBefore620()) {
                // retry showing the assist view a limited number of times
                if (this.retryAttempts < 5) {
                    this.retryAttempts++;
                    LOG.d(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 244));
                    showAssistViewIfNeeded(StringDecoder2.decode(new byte[]{}, 132));
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 231) + e);
        }
    }

    /**
     * After this call, checkState throws and the methods that test context return early. init may
     * then run again, since its guard tests the context.
     */
    public void clearContext() {
        this.context = null;
    }

    /**
     * Logs the key and drops its pay callback. Removing a missing key is harmless.
     */
    private void removePayCallback(String transNo) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 242)).append(transNo);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 252), sb.toString());
        this.payCallbacks.remove(transNo);
    }

    /**
     * Chooses among four routes from plugin presence and client version. No plugin and version
     * 1600 sends jump type 2 with one true flag. Plugin and version 1550 sends
     * JumpIndirectCommand. Plugin and version 800 jumps to a target string in which one constant
     * is replaced by hostPackage. No plugin with version 900, or plugin with version 500, opens
     * the client activity with value 26.
     */
    private void jumpToForum() {
        int versionCode = Helpers.getAppVersionCode(this.context, StringDecoder2.decode(new byte[]{}, 36));
        boolean hasPlugin = PluginInfoCache.getInstance().findPlugin(this.hostPackage) != null;

        if (!hasPlugin || versionCode < 600) {
            if (!hasPlugin && versionCode >= 1500) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decodeString(new byte[]{}, 113), String.valueOf(true));
                JumpUtils.jumpTo(currentActivity(), 2, this.hostPackage, params);
            } else {
                HashMap<String, String> params2 = new HashMap<String, String>();
                params2.put(StringDecoder.decodeString(new byte[]{}, 95), String.valueOf(26));
                params2.put(StringDecoder2.decode(new byte[]{}, 29), String.valueOf(true));
                JumpUtils.jumpToClientActivity(currentActivity(), StringDecoder.decodeString(new byte[]{}, 125), context.getPackageName(), params2);
            }
        } else if (versionCode >= 1540) {
            JumpIndirectCommand jumpIndirectCommand = new JumpIndirectCommand();
            jumpIndirectCommand.setParams(VivoConstants.JumpType.FORUM);
            CommandClient.getInstance().sendCommandToServer(this.hostPackage, jumpIndirectCommand);
        } else {
            HashMap<String, String> params3 = new HashMap<String, String>();
            params3.put(StringDecoder.decodeString(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 201));
            params3.put(StringDecoder.decodeString(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 123));
            String replace = StringDecoder.decodeString(new byte[]{}, 151).replace(StringDecoder.decodeString(new byte[]{}, 25), this.hostPackage);
            JumpUtils.jumpTo(currentActivity(), replace, this.hostPackage, params3);
        }
    }

    /**
     * Withhold pay needs a cp agreement number. Without one, or with null info, the callback gets
     * -1 at once. Otherwise the withhold flag makes startPay choose jump type 45 with parameters
     * from buildPayParams.
     */
    public void payWithHoldPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), payCallback);
            return;
        }
        vivoPayInfo.setWithHoldPay(true);
        payOrder(activity, vivoPayInfo, payCallback);
    }

    /**
     * Entry point for verify-task state changes. If StartupManager is disabled, it only records
     * the state through setPushType. If enabled, state 0 with a context runs the startup sequence;
     * every other state only produces the log line.
     */
    public void onServiceStateChanged(int state) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 156)).append(state)
                .append(StringDecoder2.decode(new byte[]{}, 160)).append(String.valueOf(this.verifyTask.getVerifier()))
                .append(StringDecoder.decodeString(new byte[]{}, 17)).append(this.context == null ? null : getAppTypeFor(this.context, this.context.getPackageName()))
                .append(StringDecoder.decodeString(new byte[]{}, 112)).append("4771")
                .append(StringDecoder.decodeString(new byte[]{}, 108))
                .append(StringDecoder.decodeString(new byte[]{}, 17))
                .append(StringDecoder2.decode(new byte[]{}, 103)).append(this.context == null ? null : this.context.getPackageName());
        LOG.i(StringDecoder.decodeString(new byte[]{}, 97), sb.toString());
        if (!StartupManager.getInstance().isEnabled()) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 30), StringDecoder.decodeString(new byte[]{}, 111));
            StartupManager.getInstance().setPushType(state);
        } else if (state == 0 && this.context != null) {
            PluginInfoCache.getInstance().init(this.context);
            CommandClient.getInstance().init(this.context);
            CommandClient.getInstance().onInvokerChanged(this.verifyTask.getVerifier());

            ClientLaunchCommand clientStartCommand = new ClientLaunchCommand();
            clientStartCommand.setParams(ChannelInfoManager.getInstance().getChannel(), Helpers.formatPackageVersion(this.context));
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientStartCommand);

            // Sent right after the launch command, so the service sees the launch first and then
            // the reconnect.
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new ClientReconnectRemoteCommand());

            // Login state is restored only when the plugin cache already has an entry for this
            // package. A valid entry also carries its parent, found by plugin id, when one exists.
            OrderParams orderParams = PluginInfoCache.getInstance().findPlugin(this.context.getPackageName());
            if (orderParams != null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(StringDecoder.decodeString(new byte[]{}, 101)).append(orderParams.getPackageName());
                LOG.d(StringDecoder.decodeString(new byte[]{}, 170), sb2.toString());
                RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandPrams(orderParams);
                if (orderParams.isValid()) {
                    OrderParams parent = PluginInfoCache.getInstance().getPlugin(orderParams.getPluginId());
                    if (parent != null) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(StringDecoder.decodeString(new byte[]{}, 87)).append(parent.getPackageName());
                        LOG.d(StringDecoder.decodeString(new byte[]{}, 17), sb3.toString());
                        restoreLoginStateCommand.addParentParam(parent);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), restoreLoginStateCommand);
            }

            // Pay-manager flags and reporter cookies are reset on every ready transition, and the
            // feature manager is told about the launch for app types 0 and 1.
            this.payManager.clearFlags();
            StatReporter.clearCookies(this.context);
            if (this.appType == 0 || this.appType == 1) {
                this.featureManager.onClientLaunch();
            }
            // The hook thread is created once, but addShutdownHook runs on every ready transition.
            // Runtime rejects a hook that is already registered with IllegalArgumentException,
            // which the catch below logs.
            if (this.shutdownHook == null) {
                this.shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                    @Override
                    public void run() {
                        LOG.i(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{}, 198));
                        UnionManager.this.hideAssistViewCommand(UnionManager.this.hostPackage, 0L, StringDecoder.decodeString(new byte[]{}, 47));
                    }
                });
            }
            try {
                Runtime.getRuntime().addShutdownHook(this.shutdownHook);
            } catch (Exception e) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 197), e);
            }
            // The assist view is requested again now that commands can be sent; it only goes out
            // in state 4.
            showAssistViewIfNeeded(StringDecoder2.decode(new byte[]{}, 233));
            // resume the request that was waiting for the service
            switch (this.pendingAction) {
                case 0:
                    dismissProgressDialog(this.pendingActivity);
                    if (this.pendingActivity != null) {
                        jumpToAccountLogin(this.pendingActivity);
                        return;
                    }
                    return;
                case 1:
                    dismissProgressDialog(this.pendingActivity);
                    if (this.pendingActivity != null && this.pendingPayInfo != null && this.pendingPayCallback != null) {
                        startPay(this.pendingActivity, this.pendingPayInfo, this.pendingPayCallback);
                        this.pendingActivity = null;
                        this.pendingPayInfo = null;
                        this.pendingPayCallback = null;
                        return;
                    }
                    return;
                case 2:
                    dismissProgressDialog(this.pendingActivity);
                    if (this.pendingActivity != null && this.pendingPayInfo != null && this.pendingPayCallback != null) {
                        startPayWithMode(this.pendingActivity, this.pendingPayInfo, this.pendingPayCallback, this.pendingPayMode);
                        return;
                    }
                    return;
                case 3:
                    dismissProgressDialog(this.pendingActivity);
                    if (this.pendingActivity != null && this.pendingRechargeInfo != null && this.pendingPayCallback != null) {
                        startRecharge(this.pendingActivity, this.pendingRechargeInfo, this.pendingPayCallback);
                        return;
                    }
                    return;
                case 4:
                    dismissProgressDialog(this.pendingActivity);
                    if (this.pendingActivity != null && this.pendingAccount != null) {
                        registerLogin(this.pendingActivity, this.pendingAccount, this.pendingToken, this.pendingRegisterName, this.pendingRegisterKey);
                        return;
                    }
                    return;
                case 5:
                    dismissProgressDialog(this.pendingActivity);
                    if (this.pendingActivity != null && this.pendingSignPayInfo != null && this.pendingSignPayCallback != null) {
                        startSignPay(this.pendingActivity, this.pendingSignPayInfo, this.pendingSignPayCallback);
                        this.pendingActivity = null;
                        this.pendingSignPayInfo = null;
                        this.pendingSignPayCallback = null;
                        return;
                    }
                    return;
                case 6:
                    initPayHelper();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Ignored with a log while helperReady is false. It throws if the flag is set but no parser
     * exists. Otherwise the query is posted to the main handler and an event is reported
     * immediately, before the query runs.
     */
    public void onMissOrderQuery(String json) {
        if (!this.helperReady) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 100));
            return;
        }
        if (this.orderParser == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 146));
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                UnionManager.this.orderParser.queryOrders();
            }
        });
        StatReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 174), new String[0]);
    }

    /**
     * For app types other than 0 and 2, a logout command carrying code i is sent, provided the
     * client version is at least 1500 or this package has a plugin entry. For example, type 1 on
     * version 1400 with no plugin entry sends nothing. Types 0 and 2 only resume the pay manager.
     */
    public void sendLogoutRequest(int i) {
        if (appType != 0 && appType != 2) {
            if (context == null) {
                return;
            }
            boolean hasPlugin = PluginInfoCache.getInstance().findPlugin(context.getPackageName()) != null;
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decode(new byte[]{}, 62)).append(i).append(StringDecoder2.decode(new byte[]{}, 252)).append(hasPlugin);
            LOG.i(StringDecoder2.decode(new byte[]{}, 189), sb.toString());
            if (1500 > Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 170)) && !hasPlugin) {
                return;
            }
            ClientRequestLogoutCommand logoutCommand = new ClientRequestLogoutCommand();
            logoutCommand.setCommandParams(i);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), logoutCommand);
            return;
        }
        if (payManager != null) {
            payManager.onResume();
        }
    }

    /** The id of the account signed in through the SDK, for the account pages. */
    public String getSdkAccount() {
        // Returns the empty string before init or after clearContext instead of reading
        // preferences.
        return this.context == null ? "" : PayPreferences.getInstance(this.context).getIdentity();
    }

    /**
     * Null-safe: returns null before init, when no verify task exists.
     */
    public BaseConnector getConnector() {
        VerifyTask task = this.verifyTask;
        return task == null ? null : task.getVerifier();
    }

    public Activity currentActivity() {
        return StateDispatcher.getInstance().getCurrentActivity();
    }

    /**
     * Does nothing when verification already reports state 0; in any other state it restarts the
     * task. Before init it is a no-op.
     */
    public void refreshConnection() {
        if (this.verifyTask != null) {
            if (this.verifyTask.getState() == 0) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decodeString(new byte[]{}, 65));
                return;
            }
            this.verifyTask.start();
        }
    }

    public boolean isSelfCheck() {
        return this.selfCheck;
    }

    /**
     * Runs on the main handler without a toast. It sends ShowSecretaryCommand only when the
     * service is ready and the pay manager supports withhold.
     */
    public void showSecretary() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionManager.this.checkState(false)) {
                    if (!UnionManager.this.payManager.supportsWithhold()) {
                        return;
                    }
                    ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionManager.this.hostPackage, showSecretaryCommand);
                }
            }
        });
    }

    /**
     * Same logout path as the others, with code 20002 where exit uses 20000 and a confirmed state
     * 6 uses 20001.
     */
    public void requestLogout() {
        sendLogoutRequest(20002);
    }

    public void showAssistView() {
        showAssistViewIfNeeded(StringDecoder2.decode(new byte[]{}, 84));
    }

    public void hideAssistView() {
        // Requires init: the context is dereferenced before checkState can run. The hide is sent
        // with zero delay.
        hideAssistViewCommand(context.getPackageName(), 0L, StringDecoder.decodeString(new byte[]{}, 206));
    }

    private int getAppType() {
        return this.appType;
    }

    /**
     * A normal pay needs a cp order number. Without one, or with null info, the callback gets -1
     * synchronously. Otherwise the info is marked as pushed by the SDK and goes through startPay.
     */
    public void payOrder(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), payCallback);
            return;
        }
        vivoPayInfo.setPushBySdk(true);
        startPay(activity, vivoPayInfo, payCallback);
    }

    /**
     * Shows a toast if the service is not ready. It logs and stops when quick pay is unsupported,
     * and otherwise sends the level to the service.
     */
    public void showCoolLight(final int level) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionManager.this.checkStateWithToast()) {
                    if (!UnionManager.this.payManager.supportsQuickPay()) {
                        LOG.w(StringDecoder.decodeString(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 16));
                        return;
                    }
                    ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
                    showCoolLightCommand.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(UnionManager.this.context.getPackageName(), showCoolLightCommand);
                }
            }
        });
    }

    /**
     * A null activity is ignored. When the service is ready and payManager.startPay accepts, it
     * sends jump type 2 with a false flag and the stored token. When not ready, it parks action 0
     * with the activity and shows the wait dialog.
     */
    public void jumpToAccountLogin(final Activity activity) {
        if (activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionManager.this.checkStateWithToast()) {
                        ChannelInfoManager.getInstance().loadChannel();
                        UnionManager.this.pendingAction = -1;
                        if (UnionManager.this.payManager.startPay(activity, UnionManager.this.appType)) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put(StringDecoder2.decode(new byte[]{}, 4), String.valueOf(false));
                            String pluginToken = PayPreferences.getInstance(UnionManager.this.context).getToken();
                            params.put(StringDecoder.decodeString(new byte[]{}, 138), pluginToken);
                            // The extra true flag is added only when ChannelPrefs has the flag set
                            // for the activity's package.
                            if (ChannelPrefs.getInstance(activity).checkFlag(activity.getPackageName(), false)) {
                                LOG.i(StringDecoder.decodeString(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 212));
                                params.put(StringDecoder.decodeString(new byte[]{}, 164), String.valueOf(true));
                            }
                            StatReporter.reportEvent(UnionManager.this.context, StringDecoder2.decode(new byte[]{}, 133), new String[0]);
                            JumpCommand jump2LoginCmd = new JumpCommand(activity, 2, params);
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jump2LoginCmd);
                        }
                    } else {
                        UnionManager.this.pendingAction = 0;
                        UnionManager.this.pendingActivity = activity;
                        UnionManager.this.showProgressDialog(activity);
                        LOG.i(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decodeString(new byte[]{}, 158));
                    }
                }
            });
        }
    }

    /**
     * Forwards a message count to the secretary handler only after registerSecretary has run;
     * before that the count is logged and dropped.
     */
    public void notifyMessageCount(int count) {
        if (!this.secretaryRegistered) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 31));
            return;
        }
        this.secretaryHandler.onMessageCountChanged(count);
    }

    public void payWithCallback(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
        payOrder(activity, vivoPayInfo, payCallback);
    }

    /**
     * Logout code 20000 is sent and the exit callback consumed only when exitGame left one
     * waiting. The pay manager resumes either way.
     */
    public void onExitConfirm(final String json) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, 232)).append(json);
        LOG.d(StringDecoder2.decode(new byte[]{}, 53), sb.toString());
        if (this.exitCallback != null) {
            sendLogoutRequest(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }
        if (this.payManager != null) {
            this.payManager.onResume();
        }
    }

    /**
     * Same validation as payOrder: a missing cp order number fails with -1 right away. The mode i
     * travels into startPayWithMode and on into the jump parameters.
     */
    public void payWithMode(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback, int i) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), payCallback);
            return;
        }
        vivoPayInfo.setPushBySdk(true);
        startPayWithMode(activity, vivoPayInfo, payCallback, i);
    }

    /**
     * App type 1 fills uid, external uid and token from this package's plugin entry and uses its
     * package name as the extra value; without an entry that value is null. Type 2 copies the
     * external uid into the uid. Other types only log. The extra value is then put into the map
     * from toMapParams.
     */
    private Map<String, String> buildPayParams(VivoPayInfo vivoPayInfo) {
        String openId;
        if (this.appType == 1) {
            OrderParams orderParams = PluginInfoCache.getInstance().findPlugin(this.hostPackage);
            if (orderParams != null) {
                openId = orderParams.getPackageName();
                vivoPayInfo.setUid(orderParams.getIdentity());
                vivoPayInfo.setExtUid(orderParams.getPackageName());
                vivoPayInfo.setToken(orderParams.getToken());
            } else {
                openId = null;
            }
        } else {
            if (this.appType == 2) {
                vivoPayInfo.setUid(vivoPayInfo.getExtUid());
            } else {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 189));
            }
            openId = null;
        }
        Map<String, String> params = vivoPayInfo.toMapParams();
        params.put(StringDecoder2.decode(new byte[]{}, 107), openId);
        return params;
    }

    private String getHostPackageName() {
        return this.hostPackage;
    }

    /**
     * Codes 0 and 1 are reported to account callbacks as a logout carrying that code. Any other
     * code only resumes the pay manager. A hide of the assist view is requested in every case.
     */
    public void onRegisterResult(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, 18)).append(i);
        LOG.i(StringDecoder.decodeString(new byte[]{}, 72), sb.toString());
        if (i != 0 && i != 1) {
            if (payManager != null) {
                payManager.onResume();
            }
        } else {
            notifyAccountLogin(2, null, i);
        }
        hideAssistViewCommand(context.getPackageName(), 0L, StringDecoder2.decode(new byte[]{}, 113));
    }

    /**
     * Empty transNo is ignored. The code string becomes the result code, falling back to -100 when
     * it is empty or not a number: "0" gives 0, "abc" gives -100. The callback is removed whether
     * or not it was present, so each agreement number reports at most once.
     */
    public void dispatchSignPayResult(String code, String str2, String transNo) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, 118)).append(code).append(StringDecoder2.decode(new byte[]{}, 198)).append(str2).append(StringDecoder.decodeString(new byte[]{}, 135)).append(transNo);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 83), sb.toString());
        if (!TextUtils.isEmpty(transNo)) {
            int payResultCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    payResultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 54), e.toString());
            }
            SignPayResultCallback signPayResultCallback = this.signPayCallbacks.remove(transNo);
            if (signPayResultCallback != null) {
                signPayResultCallback.onSignPayResult(payResultCode, str2);
            }
        }
    }

    public String getChannelInfo() {
        return ChannelPrefs.getInstance(this.context).getChannel();
    }

    /**
     * One-shot: fires the callback stored by queryVibrateStatus and clears it, so a second status
     * report is dropped.
     */
    public void onVibrateStatus(int vibrateStatus) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(vibrateStatus);
            vibrateStatusCallback = null;
        }
    }

    public void clearMessageCallback() {
        messageCallback = null;
    }

    private boolean checkStateWithToast() {
        return checkState(true);
    }

    /**
     * Silently ignored until initPayHelper has created the parser.
     */
    public void onMissOrderMessage(String message) {
        if (this.orderParser != null) {
            this.orderParser.processOrders(message);
        }
    }

    /**
     * Only the first call takes effect; later calls log and return while a context is set. ctx and
     * vivoConfigInfo must be non-null. The handler is created before the listeners are registered,
     * because the state-6 branch posts to it. Verification starts here only when StartupManager is
     * enabled.
     */
    public void init(Context ctx, String appId, boolean selfCheck1, VivoConfigInfo vivoConfigInfo) {
        if (this.context != null) {
            LOG.w(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 118));
            return;
        }
        this.context = ctx.getApplicationContext();
        this.sdkReady = true;
        PluginConfig.getInstance().init(ctx, appId, vivoConfigInfo);
        PayPreferences.getInstance(this.context).setAppId(appId);
        this.selfCheck = vivoConfigInfo.isSelfCheck();
        this.appType = vivoConfigInfo.getAppType();
        hostPackage = context.getPackageName();
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 142));
        sb.append(hostPackage);
        LOG.i(StringDecoder.decodeString(new byte[]{}, 161), sb.toString());
        this.handler = new Handler(this.context.getMainLooper());
        this.featureManager = new SdkFeatureManager(this.context, this.appType);
        listenForNetwork();
        this.payManager = new PayManager(this.context);
        this.verifyTask = new VerifyTask(this.context, appId, appType);
        if (StartupManager.getInstance().isEnabled()) {
            this.verifyTask.start();
        }
        registerStateListeners();
    }

    /**
     * Consumes the exit callback left by exitGame, if any, without sending a logout request.
     */
    public void onExitCancel(final String json) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 170)).append(json);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 86), sb.toString());
        if (this.exitCallback != null) {
            this.exitCallback.onExitCancel();
            this.exitCallback = null;
        }
    }

    private void logPayInfoInstance(VivoPayInfo vivoPayInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, 79)).append(vivoPayInfo);
        LOG.d(StringDecoder2.decode(new byte[]{}, 171), sb.toString());
    }

    /**
     * Ignored while no secretary handler is set.
     */
    public void onSecretaryEnable(boolean enable, int code) {
        if (this.secretaryHandler != null) {
            this.secretaryHandler.onSecretaryEnable(enable, code);
        }
    }

    /**
     * Does nothing for a null or finishing activity. Any earlier dialog is dismissed before a new
     * non-cancelable one is created. After 3 s the dialog is dismissed, and a toast shows if
     * verification is still not in state 0.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dismissProgressDialog(activity);
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(SdkStrings.getString(StringDecoder.decodeString(new byte[]{}, 104)));
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnionManager.this.dismissProgressDialog(activity);
                    if (UnionManager.this.verifyTask != null && UnionManager.this.verifyTask.getState() != 0) {
                        Toast.makeText(UnionManager.this.context, SdkStrings.getString(StringDecoder.decodeString(new byte[]{}, 140)), 0).show();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Requires a ready service, with a toast otherwise, and subscribe support, with a log
     * otherwise. Only then is the effect id sent.
     */
    public void vibrateEffect(final int effectId) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (!UnionManager.this.checkStateWithToast()) {
                    return;
                }
                if (!UnionManager.this.payManager.supportsSubscribe()) {
                    LOG.w(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decodeString(new byte[]{}, 197));
                    return;
                }
                GameVibrateCommand command = new GameVibrateCommand();
                command.setEffectID(effectId);
                CommandClient.getInstance().sendCommandToServer(UnionManager.this.context.getPackageName(), command);
            }
        });
    }

    /**
     * Uses the same two gates as vibrateEffect before asking the service to cancel vibration.
     */
    public void cancelVibrate() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (!UnionManager.this.checkStateWithToast()) {
                    return;
                }
                if (!UnionManager.this.payManager.supportsSubscribe()) {
                    LOG.w(StringDecoder.decodeString(new byte[]{}, 90), StringDecoder.decodeString(new byte[]{}, 25));
                    return;
                }
                CancelVibrateCommand command = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(UnionManager.this.context.getPackageName(), command);
            }
        });
    }

    /**
     * Forwards a status code to the callback bound by bindMessageCallback; nothing happens if none
     * is bound.
     */
    public void setMessageStatus(int i) {
        if (this.messageCallback != null) {
            this.messageCallback.onResult(i);
        }
    }

    /**
     * The support check comes first, so an unsupported device only reports, clears helperReady and
     * returns, even with null arguments. Otherwise it throws on a missing context or handler. When
     * ready, an existing handler is kept and the helper is initialised at once. When not ready,
     * the handler is replaced and action 6 is parked.
     */
    public void setMissOrderHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        if (!this.payManager.supportsAdvancedPay(context)) {
            StatReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 208), new String[0]);
            this.helperReady = false;
            LOG.e(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 214));
            return;
        }
        if (this.context == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 180));
        }
        if (missOrderEventHandler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 147));
        }
        if (checkStateWithToast()) {
            this.pendingAction = -1;
            if (this.missOrderHandler == null) {
                this.missOrderHandler = missOrderEventHandler;
            }
            initPayHelper();
            return;
        }
        this.pendingAction = 6;
        this.missOrderHandler = missOrderEventHandler;
        LOG.i(StringDecoder.decodeString(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 249));
    }

    /**
     * Empty or null lists are logged and dropped. It throws when the helper is ready but no parser
     * exists. Completion is posted to the main handler, while the joined list and a value chosen
     * by containsAny are reported immediately.
     */
    public void reportItemList(final List<String> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 169), StringDecoder.decodeString(new byte[]{}, 5));
        } else if (!this.helperReady) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decodeString(new byte[]{}, 37));
        } else if (this.orderParser == null) {
            throw new RuntimeException(StringDecoder.decodeString(new byte[]{}, 85));
        } else {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    UnionManager.this.orderParser.sendCompleteOrder(itemList);
                }
            });
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < itemList.size(); i++) {
                sb.append(itemList.get(i));
                if (i < itemList.size() - 1) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 75));
                }
            }
            boolean valid = this.orderParser.containsAny(itemList);
            // The joined text can be empty only when every item is an empty string; then no event
            // is reported.
            if (!TextUtils.isEmpty(sb.toString())) {
                StatReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 67), valid ? StringDecoder.decodeString(new byte[]{}, 116) : StringDecoder.decodeString(new byte[]{}, 18), sb.toString());
            }
        }
    }

    /**
     * Passes login code 1 to notifyAccountLogin, which every registered account callback receives
     * as a login cancel.
     */
    public void onSdkStarted(String json) {
        LOG.i(StringDecoder.decodeString(new byte[]{}, 4), StringDecoder.decodeString(new byte[]{}, 52));
        notifyAccountLogin(1, null, -1);
        StatReporter.reportEvent(this.context, StringDecoder.decodeString(new byte[]{}, 68), new String[0]);
    }

    public void clearPayCallback() {
        orderCallback = null;
    }

    /**
     * Ignores a null activity. The callback is stored first, then confirmed at once when the
     * connector is not a RemoteClient or its server is older than 600. Otherwise jump type 31 is
     * sent and the answer arrives through onExitConfirm or onExitCancel.
     */
    public void exitGame(final Activity activity, final VivoExitCallback callback) {
        if (activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    UnionManager.this.exitCallback = callback;
                    BaseConnector connector = UnionManager.this.verifyTask.getVerifier();
                    if (connector instanceof RemoteClient) {
                        if (((RemoteClient) connector).isServerBefore600()) {
                            UnionManager.this.exitCallback.onExitConfirm();
                            UnionManager.this.exitCallback = null;
                            return;
                        }
                        JumpCommand command = new JumpCommand(activity, 31, null);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        return;
                    }
                    UnionManager.this.exitCallback.onExitConfirm();
                    UnionManager.this.exitCallback = null;
                }
            });
        }
    }

    /**
     * Requires a waiting callback; onRealNameAuth checks for one before calling. The status is
     * reported and the callback is consumed.
     */
    private void onRealNameStatus(int status) {
        StatReporter.reportEvent(this.context, StringDecoder2.decode(new byte[]{}, 63), new String[]{String.valueOf(status)});
        this.realNameCallback.onRealNameStatus(status);
        this.realNameCallback = null;
    }

    /**
     * Null callbacks are ignored. The add is posted so the set is only touched on the main
     * handler, which is also where notifyAccountLogin iterates it.
     */
    public void addAccountCallback(final Activity activity, final VivoAccountCallback accountCallback) {
        if (accountCallback != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionManager.this.accountCallbacks == null) {
                        UnionManager.this.accountCallbacks = new HashSet<VivoAccountCallback>();
                    }
                    UnionManager.this.accountCallbacks.add(accountCallback);
                }
            });
        }
    }

    /**
     * Ignored before init. When the service is ready, the callback is stored. Servers older than
     * 620 get an immediate false result with null strings; others get a community request.
     */
    public void requestCommunity(VivoCommunityCallback callback) {
        if (this.context != null) {
            final VivoCommunityCallback vivoCommunityCallback = callback;
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionManager.this.checkStateWithToast()) {
                        UnionManager.this.communityCallback = vivoCommunityCallback;
                        BaseConnector connector = UnionManager.this.verifyTask.getVerifier();
                        if (!(connector instanceof RemoteClient) || !((RemoteClient) connector).isServerBefore620()) {
                            CommandClient.getInstance().sendCommandToServer(UnionManager.this.context.getPackageName(), new RequestCommunityCommand());
                        } else {
                            UnionManager.this.communityCallback.onCommunityResult(false, null, null);
                            UnionManager.this.communityCallback = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Delivers the community result once and clears the callback.
     */
    public void onCommunityResult(boolean success, String str, String str2) {
        if (this.communityCallback != null) {
            this.communityCallback.onCommunityResult(success, str, str2);
            this.communityCallback = null;
        }
    }

    /**
     * Ignored before init; the role info is sent only when the service is ready.
     */
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        if (this.context != null) {
            final VivoRoleInfo roleInfo = vivoRoleInfo;
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionManager.this.checkStateWithToast()) {
                        RoleInfoReportCommand roleInfoReportCmd = new RoleInfoReportCommand();
                        roleInfoReportCmd.setCommandParams(roleInfo);
                        CommandClient.getInstance().sendCommandToServer(UnionManager.this.context.getPackageName(), roleInfoReportCmd);
                    }
                }
            });
        }
    }

    /**
     * Null info or activity is ignored. When ready, orders with a second number need the strict
     * version check, and the pay manager must accept. Then the callback is stored before the jump
     * is sent. Withhold uses type 45. Without an external uid and open id, clients from 1500 use
     * type 39, and older clients use type 27 after registerClient(0). Other orders use type 3.
     */
    public void startPay(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback payCallback) {
        if (vivoPayInfo != null && activity != null) {
            // Done synchronously, before the post, so the current package is set before any queued
            // work runs.
            if (this.appType == 2) {
                PluginInfoCache.getInstance().setCurrentPackage(vivoPayInfo.getExtUid());
            }
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    JumpCommand cmd = null;
                    if (UnionManager.this.checkStateWithToast()) {
                        UnionManager.this.pendingAction = -1;
                        // An order with a second number goes ahead only if the strict pay-version
                        // check passes; otherwise nothing is sent and no callback fires.
                        if (!vivoPayInfo.hasSecondNum() || UnionManager.this.payManager.checkPayVersionStrict(activity)) {
                            if (UnionManager.this.payManager.startPayWithInfo(activity, vivoPayInfo, payCallback, UnionManager.this.appType)) {
                                UnionManager.this.reportSdkEvent();
                                UnionManager.this.payCallbacks.put(vivoPayInfo.getCallbackKey(), payCallback);
                                int versionCode = Helpers.getAppVersionCode(UnionManager.this.context, StringDecoder.decodeString(new byte[]{}, 144));
                                if (vivoPayInfo.isWithHoldPay()) {
                                    cmd = new JumpCommand(activity, 45, UnionManager.this.buildPayParams(vivoPayInfo));
                                } else if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils.isEmpty(vivoPayInfo.getAccessOpenid())) {
                                    if (versionCode >= 1500) {
                                        cmd = new JumpCommand(activity, 39, vivoPayInfo.toMapParams());
                                    } else {
                                        vivoPayInfo.unitConvert();
                                        BaseConnector verifier = UnionManager.this.verifyTask.getVerifier();
                                        if (verifier instanceof RemoteClient) {
                                            ((RemoteClient) verifier).registerClient(0);
                                            cmd = new JumpCommand(activity, 27, vivoPayInfo.toMapParams());
                                        }
                                    }
                                } else {
                                    if (versionCode < 1500) {
                                        // Example: external uid set, client version 1400, app type
                                        // -1. registerClient(1) runs before the type-3 jump; app
                                        // type 2 would register 2 instead.
                                        int legacyPayType = UnionManager.this.appType == -1 ? 1 : UnionManager.this.appType;
                                        BaseConnector verifier2 = UnionManager.this.verifyTask.getVerifier();
                                        if (verifier2 instanceof RemoteClient) {
                                            ((RemoteClient) verifier2).registerClient(legacyPayType);
                                        }
                                    }
                                    cmd = new JumpCommand(activity, 3, UnionManager.this.buildPayParams(vivoPayInfo));
                                }
                                UnionManager.this.logPayInfoInstance(vivoPayInfo);
                                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
                                StatReporter.reportPayOrder(activity, vivoPayInfo);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Not ready: action 1 is parked with all three values and the dialog shown. A
                    // later ready state replays this call and then clears those fields.
                    UnionManager.this.pendingAction = 1;
                    UnionManager.this.pendingActivity = activity;
                    UnionManager.this.pendingPayInfo = vivoPayInfo;
                    UnionManager.this.pendingPayCallback = payCallback;
                    UnionManager.this.showProgressDialog(activity);
                }
            });
        }
    }

    /**
     * Works like startPay, but the pay manager's jumpToWebPay gates the jump and the mode i is
     * added to the parameters in every branch. Orders with an external uid or open id use type 40,
     * and only for a RemoteClient connector.
     */
    public void startPayWithMode(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback payCallback, final int i) {
        if (vivoPayInfo != null && activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionManager.this.checkStateWithToast()) {
                        UnionManager.this.pendingAction = -1;
                        // A non-empty external uid marks the order for the pay manager's H5
                        // handling.
                        boolean isH5Pay = !TextUtils.isEmpty(vivoPayInfo.getExtUid());
                        if (!vivoPayInfo.hasSecondNum() || UnionManager.this.payManager.checkPayVersionStrict(activity)) {
                            if (UnionManager.this.payManager.jumpToWebPay(activity, vivoPayInfo, payCallback, i, UnionManager.this.appType, isH5Pay)) {
                                UnionManager.this.reportSdkEvent();
                                UnionManager.this.payCallbacks.put(vivoPayInfo.getCallbackKey(), payCallback);
                                JumpCommand command = null;
                                if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils.isEmpty(vivoPayInfo.getAccessOpenid())) {
                                    int versionCode = Helpers.getAppVersionCode(UnionManager.this.context, StringDecoder.decodeString(new byte[]{}, 26));
                                    if (versionCode < 1500) {
                                        vivoPayInfo.unitConvert();
                                        Map<String, String> params = vivoPayInfo.toMapParams();
                                        params.put(StringDecoder.decodeString(new byte[]{}, 65), String.valueOf(i));
                                        BaseConnector connector = UnionManager.this.verifyTask.getVerifier();
                                        if (connector instanceof RemoteClient) {
                                            ((RemoteClient) connector).registerClient(0);
                                            command = new JumpCommand(activity, 27, params);
                                        }
                                    } else {
                                        Map<String, String> params2 = vivoPayInfo.toMapParams();
                                        params2.put(StringDecoder.decodeString(new byte[]{}, 90), String.valueOf(i));
                                        command = new JumpCommand(activity, 39, params2);
                                    }
                                } else {
                                    BaseConnector connector2 = UnionManager.this.verifyTask.getVerifier();
                                    Map<String, String> params3 = UnionManager.this.buildPayParams(vivoPayInfo);
                                    params3.put(StringDecoder2.decode(new byte[]{}, 152), String.valueOf(i));
                                    if (connector2 instanceof RemoteClient) {
                                        command = new JumpCommand(activity, 40, params3);
                                    }
                                }
                                UnionManager.this.logPayInfoInstance(vivoPayInfo);
                                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                                StatReporter.reportPayOrder(activity, vivoPayInfo);
                            }
                        }
                    } else {
                        UnionManager.this.pendingAction = 2;
                        UnionManager.this.pendingActivity = activity;
                        UnionManager.this.pendingPayInfo = vivoPayInfo;
                        UnionManager.this.pendingPayCallback = payCallback;
                        UnionManager.this.pendingPayMode = i;
                        UnionManager.this.showProgressDialog(activity);
                    }
                }
            });
        }
    }

    /**
     * A null callback makes the whole call a no-op. Null info fails with -3 synchronously, and a
     * null activity is ignored. When ready, a failed check gives -3 and a failed version check -1.
     * Otherwise the callback is keyed by agreement number, an empty uid is filled from the plugin
     * cache, and jump type 49 is sent.
     */
    public void startSignPay(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback callback) {
        if (callback != null) {
            if (signPayInfo == null) {
                callback.onSignPayResult(-3, null);
            } else if (activity != null) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (UnionManager.this.checkStateWithToast()) {
                            UnionManager.this.pendingAction = -1;
                            if (!signPayInfo.check()) {
                                LOG.d(StringDecoder2.decode(new byte[]{}, 187), signPayInfo.toString());
                                callback.onSignPayResult(-3, null);
                            } else if (!UnionManager.this.payManager.checkPayVersion(activity)) {
                                callback.onSignPayResult(-1, null);
                            } else {
                                UnionManager.this.signPayCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                                if (TextUtils.isEmpty(signPayInfo.getUid())) {
                                    OrderParams orderParams = PluginInfoCache.getInstance().findPlugin(UnionManager.this.hostPackage);
                                    if (orderParams != null) {
                                        signPayInfo.setUid(orderParams.getIdentity());
                                    }
                                }
                                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 49, signPayInfo.toMapParams()));
                            }
                        } else {
                            UnionManager.this.pendingAction = 5;
                            UnionManager.this.pendingActivity = activity;
                            UnionManager.this.pendingSignPayInfo = signPayInfo;
                            UnionManager.this.pendingSignPayCallback = callback;
                            UnionManager.this.showProgressDialog(activity);
                        }
                    }
                });
            }
        }
    }

    /**
     * Assigns a fresh transaction number from nextSequence, for example "5" when the counter is 5,
     * and stores the callback under it. Clients below version 622 are answered with -1 and the
     * entry removed at once. Newer clients get jump type 13.
     */
    public void startRecharge(final Activity activity, final VivoRechargeInfo rechargeInfo, final VivoPayCallback callback) {
        if (activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionManager.this.checkStateWithToast()) {
                        UnionManager.this.pendingAction = -1;
                        rechargeInfo.setTransNo(String.valueOf(UnionManager.nextSequence()));
                        Map<String, String> params = rechargeInfo.toMapParams();
                        UnionManager.this.payCallbacks.put(rechargeInfo.getTransNo(), callback);
                        params.put(StringDecoder2.decode(new byte[]{}, 69), String.valueOf(true));
                        int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decodeString(new byte[]{}, 19));
                        if (versionCode < 622) {
                            String transNo = rechargeInfo.getTransNo();
                            UnionManager.this.notifyPayResult(-1, new OrderResultInfo.Builder().transNo(transNo).build(), UnionManager.this.payCallbacks.get(transNo));
                            UnionManager.this.payCallbacks.remove(transNo);
                            return;
                        }
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 13, params));
                    } else {
                        UnionManager.this.pendingAction = 3;
                        UnionManager.this.pendingActivity = activity;
                        UnionManager.this.pendingRechargeInfo = rechargeInfo;
                        UnionManager.this.pendingPayCallback = callback;
                        UnionManager.this.showProgressDialog(activity);
                    }
                }
            });
        }
    }

    /**
     * Sent only when the service is ready; the toast is suppressed.
     */
    private void showAssistViewCommand(String packageName, int i, int i2, boolean z, String str) {
        if (checkState(false)) {
            ShowAssitViewCommand showAssitViewCommand = new ShowAssitViewCommand();
            showAssitViewCommand.setCommandParams(i, i2, z, str);
            CommandClient.getInstance().sendCommandToServer(packageName, showAssitViewCommand);
        }
    }

    private void hideAssistViewCommand(String packageName, long j, String str) {
        if (checkState(false)) {
            HideAssitViewCommand hideAssitViewCommand = new HideAssitViewCommand();
            hideAssitViewCommand.setCommandParams(j, str);
            CommandClient.getInstance().sendCommandToServer(packageName, hideAssitViewCommand);
        }
    }

    /**
     * A client without a plugin entry shows the assist view only when its version is at least 1500
     * and sdkReady is true. For example, no entry and version 1200 stops here, while an entry with
     * version 1200 continues. The show itself happens only in state 4.
     */
    private void showAssistViewIfNeeded(String event) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 47));
        boolean hasPlugin = PluginInfoCache.getInstance().findPlugin(context.getPackageName()) != null;
        boolean oldClient = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 214)) < 1500;
        if (!hasPlugin && (oldClient || !sdkReady)) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 239), StringDecoder.decodeString(new byte[]{}, 152) + hasPlugin + StringDecoder.decodeString(new byte[]{}, 214) + oldClient
                    + StringDecoder.decodeString(new byte[]{}, 84) + sdkReady);
            return;
        }
        if (StateDispatcher.getInstance().getState() == 4) {
            if (assistViewPosition == null) {
                assistViewPosition = PayPreferences.getInstance(context).getAssistViewPosition();
            }
            Activity currentActivity = currentActivity();
            // Full screen defaults to true when no activity is in the foreground.
            boolean fullScreen = currentActivity != null ? Helpers.isFullScreen(currentActivity) : true;
            showAssistViewCommand(context.getPackageName(), assistViewPosition[0], assistViewPosition[1], fullScreen, event);
        }
    }

    /**
     * The hide goes out only when the state is not 4, so it cannot cancel a view that state 4 just
     * asked to show.
     */
    private void hideAssistViewIfNeeded(long delay, String event) {
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 248));
        sb.append(event);
        LOG.d(StringDecoder2.decode(new byte[]{}, 193), sb.toString());
        if (StateDispatcher.getInstance().getState() != 4) {
            hideAssistViewCommand(context.getPackageName(), delay, event);
        }
    }

    /**
     * Throws when there is no context or this is not the host process. States other than 0 and 2
     * log a warning, with a toast if requested. States other than 0, 1 and 2 also schedule a
     * verification restart. Only state 0 returns true. For example, state 3 gives toast, restart
     * and false; state 2 gives false silently.
     */
    private boolean checkState(boolean isToast) {
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 114));
        }
        final int currentState = this.verifyTask.getState();
        if (currentState != 2 && currentState != 0) {
            if (isToast) {
                Toast.makeText(this.context, SdkStrings.getString(StringDecoder.decodeString(new byte[]{}, 199)), 0).show();
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecoder.decodeString(new byte[]{}, 133));
            sb2.append(currentState);
            Throwable th = new Throwable();
            LOG.w(StringDecoder2.decode(new byte[]{}, 233), sb2.toString(), th);
        }
        // Compares the stored host package with this context's package, so it is false before init
        // sets hostPackage.
        if (!isHostProcess(this.context)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 100));
        }
        // State 1 is left alone, with no restart; states 0 and 2 never reach this branch either.
        if (currentState != 0 && currentState != 2 && currentState != 1) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 62));
                    sb.append(currentState);
                    LOG.i(StringDecoder2.decode(new byte[]{}, 144), sb.toString());
                    UnionManager.this.verifyTask.start();
                }
            });
        }
        if (currentState == 0) {
            return true;
        }
        return false;
    }

    /**
     * Before init there is no handler, so posted work is dropped silently.
     */
    private void postToHandler(Runnable runnable) {
        Handler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Delegates to the full overload as a non-registration login with a fixed third argument.
     */
    public void loginWithAccount(OrderParams orderParams) {
        loginWithAccount(orderParams, false, StringDecoder.decodeString(new byte[]{}, 140));
    }

    /**
     * Does nothing before init. It requests the assist view and sends the client-login command
     * with the stored app id. Only a non-registration login notifies account callbacks with
     * success and reports an event.
     */
    public void loginWithAccount(OrderParams orderParams, boolean isRegister, String str) {
        StringBuilder sb = new StringBuilder(StringDecoder.decodeString(new byte[]{}, 104));
        sb.append(isRegister);
        LOG.i(StringDecoder.decodeString(new byte[]{}, 12), sb.toString());
        if (this.context != null) {
            showAssistViewIfNeeded(StringDecoder2.decode(new byte[]{}, 24));
            ClientLoginCommand clientLoginCommand = new ClientLoginCommand();
            clientLoginCommand.setCommandParams(PayPreferences.getInstance(this.context).getAppId(), isRegister);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientLoginCommand);
            if (!isRegister) {
                notifyAccountLogin(0, orderParams, -1);
                StatReporter.reportEvent(this.context, StringDecoder.decodeString(new byte[]{}, 102), new String[0]);
            }
        }
    }

    /**
     * z selects the lookup key: the cp order number when true, the transaction number when false.
     * The result is delivered with code 0 and the entry removed.
     */
    public void onPayResult(OrderResultInfo orderResultInfo, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 116)).append(orderResultInfo.toString());
        LOG.d(StringDecoder2.decode(new byte[]{}, 200), sb.toString());
        String key = z ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        notifyPayResult(0, orderResultInfo, this.payCallbacks.get(key));
        removePayCallback(key);
    }

    /**
     * Same key choice as onPayResult. The status string becomes the result code, falling back to
     * -100 when it is empty or not a number, and the entry is removed even when no callback was
     * found.
     */
    public void onPayResultWithStatus(OrderResultInfo orderResultInfo, String str, boolean flag) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, 154)).append(orderResultInfo.toString()).append(StringDecoder2.decode(new byte[]{}, 103)).append(str);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 38), sb.toString());
        String key = flag ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        VivoPayCallback payCallback = this.payCallbacks.get(key);
        if (payCallback != null) {
            int payResultCode = -100;
            try {
                if (!TextUtils.isEmpty(str)) {
                    payResultCode = Integer.valueOf(str);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decodeString(new byte[]{}, 54), e.toString());
            }
            notifyPayResult(payResultCode, orderResultInfo, payCallback);
        }
        removePayCallback(key);
    }

    /**
     * Always reports -1 whatever isOrderFinish says; isSuccess only chooses which order number is
     * used as the key.
     */
    public void onPayResultFlag(OrderResultInfo orderResultInfo, boolean isOrderFinish, boolean isSuccess) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StringDecoder2.decode(new byte[]{}, 13)).append(orderResultInfo.toString()).append(StringDecoder2.decode(new byte[]{}, 189)).append(isOrderFinish);
        LOG.d(StringDecoder2.decode(new byte[]{}, 23), sb2.toString());
        String key = isSuccess ? orderResultInfo.getCpOrderNumber() : orderResultInfo.getTransNo();
        notifyPayResult(-1, orderResultInfo, this.payCallbacks.get(key));
        removePayCallback(key);
    }

    /**
     * Updates the in-memory position used by the next show and persists it, so a later process
     * starts from the saved values.
     */
    public void setAssistViewPosition(int i, int i2) {
        if (this.assistViewPosition == null) {
            this.assistViewPosition = new int[2];
        }
        this.assistViewPosition[0] = i;
        this.assistViewPosition[1] = i2;
        PayPreferences.getInstance(this.context).setAssistViewPosition(i, i2);
    }

    /**
     * Forwards to the pay manager unchanged; payManager exists only after init.
     */
    public void setFloatingState(int code, boolean show) {
        this.payManager.notifyPayStatus(code, show);
    }

    /**
     * Also a straight forward to the pay manager, with the same init requirement.
     */
    public void setFeatureState(boolean z, boolean z2, int i) {
        this.payManager.onPayFinished(z, z2, i);
    }

    /**
     * Acts only when a real-name callback is waiting. "true", in any letter case, gives status 1;
     * any other text or null gives 2.
     */
    public void onRealNameAuth(String realNameDecision, String isRealNameResult) {
        StringBuilder stringBuilders2 = new StringBuilder();
        stringBuilders2.append(StringDecoder.decodeString(new byte[]{}, 172)).append(realNameDecision).append(StringDecoder2.decode(new byte[]{}, 178)).append(isRealNameResult);
        LOG.d(StringDecoder.decodeString(new byte[]{}, 86), stringBuilders2.toString());
        if (this.realNameCallback != null) {
            if (isRealNameResult != null) {
                if (Boolean.parseBoolean(isRealNameResult)) {
                    onRealNameStatus(1);
                } else {
                    onRealNameStatus(2);
                }
            } else {
                onRealNameStatus(2);
            }
        }
    }

    /**
     * A no-op when either argument is null. Otherwise the callback runs first and then an event
     * with the code and transaction number is reported.
     */
    public void notifyPayResult(int i, OrderResultInfo orderResultInfo, VivoPayCallback vivoPayCallback) {
        if (orderResultInfo != null && vivoPayCallback != null) {
            vivoPayCallback.onVivoPayResult(i, orderResultInfo);
            StatReporter.reportEvent(this.context, StringDecoder.decodeString(new byte[]{}, 158), new String[]{null, String.valueOf(i), orderResultInfo.getTransNo()});
        }
    }

    /**
     * The stored boolean is true only for a successful login with params. Login code 0 calls
     * onVivoAccountLogin and needs non-null orderParams; 2 calls onVivoAccountLogout with
     * reConnectCode; any other code calls onVivoAccountLoginCancel.
     */
    private void notifyAccountLogin(int loginCode, OrderParams orderParams, int reConnectCode) {
        if (this.context != null) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean(StringDecoder2.decode(new byte[]{}, 167), loginCode == 0 && orderParams != null).commit();
            if (orderParams != null) {
                PayPreferences.getInstance(this.context).setUserId(orderParams.getIdentity());
            }
        }
        if (this.accountCallbacks != null) {
            for (VivoAccountCallback accountCallback : this.accountCallbacks) {
                if (accountCallback != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder2.decode(new byte[]{}, 109)).append(accountCallback.toString());
                    LOG.d(StringDecoder2.decode(new byte[]{}, 31), sb.toString());
                    if (loginCode == 0) {
                        String authToken = orderParams.getAuthToken();
                        if (TextUtils.isEmpty(authToken)) {
                            LOG.i(StringDecoder.decodeString(new byte[]{}, 209), StringDecoder.decodeString(new byte[]{}, 97));
                            // When the auth token is empty, the value from resolvePluginName is
                            // passed in its place.
                            authToken = orderParams.resolvePluginName();
                        }
                        accountCallback.onVivoAccountLogin(SensitiveTextMasker.maskText(orderParams.resolveExtraInfo()), orderParams.getPackageName(), authToken);
                        com.vivo.unionsdk.n.PayManager.getInstance().setAuthInfo(orderParams);
                    } else if (loginCode == 2) {
                        accountCallback.onVivoAccountLogout(reConnectCode);
                    } else {
                        accountCallback.onVivoAccountLoginCancel();
                    }
                }
            }
        }
    }

    /**
     * In the host process this returns the manager's own app type. In any other process
     * CommandServer is asked about the named package.
     */
    public static int getAppTypeFor(Context context, String packageName) {
        if (isHostProcess(context)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(context).getAppType(packageName);
    }

    /**
     * False before init, because hostPackage is still null then.
     */
    private static boolean isHostProcess(Context context) {
        String hostPackageName = getInstance().getHostPackageName();
        return !TextUtils.isEmpty(hostPackageName) && hostPackageName.equals(context.getPackageName());
    }

    /**
     * Ignored for a null activity. When ready, the callback is stored. A client version of 0 or
     * below, or 640 and up, gets the query command. Versions 1 to 639 fail at once; for example,
     * 600 fails immediately.
     */
    public void queryRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionManager.this.checkStateWithToast()) {
                        UnionManager.this.realNameInfoCallback = callback;
                        int version = Helpers.getAppVersionCode(activity, StringDecoder.decodeString(new byte[]{}, 154));
                        if (version <= 0 || version >= 640) {
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new GetRealNameInfoCommand());
                        } else if (UnionManager.this.realNameInfoCallback != null) {
                            UnionManager.this.realNameInfoCallback.onGetRealNameInfoFailed();
                            UnionManager.this.realNameInfoCallback = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * A status of -1 means failure; any other value is passed through as success. The callback is
     * consumed either way.
     */
    public void onRealNameInfoResult(final boolean introduced, final int realNameStatus) {
        if (realNameInfoCallback != null) {
            if (realNameStatus == -1) {
                this.realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                this.realNameInfoCallback.onGetRealNameInfoSucc(introduced, realNameStatus);
            }
            this.realNameInfoCallback = null;
        }
    }

    /**
     * Ignored when context is null. When ready, a client version of 640 or below, for example 640
     * itself, is answered at once with a fixed result and an empty string. Newer clients get the
     * command, with the callback stored under its name.
     */
    public void callVivoUnion(final Context context, final String cmd, final String params, final VivoCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 173)).append(cmd);
        LOG.d(StringDecoder2.decode(new byte[]{}, 216), sb.toString());
        if (context != null) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionManager.this.checkStateWithToast()) {
                        int appVersion = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 168));
                        if (appVersion <= 640) {
                            callback.onCallbackResult(cmd, StringDecoder.decodeString(new byte[]{}, 103), "");
                            return;
                        }
                        UnionManager.this.callbackMap.put(cmd, callback);
                        VivoUnionCommand vivoUnionCmd = new VivoUnionCommand();
                        vivoUnionCmd.setCommandParams(cmd, params);
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), vivoUnionCmd);
                    }
                }
            });
        }
    }

    /**
     * The entry is removed even when no callback was stored, so a reply is delivered at most once
     * per name.
     */
    public void onCallbackResult(String str, String str2, String str3) {
        VivoCallback pair = this.callbackMap.get(str);
        if (pair != null) {
            pair.onCallbackResult(str, str2, str3);
        }
        this.callbackMap.remove(str);
    }

    /**
     * Skipped for a null or finishing activity. The field keeps the dismissed dialog until the
     * next showProgressDialog replaces it.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Unlike most entry points, the readiness check runs synchronously on the caller's thread.
     * When ready, the five values are stored in an OrderParams through the setters as written,
     * then registered in the plugin cache and sent in a posted task. When not ready, action 4 is
     * parked; its replay requires a non-null uid.
     */
    public void registerLogin(final Activity activity, final String uid, final String token, final String packageName, final String channelId) {
        if (context != null) {
            if (checkStateWithToast()) {
                pendingAction = -1;
                final OrderParams orderParams = new OrderParams();
                orderParams.setPackageName(uid);
                orderParams.setToken(token);
                orderParams.setAppVersion(packageName);
                orderParams.setChannelId(channelId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginInfoCache.getInstance().register(context.getPackageName(), orderParams, null);
                        RegisterLoginCommand registerLoginCommand = new RegisterLoginCommand();
                        registerLoginCommand.setCommandParams(uid, token, packageName, channelId);
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), registerLoginCommand);
                    }
                });
            } else {
                pendingAction = 4;
                showProgressDialog(activity);
                pendingAccount = uid;
                pendingActivity = activity;
                pendingToken = token;
                pendingRegisterName = packageName;
                pendingRegisterKey = channelId;
            }
        }
    }

    /**
     * Null types and calls made before init are logged and ignored. FORUM and SECRETARY are
     * handled; any other jump type does nothing.
     */
    public void jumpTo(VivoConstants.JumpType jumpType) {
        if (jumpType == null) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 129), StringDecoder.decodeString(new byte[]{}, 244));
        } else if (this.context == null) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 73), StringDecoder.decodeString(new byte[]{}, 201));
        } else {
            switch (jumpType) {
                case FORUM:
                    jumpToForum();
                    return;
                case SECRETARY:
                    showSecretary();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Throws on a null handler; the context argument is not used. The handler is told (false, 2)
     * when withhold is unsupported, or (false, 1) when the service is not ready. Otherwise the
     * secretary is registered and its answer arrives through onSecretaryEnable.
     */
    public void setSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 118));
        }
        this.secretaryHandler = handler;
        if (checkState(false)) {
            if (!this.payManager.supportsWithhold()) {
                this.secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            this.secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * The callback is stored before the checks, so onVibrateStatus can answer at once: 1 when the
     * service is not ready, 2 without subscribe support. Otherwise it waits for the query reply.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                UnionManager.this.vibrateStatusCallback = callback;
                if (!UnionManager.this.checkStateWithToast()) {
                    UnionManager.this.onVibrateStatus(1);
                } else if (!UnionManager.this.payManager.supportsSubscribe()) {
                    UnionManager.this.onVibrateStatus(2);
                } else {
                    QueryVibrateEnableStatusCommand queryVibrateEnableCommand = new QueryVibrateEnableStatusCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionManager.this.context.getPackageName(), queryVibrateEnableCommand);
                }
            }
        });
    }

    /**
     * Replaces any earlier message callback before AuthManager sends the command, so only the
     * latest caller receives setMessageStatus results.
     */
    public void bindMessageCallback(BaseCommand command, MessageCallback callback, String cmd) {
        messageCallback = callback;
        AuthManager.getInstance().sendCommand(cmd, command);
    }

    /**
     * Replaces any earlier order callback, which onOrderInfo then fires until clearPayCallback
     * nulls it.
     */
    public void bindOrderCallback(BaseCommand command, OrderCallback callback, String type) {
        orderCallback = callback;
        AuthManager.getInstance().sendCommand(type, command);
    }

    public void onOrderInfo(VivoPayInfo vivoPayInfo) {
        if (orderCallback != null) {
            orderCallback.onPayInfo(vivoPayInfo);
        }
    }

    /**
     * Accepts the message and does nothing with it.
     */
    public void onNoop(String json) {
    }
}
