package com.brivivel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.utils.helpers.LogoutHelper;

/**
 * Opened after logout: the signed-out user's local state is cleared, then the app starts over
 * from the splash in a new task.
 */
public class LogoutActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogoutHelper logoutHelper = new LogoutHelper();
        getAppStageComponent().inject(logoutHelper);
        logoutHelper.clearLocalState();
        startActivity(new Intent(this, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    protected void onAppStageComponentReady(AppStageComponent component) {
        component.inject(this);
    }
}
