package org.obvabex.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The name of the process this code runs in (the package name, or it and ":name" for a named process), and
 * the packages a boost leaves alone for the app that asked for it.
 */
public class ProcessUtils {

    /** The packages of the calling app, given by its uid: a boost it starts does not stop the caller itself. */
    public static Set<String> getExcludedPackages(Context context, int callerUid) {
        String[] packages = context.getPackageManager().getPackagesForUid(callerUid);
        return new HashSet<String>(packages == null ? Arrays.<String>asList() : Arrays.asList(packages));
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Before Android 9: the process's command line, which ends at the first NUL.
        try (InputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = Math.max(in.read(buffer), 0);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
