/*
 * Robolectric tests of push notifications against a local backend, one backend started before and
 * stopped after each test. Each test signs the device in through the splash screen, waits for it
 * to store its push token, and then signs a second account in from another session. That account
 * then acts on the event, or the backend announces something, so the backend queues a push.
 * delivered hands the queued pushes to the app and waits until the shadow notification manager
 * shows that many. tap rebuilds the activity that a notification's content intent would start.
 */
package com.brivivel.android.app.gcm;

import static com.brivivel.android.app.AppRun.content;
import static com.brivivel.android.app.fragments.TimelineRun.texts;
import static com.brivivel.android.app.PeopleRun.listOf;
import static com.brivivel.android.app.PeopleRun.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;
import android.preference.PreferenceManager;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.NotificationsFragment;
import com.brivivel.android.app.fragments.chat.ChatFragment;
import com.brivivel.android.app.fragments.settings.NotificationSettingsFragment;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.TimelineRun;
import com.brivivel.backend.BackendServer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * The fixed screen qualifiers give every test the same layout, and the PlayServices shadow
 * replaces the availability check so the app sees push support as present.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PushTest.PlayServices.class)
public class PushTest {

    /** The device has Google Play services (the push service's host), up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Answering SUCCESS for any context makes every availability check in these tests
            // pass.
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Reuses TimelineRun's event id so the rpcIn calls below act in the same event as its sign-in
     * helpers.
     */
    private static final String EVENT = TimelineRun.EVENT;

    private BackendServer server;
    /**
     * Taken from the Robolectric application once per test instance; its shadow is what counts and
     * lists the notifications the app posts.
     */
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Ada's device from the launcher: the splash registers its push token, the second account is signed in elsewhere. */
    private void startSignedIn() throws Exception {
        TimelineRun.signInAsAda(server);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 30 s for the splash to start its next activity before the token is polled.
        AppRun.nextStarted(splash, 30000);
        // Polls the default preferences for up to 10 s until a token is stored under
        // GcmUtils.PROPERTY_REG_ID, so no push is triggered before the device has one.
        AppRun.idleUntil("the push token", () -> PreferenceManager.getDefaultSharedPreferences(splash)
                .getString(GcmUtils.PROPERTY_REG_ID, null) != null, 10000);
        // Logs the second account in under the session name "tablet", which every later rpcIn call
        // reuses to act as that account.
        AppRun.rpc("tablet", "login", "brivivel", "cleo@example.com", "cleo-secret");
    }

    /** Delivers the pushes the server holds for the device; the notifications they show, once there are so many. */
    private List<Notification> delivered(int count) throws Exception {
        // The backend must report exactly count deliveries, and the wait needs the shown count to
        // equal count, so one notification too many also ends in a timeout.
        assertEquals(count, AppRun.deliverPushes(server));
        AppRun.idleUntil(count + " notifications", () -> shadowOf(notifications).size() == count, 30000);
        return shadowOf(notifications).getAllNotifications();
    }

