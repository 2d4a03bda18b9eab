/*
 * Robolectric tests for the boost screen opened by other callers. The intent either names packages
 * in a pkg_array list or gives a caller uid, and with neither extra every running app is boosted.
 * BoostTestSupport's static STOPPED list records each stop, and REFUSED makes the stop of a listed
 * package fail. The tests then check the result page extras, the latest com.action.boost.finish
 * broadcast, and the freed_memory preference. Permission tests cover usage access, accessibility
 * and root, and one test covers the exit intent.
 */
package com.lanvavik.tools.booster.ui;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.REFUSED;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.STOPPED;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.accessibility;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.awaitStarted;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.rootGranted;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.runningApps;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.usageAccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.lanvavik.tools.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestSupport.MemoryShadow.class)
public class OneTapTurboCleanApiActivityTest {

    /**
     * Runs before each test: it grants both permissions and lists three apps totalling 140000. It
     * clears STOPPED and REFUSED because these static lists would otherwise carry entries from
     * earlier tests.
     */
    @Before
    public void device() {
        usageAccess(true);
        accessibility(true);
        runningApps("com.example.mail", 30000, "com.example.game", 90000, "com.example.chat", 20000);
        STOPPED.clear();
        REFUSED.clear();
    }

    /**
     * The packages are copied into an ArrayList because putStringArrayListExtra accepts only that
     * type.
     */
    private static Intent boost(String... packages) {
        return new Intent(app(), OneTapTurboCleanApiActivity.class)
                .putStringArrayListExtra("pkg_array", new ArrayList<String>(Arrays.asList(packages)));
    }

    @Test
    public void boostsTheNamedAppsBroadcastsTheTotalsAndOpensTheResultPage() throws Exception {
        // Only mail and game are named, so the total is 30000 + 90000 = 120000 and chat's 20000 is
        // left out.
        Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, boost("com.example.mail", "com.example.game")).setup();

        Intent result = awaitStarted(BoostResultActivity.class);
        assertEquals(120000L, result.getLongExtra("ramfree", 0));
        assertEquals(2, result.getIntExtra("count", 0));
        assertFalse(result.getBooleanExtra("backToHome", true));
        // The stops follow the order of the packages in pkg_array.
        assertEquals(Arrays.asList("com.example.mail", "com.example.game"), STOPPED);
        // The finish broadcast repeats the same totals and reports that the boost was not
        // cancelled.
        Intent finished = finishBroadcast();
        assertEquals(120000L, finished.getLongExtra("key_free_mem", 0));
        assertEquals(2, finished.getIntExtra("key_process_cnt", 0));
        assertFalse(finished.getBooleanExtra("key_is_canceled", true));
        assertEquals(120000L, app().getSharedPreferences("boost_status", Context.MODE_PRIVATE).getLong("freed_memory", 0));
    }

    @Test
    public void aScanBoostLeavesTheCallersOwnAppRunning() throws Exception {
        // Maps uid 10123 to com.example.game so the activity can resolve the caller's package.
        shadowOf(app().getPackageManager()).setPackagesForUid(10123, "com.example.game");
        // With no pkg_array, every running app is boosted except the caller's own package, which
        // leaves mail and chat.
        Robolectric.buildActivity(OneTapTurboCleanApiActivity.class,
                new Intent(app(), OneTapTurboCleanApiActivity.class).putExtra("caller", 10123)).setup();

        Intent result = awaitStarted(BoostResultActivity.class);
        assertEquals(Arrays.asList("com.example.mail", "com.example.chat"), STOPPED);
        assertEquals(2, result.getIntExtra("count", 0));
    }

    @Test
    public void aStopTheSystemRefusesCancelsTheBoost() throws Exception {
        // Makes the stop of com.example.game fail.
        REFUSED.add("com.example.game");
        Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, boost("com.example.mail", "com.example.game")).setup();

        assertNotNull(awaitStarted(BoostResultActivity.class));
        assertTrue(finishBroadcast().getBooleanExtra("key_is_canceled", false));
        // A cancelled boost still opens the result page and stores -1 rather than a total; the 0
        // default shows that -1 was written.
        assertEquals(-1L, app().getSharedPreferences("boost_status", Context.MODE_PRIVATE).getLong("freed_memory", 0));
    }

    @Test
    public void withoutAccessibilityTheBoostWaitsForItsAuthorization() throws Exception {
        accessibility(false);
        Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, boost("com.example.mail")).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_positive).performClick();
        // The positive click only leads to the authorization; no app is stopped while
        // accessibility is still off.
        assertTrue(STOPPED.isEmpty());

        accessibility(true);
        // The boost resumes only when this broadcast arrives after the permission is on.
        app().sendBroadcast(new Intent("BROADCAST_ACCESSIBILITY_ENABLED"));
        assertNotNull(awaitStarted(BoostResultActivity.class));
        assertEquals(Arrays.asList("com.example.mail"), STOPPED);
    }

    @Test
    @Config(shadows = BoostTestSupport.RootShadow.class)
    public void withRootGrantedTheBoostRunsWithoutAccessibility() throws Exception {
        accessibility(false);
        rootGranted();
        ActivityController<OneTapTurboCleanApiActivity> controller =
                Robolectric.buildActivity(OneTapTurboCleanApiActivity.class).create().start().resume();
        assertFalse(controller.get().isFinishing());
        assertNotNull(awaitStarted(BoostResultActivity.class));
        assertEquals(3, STOPPED.size());
    }

    @Test
    public void withoutUsageAccessTheGuideComesFirst() {
        usageAccess(false);
        // Without usage access, create alone sends the user to the permission guide and finishes
        // the screen.
        OneTapTurboCleanApiActivity activity = Robolectric.buildActivity(OneTapTurboCleanApiActivity.class).create().get();
        assertEquals(BoostMainPermissionGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theExitExtraClosesARunningScreen() {
        ActivityController<OneTapTurboCleanApiActivity> controller =
                Robolectric.buildActivity(OneTapTurboCleanApiActivity.class, boost("com.example.mail")).create();
        // An exit extra arriving at an already running instance finishes it.
        controller.newIntent(new Intent(app(), OneTapTurboCleanApiActivity.class).putExtra("exit", true));
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Searches from the newest broadcast backwards so that the latest finish broadcast is
     * returned; with none it fails the test with an AssertionError.
     */
    private static Intent finishBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.action.boost.finish".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no com.action.boost.finish broadcast");
    }
}
