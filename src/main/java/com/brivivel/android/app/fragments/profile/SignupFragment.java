/*
 * Drives the sign-up screen: it fills the form with an email from navigation params or saved
 * state, validates input in a fixed order, registers through rpcApi and maps known server errors
 * to dialogs or other screens. A submit from the button or the keyboard's Done goes through
 * updateAccessCodeIfNeedAndSignup, which checks credentials, then the access code when its field
 * is visible, and calls signup only when the terms checkbox is ticked. signup turns an unverified
 * registration into an error whose message handleJsonRpcError matches, so the verification screen
 * opens from the error path. Switching to login reuses a LoginFragment from the back stack when
 * there is one, or creates one carrying the typed email.
 */
package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.rpc.RpcError;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.BrowserUtils;
import com.brivivel.android.app.utils.FormActionStateHelper;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;
import com.yheriatovych.reductor.Cursor;

import rx.Single;
import rx.subscriptions.Subscriptions;

/**
 * Sign up fragment
 */
public class SignupFragment extends BaseLoginFragment
        implements ParametrizedFragment<SignUpParams> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Colour passed to both clickify calls for the terms and privacy links in acceptText.
     */
    @BindColor(R.color.brivivel_accent)
    int linkColor;

    @BindView(R.id.signup_progress)
    ProgressLayout mProgressLayout;
    @BindView(R.id.signup_btn)
    BrivivelButton mSignupButton;

    @Inject
    AppMetadataHelper appMetadataHelper;

    /**
     * Not bound by annotation; it is looked up in onViewCreated, so it is null before the view
     * exists, which is why setEmail checks it.
     */
    FloatLabelEditText emailEditText;

    @BindView(R.id.login_password)
    FloatLabelEditText passwordEditText;

    @BindView(R.id.login_password_confirm)
    FloatLabelEditText repeatPasswordEditText;

    @BindView(R.id.access_code_layout)
    View accessCodeLayout;

    @BindView(R.id.access_code)
    FloatLabelEditText accessCode;

    @BindView(R.id.login_accept_check_box)
    CheckBox acceptCheckBox;

    @BindView(R.id.login_accept_text)
    TextView acceptText;

    @BindView(R.id.login_help_iv)
    View needHelpIV;

    @BindView(R.id.switch_action)
    TextView switchAction;

    @BindView(R.id.switch_action_text)
    TextView switchActionText;

    @BindView(R.id.switch_action_container)
    View switchActionContainer;

    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;


    /**
     * Only the current state is read, once, for the toolbar's background, icon tint and title
     * colour when the view is created.
     */
    @Inject
    Cursor<AppearanceSettings.Colors> colorsCursor;

    /**
     * Email to prefill; set from the navigation params in onCreate and replaced by setEmail, which
     * may run before or after the view exists.
     */
    private String email;

    /**
     * Built in watchFormState and cleared in onDestroyView, so it lives as long as the view.
     */
    private FormActionStateHelper actionStateHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        email = getContentParams(this).email();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);

        emailEditText = view.findViewById(R.id.email_edit_text);


        // Must follow the findViewById above, because it registers emailEditText's inner EditText.
        watchFormState();
        toolbar.setBackgroundColor(colorsCursor.getState().background());
        // The current navigation icon is replaced by the result of tinting it with the foreground
        // colour.
        toolbar.setNavigationIcon(Utils.tintedDrawable(
                toolbar.getNavigationIcon(),
                colorsCursor.getState().foreground()
        ));

        toolbar.setTitleTextColor(colorsCursor.getState().text());
        // The back arrow finishes the whole activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> getBaseActivity().finish());


        toolbar.setTitle(getString(R.string.sign_up));


        mProgressLayout.setHideMode(ProgressLayout.HideMode.INVISIBLE);
        // The param email goes in first; a saved state below takes precedence, so after recreation
        // the text the user had typed replaces the original param.
        emailEditText.setText(email);
        if (savedInstanceState != null) {
            String emailFromState = savedInstanceState.getString(EMAIL_KEY);
            emailEditText.setText(emailFromState);
        }

        acceptText.setText(R.string.brivivel_badge_sign_up_text);

        // Both clickify calls work on the text set on the line above, so they must come after it.
        Utils.clickify(acceptText, getString(R.string.terms_of_services),
                () -> BrowserUtils.showTermsOfService(getActivity()), true, linkColor);
        Utils.clickify(acceptText, getString(R.string.privacy_policy),
                () -> BrowserUtils.showPrivacyPolicy(getActivity()), true, linkColor);


        mSignupButton.setOnClickListener((b) -> {
            updateAccessCodeIfNeedAndSignup();
        });


        // needHelpIV's width is known only after layout, so right padding equal to that width is
        // applied in the first layout pass; the listener then removes itself so it runs once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                EditText accessCodeEt = accessCode.getEditText();
                accessCodeEt.setPadding(accessCodeEt.getPaddingLeft(), accessCodeEt.getPaddingTop(),
                        needHelpIV.getWidth(), accessCodeEt.getPaddingBottom());
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Shared by the repeat-password and access-code fields. On Done it submits; if validation
        // passed but the terms box is unchecked, nothing is sent, so the keyboard is hidden and
        // focus dropped to let the user tick the box. Returning true consumes Done, while false
        // leaves other actions such as Next to default handling.
        TextView.OnEditorActionListener onEditorActionListener = (textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                boolean verified = updateAccessCodeIfNeedAndSignup();
                if (verified && !acceptCheckBox.isChecked()) {
                    removeFocusFrom(textView);
                }

                return true;
            }
            return false;
        };


        // Password never submits from the keyboard; Done belongs to the last visible field.
        passwordEditText.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        repeatPasswordEditText.getEditText().setOnEditorActionListener(onEditorActionListener);
        accessCode.getEditText().setOnEditorActionListener(onEditorActionListener);

        switchAction.setText(R.string.log_in);
        switchActionText.setText(R.string.have_an_account_question);
    }

    private void watchFormState() {
        mSignupButton.setEnabled(false);
        actionStateHelper = new FormActionStateHelper(mSignupButton);
        // The access code field is not registered here; its value is checked only on submit by
        // validateAccessCode.
        actionStateHelper.addField(emailEditText.getEditText());
        actionStateHelper.addField(passwordEditText.getEditText());
        actionStateHelper.addField(repeatPasswordEditText.getEditText());
        actionStateHelper.addCheckbox(acceptCheckBox);
    }

    private void removeFocusFrom(View view) {
        Utils.hideKeyboard(getContext(), view);
        view.clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper along with the view; the next onViewCreated builds a new one.
        actionStateHelper.clear();
    }

    @Override
    protected void showProgress() {
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @Override
    protected void hideProgress() {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    /**
     * When the access code is shown, the repeat-password field's Done becomes Next so the keyboard
     * moves on to the code; when hidden, Done on repeat password submits. If a code was already
     * typed when the field appears, it is flagged invalid and focused.
     */
    @Override
    public void showAccessCodeField(boolean show) {
        accessCodeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        repeatPasswordEditText.getEditText()
                .setImeOptions(show ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
        if (show && !TextUtils.isEmpty(accessCode.getText())) {
            accessCode.setError(getString(R.string.invalid_event_id));
            Utils.requestFocusAndKeyboard(accessCode.getEditText());
        }
    }

    private static final String EMAIL_KEY = "email";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores what is currently typed, which onViewCreated restores over the param email.
        outState.putString(EMAIL_KEY, emailEditText.getText().toString());
    }


    /**
     * Returns true when every shown field is valid, even if the checkbox is unchecked and no
     * request is sent; the editor listener relies on that to hide the keyboard. Example: valid
     * credentials, hidden access code and unchecked box give true with no request.
     */
    private boolean updateAccessCodeIfNeedAndSignup() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String repeatedPassword = repeatPasswordEditText.getText().toString();
        String accessCodeStr = accessCode.getText().toString();

        if (!validateCredentials(email, password, repeatedPassword)) {
            return false;
        }

        // Visibility, set by showAccessCodeField, is the only signal that a code is required.
        if (accessCodeLayout.getVisibility() == View.VISIBLE) {
            if (!validateAccessCode(accessCodeStr)) {
                return false;
            }
            // Stored only after it passes validation, and before signup is called.
            settingsProvider.setAccessCode(accessCodeStr);
        }

        if (acceptCheckBox.isChecked()) {
            signup(email, password);
        }

        return true;
    }

    private void signup(String email, String pass) {
        showProgress();
        Utils.hideKeyboard(getBaseActivity(), mSignupButton);
        // flatMap passes a verified response through unchanged and replaces an unverified one with
        // an error carrying the message "email_verification", the same string handleJsonRpcError
        // matches to open verification.
        Single<LoginResponse> loginSingle = rpcApi.register(ProfileForms.EMAIL_PROVIDER, email, pass).flatMap(
                resp -> {
                    if (!resp.isVerified) {
                        RpcError error = new RpcError<>();
                        error.message = "email_verification";
                        return Single.error(new JsonRpcException(error));
                    }
                    return Single.just(resp);
                });


        // The value handed on is true only when the response's action is register, false for any
        // other action.
        handleLoginResult(loginSingle.map(loginResponse ->
                LoginResponse.Action.register.equals(loginResponse.action)));
    }

    /**
     * Compares the server message exactly against three known strings, returning true for those
     * and false for any other.
     */
    @Override
    protected boolean handleJsonRpcError(JsonRpcException e) {
        String errorMessage = e.mRpcError.message;
        if ("email_verification".equals(errorMessage)) {
            // Reloads the profile, then shows verification for the email currently typed, not the
            // one from the params.
            userProfileProvider.reload();
            showModal(ContentSwitcherCompat.asFragment(SignUpParams.create(emailEditText.getText().toString()),
                    ProfileVerificationFragment.class));
            return true;
        }

        // Both dialogs below use this themed context rather than the activity's own theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.BrivivelMaterialTheme);

        if ("Email is already used".equals(errorMessage)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(wrapper);
            builder.content(R.string.this_email_is_already_used_error)
                    .positiveText(R.string.log_in)
                    .negativeText(android.R.string.cancel)
                    .onPositive((dialog, which) -> showLoginFragment())
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .build();
            MaterialDialog dialog = builder.build();
            // Subscriptions.create runs the dismiss action when the subscription is unsubscribed,
            // so the dialog closes with that registration.
            addOnDestroyViewSubscription(Subscriptions.create(DismissDialogAction.create(dialog)));
            dialog.show();
            return true;
        }
        if ("Registration is closed".equals(errorMessage)) {
            // Read once and reused by the dialog text and both email buttons.
            HubSettings hubSettings = settingsProvider.getHubSettings();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(wrapper);
            builder.title(R.string.unrecognized_email)
                    .content(R.string.please_contact_event_organizer,
                            IntentUtils.getSupportEmail(hubSettings.accessCodeHelpEmail))
                    .positiveText(R.string.send_email)
                    .negativeText(R.string.copy_email_address)
                    .neutralText(android.R.string.cancel)
                    .onPositive((dialog, which) -> IntentUtils.sendEmailToSupport(getActivity(),
                            null, hubSettings.accessCodeHelpEmail))
                    .onNegative((dialog, which) ->
                            IntentUtils.copyEmailToSupport(getActivity(), hubSettings.accessCodeHelpEmail))
                    .onNeutral((dialog, which) -> dialog.dismiss())
                    .build();
            MaterialDialog dialog = builder.build();
            // Same dismiss registration as in the branch above, through the other dismiss action
            // class.
            addOnDestroyViewSubscription(Subscriptions.create(DialogDismissAction.create(dialog)));
            dialog.show();
            return true;
        }

        return false;
    }

    /**
     * Checks run in order and stop at the first failure, which alone gets the error and focus.
     * Example: an empty email with a short password reports only the empty email.
     */
    private boolean validateCredentials(String email, String password, String repeatedPassword) {
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.email_is_empty));
            Utils.requestFocusAndKeyboard(emailEditText.getEditText());
            return false;
        }

        if (!Utils.isValidEmail(email)) {
            emailEditText.setError(getString(R.string.email_is_invalid));
            Utils.requestFocusAndKeyboard(emailEditText.getEditText());
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.password_is_empty));
            Utils.requestFocusAndKeyboard(passwordEditText.getEditText());
            return false;
        }

        // Minimum length is 6: "abc12" (5 characters) fails, "abc123" passes.
        if (password.length() < 6) {
            passwordEditText.setError(getString(R.string.password_is_too_short));
            Utils.requestFocusAndKeyboard(passwordEditText.getEditText());
            return false;
        }

        // Exact, case-sensitive comparison, reached only once the password itself is valid.
        if (!password.equals(repeatedPassword)) {
            repeatPasswordEditText.setError(getString(R.string.password_does_not_match));
            Utils.requestFocusAndKeyboard(repeatPasswordEditText.getEditText());
            return false;
        }

        return true;
    }

    private boolean validateAccessCode(String accessCodeValue) {
        // Only emptiness is checked locally.
        if (TextUtils.isEmpty(accessCodeValue)) {
            accessCode.setError(getString(R.string.please_enter_event_id));
            Utils.requestFocusAndKeyboard(accessCode.getEditText());
            return false;
        }
        return true;
    }

    @OnClick(R.id.switch_action_container)
    public void onLoginClicked() {
        showLoginFragment();
    }

    private void showLoginFragment() {
        // getCurrentFocus returns null when nothing has focus, hence the check.
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }
        // Prefers returning to an existing fragment on the back stack; only with an empty stack is
        // a new LoginFragment created, carrying the typed email.
        boolean backed = backToLoginFragment();
        if (!backed) {
            BaseFragment fragment = ContentSwitcherCompat.asFragment(SignUpParams.create(emailEditText.getText().toString()),
                    LoginFragment.class);
            getBaseActivity().switchInnerFragment(
                    fragment, R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Returns false on an empty back stack. Otherwise, after popBackStackImmediate(), the fragment
     * under this fragment's id must be a LoginFragment; it receives the typed email.
     */
    private boolean backToLoginFragment() {

        FragmentManager fm = getBaseActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();

            // popBackStackImmediate has already applied the pop, so this finds the fragment now
            // shown in the same container.
            LoginFragment loginFragment = ((LoginFragment) fm.findFragmentById(getId()));
            loginFragment.setEmail(emailEditText.getText().toString());

            return true;
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false on an empty back stack, leaving the press unhandled here.
        return backToLoginFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sign_up;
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
     * Can be called before the view exists: the value is kept and applied in onViewCreated.
     */
    public void setEmail(String email) {
        this.email = email;
        if (emailEditText != null) {
            emailEditText.setText(email);
        }
    }

    @Override
    public void onKeyboardShown() {
        // INVISIBLE keeps the container's space in the layout, unlike GONE; the app bar collapses
        // with animation.
        switchActionContainer.setVisibility(View.INVISIBLE);
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void onKeyboardHidden() {
        // Undoes onKeyboardShown: the container reappears and the app bar expands with animation.
        switchActionContainer.setVisibility(View.VISIBLE);
        appBarLayout.setExpanded(true, true);
    }
}
