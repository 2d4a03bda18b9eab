// Stand-in for the junk SDK's per-app scan results (com.rubbish.cache.scanner): measures an app's
// cleanable cache and its files on shared storage each time it is asked.
package com.rubbish.cache.scanner;

import android.os.Environment;

import java.io.File;

public class ScanResultCache {

    /** One app's junk: its cache in bytes, and how many files it keeps beside it. */
    public static class AppCacheInfo {
        public long cacheSize;
        public int fileCount;
    }

    public static AppCacheInfo get(String packageName) {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
        AppCacheInfo info = new AppCacheInfo();
        info.cacheSize = sizeOf(new File(data, "cache"));
        info.fileCount = countFiles(new File(data, "files"));
        return info;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static int countFiles(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? 1 : 0;
        }
        int count = 0;
        for (File child : children) {
            count += countFiles(child);
        }
        return count;
    }
}
