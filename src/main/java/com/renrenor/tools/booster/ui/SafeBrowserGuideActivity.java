/*
 * Shows a guide screen that offers a browser and creates a home-screen shortcut to it. onCreate
 * first asks FantasyManager whether the activity may run, then checks CoreUtils' restriction
 * state, and returns early if either check fails. Otherwise it builds the layout and routes the
 * back, start and privacy-policy views to onClick. The start action clears a stored flag, adds a
 * shortcut to LiteBrowserActivity, launches the browser and closes the guide.
 */
package com.renrenor.tools.booster.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fantasy.core.CoreUtils;
import com.fantasy.manager.FantasyManager;
import com.lanvavik.global.utils.Prefs;
import com.lanvavik.global.utils.ShortcutUtils;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.renrenor.tools.booster.R;
import com.renrenor.tools.booster.app.IntentHelper;

import java.util.ArrayList;
import java.util.List;

import org.tercel.litebrowser.main.LiteBrowserActivity;

public class SafeBrowserGuideActivity extends ProcessBaseActivity implements View.OnClickListener {

    private static final String TAG = "SafeBrowserGuideActivity";


    private com.ui.lib.customview.CustomToast tipView;

    private ImageView backButton;

    private TextView startUsingButton;

    private TextView privacyPolicyButton;

    private List<com.android.commonlib.recycler.BaseItem> entries = new ArrayList<>();

    /**
     * Set when onCreate returns before building the layout, so the view fields and launchIntent
     * are still null in that case.
     */
    private boolean skipped;
    private Intent launchIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean guard = FantasyManager.isEnabled(getApplicationContext());
        boolean shouldProceed = FantasyManager.checkActivity(this, getIntent(),
                guard, getClass().getName());
        // super.onCreate must still run on each early return, because Android throws if an
        // activity's onCreate skips it.
        if (!shouldProceed) {
            skipped = true;
            super.onCreate(savedInstanceState);
            return;
        }

        getIntent();
        FantasyManager.onActivityCreate(guard, getClass().getName());
        // Any nonzero restriction state closes the activity at once; super.onCreate runs first so
        // the lifecycle stays valid.
        if (CoreUtils.getRestrictionState(this) != 0) {
            skipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // Kept only on the normal path; it stays null when either check above ends onCreate.
        launchIntent = IntentHelper.getTargetIntent(getIntent());

        setContentView(R.layout.layout_activity_safe_browser_guidance);
        setStatusBarColor(getResources().getColor(R.color.color_safe_browser_status_bar));

        backButton = (ImageView) findViewById(R.id.iv_back);
        startUsingButton = (TextView) findViewById(R.id.tv_start_using);
        privacyPolicyButton = (TextView) findViewById(R.id.tv_privacy_policy);

        backButton.setOnClickListener(this);
        startUsingButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start_using:
                // The flag is cleared before the shortcut is created and the browser is launched.
                Prefs.putBoolean(getApplicationContext(), "shared_first_go_to_safe_browser", false);
                ShortcutUtils.createShortcut(getApplicationContext(), getString(R.string.tercel_browser), R.drawable.ic_safe_browser_desktop, new ComponentName(getApplicationContext(), LiteBrowserActivity.class), "short_cut_safe_browsing", false);
                org.tercel.browser.BrowserStarter.startBrowser(this, "isFromSecurity");
                finish();
                break;
            case R.id.tv_privacy_policy:
                // Unlike the other two actions, this one leaves the guide open.
                AboutActivity.openPrivacyPolicy(getApplicationContext());
                break;
            default:
                break;
        }
    }

    @Override
    protected final void showToast(Context context, CharSequence message) {
        // Created on the first call with that call's context; later calls reuse the same toast
        // whatever context they pass.
        if (tipView == null) {
            tipView = new com.ui.lib.customview.CustomToast(context);
        }
        tipView.show(message);
    }
}
