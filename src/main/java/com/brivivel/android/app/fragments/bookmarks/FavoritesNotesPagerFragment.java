package com.brivivel.android.app.fragments.bookmarks;

import android.os.Bundle;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Bookmarks and notes of one feature, in pages. Its content comes later.
 */
public class FavoritesNotesPagerFragment extends BaseAppFragment {

    private static final String ARG_FEATURE_ID = "featureId";

    public static FavoritesNotesPagerFragment newInstance(BaseAppActivity activity, String featureId) {
        Bundle args = new Bundle();
        args.putString(ARG_FEATURE_ID, featureId);
        FavoritesNotesPagerFragment fragment = new FavoritesNotesPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
