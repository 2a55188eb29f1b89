package com.brivivel.android.app.utils;

import com.brivivel.android.app.dagger.components.AppStageComponent;

/**
 * A screen or helper that takes its members from the stage's component once it is attached.
 */
public interface AppStageInjectable {
    void injectMembers(AppStageComponent component);
}
