/*
 * Holds static HTTP helpers used around ad requests: reading and copying streams, header and
 * cookie lookup, TLS socket setup, Base64 and URL encoding, query parsing, request signing and
 * macro substitution in tracking URLs. Signing goes through parseQuery, which turns a URL or query
 * string into a key-value map, then RequestSigner.signRequest. fetchAndAppend appends the
 * signature to the URL via appendQueryParam, fetchIntoMap stores it in the caller's map, and
 * buildQueryUrl returns it. Separators, charset names, header names and macro tokens come from
 * StringDecoder and StringDecoder2 at call time. Every method is static and works only on its
 * arguments, and many catch their own failures and fall back to the input, an empty result or no
 * change.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdConfig;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public class HttpUtils extends HttpBase {
    /**
     * Reduces a multi-valued header map to the first value of each name, dropping the entry whose
     * key is null. A null or empty input gives an empty map, never null.
     */
    public static Map<String, String> getFirstValueMap(Map<String, List<String>> map) {
        Map<String, String> hashMap = new HashMap<>();

        if (map == null || map.size() == 0) {
            return hashMap;
        }

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (entry.getKey() != null) {
                hashMap.put(entry.getKey(), entry.getValue().get(0));
            }
        }

        return hashMap;
    }

    public static String encodeBase64(String str) {
        try {
            // NO_WRAP keeps the encoded text on one line, so it can be placed in a header or query
            // without embedded line breaks.
            byte[] encode = Base64.encode(str.getBytes(), Base64.NO_WRAP);
            return new String(encode, StringDecoder.decodeString(new byte[]{}, 243));
        } catch (Exception e) {
            Logger.error(
                    StringDecoder2.decode(new byte[]{}, 94),
                    StringDecoder2.decode(new byte[]{}, 78),
                    e
            );
            // On any failure the unencoded input is returned, so callers cannot tell from the
            // result alone whether encoding happened.
            return str;
        }
    }

    public static String urlEncode(String str) {
        String encodeString = str;
        try {
            // If encoding throws, the error is logged and the original string is returned
            // unchanged.
            encodeString = URLEncoder.encode(str, StringDecoder.decodeString(new byte[]{}, 143));
        } catch (Exception e) {
            String decodeString = StringDecoder2.decode(new byte[]{}, 230);
            String decodeString2 = StringDecoder.decodeString(new byte[]{}, 2);
            Logger.error(decodeString, decodeString2, e);
        }

        return encodeString;
    }

    public static String fetchAndAppend(String str) {
        // Parameters are URL-decoded here, so the signer sees plain values while the signature
        // itself is encoded again by appendQueryParam.
        HashMap<String, String> parseQuery = parseQuery(str, true);

        String signature;
        try {
            signature = RequestSigner.signRequest(
                    StringDecoder.decodeString(new byte[]{}, 188),
                    str,
                    parseQuery
            );
        } catch (Exception e) {
            e.printStackTrace();
            // When signing fails the URL is returned without a signature rather than propagating
            // the error.
            return str;
        }
        String decodeString = StringDecoder.decodeString(new byte[]{}, 118);
        try {
            Logger.debug(decodeString, StringDecoder.decodeString(new byte[]{}, 33) + signature);
            // The signature is added as one more query parameter; if appending throws, the
            // unsigned URL is returned below.
            return appendQueryParam(str, StringDecoder.decodeString(new byte[]{}, 171), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getCookieValue(Map<String, String> map, String str) {
        // Reads a single header from a map such as the one getFirstValueMap builds, and the
        // caller's default is returned when that header is absent.
        String str2 = map.get(StringDecoder2.decode(new byte[]{}, 80));
        if (str2 != null) {
            String[] split = str2.split(StringDecoder.decodeString(new byte[]{}, 43));
            // Segment 0 is skipped, so the first entry of the header is never matched; each later
            // segment must split into exactly two parts for its name to be compared.
            for (int i = 1; i < split.length; i++) {
                String trim = split[i].trim();
                String[] split2 = trim.split(StringDecoder2.decode(new byte[]{}, 146));
                if (split2.length == 2 && split2[0].equals(StringDecoder2.decode(new byte[]{}, 72))) {
                    return split2[1];
                }
            }
        }

        return str;
    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns everything read; an empty stream
     * gives a zero-length array. The input stream is not closed here, so the caller still owns it.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(bArr, 0, 8192);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }

            return byteArrayOutputStream.toByteArray() != null ?
                    byteArrayOutputStream.toByteArray() :
                    new byte[0];

        } finally {
            byteArrayOutputStream.flush();
        }

    }

    /**
     * Gives the connection a socket factory from a freshly initialised SSLContext; passing null
     * managers and randomness to init selects the platform's default key managers, trust managers
     * and random source. Any failure is swallowed and the connection keeps the factory it already
     * had. It has to run before the connection connects.
     */
    public static void applySslContext(HttpsURLConnection httpsURLConnection) {
        try {
            SSLContext instance = SSLContext.getInstance(
                    StringDecoder.decodeString(new byte[]{}, 116));
            instance.init(null, null, null);
            httpsURLConnection.setSSLSocketFactory(instance.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies until the input reports end of stream, in 1 KB chunks. The finally block flushes and
     * closes the output stream even when a read or write throws, so the output is no longer usable
     * afterwards; the input stream stays open.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[1024];
        try {
            while (true) {
                int read = inputStream.read(bArr, 0, 1024);
                if (read != -1) {
                    outputStream.write(bArr, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception ignored) {
                }

                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    public static String buildQueryUrl(String str, boolean decode, String queryString, boolean queryDecode) {
        // Both strings are parsed into maps, and putAll lets the second string's values replace
        // the first's on duplicate keys; for "a=1&b=2" merged with "b=3" the signer sees a=1 and
        // b=3, assuming the usual separators.
        HashMap<String, String> parseQuery = parseQuery(str, decode);
        HashMap<String, String> parseQuery2 = parseQuery(queryString, queryDecode);
        String str2 = "";
        try {
            if (parseQuery != null && parseQuery2 != null) {
                parseQuery.putAll(parseQuery2);
            }
            str2 = RequestSigner.signRequest(
                    StringDecoder2.decode(new byte[]{}, 229),
                    str,
                    parseQuery
            );
        } catch (Exception e3) {
            e3.printStackTrace();
            // Returns the signature, not a URL; on signing failure the result is the empty string
            // set above.
            return str2;
        }
        String decodeString = StringDecoder.decodeString(new byte[]{}, 26);
        try {
            Logger.debug(
                    decodeString,
                    StringDecoder.decodeString(new byte[]{}, 52) + str2
            );
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return str2;
    }

    /**
     * Signs using the caller's map as the parameter set and then writes the signature back into
     * that same map, so the signature key is not present while signing runs. If signing fails the
     * map is left unchanged.
     */
    public static void fetchIntoMap(String str, Map<String, String> map) {
        String str2;
        try {
            str2 = RequestSigner.signRequest(
                    StringDecoder2.decode(new byte[]{}, 118),
                    str,
                    map
            );
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
        String decodeString = StringDecoder.decodeString(new byte[]{}, 76);
        try {
            Logger.debug(
                    decodeString,
                    StringDecoder.decodeString(new byte[]{}, 50) + str2
            );

            map.put(StringDecoder2.decode(new byte[]{}, 40), str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String appendQueryParam(String str, String str2, String str3) {
        // The separator placed before the new parameter depends on whether the URL already
        // contains the tested marker; only the value is URL-encoded, the name is inserted as
        // given.
        if (str.contains(StringDecoder2.decode(new byte[]{}, 17))) {
            return str + StringDecoder2.decode(new byte[]{}, 53) +
                    str2 + StringDecoder2.decode(new byte[]{}, 75) + urlEncode(str3);
        }
        return str + StringDecoder.decodeString(new byte[]{}, 40) + str2 +
                StringDecoder.decodeString(new byte[]{}, 77) + urlEncode(str3);
    }

    /**
     * Builds a parameter map from either a full URL or a bare query string. Empty input, a URL
     * whose split yields no second segment, or text without the pair separator all give an empty
     * map, never null. For duplicate keys the last occurrence wins.
     */
    public static HashMap parseQuery(String str, boolean isUrlEncoded) {
        HashMap<String, String> parameters = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return parameters;
        }

        String str2 = str;

        if (str.contains(StringDecoder2.decode(new byte[]{}, 49))) {
            try {
                // Only segment 1 of the split is kept; when the marker is the last character the
                // split has fewer segments, the index throws, and the empty string set in the
                // catch leads to the empty-map return below.
                str2 = str.split(StringDecoder2.decode(new byte[]{}, 46))[1];
            } catch (Exception e) {
                e.printStackTrace();
                str2 = "";
            }
        }

        if (TextUtils.isEmpty(str2) || !str2.contains(StringDecoder.decodeString(new byte[]{}, 181))) {
            Logger.error(
                    StringDecoder.decodeString(new byte[]{}, 34),
                    StringDecoder.decodeString(new byte[]{}, 204)
            );
            return parameters;
        }

        for (String kvString : str2.split(StringDecoder.decodeString(new byte[]{}, 142))) {
            String[] kvs = kvString.split(StringDecoder2.decode(new byte[]{}, 198));
            // String.split drops trailing empty strings, so a pair that ends with its separator
            // yields one element and is stored with an empty value by the branch below.
            if (kvs.length > 1) {
                if (TextUtils.isEmpty(kvs[1])) {
                    kvs[1] = "";
                }

                String value = kvs[1];

                if (isUrlEncoded) {
                    try {
                        // When decoding throws, the raw undecoded value is kept rather than
                        // dropping the pair.
                        value = URLDecoder.decode(
                                value, StringDecoder2.decode(new byte[]{}, 48)
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                parameters.put(kvs[0], value);
            } else if (kvs.length == 1) {
                parameters.put(kvs[0], "");
            }
        }

        return parameters;
    }

    // Substitutes the macros found in the URL with the given values.
    public static String replacePlaceholders(String url, long clickTime, int scene, float width, float height,
                                        float clickXCoordinate, float clickYCoordinate, float downXCoordinate, float downYCoordinate,
                                        float upXCoordinate, float upYCoordinate, AdConfig adConfig, int interactionType, String adTitle, String content, String source,
                                        String picUrls, String imgPath) {
        // Each step checks the current text for one decoded token and replaces a token from a
        // separate decode call. Steps run in order on the updated text, so a value inserted
        // earlier can be matched by a later step.
        String temp = url;

        // The text fields are substituted only when interactionType is 2, and each is URL-encoded
        // first; for other types their macros stay in the URL.
        if (interactionType == 2) {
            String str;
            if (url.contains(StringDecoder.decodeString(new byte[]{}, 67))) {
                str = urlEncode(String.valueOf(interactionType));
                temp = url.replace(
                        StringDecoder.decodeString(new byte[]{}, 186),
                        str
                );
            }
            if (temp.contains(StringDecoder.decodeString(new byte[]{}, 157))) {
                str = urlEncode(adTitle);
                temp = temp.replace(
                        StringDecoder2.decode(new byte[]{}, 238),
                        str
                );
            }
            if (temp.contains(StringDecoder.decodeString(new byte[]{}, 7))) {
                str = urlEncode(content);
                temp = temp.replace(
                        StringDecoder2.decode(new byte[]{}, 28),
                        str
                );
            }
            if (temp.contains(StringDecoder2.decode(new byte[]{}, 159))) {
                str = urlEncode(source);
                temp = temp.replace(
                        StringDecoder2.decode(new byte[]{}, 59),
                        str
                );
            }
            if (temp.contains(StringDecoder.decodeString(new byte[]{}, 34))) {
                str = urlEncode(picUrls);
                temp = temp.replace(
                        StringDecoder.decodeString(new byte[]{}, 247),
                        str
                );
            }
        }

        if (temp.contains(StringDecoder2.decode(new byte[]{}, 101))) {
            String str = urlEncode(String.valueOf(clickTime));
            temp = temp.replace(
                    StringDecoder2.decode(new byte[]{}, 48),
                    str
            );
        }
        if (temp.contains(StringDecoder2.decode(new byte[]{}, 154))) {
            String str = urlEncode(String.valueOf(scene));
            temp = temp.replace(
                    StringDecoder.decodeString(new byte[]{}, 147),
                    str
            );
        }
        // Coordinates and sizes are inserted without URL encoding, in Java float notation; 12.5f
        // becomes "12.5" and 100f becomes "100.0".
        if (temp.contains(StringDecoder2.decode(new byte[]{}, 103))) {
            temp = temp.replace(
                    StringDecoder2.decode(new byte[]{}, 129),
                    String.valueOf(clickXCoordinate)
            );
        }
        if (temp.contains(StringDecoder.decodeString(new byte[]{}, 48))) {
            temp = temp.replace(
                    StringDecoder.decodeString(new byte[]{}, 235),
                    String.valueOf(clickYCoordinate)
            );
        }
        if (temp.contains(StringDecoder2.decode(new byte[]{}, 214))) {
            temp = temp.replace(
                    StringDecoder.decodeString(new byte[]{}, 217),
                    String.valueOf(width)
            );
        }
        if (temp.contains(StringDecoder.decodeString(new byte[]{}, 240))) {
            temp = temp.replace(
                    StringDecoder2.decode(new byte[]{}, 102),
                    String.valueOf(height)
            );
        }
        if (temp.contains(StringDecoder2.decode(new byte[]{}, 168))) {
            temp = temp.replace(
                    StringDecoder2.decode(new byte[]{}, 110),
                    String.valueOf(downXCoordinate)
            );
        }
        if (temp.contains(StringDecoder.decodeString(new byte[]{}, 69))) {
            temp = temp.replace(
                    StringDecoder.decodeString(new byte[]{}, 103),
                    String.valueOf(downYCoordinate)
            );
        }
        if (temp.contains(StringDecoder.decodeString(new byte[]{}, 250))) {
            temp = temp.replace(
                    StringDecoder2.decode(new byte[]{}, 165),
                    String.valueOf(upXCoordinate)
            );
        }
        if (temp.contains(StringDecoder.decodeString(new byte[]{}, 5))) {
            temp = temp.replace(
                    StringDecoder2.decode(new byte[]{}, 210),
                    String.valueOf(upYCoordinate)
            );
        }
        // With a config present its flag and four values are substituted; without one, only a
        // single macro is filled with "false" and the others stay in place.
        if (adConfig != null) {
            String str;
            if (temp.contains(StringDecoder.decodeString(new byte[]{}, 225))) {
                str = Boolean.toString(adConfig.isEnabled());
                temp = temp.replace(
                        StringDecoder2.decode(new byte[]{}, 154),
                        str
                );
            }
            if (temp.contains(StringDecoder.decodeString(new byte[]{}, 224))) {
                str = String.valueOf(adConfig.getPrimaryValue());
                temp = temp.replace(
                        StringDecoder2.decode(new byte[]{}, 41),
                        str
                );
            }
            if (temp.contains(StringDecoder.decodeString(new byte[]{}, 194))) {
                str = String.valueOf(adConfig.getSecondaryValue());
                temp = temp.replace(
                        StringDecoder.decodeString(new byte[]{}, 199),
                        str
                );
            }
            if (temp.contains(StringDecoder2.decode(new byte[]{}, 128))) {
                str = String.valueOf(adConfig.getTertiaryValue());
                temp = temp.replace(
                        StringDecoder2.decode(new byte[]{}, 15),
                        str
                );
            }
            if (temp.contains(StringDecoder.decodeString(new byte[]{}, 154))) {
                str = String.valueOf(adConfig.getQuaternaryValue());
                temp = temp.replace(
                        StringDecoder.decodeString(new byte[]{}, 117),
                        str
                );
            }
        } else {
            if (temp.contains(StringDecoder.decodeString(new byte[]{}, 52))) {
                temp = temp.replace(
                        StringDecoder2.decode(new byte[]{}, 105),
                        Boolean.toString(false)
                );
            }
        }
        if (temp.contains(StringDecoder2.decode(new byte[]{}, 175)))
                {
            // The image path is inserted raw and only when non-empty; otherwise its macro is left
            // untouched.
            if (!TextUtils.isEmpty(imgPath)) {
                temp = temp.replace(
                        StringDecoder.decodeString(new byte[]{}, 46),
                        imgPath
                );
            }
        }
        return temp;
    }

    /**
     * Serialises string parameters as a flat JSON object. Null or empty input, or a failure while
     * adding any entry, returns the empty string; entries with an empty key or value are skipped.
     * Key order follows HashMap iteration and is not fixed.
     */
    public static String mapToJson(HashMap<String, String> parameters) {
        JSONObject jsonObject = new JSONObject();
        if (parameters == null || parameters.size() == 0) {
            return "";
        }

        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return jsonObject.toString();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String passThrough(String url) {
        String paramsCombine = url;
        return paramsCombine;
    }
}
