package com.brivivel.android.app.fragments;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

/**
 * The people who liked a post or photo thread. Built with LikesListFragmentBuilder, whose
 * constructor takes the args in field-name order: likesCount, photo, threadId.
 */
@FragmentWithArgs
public class LikesListFragment extends BaseAppFragment {

    @Arg int likesCount;
    @Arg boolean photo;
    @Arg String threadId;

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getQuantityString(R.plurals.likes, likesCount, likesCount);
    }
}
