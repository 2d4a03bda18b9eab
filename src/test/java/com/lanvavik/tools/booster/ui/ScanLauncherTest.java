/*
 * Writes files under Robolectric's external storage and runs ScanLauncher.startScan with a
 * callback that turns each result, finish and 100 percent progress call into a string. It then
 * compares that list, in order, against the expected reports. It checks that the app's cache
 * folder and a hidden thumbnails folder are reported with their sizes and file counts, and that
 * other files count toward nothing.
 */
package com.lanvavik.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.rubbish.cache.scanner.RubbishScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanLauncherTest {

    /**
     * Creates any missing parent folders, then writes size zero bytes so that each file's length
     * equals size.
     */
    private static void fill(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    @Test
    public void reportsEachInstalledAppsCacheAndTheJunkFoldersWithTheirTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        // This is the app's own cache folder under Android/data, using its package name.
        File cache = new File(root, "Android/data/" + app.getPackageName() + "/cache");
        fill(new File(cache, "a.bin"), 300);
        fill(new File(cache, "img/b.bin"), 200);
        fill(new File(root, "DCIM/.thumbnails/t.jpg"), 100);
        // 999 bytes in Download must not appear in any report; the expected total is 500 + 100 =
        // 600, not 1599.
        fill(new File(root, "Download/keep.pdf"), 999);

        final List<String> reports = new ArrayList<String>();
        ScanLauncher.startScan(app, null, false, new RubbishScanner.ScanCallback(app) {
            @Override
            public void onResult(String path, RubbishScanner.ScanResult result) {
                reports.add(path + "=" + result.size + "/" + result.fileCount);
            }

            @Override
            public void onFinish(String path) {
                reports.add("finish " + path);
            }

            // Only the final progress call is recorded, so intermediate percentages do not affect
            // the comparison.
            @Override
            public void onProgress(String path, int percent, long size) {
                if (percent == 100) {
                    reports.add("total " + size);
                }
            }
        });
        // Runs whatever the scan posted to the main looper before the reports are checked.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<String>();
        // a.bin (300) plus img/b.bin (200) gives 500 across 2 files, so nested folders are
        // included.
        expected.add(cache.getPath() + "=500/2");
        expected.add(new File(root, "DCIM/.thumbnails").getPath() + "=100/1");
        expected.add("total 600");
        // The finish is reported once, with the storage root's path, after the total.
        expected.add("finish " + root.getPath());
        assertEquals(expected, reports);
    }
}
