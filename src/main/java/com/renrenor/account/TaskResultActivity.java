/*
 * Shows a short-lived screen announcing points just earned. onCreate reads the added score and the
 * auto flag from the intent, fills in the texts, and posts two callbacks on the points text: the
 * animation task after 1 s and finish after 3.5 s. The animation task either adds an overlay
 * window through PointsWindowHelper or counts the score up in this screen's own title bar. It then
 * plays a gold animation unless the opt-out box, stored in Prefs, is ticked. Which path it takes
 * depends on the class name one place before this one in ActivityStackTracker's stack, and
 * onDestroy removes both callbacks.
 */
package com.renrenor.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.commonlib.CommonBaseActivity;
import com.lanvavik.global.utils.Prefs;
import com.renrenor.global.utils.WindowUtils;
import com.renrenor.tools.booster.R;

import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import org.njord.account.core.login.LoginHelper;
import org.njord.account.core.utils.ActivityLauncher;
import org.njord.booster.account.ActivityStackTracker;
import org.njord.booster.account.StatisticsLogger;
import org.njord.booster.credit.GoldAnimation;
import org.njord.booster.credit.ScoreHelper;
import org.njord.credit.data.CreditManager;

/**
 * 提示获取积分的dialog
 */
public class TaskResultActivity extends CommonBaseActivity {

    /**
     * start launches only when this reads true, and getAndSet(true) leaves it true either way.
     * Setting it to false therefore blocks exactly one start call: that call returns without
     * launching, and the next one launches.
     */
    public static final AtomicBoolean sLaunchAllowed = new AtomicBoolean(true);
    /**
     * True from onResume until onStop; it also starts out true before any instance exists.
     */
    public static final AtomicBoolean sVisible = new AtomicBoolean(true);

    TextView pointsText;
    View pointsLayout;
    TextView titlePointText;
    CheckBox noAnimationCheck;
    View titlePointIcon;
    View goldGroup;
    View rootView;

    /**
     * addedScore comes from the "addScore" extra (0 when absent); currentScore is the balance the
     * title bar shows before the added points.
     */
    int addedScore;
    int currentScore;
    /**
     * Null when this class is missing from the tracker's stack or sits at index 0.
     */
    String previousClassName;

    boolean isAuto;
    PointsAnimTask animTask;

