/*
 * Asks the user to confirm the email address from the screen parameters and waits for the server
 * to mark it verified. The message is filled in first. Then the fragment listens to profile
 * updates until the first profile that is verified and carries the same email. When that profile
 * arrives, it shows progress and hands a successful result to the base login flow. While the
 * screen is resumed, a timer reloads the profile, and each reload feeds that same stream. The
 * resend button asks the server to mail the link again.
 */
package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks the user to open the link mailed to the email in its SignUpParams. It fetches the profile
 * again every few seconds and goes on, as after a login, once the profile has that email verified.
 */
public class ProfileVerificationFragment extends BaseLoginFragment
        implements ParametrizedFragment<SignUpParams> {

    /**
     * The interval uses this as both the first delay and the period, so the first reload happens
     * three seconds after resume, not at once.
     */
    private static final long RECHECK_SECONDS = 3;

    @BindView(R.id.verification_progress) ProgressLayout progressLayout;
    @BindView(R.id.verification_text) TextView verificationText;

    /**
     * isVerified reads this, so it has to be set before the profile subscription starts.
     */
    private String email;

    /** The words that ask for the link. */
    protected int messageResId() {
        return R.string.verification_link_sent_to_s;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the subscription below, because isVerified calls email.equalsIgnoreCase and a
        // profile may already be tested when the subscription begins.
        email = getContentParams(this).email();
        verificationText.setText(getString(messageResId(), email));
        // first(predicate) passes on only the first matching profile and then completes, so the
        // login handling below runs once per view. The subscription is dropped with the view.
        addOnDestroyViewSubscription(userProfileProvider.profileUpdates()
                .first(this::isVerified)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    showProgress();
                    // Passes an already successful result, so the base class carries on as after a
                    // completed login.
                    handleLoginResult(Single.just(true));
                }));
    }

    private boolean isVerified(Profile profile) {
        return profile != null && profile.verified != Profile.EmailVerified.UNVERIFIED
                && email.equalsIgnoreCase(profile.social.get(ProfileForms.EMAIL_PROVIDER));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound to the pause, so polling stops when the screen leaves the foreground and a new
        // timer starts on each resume. In RxJava 1, interval ticks on the computation scheduler,
        // so reload is called off the main thread.
        addOnPauseSubscription(Observable.interval(RECHECK_SECONDS, TimeUnit.SECONDS)
                .subscribe(tick -> userProfileProvider.reload()));
    }

    @OnClick(R.id.resend_btn)
    void onResendClicked() {
        // On success the toast names the email the link went to. A failure goes to Utils.userError
        // with the generic unknown-error text.
        addOnDestroyViewSubscription(rpcApi.resendVerification()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> Toast.makeText(getContext(), getString(R.string.link_sent_again_to_s, email),
                        Toast.LENGTH_LONG).show(),
                        e -> Utils.userError(getBaseActivity(), e, getString(R.string.unknown_error), "resend failed")));
    }

    @Override
    protected void showProgress() {
        // Covers the content while the base login flow finishes.
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @Override
    protected void hideProgress() {
        // Shows the verification text and buttons again.
        progressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    /** The access code was given with the login that led here. */
    @Override
    protected void showAccessCodeField(boolean needed) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_profile_verification;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
