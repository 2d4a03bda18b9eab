// Stand-in for the account SDK's score display (org.njord.booster.credit): counts a points text up to its new
// total; pendingScore holds the points added while the page showed the earlier total.
package org.njord.booster.credit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class ScoreHelper {
    private static ScoreHelper instance;
    private static ValueAnimator running;
    public static int showCount;

    public final AtomicInteger pendingScore = new AtomicInteger();

    public static synchronized ScoreHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreHelper();
        }
        return instance;
    }

    /** Stops a count that is still running. */
    public static void prepare() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }

    public static void animateScore(int from, int added, final TextView view) {
        prepare();
        running = ValueAnimator.ofInt(from, from + added).setDuration(1000);
        running.addUpdateListener(animation -> view.setText(String.valueOf(animation.getAnimatedValue())));
        running.start();
    }
}
