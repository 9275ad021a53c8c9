/*
 * Copies the native library entries for the best-matching ABI out of an APK into an output
 * directory. Candidate ABIs are those found in the host app's installed APK that the device also
 * supports, in device preference order. Extraction tries each candidate in turn and stops at the
 * first that succeeds, writing files flat under the last path segment of each entry name.
 */
package com.vivo.unionsdk.sdk.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class LibraryExtractor {
    public static void extractLibs(Context context, String apkPath, String outputDir) throws IOException {
        File output = new File(outputDir);
        output.mkdirs();
        
        // Candidates are read from the installed host APK at sourceDir, and apkPath is then
        // searched only for those ABIs.
        ArrayList<String> matchedAbis = findMatchingAbis(context);

        extractFromZip(apkPath, output, matchedAbis);
    }

    private static void extractFromZip(String apkPath, File outDir, ArrayList<String> targetAbis) throws IOException {
        try (ZipFile zip = new ZipFile(apkPath)) {
            // Example: with candidates [A, C], if A copies nothing while other qualifying entries
            // exist, extractLib returns false for A and C is tried next.
            for (String abi : targetAbis) {
                if (extractLib(zip, abi, outDir)) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 255) + abi);
                    
                    break;
                }
            }
        }
    }

    private static ArrayList<String> findMatchingAbis(Context context) throws IOException {
        ArrayList<String> matchedAbis = new ArrayList<>();
        ArrayList<String> apkAbis = new ArrayList<>();

        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                
                if (!entryName.startsWith(StringDecoder2.decode(new byte[]{}, 244))
                        || !entryName.endsWith(StringDecoder2.decode(new byte[]{}, 161))) {
                    continue;
                }

                // Only names that split into exactly three tokens count, and the middle one is
                // taken as the ABI: tokens [x, y, z] record y, added once.
                String[] tokens = entryName.split(StringDecoder.decode(new byte[]{}, 75));
                if (tokens.length != 3) {
                    continue;
                }

                String abi = tokens[1];
                if (!apkAbis.contains(abi)) {
                    apkAbis.add(abi);
                }
            }
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 30) + apkAbis);

        ArrayList<String> sysAbis = new ArrayList<>();
        // SUPPORTED_ABIS exists from API 21 and lists ABIs in device preference order; older
        // devices expose at most two, through CPU_ABI and CPU_ABI2.
        if (Build.VERSION.SDK_INT >= 21) {
            sysAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            sysAbis.add(Build.CPU_ABI);
            if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                sysAbis.add(Build.CPU_ABI2);
            }
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 112) + sysAbis);

        // Iterating the system list keeps device preference: system [A, B, C] and APK [C, A] give
        // [A, C].
        for (String abi : sysAbis) {
            if (apkAbis.contains(abi)) {
                matchedAbis.add(abi);
            }
        }

        // With no overlap a single fixed ABI is used, so extraction never receives an empty list.
        if (matchedAbis.isEmpty()) {
            matchedAbis.add(StringDecoder2.decode(new byte[]{}, 49));
        }

        LOG.d(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 26) + matchedAbis);

        return matchedAbis;
    }

    private static boolean extractLib(ZipFile zip, String abi, File outDir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 111) + abi);

        // startExtract records whether any file was copied; buffer stays null until the first
        // match, so the null check runs that setup once.
        boolean startExtract = false;
        String matchEntryPrefix = StringDecoder2.decode(new byte[]{}, 72) + abi
                + StringDecoder.decode(new byte[]{}, 38);
        String entryName;
        byte[] buffer = null;
        boolean first = false;
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            entryName = entry.getName();

            // only names starting with 'l' are of interest; the entries may come in any order
            if (entryName.charAt(0) != 'l') {
                continue;
            }

            // Until first is set, a name must also start with a second fixed prefix; after one
            // entry passes, every later name starting with 'l' reaches the suffix and ABI-prefix
            // test.
            if (!first && !entryName.startsWith(StringDecoder2.decode(new byte[]{}, 14))) {
                continue;
            }

            // match suffix and prefix
            if (entryName.endsWith(StringDecoder2.decode(new byte[]{}, 219)) && entryName.startsWith(matchEntryPrefix)) {
                if (buffer == null) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 87) + abi);

                    startExtract = true;
                    buffer = new byte[8192];
                }

                // copy file
                int idx = entryName.lastIndexOf('/');
                String realName = entryName.substring(idx + 1);

                File dest = new File(outDir, realName);

                LOG.d(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 115) + entry.getName()
                        + StringDecoder.decode(new byte[]{}, 167) + abi);

                FileUtils.copyToFile(zip.getInputStream(entry), dest, true);
            }

            // first is set by every entry that got past the prefix filters, whether or not it
            // matched this ABI.
            first = true;
        }

        // no matching entry at all: treated as success
        if (!first) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 69));

            return true;
        }

        // Otherwise the result is true only if at least one file for this ABI was copied.
        return startExtract;
    }
}
