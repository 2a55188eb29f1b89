/*
 * Follows one note through its whole life on the event. A signed-in user writes the note on a
 * session. The test waits for the server to give it an id, then finds it on the notes page of the
 * favorites and notes pager. There the note opens, is edited, links back to its session and is
 * removed. write fills in and submits the note screen that the activity has just opened. notes
 * reaches the notes page from the speakers list's floating button.
 */
package com.brivivel.android.app.fragments.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.SessionParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends StageTest {

    @Override
    protected String eventId() {
        return "spring-summit";
    }

    /** Writes the text in the note screen the activity opened, and saves it. */
    private void write(String text) throws Exception {
        // The note screen runs in the modal activity just started, and it must already be open
        // when this is called.
        NewNoteFragment note = EventStage.modal(stage.activity, NewNoteFragment.class);
        ((EditText) note.getView().findViewById(R.id.note_text)).setText(text);
        EventStage.click(note.getView().findViewById(R.id.submit));
        // Submitting the note finishes the modal activity, which is how a successful save is
        // detected.
        assertTrue(note.getActivity().isFinishing());
    }

    /** The notes page of the favorites and notes, as the speakers list's button opens them. */
    private RecyclerView notes() throws Exception {
        // The speakers list is shown again on each call, so the notes page is re-read from a fresh
        // pager.
        SpeakersFragment speakers = stage.show(AbstractFeatureFragment.create(
                (SpeakersFeature) stage.feature("spring-speakers"), SpeakersFragment.class, stage.activity));
        EventStage.click(speakers.getView().findViewById(R.id.fab));
        FavoritesNotesPagerFragment pager = stage.awaitScreen(FavoritesNotesPagerFragment.class);
        ((ViewPager) pager.getView().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        EventStage.idle();
        // The pager's child fragment at index 1 is taken to be the notes page, so this depends on
        // the order the pager adds its pages.
        RecyclerView list = pager.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        EventStage.layoutWhole(list);
        return list;
    }

    @Test
    public void aNoteOnASessionIsListedOpensIsEditedAndRemoved() throws Exception {
        // Notes need a signed-in user, so sign-in comes before the session is opened.
        AppRun.signIn(server, "ann@example.com", "secret1");
        stage.activity.contentSwitcher().switchContent(ContentTypes.SESSION, SessionParams.create("panel"));
        SessionFragment session = stage.awaitScreen(SessionFragment.class);
        EventStage.click(session.getView().findViewById(R.id.fab_notes));
        write("Ask about transit data");
        // The note's id is filled in once the server has stored it; polls up to 10 seconds until
        // any saved entry has one.
        AppRun.idleUntil("the note's id from the server", () -> stage.activity.getBriefcaseHelper().getBriefcases()
                .stream().anyMatch(briefcase -> briefcase.id != null), 10000);

        RecyclerView notes = notes();
        // The note row shows the session's title above the note's text.
        assertEquals(Arrays.asList("Panel: data in the city", "Ask about transit data"), EventStage.texts(notes));
        EventStage.click(notes.getChildAt(0));
        ViewNoteFragment view = stage.awaitScreen(ViewNoteFragment.class);
        EventStage.idle();
        assertEquals(Arrays.asList("Panel: data in the city", "Ask about transit data", "Edit", "Remove"),
                EventStage.texts(view.getView()));

        EventStage.click(view.getView().findViewById(R.id.note_edit));
        NewNoteFragment edit = EventStage.modal(stage.activity, NewNoteFragment.class);
        // The edit screen opens filled with the current text.
        assertEquals("Ask about transit data", ((EditText) edit.getView().findViewById(R.id.note_text)).getText().toString());
        ((EditText) edit.getView().findViewById(R.id.note_text)).setText("Ask about bus data");
        EventStage.click(edit.getView().findViewById(R.id.submit));
        EventStage.idle();
        // After the save, the view screen shows the new text in its second text view without being
        // opened again.
        assertEquals("Ask about bus data", EventStage.texts(view.getView()).get(1));

        // the title opens the session
        EventStage.click(view.getView().findViewById(R.id.title_view));
        SessionFragment opened = stage.awaitScreen(SessionFragment.class);
        EventStage.idle();
        assertTrue(EventStage.texts(opened.getView()).contains("Panel: data in the city"));
        // Back returns to the note's view screen, where the remove button is clicked.
        stage.activity.onBackPressed();
        EventStage.click(stage.awaitScreen(ViewNoteFragment.class).getView().findViewById(R.id.note_remove));
        // Once removed, the notes page opens with no rows.
        assertEquals(Collections.emptyList(), EventStage.texts(notes()));
    }
}
