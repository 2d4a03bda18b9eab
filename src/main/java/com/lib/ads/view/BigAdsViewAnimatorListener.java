/*
 * Chains animations on a BigAdsView: when the observed animation ends, it starts a second
 * AnimatorSet, marks the view's image frame as animating and invalidates it so it redraws. Cancel,
 * repeat and start events are ignored.
 */
package com.lib.ads.view;

import android.animation.Animator;
import android.animation.AnimatorSet;

public final class BigAdsViewAnimatorListener implements Animator.AnimatorListener
{
    final BigAdsView bigAdsView;
    final AnimatorSet animatorSet;
    public BigAdsViewAnimatorListener(BigAdsView view, AnimatorSet set)
    {
        bigAdsView = view;
        animatorSet = set;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Nothing happens without a set or an image frame; the view passed in must itself be
        // non-null.
        if(animatorSet == null || bigAdsView.imageParent == null)
        {
            return;
        }
        animatorSet.start();
        BigAdFramelayout framelayout = bigAdsView.imageParent;
        framelayout.animating = true;
        framelayout.invalidate();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
