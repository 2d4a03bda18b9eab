/*
 * Sets up the app at process start in two phases. attachBaseContext installs the binder,
 * view-event, Rx and cleaner hooks before anything else runs. onCreate then, in every process,
 * wires the activity routes, the static context, app lock, crash reporting and the call-state
 * listener. Later blocks branch on the process name. The monitor process (package name plus
 * ".monitor") runs a one-time client id step, the Guru operator, the advertising id binding and
 * the floating-window defaults. The main process starts the tracker and KeepAliveManager. The
 * in-UI flag is kept in preferences so that the static isInUi reads what the KeepAliveManager
 * callback wrote.
 */
package com.lanvavik.tools.booster.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pribetix.applock.support.AppLockDelegate;
import com.pribetix.applock.support.AppLockStatsReporter;
import com.pribetix.rv3.support.ApusEventCallback;
import com.lanvavik.global.utils.HostManager;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.global.utils.ThreadUtils;
import com.lanvavik.launcher.core.LauncherGlobals;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.guru.BoosterGuruBuilder;
import com.lanvavik.tools.booster.guru.BoosterGuruConfig;
import com.lanvavik.tools.booster.guru.BoosterGuruLibOperator;
import com.lanvavik.tools.booster.guru.BoosterGuruStorage;
import com.lanvavik.tools.booster.telephony.monitor.PhoneStateMonitor;
import com.lanvavik.tools.booster.ui.ActivityRouter;
import com.lanvavik.tools.booster.ui.BoostFloatService;
import com.lanvavik.tools.booster.ui.BoostMainActivity;
import com.lanvavik.tools.booster.ui.HomeActivity;
import com.lanvavik.tools.booster.ui.splash.SplashActvity;
import com.doit.aar.applock.AppLockManager;
import com.doit.aar.applock.share.AppLockPrefs;
import com.doit.aar.applock.share.AppLockShare;
import com.doit.aar.applock.track.AppLockTracker;
import com.doit.aar.applock.utils.AppLockUtils;
import com.facebook.FacebookSdk;
import com.rommel.rx.Rx;
import com.rubbish.cache.support.RubbishCacheSupport;
import com.rubbish.cache.support.RubbishCleanResultActivity;
import com.rubbish.engine.core.RubbishManager;
import com.titan.binder.mgr.BinderManager;
import com.ultron.era.keepalive.KeepAliveManager;
import com.ultron.rv3.core.ViewEventHub;

import org.calnelix.zurich.AdvertisingIdConnection;
import org.calnelix.zurich.ZurichManager;
import org.guru.GuruManager;
import org.guru.core.GuruLibOperator;
import org.guru.track.GuruTracker;
import org.obvabex.common.utils.DeviceInfo;
import org.obvabex.common.utils.PackageUtils;
import org.obvabex.common.utils.ProcessUtils;

/**
 * Application
 */
