package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * First step of a password reset. Its content comes later.
 */
public class ResetPasswordStep1Fragment extends BaseAppFragment {
}
