/*
 * Schedules, cancels and shows reminder notifications for sessions. setAlarm registers a wakeup
 * alarm a given number of minutes before a session's time and carries the session and app details
 * as extras. When that alarm fires, onReceive builds an intent that opens the session in
 * ModalEventActivity and posts a notification on the reminder channel, which registerChannel must
 * have created on Android O and later. cancel rebuilds the same reminder intent so the alarm
 * manager can match the scheduled alarm and drop it.
 */
package com.brivivel.android.app.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.utils.Utils;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Extra keys written by setAlarm and read back by onReceive; both sides must use the same
     * names.
     */
    private static final String REMINDER_MIN = "reminder_in_minutes";
    private static final String SESSION_TITLE = "session_title";
    private static final String SESSION_ID = "session_id";
    private static final String APP_ID = "appId";
    private static final String EVENT_ID = "eventId";

    /**
     * The notification id is fixed; reminders still stay distinct because the tag includes the
     * session id.
     */
    private static final int REMINDER_ID = 465;

    private static final String BRIVIVEL_REMINDER_ACTION = "BRIVIVEL.REMINDER_ACTION";

    private static final String REMINDER_CHANNEL = "channel_reminder";

    /** The notification channel of the reminders, as GcmUtils registers those of push messages. */
    public static void registerChannel(Context context) {
        // Notification channels exist only from API 26; below that, NotificationCompat ignores the
        // channel id passed to the builder.
        if (Utils.isAtLeastO()) {
            NotificationChannel channel = new NotificationChannel(REMINDER_CHANNEL,
                    context.getString(R.string.notification_channel_reminder), NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String appId = intent.getStringExtra(APP_ID);
        String eventId = intent.getStringExtra(EVENT_ID);
        String sessionId = intent.getStringExtra(SESSION_ID);
        String sessionName = intent.getStringExtra(SESSION_TITLE);
        // Falls back to 10 minutes when the extra is missing; the value only affects the text that
        // is shown.
        int minutes = intent.getIntExtra(REMINDER_MIN, 10);

        // Without a session id there is nothing to open and nothing to key the notification by, so
        // the broadcast is dropped with a warning.
        if (sessionId == null) {
            Timber.w("Session id is null in Reminder receiver. Just ignoring it, but please " +
                            "investigate, other extras:(%s, %s, %s)",
                    appId, eventId, sessionName
            );
            return;
        }
        final Intent modalEventActivityIntent =
                ModalEventActivity.intent(
                        context,
                        appId,
                        // an event id of the form "s_" + app id is passed on as no event id
                        eventId != null && eventId.equals("s_" + appId) ? null : eventId,
                        ContentSwitcherCompat.asFragment(
                                SessionParams.create(sessionId),
                                SessionFragment.class
                        )
                );

        // Using the session id's hash as the request code keeps tap intents for different sessions
        // apart, unless two hashes collide. FLAG_UPDATE_CURRENT replaces the extras of an existing
        // intent for the same session.
        PendingIntent pendingModalIntent =
                PendingIntent.getActivity(context, sessionId.hashCode(), modalEventActivityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The same formatted text is used both as the collapsed content text and as the expanded
        // big-text style.
        String bigText = context.getString(
                R.string.s_in_d_minutes,
                sessionName, minutes
        );

        notify(context, sessionId, bigText, bigText, pendingModalIntent);

    }

    private void notify(Context context, String sessionId, String subscriptionText,
                        String ticker, PendingIntent pendingIntent) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // setDefaults(DEFAULT_ALL) also asks for the default sound, vibration and lights on top of
        // the explicit sound; on O and later the channel settings govern these instead.
        Notification notification = new NotificationCompat.Builder(context, REMINDER_CHANNEL)
                .setSound(sound)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(subscriptionText)
                .setSmallIcon(R.drawable.ic_reminder_statusbar)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(ticker))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A notification is identified by its tag plus its id, so a second reminder for the same
        // session replaces the first.
        nm.notify("reminder_" + sessionId, REMINDER_ID, notification);

    }

    public static void setAlarm(Context context, String appId, String eventId,
                                Session session, ZonedDateTime alarmTime, int minutes) {
        // Example: an alarmTime of 10:00 with minutes 15 fires at 09:45, expressed as epoch
        // millis.
        long alarmMillis = alarmTime.minusMinutes(minutes).toInstant().toEpochMilli();

        // A reminder whose fire time has already passed is skipped silently and is never fired
        // late.
        if (alarmMillis > System.currentTimeMillis()) {
            Intent intent = createReminderIntent(context, session.id);
            intent.putExtra(SESSION_ID, session.id);
            intent.putExtra(SESSION_TITLE, session.title);
            intent.putExtra(APP_ID, appId);
            intent.putExtra(EVENT_ID, eventId);
            intent.putExtra(REMINDER_MIN, minutes);

            // The request code 0 is shared, but the per-session category makes Intent.filterEquals
            // differ, so each session keeps its own alarm. Rescheduling the same session refreshes
            // its extras through FLAG_UPDATE_CURRENT.
            PendingIntent pi = PendingIntent.getBroadcast(
                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // set replaces any earlier alarm that has an equal PendingIntent; since API 19 its
            // delivery time is not guaranteed to be exact.
            am.set(AlarmManager.RTC_WAKEUP, alarmMillis, pi);
        }
    }

    /**
     * Must build the intent exactly as setAlarm does, with the same component, action, category
     * and request code 0, or the scheduled alarm is not matched. Extras play no part in the match.
     */
    public static void cancel(Context context, String sessionId) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                createReminderIntent(context, sessionId), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    private static Intent createReminderIntent(Context context, String sessionId) {
        Intent i = new Intent(context, ReminderReceiver.class);
        i.setAction(BRIVIVEL_REMINDER_ACTION);
        // Adding the session id as a category is what makes each session's reminder intent
        // distinct for PendingIntent and alarm matching.
        i.addCategory(sessionId);
        return i;
    }

}
