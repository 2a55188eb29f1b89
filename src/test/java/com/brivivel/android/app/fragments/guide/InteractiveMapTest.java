/*
 * Drives the interactive map feature of the "spring-summit" event on a fixed screen size. loaded
 * waits for the map image to be saved and shown; tap sends a touch to a booth's centre and waits
 * for its card; card reads the card's name and item texts. openFromBooth chains these to open one
 * card item's screen, read it and go back to the map. The tests cover booth cards and the screens
 * their items open, maps returning after a config reload drops and restores them, and a speaker's
 * details opening the map on its booth.
 */
package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.widget.InteractiveMapView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InteractiveMapTest extends StageTest {

    @Override
    protected String eventId() {
        return "spring-summit";
    }

    /** The map page once its image is downloaded and shown. */
    private static InteractiveMapFragment loaded(InteractiveMapFragment page) throws Exception {
        // The first child of the progress layout being visible is taken as the content state shown
        // once loading ends.
        ProgressLayout progress = page.getView().findViewById(R.id.progress_layout);
        InteractiveMapView map = page.getView().findViewById(R.id.map_view);
        // Redraws for up to 30 seconds until content shows, exactly one file sits in the external
        // files directory, and the map view reports ready.
        AppRun.drawUntil(page.getActivity(), "the map image", () -> progress.getChildAt(0).getVisibility() == android.view.View.VISIBLE
                && page.getActivity().getExternalFilesDir(null).list().length == 1 && map.isReady(), 30000);
        return page;
    }

    /** A tap on the middle of the booth on the map, once it has come through as one. */
    private static void tap(InteractiveMapFragment page, Booth booth) throws Exception {
        InteractiveMapView map = page.getView().findViewById(R.id.map_view);
        // Takes the booth's centre in image coordinates and converts it to view coordinates for
        // the current zoom and pan. For example, x 100 with width 40 gives 120.
        PointF at = map.sourceToViewCoord(booth.x + booth.width / 2f, booth.y + booth.height / 2f);
        long now = SystemClock.uptimeMillis();
        // Both events share down time now and the up comes 50 ms later, forming one short tap at
        // the same point.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        TextView name = page.getView().findViewById(R.id.booth_name);
        // The booth name is also the label of the wait, which lasts up to 10 seconds, so a timeout
        // names the booth that never showed.
        AppRun.idleUntil(booth.name, () -> booth.name.equals(name.getText().toString()), 10000);
    }

    private static List<String> card(InteractiveMapFragment page) {
        ListView items = page.getView().findViewById(R.id.booth_content_container);
        List<String> texts = new ArrayList<>();
        texts.add(((TextView) page.getView().findViewById(R.id.booth_name)).getText().toString());
        // Builds each item view fresh from the adapter, with no recycled view, so every item is
        // read whether or not the ListView has laid it out.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            texts.addAll(EventStage.texts(items.getAdapter().getView(i, null, items)));
        }
        return texts;
    }

    /** Taps the booth on the map shown now, opens the card's item and tells its texts; back comes to the map. */
    private List<String> openFromBooth(Booth booth, int position, Class<? extends android.support.v4.app.Fragment> screen)
            throws Exception {
        InteractiveMapFeatureFragment maps = stage.awaitScreen(InteractiveMapFeatureFragment.class);
        EventStage.idle();
        // The first child fragment of the host is taken as the page of the map on display.
        InteractiveMapFragment page = loaded((InteractiveMapFragment) maps.getChildFragmentManager().getFragments().get(0));
        tap(page, booth);
        ListView items = page.getView().findViewById(R.id.booth_content_container);
        // Passes the position as both position and id, as the click listener receives them.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        List<String> texts = EventStage.texts(stage.awaitScreen(screen).getView());
        // Back returns to the map, so the next call finds the InteractiveMapFeatureFragment again.
        stage.activity.onBackPressed();
        EventStage.idle();
        return texts;
    }

    @Test
    public void theMapDownloadsItsImageAndABoothsItemsEachOpenTheirScreen() throws Exception {
        InteractiveMapFeature feature = (InteractiveMapFeature) stage.feature("spring-floor");
        InteractiveMapFeatureFragment maps = stage.show(InteractiveMapFeatureFragment.create(feature));
        EventStage.idle();
        InteractiveMapFragment page = loaded((InteractiveMapFragment) maps.getChildFragmentManager().getFragments().get(0));

        // The first two booths of the first map, used for taps and later for openFromBooth.
        Booth stage1 = feature.maps.get(0).booths.get(0);
        Booth corner = feature.maps.get(0).booths.get(1);
        tap(page, stage1);
        assertEquals(Arrays.asList("Main stage", "Ada Stone", "Data lead", "Opening keynote", "Schedule"), card(page));
        tap(page, corner);
        // The corner card ends with an empty text where the stage card has "Schedule".
        assertEquals(Arrays.asList("Partner corner", "Harbour Labs", "Host partners", "Tidewater", ""), card(page));

        // Each card item opens a different screen: item 0 and 1 of the stage booth give speaker
        // and session, and those of the corner booth give sponsor and exhibitor.
        assertTrue(openFromBooth(stage1, 0, SpeakerDetailsFragment.class).contains("Ada Stone"));
        assertTrue(openFromBooth(stage1, 1, SessionFragment.class).contains("Opening keynote"));
        assertTrue(openFromBooth(corner, 0, SponsorDetailsFragment.class).contains("Harbour Labs"));
        assertTrue(openFromBooth(corner, 1, ExhibitorDetailsFragment.class).contains("Tidewater"));
    }

    @Test
    public void mapsThatComeBackAfterAConfigWithoutThemShowAgain() throws Exception {
        InteractiveMapFeatureFragment maps = stage.show(InteractiveMapFeatureFragment.create(
                (InteractiveMapFeature) stage.feature("spring-floor")));
        ProgressLayout progress = maps.getView().findViewById(R.id.progressLayout);
        ObjectNode floor = null;
        // Finds the "spring-floor" feature in the server's live config. The loop keeps the last
        // match, and a missing feature leaves floor null.
        for (JsonNode feature : server.app("demo").at("/events/spring-summit/config/data/features")) {
            floor = "spring-floor".equals(feature.path("id").asText()) ? (ObjectNode) feature : floor;
        }
        // With maps removed and the config reloaded, the progress layout must leave its content
        // state within 30 seconds.
        JsonNode floorMaps = floor.remove("maps");
        stage.activity.getAppConfigsProvider().reload();
        AppRun.idleUntil("the error", () -> progress.getChildAt(0).getVisibility() != View.VISIBLE, 30000);
        // Putting the same maps node back and reloading again must bring the content state back,
        // also within 30 seconds.
        floor.set("maps", floorMaps);
        stage.activity.getAppConfigsProvider().reload();
        AppRun.idleUntil("the maps", () -> progress.getChildAt(0).getVisibility() == View.VISIBLE, 30000);
    }

    @Test
    public void aDetailsScreensBoothOpensTheMapOnIt() throws Exception {
        SpeakersFeature speakers = (SpeakersFeature) stage.feature("spring-speakers");
        // Opens the first speaker's details through the content switcher, as navigation from
        // elsewhere in the app would.
        stage.activity.contentSwitcher().switchContent(com.brivivel.android.app.ui.navigation.ContentTypes.SPEAKER,
                com.brivivel.android.app.ui.navigation.params.SpeakerParams.create(speakers.speakers().get(0)));
        SpeakerDetailsFragment ada = stage.awaitScreen(SpeakerDetailsFragment.class);
        EventStage.idle();
        ViewGroup onMaps = ada.getView().findViewById(R.id.maps_layout);
        // The speaker's maps section shows the map name, the booth name and a third text, "A".
        assertEquals(Arrays.asList("Venue map", "Main stage", "A"), EventStage.texts(onMaps));

        EventStage.click(onMaps.getChildAt(1));
        // Clicking the booth row opens the map page as a modal already on that booth, so its card
        // can be read without a tap.
        InteractiveMapFragment fixed = loaded(EventStage.modal(stage.activity, InteractiveMapFragment.class));
        assertEquals(Arrays.asList("Main stage", "Ada Stone", "Data lead"), card(fixed));
    }
}
