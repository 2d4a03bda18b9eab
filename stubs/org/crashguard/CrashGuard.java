// Stand-in for the in-house crash SDK (org.crashguard): records each uncaught exception as a crash log and offers its upload.
package org.crashguard;

import android.app.Application;
import android.content.Context;

import com.lanvavik.launcher.crashcollector.UploadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * install sets the default uncaught-exception handler (once; a later install only replaces the
 * config). On a crash it writes the log (header lines and the stack trace) to getLogDir, starts
 * the upload prompt and then hands the exception on to the handler it replaced.
 */
public class CrashGuard {
    /** Where the crash logs go (host: the crash server, host[:port]) and what they are tagged with. */
    public static class Config {
        public String appName;
        public String host;
        public String product;
        public String versionName;
        public String buildNumber;
    }

    /** Asked for its value when a crash is recorded. */
    public interface Provider {
        String get();
    }

    private static Application application;
    private static Config config;
    private static Provider clientIdProvider;
    private static Provider channelProvider;

    public static synchronized void install(Application app, Config cfg, Provider clientId, Provider channel) {
        application = app;
        config = cfg;
        clientIdProvider = clientId;
        channelProvider = channel;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof Handler)) {
            Thread.setDefaultUncaughtExceptionHandler(new Handler(previous));
        }
    }

    public static synchronized Config getConfig() {
        return config;
    }

    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), "crashguard");
    }

    /** Writes the crash log and returns its file. */
    static synchronized File record(Thread thread, Throwable e) throws Exception {
        File dir = getLogDir(application);
        dir.mkdirs();
        long time = System.currentTimeMillis();
        File log;
        while ((log = new File(dir, "crash-" + time + ".log")).exists()) {
            time++;
        }
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("app: " + config.appName);
        out.println("product: " + config.product);
        out.println("version: " + config.versionName);
        out.println("build: " + config.buildNumber);
        out.println("client id: " + (clientIdProvider != null ? clientIdProvider.get() : null));
        out.println("channel: " + (channelProvider != null ? channelProvider.get() : null));
        out.println("time: " + time);
        out.println("thread: " + thread.getName());
        out.println();
        e.printStackTrace(out);
        out.flush();
        try (FileOutputStream file = new FileOutputStream(log)) {
            file.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        return log;
    }

    private static class Handler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        Handler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            try {
                record(thread, e);
                UploadActivity.launch(application);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            } else {
                e.printStackTrace();
            }
        }
    }
}
