/*
 * Lists a feature's places and opens a place's details when one is tapped. The places appear
 * either as a flat list in config order or as sorted sections grouped by place group. The adapter
 * is built once in onCreate and outlives view recreation; each onViewCreated attaches it to a new
 * RecyclerView and subscribes to the application config. Pull-to-refresh drives the spinner from
 * the provider's refresh stream, and the FAB opens the favorites and notes pager for this feature.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.PlaceParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;
import com.brivivel.android.app.widget.decorators.BottomItemSpaceDecoration;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.github.clans.fab.FloatingActionButton;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

@FragmentWithArgs
public class MapListFragment extends BaseAppFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        AppStageInjectable {

    @BindView(R.id.recycler_view) protected RecyclerView mRecyclerView;
    @BindView(R.id.no_content_text_view) protected View mNoContentTextView;
    @BindView(R.id.swipe_refresh_layout) protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fab) FloatingActionButton mFab;
    @BindColor(R.color.fab_color) int mFabColor;

    @Arg
    String featureId;
    /** The groups chosen in MapFiltersFragment; none, or an empty one, shows every place. */
    @Arg(required = false)
    MapFiltersFragment.PlacesFilterData filterData;

    @Inject
    KeenHelper keenHelper;

    @Inject
    FollowBookmarkController bookmarkController;

    private PlacesAdapter mPlacesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bookmarkController must already be injected at this point, because the adapter receives
        // it at construction.
        mPlacesAdapter = new PlacesAdapter(getActivity(), bookmarkController, true);
        mPlacesAdapter.setOnItemClickListener(this::onPlaceClick);
        // The no-content view is shown when the adapter reports zero items after a full onChanged
        // notification, and hidden otherwise.
        mPlacesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                int count = mPlacesAdapter.getItemCount();
                mNoContentTextView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.setFabColor(mFab, mFabColor);
        mFab.setVisibility(isNonSocial() ? View.GONE : View.VISIBLE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);

        bookmarkController.updateBookmarks();

        mRecyclerView.addItemDecoration(new BottomItemSpaceDecoration(
                Utils.dipToPixels(getActivity(), 90)));
        mRecyclerView.addItemDecoration(new TwoWayDividerDecoration(getActivity(),
                R.drawable.divider_guide_section_header,
                1,
                R.drawable.divider_guide_list));

        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setAdapter(mPlacesAdapter);

        Observable<MapFeature> mapFeatureObservable =
                getBaseActivity()
                        .getHoustonProvider()
                        .getApplicationConfig()
                        .map(
                                config -> {
                                    MapFeature feature = (MapFeature) config.data.getFeatureById(featureId);
                                    if (feature == null) {
                                        throw new IllegalStateException("Feature not found");
                                    }
                                    return feature;
                                });

        // Mapping the same feature stream twice pairs each places list with its feature. Each of
        // the two branches subscribes to getApplicationConfig separately.
        addOnDestroyViewSubscription(
                Observable
                        .combineLatest(mapFeatureObservable
                                        .map(feature -> feature.places),
                                mapFeatureObservable, Pair::create)
                        .subscribe(pair -> {
                            List<Place> places = pair.first;
                            MapFeature feature = pair.second;
                            // Filtering runs on every emission, so a new config is filtered again
                            // with the same filterData.
                            places = MapFiltersFragment.PlacesFilterData.filter(filterData, places);
                            // An empty result clears the adapter and returns before any sorting.
                            if (places.size() == 0) {
                                mPlacesAdapter.setItems(Collections.emptyList());
                                return;
                            }
                            // A missing or "manual" sorting keeps the config order as a flat list;
                            // any other value switches to grouped sections.
                            if (TextUtils.isEmpty(feature.sorting())
                                    || feature.sorting().equals("manual")) {
                                mPlacesAdapter.setItems(places);
                            } else {
                                // Observable.from over a list is synchronous, so toBlocking
                                // returns at once on this thread. Places are grouped by
                                // getPlaceGroup, keeping their order inside each group, and the
                                // groups are ordered by GROUPS_SORT_FUNC on their keys. For
                                // example, A and C in group X and B in group Y become [(X, [A,
                                // C]), (Y, [B])] when X sorts first. toSortedList emits once, so
                                // setPlacesGroups is called a single time.
                                Observable.from(Utils.emptyIfNull(places))
                                        .groupBy(place -> place.getPlaceGroup(getBaseActivity()))
                                        .flatMap(group ->
                                                group.toList()
                                                .map(placesList -> Pair.create(group.getKey(), placesList)))
                                        .toSortedList((g1, g2) ->
                                                MapFeature.GROUPS_SORT_FUNC.call(g1.first, g2.first))
                                        .toBlocking()
                                        .forEach(sections -> {
                                            mPlacesAdapter.setPlacesGroups(sections);
                                        });
                            }
                        }, throwable -> {
                            // A feature missing from the config shows the empty state.
                            Timber.w(throwable, "places not shown");
                            mPlacesAdapter.setItems(Collections.emptyList());
                        })
        );
    }

    @OnClick(R.id.fab)
    public void onFavoritesClick() {
        // Opens the favorites and notes pager scoped to this feature.
        getBaseActivity().switchContent(
                FavoritesNotesPagerFragment.newInstance(getBaseActivity(), featureId));
    }

    @Override
    public void onRefresh() {
        // Every value emitted by refresh() goes straight to setRefreshing, so the spinner mirrors
        // the provider's state; a failure stops it, and the view's teardown ends the stream.
        addOnDestroyViewSubscription(getBaseActivity()
                .getHoustonProvider()
                .refresh()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSwipeRefreshLayout::setRefreshing, throwable -> mSwipeRefreshLayout.setRefreshing(false)));
    }

    private void onPlaceClick(Place place) {
        // Reports the same details event as a marker tap in MapFragment, then navigates to the
        // place screen.
        keenHelper.reportObjectDetails(place.featureId, place.type, place.id, place.featureId, "feature");
        contentSwitcher().switchContent(ContentTypes.PLACE, PlaceParams.create(place));
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Fills keenHelper and bookmarkController through the Dagger component.
        appStageComponent.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_map_list;
    }
}
