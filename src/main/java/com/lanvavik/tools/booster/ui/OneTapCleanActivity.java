/*
 * Plays a cleaning animation over the icon the user tapped, cleans memory, and then shows a result
 * toast. onCreate starts a ProcessBooster scan and clean and places a CleanIconAnimationLayout
 * over the intent's source bounds, or centres it on screen when there are none. The layout is
 * added 300 ms later. The booster callbacks and onLayoutReady share layoutPending, resultPending
 * and pendingAction: a result that arrives before the layout is ready is parked, and onLayoutReady
 * replays it through scheduleStep. showCleanToast builds the toast, and the activity finishes when
 * the toast ends or when it stops.
 */
package com.lanvavik.tools.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.global.utils.StatusBarHelper;
import com.lanvavik.launcher.clean.CleanIconAnimationLayout;
import com.lanvavik.launcher.clean.CleanIconToast;
import com.lanvavik.launcher.clean.render.CleanRender;
import com.lanvavik.launcher.clean.render.CleanResultRender;
import com.lanvavik.launcher.clean.render.CleanTipRender;
import com.lanvavik.launcher.clean.render.NoCleanRender;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.renrenor.tools.booster.sysutil.UiUtils;
import com.renrenor.tools.booster.sysutil.DefaultLauncher;
import com.lanvavik.tools.booster.util.ProcessBooster;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the animation layout's callback, through onLayoutReady, and as the toast's listener,
 * through onToastFinished.
 */
