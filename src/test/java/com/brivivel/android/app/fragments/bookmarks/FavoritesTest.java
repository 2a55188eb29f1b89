/*
 * Robolectric tests of favorites, run on the "spring-summit" stage inherited from StageTest and on
 * a multi-event hub stage. list() lays out a whole RecyclerView so that every row exists as a
 * child. favorites() waits for the favorites pager and returns its first page's list, and
 * openExhibitor() clicks a row and waits for the exhibitor's details. One test bookmarks a speaker
 * and an exhibitor, reads the favorites list, opens both, and removes the exhibitor again. The
 * other opens an event's favorites from the hub's list of events.
 */
package com.brivivel.android.app.fragments.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.FavoritesNotesByEventFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends StageTest {

    @Override
    protected String eventId() {
        return "spring-summit";
    }

    private static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Without a full layout, only the rows that fit on screen would be children, and
        // getChildAt could miss the rows the tests click.
        EventStage.layoutWhole(list);
        return list;
    }

    /** The favorites page now shown. */
    private RecyclerView favorites() throws Exception {
        FavoritesNotesPagerFragment pager = stage.awaitScreen(FavoritesNotesPagerFragment.class);
        EventStage.idle();
        // The pager's first child fragment is the favorites page; idling first lets its list fill
        // before it is laid out.
        return list(pager.getChildFragmentManager().getFragments().get(0));
    }

    private ExhibitorDetailsFragment openExhibitor(RecyclerView list, int row) throws Exception {
        EventStage.click(list.getChildAt(row));
        ExhibitorDetailsFragment details = stage.awaitScreen(ExhibitorDetailsFragment.class);
        EventStage.idle();
        return details;
    }

    @Test
    public void aFollowedSpeakerAndExhibitorShowByFeatureEachOpensAndAnUnfollowRemovesIt() throws Exception {
        // Signs in as Ann before any bookmarking, so the later favorites list belongs to that
        // account.
        AppRun.signIn(server, "ann@example.com", "secret1");
        ExhibitorsFragment startups = stage.show(AbstractFeatureFragment.create(
                (ExhibitorsFeature) stage.feature("spring-startups"), ExhibitorsFragment.class, stage.activity));
        // The exhibitor is bookmarked from its details screen's fab, while the speaker below is
        // bookmarked from its list row.
        EventStage.click(openExhibitor(list(startups), 0).getView().findViewById(R.id.fab_bookmark));
        SpeakersFragment speakers = stage.show(AbstractFeatureFragment.create(
                (SpeakersFeature) stage.feature("spring-speakers"), SpeakersFragment.class, stage.activity));
        EventStage.click(list(speakers).getChildAt(1).findViewById(R.id.bookmark));

        // the list's button opens the favorites
        EventStage.click(speakers.getView().findViewById(R.id.fab));
        RecyclerView favorites = favorites();
        // Favorites are grouped under their feature's title, so rows 1 and 3 are the items and
        // rows 0 and 2 are headers.
        assertEquals(Arrays.asList("Speakers", "Ada Stone", "Startups", "Tidewater"), EventStage.texts(favorites));
        EventStage.click(favorites.getChildAt(1));
        SpeakerDetailsFragment ada = stage.awaitScreen(SpeakerDetailsFragment.class);
        EventStage.idle();
        assertEquals("Ada Stone", ((TextView) ada.getView().findViewById(R.id.title_view)).getText().toString());
        stage.activity.onBackPressed();

        // The favorites list is fetched again after going back, since the earlier view may no
        // longer be the one on screen.
        ExhibitorDetailsFragment tidewater = openExhibitor(favorites(), 3);
        assertEquals("Tidewater", ((TextView) tidewater.getView().findViewById(R.id.title_view)).getText().toString());
        // The same fab that bookmarked the exhibitor now removes the bookmark.
        EventStage.click(tidewater.getView().findViewById(R.id.fab_bookmark));
        stage.activity.onBackPressed();
        // With its only item gone, the "Startups" header goes too.
        assertEquals(Arrays.asList("Speakers", "Ada Stone"), EventStage.texts(favorites()));
    }

    @Test
    public void aMultiEventAppListsItsEventsEachOpeningItsFavoritesAndNotes() throws Exception {
        // A stage with a null event opens the multi-event app's hub, not a single event.
        EventStage hub = new EventStage(null);
        AboutListFragment about = hub.show(AbstractFeatureFragment.create(
                (AboutFeature) hub.feature("about-app"), AboutListFragment.class, hub.activity));
        EventStage.click(about.getView().findViewById(R.id.fab));
        RecyclerView events = list(hub.awaitScreen(FavoritesNotesByEventFragment.class));
        // The events arrive after the first layout, so the list is laid out again once both are
        // counted.
        AppRun.idleUntil("the events", () -> events.getAdapter().getItemCount() == 2, 10000);
        EventStage.layoutWhole(events);
        assertEquals("Spring Summit", EventStage.texts(events).get(0));

        EventStage.click(events.getChildAt(0));
        // Choosing an event starts a ModalEventActivity, which is built here from that same
        // intent.
        Intent next = shadowOf(hub.activity).getNextStartedActivity();
        assertEquals(ModalEventActivity.class.getName(), next.getComponent().getClassName());
        ModalEventActivity spring = Robolectric.buildActivity(ModalEventActivity.class, next).setup().get();
        EventStage.idle();
        // The modal activity keeps the chosen event's id and opens straight on its favorites and
        // notes pager.
        assertEquals("spring-summit", spring.eventId);
        assertTrue(spring.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoritesNotesPagerFragment);
    }
}
