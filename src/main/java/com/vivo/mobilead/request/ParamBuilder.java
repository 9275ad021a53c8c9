/*
 * Builds request URLs by appending URL-encoded key/value pairs, and fills a caller's map with
 * common device, SDK-config and identifier parameters. fillParam and fillPlaceholders call each
 * other: a value that splits into more than one piece is appended by its first piece, and the rest
 * is parsed by parseQuery into pairs that are appended in turn. addDeviceInfo reads shared
 * singletons (AdManager2, DeviceInfo, SdkConfig, AgentManager), and most of its entries need the
 * AdManager2 context. filterParams copies a chosen subset of a parameter map.
 */
package com.vivo.mobilead.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AgentManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceUtil3;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.decode.StringDecoder;

/**
 * Appends parameters to request URLs and fills in the common device parameters.
 */
public class ParamBuilder {

    private static String[] keys = {};

    /**
     * Returns str unchanged when either argument is null; otherwise appends every entry with a
     * non-null key through fillParam, so nested values are expanded recursively.
     */
    public static String fillPlaceholders(String str, Map<String, String> args) {
        if(str == null || args==null){
            return str;
        }

        for (Map.Entry<String, String> entry : args.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key != null) {
                str = fillParam(str, key, value);
            }
        }

        // After appending, if the string lacks one decoded marker, the first match of a decoded
        // regex (replaceFirst treats it as a pattern) is replaced once.
        if (!str.contains(StringDecoder.decode(new byte[]{}, 215))) {
            str = str.replaceFirst(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 77));
        }

        return str;
    }

    /**
     * Key and value are URL-encoded separately; if encoding throws, the stack trace is printed and
     * the raw text is used. A null value is concatenated as the text null.
     */
    private static String appendParam(String str, String key, String value) {
        if (key == null) return str;
        try {
            key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 69));
        }catch (Exception e){
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 51));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        str += StringDecoder.decode(new byte[]{}, 151) + key + StringDecoder.decode(new byte[]{}, 214) + value;
        return str;
    }

    /**
     * Returns an empty map for a null or blank query; with repeated keys, the later match
     * overwrites the earlier one.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<String, String>();

        if (query != null && query.trim().length() > 0) {
            String queryUnencoded = query;

            final String patternStr = StringDecoder.decode(new byte[]{}, 95);
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(queryUnencoded);

            // Each match contributes its first group as key and its second group as value.
            while (matcher.find()) {
                String key = matcher.group(1);
                String value = matcher.group(2);
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * An empty key leaves str untouched. A blank or null value is appended as is, without
     * splitting.
     */
    public static String fillParam(String str, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return str;
        }
        String[] splits = null;
        if(value != null && value.trim().length() > 0){
            splits = value.split(StringDecoder.decode(new byte[]{}, 3));
        }

        if (splits != null && splits.length > 1) {
            // The remainder starts one character past the first piece: if the value has 10
            // characters and its first piece has 3, parsing starts at index 4.
            return fillPlaceholders(appendParam(str, key, splits[0]), parseQuery(value.substring(splits[0].length() + 1)));
        } else {
            return appendParam(str, key, value);
        }
    }

    /**
     * The whole body runs in one try block, so an exception stops further entries while the ones
     * already put stay in the map. A null map is ignored.
     */
    public static void addDeviceInfo(Map<String, String> params) {
        try{
            if (params == null) {
                return;
            }
            params.put(StringDecoder.decode(new byte[]{}, 119), encode(android.os.Build.VERSION.RELEASE));
            params.put(StringDecoder.decode(new byte[]{}, 77), encode(String.valueOf(android.os.Build.VERSION.SDK_INT)));
            params.put(StringDecoder.decode(new byte[]{}, 242), encode(String.valueOf(android.os.Build.MANUFACTURER)));
            params.put(StringDecoder.decode(new byte[]{}, 93), encode(String.valueOf(System.currentTimeMillis())));
            params.put(StringDecoder.decode(new byte[]{}, 139), SystemUtils.getProductName());

            // Screen, density, orientation, network, language, device-id and model entries are
            // added only when this context is non-null.
            Context context = AdManager2.getInstance().getContext();
            if (context != null) {
                params.put(StringDecoder.decode(new byte[]{}, 151), encode(String.valueOf(DeviceInfo.getInstance(context).getScreenWidth())));
                params.put(StringDecoder.decode(new byte[]{}, 43), encode(String.valueOf(DeviceInfo.getInstance(context).getScreenHeight())));
                params.put(StringDecoder.decode(new byte[]{}, 33), encode(DeviceInfo.getInstance(context).getDensity()));
                params.put(StringDecoder.decode(new byte[]{}, 13), String.valueOf(DeviceInfo.getInstance(context).getDensityDpi()));
                params.put(StringDecoder.decode(new byte[]{}, 32), String.valueOf(DeviceInfo.getInstance(context).getOrientation()));

                String discon = encode(String.valueOf(NetworkUtil.getNetworkType(AdManager2.getInstance().getContext())));
                params.put(StringDecoder.decode(new byte[]{}, 182), discon);
                params.put(StringDecoder.decode(new byte[]{}, 131), encode(DeviceInfo.getInstance(context).getLanguage()));
                params.put(StringDecoder.decode(new byte[]{}, 122), SdkConfig.getInstance().getMid());
                String deviceIds = DeviceInfo.getInstance(context).getDeviceIds();
                // Device ids and the external id are added only when non-empty, so the key is
                // absent rather than empty.
                if(!TextUtils.isEmpty(deviceIds)) {
                    params.put(StringDecoder.decode(new byte[]{}, 102), encode(deviceIds));
                }

                String extId = SdkConfig.getInstance().getExtId();
                if(!TextUtils.isEmpty(extId)) {
                    params.put(StringDecoder.decode(new byte[]{}, 157), encode(extId));
                }

                params.put(StringDecoder.decode(new byte[]{}, 101), DeviceInfo.getInstance(context).getModel());
                params.put(StringDecoder.decode(new byte[]{}, 217), String.valueOf(DeviceInfo.getInstance(context).getDeviceType()));
                params.put(StringDecoder.decode(new byte[]{}, 209), String.valueOf(DeviceInfo.getInstance(context).getScreenSize()));
                params.put(StringDecoder.decode(new byte[]{}, 163), DeviceInfo.getInstance(context).getRomVersion());
            }

            // These fixed entries and the agent id are written whether or not a context is
            // available.
            params.put(StringDecoder.decode(new byte[]{}, 13), String.valueOf(6151));
            params.put(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 122));
            params.put(StringDecoder.decode(new byte[]{}, 130), String.valueOf(3));
            params.put(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 56));
            params.put(StringDecoder.decode(new byte[]{}, 52), encode(String.valueOf(AdManager2.getInstance().getAgentId())));

            // The configured value is read only with a context. When it is empty or equals one
            // decoded value, the AgentManager value replaces it.
            String oaid = "";

            if (context != null) {
                oaid = SdkConfig.getInstance().getOaid();
            }
            if(TextUtils.isEmpty(oaid) || StringDecoder.decode(new byte[]{}, 163).equals(oaid)) {
                oaid = AgentManager.getInstance().getOaid();

                // The permission state is only reported when the fallback value is used.
                if (context != null) {
                    boolean permission;
                    // From API 23 (M) the permission is checked with checkSelfPermission; before
                    // that, with checkPermission for this process's pid and uid. Granted is
                    // reported as 1, otherwise 0.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        permission = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 108))
                                == PackageManager.PERMISSION_GRANTED;
                    } else {
                        permission = context.checkPermission(StringDecoder.decode(new byte[]{}, 81),
                                android.os.Process.myPid(), android.os.Process.myUid())
                                == PackageManager.PERMISSION_GRANTED;
                    }
                    params.put(StringDecoder.decode(new byte[]{}, 221), String.valueOf(permission ? 1 : 0));
                }
            }

            params.put(StringDecoder.decode(new byte[]{}, 85), encode(oaid));
            params.put(StringDecoder.decode(new byte[]{}, 66), encode(SdkConfig.getInstance().getVendor()));

            // Added only when the reported time is non-zero.
            if (DeviceUtil3.getMusicTime() != 0) {
                params.put(StringDecoder.decode(new byte[]{}, 112), String.valueOf(DeviceUtil3.getMusicTime()));
            }

            String first = SdkConfig.getInstance().getFirst();
            if(!TextUtils.isEmpty(first)){
                params.put(StringDecoder.decode(new byte[]{}, 230), first);
            }
            String caId = SdkConfig.getInstance().getCaId();

            // The caId version is attached only when a caId exists and a context is available.
            if(!TextUtils.isEmpty(caId)) {
                params.put(StringDecoder.decode(new byte[]{}, 104), encode(caId));
                if(context != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 17), String.valueOf(DeviceInfo.getInstance(context).getCaIdVersion()));
                }
            }

            params.put(StringDecoder.decode(new byte[]{}, 64), SdkConfig.getInstance().getCustomInfo());
            params.put(StringDecoder.decode(new byte[]{}, 64), SdkConfig.getInstance().getPersonalizedInfo());

            params.put(StringDecoder.decode(new byte[]{}, 65), SdkConfig.getInstance().getChannel());

            params.put(StringDecoder.decode(new byte[]{}, 190), String.valueOf(SdkConfig.getInstance().getSwitchState()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any exception during encoding returns the input unchanged, so callers always get some value
     * back.
     */
    private static String encode(String deviceIds) {
        try {
            deviceIds = URLEncoder.encode(deviceIds, StringDecoder.decode(new byte[]{}, 204));
        } catch (Exception e) {
            // the value is returned unencoded
        }
        return deviceIds;
    }

    /**
     * Returns a new map holding only the listed keys present in params. A key mapped to null is
     * still copied, because the check uses containsKey. Null or empty inputs give an empty map.
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] keys){
        Map<String, String> result = new HashMap<>();
        if (params == null || params.isEmpty() || keys == null || keys.length <= 0) {
            return result;
        }
        for (String key: keys) {
            if (params.containsKey(key)) {
                result.put(key, params.get(key));
            }
        }
        return result;
    }

    /**
     * Returns the static array itself, so changes made by a caller affect later calls.
     */
    public static String[] getKeys() {
        return keys;
    }
}
