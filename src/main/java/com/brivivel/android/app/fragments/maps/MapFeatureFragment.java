/*
 * Hosts a map feature's places as a child list fragment or map fragment; both get the feature id
 * and the current group filter. The shared fields filterData and showMap survive recreation
 * through saved state. Each change to either calls showPlaces, which replaces the child and
 * rebuilds the menu so the filter count and switch label follow. The filter action reads the
 * current stage config once, gathers the groups, adds an uncategorized one when a place has no
 * group, and opens MapFiltersFragment for a result. onActivityResult then takes the returned
 * PlacesFilterData.
 */
package com.brivivel.android.app.fragments.maps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.MapFiltersFragment.PlacesFilterData;
import com.brivivel.android.app.fragments.guide.MapFiltersFragmentBuilder;
import com.brivivel.android.app.fragments.guide.MapFragmentBuilder;
import com.brivivel.android.app.fragments.guide.MapListFragmentBuilder;
import com.brivivel.android.app.fragments.guide.filter.BaseFilterFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Map feature screen: its places as a list or on the map, narrowed to the groups chosen in
 * MapFiltersFragment.
 */
@FragmentWithArgs
public class MapFeatureFragment extends BaseAppFragment implements AppStageInjectable {
    /**
     * The request code is matched in onActivityResult, so results for any other request leave the
     * filter alone.
     */
    private static final int REQUEST_FILTER = 1;
    private static final String FILTER_KEY = "MapFeatureFragment.FILTER";
    private static final String SHOW_MAP_KEY = "MapFeatureFragment.SHOW_MAP";

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @Arg
    String featureId;
    @Arg
    String featureTitle;

    @Inject
    AppConfigsProvider appConfigsProvider;

    /**
     * It starts empty, so a first launch shows the places unfiltered and the menu shows the plain
     * "Filters" label.
     */
    private PlacesFilterData filterData = new PlacesFilterData();
    private boolean showMap;

    public static MapFeatureFragment create(Feature feature) {
        return new MapFeatureFragmentBuilder(feature.id(), feature.name()).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_map_feature;
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // On recreation only the state is restored and showPlaces is not called, because the child
        // fragment manager restores the child it already had.
        if (savedInstanceState != null) {
            filterData = savedInstanceState.getParcelable(FILTER_KEY);
            showMap = savedInstanceState.getBoolean(SHOW_MAP_KEY);
        } else {
            // On first creation the child is added here, before the view exists; commit schedules
            // the transaction rather than running it at once.
            showPlaces();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupScreenToolbar(mToolbar, featureTitle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A count of 0 gives the plain label and any other count the formatted one, e.g. 2 is
        // passed to filters_d.
        int filters = filterData.appliedFilters();
        menu.add(Menu.NONE, R.id.map_feature_filter, Menu.NONE, filters == 0 ? getString(R.string.filters)
                : getString(R.string.filters_d, filters)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The label names the other mode: while the map shows it offers the list, and the reverse.
        menu.add(Menu.NONE, R.id.map_feature_switch, Menu.NONE, showMap ? R.string.list : R.string.map)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.map_feature_switch) {
            // The flag is flipped before showPlaces, which builds the child for the new mode and
            // invalidates the menu so the label flips too.
            showMap = !showMap;
            showPlaces();
            return true;
        } else if (item.getItemId() == R.id.map_feature_filter) {
            // first() takes the current config once, and the subscription ends with the view.
            addOnDestroyViewSubscription(appConfigsProvider.appStageConfigUpdates().first().subscribe(config -> {
                // featureId must name a MapFeature in the config, or this cast fails.
                MapFeature feature = (MapFeature) config.data.getFeatureById(featureId);
                // The groups are copied so that adding the uncategorized group does not change the
                // feature's own list.
                ArrayList<Group> groups = new ArrayList<>(feature.groups);
                // The contains check adds one uncategorized group however many places lack a
                // group, e.g. three ungrouped places add one entry, as long as uncategorized
                // groups compare equal.
                for (Place place : feature.places) {
                    // places without a group can be chosen too
                    if (place.getGroupId() == null && !groups.contains(Group.uncategorized(getActivity()))) {
                        groups.add(Group.uncategorized(getActivity()));
                    }
                }
                // The filter screen gets the current filter and copies of the places, and it
                // returns its result under REQUEST_FILTER.
                contentSwitcher().switchContentForResult(ContentTypes.FRAGMENT, BaseFragmentParams.create(
                        new MapFiltersFragmentBuilder(filterData, groups, new ArrayList<>(feature.places)).build(), true),
                        REQUEST_FILTER);
            }));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen or any other request keeps the current filter and child.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            // BaseFilterFragment sets RESULT_OK only together with an intent carrying this extra.
            filterData = data.getParcelableExtra(BaseFilterFragment.EXTRA_FILTER_DATA);
            showPlaces();
        }
    }

    /** Shows the places list or map, as chosen, with the filter now chosen. */
    private void showPlaces() {
        // replace drops the old child, so each switch or filter change builds a new child from
        // featureId and filterData.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.map_feature_content, showMap
                        ? new MapFragmentBuilder(featureId).filterData(filterData).build()
                        : new MapListFragmentBuilder(featureId).filterData(filterData).build())
                .commit();
        // Invalidating makes onCreateOptionsMenu reread filterData and showMap for the filter
        // count and switch label.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields are saved so onCreate can restore them and the restored child matches the
        // menu.
        outState.putParcelable(FILTER_KEY, filterData);
        outState.putBoolean(SHOW_MAP_KEY, showMap);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
