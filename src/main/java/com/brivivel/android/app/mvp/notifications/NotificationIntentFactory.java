package com.brivivel.android.app.mvp.notifications;

import android.content.Context;
import android.content.Intent;

import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.fragments.NotificationsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;

import javax.inject.Inject;

/**
 * Builds the intents that tapping a push notification starts.
 */
public class NotificationIntentFactory {
    private final Context context;
    private final String appId;

    @Inject
    public NotificationIntentFactory(Context context, @AppId String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * The social app lists the announcement among the notifications; the guide app just opens.
     */
    public Intent createAnnouncementIntent(boolean isSocial) {
        return isSocial
                ? ModalEventActivity.intent(context, appId, null, new NotificationsFragment())
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * Opens the liked, replied or mentioning post or photo, scrolled to its comments.
     */
    public Intent createStoryIntent(AbstractStory story) {
        boolean isPhoto = story.entry.target instanceof TimeLinePhotoContentEntry;
        return ModalEventActivity.intent(context, appId, story.entry.target.event,
                PostDetailsFragment.newInstance(story.entry.target.id, isPhoto, false, true));
    }
}
