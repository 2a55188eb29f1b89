package com.brivivel.android.app.utils.helpers;

import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;

import javax.inject.Inject;

/**
 * Forgets the user on this device once the session has ended on the server; injected by the
 * stage component (AppStageComponent.inject).
 */
public class LogoutHelper {

    @Inject UserProfileProvider userProfileProvider;
    @Inject UserAttendeeProvider userAttendeeProvider;

    public void clearLocalState() {
        userProfileProvider.clear();
        userAttendeeProvider.clear();
    }
}
