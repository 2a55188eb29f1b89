package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Confirmation step of an email change. Its content comes later.
 */
public class ChangeEmailConfirmationFragment extends BaseAppFragment {
}
