/*
 * Drives the battery result page and checks which cards it lists, what each card opens when
 * tapped, what it records as the last action and where back leads. Each test builds the page from
 * an intent that carries EXTRA_MINUTES_EXTENDED. It then lets 500 ms of looper time pass so the
 * list is bound. Card conditions are steered through installed packages, config files in the files
 * directory, the locker switch and the app lock's locked-apps set. The rate-card flag and the home
 * route are static, so tests reset them.
 */
package com.renrenor.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.tracker.ActionTracker;
import com.augeapps.battery.BatteryLockerUtils;
import com.doit.aar.applock.activity.AppLockPasswordActivity;
import com.doit.aar.applock.utils.AppLockUtils;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.tools.booster.feedback.FeedbackActivity;
import com.lanvavik.tools.booster.ui.ActivityRouter;
import com.lanvavik.tools.booster.ui.BoostMainPermissionGuideActivity;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.widget.holder.AppLockViewHolder;
import com.renrenor.tools.booster.widget.holder.BoostCardFourViewHolder;
import com.renrenor.tools.booster.widget.holder.HeaderViewHolder;
import com.renrenor.tools.booster.widget.holder.SmartLockerCardHolder;
import com.renrenor.tools.booster.widget.model.AppCleanCardModel;
import com.renrenor.tools.booster.widget.model.CardItem;
import com.rubbish.cache.AppCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryResultActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The rate card appears only once per run through this static flag, so clearing it stops
        // an earlier test from hiding the card expected here.
        CommonTransitionActivity.rateCardShown = false;
    }

    private BatteryResultActivity start(Intent intent) {
        BatteryResultActivity activity = Robolectric.buildActivity(BatteryResultActivity.class, intent).setup().get();
        // Half a second of virtual time lets the list lay out, so looking up holders by position
        // finds bound rows instead of null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private Intent minutes(int minutes) {
        return new Intent(app, BatteryResultActivity.class).putExtra("EXTRA_MINUTES_EXTENDED", minutes);
    }

    /** Writes a pushed copy of a config file, which the cloud config reads before the shipped one. */
    private void config(String file, String text) throws IOException {
        // The stream opens at the files directory plus a slash plus the name, so callers pass a
        // bare file name. Try-with-resources closes the stream even if the write throws.
        try (FileOutputStream out = new FileOutputStream(app.getFilesDir() + "/" + file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * Returns the card types in list order, so a whole sequence can be compared in one assertion.
     */
    private static List<Integer> types(BatteryResultActivity activity) {
        List<Integer> types = new ArrayList<Integer>();
        for (CardItem card : activity.cards) {
            types.add(card.getCardType());
        }
        return types;
    }

    /**
     * Returns the holder bound at an adapter position, or null when that row is not laid out.
     * Callers cast the result to the type they expect.
     */
    private static Object holder(BatteryResultActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void showsTheMinutesOverItsCards() {
        BatteryResultActivity activity = start(minutes(35));

        // Read together with the holder checks below, type 56 is the header, 52 the smart locker
        // card, 32 the app-lock card and 34 the fourth boost card.
        assertEquals(Arrays.asList(56, 52, 32, 34), types(activity));
        assertEquals("Battery saver", ((TextView) activity.findViewById(R.id.common_result_title)).getText().toString());
        HeaderViewHolder header = (HeaderViewHolder) holder(activity, 0);
        assertEquals("Battery life extended by 35 min",
                ((TextView) header.itemView.findViewById(R.id.action_result_header_title)).getText().toString());
        assertTrue(holder(activity, 1) instanceof SmartLockerCardHolder);
        assertTrue(holder(activity, 2) instanceof AppLockViewHolder);
        assertTrue(holder(activity, 3) instanceof BoostCardFourViewHolder);
    }

    @Test
    public void withNoMinutesSavedTheCardsStillShow() {
        assertEquals(Arrays.asList(56, 52, 32, 34), types(start(minutes(0))));
    }

    @Test
    public void eachCardOnlyWhenItsConditionHolds() throws IOException {
        // Installing the market package and writing rate-card settings with possibility 1 make the
        // rate card win its draw. With the locker on and one app locked, types 52 and 32 drop out.
        // Setting home_is_show_card_feedback to 0 removes 34, leaving only the header and the rate
        // card.
        PackageInfo market = new PackageInfo();
        market.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(market);
        config("common_prop.prop", "home_is_show_card_feedback=0\nshow_rate_us_card=1\n");
        config("show_rate_position.prop", "isshow=1\npossibility=1\n");
        BatteryLockerUtils.setLockerEnabled(app, true);
        app.getSharedPreferences(AppLockUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet("locked_apps", Collections.singleton("com.example.mail")).commit();
        // The rate card comes right after the statistics when the dice hit, and only once a run.
        assertEquals(Arrays.asList(56, 8), types(start(minutes(35))));
        // A second page in the same run gets no rate card, because the static flag is now set.
        assertEquals(Arrays.asList(56), types(start(minutes(35))));

        CommonTransitionActivity.rateCardShown = false;
        // With possibility 0 the rate card still shows, but now comes last. Turning the locker off
        // and clearing the locked apps bring types 52 and 32 back. The feedback switch still keeps
        // 34 out.
        config("show_rate_position.prop", "isshow=1\npossibility=0\n");
        BatteryLockerUtils.setLockerEnabled(app, false);
        app.getSharedPreferences(AppLockUtils.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(Arrays.asList(56, 52, 32, 8), types(start(minutes(35))));
    }

    @Test
    public void cardTapsOpenWhatTheCardNames() {
        // The controller is kept so the page can later be paused and resumed, the way it would be
        // on a return from another screen.
        ActivityController<BatteryResultActivity> controller =
                Robolectric.buildActivity(BatteryResultActivity.class, minutes(35)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BatteryResultActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);

        View appLock = ((AppLockViewHolder) holder(activity, 2)).itemView;
        // Tapping the app-lock button opens the lock password screen and stores that the user has
        // learned the app-lock action.
        appLock.findViewById(R.id.item_applock_btn).performClick();
        assertEquals(AppLockPasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(Prefs.getBoolean(app, "sp_key_is_user_learned_applock_action_or_card", false));
        // Back from locking an app, the card is bound again and says so.
        app.getSharedPreferences(AppLockUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet("locked_apps", Collections.singleton("com.example.mail")).commit();
        // Pausing and then resuming makes the page bind the app-lock card again with the new
        // locked-apps set. The idle call runs the work that resume queued on the main looper.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        appLock = ((AppLockViewHolder) holder(activity, 2)).itemView;
        assertEquals(app.getString(R.string.privacy_under_protection),
                ((TextView) appLock.findViewById(R.id.item_applock_title)).getText().toString());
        assertEquals(View.GONE, appLock.findViewById(R.id.item_applock_btn).getVisibility());

        SmartLockerCardHolder locker = (SmartLockerCardHolder) holder(activity, 1);
        // Tapping the button turns the locker on, and the title follows. Tapping the card body
        // instead sends the action.create.locker.main broadcast, which is checked as the latest
        // one sent.
        locker.buttonView.performClick();
        assertTrue(BatteryLockerUtils.isLockerEnabled(app));
        assertEquals("Smart charging is on", locker.titleView.getText().toString());
        locker.itemView.performClick();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("action.create.locker.main", broadcasts.get(broadcasts.size() - 1).getAction());

        ((BoostCardFourViewHolder) holder(activity, 3)).itemView.performClick();
        // Tapping the fourth boost card, as done just above, opens the feedback screen.
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Clicking an app-clean model through the page callback starts AppCleanActivity for a
        // result with request code 100. It also counts the click under a key built from the
        // package name.
        AppCleanCardModel whatsapp = new AppCleanCardModel();
        whatsapp.packageName = "com.whatsapp";
        activity.cardCallback.onItemClick(0, whatsapp);
        ShadowActivity.IntentForResult clean = shadow.getNextStartedActivityForResult();
        assertEquals(100, clean.requestCode);
        assertEquals(AppCleanActivity.class.getName(), clean.intent.getComponent().getClassName());
        assertTrue(Prefs.getInt(app, "sp_key_app_clean_card_click_com.whatsapp", 0) > 0);

        // Boost now: the usage-access guide first, the turbo boost once access is granted.
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With usage stats set to MODE_IGNORED, the super boost card routes to the permission
        // guide. With MODE_ALLOWED, the same click starts the one-tap turbo clean screen and
        // finishes the page.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        activity.createSuperBoostCard().clickListener.onClick(null);
        assertEquals(BoostMainPermissionGuideActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        activity.createSuperBoostCard().clickListener.onClick(null);
        // This start goes through the application, so it is read from shadowOf(app) and not from
        // the activity shadow.
        assertEquals("com.lanvavik.tools.booster.ui.OneTapTurboCleanActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordsTheBatterySaverAsTheLastAction() {
        start(minutes(35));

        // A single page start stores the last-action code and a battery-saver timestamp. The
        // action tracker counts the start once overall and once for the battery saver.
        SharedPreferences prefs = app.getSharedPreferences("booster_prefs", Context.MODE_PRIVATE);
        assertEquals(304, prefs.getInt("SP_KEY_LAST_USER_ACTION", 0));
        assertTrue(prefs.getLong("track_time_battery_saver", 0) > 0);
        SharedPreferences tracked = app.getSharedPreferences(ActionTracker.FILE, Context.MODE_PRIVATE);
        assertEquals(1, tracked.getInt("track_count_func_all", 0));
        assertEquals(1, tracked.getInt("track_count_battery_saver", 0));
    }

    @Test
    public void backGoesHomeUnlessToldNotTo() {
        // homeActivity is static, so the finally block sets it back to null and later tests are
        // not sent to the feedback screen.
        ActivityRouter.homeActivity = FeedbackActivity.class;
        try {
            BatteryResultActivity activity = start(minutes(35));
            activity.findViewById(R.id.common_result_back_btn).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // When backToHome is false, system back finishes the page and starts nothing.
            activity = start(minutes(35).putExtra("backToHome", false));
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            ActivityRouter.homeActivity = null;
        }
    }

    /** A page that sets up no content still gets its resume refresh, which must leave it alone. */
    public static class NoContent extends BatteryResultActivity {
        @Override
        public boolean shouldInitContent() {
            return false;
        }
    }

    @Test
    public void aPageWithoutContentSurvivesItsRefresh() {
        Robolectric.buildActivity(NoContent.class, minutes(35)).setup();
        // The test has no assertion and passes as long as setup and the looper time throw nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
