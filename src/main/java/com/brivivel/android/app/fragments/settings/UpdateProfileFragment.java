package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Profile update screen: a type the stage component injects, opened by no screen, so it has no
 * view.
 */
public class UpdateProfileFragment extends BaseAppFragment {
}
