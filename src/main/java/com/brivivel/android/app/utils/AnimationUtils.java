package com.brivivel.android.app.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small builders of property animations; the caller starts them.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    public static Animator together(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    /** Moves the view to the given translation, from wherever it is now. */
    public static Animator translateY(View view, float translationY) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY);
    }

    public static ObjectAnimator fadeOut(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
    }

    /** A listener that overrides only the callbacks it needs. */
    public abstract static class CommonAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
