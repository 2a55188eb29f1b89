/*
 * Checks the search opened from an event's drawer: a name finds its rows under their section
 * headers, a result opens the speaker or attendee screen inside the search's activity and back
 * returns to the search, a query with no match shows the empty text, and the query and the opened
 * item reach the backend's analytics collections. The screen is set to 360 by 640 dp at xhdpi by
 * the Config qualifiers. PeopleRun.stage gives the main activity; switching to SearchFragment
 * there starts a ModalActivity, which the test builds itself from the started intent and drives
 * through its controller, so it can stop the activity at the end and see its report sent.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import static com.brivivel.android.app.AppRun.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.PeopleRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;
import com.brivivel.backend.BackendServer;

import io.keen.client.java.KeenClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchFragmentTest {

    /**
     * Started before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        AppRun.clearAnalyticsQueue();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** A field of each event the backend recorded in the collection. */
    private List<String> recorded(String collection, String field) {
        List<String> values = new ArrayList<>();
        // One value per recorded event, in the server's order; an event without the field gives an
        // empty string, as Jackson's asText does for a missing node.
        server.recorded(collection).forEach(event -> values.add(event.path(field).asText()));
        return values;
    }

    /** The search, as the stage's drawer opens it: over the stage, in its own activity. */
    private static ActivityController<ModalActivity> openSearch() throws Exception {
        MainActivity main = PeopleRun.stage();
        // The search is not shown in the main activity; switching to it starts another activity,
        // whose intent is taken within five seconds.
        main.contentSwitcher().switchContent(ContentTypes.FRAGMENT, BaseFragmentParams.create(new SearchFragment()));
        Intent search = AppRun.nextStarted(main, 5000);
        return Robolectric.buildActivity(ModalActivity.class, search).setup();
    }

    private static void type(ModalActivity search, String query) {
        ((EditText) ((ViewGroup) search.findViewById(R.id.search_view)).getChildAt(0)).setText(query);
    }

    private static RecyclerView list(ModalActivity search) {
        return search.findViewById(R.id.search_list_view);
    }

    /** The rows the query finds: a section's name, or an item's title. */
    private static List<String> results(ModalActivity search, String query) throws Exception {
        // Waits until the search screen is resumed, so the typed query reaches it. A header row is
        // itself a TextView and an item row has a title view; "Ben Okafor" gives People, the
        // attendee, Speakers and the speaker at rows 0 to 3.
        AppRun.idleUntil("the search", () -> content(search) instanceof SearchFragment && content(search).isResumed(), 5000);
        type(search, query);
        RecyclerView list = list(search);
        AppRun.idleUntil("the results", () -> list.getChildCount() > 0, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            rows.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.title))).getText().toString());
        }
        return rows;
    }

    @Test
    public void aSpeakersNameFindsTheSpeakerAndTheAttendeeEachOpensAndNoMatchIsSaid() throws Exception {
        ActivityController<ModalActivity> controller = openSearch();
        ModalActivity search = controller.get();
        assertEquals(Arrays.asList("People", "Ben Okafor", "Speakers", "Ben Okafor"), results(search, "Ben Okafor"));
        AppRun.idleUntil("the search recorded", () -> {
            // Queued analytics reach the server only when sent, so each check sends them first.
            KeenClient.client().sendQueuedEvents();
            return recorded("app_search", "query").contains("Ben Okafor");
        }, 10000);
        // the stage's features keep their order
        AppStageConfig[] config = new AppStageConfig[1];
        search.getAppConfigsProvider().appStageConfigUpdates().first().subscribe(c -> config[0] = c);
        AppRun.idleUntil("the config", () -> config[0] != null, 10000);
        assertEquals("spring-speakers", config[0].data.features.get(0).id());
        // Row 3 is the speaker found above.
        list(search).getChildAt(3).performClick();
        AppRun.idleUntil("the speaker", () -> content(search) instanceof SpeakerDetailsFragment, 5000);

        // back to a new search
        search.onBackPressed();
        // Back leaves the speaker, and the query is typed again so the rows are there to click.
        results(search, "Ben Okafor");
        // Row 1 is the attendee.
        list(search).getChildAt(1).performClick();
        AppRun.idleUntil("the attendee", () -> content(search) instanceof AttendeeProfileFragment, 5000);
        // over the search, which has its own bar, the attendee gets the activity's with a way back
        assertTrue(search.getToolbar().isShown());
        assertNotNull(search.getToolbar().getNavigationIcon());
        search.onBackPressed();
        AppRun.idleUntil("the search", () -> content(search) instanceof SearchFragment, 5000);
        assertFalse(search.getToolbar().isShown());

        type(search, "Zeppelin");
        TextView empty = search.findViewById(R.id.mEmptyText);
        // No match shows the empty text and no rows; both are awaited together.
        AppRun.idleUntil("nothing found", () -> empty.isShown() && list(search).getChildCount() == 0, 10000);
        assertEquals(search.getString(R.string.no_results_found_for_s, "Zeppelin"), empty.getText().toString());

        // the activity sends the opened speaker's report when it stops
        controller.pause().stop();
        // The opened speaker is reported with the search as its context, and its item id is the
        // speaker's.
        AppRun.idleUntil("the speaker recorded", () -> recorded("object_details", "context_type").contains("search"), 10000);
        assertEquals("ben", server.recorded("object_details").get(0).path("item_id").asText());
    }
}
