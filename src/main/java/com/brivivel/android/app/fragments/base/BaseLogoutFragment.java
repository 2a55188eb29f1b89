/*
 * Base for screens that log out. showLogoutConfirmation asks the user to confirm, then runs the
 * given logout request either for this device or for another one. For this device, a success logs
 * out every initialized social network and opens LogoutActivity on the main thread. For another
 * device, a success reloads the user profile. Both paths report failures with the same
 * can-not-logout message.
 */
package com.brivivel.android.app.fragments.base;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.LogoutActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;

import javax.inject.Inject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

/**
 * holds common logic for logout
 */
public abstract class BaseLogoutFragment extends BaseAppFragment implements AppStageInjectable{

    @Inject @AppId
    protected String appId;

    @Inject protected RpcApi rpcApi;

    @Inject protected UserProfileProvider userProfileProvider;

    /**
     * The dialog is dismissed when the view's subscriptions end. The logout itself is tied to the
     * fragment's life, not the view's, so it keeps running after the dialog is gone.
     */
    protected void showLogoutConfirmation(Single logoutSingle, boolean currentDevice) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(currentDevice ? R.string.are_you_sure_you_want_to_log_out_on_this_device
                        : R.string.are_you_sure_you_want_to_log_out)
                .setPositiveButton(R.string.log_out, (dialog1, which) -> {
                    if (currentDevice) {
                        logoutMyDevice(logoutSingle);
                    } else {
                        logoutAnotherDevice(logoutSingle);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();

        addOnDestroyViewSubscription(Subscriptions.create(DismissAction.create(dialog)));
        dialog.show();
    }

    private void logoutAnotherDevice(Single<?> thisDeviceLogoutSingle) {
        // The profile reload runs in doOnSuccess, before the success is logged, and is skipped
        // when the request fails.
        addOnDestroySubscription(
                thisDeviceLogoutSingle
                        .doOnSuccess(result -> userProfileProvider.reload())
                        .subscribe(result -> Timber.d("Logout success: %s", result),
                                throwable ->
                                        Utils.userError(getActivity(), throwable, getString(R.string.can_not_logout_now), "can not logout")));
    }

    private void logoutMyDevice(Single<?> thisDeviceLogoutSingle) {
		addOnDestroySubscription(
                thisDeviceLogoutSingle
                        .doOnSuccess(result -> {
                              // logout from all networks
                              for (SocialNetwork socialNetwork : socialNetworkManager.getInitializedSocialNetworks()) {
                                  socialNetwork.logout();
                              }
                        })
				        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {

                              // open the logout screen on top of a cleared stack
                              Intent intent = new Intent(getActivity(), LogoutActivity.class);
                              // CLEAR_TOP removes activities above an existing LogoutActivity, and
                              // SINGLE_TOP reuses that instance instead of creating a new one.
                              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                              // Passes this app's appId and a null second argument to the new
                              // activity.
                              BaseAppActivity.putArgs(intent, appId, null);
                              startActivity(intent);
                        }, throwable -> Utils.userError(getActivity(), throwable, getString(R.string.can_not_logout_now), "can not logout")));
    }


}
