/*
 * Builds the drawer's list of menu rows and rebuilds it each time the stage config or the hub
 * settings change. onViewCreated merges the two streams and calls entries(), which reads the hub
 * settings again from the cursor's current state to label the home rows. Each row keeps a lambda
 * that creates its screen when tapped. Between onStart and onStop, the notifications presenter
 * sends its new-item count straight to the activity's badge.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.EventsHomeFragment;
import com.brivivel.android.app.fragments.NotificationsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.attendees.AttendeesHostFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.fake.TimeLineFeature;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.mvp.notifications.NotificationsPresenter;
import com.brivivel.android.app.providers.datasets.NavigationProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

/**
 * The drawer's menu: the stage's home (timeline and attendees, or the events of a many-event app),
 * its features in the config's order, then notifications, search and settings (once signed in). A tap opens the
 * screen once the drawer has closed. It also counts new notifications for the drawer icon's badge.
 */
public class NavigationFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject NavigationProvider navigationProvider;
    @Inject NotificationsPresenter notificationsPresenter;
    @Inject Cursor<HubSettings> hubSettingsCursor;
    @Inject AppMetadataHelper appMetadataHelper;
    @Inject FlowUtils flowUtils;

    /**
     * Created once per fragment, so it outlives a recreated view. Each new view attaches this same
     * adapter, and swap replaces its rows. Rows use the search item layout.
     */
    private final NavigationAdapter adapter = new NavigationAdapter(R.layout.adapter_item_search);

    @Override
    public void injectMembers(AppStageComponent component) {
        // Fills the five @Inject fields. onViewCreated, entries() and onStart all read them, so
        // this must run before the view is created.
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before the subscription, so the first swap already lands in the
        // list.
        recyclerView.setAdapter(adapter);
        // the hub's labels of the timeline and attendees come with its settings
        addOnDestroyViewSubscription(Observable.combineLatest(navigationProvider.stageUpdates(),
                RxStore.asObservable(hubSettingsCursor), (config, hubSettings) -> config)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> adapter.swap(entries(config))));
    }

    private List<NavigationAdapter.Entry> entries(AppStageConfig config) {
        List<NavigationAdapter.Entry> entries = new ArrayList<>();
        // Example: a single-event app, or a stage whose data is an event, gets timeline and
        // attendees rows. A hub of several events gets one "events" row instead.
        if (appMetadataHelper.isSingle() || config.data.isEventOrSingleEvent()) {
            entries.add(entry(TimeLineFeature.getFeatureName(hubSettingsCursor.getState(), getContext()), null,
                    () -> TimeLineFragment.newInstance(getBaseActivity())));
            // The label is kept in a local so the attendees screen is opened with the same title
            // the row shows.
            String people = FakeAttendeeFeature.getFeatureName(hubSettingsCursor.getState(), getContext());
            entries.add(entry(people, null, () -> AttendeesHostFragment.newInstance(people)));
        } else {
            entries.add(entry(getString(R.string.events), null, EventsHomeFragment::newInstance));
        }
        // Each iteration captures its own feature, so a tap opens that feature's screen through
        // the provider.
        for (Feature feature : navigationProvider.features(config.data)) {
            entries.add(entry(feature.name(), feature.icon(), () -> navigationProvider.featureScreen(feature)));
        }
        entries.add(entry(getString(R.string.notifications), null, NotificationsFragment::new));
        entries.add(entry(getString(R.string.search), null, SearchFragment::new));
        // the settings are the user's own: whoever isn't signed in is offered to sign up first
        entries.add(new NavigationAdapter.Entry(getString(R.string.settings), null, null,
                () -> addOnDestroyViewSubscription(flowUtils.loginedAction(
                        () -> getBaseActivity().switchContent(AppSettingsFragment.newInstance()), getBaseActivity()))));
        return entries;
    }

    /** A tap builds the screen anew and switches to it through the drawer's switcher. */
    private NavigationAdapter.Entry entry(String title, String iconUrl, Func0<? extends BaseAppFragment> screen) {
        // The second constructor argument is null for every row made here. Both getBaseActivity
        // and screen.call run at tap time, not when the list is built.
        return new NavigationAdapter.Entry(title, null, iconUrl,
                () -> getBaseActivity().switchContent(screen.call()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached in onStart and detached in onStop, so counts reach the badge only while the
        // fragment is started. The amount is passed on unchanged.
        notificationsPresenter.attachView(new NotificationsPresenter.SimpleView() {
            @Override
            public void hasNewNotificationsOrMessages(int amount) {
                getBaseActivity().setHasNewNotifications(amount);
            }
        });
    }

    @Override
    public void onStop() {
        // Detached before super.onStop, the reverse of onStart's order.
        notificationsPresenter.detachView();
        super.onStop();
    }
}
