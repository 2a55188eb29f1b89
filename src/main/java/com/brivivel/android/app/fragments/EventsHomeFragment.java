/*
 * Shows the app's visible events in a list and, on a tap, opens an activity for that event.
 * Injection comes from the stage component. Once the view exists, the events stream fills the
 * adapter until the view is destroyed, and each entry's click handler picks the activity from the
 * app's social setting.
 */
package com.brivivel.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventsFetchConfig;
import com.brivivel.android.app.providers.datasets.EventsProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.header.EventCardHeaderContentImpl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Start screen of a multi-event app: the app's events, hidden ones left out, each with its name,
 * dates and icon. A tap enters the event's own stage.
 */
public class EventsHomeFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject EventsProvider eventsProvider;
    @Inject @AppId String appId;
    @Inject AppMetadataHelper appMetadataHelper;

    /**
     * Created with the fragment, so it survives view re-creation; each new view just reattaches
     * it.
     */
    private final NavigationAdapter adapter = new NavigationAdapter(R.layout.adapter_item_search);

    public static BaseAppFragment newInstance() {
        return new EventsHomeFragment();
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setAdapter(adapter);
        // Tied to the view's lifetime. Results move to the main thread before touching the
        // adapter, each emission replaces the whole list, and an error is only logged, leaving the
        // last list shown.
        addOnDestroyViewSubscription(eventsProvider.events(EventsFetchConfig.create(null, EventsFetchConfig.EventsType.all))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(events -> adapter.swap(entries(events)), e -> Timber.e(e, "events not shown")));
    }

    private List<NavigationAdapter.Entry> entries(List<Event> events) {
        List<NavigationAdapter.Entry> entries = new ArrayList<>();
        for (Event event : events) {
            // Hidden events get no entry, so the list can be empty even when events exist.
            if (!event.card().isHidden()) {
                // An event without an icon gets a null URL; the click lambda captures this event.
                entries.add(new NavigationAdapter.Entry(event.card().name(),
                        EventCardHeaderContentImpl.datesAndVenue(event.card()),
                        event.card().icon() == null ? null : event.card().icon().getURL(),
                        () -> enter(event)));
            }
        }
        return entries;
    }

    /** The event's stage: the social home for a social app, else the guide. */
    private void enter(Event event) {
        // The activity class depends on isSocial() at the time of the tap.
        Intent intent = new Intent(getActivity(), appMetadataHelper.isSocial() ? MainActivity.class : GuideActivity.class);
        // Passes the app id and this event's id to the new activity.
        BaseAppActivity.putArgs(intent, appId, event.id());
        startActivity(intent);
    }
}
