// Stand-in for the account SDK's gold-coin animation (org.njord.booster.credit): one coin flies over the root
// view from the first screen point to the second, then goes.
package org.njord.booster.credit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvavik.tools.booster.R;

public class GoldAnimation {

    public static void play(Activity activity, View root, int[] from, int[] to) {
        if (!(root instanceof ViewGroup) || activity.isFinishing()) {
            return;
        }
        final ViewGroup group = (ViewGroup) root;
        int[] origin = new int[2];
        group.getLocationOnScreen(origin);
        final ImageView coin = new ImageView(activity);
        coin.setImageResource(R.drawable.ic_gold_coin);
        group.addView(coin, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        coin.setX(from[0] - origin[0]);
        coin.setY(from[1] - origin[1]);
        coin.animate().x(to[0] - origin[0]).y(to[1] - origin[1]).setDuration(800)
                .withEndAction(() -> group.removeView(coin)).start();
    }
}
