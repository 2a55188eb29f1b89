/*
 * Lists the app's visible events under a favorites-and-notes title; tapping one opens a modal
 * screen for that event holding a favorites and notes pager. The events stream is subscribed when
 * the view is created and cancelled with it. Each event is wrapped in an EventHolder whose name,
 * card and id feed the entry and its click handler.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.events.EventsFetchConfig;
import com.brivivel.android.app.providers.datasets.EventsProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.header.EventCardHeaderContentImpl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Favorites and notes grouped by event: the app's events, each opening its favorites and notes.
 */
public class FavoritesNotesByEventFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    @Inject EventsProvider eventsProvider;

    /**
     * Kept across views; each new view reattaches it.
     */
    private final NavigationAdapter adapter = new NavigationAdapter(R.layout.adapter_item_search);

    @Override
    protected int getLayoutResId() {
        return R.layout.list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.favorites_and_notes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setAdapter(adapter);
        // The subscription lives until the view is destroyed. Results are handled on the main
        // thread, each emission rebuilds every entry, and errors are only logged.
        addOnDestroyViewSubscription(eventsProvider.events(EventsFetchConfig.create(null, EventsFetchConfig.EventsType.all))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(events -> {
                    List<NavigationAdapter.Entry> entries = new ArrayList<>();
                    for (Event event : events) {
                        if (!event.card().isHidden()) {
                            // The holder gets no appearance; the entry's text and the opened
                            // screen read from the holder.
                            EventHolder holder = new EventHolderImpl(event.card().name(), event.id(), event.card(), null);
                            entries.add(new NavigationAdapter.Entry(holder.getName(),
                                    EventCardHeaderContentImpl.datesAndVenue(holder.getEventCard()),
                                    event.card().icon() == null ? null : event.card().icon().getURL(), () -> open(holder)));
                        }
                    }
                    // Replaces the adapter's entries in one step; an empty events list clears it.
                    adapter.swap(entries);
                }, e -> Timber.e(e, "events not shown")));
    }

    /** The event's favorites and notes, in a screen of that event's stage. */
    private void open(EventHolder event) {
        // The app id comes from the hosting base activity and the event id from the holder; a new
        // pager fragment is made for each tap.
        startActivity(ModalEventActivity.intent(getActivity(), getBaseActivity().appId, event.getId(),
                new FavoritesNotesPagerFragment()));
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    /**
     * One event of the list; eventCard and appearance may be null.
     */
    abstract static class EventHolder {
        public abstract String getName();

        public abstract String getId();

        public abstract EventCard getEventCard();

        /**
         * Null for every holder this fragment builds.
         */
        public abstract Appearance getAppearance();
    }
}
