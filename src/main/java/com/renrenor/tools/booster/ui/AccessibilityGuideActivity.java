/*
 * Plays a short guide animation and then closes itself. A hand slides up by 40dp, then a "clicked"
 * image appears and pulses its alpha, and the activity finishes either at once or 600 ms later.
 * onCreate builds and starts the animators once, guarded by animStarted. The end listener of the
 * sequence chooses how to finish from the autoFinish extra that start puts into the intent. A tap
 * on the button or on the root also finishes. onDestroy removes listeners, cancels running
 * animators and clears every pending callback on the shared static Handler.
 */
package com.renrenor.tools.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.android.commonlib.utils.DensityUtils;
import com.fantasy.core.FantasyCore;
import com.fantasy.manager.FantasyManager;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.renrenor.tools.booster.R;

public class AccessibilityGuideActivity extends ProcessBaseActivity implements View.OnClickListener {
    /**
     * Read in onCreate; a missing extra leaves autoFinish false.
     */
    private final static String KEY_AUTO_FINISH = "extra_auto_finish";

    private ImageView pointingHand;
    View clickedImage;
    AnimatorSet tapSet;
    AnimatorSet sequenceSet;
    private ValueAnimator pulseAnimator;
    private ObjectAnimator slideAnimator;
    private boolean animStarted;
    int animState;
    private boolean isSkipped;
    boolean autoFinish;

    /**
     * A null caller is ignored.
     */
    public static void start(Activity from, boolean autoFinish) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, AccessibilityGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_AUTO_FINISH, autoFinish);
        from.startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply the slide-down-in
        // transition to this launch.
        from.overridePendingTransition(R.anim.anim_translate_down_in, R.anim.anim_translate_still);
    }

    /**
     * Has no transition because overridePendingTransition exists only on Activity, not on a plain
     * Context.
     */
    public static void start(Context context, boolean autoFinish) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AccessibilityGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_AUTO_FINISH, autoFinish);
        context.startActivity(intent);
    }

    @Override
    protected final boolean useDefaultTheme() {
        return false;
    }

    @Override
    protected final boolean isSwipeBackEnabled() {
        return false;
    }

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
        setContentView(R.layout.activity_accessibility_guide);
        pointingHand = (ImageView) findViewById(R.id.accessibility_guide_pointing_hand);
        clickedImage = findViewById(R.id.accessibility_guide_dialog_img_clicked);
        findViewById(R.id.accessibility_guide_button).setOnClickListener(this);
        findViewById(R.id.accessibility_guide_root).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Read only when the gate passes; without the extra the guide finishes through the 600
            // ms delay.
            autoFinish = intent.getBooleanExtra(KEY_AUTO_FINISH, false);
        }
        setStatusBarColor(getResources().getColor(R.color.black_alpha_70));
        // Keeps the animators from being built and started twice while this instance lives;
        // onDestroy resets the flag.
        if (!animStarted) {
            animStarted = true;
            // Slide distance in pixels, for example 40dp is 120px on a display density of 3.0.
            final float pointingHandDistance = DensityUtils.dpToPx(getApplicationContext(), 40.0f);

            // 点击动画(TapSet)
            tapSet = new AnimatorSet();
            // Tilts the hand to 30 degrees and scales it to 90% and back, all three together over
            // 600 ms.
            final ObjectAnimator rotateUp = ObjectAnimator.ofFloat(pointingHand, View.ROTATION_X, 0.0f, 30.0f, 0.0f);
            final ObjectAnimator shrinkWidth = ObjectAnimator.ofFloat(pointingHand, View.SCALE_X, 1.0f, 0.9f, 1.0f);
            final ObjectAnimator shrinkHeight = ObjectAnimator.ofFloat(pointingHand, View.SCALE_Y, 1.0f, 0.9f, 1.0f);
            tapSet.playTogether(rotateUp, shrinkWidth, shrinkHeight);
            tapSet.setDuration(600);
            // 上移动画(SlideAnimator)
            slideAnimator = ObjectAnimator.ofFloat(pointingHand, View.TRANSLATION_Y, 0.0f, -pointingHandDistance);
            // Moves the hand up by the computed distance; its end listener makes the clicked image
            // visible so the pulse that follows has something to show.
            slideAnimator.setDuration(600);
            slideAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    clickedImage.setVisibility(View.VISIBLE);
                }
            });

            // Alpha goes from 0 to 0.5 in 450 ms, then one reverse repeat brings it back to 0, so
            // one pulse takes 900 ms.
            pulseAnimator = ValueAnimator.ofFloat(0.0f, 0.5f);
            pulseAnimator.setDuration(450);
            pulseAnimator.setRepeatCount(1);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    clickedImage.setAlpha(value);
                }
            });

            // 手指点击+闪烁
            sequenceSet = new AnimatorSet();
            // Slide, then pulse, after a 500 ms delay: about 500 + 600 + 900 = 2000 ms pass before
            // the end listener runs.
            sequenceSet.playSequentially(slideAnimator, pulseAnimator);
            sequenceSet.setStartDelay(500);
            sequenceSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // autoFinish closes at once; otherwise finishDelayed waits 600 ms and closes
                    // only if the activity is not already finishing.
                    if (autoFinish) {
                        finish();
                    } else {
                        finishDelayed(AccessibilityGuideActivity.this);
                    }
                }
            });
            sequenceSet.start();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The root is included so a tap anywhere on the screen dismisses the guide.
        if (id == R.id.accessibility_guide_button
                || id == R.id.accessibility_guide_root) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A skipped instance never built animators, so only the base teardown runs.
        if (isSkipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        animState = 0;
        animStarted = false;

        // Listeners are removed before cancelling because cancel also fires onAnimationEnd, which
        // would otherwise call finish or post a delayed finish for a destroyed activity.
        if (slideAnimator != null && pulseAnimator != null && sequenceSet != null) {
            slideAnimator.removeAllListeners();
            pulseAnimator.removeAllListeners();
            sequenceSet.removeAllListeners();

            if (slideAnimator.isRunning()) {
                slideAnimator.cancel();
            }
            if (tapSet.isRunning()) {
                pulseAnimator.cancel();
            }
            if (pulseAnimator.isRunning()) {
                pulseAnimator.cancel();
            }
            if (sequenceSet.isRunning()) {
                sequenceSet.cancel();
            }
        }
        // Removes all pending runnables on the static handler, including ones posted through
        // finishDelayed for other activities.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Bound to the looper of the thread that loads the class, and shared by all instances and both
     * finishDelayed overloads.
     */
    private static Handler handler = new Handler();

    /**
     * The runnable holds the activity for 600 ms and skips finish if the activity is already
     * finishing.
     */
    public static void finishDelayed(final Activity activity) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }, 600);
        }
    }

    /**
     * Finishes only when the context is an Activity; for any other context the posted runnable
     * does nothing.
     */
    public static void finishDelayed(final Context context) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        ((Activity) context).finish();
                    }
                }
            }, 600);
        }
    }
}
