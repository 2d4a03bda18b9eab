/*
 * Builds a two-page pager whose pages are the same two view instances for its whole life, added to
 * and removed from the pager as it asks. The first page's intro runs when something sends message
 * 1 to handler. Selecting the second page sends message 1 to that page's own handler, but only
 * when system animations are on. setCanScroll(false) makes both touch hooks answer false so swipes
 * no longer turn pages, and setCallback hands the action listener straight to the second page.
 */
package com.lanvavik.tools.booster.ui.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.tools.booster.R;

/**
 * The splash's two pages, SplashItemView1 and SplashItemView2, swiped in a pager whose paging can
 * be turned off. Message 1 to handler plays the first page's intro; showing the second page plays
 * its own.
 */
public class SplashView extends ViewPager {
    /** Start and the terms link on the second page. */
    public interface OnSplashActionListener {
        void onStartClick(View v);

        void onLinkClick(View v);
    }

    final SplashItemView1 itemView1;
    final SplashItemView2 itemView2;
    private boolean canScroll = true;

    /**
     * Messages other than 1 are ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                playIntro();
            }
        }
    };

    public SplashView(Context context) {
        super(context);
        setBackgroundResource(R.color.color_bg_splash_item2_start);
        itemView1 = new SplashItemView1(context);
        itemView2 = new SplashItemView2(context);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returning the page itself as the key is what lets isViewFromObject compare by
                // identity.
                View page = position == 0 ? itemView1 : itemView2;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With animations off, the second page gets no message and so plays no intro.
                if (position == 1 && isAnimationEnabled()) {
                    itemView2.handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /** False when the system's animator duration scale is off. */
    public static boolean isAnimationEnabled() {
        // Before API 26 there is no system query, so this reports true.
        return Build.VERSION.SDK_INT < 26 || ValueAnimator.areAnimatorsEnabled();
    }

    public void setCallback(OnSplashActionListener callback) {
        itemView2.setCallback(callback);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here keeps drags with the pages instead of letting the pager take them.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    /** The planet rises and fades in while the two stars grow, the second a little later. */
    private void playIntro() {
        SplashItemView1 page = itemView1;
        // The planet starts planetSize pixels below its place and slides up to it, slowing as it
        // arrives.
        ObjectAnimator rise = ObjectAnimator.ofFloat(page.planet, "translationY", page.planetSize, 0);
        rise.setInterpolator(page.decelerateInterpolator);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rise, ObjectAnimator.ofFloat(page.planet, "alpha", 0, 1),
                grow(page.star1, "scaleX", 0), grow(page.star1, "scaleY", 0),
                grow(page.star2, "scaleX", 300), grow(page.star2, "scaleY", 300));
        // Set on the set, 800 ms becomes each animator's duration while the start delays stay, so
        // the second star grows from 300 ms to 1100 ms.
        set.setDuration(800);
        set.start();
    }

    private ObjectAnimator grow(View star, String property, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(star, property, 0, 1);
        animator.setInterpolator(itemView1.sharpDecelerateInterpolator);
        animator.setStartDelay(delay);
        return animator;
    }
}
