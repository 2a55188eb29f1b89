/*
 * Shows the followed items and bookmarked sessions of the current stage's config, grouped under
 * the name of their feature, in a SearchAdapter. Config updates and the briefcase stream are
 * combined; every emission of either rebuilds the whole row list through favorites() on the main
 * thread. The briefcase values themselves are dropped: they serve only to trigger the rebuild when
 * a bookmark changes. A tap turns the tapped item into NavigationParams and switches the content
 * to it.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.SearchAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.Followable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.ui.navigation.NavigationParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The event's favorites: the followed items and the bookmarked sessions, under the name of their
 * feature, in the order of the features. A tap opens the item.
 */
public class FavoritesFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    @Inject AppConfigsProvider appConfigsProvider;
    @Inject FollowBookmarkController bookmarkController;
    @Inject SessionReminderController reminderController;

    @Override
    protected int getLayoutResId() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchAdapter adapter = new SearchAdapter(getActivity());
        // The item handed in is one of the item rows; NavigationParams.fromObjectItem picks the
        // screen type and parameters for it.
        adapter.setOnItemClickListener(item -> {
            NavigationParams params = NavigationParams.fromObjectItem(item);
            contentSwitcher().switchContent(params.contentType(), params.contentParams());
        });
        mRecyclerView.setAdapter(adapter);
        // combineLatest emits nothing until both sources have emitted once, then emits on each
        // later emission of either. The combiner keeps only the config, and observeOn puts
        // setItems on the main thread.
        addOnDestroyViewSubscription(Observable.combineLatest(appConfigsProvider.appStageConfigUpdates(),
                getBaseActivity().getBriefcaseHelper().getBriefcaseObservable(), (config, briefcases) -> config)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> adapter.setItems(favorites(config.data))));
    }

    /**
     * The result mixes String headers and items. For example, feature "Talks" with bookmarked s1
     * and unbookmarked s2, followed by a feature with nothing kept, gives ["Talks", s1].
     */
    private List<Object> favorites(ConfigDetails data) {
        // Both controllers are refreshed on every rebuild, before any isBookmarked query in the
        // loop below.
        bookmarkController.updateBookmarks();
        reminderController.updateSessions();
        List<Object> rows = new ArrayList<>();
        for (Feature feature : data.features) {
            // Features of any other type add no rows.
            if (!(feature instanceof BookmarkableFeature)) {
                continue;
            }
            List<Object> items = new ArrayList<>();
            for (Object item : ((BookmarkableFeature<?>) feature).getBookmarkableItems()) {
                // Sessions are judged only by the reminder controller. Other items count only if
                // they are Followable and the follow controller has them. Items of neither kind
                // are dropped.
                if (item instanceof Session ? reminderController.isBookmarked((Session) item)
                        : item instanceof Followable && bookmarkController.isBookmarked((Followable) item)) {
                    items.add(item);
                }
            }
            // A header is added only with at least one item, so no empty section appears.
            if (!items.isEmpty()) {
                rows.add(feature.name());
                rows.addAll(items);
            }
        }
        return rows;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
