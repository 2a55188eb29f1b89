/*
 * Hosts two tabs, favorites and notes, in a ViewPager under its own toolbar. newInstance decides
 * first whether this screen applies at all. onViewCreated wires the adapter to the TabLayout and
 * then paints the tabs in the app's colours.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.FavoritesNotesByEventFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;

/**
 * The user's favorites and notes of the event, a tab each.
 */
public class FavoritesNotesPagerFragment extends BaseAppFragment {

    private static final String ARG_FEATURE_ID = "featureId";

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    @BindView(R.id.viewPager) ViewPager mViewPager;

    /**
     * A multi-event app's own stage keeps no favorites or notes: there the screen lists the events,
     * each opening its own.
     */
    public static BaseAppFragment newInstance(BaseAppActivity activity, String featureId) {
        // Both conditions must hold for the event list: no eventId and a build that is not
        // single-event. In that case featureId is discarded. A single-event build always gets the
        // pager, even when eventId is null.
        if (activity.eventId == null && !activity.getResources().getBoolean(R.bool.builder_single)) {
            return new FavoritesNotesByEventFragment();
        }
        Bundle args = new Bundle();
        args.putString(ARG_FEATURE_ID, featureId);
        FavoritesNotesPagerFragment fragment = new FavoritesNotesPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pager;
    }

    /**
     * The layout carries its own toolbar, which setupScreenToolbar fills at the end of
     * onViewCreated.
     */
    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.favorites_and_notes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager makes the pages belong to this fragment. FragmentPagerAdapter
        // calls getItem only when no fragment exists yet for a position, so each tab is created
        // fresh once.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FavoritesFragment() : new NotesFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles must follow the same position mapping as getItem: 0 is favorites,
                // anything else is notes.
                return getString(position == 0 ? R.string.favorites : R.string.notes);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // setupWithViewPager reads the tab titles from the adapter, so the adapter has to be set
        // first.
        mTabLayout.setupWithViewPager(mViewPager);

        AppearanceSettings.Colors colors = getBaseActivity().getAppColors();
        mTabLayout.setBackgroundColor(colors.background());
        // Normal and selected text share one colour, so only the indicator marks the chosen tab.
        mTabLayout.setTabTextColors(colors.foreground(), colors.foreground());
        mTabLayout.setSelectedTabIndicatorColor(colors.foreground());
        setupScreenToolbar(mToolbar, getTitle(getActivity()));
    }
}
