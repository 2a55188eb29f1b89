/*
 * Logs an existing profile in with an email and password or with a social network's account, and
 * also offers a password reset and a way back to the sign-up screen. The email arrives in
 * SignUpParams at creation and is kept in a field, so setEmail can change it whether or not the
 * view exists yet. Both login paths end in BaseLoginFragment's handlers, which call back
 * showProgress, hideProgress and showAccessCodeField. When the access code field is visible, a
 * login first stores the typed code through settingsProvider. A FormActionStateHelper links the
 * email and password fields to the login button from onViewCreated until onDestroyView clears it.
 */
package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.utils.FormActionStateHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Single;

/**
 * Log-in screen, opened from the sign-up screen with the email typed so far: email and password,
 * a social network's account, or a password reset.
 */
public class LoginFragment extends BaseLoginFragment implements ParametrizedFragment<SignUpParams> {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.login_progress) ProgressLayout progressLayout;
    @BindView(R.id.email_edit_text) FloatLabelEditText emailEditText;
    @BindView(R.id.login_password) FloatLabelEditText passwordEditText;
    @BindView(R.id.access_code_layout) View accessCodeLayout;
    @BindView(R.id.access_code) FloatLabelEditText accessCode;
    @BindView(R.id.login_btn) BrivivelButton loginButton;

    /**
     * The email shown in the form; it is taken from the content params only if setEmail has not
     * set it first.
     */
    private String email;

    private FormActionStateHelper actionStateHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips the params when setEmail ran before onCreate, so the value set that way is kept.
        if (email == null) {
            email = getContentParams(this).email();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen styles its own toolbar from the app colors because hideSystemToolbar returns
        // true.
        AppearanceSettings.Colors colors = getBaseActivity().getAppColors();
        toolbar.setBackgroundColor(colors.background());
        toolbar.setTitle(R.string.log_in);
        toolbar.setTitleTextColor(colors.text());
        toolbar.setNavigationIcon(Utils.tintedDrawable(getContext(), R.drawable.ic_arrow_back, colors.foreground()));
        // The toolbar's back arrow finishes the whole activity. The back button instead returns to
        // the sign-up screen when the back stack has an entry.
        toolbar.setNavigationOnClickListener(v -> getBaseActivity().finish());
        progressLayout.setHideMode(ProgressLayout.HideMode.INVISIBLE);
        emailEditText.setText(email);

        // The helper watches the email and password inputs for the login button. It is cleared in
        // onDestroyView because these fields go away with the view.
        actionStateHelper = new FormActionStateHelper(loginButton);
        actionStateHelper.addField(emailEditText.getEditText());
        actionStateHelper.addField(passwordEditText.getEditText());
        passwordEditText.getEditText().setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The keyboard's Done action on the password field submits the same way the button
            // does; any other action returns false and is not consumed.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onLoginClicked();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        actionStateHelper.clear();
    }

    /** A visible access code is stored before the login, as on the sign-up screen. */
    @OnClick(R.id.login_btn)
    void onLoginClicked() {
        // The email is checked first, and the password is checked only if the email passes.
        if (!ProfileForms.checkEmail(emailEditText) || !ProfileForms.checkPassword(passwordEditText)) {
            return;
        }
        // The access code field is visible only after showAccessCodeField(true). An empty code is
        // then refused, and a filled one is saved before the login request is sent.
        if (accessCodeLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(accessCode.getText())) {
                ProfileForms.refuse(accessCode, R.string.please_enter_event_id);
                return;
            }
            settingsProvider.setAccessCode(accessCode.getText().toString());
        }
        Utils.hideKeyboard(getBaseActivity(), loginButton);
        // The trimmed email is used both for the request and as the login passed to
        // handleLoginResponse.
        String login = emailEditText.getText().toString().trim();
        handleLoginResponse(ProfileForms.explained(rpcApi.login(ProfileForms.EMAIL_PROVIDER, login,
                passwordEditText.getText().toString()), getContext()), login);
    }

    /** The network's account logs in to the profile it is connected to; a failure is told as it is. */
    @OnClick({R.id.twitter_login, R.id.linkedin_login})
    void onSocialLoginClicked(View button) {
        // Only the two bound buttons reach this method, so any id other than the first picks the
        // second network.
        SocialNetwork network = socialNetworkManager.getSocialNetwork(button.getId() == R.id.twitter_login
                ? SocialNetworkManager.TWITTER : SocialNetworkManager.LINKEDIN);
        showProgress();
        // The chain logs in to the network, fetches the person's id and token, then logs in to the
        // server under the network's provider name. Errors from the network steps are wrapped in
        // ExplainedException with their own message. The server login comes after that wrap, so
        // its errors are not wrapped. The result is mapped to true for handleLoginResult.
        handleLoginResult(SocialManagerUtils.loginObservable(network)
                .flatMap(id -> SocialManagerUtils.requestPersonObservable(network))
                .toSingle()
                .onErrorResumeNext(e -> Single.error(new ExplainedException(e.getMessage(), e)))
                .flatMap(person -> rpcApi.login(Utils.getBrivivelSocialNetworkById(network.getID()).name(),
                        person.id, person.token))
                .map(response -> true));
    }

    @OnClick(R.id.forgot_password)
    void onForgotPasswordClicked() {
        // The reset flow starts from the email field's contents exactly as typed, without
        // trimming.
        getBaseActivity().switchContent(ContentSwitcherCompat.asFragment(
                SignUpParams.create(emailEditText.getText().toString()), ResetPasswordStep1Fragment.class));
    }

    @OnClick(R.id.switch_action_container)
    void onSignupClicked() {
        backToSignupFragment();
    }

    /** The sign-up screen below this one gets the email typed here. */
    private boolean backToSignupFragment() {
        // If the back stack has an entry, it is popped at once so that the sign-up fragment is
        // back in this container, and it then receives the current email. With an empty back stack
        // nothing happens and false is returned.
        FragmentManager fm = getBaseActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
            ((SignupFragment) fm.findFragmentById(getId())).setEmail(emailEditText.getText().toString());
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // True means the back press was used to return to sign-up; false leaves the press
        // unhandled here.
        return backToSignupFragment();
    }

    @Override
    protected void showProgress() {
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @Override
    protected void hideProgress() {
        progressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    @Override
    protected void showAccessCodeField(boolean show) {
        // If the field is shown while a code is already typed, that code is flagged as invalid at
        // once; an empty field is shown with no error.
        accessCodeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && !TextUtils.isEmpty(accessCode.getText())) {
            ProfileForms.refuse(accessCode, R.string.invalid_event_id);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }

    /**
     * Replaces the email, e.g. when the user comes back from the sign-up screen.
     */
    public void setEmail(String email) {
        // The email is stored even before the view exists, and onViewCreated later puts it into
        // the field.
        this.email = email;
        if (emailEditText != null) {
            emailEditText.setText(email);
        }
    }
}
