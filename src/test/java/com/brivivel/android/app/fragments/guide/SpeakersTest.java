/*
 * Drives the speakers list of the event's guide through the stage that StageTest sets up. openList
 * builds the fragment for a feature id and shows it. list lays the recycler view out in full, so
 * every row exists as a child view. search opens the search menu item and types the query into the
 * search view. The tests check the grouped rows, search narrowing and the empty view, a speaker's
 * details with sessions by day, and the staff and team lists built from the same fragment.
 */
package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeakersTest extends StageTest {

    @Override
    protected String eventId() {
        // The stage loads this event, so the feature ids used below must exist in its config.
        return "spring-summit";
    }

    private SpeakersFragment openList(String featureId) throws Exception {
        // The cast expects the feature behind this id to be a speakers feature; any other kind
        // fails here with a ClassCastException.
        SpeakersFeature feature = (SpeakersFeature) stage.feature(featureId);
        return stage.show(AbstractFeatureFragment.create(feature, SpeakersFragment.class, stage.activity));
    }

    private static RecyclerView list(SpeakersFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Laying the whole list out makes every row a child, so texts() and getChildAt reach rows
        // beyond the visible ones.
        EventStage.layoutWhole(list);
        return list;
    }

    private void search(SpeakersFragment fragment, String query) throws Exception {
        // The search view is looked up only after its menu item is clicked, so it is shown by the
        // time the query is typed into its first child.
        shadowOf(stage.activity).clickMenuItem(R.id.search_menu_item);
        ViewGroup searchView = fragment.getView().findViewById(R.id.search_view);
        ((EditText) searchView.getChildAt(0)).setText(query);
        // Idling runs the pending filtering on the main looper before the caller reads the list.
        EventStage.idle();
    }

    @Test
    public void speakersShowByGroupASearchNarrowsThemAndNoMatchShowsTheEmptyView() throws Exception {
        SpeakersFragment speakers = openList("spring-speakers");
        // Each group header is followed by its speakers' name and position rows in order, so two
        // groups of two speakers flatten to 2 + 4 + 4 = 10 strings.
        assertEquals(Arrays.asList("Keynotes", "Ada Stone", "Data lead", "Cleo Marsh", "Researcher",
                "Workshops", "Ben Okafor", "Engineer", "Dana Ruiz", "Designer"), EventStage.texts(list(speakers)));

        search(speakers, "cleo");
        // A match keeps its group's header, and a group with no match loses its header as well.
        assertEquals(Arrays.asList("Keynotes", "Cleo Marsh", "Researcher"), EventStage.texts(list(speakers)));
        // a group's name finds its members
        search(speakers, "workshops");
        assertEquals(Arrays.asList("Workshops", "Ben Okafor", "Engineer", "Dana Ruiz", "Designer"),
                EventStage.texts(list(speakers)));

        search(speakers, "nobody");
        // With no match the adapter holds no rows at all, not even headers.
        assertEquals(0, list(speakers).getAdapter().getItemCount());
        TextView empty = speakers.getView().findViewById(R.id.empty_text_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty text is nothing_found_for formatted with the query as its argument.
        assertEquals(stage.activity.getString(R.string.nothing_found_for, "nobody"), empty.getText().toString());
    }

    @Test
    public void aSpeakersDetailsShowTheirBioAndSessionsByDayAndOpenASession() throws Exception {
        SpeakersFragment speakers = openList("spring-speakers");
        // Child 0 is the first group's header, so child 1 is the first speaker's row.
        EventStage.click(list(speakers).getChildAt(1));
        SpeakerDetailsFragment details = stage.awaitScreen(SpeakerDetailsFragment.class);
        // awaitScreen returns once the details screen is current; idling lets its content bind
        // before the views are read.
        EventStage.idle();

        // Position and company share one text view, joined by a newline.
        assertTrue(EventStage.texts(details.getView()).containsAll(Arrays.asList("Ada Stone", "Data lead\nNorthwind")));
        assertTrue(EventStage.html(details.getView().findViewById(R.id.description_view))
                .contains("Ada leads the open data team at Northwind."));
        ViewGroup sessions = details.getView().findViewById(R.id.sessions_layout);
        // each schedule with her sessions, by day
        assertEquals(Arrays.asList("Schedule", "April 20", "9:00 AM – 10:00 AM", "Opening keynote",
                "April 21", "2:00 PM – 3:00 PM", "Panel: data in the city",
                "April 22", "4:00 PM – 4:30 PM", "Closing notes"), EventStage.texts(sessions));

        // The heading and the first day are children 0 and 1, so child 2 is the first session, and
        // the screen it opens must carry that session's title.
        EventStage.click(sessions.getChildAt(2));
        SessionFragment session = stage.awaitScreen(SessionFragment.class);
        EventStage.idle();
        assertEquals("Opening keynote", ((TextView) session.getView().findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void staffAndTeamListTheirMembers() throws Exception {
        // These two lists show no group header: the rows are only names alternating with roles.
        assertEquals(Arrays.asList("Eva Lind", "Registration desk", "Finn Hale", "Volunteer lead"),
                EventStage.texts(list(openList("spring-staff"))));
        assertEquals(Arrays.asList("Gus Berg", "Organiser", "Hana Sato", "Programme chair"),
                EventStage.texts(list(openList("spring-team"))));
    }
}
