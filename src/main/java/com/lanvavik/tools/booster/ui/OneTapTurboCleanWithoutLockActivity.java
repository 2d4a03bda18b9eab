package com.lanvavik.tools.booster.ui;

import android.content.Intent;

import com.lanvavik.launcher.track.Statistics;

import java.util.List;

/**
 * Same flow without dimming the screen, tracked under its own start counter.
 */
public class OneTapTurboCleanWithoutLockActivity extends OneTapTurboCleanActivity {

    @Override
    protected final boolean shouldDimScreen() {
        return false;
    }

    @Override
    protected final void trackStart() {
        Statistics.logEvent(context, 10130);
    }

    /**
     * After the parent finishes, this class's private method opens BoostResultActivity and
     * finishes. It does not touch any receiver.
     */
    @Override
    public final void onBoostFinished() {
        super.onBoostFinished();
        unregisterAccessibilityReceiver();
    }

    @Override
    public final void onBoostCanceled(String packageName, int index, int total, List<String> packages, boolean userCanceled) {
        super.onBoostCanceled(packageName, index, total, packages, userCanceled);
        unregisterAccessibilityReceiver();
    }

    // 切换到BoostResultActivity页面
    private void unregisterAccessibilityReceiver() {
        Intent i = new Intent(context, BoostResultActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("ramfree", freedMemory);
        i.putExtra("count", processCount);
        i.putExtra("backToHome", false);
        startActivity(i);
        finish();
    }

}
