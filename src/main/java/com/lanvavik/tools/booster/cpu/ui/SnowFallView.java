package com.lanvavik.tools.booster.cpu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lanvavik.tools.booster.R;

import java.util.Random;

/**
 * Snow falling over the view for getAnimationDuration() ms once started: each flake drops from above
 * the top at its own speed. needReset scatters the flakes anew on the next frame.
 */
public class SnowFallView extends View {
    /** The screen that shows the snow. */
    public interface SnowFallCallback {
    }

    private static final long DURATION = 3000;
    private static final int FLAKES = 40;

    public boolean started;
    public boolean needReset;
    public Bitmap snowBitmap;
    private SnowFallCallback callback;
    private final Random random = new Random();
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    /** Pixels a flake falls per ms. */
    private final float[] speed = new float[FLAKES];
    private long startTime;

    public SnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cpu_snowflake);
    }

    public void setCallback(SnowFallCallback callback) {
        this.callback = callback;
    }

    public long getAnimationDuration() {
        return DURATION;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (needReset) {
            needReset = false;
            startTime = now;
            for (int i = 0; i < FLAKES; i++) {
                x[i] = random.nextInt(getWidth());
                y[i] = -random.nextInt(getHeight()) - snowBitmap.getHeight();
                // Fast enough to cross the view one to two times in the animation's time.
                speed[i] = getHeight() * (1 + random.nextFloat()) / DURATION;
            }
        }
        long elapsed = now - startTime;
        for (int i = 0; i < FLAKES; i++) {
            canvas.drawBitmap(snowBitmap, x[i], y[i] + speed[i] * elapsed, null);
        }
        if (elapsed < DURATION) {
            postInvalidateOnAnimation();
        } else {
            started = false;
        }
    }
}
