/*
 * Resolves string configuration values for a package by asking a cached, per-package list of
 * sources in order: a preferences-backed source first, then a file-backed source. On its first
 * availability check, the preferences source looks for a cache file whose path ends with the
 * package name. It checks that the name prefix equals the CRC32 of the file content, then copies
 * the parsed JSON entries into shared preferences along with that ID. The file source reads a
 * per-package JSON file once and keeps its entries in memory. Both sources read through
 * readFileBytes and parse through parseEntries, and init must run before lookups or callers get
 * their default.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    private static final String reservedValue = null;
    private static final String defaultPackageKey = StringDecoder.decodeString(new byte[]{}, 23);
    private static final String nullContextMessage = StringDecoder.decodeString(new byte[]{}, 43);
    private static final String sharedPrefsName = StringDecoder.decodeString(new byte[]{}, 94);
    private static final String cacheFileSuffix = StringDecoder.decodeString(new byte[]{}, 113);
    private static final String prefsKeyPrefix = StringDecoder.decodeString(new byte[]{}, 142);
    private static final String logTag = StringDecoder2.decodeString(new byte[]{}, 226);
    private static final String configFileName = StringDecoder2.decodeString(new byte[]{}, 199);
    private static final String placeholderKey = StringDecoder2.decodeString(new byte[]{}, 163);
    /**
     * Created lazily by getInstance; the private constructor leaves all state unset until init
     * supplies a context.
     */
    private static ConfigStore instance = null;
    /**
     * Built lazily inside the synchronized lookup and keyed by package name; the shown code never
     * removes entries, so each package's sources are built and loaded once per instance.
     */
    private Map<String, List<ConfigSource>> sourcesByPackage;

    private Context appContext;

    /**
     * Stores the application context rather than the passed one; a null argument is logged and
     * leaves any earlier context in place.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(logTag, nullContextMessage);
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    /**
     * Passes a fixed decoded package name, so this lookup uses that package's sources instead of
     * the current package unless the decoded name is null.
     */
    public String getValue(String key, String defaultValue) {
        return getValueForPackage(key, defaultValue, StringDecoder2.decodeString(new byte[]{}, 207));
    }

    /**
     * Synchronized so the map and each package's source list are created once even with concurrent
     * callers; returns defaultValue when there is no context, the key is empty, or no source
     * yields a non-empty string.
     */
    public synchronized String getValueForPackage(String key, String defaultValue, String packageName) {
        if (appContext == null) {
            Log.e(logTag, StringDecoder2.decodeString(new byte[]{}, 22));
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(logTag, StringDecoder2.decodeString(new byte[]{}, 75));
            return defaultValue;
        }

        // если не передан packageName, подставляем текущий

        if (packageName == null) {
            packageName = appContext.getPackageName();
        }
        if (sourcesByPackage == null) {
            sourcesByPackage = new HashMap<>();
        }
        Log.d(logTag, StringDecoder2.decodeString(new byte[]{}, 48) + sourcesByPackage.size());
        List<ConfigSource> sources = sourcesByPackage.get(packageName);
        // The order matters: preference values copied from a verified cache file are consulted
        // before the file source, so they win when both hold the key.
        if (sources == null) {
            sources = new ArrayList<>();
            sources.add(new PrefsConfigSource(packageName));
            sources.add(new FileConfigSource(packageName));
            sourcesByPackage.put(packageName, sources);
        }

        // перебираем источники по очереди
        String value = findValue(key, sources);

        // findValue returns an empty string when nothing is found, so that case falls back to
        // defaultValue; for example, a key stored as an empty string in both sources yields
        // defaultValue.
        return TextUtils.isEmpty(value) || "".equals(value) ? defaultValue : value;
    }

    /**
     * Walks the sources in list order, skipping any that report unavailable, and stops at the
     * first non-empty value; for example, a preferences result of an empty string and a file
     * result of x gives x.
     */
    private String findValue(String key, List<ConfigSource> sources) {
        String value = null;
        for (ConfigSource source : sources) {
            // For the preferences source this call also triggers its one-time load, so it must
            // happen before get.
            if (source.isAvailable()) {
                value = source.get(key);
                if (!TextUtils.isEmpty(value)) break;
            }
        }
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static ConfigStore getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating separate instances.
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    private ConfigStore() {
    }

    /**
     * Callers query isAvailable before get, and an implementation may use that call to load its
     * data.
     */
    public interface ConfigSource {
        boolean isAvailable();

        String get(String key);
    }


    /**
     * Reads the whole file in 1 KB chunks; any exception, including a missing file, is logged and
     * turns into a null result, which callers treat as unreadable.
     */
    private byte[] readFileBytes(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            baos = new ByteArrayOutputStream(1024);
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decodeString(new byte[]{}, 95), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Decodes with a decoded charset name, trims, and parses JSON, returning null when the root
     * lacks the checked member. Array objects with empty keys or values are skipped, and later
     * duplicates overwrite earlier ones. A missing member in any object throws JSONException and
     * aborts the whole parse.
     */
    private Map<String, String> parseEntries(byte[] bytes) throws UnsupportedEncodingException, JSONException {
        String content = new String(bytes, StringDecoder2.decodeString(new byte[]{}, 88)).trim();
        JSONObject root = new JSONObject(content);
        if (!root.has(StringDecoder.decodeString(new byte[]{}, 178))) {
            return null;
        }
        JSONArray rulesArray = root.getJSONArray(StringDecoder.decodeString(new byte[]{}, 208));
        Map<String, String> out = new HashMap<>();

        for (int i = 0; i < rulesArray.length(); i++) {
            JSONObject obj = rulesArray.getJSONObject(i);
            String key = obj.getString(StringDecoder2.decodeString(new byte[]{}, 174));
            String value = obj.getString(StringDecoder.decodeString(new byte[]{}, 203));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                out.put(key, value);
            }
        }
        return out;
    }

    /**
     * Non-static inner class, so subclasses can reach the enclosing instance's context and helper
     * methods.
     */
    public abstract class AbstractConfigSource implements ConfigSource {
        public String packageName;

        public AbstractConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    public class PrefsConfigSource extends AbstractConfigSource implements ConfigSource {

        /**
         * Set before any work, so a skipped or failed load is never retried for this instance.
         */
        private boolean loaded = false;

        /**
         * Taken on the first get and reused for later lookups instead of re-reading preferences.
         */
        private Map<String, ?> prefsSnapshot;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        private void load() {
            if (loaded) {
                return;
            }

            loaded = true;
            File dataDir = new File(StringDecoder.decodeString(new byte[]{}, 84));
            File cacheFile = null;
            if (dataDir.exists()) {
                // Keeps entries whose path ends with the package name; only the first match is
                // used, and listFiles gives no defined order.
                File[] files = dataDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (pathname == null) {
                            return false;
                        }
                        String path = pathname.getPath();
                        return !TextUtils.isEmpty(path) && path.endsWith(packageName);
                    }
                });

                if (files != null && files.length > 0) {
                    cacheFile = files[0];
                }
            }
            if (cacheFile == null || !cacheFile.exists()) {
                return;
            }

            String name = cacheFile.getName();
            int pos = name.lastIndexOf(packageName);
            // A position of zero or less means the name has no ID prefix before the package name.
            // For example, a name of 1a2b3c4dcom.example with package com.example gives pos 8 and
            // cacheId 1a2b3c4d.
            if (pos <= 0) {
                return;
            }
            try {
                SharedPreferences preferences = ConfigStore.this.appContext.getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 207), Context.MODE_PRIVATE);
                // 当前缓存ID （crc32）
                String cacheId = name.substring(0, pos);
                String currentCacheId = preferences.getString(StringDecoder.decodeString(new byte[]{}, 61) + packageName, "");
                // 两者相等说明缓存未更新
                if (currentCacheId.equals(cacheId)) {
                    Log.i(logTag, StringDecoder2.decodeString(new byte[]{}, 40));
                    return;
                }
                byte[] bytesArray = ConfigStore.this.readFileBytes(cacheFile);
                if (bytesArray == null) {
                    Log.e(logTag, StringDecoder.decodeString(new byte[]{}, 72));
                    return;
                }

                // The CRC32 of the file content is formatted and compared with the ID taken from
                // the name; a mismatch stops the import before anything is written.
                CRC32 crc32 = new CRC32();
                crc32.update(bytesArray);
                String crc = String.format(StringDecoder2.decodeString(new byte[]{}, 198), crc32.getValue());
                // 当且仅当缓存文件没有被损坏才更新配置缓存ID倒SharedPreference
                if (!cacheId.equals(crc)) {
                    Log.e(logTag, StringDecoder2.decodeString(new byte[]{}, 227));
                    return;
                }
                Map<String, String> entries = ConfigStore.this.parseEntries(bytesArray);
                // The ID and all entries go through one editor and one commit, so the stored ID
                // marks exactly the file whose entries were imported; empty or null parse results
                // write nothing.
                if (entries != null && entries.size() > 0) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(StringDecoder.decodeString(new byte[]{}, 106) + packageName, crc);
                    for (Map.Entry<String, String> entry : entries.entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    // commit is synchronous and reports whether the write succeeded; a failure is
                    // only logged.
                    if (!editor.commit()) {
                        Log.e(logTag, StringDecoder.decodeString(new byte[]{}, 151));
                    }
                }
                return;
            } catch (Exception e) {
                Log.e(logTag, StringDecoder2.decodeString(new byte[]{}, 118), e);
            }
        }

        @Override
        public boolean isAvailable() {
            // The load runs here, so it has finished before findValue calls get; this method
            // always reports true afterwards.
            load();
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences preferences = ConfigStore.this.appContext.getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 220), Context.MODE_PRIVATE);
            if (prefsSnapshot == null) {
                prefsSnapshot = preferences.getAll();
            }
            // Missing or non-string values become an empty string, so findValue moves on to the
            // next source.
            Object v = prefsSnapshot.get(key);
            if (v == null) {
                return "";
            }
            if (v instanceof String) {
                return (String) v;
            }
            return "";
        }
    }

    public class FileConfigSource extends AbstractConfigSource implements ConfigSource {
        /**
         * Null until the first get; once set, isAvailable reports true even if the file no longer
         * exists.
         */
        private Map<String, String> entries;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        private void load() {
            // The map is assigned before reading, so a failed read or parse is not retried and get
            // returns an empty string.
            if (entries != null) return;
            entries = new HashMap<>();
            File cacheFile = new File(StringDecoder.decodeString(new byte[]{}, 49) + packageName);
            byte[] bytesArray = ConfigStore.this.readFileBytes(cacheFile);
            if (bytesArray == null) {
                Log.e(logTag, StringDecoder.decodeString(new byte[]{}, 24));
                return;
            }
            try {
                Map<String, String> parsed = ConfigStore.this.parseEntries(bytesArray);
                if (parsed != null) {
                    entries.putAll(parsed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isAvailable() {
            // Checks only that the file exists and does not load it; the file is read on the first
            // get.
            return entries != null || new File(StringDecoder.decodeString(new byte[]{}, 251) + packageName).exists();
        }

        @Override
        public String get(String key) {
            load();
            String value = entries.get(key);
            // Normalizes a missing or empty value to an empty string to match the other source's
            // contract.
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

}
