/*
 * Receives push messages and turns them into system notifications. onMessageReceived passes each
 * data bundle to three handlers in turn, for social stories ("notify"), chat ("chat") and
 * announcements ("announcement"). Each handler acts only when its key is present, so one push can
 * raise more than one notification. A handler that acts first injects the @Inject fields through
 * the app-stage component, then refreshes data with a blocking call limited to three minutes, and
 * posts through showNotification, which supplies the shared ringtone, the sound setting and the
 * PendingIntent. onCreate sets up the fields that are not injected.
 */
package com.brivivel.android.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.chat.ChatFragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.NotificationSettingsFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.MentionStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.notifications.Announcement;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.mvp.notifications.NotificationIntentFactory;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset;
import com.brivivel.android.app.providers.datasets.NotificationsReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.transformation.CropSquareTransformation;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AvatarLoader;
import com.brivivel.android.app.utils.Utils;
import com.google.android.gms.gcm.GcmListenerService;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.internal.util.UtilityFunctions;
import timber.log.Timber;

public class GcmIntentService extends GcmListenerService {

    /**
     * ITEM_ID and ACTION_NOTIFICATION are the extra key and action of the local broadcast sent for
     * story pushes. Chat uses id 99, while stories and announcements share 98; because notify also
     * takes a tag, notifications with different tags under the same id exist side by side.
     */
    public static final String ITEM_ID = "itemId";
    public static final String ACTION_NOTIFICATION = "COM.BRIVIVEL.LIKE_REPLY_UPDATE";
    public static final int NOTIFICATION_CHAT_ID = 99;
    public static final int NOTIFICATION_CENTER_ID = 98;

    /**
     * Set in onCreate to a sound inside this app's package, and used only when the sound setting
     * is on.
     */
    private Uri ringtoneUri;
    LocalBroadcastManager localBroadcastManager;
    NotificationManager notificationManager;
    @Inject ChatReactiveDataset chatDataset;
    @Inject BriefcaseHelper briefcaseHelper;
    @Inject AppMetadataHelper appMetadataHelper;
    @Inject UserProfileProvider userProfileProvider;
    @Inject @ForApplication SharedPreferences sharedPreferences;
    @Inject NotificationsReactiveDataset notificationsDataset;
    NotificationIntentFactory notificationIntentFactory;

    @Override public void onCreate() {
        super.onCreate();
        ringtoneUri = Uri.parse("android.resource://" + getPackageName() + "/2131689472");
        // Set here, not injected.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Built with the same builder app id string that the handlers use to get the app-stage
        // component.
        notificationIntentFactory = new NotificationIntentFactory(this, getString(R.string.builder_app_id));
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Timber.d("GCM message received from %s", from);

        String message = data.getString("message");

        Timber.d("message = %s", message);
        Timber.d("extra = %s", data);

        // The handlers run in this fixed order on every message, and their return values are
        // ignored.
        checkNotifications(data, message);
        checkChat(data, message);
        checkAnnouncement(data, message);
    }

    private void checkAnnouncement(Bundle data, String message) {
        String annId = data.getString("announcement");
        if(annId != null) {
            AppStageComponent appStageComponent = BaseBrivivelApplication.getApp(this)
                    .getOrCreateAppStageComponent(getString(R.string.builder_app_id), null);

            appStageComponent.inject(this);
            try {
                final String itemId = annId;
                // The notification list is refreshed, and the first Announcement whose id starts
                // with the pushed id is taken, so the push may carry only a prefix. For example,
                // the pushed id "a1" matches "a1b2", which then becomes the tag. If nothing
                // matches, defaultIfEmpty yields null; if there is a failure or timeout, it is
                // logged. In both cases the pushed id remains the tag.
                Announcement announcement = notificationsDataset.update().flatMap(list -> Observable.from(list)
                        .ofType(Announcement.class)
                        .filter(item -> item.getId().startsWith(itemId)))
                        .defaultIfEmpty(null)
                        .timeout(3, TimeUnit.MINUTES)
                        .toBlocking()
                        .firstOrDefault(null);

                if(announcement != null){
                    annId = announcement.getId();
                }
            } catch (Exception e){
                Timber.e(e, "fail to update notifications");
            }

            showSimpleNotification(R.drawable.ic_announcement_statusbar,
                    appMetadataHelper.getApplicationName(),
                    message,
                    notificationIntentFactory.createAnnouncementIntent(appMetadataHelper.isSocial()),
                    annId,
                    GcmUtils.ANNOUNCEMENT_CHANNEL);
        }
    }

