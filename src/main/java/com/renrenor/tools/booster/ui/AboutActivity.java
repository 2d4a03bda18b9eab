/*
 * Shows the about screen. onCreate first passes a gate through FantasyManager and FantasyCore,
 * which can stop setup early. If the gate passes, it inflates the layout, registers the activity
 * as click listener on every entry, shows or hides the social entries together by
 * AppFlags.showSocialEntries, and fills in the version text. onClick routes each tap by view id to
 * a browser, the share dialog, a follow helper, the store page or the privacy policy. start,
 * buildPolicyUrl and openPrivacyPolicy are static and need only a Context, so other screens can
 * open this page or the policy without an instance.
 */
package com.renrenor.tools.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fantasy.core.FantasyCore;
import com.fantasy.manager.FantasyManager;
import com.renrenor.global.utils.UrlOpener;
import com.renrenor.launcher.snsshare.SnsShareDialogActivity;
import com.lanvavik.launcher.track.Statistics;
import com.renrenor.launcher.stats.action.ActionLogger;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.renrenor.tools.booster.AppFlags;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.sysutil.FacebookFollower;
import com.ui.lib.core.UiLibHelper;

import java.util.List;
import java.util.Locale;

import org.obvabex.common.utils.GPUtils;
import org.obvabex.common.utils.PackageUtils;

public class AboutActivity extends ProcessBaseActivity implements View.OnClickListener {
    private TextView versionText;
    private ImageView backButton;
    private ImageView shareButton;
    private View websiteView;
    private View facebookView;
    private View twitterView;
    private View ratingView;
    private View privacyPolicyView;

    /**
     * Set to true whenever onCreate returns before the layout is inflated, so in that state every
     * view field below stays null.
     */
    private boolean isBlocked;

    // 动态构建隐私政策的
    private static final String POLICY_URL_FORMATTER = "http://privacy-api.vendor.example/" +
            "policy/uri?packageName=%1s&countryCode=%1s&languageCode=%1s&versionCode=%1s&type=%1s";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context, such as the application
     * context, which startActivity would otherwise reject.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills the five placeholders in order: package name, country code, language code, version
     * code, then the given type as a string (type 7 becomes "7" in the last slot). Each %1s has no
     * argument index, only a minimum width of one, so the arguments are consumed in sequence.
     * Locale.US keeps the formatting independent of the device locale.
     */
    public static String buildPolicyUrl(Context context, int type) {
        String countryCode = FantasyCore.getCountryCode(context);
        String language = FantasyCore.getLanguageCode(context);
        String productType = String.valueOf(type);
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 request no extra package details; only versionCode and packageName are read
            // below.
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionCode = packageInfo.versionCode + "";
        String packageName = packageInfo.packageName;
        return String.format(Locale.US, POLICY_URL_FORMATTER, packageName,
                countryCode, language, versionCode, productType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When checkActivity rejects the launch, super.onCreate still runs because an Android
        // activity must call it, but no layout is set and nothing below runs.
        boolean canShowFullScreenAd = FantasyManager.isEnabled(getApplicationContext());
        if (!FantasyManager.checkActivity(this, getIntent(), canShowFullScreenAd, getClass().getName())) {
            isBlocked = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        FantasyManager.onActivityCreate(canShowFullScreenAd, getClass().getName());
        // A nonzero block state ends the screen at once; super.onCreate runs first so the
        // lifecycle stays valid before finishing.
        if (FantasyCore.getBlockState(this) != 0) {
            isBlocked = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        setStatusBarColor(getResources().getColor(R.color.about_us_top_bg_color));
        versionText = (TextView) findViewById(R.id.setting_about_app_version);

        backButton = (ImageView) findViewById(R.id.setting_about_btn_back);
        shareButton = (ImageView) findViewById(R.id.setting_about_btn_share);
        websiteView = findViewById(R.id.setting_about_visit_website);
        facebookView = findViewById(R.id.setting_about_follow_facebook);
        twitterView = findViewById(R.id.setting_about_follow_twitter);
        ratingView = findViewById(R.id.setting_about_give_rating);
        privacyPolicyView = findViewById(R.id.about_privacy_policy_text);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        websiteView.setOnClickListener(this);
        facebookView.setOnClickListener(this);
        twitterView.setOnClickListener(this);
        ratingView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        // The social entries are shown or hidden as one group; the back button and the privacy
        // link stay visible in both cases.
        if (AppFlags.showSocialEntries) {
            shareButton.setVisibility(View.VISIBLE);
            facebookView.setVisibility(View.VISIBLE);
            websiteView.setVisibility(View.VISIBLE);
            twitterView.setVisibility(View.VISIBLE);
            ratingView.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
            ratingView.setVisibility(View.GONE);
            facebookView.setVisibility(View.GONE);
            twitterView.setVisibility(View.GONE);
            websiteView.setVisibility(View.GONE);
        }

        // Joins the two resources with a dot, for example version 1.2 and build 345 give 1.2.345,
        // which then fills the placeholder of the about_app_version format.
        String appVersion = getString(R.string.app_version) + "." + getString(R.string.app_build);
        String curVersionStr = String.format(Locale.US, getString(R.string.about_app_version), appVersion);
        versionText.setText(curVersionStr);

        // Logged only when the full screen was built, never on the gated early returns.
        Statistics.logEvent(getApplicationContext(), 10160);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one view registered in onCreate; any other id does nothing.
        switch (v.getId()) {
            case R.id.about_privacy_policy_text: {
                openPrivacyPolicy(getApplicationContext());
                // The action is logged after the policy page has been asked to open.
                ActionLogger.logAction("About Us", "Privacy Link", null);
                break;
            }
            case R.id.setting_about_visit_website:
                UrlOpener.openUrl(getApplicationContext(), "http://www.vendor.example");
                break;
            case R.id.setting_about_btn_back:
                finish();
                break;
            case R.id.setting_about_btn_share:
                // The share text and the app name travel as extras of the share dialog intent.
                Intent shareIntent = new Intent(getApplicationContext(), SnsShareDialogActivity.class);
                shareIntent.putExtra("extra_sns_message", getApplicationContext().getString(R.string.share_text));
                shareIntent.putExtra("extra_sns_subject", getApplicationContext().getString(R.string.app_name));
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(shareIntent);
                break;
            case R.id.setting_about_follow_facebook:
                FacebookFollower.follow(getApplicationContext());
                break;
            case R.id.setting_about_follow_twitter:
                Context twitterContext = getApplicationContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id="
                        + "TWITTER_USER_ID"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                boolean resolved = false;
                List<ResolveInfo> list = twitterContext.getPackageManager().queryIntentActivities(intent, 0);
                if (list.size() > 0) {
                    resolved = true;
                }

                if (PackageUtils.isInstalled(twitterContext, "com.twitter.android") && resolved) {

                    twitterContext.startActivity(intent);
                } else {
                    UrlOpener.openUrl(twitterContext, "https://mobile.twitter.com/ExampleVendor");
                }
                break;
            case R.id.setting_about_give_rating:
                // Passes this app's own package name, so the store page opened is this app's
                // listing.
                String pkgName = AboutActivity.this.getPackageName();
                Context context = getApplicationContext();
                GPUtils.goLinkFromMarket(context, pkgName, true);
                break;
        }
    }

    /**
     * UiLibHelper.prepare runs before the URL is built and opened; the type 7 fills the last
     * parameter of the policy URL.
     */
    public static void openPrivacyPolicy(Context context) {
        UiLibHelper.prepare(context);
        String dest = buildPolicyUrl(context, 7);
        UrlOpener.openUrl(context, dest);
    }
}
