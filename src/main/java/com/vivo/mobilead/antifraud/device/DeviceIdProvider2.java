/*
 * Keeps one device identifier in several places, both app SharedPreferences files and files under
 * external storage, and reads it back from whichever place still holds a value. The singleton
 * provider builds six IdSource objects in init, which must run before other calls do useful work;
 * until then every getter returns defaultValue and fillInfo reports only getAnyId. saveAll writes
 * the ID to two of the sources, while getAnyId and fillInfo read them. Each source routes get and
 * set through AbstractIdSource, which guards the subclass readValue and writeValue with a fair
 * read-write lock and turns failures into empty results.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.DigestUtils;
import com.vivo.mobilead.antifraud.codec.StringCodec;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.dfp.SMSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class DeviceIdProvider2 {

    /**
     * Each source field stays null until init assigns it, and every provider method checks for
     * null first, so calls made before init fall back to defaultValue or skip that source.
     */
    private IdSource configSource;
    private IdSource digestSource;
    private IdSource multiDirSource;
    private IdSource packageSource;
    private IdSource listSource;
    private IdSource storageSource;
    /**
     * Created lazily by getInstance; the second null check inside the class lock keeps two racing
     * first callers from building two providers.
     */
    private static DeviceIdProvider2 instance = null;
    private static String defaultValue = "";

    private DeviceIdProvider2() {
    }

    public static DeviceIdProvider2 getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider2.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider2();
                }
            }
        }

        return instance;
    }

    /**
     * Walks the list in order and returns the first non-empty value; a source that throws is
     * skipped rather than ending the search, and defaultValue comes back when every source is
     * empty or failing.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource src : sources) {
            try {
                String value = src.get();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Throwable ex) {
            }
        }
        return defaultValue;
    }

    /**
     * Copies each initialized source's current value into the callback, even when that value is
     * null or empty, then adds the first non-empty ID from getAnyId; sources that are still null
     * leave their callback field unset.
     */
    public final void fillInfo(ResultCallback resultCallback) {
        if (digestSource != null) {
            resultCallback.setDigestId(digestSource.get());
        }
        if (storageSource != null) {
            resultCallback.setStorageId(storageSource.get());
        }
        if (configSource != null) {
            resultCallback.setConfigId(configSource.get());
        }
        if (listSource != null) {
            resultCallback.setFileId(listSource.get());
        }
        if (packageSource != null) {
            resultCallback.setPackageId(packageSource.get());
        }
        if (multiDirSource != null) {
            resultCallback.setMultiDirId(multiDirSource.get());
        }
        resultCallback.setAnyId(getAnyId());
    }

    /**
     * Only the digest-keyed preferences and the storage file receive the ID; the other sources are
     * read elsewhere but never written here. An empty deviceId is dropped by AbstractIdSource.set,
     * so existing copies are not cleared.
     */
    public final void saveAll(String deviceId) {
        if (digestSource != null) {
            digestSource.set(deviceId);
        }
        if (storageSource != null) {
            storageSource.set(deviceId);
        }
    }

    /**
     * str becomes the file name for both file sources, and str2 becomes the seed of the digest
     * source and the rootDir of the storage source. If a constructor throws, the catch leaves the
     * fields after it unchanged, so on a first call those sources stay null. Calling init again
     * replaces every source.
     */
    public final synchronized void init(String str, String str2) {
        try {
            digestSource = new DigestPrefsSource(str2);
            storageSource = new StorageFileSource(str2, str);
            configSource = new ConfigPrefsSource((byte) 0);
            listSource = new SingleFileSource();
            packageSource = new PackagePrefsSource((byte) 0);
            multiDirSource = new MultiDirFileSource(str);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns whatever the storage source's get yields, which is empty when the lock wait times
     * out or nothing is stored.
     */
    public final synchronized String getStorageId() {
        String str;
        if (storageSource == null) {
            return defaultValue;
        }
        str = storageSource.get();
        return str;
    }

    /**
     * Tries digest, then package, then config preferences and returns the first non-empty value.
     * For example, with nothing under the digest key but a value under the package key, the
     * package value wins even if config also holds one. File-backed sources are not consulted
     * here.
     */
    public final synchronized String getAnyId() {
        List<IdSource> idSources = new ArrayList();
        if (digestSource != null) {
            idSources.add(digestSource);
        }
        if (packageSource != null) {
            idSources.add(packageSource);
        }
        if (configSource != null) {
            idSources.add(configSource);
        }
        for (IdSource source : idSources) {
            String value = source.get();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defaultValue;
    }

    public final synchronized String getDigestId() {
        String str;
        if (digestSource == null) {
            return defaultValue;
        }
        str = digestSource.get();
        return str;
    }

    /**
     * get reads the stored ID and set stores one; the abstract bases below implement both on top
     * of readValue and writeValue.
     */
    public interface IdSource {
        String get();

        void set(String value);
    }

    public static final class DigestPrefsSource extends PrefsSource {
        private String digest;

        /**
         * The hash of the seed, a decoded constant and the package name is computed once here and
         * serves as both the preferences file name and the key. Without an application context the
         * digest stays null, so for the life of this object reads return null and writes are
         * skipped.
         */
        public DigestPrefsSource(String str) {
            super();
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                digest = DigestUtils.hash(str + StringDecoder2.decode(new byte[]{}, 137) + context.getPackageName());
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getPrefsName() {
            return digest;
        }

        @Override
        public final String getKeyName() {
            return digest;
        }
    }

    public static final class StorageFileSource extends FileSource {
        private static final String prefix = StringCodec.decode(StringDecoder2.decode(new byte[]{}, 58));
        private static final String[] extraPaths = {};
        private String rootDir;
        private List<String> paths;

        /**
         * Prepends a decoded prefix to fileName and builds one relative path per entry of
         * extraPaths; FileSource later resolves each path against the external storage root.
         */
        public StorageFileSource(String rootDir, String fileName) {
            super();
            this.rootDir = rootDir;
            String name = prefix + fileName;
            paths = new ArrayList<>();
            for (int i = 0; i < extraPaths.length; i++) {
                paths.add(extraPaths[i] + File.separator + name);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * Stores an encoding of rootDir, a decoded constant and the ID instead of the ID itself,
         * so get on this source returns that encoded form rather than the raw value passed to
         * saveAll. An IOException from the encoding drops the write.
         */
        @Override
        public final void set(String str) {
            try {
                super.set(DigestUtils.encode((rootDir + StringDecoder2.decode(new byte[]{}, 240) + str).getBytes()));
            } catch (IOException ignored) {
            }
        }
    }

    public static final class SingleFileSource extends FileSource {
        /**
         * The only path is this decoded constant, so the source reads and writes one fixed file
         * that does not depend on init's arguments.
         */
        private static final String key = StringCodec.decode(StringDecoder2.decode(new byte[]{}, 73));
        private List<String> values = new ArrayList();

        public SingleFileSource() {
            super();
            values.add(key);
        }

        @Override
        public final List<String> getPaths() {
            return values;
        }
    }

    public static final class MultiDirFileSource extends FileSource {
        private static final String prefix = StringCodec.decode(StringDecoder2.decode(new byte[]{}, 50));
        private static final String[] extraPaths = new String[]{"",
                StringCodec.decode(StringDecoder2.decode(new byte[]{}, 131)),
                StringCodec.decode(StringDecoder2.decode(new byte[]{}, 140)),
                StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 174)),
                StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 152))};
        private String fileName;
        private List<String> paths;

        /**
         * The first extraPaths entry is empty, so the first candidate is the prefixed name
         * directly under the storage root and the others sit in subfolders. FileSource.readValue
         * tries them in this order and returns the first file that exists.
         */
        public MultiDirFileSource(String fileName) {
            super();
            this.fileName = prefix + fileName;
            paths = new ArrayList();
            for (String str2 : extraPaths) {
                paths.add(str2 + File.separator + this.fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        // Stored content is decoded with the file name as key
        @Override
        public final String readValue() {
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, fileName);
        }
    }

    public static final class PackagePrefsSource extends PrefsSource {
        private static final String suffix = StringCodec.decode(StringDecoder2.decode(new byte[]{}, 120));

        private PackagePrefsSource() {
            super();
        }

        /**
         * The byte argument only selects this public constructor and is ignored, as in the other
         * sources' byte constructors.
         */
        public PackagePrefsSource(byte b) {
            this();
        }

        /**
         * Recomputed on every call from the package name and a decoded suffix. Without a context
         * it returns null, which makes PrefsSource.readValue return null, and this class's
         * readValue then turns that into an empty string.
         */
        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return DigestUtils.hash(context.getPackageName() + suffix);
        }

        @Override
        public final String getKeyName() {
            return getPrefsName();
        }

        // Stored content is decoded with the preferences name as key
        @Override
        public final String readValue() {
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, getPrefsName());
        }
    }

    public static final class ConfigPrefsSource extends PrefsSource {
        private ConfigPrefsSource() {
            super();
        }

        public ConfigPrefsSource(byte b) {
            this();
        }

        /**
         * Both the file and key names are decoded constants rebuilt on each call, so unlike the
         * package and digest sources this location does not depend on the app's package name.
         */
        @Override
        public final String getPrefsName() {
            return StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 168));
        }

        @Override
        public final String getKeyName() {
            return StringCodec.decode(StringDecoder2.decode(new byte[]{}, 91));
        }
    }

    public static final class DefaultPrefsSource extends PrefsSource {
        /**
         * The file and key names are decoded once at class load and fixed for the life of the
         * process.
         */
        private static final String prefsName = StringCodec.decode(StringDecoder2.decode(new byte[]{}, 175));
        private static final String keyName = StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 108));

        public DefaultPrefsSource() {
            super();
        }

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getKeyName() {
            return keyName;
        }
    }

    public abstract static class PrefsSource extends AbstractIdSource {
        private PrefsSource() {
            super();
        }

        public PrefsSource(byte b) {
            this();
        }

        /**
         * Mode 0 is Context.MODE_PRIVATE, so the preferences file belongs to this app. The method
         * returns null when no application context has been stored yet.
         */
        private static SharedPreferences getPreferences(String str) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(str, 0);
        }

        /**
         * Empty names or a missing context make the write a silent no-op. apply updates memory at
         * once and writes to disk in the background, so disk failures are never reported here.
         */
        @Override
        public final void writeValue(String str) {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                    return;
                }
                SharedPreferences preferences = getPreferences(prefsName);
                if (preferences == null) {
                    return;
                }
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(keyName, str);
                edit.apply();
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns one of three kinds of result: null when the names or preferences are
         * unavailable, an empty string when the key is absent or an exception occurs, and
         * otherwise the stored text.
         */
        @Override
        public String readValue() {
            try {
                String prefsName = getPrefsName();
                String keyName = getKeyName();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                    return null;
                }
                SharedPreferences preferences = getPreferences(prefsName);
                if (preferences == null) {
                    return null;
                }
                return preferences.getString(keyName, "");
            } catch (Exception ignored) {
                return "";
            }
        }

        public abstract String getPrefsName();

        public abstract String getKeyName();
    }

    public abstract static class FileSource extends AbstractIdSource {
        private FileSource() {
            super();
        }

        public FileSource(byte b) {
            this();
        }

        /**
         * Every path from getPaths is resolved against this external storage directory.
         */
        private static String getStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        /**
         * A write proceeds only if the DigestUtils.isAllowed check passes and a decoded entry is
         * absent from the option blacklist. Each path is handled on its own, so a failure on one
         * path still lets the others be tried.
         */
        @Override
        public final void writeValue(String str) {
            try {
                if (!DigestUtils.isAllowed(StringDecoder.decodeString(new byte[]{}, 103))) {
                    return;
                }
                Set<String> blackList = VivoAntiFraud.option.getBlackList();
                boolean isBlocked = blackList != null && blackList.contains(StringCodec.decode(StringDecoder2.decode(new byte[]{}, 119)));
                if (isBlocked) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String storageRoot = getStorageRoot();
                for (String path : paths) {
                    try {
                        File target = new File(storageRoot + File.separator + path);
                        // An existing file is never overwritten, so once a value sits at a path,
                        // later set calls leave it unchanged.
                        if (!target.exists()) {
                            target.getParentFile().mkdirs();
                            // Write to a temporary file first, then move it into place
                            File file = new File(target.getPath() + StringDecoder.decodeString(new byte[]{}, 181));
                            FileWriter fileWriter = null;
                            // An empty value raises an exception that the per-path catch swallows,
                            // so no temporary file is created, though the parent folders made
                            // above remain.
                            if (StringCodec.isEmpty(str)) {
                                throw new IOException(StringDecoder2.decode(new byte[]{95, 54, 90, 63, 31, 112, 2, 34, 64, 57,
                                        77, 40, 91, 123, 30, 115, 3, 119, 14}, 57));
                            }
                            try {
                                fileWriter = new FileWriter(file);
                                fileWriter.write(str);
                            } finally {
                                if (fileWriter != null) {
                                    fileWriter.close();
                                }
                            }
                            // renameTo returns false instead of throwing when the move fails, and
                            // in that case the temporary file stays behind and the target is still
                            // absent.
                            file.renameTo(target);
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Returns null when the permission check fails or there are no paths. It returns an empty
         * string when the source is blocked or no candidate exists, and otherwise the contents of
         * the first existing file in getPaths order.
         */
        @Override
        public String readValue() {
            try {
                if (!DigestUtils.isAllowed(StringDecoder2.decode(new byte[]{-119, -25, -125, -15, -98, -9, -109, -67, -51, -88, -38, -73, -34, -83, -34, -73, -40, -74, -104, -54, -113, -50, -118, -43, -112, -56, -100, -39, -117, -59, -124, -56, -105, -60, -112, -33, -115, -52, -117, -50}, 232))) {
                    return null;
                }
                Set<String> blackList = VivoAntiFraud.option.getBlackList();
                boolean isBlocked = blackList != null && blackList.contains(StringCodec.decode(StringDecoder.decodeString(new byte[]{}, 122)));
                if (isBlocked) {
                    return "";
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String storageRoot = getStorageRoot();
                for (String str : paths) {
                    File file = new File(storageRoot + File.separator + str);
                    try {
                        if (file.exists()) {
                            return DigestUtils.readFile(file);
                        }
                    } catch (Exception ignored) {
                    }
                }
                return "";
            } catch (Exception ignored) {
                return "";
            }
        }
    }

    public abstract static class AbstractIdSource implements IdSource {
        private ReadWriteLock lock;

        private AbstractIdSource() {
            // A fair lock hands access to the longest-waiting thread, so a steady stream of
            // readers cannot starve a writer in set.
            lock = new ReentrantReadWriteLock(true);
        }

        public AbstractIdSource(byte b) {
            this();
        }

        public abstract String readValue();

        public abstract void writeValue(String str);

        @Override
        public final String get() {
            try {
                // Readers wait at most 50 ms. A timeout, an interrupt or any exception from
                // readValue yields an empty string instead of blocking or failing the caller.
                if (!lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    return "";
                }
                try {
                    return readValue();
                } finally {
                    lock.readLock().unlock();
                }
            } catch (Exception ignored) {
                return "";
            }
        }

        /**
         * Empty values are rejected before locking. Writers wait without a time limit, unlike get;
         * exceptions from writeValue are swallowed, and the finally block releases the write lock.
         */
        @Override
        public void set(String str) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            try {
                lock.writeLock().lock();
                writeValue(str);
            } catch (Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }
}
