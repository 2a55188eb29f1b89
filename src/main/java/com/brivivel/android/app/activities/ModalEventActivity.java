package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;

/**
 * Modal screen for content of an event, opened from outside the app's screens (notifications,
 * links).
 */
public class ModalEventActivity extends ModalActivity {

    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment) {
        return ModalActivity.intent(context, appId, eventId, fragment, false)
                .setClass(context, ModalEventActivity.class);
    }

    @Override
    protected void injectStageComponent(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
