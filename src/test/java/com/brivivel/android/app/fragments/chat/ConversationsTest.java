/*
 * Runs a Robolectric scenario against a backend started fresh for each test. One account sends a
 * chat message over RPC, and the app, signed in as the recipient, must show that conversation
 * marked until it is opened. The test goes from the People host fragment to its Messages tab and
 * reads the conversation list. It then opens the only row into a modal chat and waits for the read
 * state to reach the server before it checks the list again.
 */
package com.brivivel.android.app.fragments.chat;

import static com.brivivel.android.app.AppRun.content;
import static com.brivivel.android.app.PeopleRun.listOf;
import static com.brivivel.android.app.PeopleRun.titles;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.PeopleRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.attendees.AttendeesHostFragment;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationsTest {

    /**
     * Set in startBackend and stopped in stopBackend, so it holds a running backend for the whole
     * of each test.
     */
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
    public void theOtherAccountSeesTheNewMessageMarkedUntilItOpensTheConversation() throws Exception {
        // Ann wrote from her phone
        AppRun.rpc("ann-phone", "register", "brivivel", "ann@example.com", "secret1");
        AppRun.rpc("ann-phone", "updateProfile", Collections.singletonMap("firstName", "Ann"));
        // Sent in the event's scope to "att-cleo", the attendee the app signs in as below.
        AppRun.rpcIn(PeopleRun.EVENT, "ann-phone", "chatSend", "att-cleo", "Coffee at ten?");

        PeopleRun.signInAsCleo();
        MainActivity main = PeopleRun.stage();
        main.switchContent(AttendeesHostFragment.newInstance("People"));
        AppRun.idleUntil("the people", () -> content(main) instanceof AttendeesHostFragment, 5000);
        Fragment people = content(main);
        // Tab index 2 is expected to be Messages, and the next assertion fails on a reordered tab
        // bar before select() acts on the wrong tab.
        TabLayout.Tab messages = ((TabLayout) people.getView().findViewById(R.id.tab_layout)).getTabAt(2);
        assertEquals("Messages", messages.getText().toString());
        messages.select();
        RecyclerView conversations = listOf(PeopleRun.page(people, ConversationsFragment.class));
        // Before opening, the only row's title carries the "● " prefix and its subtitle shows the
        // latest message text.
        assertEquals(Collections.singletonList("● Ann"), titles(conversations, 1));
        assertEquals("Coffee at ten?", PeopleRun.text(conversations, 0, R.id.subtitle));

        conversations.getChildAt(0).performClick();
        ModalActivity chat = (ModalActivity) AppRun.openNext(main);
        assertEquals(Collections.singletonList("Coffee at ten?"), titles(chat.findViewById(R.id.recycler_view), 1));
        // Polls briefcaseList as another device, for up to 10 seconds, until the first entry has a
        // non-empty badge, so the open has reached the server before the list is read again.
        AppRun.idleUntil("read on the server", () -> AppRun.rpcIn(PeopleRun.EVENT, "tablet", "briefcaseList")
                .path("result").path(0).path("attrs").path("badge").asText().length() > 0, 10000);
        // After the conversation has been opened, the same single row shows the name without the
        // prefix.
        assertEquals(Collections.singletonList("Ann"), titles(conversations, 1));
    }
}
