/*
 * Checks what BoosterApplication.onCreate sets up, once under the main process name Robolectric
 * gives every test, and once, by renaming the process and calling onCreate again, as the monitor
 * process. The monitor test wires a local UpgradeServer through the hosts file, a bound binder
 * that answers advertising-id calls and an installed package, then reads the outcome back from
 * Prefs.
 */
package com.lanvavik.tools.booster.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.lanvavik.global.utils.Prefs;
import com.lanvavik.global.utils.TestHosts;
import com.lanvavik.launcher.crashcollector.CrashConfig;
import com.lanvavik.tools.booster.ui.ActivityRouter;
import com.lanvavik.tools.booster.ui.BoostFloatService;
import com.lanvavik.tools.booster.ui.HomeActivity;
import com.lanvavik.tools.booster.ui.splash.SplashActvity;
import com.ultron.era.keepalive.KeepAliveManager;

import org.calnelix.zurich.ZurichManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.List;

import server.UpgradeServer;

// The JDK's TLS reaches the HTTPS stand-in servers; with Conscrypt as the first provider it fails on
// its curves.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class BoosterApplicationTest {

    /** The main process, as every test starts it: router, crash restart, keep-alive, float service. */
    @Test
    public void mainProcessStartSetsUpTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BoosterApplication);
        // Robolectric ran onCreate before the test body, so these statics already hold what it
        // set.
        assertEquals(HomeActivity.class, ActivityRouter.homeActivity);
        assertEquals(SplashActvity.class, CrashConfig.restartActivityClass);
        // The expected version joins the app_version and app_build strings with a dot.
        assertEquals(app.getString(com.lanvavik.tools.booster.R.string.app_version) + "."
                + app.getString(com.lanvavik.tools.booster.R.string.app_build), AppInfo.version);
        assertEquals(BoostFloatService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // keep-alive was given the callback that keeps the UI state in the prefs
        KeepAliveManager.onActivityStarted(app, 1);
        assertTrue(BoosterApplication.isInUi(app));
    }

    /** The monitor process: upgrade check against the stand-in server, ad-id binding, float prefs. */
    @Test
    public void monitorProcessChecksUpgradeAndReadsAdId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 99 and the URL are what the server answers to an upgrade check; both turn up later in
        // the prefs.
        UpgradeServer server = new UpgradeServer(0, 99, "http://127.0.0.1/new.apk");
        try {
            TestHosts.point(app, "upgrade.url.host1", "127.0.0.1:" + server.getPort(),
                    "upgrade.url.host2", "127.0.0.1:" + server.getPort());
            PackageInfo store = new PackageInfo();
            store.packageName = "com.android.vending";
            // The store package is installed before onCreate so it is present when the monitor
            // process starts.
            shadowOf(app.getPackageManager()).installPackage(store);
            Intent adId = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
            // Any bind to this intent gets a binder that replies with no exception and the string
            // "ad-id-" plus the transaction code, so the id the app reads shows the code it called
            // with.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(adId,
                    new ComponentName("com.google.android.gms", "AdIdService"), new Binder() {
                        @Override
                        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                            reply.writeNoException();
                            reply.writeString("ad-id-" + code);
                            return true;
                        }
                    });

            // onCreate branches on the process name; the ".monitor" suffix selects the monitor
            // path.
            ShadowApplication.setProcessName(app.getPackageName() + ".monitor");
            app.onCreate();

            // The upgrade check finishes off the main thread, so the test sleeps, without turning
            // the looper, until the URL pref appears or 8 s pass.
            for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end
                    && Prefs.getString(app, "sp_key_upgrade_url", null) == null; ) {
                Thread.sleep(50);
            }
            List<String> requests = server.getRequests();
            assertTrue(requests.toString(), requests.size() >= 1);
            // The first request must be the check for this package; further requests are allowed.
            assertTrue(requests.get(0), requests.get(0).startsWith("/upgrade/check?pkg=" + app.getPackageName()));
            assertEquals(99, Prefs.getInt(app, "sp_key_upgrade_version_code", 0));
            assertEquals("http://127.0.0.1/new.apk", Prefs.getString(app, "sp_key_upgrade_url", null));
            assertEquals(1, Prefs.getInt(app, "sp_key_use_new_client_id", 0));

            // The bind result comes through the main looper, so it is run forward 100 ms before
            // the id is read; "ad-id-1" means transaction code 1 was used.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("ad-id-1", ZurichManager.getInstance(app).adIdConnection.advertisingId);
            // a new user gets the float window switched off once
            assertTrue(Prefs.getBoolean(app, "sp_key_close_float_window_starting_79", false));
            assertFalse(Prefs.getBoolean(app, "sp_key_is_open_float_window", true));
        } finally {
            // The process name is static shadow state; putting it back and stopping the server
            // keep later tests on the main-process path.
            ShadowApplication.setProcessName(app.getPackageName());
            server.stop();
        }
    }
}
