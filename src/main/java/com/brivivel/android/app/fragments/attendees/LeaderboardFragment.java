/*
 * Shows the leaderboard fetched from RpcApi as a list of ranked attendees, and opens an attendee's
 * profile on tap. onViewCreated requests the leaderboard once. On the main thread, entries turns
 * its items into adapter entries, keeping the order in which they arrive. A failure is only
 * logged, which leaves the list empty.
 */
package com.brivivel.android.app.fragments.attendees;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigationAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.LeaderboardAttendee;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;
import com.brivivel.android.app.utils.AppStageInjectable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The event's leaderboard: the attendees by their points, most first, each with place and points;
 * a tap opens the attendee's profile.
 */
public class LeaderboardFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject RpcApi rpcApi;

    /**
     * The adapter is created with the fragment, and each new view's RecyclerView is given this
     * same instance.
     */
    private final NavigationAdapter adapter = new NavigationAdapter(R.layout.adapter_item_search);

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
        addOnDestroyViewSubscription(rpcApi.leaderboard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(leaderboard -> adapter.swap(entries(leaderboard.items())),
                        e -> Timber.e(e, "leaderboard not shown")));
    }

    /**
     * Each title puts the leaderboard position and the attendee's safe name into d_place_s. The
     * subtitle uses the score both to choose the plural and as its number, so a score of 1 takes
     * the singular form. The tap action opens the profile of the attendee in that row.
     */
    private List<NavigationAdapter.Entry> entries(List<LeaderboardAttendee> leaderboard) {
        List<NavigationAdapter.Entry> entries = new ArrayList<>();
        for (LeaderboardAttendee ranked : leaderboard) {
            entries.add(new NavigationAdapter.Entry(
                    getString(R.string.d_place_s, ranked.leaderboardPosition, ranked.attendee.getSafeName()),
                    getResources().getQuantityString(R.plurals.d_rating_pts, ranked.score, ranked.score),
                    ranked.attendee.getIconUrl(),
                    () -> contentSwitcher().switchContent(ContentTypes.ATTENDEE, AttendeeParams.create(ranked.attendee.id))));
        }
        return entries;
    }
}
