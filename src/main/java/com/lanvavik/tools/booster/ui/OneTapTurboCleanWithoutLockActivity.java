/*
 * Subclass of OneTapTurboCleanActivity that keeps the screen undimmed and logs its own start
 * event. After the parent handles a finished or cancelled boost, it opens BoostResultActivity with
 * the freed memory and process count, clearing the task, and finishes.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Intent;

import com.lanvavik.launcher.track.Statistics;

import java.util.List;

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
     * After the parent's handling, opens BoostResultActivity and finishes.
     */
    @Override
    public final void onBoostFinished() {
        super.onBoostFinished();
        startResultActivity();
    }

    @Override
    public final void onBoostCanceled(String packageName, int index, int total, List<String> packages, boolean userCanceled) {
        // Cancelled boosts also lead to the result screen, with whatever totals the parent left.
        super.onBoostCanceled(packageName, index, total, packages, userCanceled);
        startResultActivity();
    }

    // 切换到BoostResultActivity页面
    private void startResultActivity() {
        Intent intent = new Intent(context, BoostResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ramfree", freedMemory);
        intent.putExtra("count", processCount);
        intent.putExtra("backToHome", false);
        startActivity(intent);
        finish();
    }

}
