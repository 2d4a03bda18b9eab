package org.welberia.appexit.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.fantasy.core.CoreUtils;
import com.lib.appsmanager.R;

import org.welberia.appexit.utils.AppPrefs;
import org.welberia.appexit.utils.ExitUtils;
import org.welberia.appexit.monitor.AppLoggingService;
import org.welberia.appexit.monitor.MonitorConfig;
import org.welberia.security.SecurityTask;
import org.welberia.security.service.SecurityService;
import org.homeplanet.prefs.PrefUtils;

public final class AppExitController {

    private static AppExitHandler exitManager;

    public static String title = "";
    public static String summary = "";
    public static int iconRes;
    private static ExitCallback callback;

    public static void setExitManager(AppExitHandler exitManager) {
        AppExitController.exitManager = exitManager;
    }

    public static boolean isExitEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Seeds the stored flag from the config default on first read, so every later read finds a
        // stored value.
        if (!PrefUtils.hasKey(context, "app_exit_shared_prefs", "SP_appexit_enable")) {
            AppPrefs.putBoolean(context, "SP_appexit_enable", MonitorConfig.getInstance(context).isEnabledByDefault());
        }
        return AppPrefs.getBoolean(context, "SP_appexit_enable");
    }

    public static void setEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        // Stored through the application context, then applied at once by the refresh below.
        AppPrefs.putBoolean(context.getApplicationContext(), "SP_appexit_enable", enabled);
        refreshService(context);
    }

    public static void setAppInfo(String title, String summary) {
        // The icon is always the launcher icon, whatever the arguments.
        iconRes = R.drawable.ic_launcher;
        AppExitController.title = title;
        AppExitController.summary = summary;
    }

    /**
     * Each failed check stops monitoring rather than only returning, so a monitor that was already
     * running is torn down.
     */
    public static void refreshService(Context context) {
        if (context == null) {
            return;
        }
        if (CoreUtils.isRestricted(context)) {
            stopMonitoring(context);
            return;
        }

        if (!isExitEnabled(context)) {
            stopMonitoring(context);
            return;
        }

        MonitorConfig monitorConfig = MonitorConfig.getInstance(context);
        int limitType = monitorConfig.getInt("limit.type", 4);
        // The local "limit.type" value, default 4, is used only as the fallback for the remote
        // value.
        int dynamicLimitType = monitorConfig.remoteConfig.getRemoteInt(monitorConfig.context, "zHbcAIV", limitType);
        boolean valid = false;
        // 1: quiet period passed, 2: app installed, 3: both, 4: either
        switch (dynamicLimitType) {
            case 1:
                valid = hasExceededQuietPeriod(context);
                break;
            case 2:
                valid = AppPrefs.getBoolean(context, "installed_app");
                break;
            case 3:
                valid = hasExceededQuietPeriod(context) && AppPrefs.getBoolean(context, "installed_app");
                break;
            case 4:
                valid = hasExceededQuietPeriod(context) || AppPrefs.getBoolean(context, "installed_app");
                break;
            // Any other value, such as 0 or 5, applies no gate.
            default:
                valid = true;
        }
        if (!valid) {
            stopMonitoring(context);
            return;
        }

        int sdk = context.getApplicationInfo().targetSdkVersion;

        // Both the device API and the app's target must be 26 or higher to use SecurityService.
        // stopMonitoring tests the same condition, so start and stop always pick the same
        // mechanism.
        if (Build.VERSION.SDK_INT >= 26 && sdk >= 26) {
            if (ExitUtils.isUsageAccessGranted(context)) {
                SecurityService securityService = SecurityService.getInstance(context);
                // The enabled state is checked again and the started flag is tested and set under
                // the class lock, so the task starts at most once.
                synchronized (SecurityService.class) {
                    if (!isExitEnabled(SecurityService.appContext)) {
                        securityService.stop();
                    } else if (!SecurityService.started) {
                        SecurityService.started = true;
                        securityService.task = new SecurityTask(SecurityService.appContext);
                        securityService.task.start();
                    }
                }
            }
            // Returns even without usage access, so nothing runs on this path until access is
            // granted.
            return;
        }

        // A non-null package name counts as the service already running somewhere.
        boolean serviceRunning = ExitUtils.findServicePackage(context, AppLoggingService.class.getName()) != null;

        if (!serviceRunning) {
            // Below API 21 the service starts without any usage access check.
            if (Build.VERSION.SDK_INT < 21) {
                startService(context);
            } else if (ExitUtils.isUsageAccessGranted(context)) {
                startService(context);
            }
        } else {
            String packageName = ExitUtils.findServicePackage(context, AppLoggingService.class.getName());
            // When another package hosts the service, this binds to that instance instead of
            // starting a second one. If this package hosts it, nothing is done.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.equals(packageName, context.getPackageName())) {
                LoggingServiceConnection m = new LoggingServiceConnection(context);
                try {
                    Intent intent = new Intent();
                    intent.setClassName(packageName, "org.welberia.appexit.monitor.AppLoggingService");
                    context.bindService(intent, m, Context.BIND_AUTO_CREATE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Exceptions are discarded, so the caller gets no signal that the start failed.
     */
    private static void startService(Context context) {
        try {
            context.startService(new Intent(context, AppLoggingService.class));
        } catch (Exception ex) {
        }
    }

    public static void restoreState(Context context) {
        // setEnabled already refreshes, so the checks run a second time.
        setEnabled(context, MonitorConfig.getInstance(context).isEnabledByDefault());
        refreshService(context);
    }

    public static void disableExit(Context context) {
        setEnabled(context, false);
        stopMonitoring(context);
    }

    public static void stopMonitoring(Context context) {
        if (context == null) {
            return;
        }
        int sdk = context.getApplicationInfo().targetSdkVersion;

        if (Build.VERSION.SDK_INT >= 26 && sdk >= 26) {
            SecurityService.getInstance(context).stop();
            return;
        }
        Intent intent = new Intent(context, AppLoggingService.class);
        context.stopService(intent);
    }

    /**
     * The quiet period counts from the first check, not from install. The first call only records
     * the time and returns false.
     */
    private static boolean hasExceededQuietPeriod(Context context) {
        // 首次检查时记录当前时间作为起点
        long installTime = AppPrefs.getLong(context, "first_active_time");

        if (installTime == 0) {
            AppPrefs.putLong(context, "first_active_time", System.currentTimeMillis());
            return false;
        }

        long currentTime = System.currentTimeMillis();
        MonitorConfig monitorConfig = MonitorConfig.getInstance(context);
        long quietHours = monitorConfig.getLong("limit.no.disturb.h", 120L);
        long hours = monitorConfig.remoteConfig.getRemoteLong(monitorConfig.context, "BaeBTkm", quietHours);
        // Strictly greater than. With the default of 120 hours the threshold is 120 * 3,600,000 =
        // 432,000,000 ms, which is five days.
        return (currentTime - installTime) > hours * 60 * 60 * 1000;
    }

    public static ExitCallback getCallback() {
        return callback;
    }

    public interface ExitCallback {
        boolean isNotificationEnabled();
        boolean isUsageGranted();
    }
}
