// Stand-in for the in-house junk-scan SDK (com.rubbish): walks the folders it is given and reports their sizes.
package com.rubbish.cache.scanner;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.List;

public class RubbishScanner {

    /** One scanned folder: its size and the number of files under it. */
    public static class ScanResult {
        public final String path;
        public final long size;
        public final int fileCount;

        ScanResult(String path, long size, int fileCount) {
            this.path = path;
            this.size = size;
            this.fileCount = fileCount;
        }
    }

    /** Receives the scan's reports on the main thread of the given context. */
    public abstract static class ScanCallback {
        final Handler handler;

        public ScanCallback(Context context) {
            handler = new Handler(context.getMainLooper());
        }

        public abstract void onResult(String path, ScanResult result);

        public abstract void onFinish(String path);

        /** Called after each folder: the share of folders done (percent) and the size found so far. */
        public abstract void onProgress(String path, int percent, long size);
    }

    private final ScanCallback callback;
    private long total;
    private int fileCount;

    public RubbishScanner(ScanCallback callback) {
        this.callback = callback;
    }

    /** Walks each folder on the calling thread; missing folders count as empty. */
    public void scan(final File root, List<File> folders) {
        for (int i = 0; i < folders.size(); i++) {
            final File folder = folders.get(i);
            fileCount = 0;
            long before = total;
            walk(folder);
            if (total > before) {
                final ScanResult result = new ScanResult(folder.getPath(), total - before, fileCount);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(folder.getPath(), result);
                    }
                });
            }
            final int percent = (i + 1) * 100 / folders.size();
            final long size = total;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(folder.getPath(), percent, size);
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(root.getPath());
            }
        });
    }

    private void walk(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                total += file.length();
                fileCount++;
            }
            return;
        }
        for (File child : children) {
            walk(child);
        }
    }

    private void post(Runnable report) {
        callback.handler.post(report);
    }
}
