/*
 * Robolectric tests for the one-tap boost screens. Each test sets accessibility, root and
 * running-app state through the shared BoostTestSupport helpers, then drives the activity through
 * its lifecycle. It then checks which intents were started, which package was last passed to
 * killBackgroundProcesses, and the freed-memory total saved in the boost_status preferences. The
 * covers helper counts overlay views by their background colour, which shows that the locked
 * variant adds one cover at create and removes it once the boost ends, while the without-lock
 * variant adds none. The dialog tests click the authorization buttons and check what was started
 * or whether the screen is finishing.
 */
package com.lanvavik.tools.booster.ui;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.accessibility;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.activityManager;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.awaitStarted;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.rootGranted;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.runningApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.lanvavik.tools.booster.R;
import com.renrenor.tools.booster.ui.AccessibilityGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestSupport.MemoryShadow.class)
public class OneTapTurboCleanActivityTest {

    @Test
    public void turboBoostKillsTheScannedAppsBehindTheCoverAndClosesItself() throws Exception {
        accessibility(true);
        // Arguments come in package and memory pairs: 30000 + 90000 gives the 120000 asserted as
        // freed_memory, and com.example.game is expected as the last package killed.
        runningApps("com.example.mail", 30000, "com.example.game", 90000);
        ActivityController<OneTapTurboCleanActivity> controller =
                Robolectric.buildActivity(OneTapTurboCleanActivity.class).create();
        // Only create has run here, so the cover is shown before start and resume begin the boost.
        assertEquals(1, covers());
        controller.start().resume().visible();

        // The finished boost restarts its own activity with an exit extra rather than finishing
        // directly.
        Intent exit = awaitStarted(OneTapTurboCleanActivity.class);
        assertTrue(exit.getBooleanExtra("exit", false));
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
        assertEquals(120000L, app().getSharedPreferences("boost_status", Context.MODE_PRIVATE)
                .getLong("freed_memory", 0));
        // The cover is already removed by the time the exit intent has been sent.
        assertEquals(0, covers());

        // Delivering the exit intent back through onNewIntent is what makes the screen finish.
        controller.newIntent(exit);
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Counts views in the shadow window manager whose background is a ColorDrawable of exactly
     * 0xE6000000; views with any other background are ignored, so an empty window manager gives 0.
     */
    private static int covers() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        int count = 0;
        // Shadow.extract returns the Robolectric shadow, which keeps every view added through this
        // WindowManager.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) view.getBackground()).getColor() == 0xE6000000) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void withoutLockOpensTheResultPageWithTheTotals() throws Exception {
        accessibility(true);
        runningApps("com.example.mail", 30000, "com.example.game", 90000);
        Robolectric.buildActivity(OneTapTurboCleanWithoutLockActivity.class).create();
        // The without-lock variant adds no cover at all, even right after create.
        assertEquals(0, covers());

        Intent result = awaitStarted(BoostResultActivity.class);
        assertNotNull(result);
        assertEquals(120000L, result.getLongExtra("ramfree", 0));
        // The count is the number of stopped apps, here both running ones.
        assertEquals(2, result.getIntExtra("count", 0));
        assertFalse(result.getBooleanExtra("backToHome", true));
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
    }

    @Test
    @Config(shadows = BoostTestSupport.RootShadow.class)
    public void withRootGrantedTheBoostRunsWithoutAccessibility() throws Exception {
        accessibility(false);
        rootGranted();
        runningApps("com.example.mail", 30000);
        ActivityController<OneTapTurboCleanActivity> controller =
                Robolectric.buildActivity(OneTapTurboCleanActivity.class).create().start().resume();
        // With root granted, the missing accessibility permission does not close the screen.
        assertFalse(controller.get().isFinishing());
        assertTrue(awaitStarted(OneTapTurboCleanActivity.class).getBooleanExtra("exit", false));
        assertEquals("com.example.mail", shadowOf(activityManager()).getBackgroundPackage());
    }

    @Test
    public void withoutAccessibilityTheAuthorizationDialogLeadsToTheSettings() {
        accessibility(false);
        OneTapTurboCleanActivity activity = Robolectric.buildActivity(OneTapTurboCleanActivity.class).setup().get();

        // With accessibility off, setup alone brings up the authorization dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The positive button starts two activities, and Robolectric returns them most recent
        // first.
        dialog.findViewById(R.id.dialog_positive).performClick();

        // Started last, the guide comes out first.
        assertEquals(AccessibilityGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second poll yields the system accessibility settings intent.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The positive click also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void decliningTheAuthorizationCloses() {
        accessibility(false);
        // The without-lock activity is held in an OneTapTurboCleanActivity variable, so it is a
        // subclass and shows the same dialog.
        OneTapTurboCleanActivity activity = Robolectric.buildActivity(OneTapTurboCleanWithoutLockActivity.class).setup().get();
        View negative = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative);
        negative.performClick();
        // Declining closes the screen instead of leaving it waiting.
        assertTrue(activity.isFinishing());
    }
}
