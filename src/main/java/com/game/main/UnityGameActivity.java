/*
 * Connects a Unity game running in UnityPlayerActivity to the AdManager2 singleton and back again.
 * Calls from the game arrive as public methods. Each one either goes straight to AdManager2 on the
 * calling thread or is wrapped in a Runnable and handed to HandlerUtils.runOnMainThread. Results
 * travel the other way: listeners and modules post ParamPack, ConnectionConfig or String events on
 * EventBus, the three @Subscribe handlers receive them on the main thread, and the *CallUnity
 * methods turn them into UnitySendMessage calls. Lifecycle callbacks are forwarded to a
 * LifecycleHelper, and init() must run in onCreate before any method that reads gameManager.
 */
package com.game.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.api.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ads.banner.helper.ActivityHolder;
import app.analytics2.AdManager2;
import app.analytics2.ConnectionConfig;
import app.analytics2.LifecycleHelper;
import app.analytics2.ParamPack;
import app.assets.loader.Logger;
import app.assets.loader.HandlerUtils;
import app.assets.loader.StringCodec;
import app.config3.ConfigManager;
import app.settings.SplashHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.registry.LayoutMath.ApproveDialog;
import core.registry.LayoutMath.ConfigChangeListener;
import core.registry.ModuleRegistry;
import core.ui.DensityUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class also serves as a LifecycleOwner. getLifecycle() answers with the registry held by
 * gameLifecycle, so observers added to it, such as gameManager in init(), are driven only by the
 * events this class forwards by hand.
 */
public class UnityGameActivity extends UnityPlayerActivity implements LifecycleOwner,IStart {
    /**
     * Built with this activity during construction, before onCreate. The lifecycle overrides below
     * forward to it after their superclass call, except onBackPressed, which forwards instead of
     * calling super.
     */
    public LifecycleHelper gameLifecycle = new LifecycleHelper(this);
    /**
     * Stays null until init() runs from onCreate. onKeyDown, onKeyUp, onPause, onResume and
     * isExistModule read this field directly, so calling any of them before init throws
     * NullPointerException. The other methods fetch AdManager2.getInstance() themselves.
     */
    public AdManager2 gameManager;

    /**
     * The log tag is decoded once per instance at construction. Every log call that doesn't pass
     * its own tag reuses it.
     */
    private String TAG = StringDecoder.decodeString(new byte[]{},238);

    /**
     * Holds the order ids recorded by the first result branch of PayResultCallUnity. An entry
     * stays until ClearPayList removes it, and GetPayList hands Unity a copy.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Each entry is tradeId, a decoded separator and orderId, added in the same step as payList.
     * ClearTradeIdList and GetLostTradeIdList work on these entries.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Same as tradeList, but each entry also carries the payment message after a second decoded
     * separator.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Time in milliseconds of the first tap in the current series on the strip built by test(). A
     * value of 0 means no series is open, so the next tap starts one.
     */
    private long clickStartTime;
    /**
     * Counts the taps in the current series. Reaching 5 inside the 2000 ms window fires the
     * reflective call in test() and resets both counters.
     */
    private int clickTime;

    /**
     * Static, so it can be reached without an activity instance; it depends only on the AdManager2
     * singleton.
     */
    public static void contentLayoutMoveUp() {
        AdManager2.getInstance().contentLayoutMoveUp();
    }