public class OneTapCleanActivity extends ProcessBaseActivity implements CleanIconAnimationLayout.LayoutCallback,
        CleanIconToast.ToastListener {
    /**
     * The screen rectangle of the launching icon, copied from the intent. It stays empty when the
     * intent has none, which later selects the screen-centre placement.
     */
    private Rect sourceBounds = new Rect();
    private CleanIconAnimationLayout iconAnimationLayout = null;
    boolean useTranslucentWindow = false;
    private StatusBarHelper dimens = null;
    private ProcessBooster processBooster;
    /**
     * Holds the scanned total after onScanned, then the cleaned total after onCleaned, and
     * showCleanToast reads it for the result.
     */
    private long memorySize = 0;
    private long pendingSize = 0;
    /**
     * Set to true before the booster starts and cleared only in onLayoutReady. While it is true,
     * results are deferred instead of shown.
     */
    private boolean layoutPending = false;
    /**
     * Tells onLayoutReady that a result is waiting to be replayed through
     * scheduleStep(pendingAction).
     */
    private boolean resultPending = false;
    // step to run once the icon is laid out: 1 or 2 shows the no-clean result, 8 shows the cleaned size
    private int pendingAction = -1;
    private Context appContext = null;
    private ViewGroup windmillContainer = null;
    private ViewGroup resultContainer = null;
    /**
     * Filled with the animation layout's on-screen rectangle in onLayoutReady.
     */
    private Rect iconBounds = new Rect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        appContext = this.getApplicationContext();
        Statistics.addCount(appContext, 10028, 1);
        Statistics.addCount(appContext, 10049, 1);
        Statistics.addCount(appContext, 10137, 1);

        Intent intent = getIntent();
        Rect bounds = null;
        if (intent != null) {
            bounds = intent.getSourceBounds();
        }
        // A missing source rectangle becomes an empty Rect, so the isEmpty check below picks the
        // centred layout.
        if (bounds == null) {
            bounds = new Rect();
        }
        sourceBounds.set(bounds);
        iconAnimationLayout = new CleanIconAnimationLayout(this);

        // On API 19 and later the window draws under the status and navigation bars. The
        // status-bar corrections at 134 and 264 are skipped in that case.
        useTranslucentWindow = Build.VERSION.SDK_INT >= 19;
        if (useTranslucentWindow) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        dimens = new StatusBarHelper(getApplicationContext());

        processBooster = new ProcessBooster(getApplicationContext(),
            new ProcessBooster.Callback() {
                @Override
                public void onBoosted(List<ProcessRunningInfo> boostedProcesses) {

                }

                // A non-zero result is shown from memorySize, which takes the cleaned size here;
                // what the clean left running stays in pendingSize.
                @Override
                public void onCleaned(long cleanedMemTotal) {
                    // A booster callback can arrive after the activity has started finishing, so
                    // nothing more is done then.
                    if (isFinishing()) {
                        return;
                    }
                    // Example: a scan of 500 and a clean of 380 give pendingSize 120 and
                    // memorySize 380.
                    pendingSize = memorySize - cleanedMemTotal;
                    memorySize = cleanedMemTotal;

                    if (cleanedMemTotal == 0) {
                        // Nothing was cleaned before the layout is ready, so the result is parked.
                        // pendingAction is still 1 here unless a non-zero clean changed it, so the
                        // replay shows the no-clean toast.
                        if (layoutPending) {
                            resultPending = true;
                            memorySize = 0;
                        } else {
                            scheduleStep(2);
                        }
                    } else {
                        scheduleStep(ACTION_STEP_4);
                    }
                }

                @Override
                public void onScanned(long runningProcessMemTotal, int runningProcessCount, List<ProcessRunningInfo> runningProcess) {
                    // memorySize is stored before the finishing check, because onCleaned later
                    // subtracts from it as the scanned total.
                    memorySize = runningProcessMemTotal;
                    if (isFinishing()) {
                        return;
                    }

                    // An empty or null process list, or a non-positive total, means there is
                    // nothing to clean. This leads to the no-clean toast, shown now or deferred.
                    if (runningProcess == null || runningProcess.isEmpty() || runningProcessMemTotal <= 0) {
                        if (layoutPending) {
                            resultPending = true;
                            memorySize = 0;
                        } else {
                            scheduleStep(2);
                        }
                    }
                }
            });
        // Set before start so that any callback fired by start sees the layout as pending and
        // defers.
        layoutPending = true;
        // When cleaning is not allowed, a result is marked pending at once. onLayoutReady then
        // replays pendingAction, which is 1, the no-clean toast.
        resultPending = !ProcessBooster.canClean(getApplicationContext());
        processBooster.start(true, false);

        initBaseViews();

        // Without a translucent window the content starts below the status bar, so the
        // screen-space icon rectangle is shifted up by the bar's height to match content
        // coordinates.
        if (!useTranslucentWindow) {
            sourceBounds.top -= dimens.statusBarHeight;
            sourceBounds.bottom -= dimens.statusBarHeight;
        }

        int windmillIconWidth = sourceBounds.width();
        int windmillIconHeight = sourceBounds.height();
        // windmill

        windmillContainer = (ViewGroup) findViewById(R.id.clean_view_windmill_container);

        resultContainer = (ViewGroup) findViewById(R.id.clean_view_result);
        // Measured with UNSPECIFIED specs to get the natural size, which is then enlarged by 10%.
        // Example: a natural width of 100 gives 110.
        iconAnimationLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int measuredWidth = (int) (iconAnimationLayout.getMeasuredWidth() * 1.1f);
        int measuredHeight = (int) (iconAnimationLayout.getMeasuredHeight() * 1.1f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(measuredWidth, measuredHeight);
        if (!sourceBounds.isEmpty()) {
            // For a 96 px icon and 110 px layout, left becomes sourceBounds.left - 7, centring the
            // layout on the icon.
            int topMargin = sourceBounds.top;
            int leftMargin = sourceBounds.left - (measuredWidth - windmillIconWidth) / 2;

            boolean isZTEOsOutLauncher = false;
            String phoneProduct = Build.MODEL;
            if (!TextUtils.isEmpty(phoneProduct) && "Blade S6".equalsIgnoreCase(phoneProduct)) {
                String launcherPackageName = DefaultLauncher.getDefaultLauncherPackage(this);
                if (!TextUtils.isEmpty(launcherPackageName) && "com.zte.lqsoft.launcher".equals(launcherPackageName)) {
                    isZTEOsOutLauncher = true;
                }
            }

            // adjust the top margin for the ZTE launcher on the Blade S6
            if (isZTEOsOutLauncher) {
                // Example: a 96 px icon, a 110 px layout and a 24 px status bar give topMargin +
                // 10.
                topMargin += (windmillIconHeight - measuredHeight + dimens.statusBarHeight);
            }

            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
        } else {
            Resources r = getResources();
            DisplayMetrics dm = r.getDisplayMetrics();
            int width = dm.widthPixels;
            // Example: with a screen width of 1080 and a layout width of 110, leftMargin is 540 -
            // 55 = 485. The top margin is centred the same way.
            params.topMargin = (dm.heightPixels / 2) - (measuredHeight / 2);
            params.leftMargin = (width / 2) - (measuredWidth / 2);
        }
        iconAnimationLayout.setLayoutParams(params);
        // The default deferred step is the no-clean toast. A later non-zero clean during layout
        // switches it to ACTION_STEP_8.
        pendingAction = ACTION_STEP_1;
        iconAnimationLayout.setCallBack(this);
        // The layout is attached only after 300 ms, and then both animators start. Until the
        // layout calls onLayoutReady, results stay deferred.
        windmillContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                windmillContainer.addView(iconAnimationLayout);
                iconAnimationLayout.windmillAnimator.start();
                iconAnimationLayout.iconAnimator.start();
            }
        }, 300);
    }

    private static final int ACTION_STEP_1 = 1;
    private static final int ACTION_STEP_4 = 4;
    private static final int ACTION_STEP_8 = 8;

    /**
     * Steps 1 and 2 show the no-clean toast. Step 4 waits, as step 8, while the layout is pending.
     * Step 8 shows the cleaned size from memorySize. Any other value does nothing.
     */
    private void scheduleStep(int step) {
        if (isFinishing()) {
            return;
        }

        switch (step) {
            // Step 1 shares the no-clean toast with step 2, so the default pendingAction shows
            // that toast when replayed.
            case ACTION_STEP_1:
            case 2: {
                showCleanToast(2, 0);
                return;
            }
            // Without a pending layout, step 4 falls through to the cleaned-size toast straight
            // away.
            case ACTION_STEP_4: {
                if (layoutPending) {
                    pendingAction = ACTION_STEP_8;
                    resultPending = true;
                    return;
                }
                break;
            }
            case ACTION_STEP_8: {
                break;
            }
            default: {
                return;
            }
        }
        // Reached only for step 8, and for step 4 once the layout is ready.
        showCleanToast(1, memorySize);
    }

    private void showCleanToast(int type, long data) {
        if (isFinishing()) {
            return;
        }

        List<CleanRender> renders = new ArrayList<CleanRender>();

        // Type 1 shows the cleaned amount and may add a tip. Any other type shows the no-clean
        // render.
        if (1 == type) {
            CleanResultRender render = new CleanResultRender(appContext, data);
            renders.add(render);

            // The extra tip render is added, and counted, only when more than 20000 is left after
            // the clean.
            if (pendingSize > 20000) {
                Statistics.addCount(appContext, 10032, 1);
                CleanTipRender tipRender = new CleanTipRender(appContext);
                renders.add(tipRender);
            }
        } else {
            NoCleanRender render = new NoCleanRender(appContext);
            renders.add(render);
        }

        CleanIconToast toast = new CleanIconToast(appContext);
        toast.items = renders;
        toast.context = appContext;
        toast.listener = this;
        toast.dismissCallback = new CleanIconToast.DismissCallback(toast);
        toast.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            UiUtils.dpToPx(appContext, 280.0F),
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The toast is 280 dp wide and centred horizontally, sitting 2 dp below the status bar.
        // Without a translucent window the bar height is taken back out, leaving 2 dp from the
        // content top.
        layoutParams.topMargin = dimens.statusBarHeight + UiUtils.dpToPx(appContext, 2.0F);
        if (!useTranslucentWindow) {
            layoutParams.topMargin -= dimens.statusBarHeight;
        }
        toast.setLayoutParams(layoutParams);
        resultContainer.addView(toast);
        toast.show();
    }

    @Override
    public void onLayoutReady() {
        // Records where the layout landed on screen, for example left 485 and width 110, which
        // give right 595.
        int[] pos = new int[2];
        iconAnimationLayout.getLocationOnScreen(pos);
        int left = pos[0];
        int top = pos[1];
        int right = left + iconAnimationLayout.getWidth();
        int bottom = top + iconAnimationLayout.getHeight();
        iconBounds.set(left, top, right, bottom);
        // Cleared before the replay so that scheduleStep(ACTION_STEP_4) does not defer again.
        layoutPending = false;
        if (resultPending) {
            scheduleStep(pendingAction);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the activity, so the clean is not resumed later.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onToastFinished() {
        // The activity closes once the result toast has finished.
        finish();
    }
}
