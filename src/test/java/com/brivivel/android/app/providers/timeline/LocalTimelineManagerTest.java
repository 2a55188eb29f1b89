/*
 * Tests that timeline posts made while the backend is down wait in a failed-posts bar, where retry
 * sends one to a restarted backend and cancel drops the other. The SignedIn rule supplies a
 * signed-in main activity and its server. post drives the compose screen, and onServer looks a
 * text up in the server's timeline.
 */
package com.brivivel.android.app.providers.timeline;

import static com.brivivel.android.app.fragments.TimelineRun.APP;
import static com.brivivel.android.app.fragments.TimelineRun.EVENT;
import static com.brivivel.android.app.fragments.TimelineRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.EditText;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.TimelineRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalTimelineManagerTest {

    @Rule
    public final TimelineRun.SignedIn timeline = new TimelineRun.SignedIn();

    private static void post(MainActivity activity, String text) throws Exception {
        // Opens the compose modal from the post bar, types and sends, then waits for the modal to
        // finish so the next post starts from the main screen.
        TimelineRun.click(activity.findViewById(R.id.post_message_layout));
        ModalActivity modal = TimelineRun.modal(activity).get();
        ((EditText) modal.findViewById(R.id.message)).setText(text);
        TimelineRun.click(modal.findViewById(R.id.send));
        waitFor("the screen to close", modal::isFinishing);
    }

    private boolean onServer(String text) {
        // Matches the text stored at /entry/attrs/text of any item in the app's event timeline on
        // the current server.
        return timeline.server.timeline().items(APP, EVENT).stream().anyMatch(item -> item.at("/entry/attrs/text").asText().equals(text));
    }

    @Test
    public void postsSentWithTheServerDownWaitInTheFailedBarWhereRetrySendsAndCancelDrops() throws Exception {
        MainActivity activity = timeline.activity;
        // Stopping the backend first makes both sends below fail.
        timeline.server.stop();
        post(activity, "Lost in the hall");
        post(activity, "Lost again");
        ViewGroup failed = activity.findViewById(R.id.failed_posts);
        waitFor("the failed posts", () -> failed.getChildCount() == 2);
        assertEquals(activity.getString(R.string.your_smth_couldnt_be_sent, activity.getString(R.string.message)),
                TimelineRun.texts(failed.getChildAt(0)).trim());

        // Assigning the new backend to timeline.server makes onServer query it; the user is signed
        // in on it before the retry.
        timeline.server = AppRun.startBackend();
        TimelineRun.signInAsAda(timeline.server);
        // Tapping the first failed post's text retries it; the bar then drops to one entry and the
        // post appears on the server.
        failed.getChildAt(0).findViewById(R.id.text).performClick();
        waitFor("the retried post", () -> onServer("Lost in the hall") && failed.getChildCount() == 1);
        // Cancel on the remaining entry empties the bar, and that post never reaches the server.
        failed.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        waitFor("the bar to empty", () -> failed.getChildCount() == 0);
        assertFalse(onServer("Lost again"));
    }
}
