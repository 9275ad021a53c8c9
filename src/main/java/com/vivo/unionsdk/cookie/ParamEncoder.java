/*
 * Returns the second element of the signing helper's result for the params, or an empty string
 * when the helper gives back fewer than two elements.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/** The signature over the cookie values, sent along with them. */
public class ParamEncoder {
    public static String buildSignedParams(Context context, HashMap<String, String> params) {
        String[] signature = UrlHelpers.getSignParamForPostRequest(params);
        return signature.length > 1 ? signature[1] : "";
    }
}
