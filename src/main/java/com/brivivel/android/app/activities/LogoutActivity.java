package com.brivivel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * Opened after logout: the app starts over from the splash in a new task.
 */
public class LogoutActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    protected void onAppStageComponentReady(AppStageComponent component) {
        component.inject(this);
    }
}
