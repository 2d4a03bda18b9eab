/*
 * Checks both ways out of the safe browser guide. Starting to use it clears the first-visit flag,
 * pins the safe-browsing shortcut, opens the lite browser marked as coming from security, and
 * closes the guide. The browser page then shows about:blank. The privacy policy link opens a view
 * intent for the policy URL while the guide stays open, and the back icon closes the guide.
 */
package com.renrenor.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.lanvavik.global.utils.Prefs;
import com.renrenor.tools.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tercel.litebrowser.main.LiteBrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class SafeBrowserGuideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SafeBrowserGuideActivity start() {
        return Robolectric.buildActivity(SafeBrowserGuideActivity.class).setup().get();
    }

    @Test
    public void startUsingPinsTheShortcutAndOpensTheBrowser() {
        // The flag is set to true first, so reading false afterwards, with true as the default,
        // shows that the tap cleared it.
        Prefs.putBoolean(app, "shared_first_go_to_safe_browser", true);
        SafeBrowserGuideActivity activity = start();
        activity.findViewById(R.id.tv_start_using).performClick();
        // Idling runs any work the click queued on the main looper before the shortcut and the
        // started intent are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Prefs.getBoolean(app, "shared_first_go_to_safe_browser", true));
        assertEquals("short_cut_safe_browsing",
                app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiteBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("isFromSecurity", browser.getStringExtra("from"));
        assertTrue(activity.isFinishing());

        LiteBrowserActivity page = Robolectric.buildActivity(LiteBrowserActivity.class, browser).setup().get();
        assertEquals("about:blank", ((android.widget.TextView) page.findViewById(R.id.lite_browser_url)).getText().toString());
    }

    @Test
    public void privacyPolicyOpensThePolicyPageAndBackCloses() {
        SafeBrowserGuideActivity activity = start();
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The expected data string comes from AboutActivity.buildPolicyUrl with 7, so this check
        // tracks whatever that builder returns.
        assertEquals(AboutActivity.buildPolicyUrl(app, 7), policy.getDataString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
