/*
 * Supplies crash-report configuration: app identity, a lazily computed version code, report id and
 * strategy, and the collectors that gather report data. The constructor builds a base list of
 * three collectors and a default list of enabled types; createCollectors copies that base list and
 * appends fresh collectors for each enabled type on every call. Subclasses provide the strategy
 * and report id through createStrategy and createReportId, whose results the getters cache once
 * they succeed.
 */
package org.zalronor.crash;

import android.app.Application;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import crashcore.config.ReportConfig;
import crashcore.utils.AppUtils;
import org.zalronor.crash.collector.AnrInfo;
import org.zalronor.crash.collector.BaseInfo;
import org.zalronor.crash.collector.BuildPropInfo;
import org.zalronor.crash.collector.ConfigInfo;
import org.zalronor.crash.collector.ConfigurationInfo;
import org.zalronor.crash.collector.DiskInfo;
import org.zalronor.crash.collector.DisplayInfo;
import org.zalronor.crash.collector.LogcatInfo;
import org.zalronor.crash.collector.MemoryInfo;
import org.zalronor.crash.collector.ProcessInfo;
import org.zalronor.crash.collector.WindowTokenCollector;

@Deprecated
public abstract class CrashConfig implements ReportConfig {

    public enum CollectorType {
        LOGCAT,
        BUILD_PROP,
        CONFIGURATION,
        DISPLAY,
        MEMORY,
        SCREENSHOT,
        DISK,
        ANR,
    }

    public final boolean enabled;
    public final String appId;
    public final String appKey;
    public final String packageName;
    public boolean forceUpload = false;

    private int cachedVersion;
    private Application application;
    private BaseInfo headerInfo;
    /**
     * Types turned into collectors by createCollectors; MEMORY and SCREENSHOT are left out by
     * default.
     */
    private List<CollectorType> enabledTypes;
    private volatile CrashStrategy strategy;
    /**
     * Base collectors shared by every createCollectors result; the same WindowTokenCollector
     * instance, registered for activity callbacks at construction, is reused each time.
     */
    public List<Collector> collectors;


    protected CrashConfig(Application application, String appId, String appKey) {
        String packageName = application.getPackageName();
        this.appId = appId;
        this.appKey = appKey;
        this.packageName = packageName;
        this.enabled = true;
        this.cachedVersion = -1;
        this.application = application;
        this.headerInfo = new BaseInfo();
        this.collectors = new ArrayList<>();
        this.collectors.add(this.headerInfo);
        this.collectors.add(new ProcessInfo(this.application));
        this.collectors.add(new WindowTokenCollector(this.application));
        // Arrays.asList gives a fixed-size list, so adding or removing types here would throw; it
        // can only be replaced or have elements set.
        this.enabledTypes = Arrays.asList(
                CollectorType.LOGCAT,
                CollectorType.BUILD_PROP,
                CollectorType.CONFIGURATION,
                CollectorType.DISPLAY,
                CollectorType.DISK,
                CollectorType.ANR
        );
    }


    @Override
    public final int getVersionCode() {
        // -1 means the version code has not been read yet or could not be read
        if (this.cachedVersion == -1) {
            this.cachedVersion = AppUtils.getVersionCode(this.application);
        }
        // A failed read stays -1 and is retried on the next call; callers get 0 meanwhile.
        if (this.cachedVersion == -1) {
            return 0;
        } else {
            return this.cachedVersion;
        }
    }

    @Override
    public final String getAppKey() {
        return this.appKey;
    }

    public final List<Collector> createCollectors() {
        // Copied so the appended collectors never land in the shared base list; each call creates
        // a new ConfigInfo and new per-type instances.
        List<Collector> cl = new ArrayList<>(this.collectors);
        cl.add(new ConfigInfo(this.application, this));
        for (CollectorType type : this.enabledTypes) {
            Collector collector = null;
            // Each type is built inside its own try, so a constructor that throws, or SCREENSHOT,
            // which always throws, skips only that type and the rest are still added.
            try {
                switch (type) {
                    case LOGCAT:
                        collector = new LogcatInfo();
                        break;
                    case BUILD_PROP:
                        collector = new BuildPropInfo();
                        break;
                    case CONFIGURATION:
                        collector = new ConfigurationInfo(this.application);
                        break;
                    case DISPLAY:
                        collector = new DisplayInfo(this.application);
                        break;
                    case MEMORY:
                        collector = new MemoryInfo();
                        break;
                    case SCREENSHOT:
                        throw new IllegalArgumentException("Not Implement");
                    case DISK:
                        collector = new DiskInfo();
                        break;
                    case ANR:
                        collector = new AnrInfo(application);
                        break;
                    default:
                        break;
                }
                cl.add(collector);
            } catch (Throwable ignore) {
                // doing nothing
            }
        }
        // Callers get a read-only view; with the defaults this holds 3 base collectors, ConfigInfo
        // and 6 typed ones, 10 in all, fewer if any constructor fails.
        return Collections.unmodifiableList(cl);
    }


    @Nullable
    public static String readFirstValue(ConfigInfo.ItemType type) {
        try {
            return type.getFirstValue();
        } catch (Throwable t) {
            // ignore
            t.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static String readSecondValue(ConfigInfo.ItemType type) {
        try {
            return type.getSecondValue();
        } catch (Throwable t) {
            t.printStackTrace();
            // ignore
        }
        return null;
    }


    public abstract CrashStrategy createStrategy();

    public abstract String createReportId();

    @Override
    public String toString() {
        return "";
    }


    @Override
    public final String getTimestamp() {
        // Seconds, not milliseconds: 12,345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private String cachedReportId;

    @Override
    public final String getReportId() {
        // get report id once and cache it
        if (!TextUtils.isEmpty(cachedReportId)) {
            return cachedReportId;
        } else {
            cachedReportId = this.createReportId();
            return cachedReportId;
        }
    }


    @Override
    public final CrashStrategy getStrategy() {
        // Double-checked locking: volatile lets the first, unlocked check see a fully built
        // strategy, and the lock makes concurrent first callers share one createStrategy result; a
        // null result is retried on the next call.
        if (strategy == null) {
            synchronized (this) {
                if (strategy == null) {
                    strategy = this.createStrategy();
                }
            }
        }
        return strategy;
    }

    @Override
    public final String getAppId() {
        return appId;
    }

    @Override
    public final String getPackageName() {
        return application.getPackageName();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final boolean isForceUpload() {
        return forceUpload;
    }
}
