package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.fragments.TimelineRun.APP;
import static com.brivivel.android.app.fragments.TimelineRun.EVENT;
import static com.brivivel.android.app.fragments.TimelineRun.texts;
import static com.brivivel.android.app.fragments.TimelineRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostDetailsFragmentTest {

    @Rule
    public final TimelineRun.SignedIn timeline = new TimelineRun.SignedIn();


    @Test
    public void aCommentShowsInThePostsDetailsAndItsCountGoesUp() throws Exception {
        timeline.post("t00026").findViewById(R.id.replyButton).performClick();
        ModalActivity details = TimelineRun.modal(timeline.activity).get();
        ListView comments = details.findViewById(R.id.comments);
        waitFor("the post", () -> texts(comments).contains("Heading to the afternoon track now."));
        ((EditText) details.findViewById(R.id.comment_text)).setText("Save me a seat!");
        TimelineRun.click(details.findViewById(R.id.send_comment));
        waitFor("the comment", () -> texts(comments).contains("Ada Stone\n") && texts(comments).contains("Save me a seat!")
                && texts(comments).contains("1 comment"));
        assertEquals(1, timeline.server.timeline().items(APP, EVENT).get(0).at("/entry/replies").asInt());
        waitFor("the feed's count", () -> texts(timeline.post("t00026")).contains("1 comment"));
    }

    @Test
    public void theLikesListNamesWhoLiked() throws Exception {
        timeline.post("t00008").findViewById(R.id.likes_comments_count_tv).performClick();
        ModalActivity likes = TimelineRun.modal(timeline.activity).get();
        ListView list = likes.findViewById(R.id.likes);
        waitFor("the names", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list), texts(list).contains("Ada Stone") && texts(list).contains("Cleo Park"));
    }
}
