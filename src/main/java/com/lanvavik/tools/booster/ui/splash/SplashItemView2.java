/*
 * Second splash page. It inflates its layout, sends taps on the start button and the second link
 * button to an OnSplashActionListener, and plays an intro animation when its handler receives
 * message 1. In that animation three meteor views fly in along a diagonal, landing after 400, 800
 * and 1200 ms. As each one lands it fades out and its feature row fades in; after the last row,
 * the description drops into place. setCanClick lets the host block taps, and the package-private
 * view fields let the host animate these views directly.
 */
package com.lanvavik.tools.booster.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.android.commonlib.utils.DensityUtils;
import com.lanvavik.tools.booster.R;

public class SplashItemView2 extends RelativeLayout implements View.OnClickListener {
    View title1;
    View title2;
    View description;
    View startButton;
    View linkButton;
    /**
     * Only this second link view is wired to onClick below; linkButton gets no listener in this
     * class.
     */
    private View linkButton2;

    private StarView starView;

    View boosterLayout;
    View junkLayout;
    View applockLayout;

    View meteor1;
    View meteor2;
    View meteor3;

    /**
     * This is 100 dp in pixels. The description starts this far above its place when it drops in.
     */
    final int offset;
    final DecelerateInterpolator decelerateInterpolator;
    final DecelerateInterpolator sharpDecelerateInterpolator;

    /**
     * These are kept in fields so that a later message 1 can cancel a set that is still running
     * before building new ones.
     */
    private AnimatorSet titleAnimator;
    private AnimatorSet junkAnimator;
    private AnimatorSet applockAnimator;
    public SplashView.OnSplashActionListener callback;

    /**
     * setCanClick(false) clears this flag. While it is false, onClick ignores both buttons even
     * when a callback is set.
     */
    private boolean clickable = true;