    /**
     * Posts under the shared id NOTIFICATION_CENTER_ID with no large icon, and the expanded view
     * shows the full message. Only the tag tells notifications apart.
     */
    private void showSimpleNotification(@DrawableRes int icon,
                                        String title,
                                        String message,
                                        Intent intent,
                                        String tag,
                                        String channelId){
        showNotification(icon, null, title, message,
                new NotificationCompat.BigTextStyle()
                        .bigText(message),
                intent,
                tag,
                channelId,
                NOTIFICATION_CENTER_ID);
    }

    private void showNotification(@DrawableRes int icon,
                                  @Nullable Bitmap largeIcon,
                                  String title,
                                  String message,
                                  NotificationCompat.Style style,
                                  Intent intent,
                                  String tag,
                                  String channelId,
                                  int id) {
        // Sound is on when the preference has never been set.
        boolean playSound = sharedPreferences.getBoolean(NotificationSettingsFragment.SETTINGS_SOUND_ENABLED, true);
        // The request code comes from the tag and id, so each notification keeps its own
        // PendingIntent and opens its own target.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (tag + id).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Vibration and lights are always requested, sound only when enabled, and the notification
        // is dismissed when tapped.
        Notification notification = new NotificationCompat
                .Builder(this, channelId)
                .setContentTitle(title)
                .setLargeIcon(largeIcon)
                .setSmallIcon(icon)
                .setContentText(message)
                .setStyle(style)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setSound(playSound ? ringtoneUri : null)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        // Posting again with the same tag and id replaces the existing notification instead of
        // adding another.
        notificationManager.notify(tag, id, notification);
    }

    /**
     * Returns true once a "notify" key is present, even if the refresh or the notification then
     * fails.
     */
    private boolean checkNotifications(Bundle data, String message) {

        boolean res = false;
        try {
            String itemId = data.getString("notify");
            if (itemId != null) {
                res = true;

                AppStageComponent appStageComponent = BaseBrivivelApplication.getApp(this)
                    .getOrCreateAppStageComponent(getString(R.string.builder_app_id), null);

                appStageComponent.inject(this);

                // The local broadcast goes out before the blocking refresh, so listeners learn of
                // the item without waiting up to three minutes.
                Intent liveActionIntent = new Intent(ACTION_NOTIFICATION);
                liveActionIntent.putExtra(ITEM_ID, itemId);
                localBroadcastManager.sendBroadcast(liveActionIntent);

                // Matches by exact id, unlike the prefix match used for announcements. No match
                // gives null, and then no notification is shown.
                AbstractStory updateStory = notificationsDataset.update()
                        .flatMap(list -> Observable.from(list).ofType(AbstractStory.class)
                                .filter(item -> itemId.equals(item.id)))
                        .defaultIfEmpty(null)
                        .timeout(3, TimeUnit.MINUTES)
                        .toBlocking()
                        .first();

                if (updateStory != null) {

                    // Replies get the comment icon, mentions the mention icon, and any other story
                    // the like icon.
                    int iconRes = R.drawable.ic_like_statusbar;
                    if(updateStory instanceof ReplyStory){
                        iconRes = R.drawable.ic_comment_statusbar;
                    } else if(updateStory instanceof MentionStory){
                        iconRes = R.drawable.ic_mention_statusbar;
                    }

                    Intent intent = notificationIntentFactory.createStoryIntent(updateStory);

                    // Here the push text is the title and the app name is the body, the reverse of
                    // the announcement layout.
                    showSimpleNotification(iconRes,
                            message,
                            appMetadataHelper.getApplicationName(),
                            intent,
                            itemId,
                            GcmUtils.SOCIAL_STORY_CHANNEL);
                }
            }
        } catch (Exception e){
            Timber.e(e, "error while processing push (notifications)");
        }

        return res;
    }

