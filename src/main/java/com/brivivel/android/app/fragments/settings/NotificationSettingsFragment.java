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

import d.a.a_2;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Screen for the push and sound switches, both mirrored from profile.settings and written back
 * through rpcApi.
 */
public class NotificationSettingsFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Both server flags mean "disabled" when true, so each switch shows the negation and a toggle
     * sends !isChecked.
     */
    public final static String DISABLE_PUSH = "disable_push";
    public final static String DISABLE_SOUNDS = "disable_sounds";
    /**
     * This is the same key string as AppSettingsFragment.SETTINGS_SOUND_ENABLED, so both constants
     * name one preference.
     */
    public final static String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";

    @BindView SwitchCompatFix pushNotificationsSwitch;
    @BindView SwitchCompatFix soundsSwitch;

    @ForApplication @Inject SharedPreferences preferences;

    @Inject RpcApi rpcApi;
    @Inject UserProfileProvider userProfileProvider;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notification_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        addOnDestroyViewSubscription(userProfileProvider.profileUpdates().f(RxUtils.notNull)
                .d(p -> p.settings)
                .a(AndroidSchedulers.mainThread())
                .d(profile -> {
                    // A missing or non-"true" value parses as false, so an absent setting shows
                    // the switch on.
                    pushNotificationsSwitch.setChecked(!Boolean.parseBoolean(profile.settings.get(DISABLE_PUSH)), false);
                    soundsSwitch.setChecked(!Boolean.parseBoolean(profile.settings.get(DISABLE_SOUNDS)), false);
                }));

        // Each toggle's request is added to the destroy-view subscriptions.
        pushNotificationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                addOnDestroyViewSubscription(
                        rpcApi.profileSettings(DISABLE_PUSH, !isChecked)
                                .c(r -> userProfileProvider.reload())
                                .a(
                                        response -> {
                                            // do nothing
                                        },
                                        error -> a_2.b(error, "disable push error")
                                )
                )
        );

        soundsSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                addOnDestroyViewSubscription(
                        rpcApi.profileSettings(DISABLE_SOUNDS, !isChecked)
                                .c(r -> {
                                    userProfileProvider.reload();
                                })
                                .a(
                                        r -> preferences.edit().putBoolean(SETTINGS_SOUND_ENABLED, isChecked).apply(),
                                        error -> a_2.b(error, "disable push error")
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