    public SplashItemView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_splash_item2, this);
        title1 = findViewById(R.id.splash_item2_title1);
        title2 = findViewById(R.id.splash_item2_title2);
        description = findViewById(R.id.splash_item2_description);
        startButton = findViewById(R.id.splash_btn_start);
        linkButton = findViewById(R.id.splash_btn_link);
        linkButton2 = findViewById(R.id.splash_btn_link2);

        starView = (StarView) findViewById(R.id.splash_item_star_view);

        boosterLayout = findViewById(R.id.splash_item2_func_booster_layout);
        junkLayout = findViewById(R.id.splash_item2_func_junk_layout);
        applockLayout = findViewById(R.id.splash_item2_func_applock_layout);
        meteor1 = findViewById(R.id.splash_item2_meteor1);
        meteor2 = findViewById(R.id.splash_item2_meteor2);
        meteor3 = findViewById(R.id.splash_item2_meteor3);

        // The null checks let the inflated layout lack either button without a crash.
        if (startButton != null) {
            startButton.setOnClickListener(this);
        }
        if (linkButton2 != null) {
            linkButton2.setOnClickListener(this);
        }
        offset = DensityUtils.dpToPx(getContext(), 100);
        decelerateInterpolator = new DecelerateInterpolator();
        sharpDecelerateInterpolator = new DecelerateInterpolator(2.0f);

        if (starView != null) {
            starView.setStarCount(9);
        }
    }

    public SplashItemView2(Context context) {
        this(context, null);
    }

    public SplashItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_btn_start:
                // Both branches need a callback and the click gate open, so a tap before
                // setCallback is dropped.
                if (callback != null && clickable) {
                    callback.onStartClick(v);
                }
                break;
            case R.id.splash_btn_link2:
                if (callback != null && clickable) {
                    callback.onLinkClick(v);
                }
                break;
            default:
                break;
        }
    }

    boolean firstRun = true;

    /**
     * A Handler built with no Looper binds to the thread that constructs the view, normally the
     * main thread, so the animations below start on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 plays the whole intro, and sending it again replays it. Each play
                // hides the feature rows and the description first, so a replay starts from the
                // same blank state.
                case 1: {
                    firstRun = false;
                    //reset
                    {
                        // Running sets are cancelled first so a replay does not fight the old
                        // animation over the same meteor. Their listeners go first, as cancel()
                        // calls onAnimationEnd, whose fades would run into the replay.
                        if (titleAnimator != null && titleAnimator.isRunning()) {
                            titleAnimator.removeAllListeners();
                            titleAnimator.cancel();
                        }
                        if (junkAnimator != null && junkAnimator.isRunning()) {
                            junkAnimator.removeAllListeners();
                            junkAnimator.cancel();
                        }
                        if (applockAnimator != null && applockAnimator.isRunning()) {
                            applockAnimator.removeAllListeners();
                            applockAnimator.cancel();
                        }
                    }
                    // The description stays hidden until the end of the app lock chain below.
                    description.setVisibility(INVISIBLE);
                    //string1
                    {
                        boosterLayout.setVisibility(INVISIBLE);
                        meteor1.setVisibility(VISIBLE);
                        meteor1.setAlpha(1);
                        // getTop() is the meteor's laid-out top within its parent. Starting at
                        // (+top, -top) and easing to (0, 0) moves the meteor down and to the left
                        // along a 45 degree line into place. With top = 120 px, it starts 120 px
                        // right and 120 px up. Before layout, top is 0 and the meteor does not
                        // move.
                        int top = meteor1.getTop();
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(meteor1, "translationX", top, 0)
                                .setDuration(400);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(meteor1, "translationY", -top, 0)
                                .setDuration(400);
                        // Both axes share one interpolator and duration, so x and y progress
                        // equally and the path stays straight.
                        animatorX.setInterpolator(sharpDecelerateInterpolator);
                        animatorY.setInterpolator(sharpDecelerateInterpolator);
                        titleAnimator = new AnimatorSet();
                        titleAnimator.playTogether(animatorX, animatorY);
                        titleAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // On landing, the row is made visible and fades in over 300 ms
                                // while the meteor fades out over 200 ms.
                                boosterLayout.setVisibility(VISIBLE);
                                ObjectAnimator.ofFloat(meteor1, "alpha", 1, 0)
                                        .setDuration(200).start();
                                ObjectAnimator.ofFloat(boosterLayout, "alpha", 0, 1)
                                        .setDuration(300).start();
                            }
                        });
                        titleAnimator.start();
                    }
                    //string2
                    {
                        junkLayout.setVisibility(INVISIBLE);
                        meteor2.setVisibility(VISIBLE);
                        meteor2.setAlpha(1);
                        // This is the same diagonal path as meteor1 but over 800 ms, so the junk
                        // row appears after the booster row.
                        int top = meteor2.getTop();
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(meteor2, "translationX", top, 0)
                                .setDuration(800);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(meteor2, "translationY", -top, 0)
                                .setDuration(800);
                        animatorX.setInterpolator(sharpDecelerateInterpolator);
                        animatorY.setInterpolator(sharpDecelerateInterpolator);
                        junkAnimator = new AnimatorSet();
                        junkAnimator.playTogether(animatorX, animatorY);
                        junkAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                junkLayout.setVisibility(VISIBLE);
                                ObjectAnimator.ofFloat(meteor2, "alpha", 1, 0)
                                        .setDuration(200).start();
                                ObjectAnimator.ofFloat(junkLayout, "alpha", 0, 1)
                                        .setDuration(300).start();
                            }
                        });
                        junkAnimator.start();
                    }
                    //string3
                    {
                        applockLayout.setVisibility(INVISIBLE);
                        meteor3.setVisibility(VISIBLE);
                        meteor3.setAlpha(1);
                        // At 1200 ms this is the longest flight, so this meteor lands last, and
                        // its end starts the description step.
                        int top = meteor3.getTop();
                        ObjectAnimator animatorX = ObjectAnimator.ofFloat(meteor3, "translationX", top, 0)
                                .setDuration(1200);
                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(meteor3, "translationY", -top, 0)
                                .setDuration(1200);
                        animatorX.setInterpolator(sharpDecelerateInterpolator);
                        animatorY.setInterpolator(sharpDecelerateInterpolator);
                        applockAnimator = new AnimatorSet();
                        applockAnimator.playTogether(animatorX, animatorY);
                        applockAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                applockLayout.setVisibility(VISIBLE);
                                ObjectAnimator.ofFloat(meteor3, "alpha", 1, 0)
                                        .setDuration(200).start();
                                // The fade-in has its own listener, so the description waits until
                                // this row is fully shown, at 1200 + 300 = 1500 ms after the
                                // message.
                                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(applockLayout, "alpha", 0, 1)
                                        .setDuration(300);
                                fadeIn.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        description.setVisibility(VISIBLE);

                                        // The description falls from offset above its place while
                                        // it scales from zero to full size and fades in. This
                                        // finishes about 1500 + 750 = 2250 ms after the message.
                                        ObjectAnimator animatorY = ObjectAnimator.ofFloat(description, "translationY", -offset, 0);
                                        ObjectAnimator alpha = ObjectAnimator.ofFloat(description, "alpha", 0.0f, 1.0f);
                                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(description, "scaleX", 0.0f, 1.0f);
                                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(description, "scaleY", 0.0f, 1.0f);

                                        AnimatorSet descriptionSet = new AnimatorSet();
                                        descriptionSet.playTogether(animatorY, alpha, scaleX, scaleY);
                                        // Duration and interpolator set on the set apply to all
                                        // four child animators, none of which set their own.
                                        descriptionSet.setDuration(750);
                                        descriptionSet.setInterpolator(sharpDecelerateInterpolator);
                                        descriptionSet.start();
                                    }
                                });
                                fadeIn.start();
                            }
                        });
                        applockAnimator.start();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    public void setCallback(SplashView.OnSplashActionListener callback) {
        this.callback = callback;
    }

    /**
     * The flag stays as set until the next call to this method.
     */
    public void setCanClick(boolean canClick) {
        clickable = canClick;
    }

}
