/*
 * Base for login screens. It shows or hides the access-code field based on the stored access state
 * and the hub settings. It turns a login answer into one of two outcomes: finishing the activity,
 * or opening a verification modal whose result it handles. Subclasses pass their request to
 * handleLoginResponse or handleLoginResult and supply showProgress, hideProgress and
 * showAccessCodeField. On success, loginedAction reloads the profile, events and attendee data,
 * waits for a profile, then asks FlowUtils where to go next. Subscriptions are tied to the view's
 * life through addOnDestroyViewSubscription, and the keyboard watcher runs only between onResume
 * and onPause.
 */
package com.brivivel.android.app.fragments.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.fragments.profile.ProfileVerificationFragment;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.SecurityApiException;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.datasets.EventsProvider;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.IntentUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.search.SoftKeyboardWatchdog;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Holds common methods needed for working with access code
 */
public abstract class BaseLoginFragment extends BaseAppFragment implements AppStageInjectable, SoftKeyboardWatchdog.SoftKeyboardListener {

    /**
     * These fields are filled by BaseLoginFragment_MembersInjector. settingsProvider, accessCursor
     * and userProfileProvider are also open to subclasses.
     */
    @Inject protected RpcApi rpcApi;
    @Inject protected AppSettingsProvider settingsProvider;
    @Inject protected Cursor<AccessSettings.State> accessCursor;
    @Inject EventsProvider eventsProvider;
    @Inject protected UserProfileProvider userProfileProvider;
    @Inject UserAttendeeProvider userAttendeeProvider;
    @Inject FlowUtils flowUtils;

    protected abstract void showProgress();

    protected abstract void hideProgress();

