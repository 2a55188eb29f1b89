/*
 * Notification settings screen with push and sound switches backed by the profile's settings map.
 * One subscription on the profile stream runs again only when the settings map changes, and it
 * sets both switches from disable_push and disable_sounds, treating a missing value as enabled.
 * Each switch change sends the inverted state to rpcApi.profileSettings and reloads the profile on
 * success, closing the loop through the same stream. After a successful request, the sound switch
 * also records its state in the application SharedPreferences under SETTINGS_SOUND_ENABLED.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.SwitchCompatFix;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class NotificationSettingsFragment extends BaseAppFragment implements AppStageInjectable {

    public final static String DISABLE_PUSH = "disable_push";
    public final static String DISABLE_SOUNDS = "disable_sounds";
    /**
     * Preference key, not a server setting. It holds true when sounds are enabled, the inverse of
     * disable_sounds, and it is the same string as AppSettingsFragment's constant of that name.
     */
    public final static String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";

    @BindView(R.id.push_notifications_switch) SwitchCompatFix pushNotificationsSwitch;
    @BindView(R.id.sounds_switch) SwitchCompatFix soundsSwitch;

    @Inject RpcApi rpcApi;
    @Inject UserProfileProvider userProfileProvider;

    /**
     * Application-level preferences selected by the ForApplication qualifier; only the sounds
     * switch writes here.
     */
    @ForApplication @Inject SharedPreferences preferences;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        addOnDestroyViewSubscription(userProfileProvider.profileUpdates().filter(RxUtils.notNull)
                .distinctUntilChanged(p -> p.settings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    // parseBoolean(null) is false, so a key absent from settings leaves its switch
                    // on.
                    pushNotificationsSwitch.setChecked(!Boolean.parseBoolean(profile.settings.get(DISABLE_PUSH)), false);
                    soundsSwitch.setChecked(!Boolean.parseBoolean(profile.settings.get(DISABLE_SOUNDS)), false);
                }));

        // Turning push off sends disable_push=true, and a failure is only logged.
        pushNotificationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                addOnDestroyViewSubscription(
                        rpcApi.profileSettings(DISABLE_PUSH, !isChecked)
                                .doOnSuccess(r -> userProfileProvider.reload())
                                .subscribe(
                                        response -> {
                                            // do nothing
                                        },
                                        error -> Timber.e(error, "disable push error")
                                )
                )
        );

        // On success, doOnSuccess reloads the profile first, then the subscriber writes isChecked
        // to preferences with apply(), which saves asynchronously. On error neither step runs, so
        // the stored flag keeps its old value.
        soundsSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                addOnDestroyViewSubscription(
                        rpcApi.profileSettings(DISABLE_SOUNDS, !isChecked)
                                .doOnSuccess(r -> {
                                    userProfileProvider.reload();
                                })
                                .subscribe(
                                        r -> preferences.edit().putBoolean(SETTINGS_SOUND_ENABLED, isChecked).apply(),
                                        error -> Timber.e(error, "disable sounds error")
                                )
                )
        );
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.notifications_settings);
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