public class BoosterApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // The super call must come first so the base context is attached. This runs before
        // onCreate, which is why the code below passes base directly.
        super.attachBaseContext(base);

        BinderManager.setCallback(new BinderCallback(this));

        ViewEventHub.setCallback(new ApusEventCallback());
        Rx.init(base);
        RubbishManager.setSupport(new RubbishCacheSupport(base));
    }

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static route targets are set before any other setup, so code that opens these
        // screens finds a class.
        ActivityRouter.boostMainActivity = BoostMainActivity.class;
        ActivityRouter.homeActivity = HomeActivity.class;
        ActivityRouter.cleanResultActivity = RubbishCleanResultActivity.class;
        com.lanvavik.launcher.crashcollector.CrashConfig.restartActivityClass = SplashActvity.class;
        // appContext is static and is read by the crash providers and the later blocks, so it is
        // assigned here, before any of them run.
        LauncherGlobals.context = appContext = getApplicationContext();

        final AppLockTracker.Config cfg = AppLockTracker.Config.create();
        getApplicationContext();
        cfg.reporterClass = AppLockStatsReporter.class;
        AppLockShare.setPrefName("com.pribetix.global.sharepref");
        AppLockTracker.instance = new AppLockTracker(getApplicationContext(), cfg);
        AppLockManager.setDelegate(new AppLockDelegate(getApplicationContext()));
        FacebookSdk.sdkInitialize(appContext);
        FacebookSdk.setExecutor(ThreadUtils.executor);
        // Cached once. Every process-specific branch below compares against it, and a null or
        // empty name skips them all.
        processName = ProcessUtils.getProcessName();

        if (appContext != null) {
            try {
                Rx.init(appContext);
                // Joins two string resources with a dot: for example "3.1" and "42" give "3.1.42".
                // Any failure leaves AppInfo.version unchanged.
                AppInfo.version = appContext.getString(R.string.app_version) + "." + appContext.getString(R.string.app_build);
            } catch (Throwable throwable) {
                // DO NOTHING.
            }
        }

        org.crashguard.CrashGuard.Config config = new org.crashguard.CrashGuard.Config();
        config.appName = getResources().getString(R.string.app_name);
        // currentTimeMillis() % 2 + 1 is 1 or 2, so the key is "crash.host1" or "crash.host2". A
        // time ending in 7, for example, gives 7 % 2 + 1 = 2, which selects crash.host2.
        config.host = HostManager.getInstance(appContext).getProperty("crash.host" + String.valueOf(System.currentTimeMillis() % 2L + 1L));
        config.product = "booster";
        config.versionName = appContext.getString(R.string.app_version);
        config.buildNumber = appContext.getString(R.string.app_build);

        // The client id and channel are looked up each time get() is called, not captured now.
        org.crashguard.CrashGuard.Provider clientIdProvider = new org.crashguard.CrashGuard.Provider() {
            @Override
            public String get() {
                return DeviceInfo.getClientId(appContext, null);
            }
        };

        org.crashguard.CrashGuard.Provider channelProvider = new org.crashguard.CrashGuard.Provider() {
            @Override
            public String get() {
                return DeviceInfo.getChannel(appContext);
            }
        };

        org.crashguard.CrashGuard.install(this, config, clientIdProvider, channelProvider);

        AppInitializer.init(this);
        // Runs in every process: it registers the monitor's listener for call-state changes with
        // the system telephony service.
        PhoneStateMonitor phoneStateMonitor = PhoneStateMonitor.getInstance(this);
        ((TelephonyManager) phoneStateMonitor.context.getSystemService(Context.TELEPHONY_SERVICE))
                .listen(phoneStateMonitor.listener, PhoneStateListener.LISTEN_CALL_STATE);

        // Only the monitor process, whose name is the package name plus ".monitor", runs the
        // client id step and the Guru setup.
        if (processName != null && (getPackageName() + ".monitor").equals(processName)) {
            boolean clientIdChanged = false;
            // The migration flag makes this a one-time step per install. With flag 0 and a
            // non-empty stored id, the id is overwritten with an empty string and clientIdChanged
            // is set. In every case the flag ends at 1, so later launches skip this step.
            String clientId = DeviceInfo.getClientId(this, "");
            if (!TextUtils.isEmpty(clientId)) {
                if (Prefs.getInt(this, "sp_key_use_new_client_id", 0) == 0) {
                    DeviceInfo.setClientId(this, "");
                    clientIdChanged = true;
                    Prefs.putInt(this, "sp_key_use_new_client_id", 1);
                }
            } else {
                if (Prefs.getInt(this, "sp_key_use_new_client_id", 0) == 0) {
                    Prefs.putInt(this, "sp_key_use_new_client_id", 1);
                }
            }

            BoosterGuruBuilder boosterGuruBuilder = new BoosterGuruBuilder(this);
            GuruManager.init(boosterGuruBuilder.build());
            BoosterGuruStorage boosterGuruStorage = new BoosterGuruStorage(this);
            BoosterGuruConfig boosterGuruConfig = new BoosterGuruConfig(this);
            GuruLibOperator libOperator = new BoosterGuruLibOperator(this, boosterGuruStorage, boosterGuruConfig);

            GuruManager guruManager = GuruManager.getInstance();
            // An operator set earlier is kept, yet libOperator is still started, and the client
            // id notice goes to whichever operator is installed.
            if (guruManager.operator == null) {
                guruManager.operator = libOperator;
            }
            libOperator.start();

            // The operator is notified only on the launch that did the client id step.
            if (clientIdChanged) {
                GuruManager.getInstance().operator.onClientIdChanged();
            }
        }


        // Runs once. If an account is found, the recovery type is set to the Google option. The
        // checked flag is stored either way, so the account lookup is not repeated.
        if (!AppLockPrefs.getBoolean(getApplicationContext(), "key_has_checked_for_google_acc", false)) {
            String accountName = AppLockUtils.getGoogleAccount(appContext);
            if (!TextUtils.isEmpty(accountName)) {
                AppLockPrefs.setString(getApplicationContext(), "key_recovery_type", "recovery_type_google");
            }
            AppLockPrefs.setBoolean(getApplicationContext(), "key_has_checked_for_google_acc", true);
        }

        // Same monitor process, but matched by literal name, so it applies only while the package
        // name is com.lanvavik.tools.booster.
        if ((!TextUtils.isEmpty(processName) && processName.equals("com.lanvavik.tools.booster.monitor"))) {
            // Zurich
            AdvertisingIdConnection adIdConnection = ZurichManager.getInstance(this).adIdConnection;
            // Binds to the advertising id service only when the store package is installed.
            // adIdConnection receives the connection callbacks, and a bind that throws is ignored.
            if (PackageUtils.isInstalled(adIdConnection.context, "com.android.vending")) {
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                try {
                    adIdConnection.context.getApplicationContext().bindService(intent, adIdConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                }
            }

            // Started here for the monitor process; the call at the end of onCreate starts it
            // again in every process.
            BoostFloatService.startService(this);
            if (!DeviceInfo.isNewUser(appContext)) {
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // getBoolean(key, true) && !getBoolean(key, false) is true only when the key
                    // is absent. A stored true gives true && false; a stored false gives false. So
                    // false is written only as a first default, never over a stored choice.
                    if (Prefs.getBoolean(appContext,
                            "sp_key_is_show_in_desktop", true)
                            && !Prefs.getBoolean(appContext,
                            "sp_key_is_show_in_desktop",
                            false)) {
                        Prefs.putBoolean(appContext,
                                "sp_key_is_show_in_desktop",
                                false);
                    }
                }
                // The same absent-key test for API 21 and 22, where the float window defaults to
                // open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (Prefs.getBoolean(appContext,
                            "sp_key_is_open_float_window", true)
                            && !Prefs.getBoolean(appContext,
                            "sp_key_is_open_float_window",
                            false)) {
                        Prefs.putBoolean(appContext,
                                "sp_key_is_open_float_window",
                                true);
                    }
                }
            } else {
                // New users get the float window switched off once, guarded by its own flag; later
                // launches keep whatever is stored.
                if (!Prefs.getBoolean(appContext,
                        "sp_key_close_float_window_starting_79", false)) {
                    Prefs.putBoolean(appContext,
                            "sp_key_close_float_window_starting_79",
                            true);
                    Prefs.putBoolean(appContext, "sp_key_is_open_float_window",
                            false);
                }
            }
        }

        try {
            // The tracker and KeepAliveManager start only in the main process, whose name equals
            // the package name.
            if (!TextUtils.isEmpty(processName)
                    && processName.equals(getPackageName())) {
                GuruTracker.init("a", appContext);
                KeepAliveManager.init(getApplicationContext(), new KeepAliveManager.Callback() {
                    @Override
                    public void setInUi(boolean isForeground) {
                        // Written to preferences so that the static isInUi below returns the same
                        // value.
                        Prefs.putBoolean(getApplicationContext(), "sp_key_is_in_ui", isForeground);
                    }

                    @Override
                    public boolean isInUi() {
                        return BoosterApplication.isInUi(getApplicationContext());
                    }
                });
            }
        } catch (Exception e) {
            // A failure in the main-process setup is logged as statistics event 806, and the rest
            // of onCreate still runs.
            Statistics.logEvent(appContext, 806);
            e.printStackTrace();
        }

        //启动Service
        BoostFloatService.startService(appContext);
    }

    /**
     * Returns false until the KeepAliveManager callback has written the flag.
     */
    public static boolean isInUi(Context context) {
        return Prefs.getBoolean(context, "sp_key_is_in_ui", false);
    }

    /**
     * Set in onCreate. It is null before then, and also whenever ProcessUtils returns no name.
     */
    private String processName;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
            }
        } catch (Exception e) {
        }
    }
}
