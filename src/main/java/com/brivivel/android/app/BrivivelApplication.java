package com.brivivel.android.app;

import com.brivivel.android.app.gcm.GcmUtils;
import com.brivivel.android.app.receivers.ReminderReceiver;

import timber.log.Timber;

/**
 * The application named in the manifest: adds logging and the notification channels of push messages and reminders.
 */
public class BrivivelApplication extends BaseBrivivelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        GcmUtils.registerAnnouncementChannel(this);
        GcmUtils.registerChatChannel(this);
        GcmUtils.registerSocialChannel(this);
        ReminderReceiver.registerChannel(this);
    }
}
