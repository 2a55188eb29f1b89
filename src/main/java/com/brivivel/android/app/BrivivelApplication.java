package com.brivivel.android.app;

import com.brivivel.android.app.gcm.GcmUtils;

import timber.log.Timber;

/**
 * The application named in the manifest: adds logging and the push notification channels.
 */
public class BrivivelApplication extends BaseBrivivelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        GcmUtils.registerAnnouncementChannel(this);
        GcmUtils.registerChatChannel(this);
        GcmUtils.registerSocialChannel(this);
    }
}
