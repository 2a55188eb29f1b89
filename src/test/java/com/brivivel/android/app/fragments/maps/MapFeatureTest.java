/*
 * Checks the places feature of the event as a grouped list, as a filter modal and as a map,
 * reading the Google map's markers through reflection. openPlaces shows the places screen before
 * each test and stores it in places. That field is reassigned whenever a step may replace the
 * screen. list lays the places list out in full. mapState reaches a private field of the map
 * inside a map screen, and markers maps those markers to their titles. The tests cover filtering
 * by group, a config without the feature, and opening a place from the list and from a map marker.
 */
package com.brivivel.android.app.fragments.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.guide.MapFiltersFragment;
import com.brivivel.android.app.fragments.guide.MapFragment;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.fragments.schedule.EventStage;
import com.brivivel.android.app.fragments.schedule.StageTest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fasterxml.jackson.databind.node.ArrayNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapFeatureTest extends StageTest {

    /**
     * The places screen under test, set before each test and refreshed after steps that bring a
     * new instance to the front.
     */
    private MapFeatureFragment places;

    @Override
    protected String eventId() {
        return "autumn-expo";
    }

    @Before
    public void openPlaces() throws Exception {
        // Runs before each test, so every test starts on the places list of this event.
        places = stage.show(MapFeatureFragment.create(stage.feature("autumn-places")));
        EventStage.idle();
    }

    private RecyclerView list() {
        RecyclerView list = places.getView().findViewById(R.id.recycler_view);
        // Full layout makes every row a child view, so all of them are read, not just those on
        // screen.
        EventStage.layoutWhole(list);
        return list;
    }

    /** A field of the maps stand-in's map on a map screen: its "markers" or "markerClickListener". */
    private static Object mapState(Fragment mapScreen, String name) throws Exception {
        // The map sits as a child fragment under this container id on both map screens.
        SupportMapFragment map = (SupportMapFragment) mapScreen.getChildFragmentManager()
                .findFragmentById(R.id.fragment_map_root_container);
        // The one-element array lets the lambda hand the map out; it is read straight after, so
        // this relies on the callback having run before getMapAsync returns.
        GoogleMap[] googleMap = new GoogleMap[1];
        map.getMapAsync(ready -> googleMap[0] = ready);
        // The markers and the click listener are private fields of GoogleMap, so they are read by
        // reflection with access forced open.
        Field field = GoogleMap.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(googleMap[0]);
    }

    @SuppressWarnings("unchecked")
    private static List<String> markers(Fragment mapScreen) throws Exception {
        List<String> titles = new ArrayList<>();
        // The unchecked cast assumes the "markers" field holds a List of Marker.
        for (Marker marker : (List<Marker>) mapState(mapScreen, "markers")) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void placesListByGroupAndTheFilterNarrowsThem() throws Exception {
        // Each group header is followed by name and address rows for each place, and places
        // without a group fall under "Uncategorized".
        assertEquals(Arrays.asList("Food", "Fair cafe", "Gate 2", "Halls", "West hall", "12 Market Road",
                "East hall", "14 Market Road", "Uncategorized", "Parking", "Gate 5"), EventStage.texts(list()));

        shadowOf(stage.activity).clickMenuItem(R.id.map_feature_filter);
        EventStage.idle();
        // The request intent is peeked now, without consuming it, so the filter's result can be
        // delivered against it later.
        Intent request = shadowOf(stage.activity).peekNextStartedActivityForResult().intent;
        MapFiltersFragment filters = EventStage.modal(stage.activity, MapFiltersFragment.class);
        RecyclerView groups = filters.getView().findViewById(R.id.recycler_view);
        EventStage.layoutWhole(groups);
        // "All" comes first, then one entry per group in the list's order.
        assertEquals(Arrays.asList("All", "Food", "Halls", "Uncategorized"), EventStage.texts(groups));
        // Child 1 is Food, which has one place, so the button reads "Show 1 result"; adding
        // Uncategorized at child 3, with one more place, makes it 2.
        EventStage.click(groups.getChildAt(1));
        Button apply = filters.getView().findViewById(R.id.filter_apply);
        assertEquals("Show 1 result", apply.getText().toString());
        EventStage.click(groups.getChildAt(3));
        assertEquals("Show 2 results", apply.getText().toString());
        EventStage.click(apply);

        Activity modal = filters.getActivity();
        // The modal's result intent is delivered by hand as the answer to the peeked request, as
        // the system would deliver it.
        shadowOf(stage.activity).receiveResult(request, Activity.RESULT_OK, shadowOf(modal).getResultIntent());
        EventStage.idle();
        // The filter result may bring a new places screen to the front, so the current one is read
        // again.
        places = (MapFeatureFragment) stage.current();
        assertEquals(Arrays.asList("Food", "Fair cafe", "Gate 2", "Uncategorized", "Parking", "Gate 5"),
                EventStage.texts(list()));
        // the map shows what the list does
        shadowOf(stage.activity).clickMenuItem(R.id.map_feature_switch);
        EventStage.idle();
        Fragment map = places.getChildFragmentManager().findFragmentById(R.id.map_feature_content);
        // Two markers, one for each place the filter kept.
        assertEquals(2, markers(map).size());
    }

    @Test
    public void aConfigWithoutTheFeatureLeavesTheListEmptyAndTheMapWithoutMarkers() throws Exception {
        // Edits the config the backend serves, dropping the places feature; the reload below makes
        // the app fetch it.
        ArrayNode features = (ArrayNode) server.app("demo").at("/events/autumn-expo/config/data/features");
        for (int i = 0; i < features.size(); i++) {
            if ("autumn-places".equals(features.get(i).path("id").asText())) {
                features.remove(i);
            }
        }
        View empty = places.getView().findViewById(R.id.no_content_text_view);
        stage.activity.getAppConfigsProvider().reload();
        // Polls for up to 30 seconds until the reload has emptied the list and the no-content text
        // shows.
        AppRun.idleUntil("the empty list", () -> empty.getVisibility() == View.VISIBLE, 30000);

        shadowOf(stage.activity).clickMenuItem(R.id.map_feature_switch);
        EventStage.idle();
        // With the feature gone, the map shows no markers at all.
        assertEquals(0, markers(places.getChildFragmentManager().findFragmentById(R.id.map_feature_content)).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPlaceOpensItsDetailsAndShowsOnTheMapAsAMarker() throws Exception {
        // Child 0 is the Food header, so child 1 is the first place in that group.
        EventStage.click(list().getChildAt(1));
        PlaceFragment cafe = stage.awaitScreen(PlaceFragment.class);
        EventStage.idle();
        // The details show the place's name, its address and its group.
        assertTrue(EventStage.texts(cafe.getView()).containsAll(Arrays.asList("Fair cafe", "Gate 2", "Food")));

        EventStage.click(cafe.getView().findViewById(R.id.place_on_map));
        MapFragment onTheMap = EventStage.modal(stage.activity, MapFragment.class);
        // The single marker's title equals the string form of a LatLng built from the place's
        // coordinates.
        assertEquals(Arrays.asList(new LatLng(48.129, 11.553).toString()), markers(onTheMap));

        // on the feature's map a marker opens its place
        stage.activity.onBackPressed();
        EventStage.idle();
        // Going back returns to the places screen, which is fetched again before its map is
        // opened.
        places = stage.awaitScreen(MapFeatureFragment.class);
        shadowOf(stage.activity).clickMenuItem(R.id.map_feature_switch);
        EventStage.idle();
        Fragment map = places.getChildFragmentManager().findFragmentById(R.id.map_feature_content);
        // With no filter set, the map holds one marker per place in all groups, four in all.
        assertEquals(4, markers(map).size());
        // The marker at index 1 is the one whose place the screen below must show.
        Marker hall = ((List<Marker>) mapState(map, "markers")).get(1);
        ((GoogleMap.OnMarkerClickListener) mapState(map, "markerClickListener")).onMarkerClick(hall);
        PlaceFragment eastHall = stage.awaitScreen(PlaceFragment.class);
        EventStage.idle();
        assertTrue(EventStage.texts(eastHall.getView()).containsAll(Arrays.asList("East hall", "Halls")));
    }
}
