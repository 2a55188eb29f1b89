/*
 * Builds the dashboard. When the view is created, a HeaderView is inserted above the list. After
 * that, every new pairing of stage data and a loaded appearance rebuilds both the header content
 * and the feature entries. Each entry's click asks the base activity to switch to that feature's
 * screen, taken from NavigationProvider. Subclasses choose only the layout manager and the item
 * layout.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.datasets.NavigationProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.header.AbstractHeaderContent;
import com.brivivel.android.app.widget.header.EventCardHeaderContentImpl;
import com.brivivel.android.app.widget.header.EventContainerHeaderContentImpl;
import com.brivivel.android.app.widget.header.EventHeaderContentImpl;
import com.brivivel.android.app.widget.header.HeaderView;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The guide's home: the event's header, then its features with their names and icons, as tiles
 * (GuideDashboardGridFragment) or as a list (GuideDashboardListFragment). A tap opens the
 * feature's screen over the dashboard; back returns to it.
 */
public abstract class GuideDashboardFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject NavigationProvider navigationProvider;
    /**
     * States without an appearance are filtered out below, so the header is built only once an
     * appearance exists.
     */
    @Inject Cursor<AppearanceSettings.State> appearanceCursor;

    private NavigationAdapter adapter;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_guide_dashboard;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /** The layout of one feature, with the views icon, title and subtitle. */
    protected abstract int getItemLayout();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HeaderView headerView = new HeaderView(getActivity());
        ((ViewGroup) view).addView(headerView, 0);
        adapter = new NavigationAdapter(getItemLayout());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        // combineLatest waits until both sources have emitted, then runs again on each new value
        // from either one. An appearance change therefore redraws the header and the entries using
        // the last stage data. The subscription ends with the view.
        addOnDestroyViewSubscription(Observable.combineLatest(navigationProvider.stageUpdates(),
                RxStore.asObservable(appearanceCursor).filter(state -> state.appearance() != null), Pair::create)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    headerView.setContent(header(pair.first.data, pair.second));
                    // A new list is built each time, and swap replaces all of the adapter's
                    // entries. Every entry's subtitle is null.
                    List<NavigationAdapter.Entry> entries = new ArrayList<>();
                    for (Feature feature : navigationProvider.features(pair.first.data)) {
                        entries.add(new NavigationAdapter.Entry(feature.name(), null, feature.icon(),
                                () -> getBaseActivity().switchContent(navigationProvider.featureScreen(feature), true)));
                    }
                    adapter.swap(entries);
                }));
    }

    /** As on the timeline: the event's own header in a many-event app, else the stage's. */
    private AbstractHeaderContent header(ConfigDetails data, AppearanceSettings.State state) {
        // There are three cases. A multi-event EventConfigDetails without its own appearance gets
        // the card header in the stage colours. One with its own appearance gets the container
        // header built from it. A single-event config, or any other kind of config, gets the stage
        // header from the appearance state.
        if (!data.isSingle() && data instanceof EventConfigDetails) {
            EventConfigDetails eventConfig = (EventConfigDetails) data;
            return eventConfig.appearance == null
                    ? new EventCardHeaderContentImpl(getContext(), eventConfig.card, state.colors())
                    : new EventContainerHeaderContentImpl(getContext(), eventConfig.appearance);
        }
        return new EventHeaderContentImpl(getContext(), state.appearance(), state.colors());
    }
}
