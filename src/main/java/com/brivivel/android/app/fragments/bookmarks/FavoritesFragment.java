package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Bookmarks screen. Its content comes later.
 */
public class FavoritesFragment extends BaseAppFragment {
}
