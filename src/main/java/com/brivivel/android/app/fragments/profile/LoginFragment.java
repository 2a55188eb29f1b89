package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;

/**
 * Log-in screen, opened with the email typed so far. Its form comes later.
 */
public class LoginFragment extends BaseAppFragment implements ParametrizedFragment<SignUpParams> {

    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (email == null) {
            email = getContentParams(this).email();
        }
    }

    /**
     * Replaces the email, e.g. when the user comes back from the sign-up screen.
     */
    public void setEmail(String email) {
        this.email = email;
    }
}
