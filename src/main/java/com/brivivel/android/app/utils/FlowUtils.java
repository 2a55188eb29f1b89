/*
 * Works out where the user stands in the sign-in flow from their profile and attendee record, then
 * routes them. The user can run a gated action, see a banned notice, or be offered the screen that
 * finishes their setup. loginAction maps a profile to a single LoginAction step by checking
 * conditions in a fixed order, and resolveLoginAction turns that step into the fragment that
 * handles it. loginedAction combines both of these with the ban check, and the Single-returning
 * methods defer the profile read until subscription. The injected isSingle flag only decides which
 * profile-completion step is chosen.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profile.AddEmailFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.settings.EditProfileFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SignUpParams;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import javax.inject.Inject;

public class FlowUtils {
    /**
     * Picks between the single-event and multi-event completion steps when a verified profile with
     * an email is still not complete.
     */
    private final boolean isSingle;
    private final UserAttendeeProvider userAttendeeProvider;
    private final UserProfileProvider userProfileProvider;

    @Inject
    public FlowUtils(@IsSingle boolean isSingle,
                     UserAttendeeProvider userAttendeeProvider,
                     UserProfileProvider userProfileProvider) {
        this.isSingle = isSingle;
        this.userAttendeeProvider = userAttendeeProvider;
        this.userProfileProvider = userProfileProvider;
    }

    /**
     * Zips the attendee stream with the profile update stream and keeps only the first pair, so
     * the decision uses one snapshot of each and then completes. The result is delivered on the
     * main thread because it may show dialogs or switch fragments. A ban outranks everything else,
     * and failures are reported through Utils.userError with the activity. The caller can
     * unsubscribe through the returned Subscription to drop a result that is still pending.
     */
    public Subscription loginedAction(Action0 action, BaseAppActivity activity) {
        return Observable.zip(userAttendeeProvider.attendeeObservable(),
                userProfileProvider.profileUpdates(), Pair::create)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    Attendee attendee = p.first;
                    boolean baned = attendeeBaned(attendee);

                    LoginAction loginAction = loginAction(p.second);
                    // Example: a user who is not banned, with a complete profile but a null
                    // attendee, fails this test and is not banned, so the last branch shows a
                    // dialog leading to the edit-profile screen.
                    if (!baned && loginComplete(loginAction) && attendee != null) {
                        action.call();
                    } else if (baned) {
                        showBannedDialog(activity);
                    } else {
                        showCreateProfileFragment(resolveLoginAction(loginAction), activity);
                    }
                }, e -> Utils.userError(activity, e, "Error", "login flow error"));

    }

    /**
     * Only the final step, EditProfile, counts as done; every other step means setup is still
     * pending.
     */
    public static boolean loginComplete(LoginAction action) {
        return LoginAction.EditProfile == action;
    }

    public Single<Boolean> loginedState() {
        return loginActionRequired().map(FlowUtils::loginComplete);
    }

    /**
     * The fragment is built by the caller before the dialog appears, so it exists even if the user
     * cancels. Only Continue hands it to switchContent.
     */
    public static void showCreateProfileFragment(BaseAppFragment fragment, BaseAppActivity context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.sign_up)
                .setMessage(R.string.create_profile_info_message)
                .setPositiveButton(R.string.continue_verb,
                        (dialog, which) -> context.switchContent(fragment))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    public static void showBannedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.profile_restricted)
                .setMessage(R.string.profile_restricted_info_message)
                .setNeutralButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    private boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * fromCallable reads the provider's current profile on each subscription, not when this method
     * is called.
     */
    public Single<LoginAction> loginActionRequired() {
        return Single.fromCallable(() -> userProfileLoginAction());
    }

    /**
     * Reads the current attendee synchronously; a null attendee counts as not banned.
     */
    public boolean isUserAttendeeBaned() {
        return attendeeBaned(userAttendeeProvider.attendee());
    }

    public boolean attendeeBaned(Attendee attendee) {
        return attendee != null && attendee.isBanned();
    }

    public enum LoginAction {
        Signup, AddEmail, VerifyEmail, ComleteProfileSingleEvent, ComleteProfileMultiEvent, EditProfile
    }

    public LoginAction userProfileLoginAction() {
        return loginAction(userProfileProvider.profile());
    }

    /**
     * The first matching check wins: no profile gives Signup, an unverified email gives
     * VerifyEmail, and a missing or empty "brivivel" social entry gives AddEmail. Only after these
     * does completeness choose between EditProfile and a completion step. Example: a verified
     * profile with an empty social entry returns AddEmail even if isComplete would be true. The
     * social map must be non-null here.
     */
    public LoginAction loginAction(Profile profile) {
        if (profile == null)
            return LoginAction.Signup;

        if (profile.verified == Profile.EmailVerified.UNVERIFIED)
            return LoginAction.VerifyEmail;

        if (isEmpty(profile.social.get("brivivel")))
            return LoginAction.AddEmail;

        return profile.isComplete() ? LoginAction.EditProfile :
                isSingle ? LoginAction.ComleteProfileSingleEvent : LoginAction.ComleteProfileMultiEvent;
    }

    /**
     * Signup and VerifyEmail share the signup screen. The trailing return exists because Java does
     * not treat an enum switch as exhaustive.
     */
    public static BaseAppFragment resolveLoginAction(LoginAction loginAction) {
        switch (loginAction) {
            case Signup:
            case VerifyEmail:
                return ContentSwitcherCompat.asFragment(SignUpParams.create(), SignupFragment.class);
            case AddEmail:
                return new AddEmailFragment();
            case ComleteProfileSingleEvent:
                return EditProfileFragment.newInstanceCompleteProfileSE();
            case ComleteProfileMultiEvent:
                return EditProfileFragment.newInstanceCompleteProfileME();
            case EditProfile:
                return EditProfileFragment.newInstanceEditProfile();
        }
        return EditProfileFragment.newInstanceEditProfile();
    }
}