    /**
     * Started in onResume and stopped in onPause, so keyboard callbacks reach this fragment only
     * while it is resumed.
     */
    private final SoftKeyboardWatchdog keyboardWatchdog = new SoftKeyboardWatchdog();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // withLatestFrom drops access changes that arrive before settingsUpdates has emitted
        // anything. distinctUntilChanged compares only access(), so a new accessHash with the same
        // access flag does not re-run the check.
        addOnDestroyViewSubscription(
                RxStore.asObservable(accessCursor)
                .distinctUntilChanged(AccessSettings.State::access)
                .withLatestFrom(
                    settingsProvider.settingsUpdates(),
                    Pair::create)
                .filter(accessPair -> accessPair.second.settings() != null)
                .subscribe(settingsPair -> {
                    AccessSettings.State access = settingsPair.first;
                    HubSettings settings = settingsPair.second.settings();
                    // The field is needed when there is no access, or when the hub asks for an
                    // access code and no hash is stored. For example, access true, accessCode true
                    // and an empty hash gives true, while access true and accessCode false gives
                    // false.
                    showAccessCodeField(!access.access() || (settings.accessCode && TextUtils.isEmpty(access.accessHash())));
                }));
    }

    protected abstract void showAccessCodeField(boolean needed);

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onKeyboardHidden() {

    }

    @OnClick(R.id.login_help_iv) @Optional
    public void showHelpDialog() {
        // Settings are read when the dialog opens, so the support mail uses the help message and
        // address current at that moment.
        HubSettings settings = settingsProvider.getHubSettings();
        new MaterialDialog.Builder(getActivity())
                .title(R.string.event_id)
                .content(R.string.an_event_id_is_assigned_to_registered_attendees)
                .positiveText(R.string.contact_support)
                .negativeText(R.string.close)
                .onPositive((dialog, which) -> IntentUtils.sendEmailToSupport(getContext(), settings.accessCodeHelpMsg, settings.accessCodeHelpEmail))
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Does not show progress itself; callers such as handleLoginResponse do that. Success leads to
     * loginedAction, and every error first hides progress.
     */
    protected void handleLoginResult(Single<Boolean> loginSingle) {
        addOnDestroyViewSubscription(
                        loginSingle.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> loginedAction(),
                            e -> {
                                hideProgress();
                                // A security error clears the stored access code and shows the
                                // field again so a new code can be entered.
                                if (e instanceof SecurityApiException) {
                                    handleSecurityApiException();
                                } else if (e instanceof JsonRpcException && handleJsonRpcError((JsonRpcException) e)) {
                                    // handled
                                } else {
                                    // Errors that the subclass hook does not claim get the generic
                                    // unknown-error message.
                                    Utils.userError(getBaseActivity(), e, getString(R.string.unknown_error), "Problem while signin/signup");
                                }
                            }));
    }

    /**
     * A login's answer: a verified email goes on at once; an unverified one opens the verification
     * screen, which goes on once the link in its mail has been opened.
     */
    protected void handleLoginResponse(Single<LoginResponse> response, String email) {
        showProgress();
        // Errors of the request are routed through handleLoginResult so they get the same progress
        // and error handling as login failures.
        addOnDestroyViewSubscription(response.observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    if (loginResponse.isVerified) {
                        handleLoginResult(Single.just(true));
                    } else {
                        hideProgress();
                        userProfileProvider.reload();
                        // The verification modal's result comes back through onActivityResult
                        // under the request code that showModal uses.
                        showModal(ContentSwitcherCompat.asFragment(SignUpParams.create(email),
                                ProfileVerificationFragment.class));
                    }
                }, e -> handleLoginResult(Single.error(e))));
    }

    /**
     * Hook for subclasses to handle specific JSON-RPC errors; returns true if the error was handled.
     */
    protected boolean handleJsonRpcError(JsonRpcException e) {
        return false;
    }

    private void handleSecurityApiException() {
        settingsProvider.setAccessCode(null);
        showAccessCodeField(true);
    }

    /**
     * Runs only from the success path of handleLoginResult.
     */
    private void loginedAction() {
        userProfileProvider.reload();
        eventsProvider.reloadAll();
        userAttendeeProvider.reload();

        // delay pushes each profile emission back 3 seconds, and first takes the first non-null
        // one. onErrorReturn turns the one-minute timeout or any error into null, so the
        // subscriber still runs and hides progress.
        addOnDestroyViewSubscription(
                userProfileProvider.profileUpdates()
                        .delay(3, TimeUnit.SECONDS)
                        .first(RxUtils.notNull)
                        .timeout(1, TimeUnit.MINUTES)
                        .onErrorReturn(e -> null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(profile -> {
                            hideProgress();
                            // The action is computed from the provider's current profile, not from
                            // the emitted value, so the timeout path still gets a decision.
                            FlowUtils.LoginAction action = flowUtils.loginAction(userProfileProvider.profile());
                            Timber.d("Sign Up complete action %s", action);
                            // Signup as the resulting action means the login did not take effect:
                            // an error is shown and the activity stays open.
                            if(FlowUtils.LoginAction.Signup == action){
                                Utils.userError(getBaseActivity(), new IllegalStateException("Sign Up / Log In failed"), getString(R.string.unknown_error), "Sign Up / Log In failed");
                            } else {
                                // An incomplete flow first switches to the fragment that FlowUtils
                                // resolves for the action; in both cases the activity then
                                // finishes with RESULT_OK.
                                if(!FlowUtils.loginComplete(action)) {
                                    contentSwitcher().switchContent(ContentTypes.FRAGMENT, BaseFragmentParams.create(FlowUtils.resolveLoginAction(action)));
                                }
                                getBaseActivity().setResult(Activity.RESULT_OK);
                                getBaseActivity().finish();
                            }
                        })
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardWatchdog.startWatching(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        keyboardWatchdog.stopWatching();
        // Called on pause so subclasses drop any keyboard-shown state, since no hidden event can
        // arrive once watching stops.
        onKeyboardHidden();
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 27 is the request code used by showModal
        if (requestCode == 27) {
            // A modal that ends with RESULT_OK also finishes this activity with RESULT_OK. Any
            // other result for this code is consumed without reaching super.
            if (resultCode == Activity.RESULT_OK) {
                getBaseActivity().setResult(Activity.RESULT_OK);
                getBaseActivity().finish();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void showModal(BaseAppFragment fragment) {
        // 27 must match the check in onActivityResult; the true flag is passed to
        // ModalActivity.intent as is.
        startActivityForResult(ModalActivity.intent(getBaseActivity(), fragment, true), 27);
    }
}
