/*
 * Changes the signed-in profile's password. The current password must not be empty, and the new
 * one must pass the length check and match its repetition; only then does ProfileForms.submit send
 * the change with progress shown. On success a long toast confirms the change and the form closes.
 * On a refusal the error is shown and the fields stay for another try.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Change password screen: the current password, then the new one twice.
 */
public class ChangePasswordFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.form_progress) ProgressLayout progressLayout;
    @BindView(R.id.old_password) FloatLabelEditText oldPasswordEditText;
    @BindView(R.id.login_password) FloatLabelEditText passwordEditText;
    @BindView(R.id.login_password_confirm) FloatLabelEditText repeatPasswordEditText;

    @Inject RpcApi rpcApi;

    @OnClick(R.id.form_btn)
    void onChangeClicked() {
        // The if/else-if chain flags at most one field per tap: first an empty current password,
        // then the new password, then its repetition.
        if (TextUtils.isEmpty(oldPasswordEditText.getText())) {
            ProfileForms.refuse(oldPasswordEditText, R.string.password_is_empty);
        } else if (ProfileForms.checkPassword(passwordEditText)
                && ProfileForms.checkRepeated(passwordEditText, repeatPasswordEditText)) {
            // Neither password is trimmed, so any spaces typed in them are sent as part of the
            // value.
            addOnDestroyViewSubscription(ProfileForms.submit(progressLayout, rpcApi.changePassword(
                    oldPasswordEditText.getText().toString(), passwordEditText.getText().toString()), result -> {
                        Toast.makeText(getContext(), R.string.password_changed, Toast.LENGTH_LONG).show();
                        closeFragment();
                    }));
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.change_password);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_change_password;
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
