/*
 * Checks a url against the hosts of the two configured addresses. The url must be https and have a
 * host, and that host must equal one of theirs, compared case-sensitively.
 */
package com.vivo.unionsdk.cookie;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.unionsdk.SdkStrings;

/** Cookies go only to https pages on the SDK's own account and order hosts. */
public class HostMatcher {
    public static boolean isAllowedUrl(String url) {
        if (!URLUtil.isHttpsUrl(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String known : new String[]{SdkStrings.accountKey, SdkStrings.ORDER_INFO_KEY}) {
            if (host.equals(Uri.parse(known).getHost())) {
                return true;
            }
        }
        return false;
    }
}
