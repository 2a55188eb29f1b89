/*
 * Exercises the post composer through the timeline of a signed-in user, which a JUnit rule sets up
 * together with its backend. One test opens the composer from the feed and checks that an empty
 * message is refused with an error while the screen stays open. It then sends padded text and
 * waits until the server stores it trimmed and owned by the signed-in attendee, and until the feed
 * shows it as its first content item. The other test edits an existing post from its row menu and
 * waits for the server to hold the new text under the same id at the next revision.
 */
package com.brivivel.android.app.fragments.create_post;

import static com.brivivel.android.app.fragments.TimelineRun.APP;
import static com.brivivel.android.app.fragments.TimelineRun.EVENT;
import static com.brivivel.android.app.fragments.TimelineRun.indexOf;
import static com.brivivel.android.app.fragments.TimelineRun.items;
import static com.brivivel.android.app.fragments.TimelineRun.row;
import static com.brivivel.android.app.fragments.TimelineRun.texts;
import static com.brivivel.android.app.fragments.TimelineRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.TimelineRun;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendMessageFragmentTest {

    /**
     * As a rule it sets up and tears down the signed-in activity and server around every test,
     * with no explicit before or after hooks.
     */
    @Rule
    public final TimelineRun.SignedIn timeline = new TimelineRun.SignedIn();

    /**
     * Reads the server's timeline anew on each call, so the waitFor polls below see fresh data;
     * item 0 is taken as the newest.
     */
    private JsonNode newest() {
        return timeline.server.timeline().items(APP, EVENT).get(0);
    }

    @Test
    public void aTextPostShowsAtTheTopOfTheFeedAndIsOnTheServerButAnEmptyOneCantBeSent() throws Exception {
        TimelineRun.click(timeline.activity.findViewById(R.id.post_message_layout));
        ModalActivity modal = TimelineRun.modal(timeline.activity).get();
        EditText message = modal.findViewById(R.id.message);
        TimelineRun.click(modal.findViewById(R.id.send));
        assertEquals(modal.getString(R.string.message_is_empty), String.valueOf(message.getError()));
        // The refused send must leave the modal open for another try.
        assertFalse(modal.isFinishing());

        // The spaces around the text are typed on purpose, because the server check below expects
        // the text without them.
        message.setText("  See you at the harbour  ");
        TimelineRun.click(modal.findViewById(R.id.send));
        waitFor("the screen to close", modal::isFinishing);
        waitFor("the post on the server", () -> "See you at the harbour".equals(newest().at("/entry/attrs/text").asText()));
        assertEquals("att-ada", newest().at("/entry/owner/id").asText());
        waitFor("the post atop the feed", () -> {
            // indexOf skips every row that is not an AbstractTimeLineContentItem, so the first
            // content item is found even below other kinds of rows.
            AbstractTimeLineContentItem first = (AbstractTimeLineContentItem) items(timeline.activity)
                    .get(indexOf(timeline.activity, item -> item instanceof AbstractTimeLineContentItem));
            return first instanceof TimeLinePost && "See you at the harbour".equals(((TimeLinePost) first).entry.attrs.text);
        });
        // Pins the server's item count, so an extra post from a repeated send or an accepted empty
        // one fails here.
        assertEquals(27, timeline.server.timeline().items(APP, EVENT).size());
    }

    @Test
    public void editingOnesPostChangesItOnTheServer() throws Exception {
        String id = "t00025";
        row(timeline.activity, indexOf(timeline.activity, item -> id.equals(item.getId()))).findViewById(R.id.moreButton).performClick();
        TimelineRun.clickMenuItem(timeline.activity.getString(R.string.edit));
        ModalActivity modal = TimelineRun.modal(timeline.activity).get();
        EditText message = modal.findViewById(R.id.message);
        assertEquals("See you all at the evening meetup!", message.getText().toString());
        message.setText("See you all at the evening meetup at eight!");
        TimelineRun.click(modal.findViewById(R.id.send));
        waitFor("the screen to close", modal::isFinishing);
        // Text, id and rev "0002" must match on one item, so the edit has to update post t00025 in
        // place rather than add a new post.
        waitFor("the edit on the server", () -> timeline.server.timeline().items(APP, EVENT).stream()
                .anyMatch(item -> item.at("/entry/attrs/text").asText().equals("See you all at the evening meetup at eight!")
                        && item.path("id").asText().equals(id) && item.path("rev").asText().equals("0002")));
        // The row is looked up again by id because the list may have been rebound after the edit.
        assertTrue(texts(row(timeline.activity, indexOf(timeline.activity, item -> id.equals(item.getId())))).contains("at eight!"));
    }
}
