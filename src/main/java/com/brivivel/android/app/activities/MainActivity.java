/*
 * Home of social apps: it puts the navigation menu fragment in the drawer's left frame and injects
 * itself from the stage component.
 */
package com.brivivel.android.app.activities;

import android.os.Bundle;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.slidingmenu.NavigationFragment;

/**
 * Home of social apps: the timeline or events home, with the navigation menu in the drawer.
 */
public class MainActivity extends BaseNavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreation the fragment manager restores the menu, and
        // replacing it would drop the restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_menu_frame, new NavigationFragment())
                    .commit();
        }
    }

    @Override
    protected void onAppStageComponentReady(AppStageComponent component) {
        component.inject(this);
    }
}
