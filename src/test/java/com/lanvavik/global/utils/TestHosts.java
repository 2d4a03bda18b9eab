package com.lanvavik.global.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import server.LocalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** For tests and the start runner: points host settings at stand-in servers and waits for their answers. */
public final class TestHosts {

    /**
     * Writes the files-dir copy of the hosts asset with the given key, value pairs changed, as a
     * pushed update would, and reloads HostManager. HTTPS clients then trust the stand-ins' key.
     */
    public static void point(Context app, String... keysAndValues) throws Exception {
        LocalServer.trustStandIns();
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

    /** Runs the main looper until the condition holds, as a stand-in server's answer comes in; false after 8 s. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
