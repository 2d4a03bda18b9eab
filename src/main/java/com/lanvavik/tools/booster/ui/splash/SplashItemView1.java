/*
 * Static first page of the splash. It inflates its layout, keeps references to two star views and
 * a planet view, and computes a 100 dp planet size and two decelerate interpolators, all held in
 * package-private fields.
 */
package com.lanvavik.tools.booster.ui.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.android.commonlib.utils.DensityUtils;
import com.lanvavik.tools.booster.R;

public class SplashItemView1 extends FrameLayout {
    View star1;
    View star2;
    View planet;
    final int planetSize;
    final DecelerateInterpolator decelerateInterpolator;
    final DecelerateInterpolator sharpDecelerateInterpolator;

    public SplashItemView1(Context context) {
        this(context, null);
    }

    public SplashItemView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashItemView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_splash_item1, this);
        star1 = findViewById(R.id.splash_item1_star1);
        star2 = findViewById(R.id.splash_item1_star2);
        planet = findViewById(R.id.splash_item1_planet);

        // This is converted once at construction, so the pixel size follows the device density; at
        // a density of 3 it is 300 px.
        planetSize = DensityUtils.dpToPx(getContext(), 100);
        decelerateInterpolator = new DecelerateInterpolator();
        // Factor 2 slows down more sharply than the default factor of 1; it does not overshoot.
        sharpDecelerateInterpolator = new DecelerateInterpolator(2.0f);
    }

}
