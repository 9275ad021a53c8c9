/*
 * Forwards the deprecated $default$doRequstIpsByHostAsyc call to self.doRequestIpsByHostAsync with
 * the same Config.
 */
package app.httpdns.api;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.test.ApiInterface;

/**
 * ApiInterface 中已弃用默认方法的静态实现，转调 doRequestIpsByHostAsync。
 */
public final class RequestIpsDefaults {

    @Deprecated
    public static void $default$doRequstIpsByHostAsyc(ApiInterface self, Config config) {
        self.doRequestIpsByHostAsync(config);
    }
}
