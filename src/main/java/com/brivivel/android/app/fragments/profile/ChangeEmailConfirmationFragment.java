package com.brivivel.android.app.fragments.profile;

import android.content.Context;

import com.brivivel.android.app.R;

/**
 * Confirmation step of an email change: waits for the link mailed to the new email in its
 * SignUpParams, and closes once the profile has that email verified.
 */
public class ChangeEmailConfirmationFragment extends ProfileVerificationFragment {

    @Override
    protected int messageResId() {
        return R.string.confirmation_link_sent_to_s;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.change_email);
    }
}
