/*
 * Hosts the attendee list, an optional leaderboard and the user's conversations as tabs of a
 * ViewPager. onViewCreated builds two parallel lists, the tab titles and page factories, and the
 * pager adapter reads both by position. The two lists must therefore be added to in the same order
 * and stay the same length. The title comes from the arguments set in newInstance, so the fragment
 * has to be created through it.
 */
package com.brivivel.android.app.fragments.attendees;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.chat.ConversationsFragment;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.yheriatovych.reductor.Cursor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Func0;

/**
 * The attendees feature: tabs of the attendee list, the leaderboard (when the hub shows it) and
 * the user's conversations.
 */
public class AttendeesHostFragment extends BaseAppFragment implements AppStageInjectable {

    private static final String ARG_TITLE = "title";

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Inject Cursor<HubSettings> hubSettingsCursor;

    /** The title is the feature's name, the hub's label for it. */
    public static AttendeesHostFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        AttendeesHostFragment fragment = new AttendeesHostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        // Reads the argument stored by newInstance.
        return getArguments().getString(ARG_TITLE);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_attendees_host;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> titles = new ArrayList<>();
        // Pages are stored as factories, not fragments. FragmentPagerAdapter calls getItem only
        // when it has no fragment yet for a position, so each page is built on demand.
        List<Func0<Fragment>> pages = new ArrayList<>();
        titles.add(getString(R.string.attendees));
        pages.add(AttendeeFragment::new);
        HubSettings settings = hubSettingsCursor.getState();
        // With no settings available yet, the leaderboard is left out. With showLeaderboard true
        // the tabs are attendees, leaderboard, messages; otherwise they are attendees, messages.
        if (settings != null && settings.showLeaderboard) {
            titles.add(getString(R.string.leaderboard));
            pages.add(LeaderboardFragment::new);
        }
        titles.add(getString(R.string.messages));
        pages.add(ConversationsFragment::new);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).call();
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
