/*
 * Robolectric tests for the About screen. They check the version text and the link that each entry
 * starts, and the share path through SnsShareDialogActivity. They also check that
 * AppFlags.showSocialEntries hides the social and share entries but keeps privacy and back, and
 * that AboutActivity.start works from the application context. tap clicks a view and returns the
 * data URI of the next started intent.
 */
package com.renrenor.tools.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrenor.launcher.snsshare.SnsShareDialogActivity;
import com.renrenor.tools.booster.AppFlags;
import com.renrenor.tools.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AboutActivity start() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /**
     * Reads the next started intent from the application shadow, so each tap must start exactly
     * one activity before the next tap.
     */
    private String tap(AboutActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsTheVersionAndOpensEachEntry() {
        // Fixes the default locale so that the privacy link carries countryCode=US and
        // languageCode=en.
        Locale.setDefault(Locale.US);
        AboutActivity activity = start();
        assertEquals("Version 1.0.1", ((TextView) activity.findViewById(R.id.setting_about_app_version)).getText());

        // The privacy link includes the app's package name, versionCode 1 and type 7 as query
        // parameters.
        assertEquals("http://privacy-api.vendor.example/policy/uri?packageName=com.lanvavik.tools.booster"
                + "&countryCode=US&languageCode=en&versionCode=1&type=7", tap(activity, R.id.about_privacy_policy_text));
        assertEquals("http://www.vendor.example", tap(activity, R.id.setting_about_visit_website));
        assertEquals("https://www.facebook.com/ExampleVendor", tap(activity, R.id.setting_about_follow_facebook));
        assertEquals("https://mobile.twitter.com/ExampleVendor", tap(activity, R.id.setting_about_follow_twitter));
        // Rating opens the market details page for the app's own package.
        assertEquals("market://details?id=com.lanvavik.tools.booster", tap(activity, R.id.setting_about_give_rating));

        activity.findViewById(R.id.setting_about_btn_share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(SnsShareDialogActivity.class.getName(), share.getComponent().getClassName());
        // Runs the share dialog with the intent the share button started, so the whole share path
        // is exercised.
        SnsShareDialogActivity dialog = Robolectric.buildActivity(SnsShareDialogActivity.class, share).setup().get();
        // The dialog's started intent wraps the send intent in EXTRA_INTENT, whose text must equal
        // the share_text string.
        Intent send = shadowOf(dialog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(dialog.isFinishing());

        activity.findViewById(R.id.setting_about_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutSocialEntriesOnlyBackAndPrivacyStay() {
        // The flag is static, so finally sets it back to true for the tests that follow.
        AppFlags.showSocialEntries = false;
        try {
            AboutActivity activity = start();
            for (int id : new int[]{R.id.setting_about_btn_share, R.id.setting_about_visit_website,
                    R.id.setting_about_follow_facebook, R.id.setting_about_follow_twitter, R.id.setting_about_give_rating}) {
                // Share, website, Facebook, Twitter and rating are all GONE when the flag is off.
                assertEquals(View.GONE, activity.findViewById(id).getVisibility());
            }
            assertEquals(View.VISIBLE, activity.findViewById(R.id.about_privacy_policy_text).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_about_btn_back).getVisibility());
        } finally {
            AppFlags.showSocialEntries = true;
        }
    }

    @Test
    public void startOpensAboutFromTheApplication() {
        AboutActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so start
        // must set it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
