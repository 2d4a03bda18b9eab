/*
 * Checks the boost result page: which result cards appear and in what order under each condition,
 * what each card opens, the deep boost that needs accessibility, the one-time shortcut and back
 * navigation. Pages open through open, which builds and sets up the activity from an intent and
 * drains the main looper; the long/int form sends only the freed memory and the app count.
 * Conditions are arranged before opening, through the BoostTestSupport permission switches,
 * installed packages, cache files on external storage, a property file and prefs. types then reads
 * the card list back as type numbers for comparison.
 */
package com.lanvavik.tools.booster.ui;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.accessibility;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.activityManager;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.awaitStarted;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.usageAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.feedback.FeedbackActivity;
import com.lanvavik.tools.booster.widget.result.card.ResultCard;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.renrenor.tools.booster.ui.AccessibilityGuideActivity;
import com.rubbish.cache.AppCleanActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = BoostTestSupport.MemoryShadow.class)
public class BoostResultActivityTest {

    private static ActivityController<BoostResultActivity> open(Intent intent) {
        ActivityController<BoostResultActivity> controller = Robolectric.buildActivity(BoostResultActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static BoostResultActivity open(long ramFreeKb, int count) {
        return open(new Intent(app(), BoostResultActivity.class).putExtra("ramfree", ramFreeKb).putExtra("count", count)).get();
    }

    /**
     * Collects each card's type in list order so a test can compare the whole sequence at once.
     */
    private static List<Integer> types(BoostResultActivity activity) {
        List<Integer> types = new ArrayList<Integer>();
        for (ResultCard card : activity.cards) {
            types.add(card.getCardType());
        }
        return types;
    }

    /**
     * Registers a bare package with the shadow package manager so it counts as installed.
     */
    private static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsTheFreedMemoryAndTheCardsInOrder() {
        // 204800 freed from 3 apps; 204800 / 1024 = 200, which is why the title starts with "200".
        BoostResultActivity activity = open(204800, 3);

        // boost result, tip, app lock, recommend, feedback (switched on by the shipped config)
        assertEquals(java.util.Arrays.asList(2, 5, 32, 6, 34), types(activity));
        TextView title = (TextView) activity.findViewById(R.id.card_boost_result).findViewById(R.id.card_title);
        assertTrue(title.getText().toString().startsWith("200"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commonResultTitle).getVisibility());
    }

    @Test
    public void eachCardOnlyWhenItsConditionHolds() throws Exception {
        // No usage access and accessibility off: the deep-boost card leads and the title goes.
        usageAccess(false);
        accessibility(false);
        // WhatsApp with a cache, Play Store installed and the rate card switched on by an update.
        installed("com.whatsapp");
        installed("com.android.vending");
        // A 5000-byte file in WhatsApp's external cache gives the app-clean card something to
        // offer.
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.whatsapp/cache/a.tmp");
        FileUtils.writeByteArrayToFile(cache, new byte[5000]);
        FileUtils.writeStringToFile(new File(app().getFilesDir(), "common_prop.prop"), "show_rate_us_card=1\n", "UTF-8");

        BoostResultActivity activity = open(204800, 3);
        // clean finish (which carries the freed memory), app clean, tip, app lock, recommend, rate us; no feedback
        assertEquals(java.util.Arrays.asList(33, 40, 5, 32, 6, 8), types(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.commonResultTitle).getVisibility());

        // Rated: the rate card is not offered again.
        activity.findViewById(R.id.card_rate_us).findViewById(R.id.card_close).performClick();
        // The check is made on a newly opened page built with the same inputs, so the close
        // outlives the activity it happened in.
        assertFalse(types(open(204800, 3)).contains(8));
    }

    @Test
    public void cardClicksOpenTheirScreens() throws Exception {
        installed("com.whatsapp");
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.whatsapp/cache/a.tmp");
        FileUtils.writeByteArrayToFile(cache, new byte[5000]);
        // Unlike the cache file, this one stays in place when the cache is deleted below.
        FileUtils.writeByteArrayToFile(new File(cache.getParentFile().getParentFile(), "files/chat.db"), new byte[10]);
        BoostResultActivity activity = open(204800, 3);
        ShadowActivity shadow = shadowOf(activity);

        // Each card click is read back from this activity's launch queue in click order.
        activity.findViewById(R.id.card_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.card_app_lock).performClick();
        assertEquals(AppLockPasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Opening app lock from the card also records in prefs that the user has learned the
        // action.
        assertTrue(Prefs.getBoolean(activity, "sp_key_is_user_learned_applock_action_or_card", false));

        // The app-clean card opens the clean screen for result 100; coming back refreshes the card.
        activity.findViewById(R.id.card_app_clean).performClick();
        ShadowActivity.IntentForResult clean = shadow.getNextStartedActivityForResult();
        assertEquals(AppCleanActivity.class.getName(), clean.intent.getComponent().getClassName());
        assertEquals(100, clean.requestCode);
        // Deleting the cache before returning RESULT_OK leaves the refreshed card with no cache,
        // and its button then reads result_card_open.
        assertTrue(cache.delete());
        shadow.receiveResult(clean.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = (TextView) activity.findViewById(R.id.card_app_clean).findViewById(R.id.card_button);
        assertEquals(activity.getString(R.string.result_card_open), button.getText().toString());

        // The permission guide card: the guide without usage access, else the boost screen.
        ActivityRouter.boostMainActivity = AppLockPasswordActivity.class;
        usageAccess(false);
        // The card is built directly and its two listeners are called without a view.
        ResultCard guide = activity.buildPermissionGuideCard();
        ((com.lanvavik.tools.booster.widget.result.card.PermissionGuideCard) guide).buttonListener.onClick(null);
        assertEquals(BoostMainPermissionGuideActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        usageAccess(true);
        ((com.lanvavik.tools.booster.widget.result.card.PermissionGuideCard) guide).cardListener.onClick(null);
        // With usage access the card opens the boost route and closes the result page.
        assertEquals(AppLockPasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Two processes of 1000 each, sent with ramfree 2000 and count 2, give the deep boost a kill
     * list.
     */
    private static Intent withProcesses() {
        ArrayList<ProcessRunningInfo> list = new ArrayList<ProcessRunningInfo>();
        for (String pkg : new String[]{"com.example.mail", "com.example.game"}) {
            ProcessRunningInfo info = new ProcessRunningInfo(pkg);
            info.memory = 1000;
            list.add(info);
        }
        return new Intent(app(), BoostResultActivity.class).putExtra("ramfree", 2000L).putExtra("count", 2)
                .putParcelableArrayListExtra("extra_process_running_info", list);
    }

    @Test
    public void deepBoostAsksForAccessibilityThenBoostsOnTheReopenedPage() throws Exception {
        usageAccess(false);
        accessibility(false);
        BoostResultActivity activity = open(withProcesses()).get();
        // Without accessibility the clean-finish button first opens the guide, then the
        // accessibility settings, in that launch order.
        activity.findViewById(R.id.card_clean_finish).findViewById(R.id.card_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(AccessibilityGuideActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadow.getNextStartedActivity().getAction());

        accessibility(true);
        // Once accessibility is on, the enabled broadcast reopens the page in a new task with the
        // grant flag and the same freed total.
        activity.sendBroadcast(new Intent("BROADCAST_ACCESSIBILITY_ENABLED"));
        Intent reopened = awaitStarted(BoostResultActivity.class);
        assertTrue(reopened.getBooleanExtra("accessbility_granted", false));
        assertEquals(2000L, reopened.getLongExtra("ramfree", 0));
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The reopened page runs the boost it was granted for.
        open(reopened);
        // Opening the granted page runs the boost at once and starts a further result page marked
        // as coming from the result page; the last package passed to killBackgroundProcesses is
        // the game, the list's last entry.
        Intent result = awaitStarted(BoostResultActivity.class);
        assertTrue(result.getBooleanExtra("extra_boost_from_result_page", false));
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
    }

    @Test
    public void deepBoostWithAccessibilityKillsTheListedAppsAndReopensWithTheTotals() throws Exception {
        usageAccess(false);
        accessibility(false);
        BoostResultActivity activity = open(withProcesses()).get();
        // Switching accessibility on after opening but before the click skips the guide and boosts
        // directly.
        accessibility(true);
        activity.findViewById(R.id.card_clean_finish).findViewById(R.id.card_button).performClick();

        // The new result page carries the totals passed in, 2000 and 2, and this page finishes.
        Intent result = awaitStarted(BoostResultActivity.class);
        assertEquals(2000L, result.getLongExtra("ramfree", 0));
        assertEquals(2, result.getIntExtra("count", 0));
        assertTrue(result.getBooleanExtra("extra_boost_from_result_page", false));
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createsTheHibernateShortcutOnce() {
        ShortcutManager shortcuts = app().getSystemService(ShortcutManager.class);
        // At 0 no shortcut is pinned; at 1 the page pins the one-tap shortcut and records that it
        // has created one.
        Prefs.putInt(app(), "sp_key_auto_create_hibernate_shortcut", 0);
        open(0, 0);
        assertTrue(shortcuts.getPinnedShortcuts().isEmpty());

        Prefs.putInt(app(), "sp_key_auto_create_hibernate_shortcut", 1);
        open(0, 0);
        assertEquals("one_tap_turbo_boost_shortcut", shortcuts.getPinnedShortcuts().get(0).getId());
        assertEquals(OneTapTurboCleanWithoutLockActivity.class.getName(),
                shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());
        assertTrue(Prefs.getBoolean(app(), "sp_key_ever_created_shortcut", false));
    }

    @Test
    public void backGoesHomeUnlessTheCallerSaysNot() {
        // Routing home to a distinguishable class shows that the back button goes home and
        // finishes.
        ActivityRouter.homeActivity = AppLockPasswordActivity.class;
        BoostResultActivity activity = open(204800, 3);
        activity.findViewById(R.id.back).performClick();
        assertEquals(AppLockPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With "backToHome" false, back finishes without launching anything.
        activity = open(new Intent(app(), BoostResultActivity.class).putExtra("backToHome", false)).get();
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