    /**
     * Returns false only when messaging is disabled. Otherwise any non-empty chat id returns true,
     * including when loading fails or nothing is shown.
     */
    private boolean checkChat(Bundle data, String message) {

        String messageId = data.getString("chat");

        if (!TextUtils.isEmpty(messageId)) {

            // The sender badge id selects the conversation and the read marker, and serves as the
            // notification tag.
            String fromBadge = data.getString("f");
            // "name: hi" gives sender "name" and body "hi". Without ": " the whole text is the
            // sender and the body is "". "a: b: c" gives sender "a" and body "b: c".
            String[] senderBodySplitted = message.split(": ", 2);
            String senderName = senderBodySplitted[0];
            String senderMessage = senderBodySplitted.length > 1 ? senderBodySplitted[1] : "";

            AppStageComponent appStageComponent = BaseBrivivelApplication.getApp(this)
                    .getOrCreateAppStageComponent(getString(R.string.builder_app_id), null);
            appStageComponent.inject(this);

            Timber.d("message Id = %s", messageId);

            try {
                Profile profile = userProfileProvider.profile();
                // A missing profile counts as disabled. A missing or non-"true" setting parses as
                // false, which leaves chat enabled.
                boolean disabledChat = profile != null ? Boolean.parseBoolean(profile.settings.get(AppSettingsFragment.DISABLE_MESSAGING)) : true;

                if (disabledChat) {
                    return false;
                }

                // messages of the conversation newer than the last read one
                List<Message> messages = chatDataset.update(null, null, 20)
                        .flatMap(list -> chatDataset.getConversationUpdates(fromBadge).first())
                        .flatMap(conversation -> briefcaseHelper.getBriefcaseObservable()
                                .first()
                                .flatMapIterable(UtilityFunctions.identity())
                                .ofType(ChatReadBriefcase.class)
                                .filter(briefcase -> briefcase.attrs.badge.equals(fromBadge))
                                .map(briefcase -> briefcase.attrs.last)
                                .defaultIfEmpty("0")
                                .flatMap(lastRead -> Observable.from(conversation)
                                        .filter(item -> lastRead.compareTo(item.id) < 0)
                                ))
                        .take(6)
                        .toList()
                        .timeout(3, TimeUnit.MINUTES)
                        .toBlocking()
                        .first();

                Timber.d("Chat notificaiton loaded, count = %d", messages.size());
                // Reversing flips the order the stream produced, so index 0 is now the last
                // message taken.
                Collections.reverse(messages);
                if (messages.size() == 0) {
                    return true;
                }

                // The first message in this order that came from the pushed badge is used as the
                // sender. If none did, no notification is shown.
                Message from = messages.get(0);
                if(!from.entry.fromBadge.id.equals(fromBadge)){
                    for(Message unread : messages){
                        if(unread.entry.fromBadge.id.equals(fromBadge)){
                            from = unread;
                            break;
                        }
                    }
                }

                if(!from.entry.fromBadge.id.equals(fromBadge)) {
                    return true;
                }

                // With a single message the expanded text is the body split from the push;
                // otherwise it is the count string.
                boolean singlePush = messages.size() == 1;
                String iconUrl = Utils.nullIfEmptyString(from.entry.fromBadge.attrs.icon);
                // get() loads synchronously on this thread. The image is cropped square, then
                // rounded with a radius of half the large-icon width, which makes it a circle. An
                // empty icon URL becomes null.
                Bitmap icon = Picasso.with(this)
                        .load(iconUrl)
                        .transform(new CropSquareTransformation())
                        .transform(new RoundedTransformation(getResources()
                                .getDimensionPixelSize(android.R.dimen.notification_large_icon_width) / 2, 0))
                        .resizeDimen(android.R.dimen.notification_large_icon_width, android.R.dimen.notification_large_icon_width)
                        .get();

                // If no image loaded, the sender's avatar placeholder is drawn at the same size
                // instead.
                if(icon == null){
                    icon = Utils.drawableToBitmap(AvatarLoader.with(this)
                        .forItem(from.entry.fromBadge)
                        .resizeDimen(android.R.dimen.notification_large_icon_width)
                        .placeholder());
                }
                Timber.d("icon loaded");

                // The count is passed both to choose the plural form and as the number in the
                // text; for example, 3 gives the "other" form filled with 3.
                String quantityString = getResources().getQuantityString(R.plurals.d_new_messages, messages.size(), messages.size());
                String bigContent = singlePush
                        ? senderMessage
                        : quantityString;

                NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();

                // Each loaded message becomes one inbox line, with the count as the summary.
                for(Message unread : messages){
                    style.addLine(unread.entry.text);
                }
                style.setSummaryText(quantityString);


                // Tapping opens a modal chat with the sender's badge.
                Intent intent = ModalEventActivity.intent(this, getString(R.string.builder_app_id), null, ChatFragment.newInstance(from.entry.fromBadge));

                // Tagged by sender badge under chat id 99, so there is one chat notification per
                // sender, and a new push from that sender replaces the older one.
                showNotification(R.drawable.ic_mention_statusbar,
                        icon,
                        senderName,
                        bigContent,
                        style,
                        intent,
                        fromBadge,
                        GcmUtils.CHAT_CHANNEL,
                        NOTIFICATION_CHAT_ID);

                Timber.d("Chat notificaiton for %s", messages.toString());
            } catch (Exception e){
                Timber.e(e, "message push processing failed");
            }
        }
        return !TextUtils.isEmpty(messageId);
    }

}
