/*
 * Runs the first step of a password reset. On first creation it prefills the email field from the
 * screen parameters. On send, it validates the field and posts the trimmed email through
 * ProfileForms.submit, which drives the progress layout. On success it shows a toast naming the
 * address and closes. The screen opens modally.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * First step of a password reset, opened with the email typed on the login screen: the server
 * mails that email a link, which leads to the next step.
 */
public class ResetPasswordStep1Fragment extends BaseAppFragment
        implements AppStageInjectable, ParametrizedFragment<SignUpParams> {

    @BindView(R.id.form_progress) ProgressLayout progressLayout;
    @BindView(R.id.email_edit_text) FloatLabelEditText emailEditText;

    @Inject RpcApi rpcApi;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation: after a restore the field keeps what the user typed instead of
        // being reset to the parameter.
        if (savedInstanceState == null) {
            emailEditText.setText(getContentParams(this).email());
        }
    }

    @OnClick(R.id.form_btn)
    void onSendClicked() {
        // An email that fails the check stops the send here.
        if (ProfileForms.checkEmail(emailEditText)) {
            String email = emailEditText.getText().toString().trim();
            // The request runs through ProfileForms with the progress layout. Success shows the
            // toast and closes the screen. The subscription ends with the view.
            addOnDestroyViewSubscription(ProfileForms.submit(progressLayout, rpcApi.resetPassword(email), result -> {
                Toast.makeText(getContext(), getString(R.string.reset_link_sent_to_s, email), Toast.LENGTH_LONG).show();
                closeFragment();
            }));
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.reset_password);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public boolean startInModalMode() {
        // Opened as a modal screen.
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
