/*
 * Keeps a directory of cached files under a total size limit by deleting the files with the oldest
 * use time first. The constructor starts a background scan that records each existing file's size
 * and modification time. getFile and putFile stamp a file with the current time. putFile then
 * evicts oldest-stamped entries until the new file fits. Sizes come from the subclass's sizeOf, in
 * whatever unit it uses, and the running total is an atomic counter shared with the scan thread.
 */
package app.cache.file;

import app.cache.file.naming.FileNamer;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SizeLimitedFileCache extends BaseFileCache {

    /**
     * Upper bound for the running total plus an incoming file's size, in the same unit as sizeOf.
     */
    private final int maxSize;
    private final AtomicInteger currentSize;
    /**
     * Last-use time per file; this map is the set of eviction candidates.
     */
    private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
    /**
     * Size last recorded per file, so putting the same file again first subtracts its old size
     * instead of counting it twice.
     */
    private final Map<File, Integer> fileSizes = Collections.synchronizedMap(new HashMap<File, Integer>());

    public SizeLimitedFileCache(File cacheFile, FileNamer fileNamer, int maxSize) {
        super(cacheFile, fileNamer);
        this.maxSize = maxSize;
        this.currentSize = new AtomicInteger();
        // The scan runs on its own thread, so calls made right after construction can see a total
        // that does not yet include files already in the directory.
        scanExistingFiles();
    }

    private void scanExistingFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //计算 已存在的文件总和 和 最终修改时间属性
                File[] dirFiles = cacheDir.listFiles();
                if (dirFiles != null) {
                    int size = 0;
                    for (File file : dirFiles) {
                        int fileSize = sizeOf(file);
                        size += fileSize;
                        fileSizes.put(file, fileSize);
                        fileTimes.put(file, file.lastModified());
                    }

                    // The sum is added in one step after the loop, so sizes that putFile adds
                    // meanwhile are kept rather than overwritten.
                    currentSize.addAndGet(size);
                }
            }
        }).start();
    }

    protected abstract int sizeOf(File file);

    /**
     * Returns -1 when no file is tracked, otherwise the size freed, which is 0 if the chosen file
     * was already gone or could not be deleted; for times {a:100, b:50}, b is chosen.
     */
    private int evictOldest() {
        if (fileTimes.isEmpty()) {
            return -1;
        }

        File oldest = null;
        Long oldestValue = null;
        Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
        // Iterating the entry set of a Collections.synchronizedMap requires holding the map's own
        // lock.
        synchronized (fileTimes) { //需要同步，防止两个线程同时更新这个缓存
            for (Map.Entry<File, Long> entry : entries) {
                if (oldest == null) {
                    oldest = entry.getKey();
                    oldestValue = entry.getValue();
                } else {
                    Long entryValue = entry.getValue();
                    if (entryValue < oldestValue) {
                        oldest = entry.getKey();
                        oldestValue = entryValue;
                    }
                }
            }
        }

        int freedSize = 0;
        if (oldest != null) {
            if (oldest.exists()) {
                int size = sizeOf(oldest);
                // If delete fails, the entry is dropped without freeing any size, so the next
                // eviction moves on to another file.
                if (oldest.delete()) {
                    freedSize = size;
                    fileSizes.remove(oldest);
                }
                fileTimes.remove(oldest);
            } else {
                // The file is already gone, so only its time entry is dropped and nothing is
                // counted as freed.
                fileTimes.remove(oldest);
            }
        }

        return freedSize;
    }

    @Override
    public File getFile(String key) {
        // Both the on-disk time and the tracked time are refreshed, making this file the last
        // candidate for eviction.
        File file = super.getFile(key);
        Long value = System.currentTimeMillis();
        file.setLastModified(value); fileTimes.put(file, value);
        return file;
    }

    @Override
    public void putFile(String key, File file) {
        int freedSize;
        int fileSize = sizeOf(file);
        Integer oldSize = fileSizes.get(file);
        // Example with maxSize 100 and total 80: if the file was recorded at 30 and now measures
        // 40, the total drops to 50, and 50+40 fits, so nothing is evicted and the total ends at
        // 90.
        int curCacheSize = oldSize != null ? currentSize.addAndGet(-oldSize) : currentSize.get();
        // The loop stops once the file fits or nothing is left to evict; in the second case the
        // file is still added, even if that goes over the limit.
        while (curCacheSize + fileSize > maxSize) {
            freedSize = evictOldest();
            if (freedSize == -1) {
                break;
            }

            curCacheSize = currentSize.addAndGet(-freedSize);
        }

        currentSize.addAndGet(fileSize);
        fileSizes.put(file, fileSize);
        Long value = System.currentTimeMillis();
        file.setLastModified(value);
        fileTimes.put(file, value);
    }
}
