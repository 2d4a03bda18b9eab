/*
 * First-run welcome screen. On the first launch it shows a paged splash view; on later launches it
 * hands off to ActivityRouter.goHome at once. The view reports button taps back through
 * OnSplashActionListener. The start button saves a flag, locks the view and plays an exit
 * animation; when that animation ends, this activity finishes and HomeActivity opens. The saved
 * flag is what hasInitialized checks on the next launch.
 */
package com.lanvavik.tools.booster.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.android.commonlib.utils.DensityUtils;
import com.lanvavik.global.utils.PrefUtils;
import com.lanvavik.launcher.track.event.EventTracker;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.ui.ActivityRouter;
import com.renrenor.tools.booster.ui.AboutActivity;
import com.lanvavik.tools.booster.ui.HomeActivity;

public class SplashActvity extends ProcessBaseActivity implements SplashView.OnSplashActionListener {
    private boolean started;

    private SplashView splashView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service or the
     * application. A null context is ignored.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, SplashActvity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean hasInitialized(Context context) {
        if (context == null) {
            return false;
        }
        // This reads the same key name that onStartClick writes once the user taps start.
        return PrefUtils.getBoolean(context, "sp_key_init_splash");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A returning user never sees the splash: the early return skips building the view, so
        // nothing else in this method runs for an activity that is already finishing.
        if (hasInitialized(this)) {
            ActivityRouter.goHome(this);
            finish();
            return;
        }
        splashView = new SplashView(this);
        setContentView(splashView);

        setThemeColor(getResources().getColor(R.color.color_bg_splash_item2_start));

        splashView.setCallback(this);
        // Message 1 goes to the splash view's handler after 500 ms. This happens only when
        // animations are enabled, the handler exists and the first page is current.
        if (SplashView.isAnimationEnabled() && splashView.handler != null && splashView.getCurrentItem() == 0) {
            splashView.handler.sendEmptyMessageDelayed(1, 500L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStartClick(View v) {
        // The started flag makes the exit sequence run once, even if the button is tapped again
        // before the animation ends.
        if (!started) {
            // track the start button click
            EventTracker.logClick("Start", "StartPage");

            started = true;
            Context appContext = getApplicationContext();
            if (appContext != null) {
                try {
                    SharedPreferences sp = appContext.getSharedPreferences("ui_shared_pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("sp_key_init_splash", true);
                    // commit() writes synchronously, so it returns before the exit animation
                    // starts.
                    editor.commit();
                } catch (Exception e) {
                }
            }

            if (splashView != null) {
                AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        SplashActvity.this.overridePendingTransition(R.anim.window_fade_in, R.anim.window_fade_out);
                        finish();

                        ComponentName componentName = new ComponentName(getApplicationContext(), HomeActivity.class);
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        startActivity(intent);
                    }
                };
                // Scrolling and clicks are switched off first, so the user cannot page away or tap
                // start or the link while the items slide out.
                splashView.setCanScroll(false);
                if (splashView.itemView2 != null) {
                    SplashItemView2 itemView = splashView.itemView2;
                    itemView.setCanClick(false);
                    // Eight item views slide up by 50 dp (100 px at a density of 2) over 500 ms.
                    // At the same time, the whole splash view fades from opaque to clear over the
                    // same 500 ms.
                    int offset = DensityUtils.dpToPx(itemView.getContext(), 50.0F);
                    ObjectAnimator title1Animator = ObjectAnimator.ofFloat(itemView.title1, "translationY", 0.0F, -offset)
                            .setDuration(500L);
                    ObjectAnimator title2Animator = ObjectAnimator.ofFloat(itemView.title2, "translationY", 0.0F, -offset)
                            .setDuration(500L);
                    ObjectAnimator descriptionAnimator = ObjectAnimator.ofFloat(itemView.description, "translationY", 0.0F, -offset)
                            .setDuration(500L);
                    ObjectAnimator startButtonAnimator = ObjectAnimator.ofFloat(itemView.startButton, "translationY", 0.0F, -offset)
                            .setDuration(500L);
                    ObjectAnimator linkButtonAnimator = ObjectAnimator.ofFloat(itemView.linkButton, "translationY", 0.0F, -offset)
                            .setDuration(500L);
                    ObjectAnimator boosterAnimator = ObjectAnimator.ofFloat(itemView.boosterLayout, "translationY", 0.0F, -offset)
                            .setDuration(500L);
                    ObjectAnimator junkAnimator = ObjectAnimator.ofFloat(itemView.junkLayout, "translationY", 0.0F, -offset)
                            .setDuration(500L);
                    ObjectAnimator applockAnimator = ObjectAnimator.ofFloat(itemView.applockLayout, "translationY", 0.0F, -offset)
                            .setDuration(500L);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(title1Animator, title2Animator, descriptionAnimator, startButtonAnimator,
                            linkButtonAnimator, boosterAnimator, junkAnimator, applockAnimator);
                    set.start();
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(splashView, "alpha", 1.0F, 0.0F)
                            .setDuration(500L);
                    // Only the fade carries the listener. Both animations last 500 ms, so the end
                    // of the fade also marks the end of the slide. The activity then finishes with
                    // a fade transition and opens HomeActivity.
                    fadeOut.addListener(listener);
                    fadeOut.start();
                }
            }
        }
    }

    @Override
    public void onLinkClick(View v) {
        // 跳转到条款页面
        AboutActivity.start(getApplicationContext());

        // track the terms of service / privacy policy link click
        EventTracker.logClick("Terms of Service & Privacy Policy", "StartPage");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
