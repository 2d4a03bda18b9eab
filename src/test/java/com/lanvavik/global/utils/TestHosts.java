package com.lanvavik.global.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** For tests and the start runner: points host settings at stand-in servers. */
public final class TestHosts {

    /**
     * Writes the files-dir copy of the hosts asset with the given key, value pairs changed, as a
     * pushed update would, and reloads HostManager.
     */
    public static void point(Context app, String... keysAndValues) throws Exception {
        Properties hosts = new Properties();
        try (InputStream in = app.getAssets().open(HostManager.FILE)) {
            hosts.load(in);
        }
        for (int i = 0; i < keysAndValues.length; i += 2) {
            hosts.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), HostManager.FILE))) {
            hosts.store(out, null);
        }
        HostManager.getInstance(app).reload();
    }
}
