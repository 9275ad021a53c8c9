/*
 * Wraps VivoUnionSDK account login, missed-order reporting and privacy consent in one lazily
 * created singleton, and hands a token to one-shot result listeners. login registers an account
 * callback that forwards each login, cancel and logout event to both the per-call listener and the
 * shared callback field. addResultListener queues a listener and then triggers dispatchResult,
 * either at once or two seconds later depending on a stored flag. dispatchResult sends the current
 * token to every queued listener and empties the queue. The token field is shared state written by
 * setToken and dispatchResult, so a delayed dispatch reads whatever token holds when it runs.
 */
package app.info.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.base.common.module.api.callback.LoginCallback;
import app.sdk.base.common.module.api.callback.ResultCallback;
import app.assets.loader.HandlerUtils;
import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.sdk.launcher.SdkManager;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class LoginManager{

    /**
     * Volatile is needed for double-checked locking; without it another thread could see a
     * reference to an instance that is not fully constructed.
     */
    public static volatile LoginManager instance;
    /**
     * Last token handed out; written by setToken and overwritten by dispatchResult, including with
     * the stored fallback when the passed value is empty.
     */
    public String token;
    public boolean privacyAgreed; //同意隐私政策
    /**
     * Shared receiver of every account event, called after the per-call listener given to login;
     * may be null.
     */
    public LoginCallback callback;

    /**
     * Listeners waiting for one token; each is removed once notified. Copy-on-write lets
     * dispatchResult remove entries while iterating, because the loop walks a snapshot.
     */
    public CopyOnWriteArrayList<ResultCallback>  listeners = new CopyOnWriteArrayList<>();

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each creating one.
     */
    public static LoginManager getInstance() {
        if(instance == null){
            synchronized (LoginManager.class){
                if(instance == null){
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }



    /**
     * A listener already queued (by equals) is not added twice, but every call still triggers a
     * dispatch. If the stored flag (default false) is true the token is dispatched on the calling
     * thread; otherwise dispatch runs 2000 ms later and sends token as it is then. Two quick calls
     * give two dispatches, and the second finds an already emptied queue.
     */
    public void addResultListener(ResultCallback listener) {
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
        boolean loginFilterChainStopAtResult = KvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 81), false);
        if(loginFilterChainStopAtResult){
            dispatchResult(token);
        }else{
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(token);
                }
            }, 2000L);
        }
    }

    public static AppInfo saveAccount(AppInfo info){

        return info;
    }

    /**
     * Stores the token only; queued listeners receive it when the next dispatch from
     * addResultListener runs.
     */
    public void setToken(String t){
        token = t;
    }

    /**
     * Results arrive later through the registered callback, not as a return value. Each event goes
     * first to loginListener and then to the shared callback field, each only when non-null.
     */
    public void login(Activity activity, LoginCallback loginListener) {
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 182));
        // 注册账户回调
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String uid, String title, String packageName) {
                String loginLog = StringDecoder2.decode(new byte[]{}, 169) + title;
                Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 96), loginLog);
                // The uid is kept in the subtitle field, next to title and package name.
                AppInfo info = new AppInfo();
                info.setTitle(title);
                info.setPackageName(packageName);
                info.setSubtitle(uid);
                saveAccount(info);
                if(loginListener != null) {
                    loginListener.onLogin(uid, title, packageName);
                }
                if(callback != null){
                    callback.onLogin(uid, title, packageName);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // 取消登录
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 88), StringDecoder.decodeString(new byte[]{}, 165));
                if(loginListener != null) {
                    loginListener.onCancel();
                }

                if(callback != null){
                    callback.onCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int reLoginFlag) {
                // 注销登录
                String msg = StringDecoder.decodeString(new byte[]{}, 223) + reLoginFlag;
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 30), msg);
                if(loginListener != null) {
                    loginListener.onLogout(reLoginFlag);
                }
                if(callback != null){
                    callback.onLogout(reLoginFlag);
                }
            }
        });

    }

    /**
     * Replaces token with result, falling back to a stored string (empty if none) when result is
     * null or empty. Each non-null queued listener then gets onResult(token), and every entry is
     * removed, so a listener is notified at most once per registration. Example: result "" with
     * stored value "abc" means listeners receive "abc" and the queue ends empty.
     */
    public void dispatchResult( String result){
        token = result;
        if(token == null || token.isEmpty()){
            token = KvStore.getString(StringDecoder.decodeString(new byte[]{}, 137), "");
        }
        if(listeners  == null){
            return;
        }
        for (ResultCallback lis :listeners) {
            if(lis != null){
                lis.onResult(token);
            }
            // Removing inside the loop is allowed because the iterator uses a snapshot; listeners
            // added during the loop are not in it and stay queued.
            listeners.remove(lis);
        }
    }

    /**
     * 注册补偿机制
     */
    public void registerMissOrderHandler(Context context) {
        // Any Throwable during registration, including errors, is logged instead of reaching the
        // caller.
        try {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 98));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> missOrderList) {
                    String size = StringDecoder.decodeString(new byte[]{}, 202) + missOrderList;
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 143), size);
                    // A null or empty list returns before reportOrderComplete, so nothing is
                    // reported.
                    if (missOrderList == null || missOrderList.size() == 0) {
                        return;
                    }
                    List<String> completeOrderList = new ArrayList<String>();
                    // Null orders are skipped, and a transaction number is collected only when the
                    // order's product price is non-empty. Example: prices "6.00", "" and null mean
                    // only the first order's transNo is reported.
                    for (int i = 0; i < missOrderList.size(); i++) {
                        if (missOrderList.get(i) == null) {
                            continue;
                        }
                        String orderNum = StringDecoder2.decode(new byte[]{}, 194) + missOrderList.get(i).getCpOrderNumber();
                        Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 180), orderNum);
                        if (!TextUtils.isEmpty(missOrderList.get(i).getProductPrice())) {
                            completeOrderList.add(missOrderList.get(i).getTransNo());
                        }
                    }
                    String size2 = StringDecoder2.decode(new byte[]{}, 145) + completeOrderList.size();
                    Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 53), size2);
                    // 通过补单接口上报完成补单的订单
                    VivoUnionSDK.reportOrderComplete(completeOrderList);
                }
            });
        } catch (Throwable e) {
            String msg = StringDecoder2.decode(new byte[]{}, 7) + e;
            Logger.log(StringDecoder2.decode(new byte[]{}, 96), msg);
        }
    }

    /**
     * Passes consent to VivoUnionSDK at most once per instance; after privacyAgreed is set, later
     * calls only log and return. Consent is passed only when SdkManager reports the first-launch
     * flag, and otherwise nothing changes, so a later call can try again.
     */
    public void agreePrivacy(Context context) {
        if (privacyAgreed) {
            Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 71), StringDecoder.decodeString(new byte[]{}, 189));
            return;
        }
        boolean isFirstLaunch = SdkManager.shared().isFirstLaunchFlag();
        String log1 = StringDecoder2.decode(new byte[]{}, 1) + isFirstLaunch;
        Logger.debugWithStack(StringDecoder.decodeString(new byte[]{}, 236), log1);
        if (isFirstLaunch) {
            Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 100));
            // The flag is set before the SDK call, so later calls return early even if
            // onPrivacyAgreed throws.
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }
}
