/*
 * Decides whether the uninstall-cleaning feature may start and starts it. checkAndStart checks the
 * restriction state, whether a cleaner's receiver is already active, and the enabled flag, then
 * stores the caller's AdConfig and launches a ServiceChecker thread. Unless AdService is already
 * running, that thread creates the UninstallCleaner singleton, which registers the package
 * receiver. The static threadRunning flag keeps a second checker from starting while one runs.
 * setEnabled(false) reverses the start by unregistering the receiver and dropping pending handler
 * messages.
 */
package com.lormetor.uninstall;

import android.app.ActivityManager;
import android.content.Context;

import com.fantasy.core.CoreUtils;
import com.lormetor.uninstall.config.AdConfig;
import com.lormetor.uninstall.config.ConfigPrefs;
import com.lormetor.uninstall.data.CleanAdInfo;
import com.lormetor.uninstall.helper.SettingsPrefs;

import java.lang.ref.WeakReference;
import java.util.List;

import org.homeplanet.prefs.PrefUtils;

public final class AdGate {
    /**
     * In isEnabled the decimal string of enableKey's hashCode, not the key itself, is the
     * preference name read.
     */
    private static String enableKey = "enable";
    private static String settingUiEnableKey = "setting_ui_enable";
    private static String settingUiEnableFirstKey = "setting_ui_enable_first";

    /**
     * Set before a checker thread starts and cleared on every return path of ServiceChecker.run,
     * including after a caught exception.
     */
    private static boolean threadRunning;

    /**
     * The callback from the latest checkAndStart call that passed its checks; getCleanConfig reads
     * its ad info.
     */
    private static AdConfig pendingCallback;

    public static void checkAndStart(Context context, AdConfig callback) {
        if (CoreUtils.isRestricted(context)) {
            return;
        }
        // The UninstallCleaner constructor sets this flag, so a cleaner that is already listening
        // blocks a second start.
        if (UninstallCleaner.receiverActive) {
            return;
        }
        if (!isEnabled(context)) {
            return;
        }

        // Stored before the thread starts, so getCleanConfig returns this config even if the
        // checker ends early.
        pendingCallback = callback;
        startCheckService(context);
    }

    public static boolean isEnabled(Context context) {
        if (CoreUtils.isRestricted(context)) {
            return false;
        }

        ConfigPrefs prefs = ConfigPrefs.getInstance(context);
        boolean enabled = false;
        // A remote value above zero turns the feature on, and the local "switch" value is its
        // default; with switch 0 and no remote value, enabled stays false.
        int defaultSwitch = prefs.getInt("switch", 0);
        if (prefs.remoteConfig.getInt(prefs.context, "Hayyake", defaultSwitch) > 0) {
            enabled = true;
        }

        // The computed value is only the fallback; a boolean already stored under the hashed key
        // decides the result.
        return PrefUtils.getBoolean(context, "uninstall_clean_prefs", String.valueOf(enableKey.hashCode()), enabled);
    }

    public static void setSettingUiEnable(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        if (CoreUtils.isRestricted(context)) {
            return;
        }
        // Calls with a null context or a restricted context are ignored without writing anything.
        SettingsPrefs.setBoolean(context, settingUiEnableKey, enable);
    }

    public static void setEnabled(Context context, boolean enable) {
        if (CoreUtils.isRestricted(context)) {
            return;
        }

        SettingsPrefs.setBoolean(context, enableKey, enable);

        // Enabling only launches a checker thread; disabling tears down the existing cleaner's
        // receiver and queued work.
        if (enable) {
            startCheckService(context);
            return;
        }

        UninstallCleaner uninstallCleaner = UninstallCleaner.getInstance(context);
        // Clearing the flag lets a later checkAndStart pass the receiverActive check.
        UninstallCleaner.receiverActive = false;
        if (uninstallCleaner.receiver != null) {
            try {
                // unregisterReceiver throws if the receiver is no longer registered; the exception
                // is swallowed so disabling still reaches the handler cleanup.
                uninstallCleaner.context.unregisterReceiver(uninstallCleaner.receiver);
            } catch (Exception ignored) {
            }
        }
        if (uninstallCleaner.handler != null) {
            // A null token removes every pending message, so a queued delayed show of
            // CleanActivity is dropped.
            uninstallCleaner.handler.removeCallbacksAndMessages(null);
        }
    }

    public static CleanAdInfo getCleanConfig() {
        // Returns null when no callback has been stored or the stored callback has no ad data.
        if (pendingCallback == null) {
            return null;
        }

        AdConfig config = pendingCallback;
        if (config.adData == null) {
            return null;
        }

        return config.adData.adInfo;
    }

    private static void startCheckService(Context context) {
        if (threadRunning) {
            return;
        }

        // The flag is set on the caller's thread before start(), so a second call made right after
        // this one returns early.
        threadRunning = true;
        new ServiceChecker(context).start();
    }

    private static final class ServiceChecker extends Thread {
        /**
         * A weak reference keeps the thread from holding the context alive while it runs.
         */
        private WeakReference<Context> contextRef;
        private Context context;

        ServiceChecker(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public final void run() {
            super.run();
            if (contextRef == null) {
                threadRunning = false;
                return;
            }

            context = contextRef.get();
            if (context == null) {
                threadRunning = false;
                return;
            }

            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager
                            .getRunningServices(Integer.MAX_VALUE);
                    String name = AdService.class.getName();
                    // Nothing to start while AdService is already running
                    if (runningServiceInfos != null && runningServiceInfos.size() > 0) {
                        for (ActivityManager.RunningServiceInfo running : runningServiceInfos) {
                            if (name.equals(running.service.getClassName())) {
                                threadRunning = false;
                                return;
                            }
                        }
                    }
                }

                // Called only for its side effect: the first call builds the singleton, which
                // registers the package receiver.
                UninstallCleaner.getInstance(context);
            } catch (Exception ignore) {
            }

            threadRunning = false;
        }
    }
}
