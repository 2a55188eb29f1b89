package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;

/**
 * Asks the user to verify the email given in its SignUpParams. Its content comes later.
 */
public class ProfileVerificationFragment extends BaseAppFragment
        implements ParametrizedFragment<SignUpParams> {
}
