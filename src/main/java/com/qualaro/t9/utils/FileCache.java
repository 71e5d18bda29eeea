/*
 * Persists string values on disk, with one file per key under a cache directory, and evicts the
 * least recently touched files when a count or byte limit would be passed. Instances are shared
 * through a static map keyed by directory path and process id. Each FileCache owns a DiskStorage
 * that counts files and bytes and remembers a last-use time per file. When it is built, it tallies
 * the files already in the directory on a background thread. put overwrites the key's file, and
 * recordFile then evicts old entries before adding the new file's size and time.
 */
package com.qualaro.t9.utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Android平台数据的持久化缓存工具类。
 */


public class FileCache {
    /**
     * Integer.MAX_VALUE means count-based eviction happens only when a smaller limit is passed to
     * getInstance.
     */
    private static final int MAX_COUNT = Integer.MAX_VALUE; // 不限制存放数据的数量
    /**
     * 50,000,000 bytes, used as the byte limit for getDefault and getNamed.
     */
    private static final int MAX_SIZE = 1000 * 1000 * 50; // 50 mb
    /**
     * Not synchronized; keys are the absolute path plus "_" and the pid.
     */
    private static Map<String, FileCache> mInstanceMap = new HashMap<String, FileCache>();
    private DiskStorage storage;

    private FileCache(File cacheDir, long max_size, int max_count) {
        // An existing directory is reused; a directory that cannot be created makes construction
        // throw.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        storage = new DiskStorage(cacheDir, max_size, max_count);
    }

    /**
     * 获取FileCache实例 ,在新建时默认缓存大小为50M,缓存数据数量不限制
     *
     * @param ctx
     * @return
     */
    public static FileCache getDefault(Context ctx) {
        // The directory is "ACache" under the app's cache dir.
        return getNamed(ctx, "ACache");
    }

    /**
     * 获取FileCache实例 ,在新建时默认缓存大小为50M,缓存数据数量不限制
     *
     * @param ctx
     * @param name
     * @return
     */
    public static FileCache getNamed(Context ctx, String name) {
        File f = new File(ctx.getCacheDir(), name);
        return getInstance(f, MAX_SIZE, MAX_COUNT);
    }

    /**
     * 获取FileCache实例,可以配置缓存大小和缓存数据数量
     *
     * @param cacheDir  缓存的数据存放的目录
     * @param max_size  缓存数据的大小
     * @param max_count 缓存数据的数量
     * @return
     */
    public static FileCache getInstance(File cacheDir, long max_size, int max_count) {
        // Concatenating the absolute File uses its toString, which is the same text as
        // getAbsolutePath used when storing, so the lookup and store keys match. A later call for
        // the same directory returns the existing instance and ignores the new limits.
        FileCache cache = mInstanceMap.get(cacheDir.getAbsoluteFile() + processSuffix());
        if (cache == null) {
            cache = new FileCache(cacheDir, max_size, max_count);
            mInstanceMap.put(cacheDir.getAbsolutePath() + processSuffix(), cache);
        }
        return cache;
    }

    private static String processSuffix() {
        // The pid suffix gives each process its own instance for the same directory.
        return "_" + android.os.Process.myPid();
    }

    /**
     * 保存String数据到默认缓存中
     *
     * @param key   缓存数据的Key
     * @param value 要缓存的数据
     */
    public void put(String key, String value) {
        //disk cache
        File file = storage.fileFor(key);
        // The old content is overwritten, so its size no longer counts.
        storage.totalSize.addAndGet(-file.length());
        BufferedWriter out = null;
        try {
            // FileWriter truncates the file before writing.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            // Write errors are only printed; the caller gets no failure signal.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    // close flushes first and closes the file even when that flush fails.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is recorded with whatever length it has, even after a
            // failed write.
            storage.recordFile(file);
        }
    }

    /**
     * 保存String到缓存中，并配置有效时间
     *
     * @param key       缓存数据的Key
     * @param value     要缓存的数据
     * @param saveTimes 缓存的有效时间
     */
    public void putTimed(String key, String value, int saveTimes) {
        // For value "abc" and saveTimes 60, the stored text is the 13-digit current millis, then
        // "-60 abc".
        put(key, ValueEncoder.withTimestamp(saveTimes, value));
    }

    /**
     * 移除缓存
     *
     * @param key
     */
    public boolean remove(String key) {
        // Returns false when the file cannot be deleted, for example when no file exists for the
        // key.
        return storage.deleteEntry(key);
    }

    /**
     * 缓存信息的编码类
     */
    private static class ValueEncoder {
        //组装数据
        private static String withTimestamp(int saveTimes, String value) {
            return timestampPrefix(saveTimes) + value;
        }

        private static String timestampPrefix(int delta) {
            String createOn = System.currentTimeMillis() + "";
            // Left-pads with zeros so the timestamp is always at least 13 characters and the
            // prefix keeps a fixed layout.
            while (createOn.length() < 13) {
                createOn = "0" + createOn;
            }
            return createOn + "-" + delta + " ";
        }
    }

