/*
 * Keeps each account's cookie string encrypted through CookieEncryptUtil and injects it into the
 * Android WebView CookieManager. saveCookie encrypts cookies under the OrderParams identity and
 * records that identity as the last account. syncCookies later parses order info and falls back to
 * that last account when the identity is empty. It then decrypts the cookies, splits them with
 * parseCookies and sets each pair on one URL. appContext is a static field filled by
 * getInstance(Context), so that call must come before the other methods.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import com.vivo.sdkplugin.info.OrderParams;
import app.text.decode.StringDecoder;

/**
 * 托管SDK端账号数据管理器
 * 处理cookie加解密操作和对webview的同步操作
 */
public class AccountCookieManager {

    /**
     * Shared by the singleton's methods; replaced on every getInstance(Context) call and null
     * until the first one.
     */
    private static Context appContext;

    /**
     * Each call refreshes appContext from the given context's application context, then returns
     * the one holder-created instance.
     */
    public static AccountCookieManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return Holder.getInstance();
    }

    //配合使用holder初始化类，保证单例获取器线程安全
    private AccountCookieManager() {

    }

    /**
     * The instance is built when Holder is first initialized, and JVM class initialization runs
     * that only once.
     */
    public static final class Holder {
        private static final AccountCookieManager INSTANCE = new AccountCookieManager();
        public static AccountCookieManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Splits the string into items on one separator, then each item into name and value on a
     * second separator. Names are trimmed and values are kept as they are, and a repeated name
     * overwrites the earlier value. A null or empty input gives an empty map.
     */
    private static Map<String, String> parseCookies(String cookieStr) {
        Map<String, String> cookies = new HashMap<>();

        if (TextUtils.isEmpty(cookieStr)) {
            return cookies;
        }

        String[] allCookieItems = cookieStr.split(
                StringDecoder.decode(new byte[]{}, 170));

        for (String item : allCookieItems) {
            if (!TextUtils.isEmpty(item)) {
                String[] pair = item.split(
                        StringDecoder.decode(new byte[]{}, 89));
                // Items that split into one part or into three or more parts are dropped; for
                // example, a value that contains the second separator yields three parts.
                if (pair.length == 2) {
                    cookies.put(pair[0].trim(), pair[1]);
                }
            }
        }

        return cookies;
    }

    /**
     * 以OrderParams中的账号为键加密存储cookie，并记录为上次账号
     *
     * @param params 提供账号标识
     * @param cookies 需要加密存储的cookie
     * @return 加密是否成功
     */
    public boolean saveCookie(OrderParams params, String cookies) {
        // Stays false if encryption throws, since the exception is only logged.
        boolean encryptSucessed = false;
        String account = params != null ? params.getIdentity() : null;

        if (account == null || TextUtils.isEmpty(account)) {
            return false;
        }

        if (cookies == null || TextUtils.isEmpty(cookies)) {
            return false;
        }

        try {
            encryptSucessed = CookieEncryptUtil.encrypt(appContext, account, cookies);
            // Reached only when encrypt does not throw; the account is recorded even when encrypt
            // returns false.
            CookieEncryptUtil.updateLastAccount(appContext, account);
        } catch (Exception e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 136),
                    StringDecoder.decode(new byte[]{}, 245) + e.toString());
        }

        return encryptSucessed;
    }

    /**
     * 把缓存的cookie数据同步到webview
     * 无论同步结果如何，结束后都会通知回调
     */
    public void syncCookies(final CompletionCallback callback) {
        // With no callback there is nobody to notify, so nothing is synced.
        if (callback == null) {
            return;
        }

        String account = null;
        OrderParams params = CookieUtils.parseOrderInfo(StringDecoder.decode(new byte[]{}, 99));
        if (params != null) {
            account = params.getIdentity();
            // Reached only when order info parsed; a null params leaves account null and ends at
            // the check below.
            if (TextUtils.isEmpty(account)) {
                // 唯一性凭证为空时，取上次登录的账号
                account = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(StringDecoder.decode(new byte[]{}, 129),
                        StringDecoder.decode(new byte[]{}, 181) + account);
                AccountManager.getInstance().reportStatus(account);
            }
        }

        // Covers null order info, and an empty identity with no stored last account; the callback
        // still completes.
        if (TextUtils.isEmpty(account)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 2),
                    StringDecoder.decode(new byte[]{}, 239));
            callback.complete();
            return;
        }

        try {

            String cookies = CookieEncryptUtil.decrypt(appContext, account);
            if (TextUtils.isEmpty(cookies)) {
                // This return still passes through finally, so the callback fires here as well.
                return;
            }

            // 开启cookie
            CookieManager.getInstance().setAcceptCookie(true);
            // 解析、注入cookie到webview
            Map<String, String> cookie = parseCookies(cookies);
            // Each pair is set as name, separator and value against the same decoded URL.
            for (Map.Entry<String, String> entry : cookie.entrySet()) {
                CookieManager.getInstance().
                        setCookie(StringDecoder.decode(new byte[]{}, 131),
                                entry.getKey() + StringDecoder.decode(new byte[]{}, 10) + entry.getValue());
            }

            // CookieManager.flush is available from API 21 and writes the cookies to persistent
            // storage immediately.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            }

        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 224),
                    StringDecoder.decode(new byte[]{}, 53) + e.toString());
        } finally {
            // 同步完成
            callback.complete();
        }
    }

    /**
     * 获取上次账号的account
     */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
