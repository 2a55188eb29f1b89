/*
 * Tests the post details modal opened from the feed: sending a comment, listing who liked a post,
 * and laying out a photo post. The comment test checks the modal's list, the server's reply count
 * and the feed card in turn. The photo test compares window positions to prove the picture sits
 * above its caption.
 */
package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.fragments.TimelineRun.APP;
import static com.brivivel.android.app.fragments.TimelineRun.EVENT;
import static com.brivivel.android.app.fragments.TimelineRun.texts;
import static com.brivivel.android.app.fragments.TimelineRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
        // The author line, the comment text and the updated count must all be in the list
        // together.
        waitFor("the comment", () -> texts(comments).contains("Ada Stone\n") && texts(comments).contains("Save me a seat!")
                && texts(comments).contains("1 comment"));
        // Item 0 is read as t00026, whose stored reply count must now be 1.
        assertEquals(1, timeline.server.timeline().items(APP, EVENT).get(0).at("/entry/replies").asInt());
        waitFor("the feed's count", () -> texts(timeline.post("t00026")).contains("1 comment"));
    }

    @Test
    public void theLikesListNamesWhoLiked() throws Exception {
        timeline.post("t00008").findViewById(R.id.likes_comments_count_tv).performClick();
        ModalActivity likes = TimelineRun.modal(timeline.activity).get();
        ListView list = likes.findViewById(R.id.likes);
        waitFor("the names", () -> list.getAdapter() != null);
        // Two names and a "2 likes" title must agree.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2 likes", likes.getToolbar().getTitle().toString());
        assertTrue(texts(list), texts(list).contains("Ada Stone") && texts(list).contains("Cleo Park"));
    }

    @Test
    public void aPhotosDetailsAreTitledPhotoWithThePictureAboveItsCaption() throws Exception {
        // t00002 is Ben's photo "The hall at sunrise"
        timeline.activity.switchContent(PostDetailsFragment.newInstance("t00002", true, false));
        ModalActivity details = TimelineRun.modal(timeline.activity).get();
        ListView comments = details.findViewById(R.id.comments);
        waitFor("the caption", () -> texts(comments).contains("The hall at sunrise"));
        assertEquals("photo", details.getToolbar().getTitle().toString());
        // The picture is the sibling laid out just before the view that holds the caption.
        View caption = TimelineRun.withText(comments, "The hall at sunrise");
        ViewGroup post = (ViewGroup) caption.getParent().getParent();
        View picture = post.getChildAt(post.indexOfChild((View) caption.getParent()) - 1);
        // A height above zero shows that layout has run, so the positions read below are real.
        waitFor("the picture", () -> picture instanceof ImageView && picture.getHeight() > 0);
        int[] pictureAt = new int[2];
        int[] captionAt = new int[2];
        picture.getLocationInWindow(pictureAt);
        caption.getLocationInWindow(captionAt);
        // Index 1 of each array is the y position. For example, a picture at y 100 with height 200
        // ends at 300, so the caption must start at 300 or below.
        assertTrue(pictureAt[1] + picture.getHeight() <= captionAt[1]);
    }
}
