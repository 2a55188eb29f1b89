package com.brivivel.android.app.adapters.timeline;

import android.support.transition.ChangeBounds;
import android.support.transition.TransitionSet;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The transition run on the list when a poll row changes size after a vote.
 */
public final class PollAnimationHelper {

    private PollAnimationHelper() { }

    /**
     * Moves and resizes the rows on screen; rows outside it are recycled and not animated.
     */
    public static TransitionSet createTransition(LinearLayoutManager layoutManager) {
        TransitionSet transition = new TransitionSet().addTransition(new ChangeBounds());
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            transition.addTarget(layoutManager.getChildAt(i));
        }
        return transition;
    }
}
