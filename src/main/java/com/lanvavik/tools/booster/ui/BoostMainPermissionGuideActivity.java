/*
 * Shows the usage-access guide, whose grant button opens the system usage-access settings.
 * onResume, which also runs on return from those settings, closes the screen as soon as
 * ProcessClearPermission reports access granted.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.pribetix.taskmanager.processclear.ProcessClearPermission;

/** Asks for usage access, which listing and stopping other apps needs; closes once it is granted. */
public class BoostMainPermissionGuideActivity extends ProcessBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        findViewById(R.id.permission_guide_grant).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here also closes the screen at once if access was already granted when it
        // opened.
        if (ProcessClearPermission.isGranted(this)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // On a device without this settings screen the start throws ActivityNotFoundException,
            // a RuntimeException, and the tap does nothing.
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (RuntimeException ignored) {
        }
    }
}
