package com.lanvavik.tools.booster.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.rubbish.cache.scanner.RubbishScanner;

import org.obvabex.common.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Starts the junk scan over the apps' cache folders and the common junk folders of the storage. */
public class ScanLauncher {

    private static final String[] JUNK_FOLDERS = {"DCIM/.thumbnails", "LOST.DIR"};

    /**
     * Scans the cache folders of the given packages (all installed ones when null), then the junk
     * folders; in the background when asked, else on the calling thread.
     */
    public static void startScan(Context context, List<String> packageNames, boolean background,
                                 final RubbishScanner.ScanCallback callback) {
        final File root = Environment.getExternalStorageDirectory();
        if (packageNames == null) {
            packageNames = new ArrayList<String>();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                packageNames.add(info.packageName);
            }
        }
        final List<File> folders = new ArrayList<File>();
        for (String packageName : packageNames) {
            folders.add(new File(root, "Android/data/" + packageName + "/cache"));
        }
        for (String junk : JUNK_FOLDERS) {
            folders.add(new File(root, junk));
        }
        Runnable scan = new Runnable() {
            @Override
            public void run() {
                new RubbishScanner(callback).scan(root, folders);
            }
        };
        if (background) {
            ThreadPool.getInstance().execute(scan);
        } else {
            scan.run();
        }
    }
}