    /**
     * Reports one permission request to Unity as a single JSON text. The text holds the request
     * code, the result code chosen by onRequestPermissionsResult and an array with one object per
     * permission. Result codes: 0 when nothing was denied, 1 when denied and no rationale should
     * be shown, 2 when denied with a rationale, 3 for any request code other than 1.
     */
    private void requestPermissionsCallUnity(int requestCode,
                                             String[] permissions, int[] grantResults, int result) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsitem = null;
            JSONArray jsary = new JSONArray();
            // grantResults is indexed with the same i as permissions, so it must be at least as
            // long as permissions.
            for (int i = 0; i < permissions.length; i++) {

                // Each item is built by concatenating decoded fragments around the permission name
                // and its grant value, and the result is then parsed. The combined text must parse
                // as a JSON object. If one permission name breaks that, JSONException jumps to the
                // catch and Unity receives nothing for this request.
                String ststring = StringDecoder.decodeString(new byte[]{},80)+permissions[i]+StringDecoder.decodeString(new byte[]{},183)+grantResults[i]+StringDecoder.decodeString(new byte[]{},24);
                jsitem = new JSONObject(ststring);
                jsary.put(jsitem);
            }
            jsonObject.put(StringDecoder.decodeString(new byte[]{},182), requestCode);
            jsonObject.put(StringDecoder.decodeString(new byte[]{},54), result);
            jsonObject.put(StringDecoder2.decode(new byte[]{},213), jsary);
            Logger.log(TAG, StringDecoder.decodeString(new byte[]{},126) + jsonObject.toString());
            UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},240), StringDecoder.decodeString(new byte[]{},147),
                    jsonObject.toString());
        } catch (Exception e) {
            // Any failure is only printed, including a short grantResults array or a bad item, and
            // Unity never hears about that request.
            e.printStackTrace();
        }
    }

    /**
     * Passes the clicked ad's URL text through unchanged. adevent calls this when getTimeout() is
     * 0.
     */
    public void AdClickedCall(String strclick){
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},224), StringDecoder2.decode(new byte[]{},189), strclick);
    }
    /**
     * Sends two messages for one ad result. The first is built from a decoded format pattern with
     * eight values in the order url, adbool, code, label, host, path, body, enabled. The second is
     * model.toString(). If the pattern ever needs more values than these eight, String.format
     * throws MissingFormatArgumentException, and nothing here catches it.
     */
    public void AdResultCall(boolean adbool, ConnectionConfig model){
        String addestory = String.format(StringDecoder.decodeString(new byte[]{},42),
                model.getUrl(), adbool, model.getCode(), model.getLabel(), model.getHost(), model.getPath(), model.getBody(),
                model.getEnabled());

        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},215), StringDecoder2.decode(new byte[]{},222), addestory);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},123), StringDecoder.decodeString(new byte[]{},146), model.toString());
    }

    public boolean CDKeyIsSupport(){
        return  AdManager2.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to orderId, so duplicates left by repeated pay results
     * remain. get() returns an Integer that is unboxed for the == against the int parameter, so
     * the comparison is by value. Breaking right after remove avoids the index shift that
     * continuing the loop would cause.
     */
    public void ClearPayList(int orderId){
        for (int index = 0; index < payList.size(); index++){
            if(payList.get(index) == orderId){
                payList.remove(index);
                break;
            }
        }
    }

    /**
     * Matches by substring, not equality. Entries start with the trade id, so passing a trade id
     * finds its entry, but a shorter id that appears inside an earlier entry also matches.
     * Example: with entries beginning "A12" and then "A1", tradeId "A1" removes the "A12" entry
     * first. One entry at most is removed per call, and a null tradeId throws in contains.
     */
    public void ClearTradeIdList(String tradeId){
        for (int i = 0; i < tradeList.size(); i++){
            if(tradeList.get(i).contains(tradeId)){
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Uses the same first-substring-match rule as ClearTradeIdList. Here the entries also contain
     * the message text, so a match can come from the message part as well.
     */
    public void ClearTradeInfoList(String tradeId){
        for (int i = 0; i < tradeInfoList.size(); i++){
            if(tradeInfoList.get(i).contains(tradeId)){
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies tradeList into a new array and logs each entry on the way. Later changes to the list
     * don't affect the returned array, and an empty list gives a zero-length array rather than
     * null.
     */
    public String[] GetLostTradeIdList(){
        String[] list = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++){
            Logger.log(TAG, StringDecoder.decodeString(new byte[]{},223)+tradeList.get(i));
            list[i] = tradeList.get(i);
        }
        return list;
    }

    /**
     * The same snapshot as GetLostTradeIdList, but without logging.
     */
    public String[] GetLostTradeInfoList(){
        String[] list = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++){
            list[i] = tradeInfoList.get(i);
        }
        return list;
    }

    /**
     * Unboxes every stored Integer into a new int array, so Unity receives a primitive copy that
     * is independent of payList.
     */
    public int[] GetPayList() {
        int[] list = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++){
            list[i] = payList.get(i);
        }
        return list;
    }

    public void OpenWebGLGame(String url){
        AdManager2.getInstance().OpenWebGLGame(url);
    }

    /**
     * Reached from event() code 11 with four strings. Three decoded result values each choose
     * their own separator between orderId and msg. Any other value leaves an empty body, yet Unity
     * still gets the trailing separator and tradeId. Only the first branch records the purchase in
     * payList, tradeList and tradeInfoList. payres must be non-null because equals is called on
     * it.
     */
    public void PayResultCallUnity(String payres, String orderId, String msg, String tradeId) {
        String str;
        if (payres.equals(StringDecoder.decodeString(new byte[]{},158))) {
            // A non-numeric orderId skips only payList; both trade lists still get the entry, so
            // payList can end up shorter than tradeList.
            try {
                int orderint = Integer.parseInt(orderId);
                payList.add(orderint);
            } catch (NumberFormatException exception) {
                Logger.log(TAG, StringDecoder2.decode(new byte[]{},254) + orderId);
            }

            tradeList.add(tradeId + StringDecoder2.decode(new byte[]{},84) + orderId);
            tradeInfoList.add(tradeId + StringDecoder2.decode(new byte[]{},202) + orderId + StringDecoder2.decode(new byte[]{},117) + msg);
            Logger.log(TAG, StringDecoder.decodeString(new byte[]{},214) + tradeId + StringDecoder2.decode(new byte[]{},70) + orderId + StringDecoder2.decode(new byte[]{},253) + msg);
            str = orderId + StringDecoder.decodeString(new byte[]{},164) + msg;
        }else if (payres.equals(StringDecoder2.decode(new byte[]{},6))){
            str = orderId + StringDecoder.decodeString(new byte[]{},143) + msg;

        } else if (payres.equals(StringDecoder.decodeString(new byte[]{},240))){
            str = orderId + StringDecoder.decodeString(new byte[]{},195) + msg;
        }
        else {
            str ="";
        }
        // Appended after every branch, including the empty fallback, so the message always ends
        // with the separator and tradeId.
        str  =str + StringDecoder2.decode(new byte[]{},204) + tradeId;
        Logger.log(TAG, StringDecoder2.decode(new byte[]{},219) + str);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},178), StringDecoder.decodeString(new byte[]{},6), str);
    }

    /**
     * Most TJ* methods from here on pass analytics values straight to AdManager2 on the calling
     * thread, with no conversion.
     */
    public void TJBonus(double coinNum, int iSource){
        AdManager2.getInstance().bonus(coinNum, iSource);
    }

    public void TJBuy(String iName, int iNumber, double iPrice){
        AdManager2.getInstance().buy(iName, iNumber, iPrice);
    }

    public void TJChargeResult(String type){
        AdManager2.getInstance().TJChargeResult(type);
    }

    public void TJCustomEvent(String eventId){
        AdManager2.getInstance().TJCustomEvent(eventId);
    }

    public void TJEventValue(String eventId, HashMap<String, String> param, int value){
        AdManager2.getInstance().TJEventValue(eventId, param,value);
    }

    public void TJPay(double tjCash, double sysCash, int type){
        AdManager2.getInstance().TJPay(tjCash, sysCash, type);
    }

    public void TJPayAndBuy(double iCash, String iItem, int iAmount, double iPrice, int iSource){
        AdManager2.getInstance().TJPayAndBuy(iCash, iItem, iAmount, iPrice, iSource);
    }

    /**
     * The pay type is not a parameter; it is read from AdManager2.getDefaultPayType() at the
     * moment of the call.
     */
    public void TJPayCharge(String orderId, int amount, int code) {
        AdManager2.getInstance().reportPayResult(orderId, AdManager2.getInstance().getDefaultPayType(), amount,code);
    }

    public void TJProfileSignIn(String userId, String provideType){
        AdManager2.getInstance().profileSignIn(userId, provideType);
    }

    public void TJProfileSignOff(){
        AdManager2.getInstance().profileSignOff();
    }

    public void TJUse(String iName, int iNumber, double iPrice){
        AdManager2.getInstance().use(iName, iNumber, iPrice);
    }

    /**
     * Reached from event() code 30. One decoded value is taken as a request to fetch the AB config
     * again, so ohayooGetAbConfig runs with a fixed decoded action. Every other value goes to
     * Unity as it is. value must be non-null.
     */
    public void abConfigCallUnity(String value) {
        Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},11) + value);
        if (value.equals(StringDecoder2.decode(new byte[]{},236))) {
            Logger.debugWithStack(TAG, StringDecoder2.decode(new byte[]{},50));
            ohayooGetAbConfig(StringDecoder.decodeString(new byte[]{},116));
        } else {
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},138),
                    StringDecoder.decodeString(new byte[]{},253), value);
        }
    }

    /**
     * Codes 28 and 29 of event() both end up here. Prefixing the empty string turns a null str
     * into the text null instead of failing.
     */
    public void accountLevelUnity(String str){
        Logger.debug(TAG, StringDecoder2.decode(new byte[]{},128) + str);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},254), StringDecoder2.decode(new byte[]{},159), ""+str);
    }

    /**
     * EventBus delivers ConnectionConfig posts here on the main thread. getTimeout() picks the
     * case: 0 reports a click with the URL, 3 reports a result, and any other value is ignored.
     * For 3, a getPort() of 0 means AdResultCall(true) and anything else means false. When
     * getProtocol() equals one decoded value, nothing is sent, and a null protocol throws at that
     * equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(final ConnectionConfig model){
        if (model != null) {
            String adUrl = model.getUrl();
            String clickJs = model.getProtocol();
            int enabledInt = model.getPort();
            Logger.log(StringDecoder2.decode(new byte[]{},40),
                    StringDecoder.decodeString(new byte[]{},167) + model.getTimeout() + StringDecoder2.decode(new byte[]{},69) + adUrl);
            if (model.getTimeout() == 0) {
                AdClickedCall(adUrl);
            } else if (model.getTimeout() == 3){
                if (!clickJs.equals(StringDecoder2.decode(new byte[]{},170))) {
                    Logger.log(StringDecoder2.decode(new byte[]{},205), StringDecoder.decodeString(new byte[]{},248) + enabledInt);
                    if (enabledInt == 0) {
                        AdResultCall(true, model);
                    } else {
                        AdResultCall(false, model);
                    }
                }
            }
        }
    }

    /**
     * Like every wrapper in this class that uses HandlerUtils.runOnMainThread, this wraps the
     * AdManager2 call in a Runnable instead of calling it directly. Any parameter the Runnable
     * uses must be final or effectively final, because the anonymous class captures it.
     */
    public void applicationExit(){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().applicationExit();
            }
        });
    }

    /**
     * Reached from event() code 24. Unity gets one message made of a code, the raw result text and
     * an authentication value; the defaults are code 1 and authentication 0. The top-level code is
     * read when its key exists. Only when that code is 0 is a payload string run through
     * StringCodec.decode and parsed again. Example: code 0 and a payload whose decoded JSON holds
     * authentication 1 sends 0, the text, 1.
     */
    public void authCertifyCallUnity(String result) {
        Logger.debug(TAG, result);
        // A null or empty result skips parsing entirely. Unity then gets the raw text between two
        // decoded fragments, with no code.
        if (TextUtils.isEmpty(result)) {
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},234), StringDecoder.decodeString(new byte[]{},216), StringDecoder2.decode(new byte[]{},25) + result + StringDecoder2.decode(new byte[]{},246));
        } else {
            int results = 1;
            int authentication = 0;
            // Assigned on both exits of the inner try, and the outer catch rethrows, so parsed
            // always has a value at the check below.
            boolean parsed;
            try {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has(StringDecoder2.decode(new byte[]{},59))) {
                        // A code read here survives a later JSONException, so the failure message
                        // can carry 0 rather than the default 1.
                        results = jsonObject.getInt(StringDecoder.decodeString(new byte[]{},217));
                        if (results == 0) {
                            if (jsonObject.has(StringDecoder.decodeString(new byte[]{},235))) {
                                // The payload is encoded text that StringCodec.decode must turn
                                // into JSON. If it doesn't, the parse below throws JSONException
                                // and parsed becomes false.
                                String data = StringCodec.decode(jsonObject.getString(StringDecoder2.decode(new byte[]{},247)));
                                JSONObject resultJSJSONObject = new JSONObject(data);
                                if (resultJSJSONObject.has(StringDecoder2.decode(new byte[]{},225))) {
                                    authentication = resultJSJSONObject.getInt(StringDecoder2.decode(new byte[]{},240));
                                }
                            }
                        }
                    }
                    parsed = true;
                } catch (JSONException jsex) {
                    // Malformed JSON at either level lands here. The message below then always
                    // reports authentication 0, whatever was read before the failure.
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{},235));
                    parsed = false;
                }
            } catch (Throwable e) {
                // Any other failure is reported to Unity before being passed on
                UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},39), StringDecoder.decodeString(new byte[]{},196), "" + results + StringDecoder.decodeString(new byte[]{},113)
                        + result + StringDecoder.decodeString(new byte[]{},24) + "0");
                throw e;
            }
            if (parsed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},48), StringDecoder2.decode(new byte[]{},46), "" + results + StringDecoder.decodeString(new byte[]{},16)
                        + result + StringDecoder2.decode(new byte[]{},36) + authentication);
            } else {
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},217), StringDecoder.decodeString(new byte[]{},58), "" + results + StringDecoder2.decode(new byte[]{},101)
                        + result + StringDecoder2.decode(new byte[]{},5) + "0");
            }
        }
    }

    public int authState(){
        return AdManager2.getInstance().authState();
    }

    public void cashMoney(int type, String gift, String name, float money, int AppID){
        AdManager2.getInstance().cashMoney(type, gift, name, money, AppID);
    }

    public void certification(String name, String number){
        AdManager2.getInstance().certification(name, number);
    }

    public void checkAndShowDialogIfBlacklist() {
        AdManager2.getInstance().checkAndShowDialogIfBlacklist();
    }

    /**
     * The reflection exceptions declared by AdManager2.checkHasCutout reach the caller unchanged;
     * nothing here catches them.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return AdManager2.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId){
        AdManager2.getInstance().checkOrderId(orderId);
    }

    public void closeAccount(){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(String adType){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().closeAd(adType);
            }
        });
    }

    public void closeAutoPos(String name){
        AdManager2.getInstance().closeAutoPos(name);
    }

    public void closeMSGAD(String adType){
        AdManager2.getInstance().closeMSGAD(adType);
    }

    public String consumePayOrder(String orderId) {
        return AdManager2.getInstance().consumePayOrder(orderId);
    }

    /**
     * Reached from event() code 25. result and type are joined with a decoded separator so Unity
     * can split them back apart.
     */
    public void coolSplashCallUnity(String result, String type) {
        Logger.debug(TAG, StringDecoder2.decode(new byte[]{},135) + result +StringDecoder.decodeString(new byte[]{},74)+type);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},39), StringDecoder2.decode(new byte[]{},138),
                result + StringDecoder.decodeString(new byte[]{},54) + type);
    }

    public void d(String tag, String msg) {
        AdManager2.getInstance().d(tag, msg);
    }

    public  void downloadApp(String url){
        AdManager2.getInstance().downloadApp(url);
    }

    /**
     * Main-thread EventBus receiver that routes ParamPack codes to the matching *CallUnity method.
     * The args array must have the count and types each case casts to. A mismatch throws
     * ClassCastException, ArrayIndexOutOfBoundsException, or NullPointerException when a null
     * Boolean or Integer is unboxed. Codes that aren't listed, such as 10 or 19, are dropped
     * silently. Example: login() posts ParamPack(0, state), so objArray[0] is the Boolean passed
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ParamPack stringEvent){
        if (stringEvent != null) {
            Object[] objArray = stringEvent.getArgs();
            int flag = stringEvent.getCode();
            switch (flag) {
                case 0:
                    loginResultCallUnity((Boolean) objArray[0]);
                    break;
                // Codes 1 and 2 share one handler because getUserInfo and loginAndGetUserInfo both
                // post a state and a message.
                case 1:
                    getUserInfoResultCallUnity((Boolean) objArray[0], (String) objArray[1]);
                    break;
                case 2:
                    getUserInfoResultCallUnity((Boolean) objArray[0], (String) objArray[1]);
                    break;
                case 3:
                    requestPushInfoCallUnity((Boolean) objArray[0]);
                    break;
                case 4:
                    requestGameParamCallUnity((String) objArray[0], (Integer) objArray[1]);
                    break;
                case 5:
                    requestCashInfoCallUnity((Integer) objArray[0], (Integer) objArray[1], (String) objArray[2]);
                    break;
                case 6:
                    requestIntegralDataCallUnity((String) objArray[0], (String) objArray[1]);
                    break;
                case 7:
                    requestNetCashInfoCallUnity((Integer) objArray[0], (String) objArray[1], (String) objArray[2]);
                    break;
                case 8:
                    requestInviteInfoCallUnity((Integer) objArray[0], (String) objArray[1], (String) objArray[2]);
                    break;
                case 9:
                    requestGetSceneNameCallUnity();
                    break;
                case 11:
                    PayResultCallUnity((String) objArray[0], (String) objArray[1], (String) objArray[2], (String) objArray[3]);
                    break;
                case 12:
                    requestHbGroupInfoCallUnity((Integer) objArray[0], (String) objArray[1], (String) objArray[2]);
                    break;
                case 13:
                    requestQuestionCallUnity((String) objArray[0], (String) objArray[1]);
                    break;
                case 14:
                    requestCDKeyCallUnity((String) objArray[0], (String) objArray[1], (String) objArray[2]);
                    break;
                case 15:
                    requestPvpInfoCallUnity((Integer) objArray[0], (String) objArray[1], (String) objArray[2]);
                    break;
                case 16:
                    requestSurveyCallUnity((String) objArray[0], (String) objArray[1]);
                    break;
                case 17:
                    requestApkUpdateCallUnity((String) objArray[0]);
                    break;
                case 18:
                    requestGetNodeInfoCallUnity();
                    break;
                case 20:
                    onAdStart((Boolean) objArray[0], (String) objArray[1]);
                    break;
                case 21:
                    msgAdResultCall((String) objArray[0]);
                    break;
                case 22:
                    openWxCustomerResultCallUnity((String) objArray[0], (String) objArray[1]);
                    break;
                case 23:
                    reportUserDataCallUnity((String) objArray[0], (Integer) objArray[1], (String) objArray[2]);
                    break;
                case 24:
                    authCertifyCallUnity((String) objArray[0]);
                    break;
                case 25:
                    coolSplashCallUnity((String) objArray[0], (String) objArray[1]);
                    break;
                case 26:
                    unshippedCallUnity((String) objArray[0], (String) objArray[1]);
                    break;
                case 27:
                    questionnaireUnity((Boolean) objArray[0]);
                    break;
                case 28:
                    accountLevelUnity((String) objArray[0]);
                    break;
                case 29:
                    accountLevelUnity((String) objArray[0]);
                    break;
                case 30:
                    abConfigCallUnity((String) objArray[0]);
                    break;
                // The number of arguments depends on the action. Two decoded actions need only
                // three arguments because the last two are filled with empty strings. The other
                // two paths read all five and make the same call. value must be non-null.
                case 31:
                    String value = (String) objArray[0];
                    if (value.equals(StringDecoder.decodeString(new byte[]{},192)) || value.equals(StringDecoder2.decode(new byte[]{},234))) {
                        ohayooInitCallBack((String) objArray[0], (String) objArray[1], (String) objArray[2], (String) objArray[3], (String) objArray[4]);
                    } else if (value.equals(StringDecoder2.decode(new byte[]{},4)) || value.equals(StringDecoder2.decode(new byte[]{},224))) {
                        ohayooInitCallBack((String) objArray[0], (String) objArray[1], (String) objArray[2], "", "");
                    } else {
                        ohayooInitCallBack((String) objArray[0], (String) objArray[1], (String) objArray[2], (String) objArray[3], (String) objArray[4]);
                    }
                    break;
            }
        }
    }

    public void exposure(String locName, String data){
        AdManager2.getInstance().exposure(locName, data);
    }

    public void failLevel(final String levelId, final String msg){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().failLevel(levelId, msg);
            }
        });
    }

    public void finishLevel(final String levelId, final String score){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().finishLevel(levelId, score);
            }
        });
    }

    public void gameHolidays(){
        AdManager2.getInstance().gameHolidays();
    }

    public void gameSystemBind(String curID, String userID, String userToken, String userNick, String userPhoto, int sex){
        AdManager2.getInstance().gameSystemBind(curID, userID, userToken, userNick, userPhoto, sex);
    }

    /**
     * Login, register and the query forms all go to AdManager2.gameSystemLogin, and the leading
     * integer selects the request: 1001 for login and register, 1002 for query.
     */
    public void gameSystemLogin(String userID, String userToken, String userNick, String userPhoto, int age, int sex,
                 int isRealUser, int phoneAuth, HashMap<String, String> userData, String userEmail, String userDate, String userVip) {
        AdManager2.getInstance().gameSystemLogin(1001,userID, userToken, userNick, userPhoto, age, sex, isRealUser, phoneAuth, userData, userEmail, userDate, userVip);
    }

    /**
     * safeAccount goes into the slot where the login form passes isRealUser. age and sex take
     * their usual positions ahead of it.
     */
    public void gameSystemQuery(String deleteUserID, String deleteUserToken, String deleteUserNick, String deleteuserPhoto, int phoneAuth,
                                int age, int sex, int safeAccount, HashMap<String, String> userData, String userEmail, String userDate, String userVip){
        AdManager2.getInstance().gameSystemLogin(1002,deleteUserID, deleteUserToken, deleteUserNick, deleteuserPhoto, age, sex, safeAccount, phoneAuth, userData, userEmail, userDate, userVip);
    }

    public void gameSystemRegister(String userToken, String userNick, String userPhoto, int age, int sex,
                                   int isRealUser, int phoneAuth, HashMap<String, String> userData, String userEmail, String userDate, String userVip) {
        // Register is the 1001 login request with an empty user id, so the token and profile
        // fields identify the user.
        AdManager2.getInstance().gameSystemLogin(1001,"", userToken, userNick, userPhoto, age, sex, isRealUser, phoneAuth, userData, userEmail, userDate, userVip);
    }

    /**
     * Reports are sent as request 2001 through AdManager2.gameSystemReport.
     */
    public void gameSystemReport(String curID, int phoneParam, int code, int level, HashMap<String, String> data, String source, String roleName){
        AdManager2.getInstance().gameSystemReport(2001, curID, phoneParam, code, level, data, source, roleName);
    }

    public void getAccountInfo(){
        AdManager2.getInstance().getAccountInfo();
    }

    public void getAccountLevel(){
        AdManager2.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String pos,String key){
        return AdManager2.getInstance().getAdPositionParam(pos,key);
    }

    public String getAndroidId(){
        return AdManager2.getInstance().getAndroidId();
    }

    public String getAppKey(){
        return AdManager2.getInstance().getAppKey();
    }

    public String getAppName(){
        return AdManager2.getInstance().getAppName();
    }

    public String getAppid(){
        return AdManager2.getInstance().getAppid();
    }

    public String getAssetsFileData(String path){
        return AdManager2.getInstance().getAssetsFileData(path);
    }

    public boolean getAuditSwitch(){
        return AdManager2.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo(){
        return AdManager2.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String pos){
        return AdManager2.getInstance().getBannerHeight(pos);
    }

    public void getBlackConfig(String key){
        AdManager2.getInstance().getBlackConfig(key);
    }

    public int getButtonType(int type){
        return AdManager2.getInstance().getButtonType(type);
    }

    public String getBuyChannel(){
        return AdManager2.getInstance().getBuyChannel();
    }

    public String getBuyUserId(){
        return AdManager2.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return AdManager2.getInstance().getCLsn();
    }

    public void getCashConfig(){
        AdManager2.getInstance().getCashConfig();
    }

    public String getChannel(){
        return AdManager2.getInstance().getChannel();
    }

    public int getChargeStatus(){
        return AdManager2.getInstance().getChargeStatus();
    }

    public void getChatList(){
        AdManager2.getInstance().getChatList();
    }

    public String getCity(){
        return AdManager2.getInstance().getCity();
    }

    public String getConfigValue(String key){
        return AdManager2.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key){
        return AdManager2.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return AdManager2.getInstance().getConsumeOrderSwitch();
    }

    public String getCountry(){
        return AdManager2.getInstance().getCountry();
    }

    public int getCurBatteryLev(){
        return AdManager2.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String swType){
        return AdManager2.getInstance().getCustomSwitch(swType);
    }

    public String getDefaultFeeInfo() {
        return AdManager2.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int orderType) {
        return AdManager2.getInstance().getDefaultFeeItem(orderType);
    }

    public int getDefaultPayType() {
        return AdManager2.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String dhm) {
        AdManager2.getInstance().getDhmInfo(dhm);
    }

    public String getDnid() {
        return AdManager2.getInstance().getDnid();
    }

    public long getElapsedRealtime(){
        return AdManager2.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return AdManager2.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int orderType, int orderID) {
        return AdManager2.getInstance().getFeeItemByTypeAndId(orderType, orderID);
    }

    public void getGameNoticeConfig(){
        AdManager2.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int giftId){
        return AdManager2.getInstance().getGiftCtrlFlagUse(giftId);
    }

    public void getHbGroupMsg(int period, String categroy){
        AdManager2.getInstance().getHbGroupMsg(period, categroy);
    }

    public int getHideAdFlag(){
        return AdManager2.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String host, String urlPath) {
        return AdManager2.getInstance().getHostUrl(host, urlPath);
    }

    public String getImei(){
        return AdManager2.getInstance().getImei();
    }

    public String getImsi(){
        return AdManager2.getInstance().getImsi();
    }

    public void getIntegralData(){
        AdManager2.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int timeType, int period){
        AdManager2.getInstance().getInviteDevoteList(timeType, period);
    }

    public void getInviteDrawList(int period, int terminal){
        AdManager2.getInstance().getInviteDrawList(period, terminal);
    }

    public void getInviteInfo(){
        AdManager2.getInstance().getInviteInfo();
    }

    public String getIp(){
        return AdManager2.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AdManager2.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable(){
        return AdManager2.getInstance().getKeyEnable();
    }

    public String getLanguage(){
        return AdManager2.getInstance().getLanguage();
    }

    public String getLaunchOption(){
        return AdManager2.getInstance().getLaunchOption();
    }

    /**
     * Returns the registry owned by gameLifecycle. Observers added here, such as gameManager in
     * init(), see only the lifecycle events this activity forwards to LifecycleHelper.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return gameLifecycle.getRegistry();
    }

    public void getLoginNoticeConfig(){
        AdManager2.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData(){
        AdManager2.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AdManager2.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AdManager2.getInstance().getLsn();
    }

    public void getMailConfig(String key) {
        AdManager2.getInstance().getMailConfig(key);
    }

    public int getMarketType(){
        return AdManager2.getInstance().getMarketType();
    }

    public int getMusicVolume(){
        return AdManager2.getInstance().getMusicVolume();
    }

    public String getNativeData(String key) {
        return AdManager2.getInstance().getNativeData(key);
    }

    public int getNetState(){
        return AdManager2.getInstance().getNetState();
    }

    public String getOaid(){
        return AdManager2.getInstance().getOaid();
    }

    public String getOpenGLVersion(){
        return AdManager2.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String orderId){
        AdManager2.getInstance().getOrderData(orderId);
    }

    public void getOrderDataV3(String orderId) {
        AdManager2.getInstance().getOrderDataV3(orderId);
    }

    public String getPkgName(){
        return AdManager2.getInstance().getPkgName();
    }

    public String getPrjid(){
        return AdManager2.getInstance().getPrjid();
    }

    public void getProdouctData(){
        AdManager2.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdManager2.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState(){
        return AdManager2.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig(){
        AdManager2.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return AdManager2.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        AdManager2.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdManager2.getInstance().getScreenSafeRect();
    }

    public String getSignature(){
        return AdManager2.getInstance().getSignature();
    }

    public String getSubChannel(){
        return AdManager2.getInstance().getSubChannel();
    }

    public int getSurveyResState(){
        return AdManager2.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdManager2.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig(){
        AdManager2.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys(){
        return AdManager2.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList(){
        return AdManager2.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread(){
        AdManager2.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo(){
        return AdManager2.getInstance().getUpdateInfo();
    }

    /**
     * The listener's result is not sent to Unity directly. It is posted as ParamPack code 1 and
     * comes back through event() on the main thread, whichever thread the listener was called on.
     */
    public void getUserInfo(int index){
        AdManager2.getInstance().getUserInfo(index, new AdManager2.ResultListener() {
            @Override
            public void onResult(boolean state, String msg) {
                EventBus.getDefault().post(new ParamPack(1, state, msg));
            }
        });
    }

    /**
     * state picks one of two decoded suffixes, which is appended to str, so Unity receives a
     * single string.
     */
    public void getUserInfoResultCallUnity(boolean state, String str) {
        String result;
        if (state){
            result = str + StringDecoder.decodeString(new byte[]{},225);
        }else{
            result = str + StringDecoder.decodeString(new byte[]{},218);
        }
        Logger.debug(StringDecoder.decodeString(new byte[]{},158), StringDecoder.decodeString(new byte[]{},15) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},48), StringDecoder.decodeString(new byte[]{},167), result);
    }

    public void getUserSysInfo(String key){
        AdManager2.getInstance().getUserSysInfo(key);
    }

    public String getUuid(){
        return AdManager2.getInstance().getUuid();
    }

    public void getVerForNet(){
        AdManager2.getInstance().getVerForNet();
    }

    public String getVerName(){
        return AdManager2.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum(){
        return AdManager2.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type){
        AdManager2.getInstance().getWeChatInfo(type);
    }

    public String getWifiSSID(){
        return AdManager2.getInstance().getWifiSSID();
    }

    public String getXyxConfigString(){
        return AdManager2.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permission){
        return AdManager2.getInstance().grantedPermission(permission);
    }

    public void hideUpdateWin() {
        AdManager2.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String cardNum){
        return AdManager2.getInstance().identityCardVerification(cardNum);
    }

    /**
     * The order is needed: ActivityHolder and the AdManager2 context are set first, and only then
     * is gameManager added as a lifecycle observer. onCreate calls this after super.onCreate and
     * after EventBus registration, and the fields that later callbacks read are filled here.
     */
    public void init(){
        ActivityHolder.getInstance().setActivity(this);
        gameManager = AdManager2.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int type){
        AdManager2.getInstance().initGameConfig(type);
    }

    public void inviteADReport(int state){
        AdManager2.getInstance().inviteADReport(state);
    }

    public void inviteBindWX(String openID, String nickName, String headUrl, String openidOrUnionId){
        AdManager2.getInstance().inviteBindWX(openID, nickName, headUrl, openidOrUnionId);
    }

    public void inviteGetRankInfo(){
        AdManager2.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin(){
        AdManager2.getInstance().inviteLogin();
    }

    public void invitePassReport(int type){
        AdManager2.getInstance().invitePassReport(type);
    }

    public void inviteShare(){
        AdManager2.getInstance().inviteShare();
    }

    public void inviteVisit(){
        AdManager2.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int id, float value){
        AdManager2.getInstance().inviteWithDraw(id ,value);
    }

    public boolean isAdBeOpenInLevel(String pos, int level){
        return AdManager2.getInstance().isAdBeOpenInLevel(pos, level);
    }

    public boolean isAdReady(String adName){
        return AdManager2.getInstance().isAdReady(adName);
    }

    public boolean isAdTypeExist(String type){
        return AdManager2.getInstance().isAdTypeExist(type);
    }

    public boolean isBillingPointExist(String billingPoint){
        return  AdManager2.getInstance().isBillingPointExist(billingPoint);
    }

    public boolean isExistModule(String name){
        // Uses the gameManager field rather than getInstance(), so it needs init() to have run.
        return gameManager.isExistModule(name);
    }

    public boolean isMoreGameBtn() {
        return AdManager2.getInstance().isMoreGameBtn();
    }

    public boolean isPatch(){
        return  AdManager2.getInstance().isPatch();
    }

    public boolean isPayReady(){
        return AdManager2.getInstance().isPayReady();
    }

    public boolean isSupportExit(){
        return AdManager2.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return AdManager2.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int type, String message) {
        AdManager2.getInstance().kafkaReport(type, message);
    }

    /**
     * Posts ParamPack(0, state) and drops msg. event() then calls loginResultCallUnity on the main
     * thread.
     */
    public void login(int type){
        AdManager2.getInstance().login(type, new AdManager2.ResultListener() {
            @Override
            public void onResult(boolean state, String msg) {
                EventBus.getDefault().post(new ParamPack(0, state));
            }
        });
    }

    /**
     * Posts code 2 with both state and message. event() treats it exactly like code 1.
     */
    public void loginAndGetUserInfo(int type){
        AdManager2.getInstance().loginAndGetUserInfo(type, new AdManager2.ResultListener() {
            @Override
            public void onResult(boolean state, String msg) {
                EventBus.getDefault().post(new ParamPack(2, state, msg));
            }
        });
    }

    /**
     * Sends one of two fixed decoded strings, so Unity learns only success or failure, with no
     * detail.
     */
    public void loginResultCallUnity(boolean state) {
        String str;
        if (state){
            str = StringDecoder.decodeString(new byte[]{},144);
        }else{
            str = StringDecoder.decodeString(new byte[]{},96);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},56), StringDecoder2.decode(new byte[]{},52), str);
    }

    /**
     * Reached from event() code 21; info goes to Unity unchanged after logging.
     */
    public void msgAdResultCall(String info){
        Logger.log(StringDecoder.decodeString(new byte[]{},230), StringDecoder.decodeString(new byte[]{},214) + info);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},56), StringDecoder2.decode(new byte[]{},103), info);
    }

    public String nativeGetConfigString() {
        return AdManager2.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int coin){
        AdManager2.getInstance().netCashAwardCoins(coin);
    }

    public void netCashBindAL(String str){
        AdManager2.getInstance().netCashBindAL(str);
    }

    public void netCashBindWX(String uid, String na, String openid, String url){
        AdManager2.getInstance().netCashBindWX(uid, na, openid ,url);
    }

    public void netCashCustomWithDraw(String id, float value){
        AdManager2.getInstance().netCashCustomWithDraw(id, value);
    }

    public void netCashEnterWallet(){
        AdManager2.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins(){
        AdManager2.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String id, String name, float value){
        AdManager2.getInstance().netCashGetNewWithDraw(id, name, value);
    }

    public void netCashGetPiggly(){
        AdManager2.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo(){
        AdManager2.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String userId){
        AdManager2.getInstance().netCashGetRecordRequire(userId);
    }

    public void netCashGetRequireWithDraw(String openid, String type, int coins){
        AdManager2.getInstance().netCashGetRequireWithDraw(openid, type, coins);
    }

    public void netCashGetUserInfo(String type, String params){
        AdManager2.getInstance().netCashGetUserInfo(type, params);
    }

    public void netCashGetWithDrawConfig(){
        AdManager2.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * This overload supplies a fixed decoded first argument. The three-argument
     * netCashLimitWithdraw further down lets the caller choose it.
     */
    public void netCashLimitWithdraw(int coins, float value){
        AdManager2.getInstance().netCashLimitWithdraw(StringDecoder2.decode(new byte[]{},79), coins, value);
    }

    public void netCashLogin(){
        AdManager2.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int coins, String key, int id){
        AdManager2.getInstance().netCashQuickAward(coins, key, id);
    }

    public void netCashWXLogin(String uid, String na, String openid,  String url){
        AdManager2.getInstance().netCashWXLogin(uid, na, openid, url);
    }

    public void netCashWithDrawCoins(String coins, int code, float value){
        AdManager2.getInstance().netCashWithDrawCoins(coins, code, value);
    }

    /**
     * Same pattern as netCashLimitWithdraw: the two-argument form fills in a decoded first
     * argument, and the three-argument overload takes it from the caller.
     */
    public void netCashWithdraw(int coins, float value){
        AdManager2.getInstance().netCashWithdraw(StringDecoder.decodeString(new byte[]{},5), coins, value);
    }

    public void notifyNotification(int type, String title, long notifyTime, int notifyID, HashMap<String, String> setting){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().notifyNotification(type,title,notifyTime,notifyID,setting);
            }
        });
    }

    public void ohayooGetAbConfig(String action) {
        AdManager2.getInstance().ohayooGetAbConfig(action);
    }

    /**
     * Reached from event() code 31; action picks one of four paths. Branches 0 and 1 log and hand
     * all five values to AdManager2.ohayooSetInitCallback. Branch 2 sends appid and appkey to
     * Unity. Branch 3 sends appid, appkey, channel and switch values joined by decoded separators.
     * Any other action is echoed to Unity. action must be non-null because hashCode() is called
     * first.
     */
    public void ohayooInitCallBack(String action,String appid,String appkey,String ohayoochannel,String switchValues){
        Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},158) + action);
        // Dispatches like a string switch: hash code first, then equality
        int hashCode = action.hashCode();
        int branch;
        // Each constant must equal the hash code of the decoded literal compared on the same line.
        // If one drifts, that branch can never be taken, even when equals would succeed.
        if (hashCode == -1580857465 && action.equals(StringDecoder.decodeString(new byte[]{},26))) {
            branch = 0;
        } else if (hashCode == 1180292602 && action.equals(StringDecoder2.decode(new byte[]{},212))) {
            branch = 1;
        } else if (hashCode == 48 && action.equals(StringDecoder2.decode(new byte[]{},68))) {
            branch = 2;
        } else if (hashCode == 49 && action.equals(StringDecoder.decodeString(new byte[]{},144))) {
            branch = 3;
        } else {
            branch = -1;
        }
        switch (branch) {
            case 0:
                Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},202));
                Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},74) + appid);
                Logger.debugWithStack(TAG, StringDecoder2.decode(new byte[]{},94) + appkey);
                Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},43) + appkey);
                Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},148) + appkey);
                AdManager2.getInstance().ohayooSetInitCallback(action, appid, appkey, ohayoochannel, switchValues);
                break;
            case 1:
                Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},158));
                Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},183) + appid);
                Logger.debugWithStack(TAG, StringDecoder2.decode(new byte[]{},147) + appkey);
                AdManager2.getInstance().ohayooSetInitCallback(action, appid, appkey, ohayoochannel, switchValues);
                break;
            case 2:
                Logger.debugWithStack(TAG, StringDecoder2.decode(new byte[]{},238));
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},254),
                        StringDecoder2.decode(new byte[]{},18), appid + StringDecoder.decodeString(new byte[]{},252) + appkey);
                break;
            case 3:
                Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},191));
                UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},121), StringDecoder.decodeString(new byte[]{},131),
                        appid + StringDecoder.decodeString(new byte[]{},253) + appkey
                                + StringDecoder.decodeString(new byte[]{},177) + ohayoochannel
                                + StringDecoder.decodeString(new byte[]{},109) + switchValues);
                break;
            default:
                Logger.debugWithStack(TAG, StringDecoder.decodeString(new byte[]{},186));
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},11),
                        StringDecoder2.decode(new byte[]{},106), action);
                break;
        }
    }

    /**
     * The no-argument form registers empty strings for all five values.
     */
    public void ohayooSetInitCallback() {
        AdManager2.getInstance().ohayooSetInitCallback("","","","","");
    }

    /**
     * super runs first; then LifecycleHelper gets the same request code, result code and data
     * together with this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Reached from event() code 20. The Boolean's text and value2 are joined with a decoded
     * separator into one message.
     */
    public void onAdStart(boolean value, String value2){
        String value3 = Boolean.toString(value) + StringDecoder2.decode(new byte[]{},163) + value2;
        Logger.log(StringDecoder.decodeString(new byte[]{},34),  StringDecoder2.decode(new byte[]{},98) + value3);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},218), StringDecoder.decodeString(new byte[]{},170), value3);
    }

    /**
     * Does not call super, so Activity's default back handling never runs here. The press is
     * forwarded as LifecycleHelper.onActivitySaveInstanceState instead.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.onActivitySaveInstanceState();
    }

    /**
     * Both ModuleRegistry hooks are optional. Each is read once into a local, so the value checked
     * for null is the same one that is called, even if the static field changes in between.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigChangeListener stringCodec = ModuleRegistry.stringCodec;
        if (stringCodec != null) {
            stringCodec.onConfigChanged();
        }
        ApproveDialog encryptor = ModuleRegistry.encryptor;
        if (encryptor != null) {
            encryptor.refresh();
        }
    }

    /**
     * Orientation is requested before super.onCreate, so the Unity player starts in the
     * orientation SplashHelper.getIconType() returns. Any exception there is ignored and the
     * default orientation stays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            setRequestedOrientation(SplashHelper.getInstance().getIconType());
        }catch (Exception e){

        }
        // Resets the tap counters used by test(), so a recreated activity starts with no open tap
        // series.
        clickStartTime = 0;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registration happens before init(), so any event posted while init() runs is already
        // delivered here. onDestroy removes the registration again.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onActivityCreate(savedInstanceState, this);
        // Both splash flags are optional. The watermark flag hides the update window, a true
        // logo-bar flag turns on force-update, and exceptions from either are swallowed.
        try {
            if(SplashHelper.getInstance().isShowWatermark()){
                hideUpdateWin();
            }
            boolean isShowLogoBarFlag = SplashHelper.getInstance().isShowLogoBar();
            if (isShowLogoBarFlag){
                AdManager2.getInstance().setForceUpdate(isShowLogoBarFlag);
            }
        }catch (Exception e){

        }
        // When AdManager2 invokes this exit callback, the Unity player owned by
        // UnityPlayerActivity is destroyed.
        AdManager2.getInstance().setExitCallBack(new AdManager2.ValueHolder() {
            @Override
            public void onExit() {
                Logger.log(TAG,StringDecoder2.decode(new byte[]{},77));
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onActivityDestroy();
    }

    /**
     * While AdManager2 reports keys disabled, the event returns false without reaching
     * UnityPlayerActivity, so the game sees no key input. onPause disables keys and onResume
     * restores them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(!gameManager.getKeyEnable()) {
            return  false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors onKeyDown so that a key's press and its release are blocked or passed together.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(!gameManager.getKeyEnable()) {
            return  false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * super runs first; then LifecycleHelper receives the new intent along with this activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(final String pageName){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(final String pageName){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().onPageStart(pageName);
            }
        });
    }

    /**
     * Keys are switched off with 0L as soon as the activity pauses. onResume re-enables them from
     * AdManager2.isKey(), passing 600L instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0L);
        gameLifecycle.onActivityPause(this);
    }

    /**
     * Request code 1 gets a detailed verdict. Any other code is reported as result 3 and returns
     * before super.onRequestPermissionsResult. For code 1 on API 23 and up, one denial anywhere
     * marks failure, and the rationale for permissions[0] decides between 1 and 2. Example: grants
     * {GRANTED, DENIED} with no rationale gives 1. An empty array gives 0, and below API 23
     * nothing is sent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean result = false;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//Denied
                        result = true;
                    }
                }
                if (!result) {// 获取权限成功
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                }
                else {//获取权限不成功，选择不再提示
                    // Only the first permission's rationale is checked, even when a different
                    // entry was the denied one.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                    }
                    else { //第一次申请权限失败
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * After re-enabling keys and forwarding resume, it reports focus true to LifecycleHelper
     * straight away and calls test(). test() adds a new tap strip to the content view, so every
     * resume adds one more strip.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(), 600L);
        gameLifecycle.onActivityResume(this);
        onWindowFocusChanged(true);
        test();
    }

    /**
     * super runs first, then the start is forwarded. onStop below follows the same order.
     */
    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onActivityStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onActivityStop();
    }

    /**
     * Also called by onResume with true, so LifecycleHelper can receive focus true twice around
     * one resume.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onWindowFocusChanged(hasFocus);
        Logger.log(TAG, StringDecoder2.decode(new byte[]{},33));
    }

    public void openActivityNotice() {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(final String url, final String params) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openActivityWeb(url, params);
            }
        });
    }

    public void openAd(final String adType){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openAd(adType);
            }
        });
    }

    public void openAppraise(){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openAppraise();
            }
        });
    }

    public void openAuth(){
        AdManager2.getInstance().openAuth();
    }

    public void openAutoPos(String id){
        AdManager2.getInstance().openAutoPos(id);
    }

    public void openClientCenter(String text, String roleName, boolean show) {
        AdManager2.getInstance().openClientCenter(text, roleName, show);
    }

    public void openDB(){
        AdManager2.getInstance().openDB();
    }

    public int openDeepLink(String value) {
        return AdManager2.getInstance().openDeepLink(value);
    }

    public void openDialogWeb(final String url, final String params) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openDialogWeb(url, params);
            }
        });
    }

    public void openExitGame() {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(final String url) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity(){
        AdManager2.getInstance().openIntegralActivity();
    }

    public void openMarket(final String pkgName){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openMarket(pkgName);
            }
        });
    }

    public void openMarketPlus(final String pkgName,final String url){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            AdManager2.getInstance().openMarketPlus(pkgName,url);
            }
        });
    }

    public void openMiniProgram(final String userName,final String path) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openMiniProgram(userName,path);
            }
        });
    }

    public void openMoreGame(){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String token) {
        AdManager2.getInstance().openNewIntegralActivity(token);
    }

    public void openNewIntegralActivityV3(String token) {
        AdManager2.getInstance().openNewIntegralActivityV3(token);
    }

    public boolean openNotificationSettings() {
        return AdManager2.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String url) {
        AdManager2.getInstance().openQuestionH5(url);
    }

    public void openQuestionnaire(String location) {
        AdManager2.getInstance().openQuestionnaire(location);
    }

    public void openRank(){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String url) {
        AdManager2.getInstance().openSurveyH5(url);
    }

    public void openUrl(final String url){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany(){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openUserAgreementNoCompany();
            }
        });

    }

    /**
     * The listener's msg is parsed for two decoded keys and posted as ParamPack code 22, whatever
     * state says. If parsing fails partway, nickName keeps any value already read and headLogo
     * stays empty.
     */
    public void openWxCustomer(String corporateId, String customerUrl) {
        AdManager2.getInstance().openWxCustomer(corporateId, customerUrl, new AdManager2.ResultListener() {
            @Override
            public void onResult(boolean state, String msg) {
                String nickName = "";
                String headLogo = "";
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    nickName = jsonObject.getString(StringDecoder2.decode(new byte[]{},194));
                    headLogo = jsonObject.getString(StringDecoder.decodeString(new byte[]{},226));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new ParamPack(22, nickName , headLogo));
            }
        });
    }

    /**
     * Reached from event() code 22; the nickname and the avatar URL are joined with a decoded
     * separator into one message.
     */
    public void openWxCustomerResultCallUnity(String nick_name, String headimg_url) {
        StringBuilder sb = new StringBuilder();
        sb.append(nick_name);
        sb.append(StringDecoder2.decode(new byte[]{},73));
        sb.append(headimg_url);
        Logger.debugWithStack(StringDecoder2.decode(new byte[]{},156), StringDecoder2.decode(new byte[]{},70) + sb.toString());
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},100), StringDecoder.decodeString(new byte[]{},217), sb.toString());
    }

    public void openYsAd(final String animationName, final int marginEdge, final int position, final int isAnimation, final int delayTime){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openYsAd(animationName, marginEdge, isAnimation, delayTime);
            }
        });
    }

    /**
     * The deep-link target is read from a bundled asset file whose path is decoded here. The
     * file's content goes to openDeepLink as it is, and that call's int result is returned.
     */
    public int openZfbDp() {
        String url = getAssetsFileData(StringDecoder.decodeString(new byte[]{},90));
        return AdManager2.getInstance().openDeepLink(url);
    }

    public void orderPay(final int moneyLevel){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(moneyLevel);
            }
        });
    }

    public void orderPayWithType(final int moneyLevel,final int type,final int channel,final String orderId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPayWithType(moneyLevel, type, channel, orderId);
            }
        });
    }

    public void pullLaunchAppList(String type){
        AdManager2.getInstance().pullLaunchAppList(type);
    }

    public void pvpAdReport(int type){
        AdManager2.getInstance().pvpAdReport(type);
    }

    public void pvpBindWX(String openID, String nickName, String headUrl){
        AdManager2.getInstance().pvpBindWX(openID, nickName, headUrl);
    }

    public void pvpGameStart(String openID){
        AdManager2.getInstance().pvpGameStart(openID);
    }

    public void pvpLogin(String key, String openID,String strId){
        AdManager2.getInstance().pvpLogin(key, openID, strId);
    }

    public void pvpReceiveAward(String awardNO){
        AdManager2.getInstance().pvpReceiveAward(awardNO);
    }

    public void pvpTicketReport(int type, int count){
        AdManager2.getInstance().pvpTicketReport(type, count);
    }

    public void pvpWithDraw(String value){
        AdManager2.getInstance().pvpWithDraw(value);
    }

    public void pvpWithDrawList(int page, int terminal){
        AdManager2.getInstance().pvpWithDrawList(page, terminal);
    }

    /**
     * Reached from event() code 27; the Boolean is sent as its text form, true or false.
     */
    public void questionnaireUnity(boolean state) {
        Logger.debug(TAG, StringDecoder2.decode(new byte[]{},196) + state);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},235), StringDecoder2.decode(new byte[]{},7), "" + state);
    }

    public boolean redeemEnable(){
        return AdManager2.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder(){
        AdManager2.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String action){
        AdManager2.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int value, int type){
        AdManager2.getInstance().reportBalance(value, type);
    }

    public void reportIntegral(final String eventId){
        AdManager2.getInstance().reportIntegral(eventId);
    }

    public void reportUserData(String ev){
        AdManager2.getInstance().reportUserData(ev);
    }

    /**
     * Reached from event() code 23. Role, a decoded code chosen by whether state is 0, and msg are
     * joined with '#'. A '#' inside gameRole or msg shifts the fields Unity splits out.
     */
    public void reportUserDataCallUnity(String gameRole, int state, String msg) {
        Logger.debug(TAG, msg);
        String codeStr;
        if (state == 0){
            codeStr = StringDecoder2.decode(new byte[]{},112);
        }else{
            codeStr = StringDecoder.decodeString(new byte[]{},44);
        }
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},169), StringDecoder.decodeString(new byte[]{},242), gameRole + "#" + codeStr + "#" + msg);
    }

    public void reportUserGameInfo(String curID, String gameName, int gameCode, String gameRole, String gameLevel,
                                   String gameVersion, int amount, int rmb, String gameType) {
        AdManager2.getInstance().reportUserGameInfo(curID, gameName, gameCode, gameRole, gameLevel, gameVersion, amount, rmb, gameType);
    }

    public void requestApkUpdateCallUnity(String result) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},50), StringDecoder.decodeString(new byte[]{},181), result);
    }

    /**
     * Reached from event() code 14; the three strings are joined in order with two decoded
     * separators.
     */
    public void requestCDKeyCallUnity(String arg1, String arg2, String arg3) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},122), StringDecoder.decodeString(new byte[]{},92),
                arg1 + StringDecoder.decodeString(new byte[]{},236) + arg2 + StringDecoder2.decode(new byte[]{},161) + arg3);
    }

    /**
     * Reached from event() code 5. arg3 comes first in the message, followed by the two integers,
     * each after its own decoded separator.
     */
    public void requestCashInfoCallUnity(int arg1, int arg2, String arg3) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},224), StringDecoder.decodeString(new byte[]{},92),
                arg3 + StringDecoder.decodeString(new byte[]{},106) + arg1 + StringDecoder.decodeString(new byte[]{},4) + arg2);
    }

    public void requestGameParamCallUnity(String key, int value) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},46), StringDecoder.decodeString(new byte[]{},73), "" + value);
    }

    /**
     * Reached from event() code 18. The payload is empty, so the target and method names alone
     * carry the signal.
     */
    public void requestGetNodeInfoCallUnity(){
        Logger.log(StringDecoder.decodeString(new byte[]{},154), StringDecoder2.decode(new byte[]{},207));
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},107), StringDecoder.decodeString(new byte[]{},200), "");
    }

    /**
     * Reached from event() code 9; like the node-info call, it sends an empty payload.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},29), StringDecoder2.decode(new byte[]{},138), "");
    }

    /**
     * Reached from event() code 12. The integer and the two strings are joined with decoded
     * separators; the net-cash, PvP and invite forms below follow the same shape.
     */
    public void requestHbGroupInfoCallUnity(int arg1, String arg2, String arg3) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},221), StringDecoder2.decode(new byte[]{},197),
                arg1 + StringDecoder.decodeString(new byte[]{},241) + arg2 + StringDecoder.decodeString(new byte[]{},228) + arg3);
    }

    public void requestIntegralDataCallUnity(String arg1, String arg2) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},58), StringDecoder2.decode(new byte[]{},66), arg1 + StringDecoder.decodeString(new byte[]{},182) + arg2);
    }

    /**
     * Reached from event() code 8; the same decoded separator is placed between code, userInfo and
     * inviteCode.
     */
    public void requestInviteInfoCallUnity(int code, String userInfo, String inviteCode) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},8), StringDecoder2.decode(new byte[]{},180),
                code + StringDecoder2.decode(new byte[]{},111) + userInfo + StringDecoder2.decode(new byte[]{},111) + inviteCode);
    }

    public void requestNetCashInfoCallUnity(int arg1, String arg2, String arg3) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},226), StringDecoder.decodeString(new byte[]{},136),
                arg1 + StringDecoder2.decode(new byte[]{},137) + arg2 + StringDecoder2.decode(new byte[]{},129) + arg3);
    }

    public void requestPermissions(String str){
        AdManager2.getInstance().requestPermissions(str);
    }

    /**
     * Reached from event() code 3. Both branches assign arg, so the initial null never reaches
     * UnitySendMessage.
     */
    public void requestPushInfoCallUnity(boolean state) {
        String arg = null;
        if (state) {
            arg = StringDecoder2.decode(new byte[]{},228);
        }else{
            arg = StringDecoder2.decode(new byte[]{},237);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},216), StringDecoder2.decode(new byte[]{},185), arg);
    }

    public void requestPvpInfoCallUnity(int arg1, String arg2, String arg3) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},12), StringDecoder2.decode(new byte[]{},63),
                arg1 + StringDecoder2.decode(new byte[]{},228) + arg2 + StringDecoder2.decode(new byte[]{},80) + arg3);
    }

    /**
     * Reached from event() code 13; the survey form below, code 16, joins its two strings the same
     * way.
     */
    public void requestQuestionCallUnity(String arg1, String arg2) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},148), StringDecoder.decodeString(new byte[]{},237),
                arg1 + StringDecoder2.decode(new byte[]{},58) + arg2);
    }

    public void requestSurveyCallUnity(String arg1, String arg2) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},150), StringDecoder.decodeString(new byte[]{},238),
                arg1 + StringDecoder.decodeString(new byte[]{},78) + arg2);
    }

    public void requestXyxConfig(String key) {
        AdManager2.getInstance().requestXyxConfig(key);
    }

    public void setALiYunUpData(String key){
        AdManager2.getInstance().setALiYunUpData(key);
    }

    public void setAccountId(String accountId){
        AdManager2.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean state){
        AdManager2.getInstance().setAuthForceClose(state);
    }

    public void setCommonParameter(String json) {
        AdManager2.getInstance().setCommonParameter(json);
    }

    public void setConsumeOrderSwitch(boolean state) {
        AdManager2.getInstance().setConsumeOrderSwitch(state);
    }

    public void setDebug(boolean enable){
        AdManager2.getInstance().setDebug(enable);
    }

    public void setDomainType(int type) {
        AdManager2.getInstance().setDomainType(type);
    }

    public void setGameName(String name){
        AdManager2.getInstance().setGameName(name);
    }

    /**
     * Supplies a decoded second argument; the two-argument overload further down takes it from the
     * caller instead.
     */
    public void setGameSystemUrl(String api){
        AdManager2.getInstance().setGameSystemUrl(api, StringDecoder.decodeString(new byte[]{},107));
    }

    public void setHideAdFlag(int gdtHideAd){
        AdManager2.getInstance().setHideAdFlag(gdtHideAd);
    }

    /**
     * Passes 0L as the second argument, as onPause does, so a change from Unity takes effect with
     * the same setting.
     */
    public void setKeyEnable(boolean enable){
        AdManager2.getInstance().setKeyEnable(enable, 0L);
    }

    public void setLogFlag(boolean flag){
        AdManager2.getInstance().setLogFlag(flag);
    }

    public void setNodeInfo(String address){
        AdManager2.getInstance().setNodeInfo(address);
    }

    public void setPayWxFirst(){
        AdManager2.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst(){
        AdManager2.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String name){
        AdManager2.getInstance().setSceneName(name);
    }

    public void setTjParameter(String params) {
        AdManager2.getInstance().setTjParameter(params);
    }

    public void setTrackArtifact(String key){
        AdManager2.getInstance().setTrackArtifact(key);
    }

    public void share(final HashMap<String,String> params){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().share(params);
            }
        });
    }

    public void shockPhone(){
        AdManager2.getInstance().shockPhone();
    }

    public void shockPhoneTime(long milliseconds){
        AdManager2.getInstance().shockPhoneTime(milliseconds);
    }

    public void showCdKeyDialog(String key){
        AdManager2.getInstance().showCdKeyDialog(key);
    }

    public void showMsgAD(String adType, String imgPath){
        AdManager2.getInstance().showMsgAD(adType, imgPath);
    }

    public void showPayFailDialog() {
        AdManager2.getInstance().showPayFailDialog();
    }

    public void showTipDialog(final String title, final String content) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().showTipDialog(title, content);
            }
        });
    }

    public void showToast(final String value){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().showToast(value);
            }
        });
    }

    /**
     * Opens the debug screen through ActivityHolder, which init() pointed at this activity.
     */
    public void showYXDebugDialog(){
        ActivityHolder.getInstance().launch();
    }

    public void startLevel(final String levelId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().startLevel(levelId);
            }
        });
    }

    public void sumbitRankData(final String key, final int type, final int score, final int sceneid, final int extra){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().sumbitRankData(key, type, score, sceneid, extra);
            }
        });
    }

    /**
     * Adds a transparent strip, 10 dp wide and 60 dp tall, at the top right of the content view.
     * Five taps within 2000 ms of the series' first tap load the class named in ConfigManager,
     * build it with its no-argument constructor, and call a public method taking an Activity with
     * this activity. The method name comes from config, or a decoded default when empty. Example:
     * taps at 0, 300, 600, 900 and 1200 ms fire on the fifth.
     */
    public void test() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long currentTime = System.currentTimeMillis();
                // The window is measured from the first tap, not the last one. Because
                // clickStartTime is 0 before any series, the first tap always takes the else
                // branch and opens a window. A tap 2100 ms after the series began starts a new
                // count at 1.
                if (currentTime - clickStartTime < 2000){
                    clickTime++;
                    if (clickTime >= 5) {
                        // The counters are reset before the reflective call, so even after a
                        // failure the next tap starts a fresh series.
                        clickTime = 0;
                        clickStartTime = 0;
                        Logger.log(TAG, StringDecoder.decodeString(new byte[]{},241));
                        String testClsName = ConfigManager.getShared().getText(StringDecoder.decodeString(new byte[]{},192));
                        Logger.log(TAG, StringDecoder.decodeString(new byte[]{},33) + testClsName);
                        try {
                            // A null or unknown class name, a missing constructor or method, and
                            // exceptions thrown inside the invoked method all end in the catch
                            // below and are only logged.
                            Class cls = Class.forName(testClsName);
                            Object objInstance = cls.newInstance();
                            Object[] objs = new Object[]{ UnityGameActivity.this};
                            Class[] clses = new Class[1];
                            clses[0] = Activity.class;
                            String methodName = ConfigManager.getShared().getString(StringDecoder.decodeString(new byte[]{},124),StringDecoder.decodeString(new byte[]{},2));
                            if (TextUtils.isEmpty(methodName)){
                                methodName = StringDecoder.decodeString(new byte[]{},144);
                            }
                            Method method = cls.getMethod(methodName, clses);
                            method.invoke(objInstance,objs);
                        }catch (Exception e){
                            Logger.log(TAG, StringDecoder2.decode(new byte[]{},56) + e.toString());
                        }
                    }
                }else{
                    clickTime = 1;
                    clickStartTime = currentTime;
                }
                Logger.log(TAG, StringDecoder2.decode(new byte[]{},222) + clickTime);
            }
        });
        // dip2px converts the dp sizes for this screen's density, so the strip keeps about the
        // same physical size on every device.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dip2px(this, 10), DensityUtil2.dip2px(this, 60));
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT ;
        this.addContentView(frameLayout, layoutParams);
    }

    /**
     * Reached from event() code 26; orderStr and jsonStr are framed by a decoded prefix and
     * separator in one message.
     */
    public void unshippedCallUnity(String orderStr, String jsonStr) {
        Logger.debug(TAG, StringDecoder2.decode(new byte[]{},188) + orderStr + StringDecoder2.decode(new byte[]{},152) + jsonStr);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{},36), StringDecoder2.decode(new byte[]{},21),
                StringDecoder2.decode(new byte[]{},214) + orderStr + StringDecoder2.decode(new byte[]{},168) + jsonStr);
    }

    public void updateADCfg() {
        AdManager2.getInstance().updateADCfg();
    }

    public void updateOrderState(String orderId) {
        AdManager2.getInstance().updateOrderState(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        AdManager2.getInstance().updateOrderStateV3(orderId);
    }

    public void useCDKey(String cdKey) {
        AdManager2.getInstance().useCDKey(cdKey);
    }

    public String wordFilter(String str) {
        return AdManager2.getInstance().wordFilter(str);
    }

    public void wordFilterUpdate() {
        AdManager2.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean isClick, String traceId) {
        AdManager2.getInstance().xyxAdClickExposure(isClick, traceId);
    }

    /**
     * Java picks among these same-named overloads by their parameter types. Several of them build
     * or convert values before calling AdManager2, unlike their counterparts above.
     */
    public void TJBonus(String ev, int coinNum, double virtualPrice, int bonusType){
        AdManager2.getInstance().bonus(ev, coinNum, virtualPrice, bonusType);
    }

    public void TJCustomEvent(String event,String dataStr){
        AdManager2.getInstance().TJCustomEvent(event, dataStr);
    }

    /**
     * Turns JSON object text into a string map, skipping empty keys and reading each value with
     * getString. A value of -1 sends a custom event; anything else sends an event value. Empty or
     * null params send nothing, and malformed JSON is only printed. Example: params {"a":"x"} with
     * value 5 calls TJEventValue(eventId, {a=x}, 5).
     */
    public void TJEventValue( String eventId, String params, int value){
        try {
            if (!TextUtils.isEmpty(params)){
                HashMap<String, String> data = new HashMap<>();
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> it = jsonObject.keys();
                String key = "";
                String value2 = "";
                while(it.hasNext()){
                    key = it.next().toString();
                    value2 = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)){
                        data.put(key, value2);
                    }
                }
                if(value == -1){
                    AdManager2.getInstance().TJCustomEvent(eventId, data);
                }else{
                    AdManager2.getInstance().TJEventValue(eventId, data,value);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * name and prize are parsed as the two cash amounts. Non-numeric text throws
     * NumberFormatException and null throws NullPointerException; both reach the caller because
     * nothing here catches them.
     */
    public void TJPay(String name, String prize,int virtualCoinAmount){
        AdManager2.getInstance().TJPay(Double.parseDouble(name), Double.parseDouble(prize), virtualCoinAmount);
    }

    /**
     * cash and iPrice go through Double.parseDouble with the same uncaught failure rules as TJPay
     * above.
     */
    public void TJPayAndBuy(String cash, String iName,int iAmount,String iPrice, int iSource){
        AdManager2.getInstance().TJPayAndBuy(Double.parseDouble(cash), iName, iAmount, Double.parseDouble(iPrice), iSource);
    }

    /**
     * Same request as gameSystemRegister: login code 1001 with an empty user id in front.
     */
    public void gameSystemLogin(String userToken, String userNick, String userPhoto, int age, int sex, int isRealUser, int phoneAuth, HashMap<String, String> userData, String userEmail, String userDate, String userVip) {
        AdManager2.getInstance().gameSystemLogin(1001, "", userToken, userNick, userPhoto, age, sex, isRealUser, phoneAuth, userData, userEmail, userDate, userVip);
    }

    /**
     * This query form passes its twelve values straight through in its own order, after request
     * code 1002.
     */
    public void gameSystemQuery(String userId, String nickName, String face, String account, int userSex, int userAge, int loginType, int playerCountry, String playerIN, String playerDate, String others, String extendsion) {
        AdManager2.getInstance().gameSystemLogin(1002, userId, nickName, face, account, userSex, userAge, loginType, playerCountry, playerIN, playerDate, others, extendsion);
    }

    /**
     * Sends report code 2001 ahead of this overload's own argument list.
     */
    public void gameSystemReport(String userID, int code, int level, int pv, String userIN, String nickName, String extendsion) {
        AdManager2.getInstance().gameSystemReport(2001, userID, code, level, pv, userIN, nickName, extendsion);
    }

    public String getDefaultFeeItem(String itemId) {
        return AdManager2.getInstance().getDefaultFeeItem(itemId);
    }

    public String getFeeItemByTypeAndId(int orderType, String itemId) {
        return AdManager2.getInstance().getFeeItemByTypeAndId(orderType, itemId);
    }

    public void netCashGetRequireWithDraw(String userId, String key, float coins) {
        AdManager2.getInstance().netCashGetRequireWithDraw(userId, key, coins);
    }

    public void netCashLimitWithdraw(String jsonStr, int code, float coins) {
        AdManager2.getInstance().netCashLimitWithdraw(jsonStr, code, coins);
    }

    public void netCashWithdraw(String jsonStr, int code, float coins) {
        AdManager2.getInstance().netCashWithdraw(jsonStr, code, coins);
    }

    public void openAd(final String adType, final int weight, final int height, final int way, final int x){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openAd(adType, weight, height, way, x);
            }
        });
    }

    public void openFeedback(final String filepath) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openFeedback(filepath);
            }
        });
    }

    public void openYsAd(final String animationName,final int randomPage,final int widthCaches, final int marginEdge, final int isAnimation, final int delayTime){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openYsAdLimitSize(animationName, randomPage, widthCaches, marginEdge, isAnimation, delayTime);
            }
        });
    }

    public void orderPay(final int amount,final int productId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(amount, productId);
            }
        });
    }

    /**
     * Unlike the int-based orderPayWithType above, this overload calls AdManager2 directly on the
     * calling thread instead of through a Runnable.
     */
    public void orderPayWithType(String jsonStr, int code, int coins, String str){
        AdManager2.getInstance().orderPayWithType(jsonStr, code, coins, str);
    }

    public void setGameSystemUrl(String api, String extra) {
        AdManager2.getInstance().setGameSystemUrl(api, extra);
    }

    /**
     * Parses on the calling thread and hands only the finished map to the Runnable; the map is
     * final so the anonymous class can capture it. Malformed JSON is printed and nothing is
     * shared.
     */
    public void share(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            Iterator<String> it = jsonObject.keys();
            final HashMap<String, String> fromObject = new HashMap();

            while(it.hasNext()){
                String key = it.next();
                fromObject.put(key,jsonObject.getString(key));
            }

            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AdManager2.getInstance().share(fromObject);
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(final String eventID, final HashMap<String,String> data){
        AdManager2.getInstance().TJCustomEvent(eventID, data);
    }

    /**
     * An empty string is inserted ahead of curID, so every caller value sits one slot later in the
     * 1001 login call.
     */
    public void gameSystemLogin(String curID, String userID, String userToken, int isRealUser, int phoneAuth, int age, int sex, String userNick, String linkrUl, String userData, String keyClient) {
        AdManager2.getInstance().gameSystemLogin(1001, "", curID, userID, userToken, isRealUser, phoneAuth, age, sex, userNick, linkrUl, userData, keyClient);
    }

    /**
     * Query with only curID: the remaining string slots are empty and every int is 0.
     */
    public void gameSystemQuery(String curID) {
        AdManager2.getInstance().gameSystemLogin(1002, curID, "", "", "", 0, 0, 0, 0,"","","","");
    }

    public void openFeedback(final String key, final String params){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openFeedback(key, params);
            }
        });
    }

    public void orderPay(final int amount,final String deviceId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay( amount, deviceId);
            }
        });
    }

    public void orderPay(final int moneyLevel,final int type,final String tag){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(moneyLevel, type, tag);
            }
        });
    }

    public void orderPay(final int moneyLevel,final int type,final int channel,final String orderId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(moneyLevel, type, channel, orderId);
            }
        });
    }

    public void orderPay(int orderIndex,int level,String productId,String itemName,int amount,String orderItem,String appids,String deviceid){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(orderIndex, level, productId, itemName, amount, orderItem, appids, deviceid);
            }
        });
    }

    public void orderPay(int orderIndex,int level,String productId,String itemName,int amount,String orderItem,String appids,String deviceid,String token){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(orderIndex, level, productId, itemName, amount, orderItem, appids, deviceid, token);
            }
        });
    }

    /**
     * The map is captured by reference, so any change the caller makes before the Runnable runs is
     * what AdManager2 receives.
     */
    public void orderPay(final HashMap<String,String> parms){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(parms);
            }
        });
    }

    public void orderPay(final int amount,final HashMap<String,String> params){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(amount, params);
            }
        });
    }

    public void orderPay(final String productId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(productId);
            }
        });
    }

    public void orderPay(final String productId,int amount){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(productId, amount);
            }
        });
    }

    public void orderPay(final String productId,String deviceId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(productId, deviceId);
            }
        });
    }

    public void orderPay(final String productId,int amount,String deviceId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(productId, amount, deviceId);
            }
        });
    }

    public void orderPay(final String productId,final int type,final int channel,final String orderId){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(productId, type, channel, orderId);
            }
        });
    }

    public void orderPay(final String productId,int level,String itemId,String itemName,int amount,String orderItem,String appids,String deviceid){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(productId, level, itemId, itemName, amount, orderItem, appids, deviceid);
            }
        });
    }

    public void orderPay(final String productId,int level,String itemId,String itemName,int amount,String orderItem,String appids,String deviceid,String token){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(productId, level, itemId, itemName, amount, orderItem, appids, deviceid, token);
            }
        });
    }

    /**
     * Main-thread receiver for plain String posts. Three decoded markers are checked in order, and
     * only the first one found acts. Its text is split on a decoded separator and element 1 is
     * sent, with a decoded prefix on the second and third paths. split takes a regular expression,
     * and text with nothing after the first separator throws ArrayIndexOutOfBoundsException, since
     * split drops trailing empty parts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String str){
        if (!TextUtils.isEmpty(str) && str.contains(StringDecoder.decodeString(new byte[]{},15))){
            str = str.split(StringDecoder2.decode(new byte[]{},201))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},66), StringDecoder2.decode(new byte[]{},56), str);
        }
        else if (!TextUtils.isEmpty(str) && str.contains(StringDecoder.decodeString(new byte[]{},142))){
            str = str.split(StringDecoder2.decode(new byte[]{},49))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},149), StringDecoder2.decode(new byte[]{},95), StringDecoder.decodeString(new byte[]{},176)  + str);
        }
        else if (!TextUtils.isEmpty(str) && str.contains(StringDecoder.decodeString(new byte[]{},219))){
            str = str.split(StringDecoder2.decode(new byte[]{},194))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{},90), StringDecoder.decodeString(new byte[]{},8), StringDecoder2.decode(new byte[]{},147) + str);
        }
    }
}
