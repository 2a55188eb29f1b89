/*
 * Builds one flat search result list for a query from two sources: a remote attendee search, and
 * local matching inside each searchable feature of the current app config. newSearch asks the RPC
 * API for attendees and wraps them in a FakeAttendeeFeature. Then, on the computation scheduler,
 * it walks the configured features in a fixed type order. Each non-empty section is the feature
 * name followed by its matching items, and sections are concatenated into one list. An optional
 * custom filter, set before searching, decides which features take part, including the attendee
 * one.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.model.StreamResponse;
import com.brivivel.android.app.model.attendee.AttendeesConfig;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.SearchableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.GroupedItem;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.yheriatovych.reductor.Cursor;

import timber.log.Timber;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchEngine {

    private final RpcApi rpcApi;
    private final Context context;
    /**
     * Section order by feature type. Types listed earlier come earlier in the results.
     */
    private static final List<String> featureOrder = Arrays.asList(
            "feature-people",
            "feature-schedule",
            "feature-speakers",
            "feature-sponsors",
            "feature-staff",
            "feature-companies",
            "feature-exhibitors",
            "feature-about",
            "feature-maps",
            "feature-news");
    /**
     * Unlisted types get Integer.MAX_VALUE, so they sort after every listed type, and
     * "feature-news" (index 9) still comes before them. Collections.sort is stable, so unlisted
     * types keep their config order among themselves.
     */
    private static final Comparator<Feature> featureComparator =
            Utils.compareBy(f -> {
                int indexOf = featureOrder.indexOf(f.type());
                if (indexOf == -1) {
                    // feature not in a list
                    indexOf = Integer.MAX_VALUE;
                }
                return indexOf;
            });
    private final Cursor<AppConfigs.State> configCursor;
    private final Cursor<HubSettings> hubSettingsCursor;

    /**
     * Null means every feature passes filterFeature. It is read during the search callback on the
     * computation thread, not when it is set.
     */
    private Func1<Feature, Boolean> customFeatureFilter;

    public SearchEngine(Context context,
                        RpcApi rpcApi,
                        Cursor<AppConfigs.State> configCursor,
                        Cursor<HubSettings> hubSettingsCursor) {
        this.rpcApi = rpcApi;
        this.context = context;
        this.configCursor = configCursor;
        this.hubSettingsCursor = hubSettingsCursor;
    }

    public void setCustomFeatureFilter(Func1<Feature, Boolean> customFeatureFilter) {
        this.customFeatureFilter = customFeatureFilter;
    }

    // this will search only INITIAL_ATTENDEES
    public Observable<List<Object>> newSearch(String query) {
        Timber.d("Search %s", query);

        // Any RPC failure, including the 10-second timeout, becomes an empty attendee list instead
        // of an error, so local feature results still appear.
        return rpcApi.attendeesInitialConfig(AttendeesConfig.search(query))
                .map(StreamResponse::items)
                .timeout(10, TimeUnit.SECONDS)
                .onErrorReturn(err -> Collections.emptyList())
                .map(list -> new FakeAttendeeFeature(list, hubSettingsCursor.getState(), context))
                .observeOn(Schedulers.computation()).flatMapObservable(feature -> {

            List<Observable<Object>> arrays = new LinkedList<>();

            // attendees
            if (filterFeature(feature) && !feature.attendees.isEmpty()) {
                List<Object> attendeesList = new LinkedList<>();
                attendeesList.add(feature.name());
                attendeesList.addAll(feature.attendees);
                arrays.add(Observable.from(attendeesList));
            }

            AppStageConfig stageConfig = configCursor.getState().appConfig();

            // The list is copied so that sorting does not reorder the config's own list. An empty
            // list is the fallback handed to Utils.nullSafe.
            List<Feature> nonAttendeesFeatures = new LinkedList<>(
                    Utils.nullSafe(() -> stageConfig.data.features, Collections.emptyList()));

            Collections.sort(nonAttendeesFeatures, featureComparator);

            // search in all other features
            for (Feature nonAttendeesFeature : nonAttendeesFeatures) {
                if (!filterFeature(nonAttendeesFeature)) {
                    continue;
                }
                if (!(nonAttendeesFeature instanceof SearchableFeature)) {
                    // this feature doesn't support search
                    continue;
                }

                List<Object> localItems = new LinkedList<>();

                // The schedule feature is passed twice, once as Feature and once as
                // SearchableFeature, and its matches are reordered by day.
                if (nonAttendeesFeature instanceof ScheduleFeature) {
                    ScheduleFeature scheduleFeature = (ScheduleFeature) nonAttendeesFeature;
                    localItems.addAll(Utils.sortSessionsByDay(
                            filterFeatureItems(scheduleFeature, scheduleFeature, query)));
                } else {
                    localItems.addAll(filterFeatureItems(
                            nonAttendeesFeature,
                            (SearchableFeature) nonAttendeesFeature,
                            query));
                }

                // The header is added only if something matched. An empty section adds an empty
                // Observable and so contributes nothing to the concatenated list.
                if (!localItems.isEmpty()) {
                    localItems.add(0, nonAttendeesFeature.name());
                }

                arrays.add(Observable.from(localItems));
            }

            // concat keeps section order. toList gathers everything into the single list that
            // newSearch emits.
            return Observable
                    .concat(arrays)
                    .toList();
        });
    }

    private boolean filterFeature(Feature feature) {
        return customFeatureFilter == null || customFeatureFilter.call(feature);
    }

    /**
     * An item matches if its own text matches the query, or, for a grouped feature with grouping
     * on, if its group name matches. An empty group name is matched against the localized
     * "uncategorized" label, so searching that label finds ungrouped items. Items of a grouped
     * feature must be GroupedItem instances, or the cast fails.
     */
    private <I extends SearchableItem> List<I> filterFeatureItems(Feature feature,
                                                                  SearchableFeature<I> searchableFeature,
                                                                  String query) {
        List<I> res = new LinkedList<>();
        // A null item list from the feature is treated as empty, so no items match.
        List<I> allItems = Utils.emptyIfNull(searchableFeature.getSearchableItems());

        for (I item : allItems) {
            if (Utils.match(query, item)) {
                res.add(item);
            } else if (feature instanceof GroupedFeature) { // check group
                GroupedFeature gFeature = (GroupedFeature) feature;
                if (gFeature.isGrouped()) {
                    String groupName = gFeature.getGroupName((GroupedItem) item);
                    if (TextUtils.isEmpty(groupName)) {
                        groupName = context.getString(R.string.uncategorized);
                    }
                    if (Utils.match(query, groupName)) {
                        res.add(item);
                    }
                }
            }
        }

        return res;
    }
}