    /**
     * Posted 3.5 s after creation so the screen closes by itself; onDestroy removes it if the
     * screen closes sooner.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public final void run() {
            finish();
        }
    };

    /**
     * The extras written here are the ones onCreate reads back under the same keys.
     */
    public static void start(Context context, int addedScore, boolean isAuto) {
        if (sLaunchAllowed.getAndSet(true)) {
            Intent intent = new Intent(context, TaskResultActivity.class);
            intent.putExtra("addScore", addedScore);
            intent.putExtra("isAuto", isAuto);
            ActivityLauncher.start(context, intent, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_task_points_result);
        setStatusBarColor(getResources().getColor(org.galvalor.ship.R.color.translucent));

        // Missing extras leave addedScore at 0 and isAuto false.
        if (getIntent() != null) {
            addedScore = getIntent().getIntExtra("addScore", 0);
            isAuto = getIntent().getBooleanExtra("isAuto", false);
        }

        pointsLayout = findViewById(R.id.points_layout);
        pointsText = (TextView) findViewById(R.id.points_tv);
        titlePointText = (TextView) findViewById(R.id.titlebar_point_tv);
        noAnimationCheck = (CheckBox) findViewById(R.id.do_not_display_cb);
        titlePointIcon = findViewById(R.id.titlebar_point_icon);
        goldGroup = findViewById(R.id.iv_gold_group);
        rootView = findViewById(R.id.rootview);

        String text = getString(R.string.few_points, addedScore);
        pointsText.setText(text);

        // The box starts from the stored opt-out, and each change is written back at once. The
        // animation task reads the preference when it runs, so a change within the first second
        // already affects this showing.
        noAnimationCheck.setChecked(Prefs.getBoolean(this, "sp_task_result_no_animation", false));
        noAnimationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Prefs.putBoolean(TaskResultActivity.this, "sp_task_result_no_animation", isChecked);

                StatisticsLogger trackNew = StatisticsLogger.getInstance();
                trackNew.eventId = 67248245;
                // The first value logged is the state before the change, the opposite of
                // isChecked.
                StatisticsLogger.logToggle("state_mark_get_score_anim", !isChecked, isChecked);
            }
        });
        ActivityStackTracker tracker = ActivityStackTracker.Holder.INSTANCE;
        String className = getComponentName().getClassName();
        String previous = null;
        int index = -1;
        // indexOf must return more than 0, so the class must be present and not first. For
        // example, with the stack [Main, Task, TaskResult] the index is 2 and previous becomes
        // "Task"; with TaskResult at index 0, or absent, previous stays null.
        if (!tracker.stack.isEmpty() && (index = tracker.stack.indexOf(className)) > 0) {
            Stack<String> stack = tracker.stack;
            previous = stack.elementAt(index - 1);
        }
        previousClassName = previous;

        PointsWindowHelper.getInstance(this);
        // needShow is fixed into the animation task. When it is false, the helper's state is
        // updated here straight away; the overlay path does the same update inside the task
        // instead.
        boolean needShow = PointsWindowHelper.shouldShow(previousClassName);
        animTask = new PointsAnimTask(this, needShow);
        pointsText.postDelayed(animTask, 1000);
        if (!needShow) {
            PointsWindowHelper.getInstance(this).updateState(true, previousClassName);
        }

        // In auto mode the title shows the credit minus the added points, for example credit 150
        // and added 20 give 130, and the added points also go into ScoreHelper's pendingScore.
        // Otherwise the full credit is shown.
        if (isAuto) {
            currentScore = (int) (CreditManager.getCredit(this) - addedScore);
            titlePointText.setText(String.valueOf(currentScore));
            ScoreHelper.getInstance(TaskResultActivity.this).pendingScore.addAndGet(addedScore);
        } else {
            currentScore = (int) CreditManager.getCredit(this);
            titlePointText.setText(String.valueOf(currentScore));
        }

        // Leaves 2.5 s after the animation task fires before the screen closes.
        pointsText.postDelayed(finishRunnable, 3500);
        StatisticsLogger track = StatisticsLogger.getInstance();
        track.eventId = 67240565;
        String flag;
        if (LoginHelper.isLoggedIn(this)) {
            flag = "login";
        } else {
            flag = "unLogin";
        }
        track.put("name_s", "page_mark_get_score").put("flag_s", flag).send();
        // Counts once for each creation of this screen.
        ScoreHelper.showCount++;
    }

    /**
     * Runs once on the UI thread through postDelayed. showPoints chooses between the overlay and
     * the in-screen count-up.
     */
    private final class PointsAnimTask implements Runnable {
        Context context;
        private boolean showPoints;

        public PointsAnimTask(Context context, boolean showPoints) {
            this.context = context;
            this.showPoints = showPoints;
        }

        @Override
        public final void run() {
            if (showPoints) {
                PointsWindowHelper helper = PointsWindowHelper.getInstance(context);
                boolean isAuto = TaskResultActivity.this.isAuto;
                int addScore = TaskResultActivity.this.addedScore;
                // The points layout's place on the screen becomes the overlay's x/y under
                // LEFT|TOP gravity.
                int[] location = new int[2];
                TaskResultActivity.this.pointsLayout.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                String from = TaskResultActivity.this.previousClassName;
                // The state and source are recorded before the overlay is built, so they stay set
                // even if building it throws below.
                helper.updateState(true, from);
                helper.source = from;

                try {
                    // Inflated with a null root, so the view's size comes from the WRAP_CONTENT
                    // layout params set below.
                    helper.contentView = LayoutInflater.from(helper.context).inflate(R.layout.item_task_points_result, null);
                    helper.contentView.setOnClickListener(helper.new ContentClickListener(isAuto));

                    TextView titlebarPointTextView = (TextView) helper.contentView.findViewById(R.id.titlebar_point_tv);
                    // This local shadows the field and repeats the auto-mode arithmetic whatever
                    // isAuto is (150 − 20 = 130). The catch block uses the field instead.
                    int currentScore = (int) (CreditManager.getCredit(helper.context) - addScore);
                    titlebarPointTextView.setText(String.valueOf(currentScore));

                    ScoreHelper.prepare();
                    String body = null;
                    if (!TextUtils.isEmpty(body)) {
                        TextView textView = (TextView) helper.contentView.findViewById(R.id.points_remind_tv);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(body);
                        helper.contentView.findViewById(R.id.points_top_triangle).setVisibility(View.VISIBLE);
                    }
                    helper.layoutParams = new WindowManager.LayoutParams();
                    helper.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    helper.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    helper.layoutParams.format = PixelFormat.TRANSLUCENT;
                    helper.context.getApplicationContext();
                    helper.layoutParams.type = WindowUtils.getWindowType(true);
                    // The overlay never takes focus, touches outside it reach the windows behind,
                    // and it still receives ACTION_OUTSIDE events.
                    helper.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                    helper.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    helper.layoutParams.x = left;
                    helper.layoutParams.y = top;
                    // If adding the window throws, the catch falls back to counting up in this
                    // screen's title bar.
                    helper.windowManager.addView(helper.contentView, helper.layoutParams);
                    // Only auto mode animates inside the overlay; otherwise the overlay shows the
                    // starting value unchanged.
                    if (isAuto) {
                        ScoreHelper.animateScore(currentScore, addScore, titlebarPointTextView);
                    }
                } catch (Exception e) {
                    // No overlay: the score counts up in the title bar, as without one.
                    ScoreHelper.animateScore(currentScore, addedScore, titlePointText);
                }
            } else {
                // Without an overlay, the count-up starts from the field set in onCreate.
                ScoreHelper.animateScore(currentScore, addedScore, titlePointText);
            }

            // Read at run time, not in onCreate.
            final boolean noAnim = Prefs.getBoolean(context, "sp_task_result_no_animation", false);
            if (!noAnim) {
                TaskResultActivity act =  TaskResultActivity.this;
                int[] start = new int[2];
                act.titlePointIcon.getLocationOnScreen(start);
                int[] end = new int[2];
                act.goldGroup.getLocationOnScreen(end);
                // Shifts the end point to the horizontal centre of the gold group while keeping
                // its top edge. Note that play receives the gold group point before the title-bar
                // icon point.
                end[0] += act.goldGroup.getWidth() / 2;
                GoldAnimation.play(act, act.rootView, end, start);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sVisible.set(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sVisible.set(false);
    }

    @Override
    protected void onDestroy() {
        // Removing both callbacks keeps them from touching views after the screen is destroyed.
        if (animTask != null) {
            pointsText.removeCallbacks(animTask);
        }
        pointsText.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

}
