/*
 * Lists the user's active login sessions and lets the user log one out. onViewCreated wires a
 * ProfileSessionsAdapter into the RecyclerView and then subscribes to the profile stream. On the
 * main thread, each non-null profile's activeSessions list is sorted with the current session
 * first and swapped into the adapter, which also ends any swipe-to-refresh animation. Pulling to
 * refresh only asks userProfileProvider to reload, so the list changes when the reloaded profile
 * comes back through that stream. A row's logout control calls back into the fragment, which asks
 * for confirmation of a logoutFrom request for that session's token.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ListRecyclerViewAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseLogoutFragment;
import com.brivivel.android.app.model.profile.ProfileSession;
import com.brivivel.android.app.utils.IdGenerator;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.decorators.DividerItemDecoration;

import java.util.Collections;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.DateTimeUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DevicesManageFragment extends BaseLogoutFragment {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manage_devices;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        ProfileSessionsAdapter adapter = new ProfileSessionsAdapter(getBaseActivity());
        adapter.setLogoutListener(session -> {
            // session.current is passed as the second argument, so the current device gets the
            // same true flag that AppSettingsFragment passes for its own logout, and other devices
            // get false.
            showLogoutConfirmation(rpcApi.logoutFrom(session.token), session.current);
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.divider_guide_list)));

        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);
        // The refresh indicator is not cleared here; it stops only when the subscription below
        // receives a profile.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            userProfileProvider.reload();
        });

        addOnDestroyViewSubscription(
                userProfileProvider.profileUpdates()
                        .filter(RxUtils.notNull)
                        .map(profile -> profile.activeSessions)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(sessions -> {
                            // Sorts the emitted list in place. A current session goes before any
                            // other, and the rest are ordered by token string; for tokens "b" and
                            // "a" plus a current "c", the order becomes c, a, b.
                            Collections.sort(sessions, (lhs, rhs) -> {
                                // sort the list so current session is on top
                                if (lhs.current) {
                                    return -1;
                                } else if (rhs.current) {
                                    return 1;
                                } else {
                                    return lhs.token.compareTo(rhs.token);
                                }
                            });
                            adapter.swap(sessions);
                            // This runs after every emission, so an emission not caused by a pull
                            // also clears a refresh in progress.
                            mSwipeRefreshLayout.setRefreshing(false);
                        })
        );
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.manage_devices);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    /**
     * Session list adapter with one row type. Item ids are looked up by session token rather than
     * by position, which the stable ids enabled in the constructor rely on.
     */
    static class ProfileSessionsAdapter extends ListRecyclerViewAdapter<ProfileSession, RecyclerView.ViewHolder> {

        private Context context;
        /**
         * Maps session tokens to the ids returned by getItemId.
         */
        private IdGenerator<String> sessionIds = new IdGenerator<>();

        static class SessionHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.device_name) TextView mDeviceName;
            @BindView(R.id.last_active) TextView mLastActive;
            @BindView(R.id.logout) View mLogout;

            public SessionHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        private Action1<ProfileSession> logoutListener;

        public ProfileSessionsAdapter(Context context) {
            this.context = context;

            setHasStableIds(true);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new SessionHolder(
                    LayoutInflater.from(context).inflate(
                            R.layout.adapter_item_profile_session,
                            viewGroup,
                            false)
            );
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProfileSession session = getItem(position);

            SessionHolder item = ((SessionHolder) holder);

            // Converts session.latestActivity to an instant and then to a local date-time in the
            // device's default zone, inside Utils.nullSafe. Utils.aLongTimeAgoIn turns the result
            // into the relative time text.
            LocalDateTime latestActivity = Utils.nullSafe(() ->
                    DateTimeUtils.toInstant(session.latestActivity).atZone(ZoneId.systemDefault()).toLocalDateTime());
            String lastVisit = Utils.aLongTimeAgoIn(latestActivity, context);

            String currentDevice = context.getString(R.string.current_device);
            // The current session shows the current_device label instead of its last-active time,
            // although lastVisit is still computed.
            item.mLastActive.setText(session.current
                    ? currentDevice
                    : context.getString(R.string.last_active, lastVisit));


            // Joins name and platform with a comma: name "Work phone" and platform "android" give
            // "Work phone, android".
            item.mDeviceName.setText(String.format("%s, %s", session.name, session.platform));

            // The click listener is attached only when a logout listener is set. The lambda
            // captures this row's session, so rebinding a recycled holder replaces it with the new
            // row's session.
            if (logoutListener != null) {
                item.mLogout.setOnClickListener(v -> logoutListener.call(session));
            }
        }

        @Override
        public long getItemId(int position) {
            ProfileSession session = getItem(position);
            // The row's id is its session token looked up in sessionIds.
            return sessionIds.getId(session.token);
        }

        public void setLogoutListener(Action1<ProfileSession> logoutListener) {
            this.logoutListener = logoutListener;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }
}
