/*
 * Sends a change of email, guarded by the current password, and on success moves to
 * ChangeEmailConfirmationFragment with the new email in its SignUpParams. The form checks the
 * email format and that a password was typed. It then passes the call to ProfileForms.submit,
 * which shows progress and reports a refusal while leaving the form open. The subscription is
 * released along with the view.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Change email screen: the new email and the password; the new email is then confirmed through the
 * link mailed to it.
 */
public class ChangeEmailFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.form_progress) ProgressLayout progressLayout;
    @BindView(R.id.email_edit_text) FloatLabelEditText emailEditText;
    @BindView(R.id.login_password) FloatLabelEditText passwordEditText;

    @Inject RpcApi rpcApi;

    @OnClick(R.id.form_btn)
    void onChangeClicked() {
        if (!ProfileForms.checkEmail(emailEditText)) {
            return;
        }
        // Only emptiness is checked here, not the length rule of checkPassword; the current
        // password is sent exactly as typed.
        if (TextUtils.isEmpty(passwordEditText.getText())) {
            ProfileForms.refuse(passwordEditText, R.string.password_is_empty);
            return;
        }
        String email = emailEditText.getText().toString().trim();
        addOnDestroyViewSubscription(ProfileForms.submit(progressLayout,
                rpcApi.changeEmail(email, passwordEditText.getText().toString()), result -> {
                    // The confirmation screen gets the same trimmed email that was sent to the
                    // server, so both refer to one address.
                    getBaseActivity().switchContent(ContentSwitcherCompat.asFragment(SignUpParams.create(email),
                            ChangeEmailConfirmationFragment.class));
                    closeFragment();
                }));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.change_email);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_change_email;
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
