/*
 * Static string tests on java.util.regex: isValidFormat rejects null, empty, or strings lacking a
 * required substring before a full-string pattern match, while matchesAlternatePattern runs
 * another pattern with no pre-check.
 */
package com.vivo.sdkplugin.order.validate;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class StringChecks {

    public static boolean isValidFormat(String str) {
        if (TextUtils.isEmpty(str) || !str.contains(StringDecoder.decodeString(new byte[]{}, 107))) {
            return false;
        }
        return matchesPattern(str);
    }

    public static boolean matchesAlternatePattern(String str) {
        // str must not be null here, since Pattern.matcher throws on null.
        return Pattern.compile(StringDecoder2.decode(new byte[]{}, 54)).matcher(str)
                .matches();
    }

    private static boolean matchesPattern(String str) {
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 233));
        Matcher matcher = pattern.matcher(str);
        // matches() needs the whole string to fit, not just a part.
        return matcher.matches();
    }
}
