/*
 * Runs the app against a backend started before and stopped after each test. It signs in, seeds a
 * like notification, and opens the drawer's notifications entry. It then checks that both unread
 * items are listed and that opening each one marks it read. Two helpers read state from outside
 * the UI: `badge` reads the unread count drawn on the toolbar's navigation icon, and `read` asks
 * the backend whether a notification id appears in the briefcase list. The badge is expected to go
 * 2, 1, 0 as the two items are opened.
 */
package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.AppRun.content;
import static com.brivivel.android.app.PeopleRun.listOf;
import static com.brivivel.android.app.PeopleRun.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.PeopleRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.widget.notification.NotificationDrawableWrapper;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationsTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The count on the drawer icon's badge. */
    private static int badge(MainActivity main) throws Exception {
        // The count is only held in a private field, so reflection reads it. If the navigation
        // icon is not a `NotificationDrawableWrapper`, `getInt` throws.
        Field amount = NotificationDrawableWrapper.class.getDeclaredField("amount");
        amount.setAccessible(true);
        return amount.getInt(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    private static boolean read(String notificationId) throws Exception {
        // Searches the serialised JSON text of the result for the exact `"notificationId":"<id>"`
        // pair.
        return AppRun.rpcIn(PeopleRun.EVENT, "phone", "briefcaseList").path("result").toString()
                .contains("\"notificationId\":\"" + notificationId + "\"");
    }

    @Test
    public void theDrawersNotificationsShowAnAnnouncementAndALikeAndOpeningOneReadsIt() throws Exception {
        AppRun.signIn(server, "ann@example.com", "secret1");
        // Ada likes Ann's post
        String ann = AppRun.rpc("phone", "userAttendee").path("result").path("id").asText();
        ObjectNode post = new ObjectMapper().createObjectNode().put("type", "post").put("id", "post-1");
        post.putObject("attrs").put("text", "Good morning!");
        // Seeds the like on `post-1`. Together with an announcement the backend already holds,
        // this makes the two unread items the badge waits for.
        server.people().story("demo", PeopleRun.EVENT, ann, "like-story", "att-ada", post, null);

        MainActivity main = PeopleRun.stage();
        AppRun.idleUntil("two unread", () -> badge(main) == 2, 10000);
        RecyclerView menu = listOf(main.getSupportFragmentManager().findFragmentById(R.id.left_menu_frame));
        // the entry before search and settings
        int entry = menu.getAdapter().getItemCount() - 3;
        menu.scrollToPosition(entry);
        // A view holder exists only once the scrolled position is laid out, so the test waits
        // before using it.
        AppRun.idleUntil("the entry", () -> menu.findViewHolderForAdapterPosition(entry) != null, 5000);
        View notifications = menu.findViewHolderForAdapterPosition(entry).itemView;
        assertEquals("Notifications", ((TextView) notifications.findViewById(R.id.title)).getText().toString());
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        notifications.performClick();
        AppRun.drawUntil(main, "the notifications", () -> content(main) instanceof NotificationsFragment, 5000);
        RecyclerView list = listOf(content(main));
        // The leading "● " marks an item as unread, which is why the title checked after reading
        // has none.
        assertEquals(Arrays.asList("● Ada Stone liked Ann's post", "● Doors open at 8:30, badge pickup in the foyer."),
                titles(list, 2));

        // the like opens the post
        list.getChildAt(0).performClick();
        // The like opens the post as a `PostDetailsFragment` inside `ModalEventActivity`, named by
        // the `fragmentClass` extra.
        Intent opened = AppRun.nextStarted(main, 5000);
        assertEquals(ModalEventActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PostDetailsFragment.class.getName(), opened.getStringExtra("fragmentClass"));
        // The read id joins the story name, the post id and the liker given when seeding.
        AppRun.idleUntil("the like read", () -> read("like-story-post-1-att-ada"), 10000);
        AppRun.idleUntil("one unread", () -> badge(main) == 1, 5000);
        assertEquals("Ada Stone liked Ann's post", PeopleRun.text(list, 0, R.id.title));

        // the announcement shows its text
        list.getChildAt(1).performClick();
        assertEquals("Doors open at 8:30, badge pickup in the foyer.", AppRun.alertMessage());
        // Both the badge and the server must reflect the announcement as read before the test
        // ends.
        AppRun.idleUntil("none unread", () -> badge(main) == 0 && read("ann-doors"), 10000);
    }
}