    /**
     * 数据持久化 的 缓存清理类
     */
    public class DiskStorage {
        private final AtomicInteger fileCount;
        private final int countLimit;
        private final AtomicLong totalSize;
        private final long sizeLimit;
        /**
         * Maps each tracked file to its last-use time; this is what eviction scans. Iteration has
         * to hold the map's lock, which evictOldest does.
         */
        private final Map<File, Long> lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File cacheDir;

        private DiskStorage(File cacheDir, long max_size, int max_count) {
            this.cacheDir = cacheDir;
            sizeLimit = max_size;
            countLimit = max_count;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan runs asynchronously, so the counters can be low until it finishes.
            scanExistingFiles();
        }

        private boolean deleteEntry(String key) {
            File e = touchFile(key);
            long size = fileSize(e);
            // The counters change only when the delete succeeds.
            if (e.delete()) {
                lastModifiedTimes.remove(e);
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
                return true;
            }
            return false;
        }

        private void scanExistingFiles() {
            new Thread(new Runnable() {
                public void run() {
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        int fc = 0;
                        // This local shadows the field, hence the DiskStorage.this qualifier
                        // below.
                        int totalSize = 0;
                        for (File file : files) {
                            totalSize += fileSize(file);
                            fc++;
                            lastModifiedTimes.put(file, file.lastModified());
                        }
                        // The scan adds to the counters rather than setting them, so puts made
                        // during the scan keep their share.
                        DiskStorage.this.totalSize.addAndGet(totalSize);
                        DiskStorage.this.fileCount.addAndGet(fc);
                    }
                }
            }).start();
        }

        /**
         * 记录缓存文件，并在必要的时候做缓存清理
         *
         * @param newFile
         */
        private void recordFile(File newFile) {

            int fileCount = this.fileCount.get();
            // Each pass evicts one file and lowers the count by one, until there is room for one
            // more file.
            while (fileCount + 1 > countLimit) {
                long freedSize = evictOldest();
                totalSize.addAndGet(-freedSize);
                fileCount = this.fileCount.addAndGet(-1);
            }
            // Reserves the slot for the new file before the size check.
            this.fileCount.addAndGet(1);
            long newSize = fileSize(newFile);
            long totalSize = this.totalSize.get();
            // Stops once nothing is left to evict, so a single file larger than the limit cannot
            // loop forever. Example: limit 50,000,000, total 49,990,000, new file 20,000; the
            // oldest files are removed until total plus 20,000 is at most the limit.
            while (totalSize + newSize > sizeLimit && !lastModifiedTimes.isEmpty()) {
                long freedSize = evictOldest();
                totalSize = this.totalSize.addAndGet(-freedSize);
            }
            this.totalSize.addAndGet(newSize);
            Long now = System.currentTimeMillis();
            // Stamping the new file with the current time makes it the last to be evicted.
            newFile.setLastModified(now);
            lastModifiedTimes.put(newFile, now);

        }

        /**
         * Marks the key's file as just used, in both the file system and the map, and creates the
         * map entry if it is missing.
         */
        private File touchFile(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastModifiedTimes.put(file, now);
            return file;
        }

        private long fileSize(File file) {
            return file.length();
        }

        /**
         * 根据Key生成文件
         *
         * @param key
         * @return
         */
        private File fileFor(String key) {
            // The file name is the key's hashCode in decimal, possibly negative, so two keys with
            // the same hash share one file.
            return new File(cacheDir, "" + key.hashCode());
        }

        /**
         * 删除最老的缓存
         *
         * @return
         */
        private long evictOldest() {
            // An empty map frees nothing, which ends the size loop in recordFile.
            if (lastModifiedTimes.isEmpty()) {
                return 0;
            }

            Set<Map.Entry<File, Long>> entries = lastModifiedTimes.entrySet();
            File leastRecent = null;
            Long oldestFileTime = null;
            // Synchronized iteration is required for a synchronizedMap; a linear scan keeps the
            // first entry among equal oldest times.
            synchronized (lastModifiedTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastRecent == null) {
                        leastRecent = entry.getKey();
                        oldestFileTime = entry.getValue();
                    } else {
                        Long lastValueOfTime = entry.getValue();
                        if (lastValueOfTime < oldestFileTime) {
                            oldestFileTime = lastValueOfTime;
                            leastRecent = entry.getKey();
                        }
                    }
                }
            }

            // The size is read before deleting, since the length cannot be read afterwards.
            // A file that cannot be deleted frees nothing and is no longer picked.
            long fileSize = fileSize(leastRecent);
            if (!leastRecent.delete()) {
                fileSize = 0;
            }
            lastModifiedTimes.remove(leastRecent);
            return fileSize;
        }
    }
}
