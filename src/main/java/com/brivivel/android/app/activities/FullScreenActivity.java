/*
 * Opens a fragment the way ModalActivity does, but always with the toolbar hidden and the window
 * flagged full screen. The intent is pointed at this class so that its own inject overload is
 * used.
 */
package com.brivivel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseFragment;

/**
 * Shows one fragment on the whole screen, without toolbar or status bar.
 */
public class FullScreenActivity extends ModalActivity {

    public static Intent intent(BaseAppActivity activity, BaseFragment fragment) {
        // true sets the hideToolbar extra; setClass then changes the target and keeps the extras
        // ModalActivity put in.
        return ModalActivity.intent(activity, fragment, true)
                .setClass(activity, FullScreenActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, so the flag is on the window before ModalActivity sets its
        // content view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void injectStageComponent(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
