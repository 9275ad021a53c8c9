/*
 * Keeps resolved DNS records in memory, keyed by host, and persists them through a database
 * helper. The constructor builds the storage from the short process name and the sanitized package
 * name. It then starts a one-thread executor whose first task loads the database into the map: it
 * deletes expired rows, copies the records that have keys, and drops any record that fails the
 * configured error-IP filter from both the map and the database. getRecord reads only the map.
 * putRecord updates the map at once and queues the database save on the same executor, so saves
 * run in the order they were submitted, after that first load.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.AsyncTask;
import com.vivo.httpdns.dispatch.DnsOptions;
import com.vivo.httpdns.info.AppInfoUtil;
import com.vivo.httpdns.info.DnsUtils;
import com.vivo.httpdns.info.ProcessInfoHelper;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * description: 解析结果缓存类
 */
public class DnsCache {

    private final static String LOG_TAG = null;

    private final boolean initialized = true;

    /**
     * Created by startSync, which the constructor always calls, so putRecord can queue work on it
     * right away.
     */
    private   ThreadPoolExecutor executor; //执行异步任务的线程池

    /**
     * Concurrent because the load task on the executor thread and callers of getRecord/putRecord
     * touch the map from different threads.
     */
    private final ConcurrentHashMap<String, DnsRecord> cache = new ConcurrentHashMap<String, DnsRecord>();//host,dnsRecord,缓存表

    private final CacheDatabaseHelper storage;

    public DnsCache(Context context, String package_, DnsOptions options) {
        // 获取进程信息
        ProcessInfoHelper processInfo = options.getProcessInfo();
        // 获取最终的appKey
        String finalAppKey = AppInfoUtil.sanitizeProcessName(context, package_);
        // 创建缓存数据库
        storage = new CacheDatabaseHelper(context, processInfo.getShortProcessName(), finalAppKey);
        // 开启异步缓存同步任务
        startSync(options.getConfigProvider().getConfig());
    }

    public static void syncCache(DnsCache dnsCache, Config config) {
        dnsCache.loadCache(config);
    }

    /**
     * Runs on the executor thread. The order matters: expired rows are deleted first, so loadAll
     * returns only live records.
     */
    private void loadCache(Config config) {
        // 从缓存数据库中删除过期的HttpDnsRecord
        int rowsDeleted = this.storage.deleteExpired(config);

        if (HttpDnsLogger.selfLogEnabled) {
            HttpDnsLogger.info(StringDecoder2.decode(new byte[] {}, 245), StringDecoder2.decode(new byte[] {}, 64) + rowsDeleted);
        }
        // 将所有未过期的DNS解析结果缓存到缓存表
        List<DnsRecord> all = this.storage.loadAll();

        for (DnsRecord record : all) {

            // ConcurrentHashMap rejects null keys, so keyless records are never cached.
            if (record.getKey() != null) {
                this.cache.put(record.getKey(), record);
            }
        }

        List<DnsRecord> needCleanRecords = new ArrayList<DnsRecord>();

        // 收集未通过错误IP过滤的记录
        for (DnsRecord record2 : all) {
            // A false result from filterIps marks the record for removal. These records were
            // already copied into the map above, so they must also be taken out of it below.
            if (!DnsUtils.filterIps(record2, config.getErrorIpsOrRegexs())) {
                needCleanRecords.add(record2);
            }
        }
        // 从缓存表和数据库中删除这些记录
        if (needCleanRecords.size() > 0) {
            for (DnsRecord record3 : needCleanRecords) {
                if (record3.getKey() != null) {
                    this.cache.remove(record3.getKey());
                }
            }
            this.storage.removeAll(needCleanRecords);
        }

        if (HttpDnsLogger.selfLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 108), StringDecoder.decodeString(new byte[]{}, 107) + this.cache.size());
        }
    }

    public static CacheDatabaseHelper getStorage(DnsCache dnsCache) {
        return dnsCache.storage;
    }

    // 创建线程池并启动异步任务, 从数据库加载缓存
    private void startSync(Config config) {
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();

        // Core and maximum size are both 1 and the queue is unbounded, so tasks run one at a time
        // in FIFO order and are never rejected for lack of room.
        this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                linkedBlockingQueue, new ThreadFactory() {

            @Override   public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringDecoder.decodeString(new byte[]{}, 180));
                //将该线程定为后台线程，当JVM所有的非后台线程结束后，该线程自动结束
                thread.setDaemon(true);
                return thread;
            }
        }
                );
        // With the core timeout allowed, the single thread exits after 60 seconds idle, and a new
        // one is made for the next task.
        this.executor.allowCoreThreadTimeOut(true); //允许核心线程超时销毁

        // Final copy captured by the anonymous task below.
        final Config config2 = config;

        this.executor.execute(new AsyncTask(StringDecoder.decodeString(new byte[]{}, 193), new Object[0]) {
            @Override  public void execute() {
                syncCache(DnsCache.this, config2);
            }
        });
    }

    /**
     * Returns null for a null or empty host, and for any host not yet cached or removed by the
     * load.
     */
    public DnsRecord getRecord(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return (DnsRecord) this.cache.get(host);
    }

    public void putRecord(String host, final DnsRecord record) {
        if (host == null || record == null) {
            return;
        }

        // put returns the record it replaced. The new record is already in the map when its
        // requestId is overwritten, so readers see the same object change.
        DnsRecord oldRecord = (DnsRecord) this.cache.put(host, record);

        if (oldRecord != null) {
            //这里使用缓存中旧DnsRecord对应的requestId。
            record.setRequestId(oldRecord.getRequestId());
        }

        // Persisting happens off the caller's thread. The caller returns before the save
        // completes.
        this.executor.execute(new AsyncTask(StringDecoder2.decode(new byte[] {}, 187), new Object[0]) {
            @Override  public void execute() {
                getStorage(DnsCache.this).save(record);
            }
        });
    }
}
