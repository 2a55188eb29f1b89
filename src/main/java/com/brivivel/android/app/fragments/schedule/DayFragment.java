/*
 * Shows one day's sessions from a schedule feature in a list with a sticky section header.
 * onCreate reads the feature and day ids and builds the adapter, whose click listener reports
 * analytics and opens the session. onViewCreated wires up the list, subscribes to app config
 * changes, finds the matching day and switches between the list and the empty-state views.
 * onResume refreshes reminder state and redraws the rows. The injected fields must be set before
 * onCreate, which passes the reminder controller to the adapter.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.schedule.DaySessionsAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.DayScheduleParams;
import com.brivivel.android.app.ui.navigation.params.SessionParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.android.app.widget.decorators.BottomItemSpaceDecoration;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class DayFragment extends BaseAppFragment implements ParametrizedFragment<DayScheduleParams>, AppStageInjectable {
    /**
     * Both ids come from the fragment's content params in onCreate; the click listener and the
     * config lookup use them later.
     */
    private String featureId;
    private String dayId;

    @BindView(R.id.recycler_view)
    ObservableRecyclerView mRecyclerView;
    @BindView(R.id.sticky_header_layout)
    StickyHeaderLayout mStickyHeaderLayout;
    @BindView(R.id.no_content)
    View mNoContent;
    @BindView(R.id.no_content_container)
    View mNoContentContainer;

    /**
     * Created once in onCreate, so the same adapter is reused when the view is destroyed and
     * rebuilt.
     */
    private DaySessionsAdapter mSessionsAdapter;

    @Inject
    Cursor<AppConfigs.State> appConfigsCursor;
    @Inject
    SessionReminderController mSessionReminderController;
    @Inject
    KeenHelper mKeenHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        featureId = getContentParams(this).featureId();
        dayId = getContentParams(this).dayId();
        mSessionsAdapter = new DaySessionsAdapter(getActivity(), mSessionReminderController);
        // A tap first reports the session's type and id against this feature, then switches the
        // content to the session screen.
        mSessionsAdapter.setSessionClickListener(session -> {
            mKeenHelper.reportObjectDetails(featureId, session.type, session.id, featureId, "feature");
            contentSwitcher().switchContent(ContentTypes.SESSION, SessionParams.create(session));
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_day;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // RecyclerView setup
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSessionsAdapter);
        // Converts 90dp to pixels for the bottom spacing decoration.
        mRecyclerView.addItemDecoration(new BottomItemSpaceDecoration(Utils.dipToPixels(getActivity(), 90)));
        mRecyclerView.addItemDecoration(new TwoWayDividerDecoration(getActivity(), R.drawable.divider_guide_section_header,1, R.drawable.divider_guide_list));

        // Sticky header and decoration
        ViewGroup stickyContent = mStickyHeaderLayout.findViewById(R.id.sticky_content);
        // The section header row is inflated with attachToRoot false and then added explicitly
        // through addView.
        stickyContent.addView(LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_section_header, stickyContent, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll event the sticky layout receives both the list and the adapter.
                mStickyHeaderLayout.doTheStickyThing(recyclerView, mSessionsAdapter);
            }
        });

        addOnDestroyViewSubscription(
                RxStore.asObservable(appConfigsCursor)
                        .distinctUntilChanged(AppConfigs.State::appConfig)
                        .flatMap(state -> {
                            AppStageConfig appConfig = state.appConfig();
                            if (appConfig == null) {
                                // While no config is loaded nothing is emitted, so the views keep
                                // their current visibility.
                                return Observable.empty();
                            } else {
                                ScheduleFeature scheduleFeature = (ScheduleFeature)appConfig.data.getFeatureById(featureId);
                                // Emits one pair for each day whose id equals dayId. If no day
                                // matches, nothing is emitted and the views stay as they were.
                                return Observable
                                        .from(scheduleFeature.days)
                                        .filter(day -> day.id.equals(dayId))
                                        .map(day -> Pair.create(scheduleFeature, day.getItems()));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pair -> {
                            // View updates run on the main thread. A null or empty session list
                            // shows the empty-state views and hides the list and sticky header;
                            // otherwise the reverse happens.
                            List<Session> sessions = pair.second;
                            if (sessions == null || sessions.isEmpty()) {
                                mNoContent.setVisibility(View.VISIBLE);
                                mNoContentContainer.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                mStickyHeaderLayout.setVisibility(View.GONE);
                            } else {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mStickyHeaderLayout.setVisibility(View.VISIBLE);
                                mNoContent.setVisibility(View.GONE);
                                mNoContentContainer.setVisibility(View.GONE);
                            }
                            // The adapter is given the list in both branches, including when it is
                            // null or empty.
                            mSessionsAdapter.setItems(sessions);
                        })
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reminder state is refreshed first and the whole list is redrawn afterwards, so the rows
        // show the refreshed reminder state.
        mSessionReminderController.updateSessions();
        mSessionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Hands this fragment to the stage component, which fills in the three @Inject fields.
        appStageComponent.inject(this);
    }
}
