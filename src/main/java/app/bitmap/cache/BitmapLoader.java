/*
 * Loads images by URL into Bitmaps. Downloaded or recompressed bytes are cached as files in an
 * app-private directory, and each URL's file path is kept in an in-memory LRU map. loadImage is
 * the entry point. A URL whose cached file still decodes is read back on a background task. A URL
 * that is already downloading only adds its callback to that URL's pending set. Otherwise an
 * OkHttp request is enqueued, and its response is decoded, possibly downsampled and recompressed,
 * written to disk and delivered. Results reach the callbacks registered for a URL on the main
 * thread through dispatchBitmap or dispatchError, which then drop the URL from pendingCallbacks;
 * pathCache and pendingCallbacks are shared by the caller's thread, OkHttp's callback threads and
 * the main thread.
 */
package app.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import app.assets.loader.HandlerUtils;
import app.assets.loader.Logger;
import app.assets.loader.Md5Utils;
import app.task.TaskExecutor;
import core.instance.InstanceProvider;

/**
 * 位图加载器
 * 支持网络下载、本地缓存、自动压缩、图片下载
 */
public class BitmapLoader extends InstanceProvider {

    /**
     * One client is shared by every download this instance enqueues, so all requests go through
     * the same OkHttp dispatcher and connection pool.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    @Deprecated
    public BitmapLoader() {
        new LruCache<>(500);
    }

    /**
     * The cast assumes InstanceProvider.getInstance returns an object of the class it is given.
     */
    public static BitmapLoader sharedInstance() {
        return (BitmapLoader) InstanceProvider.getInstance(BitmapLoader.class);
    }

    /**
     * 位图加载回调接口
     */
    public interface LoadCallback {
        /**
         * From dispatchBitmap the bitmap is a mutable ARGB_8888 copy made for this callback alone;
         * from DiskLoadTask it is the bitmap decoded from the cached file.
         */
        void onSuccess(String url, Bitmap bitmap);

        /**
         * Called on the main thread by dispatchError and dispatchBitmap, but on the caller's
         * thread by deliverFromMemory and on a worker thread by DiskLoadTask.
         */
        void onError(String url, String error);
    }

    /** 缓存路径的LRU缓存，支持500个条目 */
    public LruCache<String, String> pathCache = new LruCache<>(500);

    /** 待处理的回调集合，key为图片URL */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>>
            pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * These static helpers only forward to instance members; the anonymous OkHttp callback and the
     * main-thread Runnables below call them with BitmapLoader.this.
     */
    public static LruCache<String, String> getPathCache(BitmapLoader loader) {
        return loader.pathCache;
    }

    public static ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> getPendingCallbacks(BitmapLoader loader) {
        return loader.pendingCallbacks;
    }

    public static void notifyError(BitmapLoader loader, String url, String error) {
        loader.dispatchError(url, error);
    }

    public static void notifySuccess(BitmapLoader loader, String url, Bitmap bitmap) {
        loader.dispatchBitmap(url, bitmap);
    }

    public static void removePending(BitmapLoader loader, String url) {
        loader.removePendingKey(url);
    }

    public static Bitmap compressAndCache(BitmapLoader loader, Context context, int quality, String fileUrl, Bitmap bitmap) {
        return loader.compressAndCache(context, quality, fileUrl, bitmap);
    }

    public static void saveBytesToDisk(BitmapLoader loader, Context context, String fileUrl, byte[] data) {
        loader.writeToDiskCache(context, fileUrl, data);
    }

    /**
     * Gives the same result as formatFileSize.
     */
    public static String formatByteSize(long sizeBytes) {
        return formatFileSize(sizeBytes);
    }

    /**
     * 以采样率 1 解码字节数组
     */
    public static Bitmap decodeBitmap(byte[] data) {
        // An inSampleSize of 1 decodes at full resolution, so the bitmap needs width times height
        // times bytes-per-pixel of memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream stream = new ByteArrayInputStream(data);
        // get() is called at once on the new SoftReference, so the caller receives an ordinary
        // strong reference; undecodable data gives null.
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(stream, null, options)).get();
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void loadBitmapWithDefault(Context context, String imageUrl, LoadCallback callback) {
        // The 2 fills the resource-id parameter, which loadBitmap does not read.
        loadBitmap(context, imageUrl, 2, callback);
    }

