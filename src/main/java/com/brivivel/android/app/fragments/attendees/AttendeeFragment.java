/*
 * Searches the event's attendees on the server as the user types, shows those that pass the chosen
 * filter, and opens a profile on tap. onViewCreated debounces the search queries and fetches a
 * fresh list for each one with switchMap. It combines that list with the latest filter from
 * filters(), and each combination is filtered and handed to AttendeeItemsSetter on the main
 * thread. The filter data lives in a BehaviorSubject that starts with a default Data. The menu
 * passes it to AttendeeFilterFragment, and the subject takes the Data sent back in the result.
 */
package com.brivivel.android.app.fragments.attendees;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.AttendeeItemsSetter;
import com.brivivel.android.app.fragments.base.AbstractSearchableFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilterFragment;
import com.brivivel.android.app.fragments.guide.filter.BaseFilterFragment;
import com.brivivel.android.app.model.StreamResponse;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeFilter;
import com.brivivel.android.app.model.attendee.AttendeesConfig;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.search.SearchView;
import com.yheriatovych.reductor.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * The event's attendees: the server finds those matching the query as it is typed, the filter
 * chosen on AttendeeFilterFragment narrows them, and a tap opens an attendee's profile.
 */
public class AttendeeFragment extends AbstractSearchableFragment<SearchView> implements AppStageInjectable {

    /**
     * Serves both as the menu item id and as the request code, so one constant ties the menu click
     * to its result.
     */
    private static final int REQUEST_FILTER = 41;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject RpcApi rpcApi;
    @Inject Cursor<HubSettings> hubSettingsCursor;

    /**
     * Starting with a default Data lets combineLatest emit before any filter is chosen, and it
     * gives the filter screen a value to open with.
     */
    private final BehaviorSubject<AttendeeFilterFragment.Data> filterData =
            BehaviorSubject.create(new AttendeeFilterFragment.Data());

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendees;
    }

    @Override
    protected int getSearchViewResId() {
        return R.id.search_view;
    }

    /** The search box is in the list's own layout, under the screen's toolbar. */
    @Override
    public boolean hideSystemToolbar() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AttendeeAdapter adapter = new AttendeeAdapter(getContext());
        // The settings are read once, from the cursor's state at the time the view is created.
        adapter.updateSettings(hubSettingsCursor.getState());
        adapter.setOnItemClickListener(item -> contentSwitcher().switchContent(ContentTypes.ATTENDEE,
                AttendeeParams.create(((Attendee) item).id)));
        recyclerView.setAdapter(adapter);
        // searchObs starts with the current query, so a first search runs 300 ms after the view is
        // created. switchMap drops an older query's response once a newer query arrives. A failed
        // fetch is logged and gives an empty list, so the chain keeps running for later queries.
        // When only the filter changes, combineLatest refilters the last server list without
        // fetching it again.
        addSubscription(Observable.combineLatest(
                searchObs.debounce(300, TimeUnit.MILLISECONDS)
                        .switchMap(query -> rpcApi.attendeesInitialConfig(AttendeesConfig.search(query))
                                .toObservable()
                                .map(StreamResponse::items)
                                .onErrorReturn(e -> {
                                    Timber.e(e, "attendees not loaded");
                                    return Collections.emptyList();
                                })),
                filters(),
                AttendeeFragment::filtered)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AttendeeItemsSetter.create(adapter)));
    }

    /** The filter the list shows through: the one last chosen on the filter screen. */
    protected Observable<AttendeeFilter> filters() {
        // Subclasses may supply another filter stream. By default, each chosen Data is mapped to
        // its filter.
        return filterData.map(AttendeeFilterFragment.Data::filter);
    }

    /**
     * Keeps the server's order and drops every attendee that filter.matches rejects. An empty list
     * gives an empty result.
     */
    private static List<Attendee> filtered(List<Attendee> attendees, AttendeeFilter filter) {
        List<Attendee> shown = new ArrayList<>();
        for (Attendee attendee : attendees) {
            if (filter.matches(attendee)) {
                shown.add(attendee);
            }
        }
        return shown;
    }

    /** Whether the filter screen can be opened from here. */
    protected boolean canFilter() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A subclass returning false from canFilter gets no filter item in the menu.
        if (canFilter()) {
            menu.add(Menu.NONE, REQUEST_FILTER, Menu.NONE, R.string.filters)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == REQUEST_FILTER) {
            // Opens the filter screen with the current Data, and asks for a result under the same
            // code.
            contentSwitcher().switchContentForResult(ContentTypes.FRAGMENT,
                    BaseFragmentParams.create(AttendeeFilterFragment.newInstance(filterData.getValue())), REQUEST_FILTER);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result replaces the filter. The new Data comes from the EXTRA_FILTER_DATA
        // extra, and through combineLatest it refilters the shown list.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            filterData.onNext(data.getParcelableExtra(BaseFilterFragment.EXTRA_FILTER_DATA));
        }
    }
}