    /**
     * Builds the activity straight from the intent saved in the notification's PendingIntent,
     * which is what tapping it would launch.
     */
    private static ModalEventActivity tap(Notification notification) {
        return Robolectric.buildActivity(ModalEventActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
    }

    @Test
    public void aLikeOnTheUsersPostIsPushedAndItsNotificationOpensThePost() throws Exception {
        startSignedIn();
        // The second account likes post t00001, which the title below calls the user's own post,
        // so one push is queued for this device.
        AppRun.rpcIn(EVENT, "tablet", "timelineLike", "t00001");
        Notification like = delivered(1).get(0);
        assertEquals("Cleo Park liked your post", like.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(GcmUtils.SOCIAL_STORY_CHANNEL, like.getChannelId());
        // The expected sound is the app's raw resource addressed by package name and resource id.
        assertEquals(Uri.parse("android.resource://com.brivivel.android.app/" + R.raw.notification_sound), like.sound);

        ModalEventActivity post = tap(like);
        // The post loads asynchronously, so the wait needs both the details fragment and its view
        // holding the post's text.
        AppRun.idleUntil("the post", () -> content(post) instanceof PostDetailsFragment
                && texts(content(post).getView()).contains("Good morning from Harbour Hall!"), 20000);
    }

    @Test
    public void nothingIsPushedWhileTheAccountTurnedPushOffAndTheDevicesSoundSettingIsHonoured() throws Exception {
        startSignedIn();
        // The phone's own session token, saved at sign-in, lets the test change this account's
        // settings the way the app does.
        String phone = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("session_token", null);
        // as the notification settings' switches leave them
        AppRun.rpc(phone, "profileSettings", NotificationSettingsFragment.DISABLE_PUSH, true);
        // This like happens while push is off, so it must queue nothing; if it did, delivered(1)
        // below would see two pushes and fail.
        AppRun.rpcIn(EVENT, "tablet", "timelineLike", "t00001");
        AppRun.rpc(phone, "profileSettings", NotificationSettingsFragment.DISABLE_PUSH, false);
        // The device's sound setting is turned off before the comment, so the comment's
        // notification must carry no sound.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(NotificationSettingsFragment.SETTINGS_SOUND_ENABLED, false).commit();
        AppRun.rpcIn(EVENT, "tablet", "timelineComment", "t00001", "Nice!");

        // Exactly one push is expected, the comment's, since the like came while push was off.
        Notification reply = delivered(1).get(0);
        assertEquals("Cleo Park commented: Nice!", reply.extras.getString(Notification.EXTRA_TITLE));
        assertNull(reply.sound);
    }

    @Test
    public void aChatMessageFromTheSecondAccountIsPushedAndItsNotificationOpensTheChat() throws Exception {
        startSignedIn();
        // The second account sends a chat message to att-ada.
        AppRun.rpcIn(EVENT, "tablet", "chatSend", "att-ada", "Coffee at ten?");
        Notification chat = delivered(1).get(0);
        assertEquals("Cleo Park", chat.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Coffee at ten?", chat.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(GcmUtils.CHAT_CHANNEL, chat.getChannelId());

        ModalEventActivity conversation = tap(chat);
        assertTrue(content(conversation) instanceof ChatFragment);
        // The opened chat lists the received message.
        assertEquals(Collections.singletonList("Coffee at ten?"), titles(conversation.findViewById(R.id.recycler_view), 1));

        // the reply, sent from the app's stage, is in the same conversation as the event's Messages list it
        ((EditText) conversation.findViewById(R.id.message_text)).setText("Yes, at the bar");
        // After the text is set, send is clicked; the check then reads the event's chat messages
        // as the second account and needs the first item's text to be the reply.
        AppRun.click(conversation, R.id.send_button);
        AppRun.idleUntil("the reply", () -> AppRun.rpcIn(EVENT, "tablet", "chatMessages")
                .path("result").path("items").path(0).path("entry").path("text").asText().equals("Yes, at the bar"), 10000);
    }

    @Test
    public void anAnnouncementIsPushedAndItsNotificationOpensTheNotifications() throws Exception {
        startSignedIn();
        // The backend sends the announcement itself, with no second account acting.
        server.announce("demo", EVENT, "The keynote moves to Hall B.");
        Notification announcement = delivered(1).get(0);
        assertEquals("The keynote moves to Hall B.", announcement.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(GcmUtils.ANNOUNCEMENT_CHANNEL, announcement.getChannelId());

        ModalEventActivity list = tap(announcement);
        AppRun.idleUntil("the notifications", () -> content(list) instanceof NotificationsFragment
                && content(list).getView() != null, 10000);
        // The first list title has a leading bullet before the announcement text.
        assertEquals("● The keynote moves to Hall B.", titles(listOf(content(list)), 2).get(0));
    }
}
