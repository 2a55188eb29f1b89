package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Profile update screen. Its content comes later.
 */
public class UpdateProfileFragment extends BaseAppFragment {
}
