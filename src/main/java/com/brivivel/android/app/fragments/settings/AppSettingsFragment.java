/*
 * Settings screen that follows the signed-in user's profile stream and routes taps to other
 * screens. In onViewCreated, two subscriptions on userProfileProvider.profileUpdates() keep the
 * email and password rows and the private-messages switch in line with the latest non-null
 * profile, both delivered on the main thread. Toggling the switch sends the inverse of its state
 * as the disable_messaging setting through rpcApi and reloads the profile on success, which feeds
 * back into the same stream. Click handlers bound with ButterKnife replace the content through the
 * base activity or open browser pages, and logout goes through showLogoutConfirmation.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseLogoutFragment;
import com.brivivel.android.app.fragments.profile.AddEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangeEmailFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.utils.BrowserUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.SwitchCompatFix;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class AppSettingsFragment extends BaseLogoutFragment {

    /**
     * Key in profile.settings and the name sent to rpcApi.profileSettings. A true value means
     * messaging is off, so the value is inverted for the switch.
     */
    public static final String DISABLE_MESSAGING = "disable_messaging";
    public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";

    public static AppSettingsFragment newInstance() {
        return new AppSettingsFragment();
    }

    @BindView(R.id.private_messages_switch) SwitchCompatFix privateMessagesSwitch;
    @BindView(R.id.change_password) TextView changePassword;
    @BindView(R.id.change_email) TextView changeEmail;
    @BindView(R.id.logout) TextView logout;

    @BindColor(R.color.logout_color) int logoutColor;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_app_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        addOnDestroyViewSubscription(userProfileProvider.profileUpdates()
                .filter(RxUtils.notNull)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {

                    // Only a non-empty "brivivel" entry in profile.social counts as having an
                    // email; without one the screen offers to add an email and hides password
                    // change.
                    boolean hasBrivivelEmail = !TextUtils.isEmpty(profile.social.get("brivivel"));

                    if (!hasBrivivelEmail) {
                        changeEmail.setText(R.string.add_email);
                        changeEmail.setVisibility(View.VISIBLE);
                        changePassword.setVisibility(View.GONE);
                    } else {
                        changeEmail.setText(R.string.change_email);
                        // When an email is present, precreated profiles hide the change-email row
                        // but still show password change.
                        changeEmail.setVisibility(
                                profile.isPrecreated() ? View.GONE : View.VISIBLE
                        );
                        changePassword.setVisibility(View.VISIBLE);
                    }
                })
        );

        // distinctUntilChanged keys on the settings map, compared with its equals, so profile
        // emissions that change only other fields do not reset the switch.
        addOnDestroyViewSubscription(userProfileProvider.profileUpdates().filter(RxUtils.notNull)
                .distinctUntilChanged(p -> p.settings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    // A missing key gives parseBoolean(null), which is false, so the switch is on;
                    // "true" in any letter case turns it off.
                    privateMessagesSwitch.setChecked(
                            !Boolean.parseBoolean(profile.settings.get(DISABLE_MESSAGING)),
                            false);
                }));

        // Each change reported to this listener starts one request and adds its subscription. The
        // value sent is !isChecked, so turning the switch off sends disable_messaging=true. The
        // reload on success lets the settings subscription above show the confirmed state.
        privateMessagesSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                addOnDestroyViewSubscription(
                        rpcApi.profileSettings(DISABLE_MESSAGING, !isChecked)
                                .doOnSuccess(r -> userProfileProvider.reload()
                                )
                                .subscribe(
                                        response -> {
                                            // do nothing
                                        },
                                        error -> Timber.e(error, "disable messages error")
                                )
                )
        );

        // getCompoundDrawables()[0] is the left drawable. It is tinted with logoutColor and set
        // back as the start drawable, and the other three positions are set to null.
        Drawable tinted = Utils.tintedDrawable(logout.getCompoundDrawables()[0], logoutColor);
        TextViewCompat.setCompoundDrawablesRelative(logout, tinted, null, null, null);
    }

    @OnClick(R.id.logout) protected void onLogoutClick() {
        // The logout call is handed to showLogoutConfirmation with true, the same flag
        // DevicesManageFragment passes for the current session.
        showLogoutConfirmation(rpcApi.logout(), true);
    }

    @OnClick(R.id.privacy_policy) protected void openPrivacyPolicy() {
        BrowserUtils.showPrivacyPolicy(getActivity());
    }

    @OnClick(R.id.terms_of_services) protected void openTermsOfServices() {
        BrowserUtils.showTermsOfService(getActivity());
    }

    @OnClick(R.id.edit_profile) protected void onEditProfile() {
        EditProfileFragment fragment = EditProfileFragment.newInstanceEditProfile();
        getBaseActivity().switchContent(fragment);
    }

    @OnClick(R.id.manage_devices) protected void manageDevices() {
        getBaseActivity().switchContent(new DevicesManageFragment());
    }

    @OnClick(R.id.change_email) protected void changeEmail(TextView view) {
        // Picks the target screen from the row's current text, which the profile subscription sets
        // to add_email or change_email. Before the first profile arrives, the choice follows the
        // layout's initial text.
        if (view.getText().equals(getString(R.string.add_email))) {
            getBaseActivity().switchContent(new AddEmailFragment());
        } else {
            getBaseActivity().switchContent(new ChangeEmailFragment());
        }
    }

    @OnClick(R.id.change_password) protected void changePassword() {
        getBaseActivity().switchContent(new ChangePasswordFragment());
    }

    @OnClick(R.id.notifications_settings) protected void onEditNotifications() {
        getBaseActivity().switchContent(new NotificationSettingsFragment());
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.settings);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }
}
