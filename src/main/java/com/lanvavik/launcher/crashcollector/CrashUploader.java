package com.lanvavik.launcher.crashcollector;

import android.content.Context;
import android.text.TextUtils;

import org.apache.commons.io.FileUtils;
import org.crashguard.CrashGuard;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * The crash logs that the crash guard recorded, and their upload to its host (the Application
 * picks crash.host1 or crash.host2 of the host settings): one POST of each log to /crash.
 */
public class CrashUploader {
    private static final String PATH = "/crash";
    private static CrashUploader instance;
    private final Context context;

    private CrashUploader(Context context) {
        this.context = context;
    }

    public static synchronized CrashUploader getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new CrashUploader(app);
        }
        return instance;
    }

    /** The logs, oldest first. */
    private File[] logs() {
        File[] files = CrashGuard.getLogDir(context).listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public boolean hasCrashLogs() {
        return logs().length > 0;
    }

    /** The user declined the upload: the logs are dropped. */
    public void cancel() {
        for (File log : logs()) {
            log.delete();
        }
    }

    /**
     * Posts each log and deletes it once the server took it. Returns how many were sent, or -1
     * when there is no host or a post failed (that log and the later ones stay).
     */
    public int upload() {
        CrashGuard.Config config = CrashGuard.getConfig();
        if (config == null || TextUtils.isEmpty(config.host)) {
            return -1;
        }
        int sent = 0;
        for (File log : logs()) {
            try {
                post("http://" + config.host + PATH, FileUtils.readFileToByteArray(log));
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            log.delete();
            sent++;
        }
        return sent;
    }

    private static void post(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("crash server answered " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
