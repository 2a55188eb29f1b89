package com.brivivel.android.app.widget.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import com.brivivel.android.app.widget.behavior.animators.DefaultDetailsTitleAnimatorImpl;

/**
 * App bar behavior (set in the layout) that drives a title animator as the bar collapses.
 */
public class AnimatableAppBarBehavior extends AppBarLayout.Behavior implements AppBarLayout.OnOffsetChangedListener {
    private DefaultDetailsTitleAnimatorImpl mTitleAnimator;

    public AnimatableAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the animator of the app bar's behavior; does nothing when the bar has another
     * behavior.
     */
    public static void updateTitleAnimator(AppBarLayout appBar, DefaultDetailsTitleAnimatorImpl animator) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior instanceof AnimatableAppBarBehavior) {
            AnimatableAppBarBehavior animatable = (AnimatableAppBarBehavior) behavior;
            if (animatable.mTitleAnimator == null) {
                appBar.addOnOffsetChangedListener(animatable);
            }
            animatable.mTitleAnimator = animator;
            animator.update(0);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
        int range = appBar.getTotalScrollRange();
        mTitleAnimator.update(range == 0 ? 0 : -verticalOffset / (float) range);
    }
}
