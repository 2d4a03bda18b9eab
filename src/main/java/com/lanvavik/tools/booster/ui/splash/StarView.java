/*
 * Draws starCount dots at random spots seeded by the count itself. Every redraw with the same
 * count and size puts the same stars in the same places, while a new count reshuffles them.
 */
package com.lanvavik.tools.booster.ui.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/** A sky of small white stars of different sizes and brightness, the same each time it is drawn. */
public class StarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int starCount;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarCount(int count) {
        starCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Random random = new Random(starCount);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < starCount; i++) {
            // Alpha falls in 96 to 255, so no star is drawn fainter than 96 of 255.
            paint.setColor(Color.argb(96 + random.nextInt(160), 255, 255, 255));
            // Positions scale with the view's current size, and radii are 1, 2 or 3 dp.
            canvas.drawCircle(random.nextFloat() * getWidth(), random.nextFloat() * getHeight(),
                    (1 + random.nextInt(3)) * density, paint);
        }
    }
}
