/*
 * Lists one session's quick polls with the timeline adapter, which uses this fragment as its
 * SocialAdapterContainer. The polls are fetched once per view. After they are swapped into the
 * adapter, each one is reported to analytics as viewed. updatePoll fetches the whole list again
 * and picks out the poll with the given id. notifyPollUpdated animates that poll's row to its new
 * state.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.PollItemViewHolder;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The quick polls of one session, shown and voted as in the timeline.
 */
@FragmentWithArgs
public class SessionPollsFragment extends BaseAppFragment implements SocialAdapterContainer, AppStageInjectable {
    @Inject
    RpcApi rpcApi;
    @Inject
    KeenHelper keenHelper;
    @Inject
    HubSettingsReactiveDataset hubSettingsReactiveDataset;
    @Inject
    TimelinePollsReactiveDataset pollsReactiveDataset;

    /**
     * Filled in by the generated SessionPollsFragmentBuilder; used for every polls request.
     */
    @Arg
    String sessionId;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private TimeLineAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.recyclerview;
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.quick_polls);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new TimeLineAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // Failures are shown through Utils.userError with the generic error text.
        addOnDestroyViewSubscription(rpcApi.sessionPolls(sessionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null item list becomes an empty one. The items are copied into a list of
                    // the adapter's timeline item type.
                    mAdapter.swap(new ArrayList<TimeLineItem>(Utils.emptyIfNull(response.items)));
                    // each poll shown counts as viewed
                    Observable.range(0, mAdapter.getItemCount())
                            .map(AdapterItemFunc.create(mAdapter))
                            .subscribe(poll -> keenHelper.reportViewQuickPoll(((QuickPollTimeLineItem) poll).entry));
                }, e -> Utils.userError(getActivity(), e, getString(R.string.error), "session polls failed")));
    }

    /**
     * The list has no swipe-to-refresh.
     */
    @Override
    public void disableSwipeToRefresh(boolean disabled) {
        // nothing to refresh here
    }

    @Override
    public void notifyPollUpdated(PollItemViewHolder holder, QuickPollTimeLineItem poll) {
        // Animates the row to the poll's new values.
        holder.animateTo(poll);
    }

    @Override
    public Observable<QuickPollTimeLineItem> updatePoll(String id) {
        // Requests the session's full poll list and emits only the poll whose id matches. first()
        // ends with an error if no poll has that id.
        return rpcApi.sessionPolls(sessionId)
                .flatMapObservable(response -> Observable.from(response.getItems()))
                .filter(poll -> poll.id.equals(id))
                .first();
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
