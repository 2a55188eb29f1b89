/*
 * Tests the actions on a timeline post's card: like and unlike, report, opening the author's
 * profile from the badge, and removing one's own post. Each test finds the card through
 * `timeline.post(id)`, clicks a control, then waits on the card's text, the shown fragment or the
 * server's stored state.
 */
package com.brivivel.android.app.adapters.timeline;

import static com.brivivel.android.app.fragments.TimelineRun.APP;
import static com.brivivel.android.app.fragments.TimelineRun.EVENT;
import static com.brivivel.android.app.fragments.TimelineRun.indexOf;
import static com.brivivel.android.app.fragments.TimelineRun.texts;
import static com.brivivel.android.app.fragments.TimelineRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.TimelineRun;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentViewHolderTest {

    @Rule
    public final TimelineRun.SignedIn timeline = new TimelineRun.SignedIn();


    @Test
    public void likeAndUnlikeChangeTheCount() throws Exception {
        timeline.post("t00025").findViewById(R.id.likeButton).performClick();
        // The count line must read exactly "1 like" before the second click undoes it.
        waitFor("the like", () -> texts(timeline.post("t00025")).contains("1 like\n"));
        timeline.post("t00025").findViewById(R.id.likeButton).performClick();
        // No line may end in "like", which rules out the "1 like" line left by the first click.
        waitFor("the like taken back", () -> !texts(timeline.post("t00025")).contains("like\n"));
    }

    @Test
    public void reportingShowsItsToastAndIsRecorded() throws Exception {
        timeline.post("t00026").findViewById(R.id.moreButton).performClick();
        TimelineRun.clickMenuItem(timeline.activity.getString(R.string.report));
        TimelineRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the toast", () -> timeline.activity.getString(R.string.post_reported).equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the reporters of each post. Exactly one report, by `att-ada`, is
        // expected.
        assertEquals(Collections.singletonList("att-ada"), timeline.server.timeline().reports(APP, EVENT, "t00026"));
    }

    @Test
    public void anAuthorsBadgeOpensTheirProfile() throws Exception {
        // t00026 is Ben's
        timeline.post("t00026").findViewById(R.id.badge_icon).performClick();
        // The profile must first become the activity's content, then show the author's name once
        // it has loaded.
        waitFor("the profile", () -> AppRun.content(timeline.activity) instanceof AttendeeProfileFragment);
        waitFor("Ben's badge", () -> texts(AppRun.content(timeline.activity).getView()).contains("Ben Okafor"));
    }

    @Test
    public void removingOnesOwnPostTakesItOffTheFeed() throws Exception {
        timeline.post("t00025").findViewById(R.id.moreButton).performClick();
        TimelineRun.clickMenuItem(timeline.activity.getString(R.string.remove));
        TimelineRun.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The feed must no longer hold any item with this id.
        waitFor("the post to go", () -> indexOf(timeline.activity, item -> "t00025".equals(item.getId())) < 0);
        // On the server, any item left with this id must have its hidden status set to true.
        assertFalse(timeline.server.timeline().items(APP, EVENT).stream().anyMatch(item -> item.path("id").asText().equals("t00025")
                && !item.at("/entry/hidden/status").asBoolean()));
    }
}
