package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Screen adding an email to the profile. Its content comes later.
 */
public class AddEmailFragment extends BaseAppFragment {
}
