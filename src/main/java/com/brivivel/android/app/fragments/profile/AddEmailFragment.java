/*
 * Lets a signed-in profile that has no email login attach an email and a password. It sends a
 * register call under the email provider, then hands the result and the email to
 * BaseLoginFragment's shared login handling. The three field checks run in order and stop at the
 * first failure, so only one field is flagged at a time. Progress is shown by switching the form's
 * ProgressLayout.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Adds an email and password to a profile that has none (one made with a social network's
 * account); the email is then verified as after a sign-up.
 */
public class AddEmailFragment extends BaseLoginFragment {

    @BindView(R.id.form_progress) ProgressLayout progressLayout;
    @BindView(R.id.email_edit_text) FloatLabelEditText emailEditText;
    @BindView(R.id.login_password) FloatLabelEditText passwordEditText;
    @BindView(R.id.login_password_confirm) FloatLabelEditText repeatPasswordEditText;

    @OnClick(R.id.form_btn)
    void onAddClicked() {
        // Short-circuit order: the email, then the password length, then whether the repeat
        // matches. The password is not trimmed, unlike the email.
        if (ProfileForms.checkEmail(emailEditText) && ProfileForms.checkPassword(passwordEditText)
                && ProfileForms.checkRepeated(passwordEditText, repeatPasswordEditText)) {
            String email = emailEditText.getText().toString().trim();
            // explained maps the server's known refusal messages to localized text before
            // handleLoginResponse sees them.
            handleLoginResponse(ProfileForms.explained(rpcApi.register(ProfileForms.EMAIL_PROVIDER, email,
                    passwordEditText.getText().toString()), getContext()), email);
        }
    }

    @Override
    protected void showProgress() {
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @Override
    protected void hideProgress() {
        progressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    /** The profile is signed in already, with its access. */
    @Override
    protected void showAccessCodeField(boolean needed) {
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.add_email);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_email;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
