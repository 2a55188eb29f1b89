package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Change password screen. Its content comes later.
 */
public class ChangePasswordFragment extends BaseAppFragment {
}
