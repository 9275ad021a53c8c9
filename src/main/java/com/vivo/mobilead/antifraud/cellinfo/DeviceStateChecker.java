/*
 * Builds a fingerprint string from a set of device checks: whether listed files exist, whether a
 * file's text contains a keyword, whether android.os.Build fields equal decoded strings, and two
 * comparisons on caller-supplied strings. buildFingerprint is the entry point. It runs the checks
 * in a fixed order and turns each boolean into a string segment through flagString. Each check
 * catches its own exceptions and returns false, so a failing probe lowers its flag instead of
 * aborting the whole fingerprint. The path and keyword arrays are static and assigned once in the
 * static initializer.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import com.vivo.mobilead.antifraud.codec.DigestUtils;

public final class DeviceStateChecker
{
    private static String cachedValue;
    private static final String[] suBinaryPaths;
    private static final String[] cpuInfoKeywords;
    private static final String[] rootFilePaths;
    private static final String[] emulatorProps;
    
    static {
        DeviceStateChecker.cachedValue = "";
        suBinaryPaths = new String[] {};
        cpuInfoKeywords = new String[] {};
        rootFilePaths = new String[] {};
        emulatorProps = new String[] {};
    }
    
    /**
     * Both outcomes come from the same decoder, called with different key arguments, so every
     * segment of the fingerprint is one of exactly two strings.
     */
    private static String flagString(final boolean b) {
        if (b) {
            return StringDecoder2.decode(new byte[] {}, 245);
        }
        return StringDecoder2.decode(new byte[] {}, 22);
    }
    
    // Joins one encoded flag per device check, in a fixed order.
    public static String buildFingerprint(final String s, final String value) {
        // Segments follow the call order: su paths, file keyword, root files, a constant false,
        // the name check on s, the Build comparison, then the lowercase check on value. The
        // constant keeps later segments in fixed positions. The Build terms are joined with ||, so
        // the first matching field stops the rest.
        return flagString(hasSuBinary()) + flagString(cpuInfoMatches()) + flagString(hasRootFiles()) + flagString(false) + flagString(isBlockedName(s)) + flagString(StringDecoder.decodeString(new byte[] {}, 226).equals(Build.BOARD) || StringDecoder.decodeString(new byte[] {}, 41).equals(Build.BOOTLOADER) || StringDecoder2.decode(new byte[] {}, 130).equals(Build.BRAND) || StringDecoder.decodeString(new byte[] {}, 68).equals(Build.DEVICE) || StringDecoder2.decode(new byte[] {}, 250).equals(Build.MODEL) || StringDecoder.decodeString(new byte[] {}, 85).equals(Build.PRODUCT) || StringDecoder2.decode(new byte[] {}, 224).equals(Build.HARDWARE)) + flagString(isLowerCaseMatch(value));
    }
    
    /**
     * Only the first two entries are probed, and the loop returns at the first path that exists.
     * Any exception, such as one thrown by File.exists, gives false.
     */
    private static boolean hasSuBinary() {
        try {
            final String[] suBinaryPaths = DeviceStateChecker.suBinaryPaths;
            for (int i = 0; i < 2; ++i) {
                if (new File(suBinaryPaths[i]).exists()) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    private static boolean cpuInfoMatches() {
        try {
            final File file = new File(StringDecoder.decodeString(new byte[] {}, 192));
            if (file.exists() && file.canRead()) {
                // The buffer is sized from file.length() cast to int, and the whole buffer is
                // turned into a String with the platform default charset before the keyword
                // search.
                final byte[] array = new byte[(int)file.length()];
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    in.read(array);
                    final String s = new String(array);
                    for (int i = 0; i <= 0; ++i) {
                        if (s.contains(DeviceStateChecker.cpuInfoKeywords[0])) {
                            return true;
                        }
                    }
                    return false;
                }
                catch (Exception ex2) {
                    return false;
                }
                finally {
                    // This runs on every return path, including when the read throws, so the
                    // stream is released before the method's result is returned.
                    DigestUtils.closeQuietly(in);
                }
            }
        }
        catch (Throwable t) {}
        return false;
    }
    
    private static boolean hasRootFiles() {
        try {
            final String[] rootFilePaths = DeviceStateChecker.rootFilePaths;
            for (int i = 0; i < 2; ++i) {
                if (new File(rootFilePaths[i]).exists()) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    private static boolean isEmulatorPlaceholder() {
        return false;
    }
    
    /**
     * equals is called on the decoded string, so a null Build field makes that term false instead
     * of throwing.
     */
    private static boolean hasEmulatorBuildProps() {
        return StringDecoder.decodeString(new byte[] {}, 89).equals(Build.BOARD) || StringDecoder2.decode(new byte[] {}, 90).equals(Build.BOOTLOADER) || StringDecoder.decodeString(new byte[] {}, 64).equals(Build.BRAND) || StringDecoder.decodeString(new byte[] {}, 148).equals(Build.DEVICE) || StringDecoder.decodeString(new byte[] {}, 230).equals(Build.MODEL) || StringDecoder2.decode(new byte[] {}, 12).equals(Build.PRODUCT) || StringDecoder2.decode(new byte[] {}, 26).equals(Build.HARDWARE);
    }
    
    /**
     * The comparison ignores case. A null s makes equalsIgnoreCase return false.
     */
    private static boolean isBlockedName(final String s) {
        try {
            final String[] emulatorProps = DeviceStateChecker.emulatorProps;
            for (int i = 0; i <= 0; ++i) {
                if (emulatorProps[0].equalsIgnoreCase(s)) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * The match is exact after lowercasing with the default locale, so "ABC" becomes "abc" before
     * the compare. A null s throws NullPointerException, which is caught and gives false.
     */
    private static boolean isLowerCaseMatch(final String s) {
        try {
            return s.toLowerCase().equals(StringDecoder.decodeString(new byte[] {}, 31));
        }
        catch (Exception ex) {
            return false;
        }
    }
}
