/*
 * Drives HomeActivity and BoostFloatService under Robolectric. Device state comes from
 * BoostTestSupport, cache files are written under external storage, and cloud switches are written
 * to common_prop.prop in the files directory. Time moves forward through frames(), which idles the
 * main looper and draws the window in 50 ms steps, because the screen's slides and its delayed
 * card list advance on draws. The list's content is read back as the adapter's sequence of view
 * types through types(). Screen changes are read back through Robolectric's shadows for started
 * activities, toasts and the window manager.
 */
package com.lanvavik.tools.booster.ui;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.runningApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.cpu.ui.CpuCoolerActivity;
import com.lanvavik.tools.booster.feedback.FeedbackActivity;
import com.lanvavik.tools.booster.service.CoreService;
import com.renrenor.tools.booster.sysutil.SystemUtils;
import com.rubbish.cache.AppCleanActivity;
import com.valdeza.activity.BatterySaverActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 2000dp tall screen, with per-process memory supplied by MemoryShadow from runningApps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = BoostTestSupport.MemoryShadow.class)
public class HomeActivityTest {

    /** Runs the main looper, drawing a frame every 50 ms as a device does (slides move on draws). */
    private static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // Rounds up to whole 50 ms steps, so 500 ms gives 10 looper idles and 10 draws.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drawing into a bare Canvas runs the draw pass without a real surface.
            decor.draw(new Canvas());
        }
    }

    private static List<Integer> types(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.home_list)).getAdapter();
        List<Integer> types = new ArrayList<Integer>();
        // View types in adapter order, which the tests compare against the expected card sequence.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    private static File whatsAppCache(int bytes) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // Installs the package, so the cache belongs to an installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.whatsapp/cache/a.tmp");
        // Writes a file of the given number of zero bytes and creates the missing cache
        // directories; the file is returned so a test can delete it.
        FileUtils.writeByteArrayToFile(cache, new byte[bytes]);
        return cache;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceStatusThenTheCardsAfterOneSecondAndIndexesFiles() throws Exception {
        // 1024 blocks in total and 256 free, at Robolectric's 4096-byte block size, make 4MB total
        // and 1MB free, so the header reads 3MB used of 4MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 256, 256);
        // A small app cache, so the clean card (type 40) appears in the list.
        whatsAppCache(2048);
        // One background app, so the list gets its running-app card (type 19).
        runningApps("com.example.game", 3000);
        // Learned app lock: no hint animation, which would run the clock on.
        Prefs.putBoolean(app(), "sp_key_is_user_learned_applock_action_or_card", true);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the Application's float-service start
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Half a second in, the list holds only the header (type 14).
        frames(activity, 500);

        assertEquals(Arrays.asList(14), types(activity));
        // The header's total is the device's total memory times 1024, formatted the same way.
        assertTrue(text(activity, R.id.home_header_ram).endsWith(" / " + SystemUtils.formatByteSize(SystemUtils.getTotalMemory() * 1024)));
        assertEquals("Storage: 3MB / 4MB", text(activity, R.id.home_header_storage));

        // Another 600 ms takes the screen past one second, after which the cards have been added.
        frames(activity, 600);
        // header, clean card at index 1, power save, tip, app lock, the running app, feedback (power save and
        // feedback on in the shipped config)
        assertEquals(Arrays.asList(14, 40, 35, 5, 32, 19, 34), types(activity));

        // The float-service start was cleared above, so the next started service is the home
        // screen's file-index request.
        Intent index = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action_index_files", index.getAction());
        // Robolectric only records startService intents, so the test creates CoreService itself
        // and gives it that intent.
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class, index).create().startCommand(0, 1);
        // Polls up to 100 times, with a 20 ms real sleep and a looper idle each time, until the
        // service stops itself after its index work; the assert fails if that never happens.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void drawerAndAppLockButtonOpenTheirScreensAndTheHintDotsGoOnceLearned() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View settingsDot = activity.findViewById(R.id.setting_icon_ponit);
        // The settings dot shows at first.
        assertEquals(View.VISIBLE, settingsDot.getVisibility());

        activity.findViewById(R.id.settings).performClick();
        // The drawer opens by animation, so frames are drawn until it has settled open.
        frames(activity, 1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.drawer_app_lock).performClick();
        assertEquals(AppLockPasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Opening app lock from the drawer hides that entry's dot.
        assertEquals(View.GONE, activity.findViewById(R.id.drawer_app_lock_dot).getVisibility());
        // Pausing and resuming closes the drawer. The settings dot stays until the shortcuts entry
        // has also been used, as the next step shows.
        controller.pause().resume();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, settingsDot.getVisibility());

        activity.findViewById(R.id.drawer_shortcuts).performClick();
        // Creating the hibernate shortcut confirms with a toast.
        assertEquals(activity.getString(R.string.one_tap_hibernate_shortcut_created), ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // Once both drawer entries have been used, the next resume hides the settings dot.
        assertEquals(View.GONE, settingsDot.getVisibility());

        activity.findViewById(R.id.action_app_lock).performClick();
        assertEquals(AppLockPasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The header's app-lock button stores the same learned flag that the first test sets by
        // hand.
        assertTrue(Prefs.getBoolean(activity, "sp_key_is_user_learned_applock_action_or_card", false));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondPressWithinTwoSeconds() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.settings).performClick();
        frames(activity, 1000);
        // The first back press with the drawer open only closes the drawer and shows no exit tip.
        activity.onBackPressed();
        frames(activity, 1000);
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        // The next back press shows the exit tip and opens the two-second window.
        assertEquals(activity.getString(R.string.string_boost_home_check_finish_tips), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the window, so the next press counts as a first press again and does not
        // finish; the press right after it does.
        frames(activity, 2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanCardComesAtIndexOneOpensItsCleanForResultAndStaysAfterIt() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // With no app cache, the clean card (type 40) is absent after the cards load.
        frames(activity, 1100);
        assertFalse(types(activity).contains(40));

        File cache = whatsAppCache(5000);
        // After the resume the list includes the new cache, with the clean card placed right after
        // the header.
        controller.pause().resume();
        frames(activity, 100);
        assertEquals(40, (int) types(activity).get(1));

        activity.findViewById(R.id.card_app_clean).performClick();
        ShadowActivity.IntentForResult clean = shadow.getNextStartedActivityForResult();
        assertEquals(AppCleanActivity.class.getName(), clean.intent.getComponent().getClassName());
        // The clean screen is started for a result with request code 100.
        assertEquals(100, clean.requestCode);
        // The cache is emptied before the result comes back, so the refreshed card reports zero.
        assertTrue(cache.delete());
        shadow.receiveResult(clean.intent, Activity.RESULT_OK, null);
        controller.pause().resume();
        frames(activity, 100);
        // The card keeps index 1 even with nothing left, and its title now ends in a zero cache
        // size.
        assertEquals(40, (int) types(activity).get(1));
        assertTrue(((TextView) activity.findViewById(R.id.card_app_clean).findViewById(R.id.card_title)).getText().toString().endsWith(": 0 of cache"));

        activity.findViewById(R.id.card_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void powerSaveCardOpensTheBatterySaver() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        frames(activity, 1100);
        activity.findViewById(R.id.card_power_save).performClick();
        assertEquals(BatterySaverActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cpuCoolDownCardOpensTheCpuCooler() throws Exception {
        // A cloud switch read from common_prop.prop in the files directory; a value of 1 shows the
        // CPU cool-down card.
        FileUtils.writeStringToFile(new File(app().getFilesDir(), "common_prop.prop"),
                "home_is_show_card_cpu_cool_down=1\n", "UTF-8");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        frames(activity, 1100);
        activity.findViewById(R.id.card_cpu_cool).performClick();
        assertEquals(CpuCoolerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void birdShowsWhenTheCloudAllowsAndFliesOffOnBoost() throws Exception {
        FileUtils.writeStringToFile(new File(app().getFilesDir(), "common_prop.prop"),
                "can_show_home_init_bird=1\nhome_init_bird_probably=0\n", "UTF-8");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        frames(activity, 300);
        View bird = activity.findViewById(R.id.content_frame_bird_img);
        assertEquals(View.VISIBLE, bird.getVisibility());
        // After the first showing, the stored bird state is 2.
        assertEquals(2, Prefs.getInt(activity, "sp_show_bird_anim", 1));

        activity.findViewById(R.id.home_header_boost).performClick();
        frames(activity, 1500);
        // After the fly-off, the bird has been removed from its parent and the boost screen has
        // been started.
        assertNull(bird.getParent());
        assertEquals(BoostMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Later starts draw lots with the cloud's probability (0 here): no bird.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        frames(again, 300);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.content_frame_bird_img).getVisibility());
    }

    @Test
    public void floatBubbleOnlyWhenSwitchedOnAndAllowedAndItOpensTheBoost() {
        // With the switch off and no overlay permission, the service stops itself at once.
        ServiceController<BoostFloatService> off = Robolectric.buildService(BoostFloatService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(off.get()).isStoppedBySelf());

        Prefs.putBoolean(app(), "sp_key_is_open_float_window", true);
        // The bubble needs both the stored switch and the overlay permission.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<BoostFloatService> on = Robolectric.buildService(BoostFloatService.class).create().startCommand(0, 1);
        assertFalse(shadowOf(on.get()).isStoppedBySelf());
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // Exactly one window view, the bubble, is added.
        assertEquals(1, views.size());
        views.get(0).performClick();
        assertEquals(BoostMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Destroying the service removes the bubble window.
        on.destroy();
        assertTrue(windows.getViews().isEmpty());
    }
}
