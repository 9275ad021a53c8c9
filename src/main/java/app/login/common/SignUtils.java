/*
 * Builds a request signature. Parameters lose empty values and two excluded names, then are joined
 * into a key-sorted query string. The digest of the secret key is appended, and the whole string
 * is digested again into lowercase hex. filterEmptyParams returns a new map, leaving the caller's
 * map untouched, and digestHex is the hashing step used twice.
 */
package app.login.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class SignUtils {
	/**
	 * 过滤空值参数和指定的参数名
	 */
	public static Map<String, String> filterEmptyParams(Map<String, String> params) {
		// Always returns a new map, so null or empty input gives an empty map, not null.
		Map<String, String> filteredParams = new HashMap<>();

		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				String value = params.get(key);

				// A pair is dropped when its value is null or "", or when its key matches either
				// excluded name, ignoring case.
				if (value != null && !value.equals("")
						&& !key.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 163))
						&& !key.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 122))) {
					filteredParams.put(key, value);
				}
			}
		}

		return filteredParams;
	}

	/**
	 * 构建 query 字符串
	 */
	public static String buildQuery(Map<String, String> param, boolean isSort, boolean isEncode) {
		// isSort orders keys by natural String order; without it the map's iteration order is
		// used, which for a HashMap is unspecified.
		List<String> keys = new ArrayList<>(param.keySet());
		if (isSort) {
			Collections.sort(keys);
		}
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < keys.size(); ++i) {
			String key = keys.get(i);
			String value = param.get(key);

			if (isEncode) {
				try {
					// If the charset is unsupported the exception is swallowed and the raw value
					// is used.
					value = URLEncoder.encode(value, StringDecoder.decodeString(new byte[]{}, 193));
				} catch (UnsupportedEncodingException e) {
				}
			}
			// The last key is followed by one separator and its value with nothing after; earlier
			// keys use another separator before the value and a delimiter after it.
			int keyCount = keys.size() - 1;
			sb.append(key);
			if (i == keyCount) {
				sb.append(StringDecoder2.decode(new byte[]{}, 1)).append(value);
			} else {
				sb.append(StringDecoder.decodeString(new byte[]{}, 67)).append(value)
						.append(StringDecoder.decodeString(new byte[]{}, 74));
			}
		}

		return sb.toString();
	}

	/**
	 * 生成签名
	 */
	public static String sign(Map<String, String> params, String secretKey) {
		// Sorting makes the signature independent of map order, and encoding is off so raw values
		// are hashed.
		params = filterEmptyParams(params);
		String text = buildQuery(params, true, false);
		text += StringDecoder.decodeString(new byte[]{}, 203) + digestHex(secretKey);
		return digestHex(text);
	}

	/**
	 * 计算摘要并转为十六进制字符串
	 */
	public static String digestHex(String source) {
		// Null input yields null rather than a digest.
		if (source == null) {
			return null;
		}

		try {
			MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 14));
			digest.reset();
			digest.update(source.getBytes(StringDecoder.decodeString(new byte[]{}, 129)));
			byte []bs = digest.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < bs.length; i++) {
				// Bytes below 0x10 give a single hex digit, for example 0x0a gives "a", so a
				// prefix is added to keep each byte at two characters.
				if (Integer.toHexString(0xFF & bs[i]).length() == 1)
					buf.append(StringDecoder2.decode(new byte[]{}, 217)).append(Integer.toHexString(0xFF & bs[i]));
				else
					buf.append(Integer.toHexString(0xFF & bs[i]));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// If the algorithm or charset is unavailable, the input is returned unhashed.
			return source;
		}
	}
}
