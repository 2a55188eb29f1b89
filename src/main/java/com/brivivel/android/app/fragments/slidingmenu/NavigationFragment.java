package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Drawer menu. Its content comes later.
 */
public class NavigationFragment extends BaseAppFragment {
}
