// Stand-in for the app-lock SDK's permission guide (com.doit.aar.applock.activity): a screen that asks for
// usage access (the settings page opens on its button) and, back from there, reports the result to its
// subclass: openSaverAndFinish when granted, then onPermissionResult.
package com.doit.aar.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;
import com.pribetix.taskmanager.processclear.ProcessClearPermission;

public abstract class AppLockPermissionGuideActivity extends Activity {
    /** Which permission the guide is for (1: usage access), from the extra "permission_type". */
    protected int permissionType;
    /** What the user was doing when the guide opened, from the extra "guide_action". */
    protected int guideAction;
    private boolean asked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionType = getIntent().getIntExtra("permission_type", 1);
        guideAction = getIntent().getIntExtra("guide_action", 0);
        setContentView(R.layout.applock_permission_guide);
        ((TextView) findViewById(R.id.applock_permission_guide_title)).setText(getTitleText());
        ((TextView) findViewById(R.id.applock_permission_guide_desc)).setText(getDescription());
        findViewById(R.id.applock_permission_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asked = true;
                try {
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } catch (RuntimeException ignored) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (asked) {
            asked = false;
            boolean granted = ProcessClearPermission.isGranted(this);
            if (granted) {
                openSaverAndFinish();
            }
            onPermissionResult(granted);
        }
    }

    protected abstract void onPermissionResult(boolean isPermissionOn);

    protected abstract void handlePermissionResult(boolean result);

    /** Opens the feature the permission was for; false when it did not. */
    protected abstract boolean openSaverAndFinish();

    protected abstract String getTitleText();

    protected abstract String getDescription();
}
