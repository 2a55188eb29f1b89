/*
 * Base for feature screens whose items can be searched. Each time the feature changes, the search
 * query stream is rebound so every distinct query filters the new feature's items and passes the
 * result to bindList. Items match by their own text or, for a grouped feature, by the name of
 * their group. A second stream, set up once per view, reports settled non-empty queries through
 * KeenHelper.reportFeatureSearch. searchObs and featureId come from the superclass and are shared
 * by both streams.
 */
package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.GroupedFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.GroupedItem;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import timber.log.Timber;

public abstract class SearchableFeatureFragment<Z extends SearchableItem & HasPriority, T extends Feature & HasItems<Z>> extends AbstractFeatureFragment<T> {

    /** The search of the latest feature update; a new update ends it. */
    private Subscription searchSubscription;

    @Override
    protected void onFeatureUpdated(T feature, final AppStageConfig appStageConfig) {
        // The old search is unsubscribed so only the latest feature's items get bound. The fresh
        // distinctUntilChanged also lets the current query run again against the new items.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        addOnDestroyViewSubscription(searchSubscription =
                searchObs
                        .distinctUntilChanged()
                        .flatMap(searchQuery -> {
                            Timber.d("search query = %s", searchQuery);
                            // the whole list is emitted as a single item here
                            if (feature.getItems() == null) {
                                // With no items, an empty list is bound rather than null.
                                return Observable.<List<Z>>just(Collections.<Z>emptyList());
                            }
                            if (TextUtils.isEmpty(searchQuery)) {
                                // An empty or null query binds the full list unfiltered.
                                return Observable.<List<Z>>just(feature.getItems());
                            }
                            // items are emitted one by one, filtered and collected back into a list
                            return Observable.from(feature.getItems())
                                    .filter(item -> {
                                        if (Utils.match(searchQuery, item)) {
                                            return true;
                                        }
                                        // An item that does not match on its own can still match
                                        // by group name, but only when the feature is grouped. For
                                        // example, query "work" keeps an item titled "Lunch" whose
                                        // group is "Workshops" if Utils.match accepts that group
                                        // name.
                                        if (feature instanceof GroupedFeature) {
                                            GroupedFeature gf = (GroupedFeature) feature;
                                            if (gf.isGrouped()) {
                                                String groupName = gf.getGroupName((GroupedItem) item);
                                                if (groupName == null) {
                                                    // Items with no group are matched against the
                                                    // localized uncategorized label.
                                                    groupName = getString(R.string.uncategorized);
                                                }
                                                return Utils.match(searchQuery, groupName);
                                            }
                                        }
                                        return false;
                                    }).toList();
                        })
                        .subscribe(list -> {
                            bindList(list, feature);
                        }, e -> {
                            // An error is only logged; it ends this search subscription until the
                            // next feature update rebinds it.
                            Timber.e(e, "ERROR");
                        }));

    }

    public abstract void bindList(List<Z> resultList, T feature);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // KeenHelper is taken from the activity once per view.
        final KeenHelper keenHelper = getBaseActivity().getKeenHelper();
        // Reports only after the query has been unchanged for 2 seconds, so typing "c", "co",
        // "conf" quickly reports only "conf". Empty queries and repeats of the last report are
        // dropped.
        addOnDestroyViewSubscription(searchObs
                .debounce(2, TimeUnit.SECONDS)
                .filter(s -> !TextUtils.isEmpty(s))
                .distinctUntilChanged()
                .subscribe(query -> {
                    Timber.d("feature search report for \"%s\"", query);
                    keenHelper.reportFeatureSearch(query, featureId);
                }, e -> {
                    Timber.e(e, "some error during listening for feature search");
                }));
    }
}
