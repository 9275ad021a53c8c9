package com.vivo.mobilead.support;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * Checks the device maker, brand and system properties.
 *
 */
public final class DeviceChecker {

    /**
     * Get system info.
     *
     * @param propertyName Property name
     * @param defaultValue Default value
     * @return Value
     */
    public static String getSystemProperty(String propertyName, String defaultValue) {
        String value = null;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 198));
            String methodNameStr = StringDecoder.decodeString(new byte[]{}, 195);
            Method getMethod = clazz.getMethod(methodNameStr, String.class, String.class);
            value = (String) getMethod.invoke(clazz, propertyName, defaultValue);
        } catch (Exception ex) {
            String exStr = StringDecoder2.decode(new byte[]{}, 225);
            DebugLog.log(exStr + ex);
        }

        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Check vendor B
     *
     * @return True if it is vendor B
     */
    public static boolean isVendorB() {
        String maker = Build.MANUFACTURER;

        if (maker.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 120))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 36))) {
            return true;
        }
        return false;
    }

    /**
     * Check whether the vendor system property is set.
     *
     * @return True if the property is not empty
     */
    public static boolean hasVendorProperty() {
        String property = getSystemProperty(StringDecoder2.decode(new byte[]{}, 248), "");
        if (TextUtils.isEmpty(property)) {
            return false;
        }
        return true;
    }

    /**
     * Check Vendor D.
     *
     * @return True if it is Vendor D
     */
    public static boolean isVendorD() {
        String maker = Build.MANUFACTURER;

        if (maker.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 183)) || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 47))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 105))) {
            return true;
        }
        return false;
    }

    /**
     * Check Vendor E.
     *
     * @return True if it is Vendor E
     */
    public static boolean isVendorE() {
        String maker = Build.MANUFACTURER;

        if (maker.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 81))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 37))
                || Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 245))) {
            return true;
        }
        return false;
    }

    /**
     * Check Vendor F.
     *
     * @return True if it is Vendor F
     */
    public static boolean isVendorF() {
        String maker = Build.MANUFACTURER;

        if (maker.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 4))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 197))) {
            return true;
        }

        String display = Build.DISPLAY.toUpperCase();
        return display.contains(StringDecoder2.decode(new byte[]{}, 203));
    }

    /**
     * Check whether the vendor G system property is set.
     *
     * @return True if the property is not empty
     */
    public static boolean hasVendorPropertyG() {
        String property = getSystemProperty(StringDecoder2.decode(new byte[]{}, 90), "");
        if (TextUtils.isEmpty(property)) {
            return false;
        }
        return true;
    }

    /**
     * Check Vendor H.
     *
     * @return True if it is Vendor H
     */
    public static boolean isVendorH() {
        String maker = Build.MANUFACTURER;
        if (maker.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 192))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 60))) {
            return true;
        }
        return false;
    }

    /**
     * Check Vendor I.
     *
     * @return True if it is Vendor I
     */
    public static boolean isVendorI() {
        String maker = Build.MANUFACTURER;

        if (maker.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 191))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 137))) {
            return true;
        }
        return false;
    }

    /**
     * Check Vendor J.
     *
     * @return True if it is Vendor J
     */
    public static boolean isVendorJ() {
        String maker = Build.MANUFACTURER;
        if (maker.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 169))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 37))) {
            return true;
        }
        return false;
    }

    /**
     * Check Vendor K.
     *
     * @return True if it is Vendor K
     */
    public static boolean isVendorK() {
        String maker = Build.MANUFACTURER;

        if (maker.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 227))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 73))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 97))) {
            return true;
        }

        String test = getSystemProperty(StringDecoder2.decode(new byte[]{}, 91), "");
        return !TextUtils.isEmpty(test);
    }

    /**
     * Check Vendor L.
     *
     * @return True if it is Vendor L
     */
    public static boolean isVendorL() {
        String maker = Build.MANUFACTURER;

        if (maker.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 56))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 114))) {
            return true;
        }
        return false;
    }

    /**
     * Check Vendor M.
     *
     * @return True if it is Vendor M
     */
    public static boolean isVendorM() {
        String maker = Build.MANUFACTURER;
        if (TextUtils.isEmpty(maker)) {
            return false;
        }

        if (maker.toLowerCase().contains(StringDecoder.decodeString(new byte[]{}, 22))
                || maker.toLowerCase().startsWith(StringDecoder2.decode(new byte[]{}, 41))) {
            return true;
        }

        return false;
    }

    /**
     * Check Vendor N.
     *
     * @return True if it is Vendor N
     */
    public static boolean isVendorN() {
        String maker = Build.MANUFACTURER;
        if (maker.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 240))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 59))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 255))) {
            return true;
        }
        return false;
    }

    /**
     * Check Vendor A.
     *
     * @return True if is it vendorA
     */
    public static boolean isVendorA() {
        String maker = Build.MANUFACTURER;

        if (maker.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 69))) {
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 215))) {
            return true;
        }
        return false;
    }
}
