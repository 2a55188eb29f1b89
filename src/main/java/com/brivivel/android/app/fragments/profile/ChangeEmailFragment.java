package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Change email screen. Its content comes later.
 */
public class ChangeEmailFragment extends BaseAppFragment {
}