    /**
     * 加载位图
     *
     * @param context 上下文
     * @param imageUrl 图片URL
     * @param defaultImageResId 未使用
     * @param callback 加载结果回调
     */
    public void loadBitmap(Context context, String imageUrl,
                           int defaultImageResId, LoadCallback callback) {
        // defaultImageResId is ignored, so no placeholder is ever shown or delivered.
        loadImage(context, imageUrl, callback);
    }

    /**
     * 判断文件名是否需要进行URL编码
     */
    public boolean needsEncoding(String url) {
        // The regex is produced at run time by StringDecoder and compiled on every call.
        String pattern = StringDecoder.decodeString(new byte[]{}, 132);
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(url);
        // find() succeeds when any substring of url matches, not only when the whole string does.
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 从磁盘缓存加载位图
     */
    public final void deliverFromMemory(String imageUrl, LoadCallback callback) {
        // A recorded path is enough to queue a DiskLoadTask, which decodes off the caller's
        // thread. This route never touches pendingCallbacks, so these callbacks are not shared
        // with a running download.
        LruCache<String, String> cache = pathCache;
        if (cache != null && cache.get(imageUrl) != null) {
            TaskExecutor.getInstance()
                    .executeTask(new DiskLoadTask(this, imageUrl, callback));
        } else {
            // Without a recorded path the error is reported synchronously on the caller's thread.
            callback.onError(imageUrl,
                    StringDecoder.decodeString(new byte[]{}, 212));
        }
    }

    /**
     * 检查图片文件是否已缓存到磁盘
     */
    public final boolean isCachedOnDisk(String imageUrl) {
        // The whole file is decoded at full size as the test and the bitmap is thrown away. A
        // deleted, truncated or unreadable file therefore counts as not cached, and loadImage
        // downloads again.
        boolean isCached = pathCache.get(imageUrl) != null &&
                BitmapFactory.decodeFile(pathCache.get(imageUrl)) != null;

        return isCached;
    }

    /**
     * 格式化文件大小为可读字符串
     */
    public static String formatFileSize(long sizeBytes) {
        // Both the number pattern and the unit suffixes come from the decoders; only the
        // thresholds and divisors are fixed here.
        DecimalFormat decimalFormat = new DecimalFormat(
                StringDecoder.decodeString(new byte[]{}, 116));
        String fileSizeString =
                StringDecoder.decodeString(new byte[]{}, 34);
        // Zero returns the fixed string without formatting. A negative size fails this test but is
        // below 1024, so the bytes branch formats it.
        if (sizeBytes == 0) {
            return fileSizeString;
        } else if (sizeBytes < 1024) {
            fileSizeString = (new StringBuilder()).append(decimalFormat.format((double) sizeBytes))
                    .append(StringDecoder2.decodeString(new byte[]{}, 10))
                    .toString();
        } else if (sizeBytes < 1048576) {
            // Binary units are used, for example 1536 bytes gives 1536 / 1024 = 1.5 formatted by
            // the pattern, followed by this branch's suffix.
            fileSizeString = (new StringBuilder()).append(decimalFormat.format(
                            (double) sizeBytes / (double) 1024))
                    .append(StringDecoder2.decodeString(new byte[]{}, 127))
                    .toString();
        } else if (sizeBytes < 1073741824) {
            fileSizeString = (new StringBuilder()).append(decimalFormat.format(
                            (double) sizeBytes / (double) 1048576))
                    .append(StringDecoder2.decodeString(new byte[]{}, 4))
                    .toString();
        } else {
            // Everything from 1073741824 bytes up is expressed in the largest unit, so 3221225472
            // bytes gives 3.
            fileSizeString = (new StringBuilder()).append(decimalFormat.format(
                            (double) sizeBytes / (double) 1073741824))
                    .append(StringDecoder2.decodeString(new byte[]{}, 18))
                    .toString();
        }
        return fileSizeString;
    }

    /**
     * 计算图片的采样率
     *
     * @param options 包含图片原始宽高信息的BitmapFactory.Options
     * @param targetWidth 最小边长，-1 表示不限制
     * @param targetHeight 最大像素数，-1 表示不限制
     * @return 采样率
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int targetWidth, int targetHeight) {
        // 原始图片宽度
        double width = options.outWidth;
        // 原始图片高度
        double height = options.outHeight;

        // 按最大像素数计算的采样率，不限制时为 1
        int initialSize = (targetHeight == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(width * height / targetHeight));

        // 按最小边长计算的采样率，不限制时为 128
        int miniSideLength = (targetWidth == -1) ? 128 :
                (int) Math.min(Math.floor(width / targetWidth),
                        Math.floor(height / targetWidth));

        // When the pixel bound needs a larger factor than the side bound, it wins. If targetWidth
        // is -1 the side value is 128, so this returns only when initialSize exceeds 128.
        if (miniSideLength < initialSize) {
            return initialSize;
        }

        // From here on miniSideLength is at least initialSize.
        if (targetHeight == -1) {
            if (targetWidth == -1) {
                // 两项都不限制，不进行下采样
                return 1;
            } else {
                // With only a side bound, the result is the smaller of the two floor ratios. For a
                // 4000x3000 image and targetWidth 500, that is min(8, 6) = 6.
                return miniSideLength;
            }
        } else {
            // For 4000x3000 with targetHeight 65536 and no side bound: ceil(sqrt(12000000 /
            // 65536)) = ceil(13.53) = 14, and 14 is returned.
            if (targetWidth == -1) {
                // 只限制像素数
                return initialSize;
            } else {
                // Both bounds are set and the side factor is not below the pixel factor, so the
                // side factor is returned.
                return miniSideLength;
            }
        }
    }

    /**
     * 将采样率取整：不超过 8 时取不小于它的 2 的次幂，否则向上取 8 的倍数
     *
     * @param options 包含图片原始宽高信息的BitmapFactory.Options
     * @param targetWidth 最小边长
     * @param targetHeight 最大像素数
     * @return 取整后的采样率
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options,
                                                  int targetWidth, int targetHeight) {
        // calculateSampleSize can return 0 when targetWidth exceeds a side of the image; the
        // rounding below then yields 1.
        int initialSize = calculateSampleSize(options, targetWidth, targetHeight);
        int roundedSize = 1;

        if (initialSize <= 8) {
            // Doubling stops at the first power of two not below initialSize: 3 becomes 4, and 5
            // becomes 8.
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // For 14, (14 + 7) / 8 * 8 = 21 / 8 * 8 = 16; an exact multiple such as 16 stays
            // unchanged.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 压缩位图并写入磁盘缓存
     * - 无透明度：压缩为JPEG格式，从质量 90 起每次降低 5，直到不超过 80KB 或质量不大于 5
     * - 有透明度：压缩为PNG格式，超过 80KB 时按采样率缩小后重新压缩
     *
     * @param context 上下文
     * @param quality 压缩质量参数（0-100）
     * @param fileUrl 文件URL，用于生成缓存键
     * @param bitmap 待处理的位图
     * @return 处理后的位图
     */
    public final Bitmap compressAndCache(Context context, int quality, String fileUrl, Bitmap bitmap) {
        // finalBitmap starts as the input, and only the downsampling PNG path replaces it. The
        // JPEG path returns the bitmap it was given.
        Bitmap finalBitmap = bitmap;
        try {
            ByteArrayOutputStream highQualityStream = new ByteArrayOutputStream();
            Bitmap.CompressFormat compressFormat;

            if (bitmap.hasAlpha()) {
                // 位图包含透明度通道，使用PNG格式保留透明信息
                Logger.debug(StringDecoder2.decodeString(new byte[]{}, 131),
                        StringDecoder.decodeString(new byte[]{}, 31));

                compressFormat = Bitmap.CompressFormat.PNG;
                // Android's PNG encoding is lossless and does not use quality, so the size depends
                // only on the pixels.
                finalBitmap.compress(compressFormat, quality, highQualityStream);

                // The limit is 81920 bytes, which is 80 KB.
                if (highQualityStream.toByteArray().length > 81920) {
                    Logger.debug(StringDecoder.decodeString(new byte[]{}, 157),
                            StringDecoder2.decodeString(new byte[]{}, 150)
                                    + formatFileSize(highQualityStream.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 先只解码边界信息
                    options.inJustDecodeBounds = true;
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so the sample size can be chosen first.
                    BitmapFactory.decodeStream(new ByteArrayInputStream(
                            highQualityStream.toByteArray()), null, options);
                    // 最大像素数 65536
                    options.inSampleSize = computePowerOfTwoSampleSize(options, -1, 65536);
                    // The 65536-pixel bound applies here. A 1024x1024 PNG gives ceil(sqrt(1048576
                    // / 65536)) = 4, which is already a power of two, so it is decoded at 256x256.
                    options.inJustDecodeBounds = false;
                    // RGB_565 stores 2 bytes per pixel and has no alpha channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    finalBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
                            highQualityStream.toByteArray()), null, options);
                    // 重置流并再次写入 PNG 数据
                    highQualityStream.reset();
                    // Only one downsampling pass is made, and these bytes are written whatever
                    // their size.
                    finalBitmap.compress(compressFormat, quality, highQualityStream);
                }
            } else {
                // 位图不包含透明度，使用JPEG格式存储
                Logger.debug(StringDecoder2.decodeString(new byte[]{}, 234),
                        StringDecoder2.decodeString(new byte[]{}, 210));

                compressFormat = Bitmap.CompressFormat.JPEG;
                // The stream is empty before the first pass, so only quality == 90 lets the loop
                // start. It then goes down 90, 85, 80 and so on, and stops once the output is
                // within 81920 bytes. Ten is the lowest quality ever encoded, because after it
                // quality is 5 and the test fails. Example: 200 KB at 90, 120 KB at 85, 75 KB at
                // 80, so the quality-80 bytes are kept.
                while (highQualityStream.toByteArray().length > 81920 && quality > 5
                        // 质量为 90 时总会先压缩一次
                        || quality == 90) {

                    // 每次重写位图前先重置流
                    highQualityStream.reset();

                    // The original bitmap is encoded each time, so quality losses do not compound
                    // between passes.
                    bitmap.compress(compressFormat, quality, highQualityStream);
                    quality -= 5;
                }

            }

            // 写入磁盘缓存，便于后续加载
            writeToDiskCache(context, fileUrl, highQualityStream.toByteArray());

            // Closing a ByteArrayOutputStream has no effect; its bytes were already taken above.
            highQualityStream.close();

            return finalBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return finalBitmap;
        }
    }

    /**
     * 将数据写入磁盘缓存目录，并记录缓存路径
     */
    public final void writeToDiskCache(Context context, String fileUrl, byte[] data) {
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory when it does not exist.
        File cacheDir = context.getDir(StringDecoder2.decodeString(new byte[]{}, 102), 0);
        // While pathCache is empty, for example on the first write of a process, this deletes the
        // files left in the directory.
        prepareCacheDir(cacheDir);
        try {
            // The file name is derived from the URL by Md5Utils.md5, and FileOutputStream replaces
            // any existing file of that name.
            String fileName = Md5Utils.md5(fileUrl);
            File cacheFile = new File(cacheDir.getAbsolutePath(), fileName);
            Logger.debug(StringDecoder2.decodeString(new byte[]{}, 193),
                    StringDecoder2.decodeString(new byte[]{}, 11) + cacheFile.getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(cacheFile);
            outputStream.write(data);
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 200),
                    StringDecoder.decodeString(new byte[]{}, 104) + formatFileSize(cacheFile.length()));
            outputStream.flush();
            outputStream.close();
            // The path is recorded only after the write and close succeed. After an IOException,
            // pathCache has no entry, so isCachedOnDisk stays false for this URL.
            pathCache.put(fileUrl, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            // The failure is only logged; the caller gets no signal and proceeds as if the data
            // had been saved.
            String message = StringDecoder2.decodeString(new byte[]{}, 252) + e.getMessage();
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 186), message);
        }
    }

    /**
     * 确保缓存目录存在；路径缓存为空时清空目录中的旧文件
     */
    public final void prepareCacheDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (pathCache.size() == 0) {
            // listFiles returns null when the path is not a directory or cannot be read, which the
            // null test covers.
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 加载图片：已有磁盘缓存时直接读取；同一URL正在下载时只登记回调；否则发起网络下载
     *
     * @param context 上下文
     * @param newImgUrl 图片URL
     * @param callback 加载结果回调
     */
    public void loadImage(Context context, String newImgUrl, LoadCallback
            callback) {
        // Cached results skip pendingCallbacks entirely and are decoded again from the file for
        // every request.
        if (isCachedOnDisk(newImgUrl) ) {
            Logger.debug(StringDecoder2.decodeString(new byte[]{}, 91),
                    StringDecoder.decodeString(new byte[]{}, 20) + newImgUrl);
            deliverFromMemory(newImgUrl, callback);
        } else if (pendingCallbacks.containsKey(newImgUrl)) {
            Logger.debug(StringDecoder2.decodeString(new byte[]{}, 133),
                    StringDecoder.decodeString(new byte[]{}, 228) + newImgUrl);

            CopyOnWriteArraySet<LoadCallback> callbacks =
                    pendingCallbacks.get(newImgUrl);
            if (callbacks == null) {
                callbacks = new CopyOnWriteArraySet<>();
            }
            // CopyOnWriteArraySet ignores an element already present, so the same callback
            // registered twice for one URL is called once.
            callbacks.add(callback);
        } else {
            try {
                String url =
                        newImgUrl;
                // When the separator is missing, lastIndexOf gives -1, the index becomes 0, and
                // the URL is requested unchanged.
                int lastSplashIndex =
                        url.lastIndexOf(StringDecoder.decodeString(new byte[]{}, 45)) + 1;
                if (lastSplashIndex > 0) {
                    String newImgName = url.substring(lastSplashIndex);
                    // URLEncoder applies form encoding to the last segment only, so a space there
                    // becomes '+' and other reserved characters become %XX escapes.
                    if (needsEncoding(newImgName))
                        newImgName =
                                URLEncoder.encode(newImgUrl.substring(lastSplashIndex),
                                        StringDecoder.decodeString(new byte[]{}, 7));
                    // The encoded url is used only for the request; newImgUrl stays the key for
                    // pathCache, pendingCallbacks and the callbacks.
                    url = newImgUrl.substring(0, lastSplashIndex) + newImgName;
                }

                Request request = new Request.Builder().
                        get().
                        url(url).build();

                Logger.debug(StringDecoder2.decodeString(new byte[]{}, 8),
                        StringDecoder2.decodeString(new byte[]{}, 160) + newImgUrl);

                Logger.debug(StringDecoder.decodeString(new byte[]{}, 136), new StringBuilder().
                        append(StringDecoder.decodeString(new byte[]{}, 198)).
                        append(url).
                        toString());

                // 登记回调，同一URL下载期间不再重复请求
                CopyOnWriteArraySet<LoadCallback> callbacks = new CopyOnWriteArraySet<>();
                callbacks.add(callback);
                // The set is registered before enqueue. Otherwise a quick failure or response
                // would find no entry, because dispatchBitmap and dispatchError do nothing for an
                // unknown URL.
                pendingCallbacks.put(newImgUrl, callbacks);

                // enqueue returns at once, and both callback methods run on OkHttp's dispatcher
                // threads, not on the main thread.
                httpClient.newCall(request).
                        enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Covers connection failures, timeouts and cancellation;
                                // dispatchError then reports to every waiting callback and clears
                                // the URL.
                                notifyError(BitmapLoader.this, newImgUrl,
                                        StringDecoder2.decodeString(new byte[]{}, 105) + e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // 81920 bytes is the unit for the size estimate and matches the 80
                                // KB limit in compressAndCache.
                                int MAX_BUFFER_SIZE =
                                        81920;
                                try {
                                    // The whole body is read into memory, because it is decoded
                                    // twice and may also be written to disk.
                                    byte[] bytes = response.body().
                                            bytes();

                                    // 第一次解码只获取图片尺寸
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    InputStream checkStream = new ByteArrayInputStream(bytes);
                                    BitmapFactory.decodeStream(checkStream, null, options);
                                    checkStream.close();

                                    // sizeLevel is the body length in 81920-byte units minus 1,
                                    // using integer division. It is -1 under 81920 bytes and 0
                                    // from 81920 to 163839, and 300000 bytes gives 3 - 1 = 2.
                                    int filestreamLength = bytes.length;
                                    // 按数据大小估算的压缩等级
                                    int sizeLevel = filestreamLength / MAX_BUFFER_SIZE - 1;

                                    // 按最大像素数 262144 计算采样率
                                    int dstHeight = 0x40000;
                                    // 0x40000 is 262144 pixels. A 4000x3000 image gives
                                    // ceil(sqrt(45.78)) = 7, which is rounded to 8, so the decode
                                    // is 500x375.
                                    int sampleSize = computePowerOfTwoSampleSize(options, -1, dstHeight);
                                    options.inSampleSize = sampleSize;

                                    // The estimate divides by the area factor. For 300000 bytes
                                    // and sampleSize 8: 300000 / 64 = 4687, 4687 / 81920 = 0, and
                                    // 0 - 1 = -1.
                                    if (sampleSize > 1) {
                                        // 按采样后的面积重新估算
                                        sizeLevel = filestreamLength / (sampleSize * sampleSize) / MAX_BUFFER_SIZE - 1;
                                    }

                                    Logger.debug(StringDecoder2.decodeString(new byte[]{}, 32),
                                            StringDecoder2.decodeString(new byte[]{}, 240) + formatByteSize(bytes.length));

                                    if (sizeLevel > 1) {
                                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 109),
                                                StringDecoder.decodeString(new byte[]{}, 69) + options.inSampleSize);
                                    }

                                    // 第二次解码图片，使用采样率
                                    options.inJustDecodeBounds = false;
                                    // The image is decoded and recompressed when it is downsampled
                                    // or the body is at least 81920 bytes. For example, a
                                    // 40000-byte 400x300 image has sampleSize ceil(sqrt(0.46)) = 1
                                    // and sizeLevel -1, so it takes the raw-save branch.
                                    if (sampleSize >= 2 || sizeLevel >= 0) {
                                        InputStream is = new ByteArrayInputStream(bytes);
                                        Bitmap tempbitmap = BitmapFactory.decodeStream(is, null, options);
                                        is.close();
                                        if (tempbitmap != null) {
                                            Logger.debug(StringDecoder2.decodeString(new byte[]{}, 234),
                                                    StringDecoder.decodeString(new byte[]{}, 101));
                                            // Quality 90 is the value that starts the JPEG loop in
                                            // compressAndCache. The bitmap delivered next is
                                            // tempbitmap itself, not the method's return value.
                                            compressAndCache(BitmapLoader.this, context, 90, newImgUrl, tempbitmap);
                                            if (tempbitmap != null) {
                                                // dispatchBitmap gives each callback a copy and then
                                                // recycles tempbitmap, so nothing may use tempbitmap
                                                // after this point.
                                                notifySuccess(BitmapLoader.this, newImgUrl, tempbitmap);
                                                return;
                                            }
                                        }
                                    } else {
                                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 49),
                                                StringDecoder2.decodeString(new byte[]{}, 208));
                                        // Small images are cached byte for byte. If the write
                                        // failed, the path lookups below are null, new File throws
                                        // NullPointerException, and the outer catch reports an
                                        // error.
                                        saveBytesToDisk(BitmapLoader.this, context, newImgUrl, bytes);
                                        Logger.debug(StringDecoder2.decodeString(new byte[]{}, 250),
                                                new StringBuilder().
                                                        append(StringDecoder2.decodeString(new byte[]{}, 196)).
                                                        append(getPathCache(BitmapLoader.this).get(newImgUrl)).
                                                        toString());
                                        File imageFile =
                                                new File(getPathCache(BitmapLoader.this).get(newImgUrl));
                                        Logger.debug(StringDecoder.decodeString(new byte[]{}, 6),
                                                new StringBuilder().
                                                        append(imageFile.exists()).
                                                        append(StringDecoder2.decodeString(new byte[]{}, 37)).
                                                        append(pathCache.get(newImgUrl)).
                                                        append(StringDecoder2.decodeString(new byte[]{}, 213)).
                                                        append(imageFile.getTotalSpace()).
                                                        toString());
                                        if (BitmapFactory.decodeFile(pathCache.get(newImgUrl)) == null) {
                                            Logger.debug(StringDecoder2.decodeString(new byte[]{}, 134),
                                                    StringDecoder.decodeString(new byte[]{}, 101));
                                            decodeBitmap(bytes);
                                        }

                                        InputStream is = new ByteArrayInputStream(bytes);
                                        // Without options the bitmap is decoded at full size in
                                        // the default ARGB_8888 config.
                                        Bitmap tempbitmap = BitmapFactory.decodeStream(is);
                                        is.close();
                                        if (tempbitmap != null) {
                                            notifySuccess(BitmapLoader.this, newImgUrl, tempbitmap);
                                            return;
                                        }
                                        // 直接解码失败时改用Glide加载
                                        Future<Bitmap> futureBitmap = Glide.with(context).
                                                asBitmap().
                                                load(newImgUrl).
                                                submit();
                                        Bitmap finalBitmap = null;
                                        try {
                                            // 等待图片加载完成
                                            finalBitmap = futureBitmap.get();
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        if (finalBitmap != null) {
                                            notifySuccess(BitmapLoader.this, newImgUrl, finalBitmap);
                                            return;
                                        }
                                    }
                                    // Reached when the sampled decode returned null or the Glide
                                    // fallback produced nothing.
                                    notifyError(BitmapLoader.this, newImgUrl,
                                            StringDecoder2.decodeString(new byte[]{}, 184));
                                } catch (Throwable e) {
                                    // Throwable also catches errors such as OutOfMemoryError from
                                    // decoding large images, so the waiting callbacks still get
                                    // onError.
                                    e.printStackTrace();
                                    notifyError(BitmapLoader.this, newImgUrl,
                                            StringDecoder.decodeString(new byte[]{}, 182) + e.getMessage());
                                }
                            }
                        });
            } catch (Throwable e) {
                dispatchError(newImgUrl, StringDecoder.decodeString(new byte[]{}, 221) + e.getMessage());
            }
        }
    }

    /**
     * 从待处理集合中移除该URL
     */
    public final void removePendingKey(String newImgUrl) {
        // After removal, the next loadImage for this URL starts a new download unless its file is
        // cached.
        pendingCallbacks.remove(newImgUrl);
    }

    /**
     * 在主线程中向该URL的所有回调分发位图
     *
     * @param newImgUrl 当前图片URL，用于获取回调集合
     * @param bitmap 解码后的位图
     */
    public final void dispatchBitmap(String newImgUrl, Bitmap bitmap) {
        // 检查是否存在对应的加载回调集合
        if (pendingCallbacks.containsKey(newImgUrl)) {
            // 切换到主线程执行
            HandlerUtils.getMainHandler().post(new Runnable() {

                // The callback set is read when this runs, not when it is posted. Callbacks that
                // joined in between therefore receive the bitmap too.
                @Override
                public void run() {
                    Bitmap bitmapCopy;

                    // 检索该URL对应的所有回调
                    final CopyOnWriteArraySet<LoadCallback> callbacks =
                            getPendingCallbacks(BitmapLoader.this).get(newImgUrl);

                    // If the set is missing or empty, nothing is delivered and the bitmap is not
                    // recycled, but the URL is still removed below.
                    if (callbacks != null && callbacks.size() > 0) {
                        // 遍历集合中的所有回调，分发成功结果
                        for (LoadCallback callback : callbacks) {
                            try {
                                // 每个回调各得一份副本，原位图随后被回收
                                bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                // copy returns null when the new bitmap cannot be created, and
                                // that callback then gets onError instead.
                                if (bitmapCopy != null) {
                                    // Each callback owns its copy and may recycle it without
                                    // affecting the others.
                                    callback.onSuccess(newImgUrl, bitmapCopy);
                                } else {
                                    callback.onError(newImgUrl,
                                            StringDecoder.decodeString(new byte[]{}, 46));
                                }
                            } catch (Exception e) {
                                // An exception from copy, or one thrown by onSuccess itself, is
                                // caught here, so a callback whose onSuccess throws also receives
                                // onError.
                                callback.onError(newImgUrl,
                                        StringDecoder2.decodeString(new byte[]{}, 249));
                            }
                        }
                        // Clearing the set before recycling ensures no later delivery for this URL
                        // reaches these callbacks with a recycled bitmap.
                        callbacks.clear();
                        // 回收原位图
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                    }

                    // 从待处理集合中移除该URL
                    removePending(BitmapLoader.this, newImgUrl);
                }
            });
        }
    }

    /**
     * 在主线程中向该URL的所有回调分发错误
     *
     * @param newImgUrl 当前图片URL，用于获取回调集合
     * @param error 错误信息描述
     */
    public final void dispatchError(String newImgUrl, String error) {
        // 检查是否存在对应的加载回调集合
        if (pendingCallbacks.containsKey(newImgUrl)) {
            // 切换到主线程执行
            HandlerUtils.getMainHandler().post(new Runnable() {

                // As in dispatchBitmap, the set is looked up on the main thread at run time, so
                // late joiners get the error too.
                @Override
                public void run() {
                    final CopyOnWriteArraySet<LoadCallback> callbacks =
                            getPendingCallbacks(BitmapLoader.this).get(newImgUrl);

                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadCallback callback : callbacks) {
                            callback.onError(newImgUrl, error);
                        }
                        callbacks.clear();
                    }

                    // Removing the key lets a later loadImage for this URL issue a fresh request
                    // instead of waiting on a finished one.
                    removePending(BitmapLoader.this, newImgUrl);
                }
            });
        }
    }
}
