/*
 * Reuses the app lock permission guide for the battery saver. After the same gate as the other
 * screens, it hides the warning text, titles the page with the battery save name and leaves the
 * description empty. A permission result goes through handlePermissionResult, which may record the
 * guide as handled and then finishes. openSaverAndFinish launches the saver instead.
 */
package com.renrenor.tools.booster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdeza.activity.BatterySaverActivity;
import com.doit.aar.applock.activity.AppLockPermissionGuideActivity;
import com.fantasy.core.FantasyCore;
import com.fantasy.manager.FantasyManager;
import com.renrenor.tools.booster.R;

public class BatterySaverPermissionGuideActivity extends AppLockPermissionGuideActivity {
    private boolean isSkipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean canShowFullScreenAd = FantasyManager.isEnabled(getApplicationContext());
        if (!FantasyManager.checkActivity(this, getIntent(), canShowFullScreenAd, getClass().getName())) {
            isSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        getIntent();
        FantasyManager.onActivityCreate(canShowFullScreenAd, getClass().getName());
        if (FantasyCore.getBlockState(this) != 0) {
            isSkipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        TextView warningTextView = (TextView) findViewById(R.id.applock_permission_guide_warning_text_view);
        // INVISIBLE hides the warning but keeps its space in the layout.
        if (warningTextView != null) {
            warningTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void onPermissionResult(boolean isPermissionOn) {
        handlePermissionResult(isPermissionOn);
    }

    @Override
    protected final void handlePermissionResult(boolean result) {
        // A granted result counts as handled only for permissionType 1; a denied one only for
        // guideAction 1 or 2. Both paths finish.
        if (result) {
            if (permissionType == 1) {
                BatterySaverGuideHelper.onGuideHandled(getApplicationContext());
            }
        } else {
            switch (guideAction) {
                case 1:
                case 2:
                    BatterySaverGuideHelper.onGuideHandled(getApplicationContext());
                    break;
            }
        }

        finish();
    }

    @Override
    protected final boolean openSaverAndFinish() {
        // Returns true only after launching the saver and finishing; an activity that is already
        // finishing launches nothing and returns false.
        if (!this.isFinishing()) {
            BatterySaverActivity.launch(getApplicationContext());
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.name_battery_save);
    }

    @Override
    protected final String getDescription() {
        return "";
    }
}
