/*
 * Tests session reminders end to end. Bookmarking a session with the 10-minute option schedules an
 * alarm, and firing that alarm posts a notification whose tap opens the session. Removing the
 * bookmark then cancels the alarm. Alarms, notifications and dialogs are read through Robolectric
 * shadows, and the backend is started and stopped around each test.
 */
package com.brivivel.android.app.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aFutureSessionBookmarkedWithA10MinuteReminderIsNotifiedThenAndItsRemovalCancelsTheAlarm() throws Exception {
        // startTomorrow sets the session panel to start on the next day and returns that local
        // start time, so the reminder lies in the future.
        LocalDateTime start = EventStage.startTomorrow(server, "panel");
        AppRun.signIn(server, "ann@example.com", "secret1");
        EventStage stage = new EventStage("spring-summit");
        stage.activity.contentSwitcher().switchContent(ContentTypes.SESSION, SessionParams.create("panel"));
        SessionFragment session = stage.awaitScreen(SessionFragment.class);
        EventStage.click(session.getView().findViewById(R.id.bookmark));
        // Picks the 10-minute option in the dialog the bookmark opens.
        EventStage.click(ShadowDialog.getLatestDialog().findViewById(R.id.reminder_10));

        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        AppRun.idleUntil("the alarm", () -> alarms.peekNextScheduledAlarm() != null, 10000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The expected trigger reads start as Berlin time and subtracts 10 minutes, so a 09:00
        // start gives 08:50 that day in epoch milliseconds.
        assertEquals(start.atZone(ZoneId.of("Europe/Berlin")).minusMinutes(10).toInstant().toEpochMilli(),
                alarm.getTriggerAtMs());

        // Sends the alarm's PendingIntent directly instead of advancing the clock, then idles so
        // the receiver's work runs.
        alarm.operation.send();
        EventStage.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        // The panel's notification is looked up by tag reminder_panel and id 465.
        Notification notification = shadowOf(notifications).getNotification("reminder_panel", 465);
        assertEquals("channel_reminder", notification.getChannelId());
        assertEquals("Session reminders", notifications.getNotificationChannel("channel_reminder").getName().toString());
        assertEquals("Panel: data in the city in 10 minutes", shadowOf(notification).getContentText().toString());

        // a second session's reminder, shown beside it, leaves its tap to the panel
        Intent opening = new Intent(shadowOf(alarm.operation).getSavedIntent())
                .putExtra("session_id", "opening").putExtra("session_title", "Opening keynote");
        // The alarm's saved intent, with another session id and title, drives the receiver as a
        // second alarm would; a count of two shows it did not replace the panel's notification.
        new ReminderReceiver().onReceive(app, opening);
        assertEquals(2, shadowOf(notifications).size());

        // its tap opens the session in the event's stage
        ModalEventActivity opened = Robolectric.buildActivity(ModalEventActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        AppRun.idleUntil("the session", () -> opened.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof SessionFragment, 10000);
        EventStage.idle();
        assertTrue(EventStage.texts(opened.findViewById(R.id.content_frame)).contains("Panel: data in the city"));
        // The opened activity is bound to the event the session belongs to.
        assertEquals("spring-summit", opened.eventId);

        EventStage.click(session.getView().findViewById(R.id.bookmark));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil("no alarm", () -> alarms.getScheduledAlarms().isEmpty(), 10000);
    }
}
