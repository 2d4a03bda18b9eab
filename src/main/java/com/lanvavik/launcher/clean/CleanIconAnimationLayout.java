package com.lanvavik.launcher.clean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvavik.tools.booster.R;

/** The windmill that spins over the tapped icon while a one-tap clean runs. */
public class CleanIconAnimationLayout extends FrameLayout {

    /** Told once the layout has its place on the screen. */
    public interface LayoutCallback {
        void onLayoutReady();
    }

    /** Three turns of the windmill. */
    public final Animator windmillAnimator;
    /** The windmill grows in from the icon's centre. */
    public final Animator iconAnimator;
    private LayoutCallback callback;
    private boolean laidOut;

    public CleanIconAnimationLayout(Activity activity) {
        super(activity);
        ImageView windmill = new ImageView(activity);
        windmill.setImageResource(R.drawable.clean_windmill);
        addView(windmill, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        windmillAnimator = ObjectAnimator.ofFloat(windmill, "rotation", 0f, 1080f).setDuration(1500);
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(windmill, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(windmill, "scaleY", 0f, 1f));
        iconAnimator = grow.setDuration(300);
    }

    public void setCallBack(LayoutCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut && callback != null) {
            laidOut = true;
            // After this layout pass, as the callback may add views of its own.
            post(this::notifyReady);
        }
    }

    private void notifyReady() {
        callback.onLayoutReady();
    }
}
