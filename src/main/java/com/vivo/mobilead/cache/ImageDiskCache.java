/*
 * Keeps downloaded images and other resources on disk in three DiskLruCache stores (general,
 * resource and temp) plus a plain directory whose files are tracked by an in-memory LruCache of
 * paths. init must run before anything else, since it opens every store and fills the path index.
 * Every read and write turns the URL into a key through hashKey, so an entry is found only under
 * the key it was stored with. Writes stream an InputStream into value 0 of an entry. Reads open a
 * Snapshot of that value, decode it with BitmapFactory where needed, and close the stream and
 * snapshot in finally. Failures are logged and reported as null, false, 1, -1 or an empty string.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import app.assets.loader.Logger;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class ImageDiskCache {

    private static final String TAG = StringDecoder.decodeString(new byte[]{}, 227);
    /**
     * General store, 20 MiB. Every getter, decoder and size method reads only this store, and a
     * null field means it failed to open.
     */
    private DiskLruCache diskCache;
    /**
     * Resource store, 10 MiB, written by putResource and probed by hasResource and
     * getResourcePath.
     */
    private DiskLruCache resourceCache;
    /**
     * Temp store, 10 MiB, written by putTemp and probed by hasTemp and getDiskPath.
     */
    private DiskLruCache tempCache;
    /**
     * Directory of the indexed files. It is set only when cache type 4 opens, and putIndexed and
     * getPath build file paths under it.
     */
    private File indexDir;
    /**
     * Maps a hashed key to the absolute path of an indexed file. sizeOf is not overridden, so each
     * entry counts as 1 toward the capacity of 50.
     */
    private LruCache<String, String> mMap;

    private ImageDiskCache() {

    }

    /**
     * Every caller shares the one instance, which is created when the JVM first initializes the
     * holder class.
     */
    public static ImageDiskCache getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final ImageDiskCache instance = new ImageDiskCache();

        public static ImageDiskCache getInstance() {
            return instance;
        }
    }

    /**
     * Call this once before using the cache. A store that fails to open only logs and stays null,
     * and its methods then return their failure values.
     */
    public void init(Context context) {
        // 1024 * 20 * 1024 = 20,971,520 bytes, the byte limit DiskLruCache enforces by evicting
        // least recently used entries.
        openCache(1, context, StringDecoder.decodeString(new byte[]{}, 6), 1, 1, 1024 * 20 * 1024);

        openCache(2, context, StringDecoder.decodeString(new byte[]{}, 4), 1, 1, 1024 * 10 * 1024);

        openCache(3, context, StringDecoder.decodeString(new byte[]{}, 56), 1, 1, 1024 * 10 * 1024);

        // For type 4 the last argument, 50, becomes the entry capacity of the in-memory map, not a
        // byte size.
        openCache(4, context, StringDecoder.decodeString(new byte[]{}, 159), 1, 1, 50);
    }

    /**
     * @param cacheType     缓存类型，
     *                      1：常规
     *                      2：资源
     *                      3：临时
     *                      4：索引目录
     */
    private void openCache(int cacheType, Context context, String cachePath,
                           int appVersion, int valueCount, long maxSize) {

        // The cache directory and suffix are joined with no separator added, so the suffix has to
        // supply its own.
        String path = context.getCacheDir().getAbsolutePath() + cachePath;
        File cacheDir = new File(path);

        // mkdir creates only the last path level. If that fails, the second exists check skips
        // opening and the field stays null.
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        if (cacheDir.exists()) {
            try {
                if (cacheType == 1) {
                    // valueCount is 1, so each entry holds a single value at index 0. Every reader
                    // uses getInputStream(0), and getFile uses the file name key + ".0".
                    diskCache = DiskLruCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (cacheType == 2) {
                    resourceCache = DiskLruCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (cacheType == 3) {
                    tempCache = DiskLruCache.open(cacheDir, appVersion, valueCount, maxSize);
                } else if (cacheType == 4) {
                    indexDir = cacheDir;
                    mMap = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            Logger.log(TAG, key + StringDecoder.decodeString(new byte[]{}, 189)
                                    + oldValue + StringDecoder2.decodeString(new byte[]{}, 227) + newValue);
                            if (evicted) {
                                FileUtils2.deleteFile(oldValue);
                            }
                        }
                    };
                    // Rebuilds the index from files already on disk, each named by its hashed key.
                    // With more than 50 files, the earliest inserted (in listFiles order, which is
                    // unspecified) are evicted and deleted during this loop.
                    for (File f : cacheDir.listFiles()) {
                        mMap.put(f.getName(), f.getAbsolutePath());
                    }
                }
            } catch (IOException ex) {
                Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 21) + ex.getMessage());
            } catch (Exception ex) {
                Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 233) + ex.getMessage());
            }
        }
    }

    /**
     * An empty URL or an unopened general store answers a non-null callback at once with
     * onLoaded(url, null) on the calling thread. Otherwise a LoadTask is queued on TaskExecutor
     * with the given thread level.
     */
    public void loadAsyncWithCallback(String url, int requestThreadLevel, LoadCallback callback) {

        if ((TextUtils.isEmpty(url) || diskCache == null) && callback != null) {
            callback.onLoaded(url, null);
            return;
        }
        TaskExecutor.execute(new LoadTask(url, requestThreadLevel, callback));
    }

    /**
     * Each put method hashes the URL inside writeEntry and returns true only once the entry has
     * been committed.
     */
    public boolean putTemp(String url, InputStream data) {
        return writeEntry(tempCache, url, data);
    }

    public boolean putResource(String url, InputStream data) {
        return writeEntry(resourceCache, url, data);
    }

    public boolean putDisk(String url, InputStream data) {
        return writeEntry(diskCache, url, data);
    }

    /**
     * If the key is already indexed, this returns true without reading data, so the caller's
     * stream is left unconsumed. Otherwise the file is saved as indexDir/key and then recorded in
     * the map, which may evict and delete another file. Any exception returns false.
     */
    public boolean putIndexed(String url, InputStream data) {
        try {
            String key = hashKey(url);
            String ex = mMap.get(key);
            if (!TextUtils.isEmpty(ex)) {
                return true;
            }
            ex = indexDir.getAbsolutePath() + File.separator + key;
            if (FileUtils2.saveFile(ex, data)) {
                mMap.put(key, ex);
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * The snapshot only proves the entry exists and is closed right away. The returned File points
     * at DiskLruCache's value-0 file, and that file can still be removed by a later eviction.
     */
    public File getFile(String url) {

        File file = null;
        DiskLruCache.Snapshot ex = null;

        try {
            String exception = hashKey(url);
            ex = diskCache.get(exception);
            file = ex == null ? null : new File(diskCache.getDirectory(), exception + ".0");
        } catch (Exception e) {
            Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 126) + e.getMessage());
        } finally {
            IoUtils.closeQuietly(ex);
        }

        return file;
    }

    /**
     * Copies value 0 of the general entry into a byte array, using a buffer sized to the entry
     * length, so a complete entry is usually read in one pass. Any failure is logged and returns
     * null. The snapshot, copy buffer and stream are each closed in finally.
     */
    public byte[] getBytes(String url) {
        DiskLruCache.Snapshot ds = null;
        InputStream is = null;
        ByteArrayOutputStream out = null;
        try {
            String key = hashKey(url);
            ds = diskCache.get(key);
            is = ds.getInputStream(0);
            if (is != null) {
                out = new ByteArrayOutputStream();
                int length = (int) ds.getLength(0);
                byte[] buffer = new byte[length];
                is.mark(length);
                int read;
                while ((read = is.read(buffer, 0, length)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
                return out.toByteArray();
            }
        } catch (Exception e) {
            Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 146) + e.getMessage());
        } finally {
            IoUtils.closeQuietly(ds);
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 187) + e.getMessage());
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 214) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * The has methods below differ only in which store they probe.
     */
    public boolean hasDisk(String url) {

        return hasEntry(diskCache, url);
    }

    public boolean hasResource(String url) {

        return hasEntry(resourceCache, url);
    }

    public boolean hasTemp(String url) {

        return hasEntry(tempCache, url);
    }

    /**
     * Returns true only when the store yields a non-null snapshot for the hashed key. The snapshot
     * is closed in finally before the result is returned, so no stream stays open. Empty URLs, a
     * null store and exceptions all give false.
     */
    public boolean hasEntry(DiskLruCache cache, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (cache == null) {
            Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 132));
            return false;
        } else {
            DiskLruCache.Snapshot ds = null;

            boolean exists;
            try {
                String e = hashKey(url);
                if (TextUtils.isEmpty(e)) {
                    return false;
                }
                ds = cache.get(e);
                if (ds == null) {
                    return false;
                }
                exists = true;
            } catch (IOException ex) {
                Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 66) + ex.getMessage());
                return false;
            } catch (Exception ex) {
                Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 34) + ex.getMessage());
                return false;
            } finally {
                if (ds != null) {
                    try {
                        ds.close();
                    } catch (Exception ex) {
                        Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 216) + ex.getMessage());
                    }
                }

            }

            return exists;
        }
    }

    /**
     * && binds tighter than ||, so the task is queued when the URL is non-empty and the store is
     * open, or whenever callback is null. Otherwise the callback gets null at once, which matches
     * loadAsyncWithCallback.
     */
    public void loadAsync(String url, int requestThreadLevel, LoadCallback callback) {
        if (!TextUtils.isEmpty(url) && diskCache != null || callback == null) {
            TaskExecutor.execute(new LoadTask(url, requestThreadLevel, callback));
        } else {
            callback.onLoaded(url, null);
        }
    }

    /**
     * @param url
     * @param maxWidth  目标宽度，为 0 时不按宽度缩放
     * @param maxHeight 目标高度，为 0 时不按高度缩放
     * @return 采样率
     */
    public int calculateSampleSize(String url, float maxWidth, float maxHeight) {
        // Decodes only the image bounds, then takes the smaller of the floored width and height
        // ratios. A zero target drops out as Integer.MAX_VALUE. Example: a 1080x720 image with
        // targets 300 and 300 gives floor(3.6) = 3 and floor(2.4) = 2, so 2, which keeps both
        // sides at or above the target. With targets 300 and 0 it gives 3.
        if (!TextUtils.isEmpty(url) && (maxWidth != 0 || maxHeight != 0)) {
            if (diskCache == null) {
                Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 64));
                return 1;
            } else {
                DiskLruCache.Snapshot ds = null;
                InputStream is = null;
                try {
                    String exception = hashKey(url);
                    ds = diskCache.get(exception);
                    if (ds != null) {
                        is = ds.getInputStream(0);
                        BitmapFactory.Options ex = new BitmapFactory.Options();
                        ex.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(is, null, ex);
                        int widthRatio = maxWidth == 0 ? Integer.MAX_VALUE : (int) Math.floor((float) ex.outWidth / maxWidth);
                        int heightRatio = maxHeight == 0 ? Integer.MAX_VALUE : (int) Math.floor((float) ex.outHeight / maxHeight);
                        int result = Math.min(widthRatio, heightRatio);
                        // Ratios of 1 or less, such as an image smaller than the target or bounds
                        // that could not be read, fall through to the default of 1.
                        if (result > 1) {
                            return result;
                        }
                    }
                } catch (Exception e) {
                    Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 249) + e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 117) + e.getMessage());
                        }
                    }

                    if (ds != null) {
                        try {
                            ds.close();
                        } catch (Exception e) {
                            Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 168) + e.getMessage());
                        }
                    }

                }

                // Reached for a missing entry, a small ratio, or a caught exception.
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * @param url
     * @param sampleSize 采样率：大于 1 时按该采样率解码，否则按原图解码
     * @return Bitmap
     */

    public Bitmap decodeSampled(String url, int sampleSize) {
        // A sampleSize above 1 decodes a subsampled bitmap, and any other value decodes at full
        // size. Returning from inside try still runs finally, so the stream and snapshot are
        // closed after the bitmap is built.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (diskCache == null) {
            Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 96));
            return null;
        } else {
            DiskLruCache.Snapshot ds = null;
            InputStream is = null;
            Bitmap bitmap = null;
            try {
                String exception = hashKey(url);
                ds = diskCache.get(exception);
                if (ds != null) {

                    // Example: sampleSize 2 decodes a 1080x720 entry to roughly 540x360.
                    if (sampleSize > 1) {
                        is = ds.getInputStream(0);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sampleSize;
                        bitmap = BitmapFactory.decodeStream(is, null, options);
                    } else {
                        is = ds.getInputStream(0);
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    return bitmap;
                }
            } catch (Exception e) {
                Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 93) + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 63) + e.getMessage());
                    }
                }

                if (ds != null) {
                    try {
                        ds.close();
                    } catch (Exception e) {
                        Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 118) + e.getMessage());
                    }
                }

            }
            // Null when the entry is missing or decoding threw.
            return bitmap;
        }
    }

    /**
     * @param url  下载地址
     * @return Bitmap
     */
    public Bitmap getBitmap(String url) {
        // Full-size decode of value 0 from the general store. A missing entry, an unopened store
        // or a decoding error returns null.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (diskCache == null) {
            Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 45));
            return null;
        } else {
            DiskLruCache.Snapshot ds = null;
            InputStream is = null;
            Bitmap bitmap = null;
            try {
                String exception = hashKey(url);
                ds = diskCache.get(exception);
                if (ds != null) {
                    is = ds.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 142) + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 31) + e.getMessage());
                    }
                }

                if (ds != null) {
                    try {
                        ds.close();
                    } catch (Exception e) {
                        Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 47) + e.getMessage());
                    }
                }

            }
            return bitmap;
        }
    }

    /**
     * @param url
     * @return 获取图片的尺寸
     */
    public int[] getImageSize(String url) {
        // Reads only the header bounds, so no pixel memory is allocated. Returns {width, height},
        // null for a missing entry, an empty URL or an unopened store, and null as well when an
        // exception is caught.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (diskCache == null) {
            Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 6));
            return null;
        } else {
            int[] size = null;
            DiskLruCache.Snapshot ds = null;
            InputStream is = null;
            try {
                String options = hashKey(url);
                ds = diskCache.get(options);
                if (ds == null) {
                    return null;
                } else {
                    is = ds.getInputStream(0);
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options1);
                    size = new int[]{options1.outWidth, options1.outHeight};
                }
            } catch (Exception e) {
                Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 43) + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 85) + e.getMessage());
                    }
                }

                if (ds != null) {
                    try {
                        ds.close();
                    } catch (Exception e) {
                        Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 190) + e.getMessage());
                    }
                }
            }
            return size;
        }
    }

    /**
     * @param key
     * @return 缓存文件可读取的字节数；不存在时返回 -1
     */
    public int getAvailable(String key) {
        // The parameter is a URL and is hashed like any other. The result comes from available()
        // on a fresh stream of value 0, which for this file-backed stream reflects the bytes left
        // to read from the start. An empty key, an unopened store, a missing entry and any failure
        // all give -1.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            if (diskCache == null) {
                return -1;
            } else {
                String av = hashKey(key);
                snapshot = diskCache.get(av);
                if (null != snapshot) {
                    inputStream = snapshot.getInputStream(0);
                    if (null != inputStream) {
                        int available = inputStream.available();
                        return available;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decodeString(new byte[]{}, 101) + e.getMessage());
        } finally {
            try {
                // Closes the stream and then the snapshot in one call, whichever of them were
                // opened.
                IoUtils.closeQuietly(inputStream, snapshot);
            } catch (Exception e) {
                Logger.e(TAG, StringDecoder.decodeString(new byte[]{}, 85) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Returns a path only when the temp store has the entry. The string is built from the cache
     * directory, not from tempCache.getDirectory(), so it names the entry's file only while its
     * decoded pieces match the directory and file name that store uses.
     */
    public String getDiskPath(Context context, String url) {
        if (hasTemp(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 81)
                        + StringDecoder.decodeString(new byte[]{}, 82) + hashKey(url)
                        + StringDecoder2.decodeString(new byte[]{}, 237);
            } catch (Exception ex) {
                Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 128) + ex.getMessage());
            }
        }
        return "";
    }

    /**
     * Same as getDiskPath but checks the resource store, with its own decoded path pieces, and
     * returns an empty string when the entry is absent.
     */
    public String getResourcePath(Context context, String url) {
        if (hasResource(url)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder2.decodeString(new byte[]{}, 34)
                        + StringDecoder2.decodeString(new byte[]{}, 196) + hashKey(url)
                        + StringDecoder2.decodeString(new byte[]{}, 47);
            } catch (Exception ex) {
                Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 127) + ex.getMessage());
            }
        }
        return "";
    }

    /**
     * Checks the in-memory index first, then probes indexDir/key on disk. A file found on disk is
     * added to the map, which can evict and delete another indexed file. Returns an empty string
     * when neither has it.
     */
    public String getPath(String url) {
        String key = hashKey(url);
        String path = mMap.get(key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = indexDir.getAbsolutePath() + File.separator + key;
        File file = new File(path);
        if (file.exists()) {
            path = file.getAbsolutePath();
            mMap.put(key, path);
            return path;
        }
        return "";
    }

    /**
     * Null or empty input gives an empty key. Otherwise the key is the lowercase hex digest of the
     * string's bytes in the platform default charset, so the same URL always maps to the same
     * entry name. If the digest is unavailable, it falls back to the decimal String.hashCode,
     * which can begin with a minus sign.
     */
    public String hashKey(String key) {
        String retKey = null;
        if (TextUtils.isEmpty(key)) {
            retKey = "";
        } else {
            try {
                MessageDigest ex = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{}, 1));
                ex.update(key.getBytes());
                retKey = toHex(ex.digest());
            } catch (NoSuchAlgorithmException e) {
                retKey = String.valueOf(key.hashCode());
            } catch (Exception e) {
                retKey = String.valueOf(key.hashCode());
            }
        }

        return retKey;
    }

    /**
     * Masks each byte to 0-255 and pads it to two hex digits, for example 0x0A becomes "0a" and
     * 0xFF becomes "ff". The output is twice the byte count long.
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuilder ret = new StringBuilder();

            for (int i = 0; i < bytes.length; ++i) {
                int b = bytes[i] & 255;
                String hex = Integer.toHexString(b);
                if (hex.length() == 1) {
                    ret.append('0');
                }
                ret.append(hex);
            }

            return ret.toString();
        }
    }

    /**
     * Returns a new list of the URLs absent from the general store, in input order and with
     * duplicates kept. Null or empty input returns null, while a list whose URLs are all present
     * returns an empty list.
     */
    public ArrayList<String> filterMissing(ArrayList<String> temp) {
        if (temp != null && !temp.isEmpty()) {
            ArrayList missing = new ArrayList();
            Iterator iterator = temp.iterator();

            while (iterator.hasNext()) {
                String url = (String) iterator.next();
                if (!this.hasDisk(url)) {
                    missing.add(url);
                }
            }

            return missing;
        } else {
            return null;
        }
    }

    /**
     * Streams data into value 0 of the hashed key through 8 KiB buffers, byte by byte. edit
     * returns null while that key is already being edited, and then nothing is written and false
     * is returned. The finally block closes the caller's input stream too, so the caller must not
     * reuse it.
     */
    public boolean writeEntry(DiskLruCache cache, String url, InputStream data) {
        if (cache == null) {
            Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 46));
            return false;
        } else {
            String key = hashKey(url);
            DiskLruCache.Editor edit = null;
            BufferedOutputStream out = null;
            BufferedInputStream in = null;
            boolean result = false;

            try {
                edit = cache.edit(key);
                if (edit != null) {
                    OutputStream e = edit.newOutputStream(0);
                    out = new BufferedOutputStream(e, 8192);
                    in = new BufferedInputStream(data, 8192);

                    int b;
                    while ((b = in.read()) != -1) {
                        out.write(b);
                    }
                    out.flush();

                    // commit publishes the new value. If commit throws, result stays false and the
                    // IOException branch aborts the edit.
                    edit.commit();
                    result = true;
                }
                // Writes the journal to disk after each attempt, whether or not an editor was
                // obtained.
                cache.flush();
            } catch (IOException ex) {
                Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 142) + ex.getMessage());
                try {
                    if (edit != null) {
                        // Aborting releases the half-written edit so the key can be edited again
                        // later.
                        edit.abort();
                    }
                } catch (Exception abortError) {
                    Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 35) + ex.getMessage());
                }
            } catch (Exception ex) {
                Logger.log(TAG, StringDecoder.decodeString(new byte[]{}, 1) + ex.getMessage());
            } finally {
                try {
                    IoUtils.closeQuietly(out);
                    IoUtils.closeQuietly(in);
                } catch (Exception ex) {
                    Logger.log(TAG, StringDecoder2.decodeString(new byte[]{}, 244) + ex.getMessage());
                }

            }

            return result;
        }
    }
}
