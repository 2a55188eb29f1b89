/*
 * Shows a feature's places as map markers and opens a place's details when its marker is tapped.
 * The GoogleMap arrives asynchronously through onMapReady into googleMapSubject. The places come
 * from the application config, narrowed first by filterData and then by placeId. combineLatest
 * joins the two streams, so markers and camera are redrawn each time the map or the config emits,
 * and only after both have emitted at least once. The subscription is tied to the view, so each
 * view creation starts a new one.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.Display;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.PlaceParams;
import com.brivivel.android.app.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

@FragmentWithArgs
public class MapFragment extends BaseAppFragment implements OnMapReadyCallback {

    /**
     * A BehaviorSubject replays the last map it received, so a subscription made after onMapReady,
     * such as one from a recreated view, still gets the map at once.
     */
    private BehaviorSubject<GoogleMap> googleMapSubject =
            BehaviorSubject.create();

    @Arg
    String featureId;
    /** The groups chosen in MapFiltersFragment; none, or an empty one, shows every place. */
    @Arg(required = false)
    MapFiltersFragment.PlacesFilterData filterData;
    /** When set, only this place is shown. */
    @Arg(required = false)
    String placeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start creates the map child. On restore the child fragment manager brings
        // back the old one, and adding another here would put a second map fragment in the same
        // container.
        if(savedInstanceState == null) {
            /**
             * Create map fragment and set up callback
             */
            SupportMapFragment mapFragment =
                    new SupportMapFragment();
            // Registers this fragment to be handed the map in onMapReady.
            mapFragment.getMapAsync(this);

            /**
             * Add map fragment to the root layout
             */
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_map_root_container, mapFragment)
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            /**
             * In case if fragment was restored, map fragment is also restored in child fragment manager
             * and we need to manually set up the callback
             */
            ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.fragment_map_root_container))
                    .getMapAsync(this);
        }

        Observable<List<Place>> placesObservable =
                getBaseActivity()
                        .getHoustonProvider()
                        .getApplicationConfig()
                        .map(config -> {
                            // The cast assumes featureId names a MapFeature. The lookup's null
                            // result is handled just below.
                            MapFeature feature = (MapFeature) config.data.getFeatureById(featureId);
                            // A missing feature fails the whole places stream, which is logged,
                            // and the map stays without markers.
                            if (feature == null) {
                                throw new IllegalStateException("Feature not found");
                            }
                            return feature;
                        })
                        .map(feature -> feature.places)
                        .map(places -> MapFiltersFragment.PlacesFilterData.filter(filterData, places))
                        .map(places -> {
                            // With placeId null, every place that passed the group filter is kept;
                            // otherwise only the place with that id is kept. For example, placeId
                            // "p2" over p1, p2 and p3 leaves just p2. An id that the group filter
                            // removed, or that isn't there at all, leaves an empty list.
                            List<Place> shown = new ArrayList<>();
                            for (Place place : places) {
                                if (placeId == null || placeId.equals(place.id)) {
                                    shown.add(place);
                                }
                            }
                            return shown;
                        });

        KeenHelper keenHelper = getBaseActivity().getKeenHelper();

        // Tying the subscription to the view's teardown stops redrawing once the view is gone. An
        // error from either stream ends the subscription and is logged, and markers already drawn
        // stay on the map.
        addOnDestroyViewSubscription(
                Observable
                        .combineLatest(googleMapSubject, placesObservable, Pair::create)
                        .subscribe(pair -> {

                            GoogleMap googleMap = pair.first;
                            List<Place> places = pair.second;

                            // The listener is replaced on each emission so that it searches the
                            // latest places list. Markers carry LatLng.toString() of their
                            // coordinates as title, and a tap is matched back by comparing titles.
                            // Two places at the same coordinates share a title, so the first one
                            // in the list is opened.
                            googleMap.setOnMarkerClickListener(marker -> {
                                for (Place place : places) {
                                    if (new LatLng(place.lat, place.lng)
                                            .toString()
                                            .equals(marker.getTitle())) {
                                        keenHelper.reportObjectDetails(
                                                place.featureId,
                                                place.type,
                                                place.id,
                                                place.featureId,
                                                "feature"
                                        );
                                        contentSwitcher().switchContent(
                                                ContentTypes.PLACE,
                                                PlaceParams.create(place)
                                        );

                                        // Returning true consumes the tap, so the map skips its
                                        // default marker behaviour; returning false lets that
                                        // behaviour run.
                                        return true;
                                    }
                                }
                                return false;
                            });

                            Display display =
                                    getActivity()
                                            .getWindowManager()
                                            .getDefaultDisplay();
                            int width = display.getWidth();
                            int height = display.getHeight();

                            LatLngBounds.Builder builder  = new LatLngBounds.Builder();
                            LatLng location;

                            // The bounds take in every place, but they are used only when there
                            // are two or more places.
                            for (Place place : places) {
                                builder.include(new LatLng(place.lat, place.lng));
                            }
                            try {
                                // Clearing first keeps a re-emission from stacking a second set of
                                // markers on top of the old ones.
                                googleMap.clear();
                                for (Place place : places) {
                                    location = new LatLng(place.lat, place.lng);
                                    // The icon resource comes from the place's group, resolved
                                    // against the activity.
                                    googleMap.addMarker(new MarkerOptions()
                                            .position(location)
                                            .title(location.toString())
                                            .icon(BitmapDescriptorFactory.fromResource(place.getGroupIcon(getBaseActivity()))));
                                }

                                FragmentActivity parent = getActivity();
                                if(parent != null) {
                                    // With two or more places, the camera fits their bounds into
                                    // the screen width and the height less
                                    // Utils.dipToPixels(parent, 80), with 100 px padding. For
                                    // example, a 1080×1920 screen where that call gives 240 yields
                                    // a 1080×1680 box. With one place, the camera centers on it at
                                    // zoom 13. With no places, the camera stays where it was.
                                    if (places.size() > 1) {
                                        googleMap.moveCamera(
                                                CameraUpdateFactory.newLatLngBounds(
                                                        builder.build(),
                                                        width, height - Utils.dipToPixels(parent, 80),
                                                        100));
                                    } else if (places.size() == 1) {
                                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                                new LatLng(
                                                        places.get(0).lat,
                                                        places.get(0).lng),
                                                13));
                                    }
                                }
                            } catch (Exception e) {
                                // A failure while drawing is logged and the rest of that drawing
                                // is skipped, but the stream stays subscribed for later emissions.
                                Timber.w("ERROR", e);
                            }
                        }, throwable -> Timber.w(throwable, "places not shown"))
        );
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Each map handed over is pushed to the subject, and combineLatest then redraws it with
        // the latest places.
        googleMapSubject.onNext(googleMap);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_map;
    }
}
