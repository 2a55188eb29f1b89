/*
 * Shows one schedule feature as tabs over a view pager. The page adapter is built once in onCreate
 * and reattached to each new view. The view step colours the tab strip from the app colours and
 * sets up the toolbar. It then watches the config: each update looks up the feature by id. A
 * schedule feature with days fills the pager and tabs in the order the feature lists them.
 * Anything else switches the layout to the error state with the no-sessions message.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.ui.navigation.ContentSwitcherCompat;
import com.brivivel.android.app.ui.navigation.params.DayScheduleParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Schedule feature: a tab per day, in date order, each page the DayFragment of that day.
 */
@FragmentWithArgs
public class SchedulePagerFragment extends BaseAppFragment implements AppStageInjectable {

    @BindView(R.id.progressLayout) ProgressLayout mProgressLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    @BindView(R.id.viewPager) ViewPager mViewPager;

    /**
     * Filled in by the generated SchedulePagerFragmentBuilder; used to find the feature in each
     * config.
     */
    @Arg
    String featureId;
    /**
     * Also used as the screen and toolbar title.
     */
    @Arg
    String featureTitle;

    @Inject
    AppConfigsProvider appConfigsProvider;

    private DaysPagerAdapter mPagerAdapter;

    public static SchedulePagerFragment create(Feature feature) {
        // The generated builder takes the required arguments in this order: id, then name.
        return new SchedulePagerFragmentBuilder(feature.id(), feature.name()).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pager;
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return featureTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager is used because the pages are fragments nested in this one.
        // The formatter writes each tab's date for the activity's locale.
        mPagerAdapter = new DaysPagerAdapter(getChildFragmentManager(), featureId, Utils.monthDayFormatter(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the config arrives; the adapter starts with no days, so the pager is empty
        // until then.
        mViewPager.setAdapter(mPagerAdapter);

        AppearanceSettings.Colors colors = getBaseActivity().getAppColors();
        mTabLayout.setBackgroundColor(colors.background());
        // Normal and selected tab text share one colour, so only the indicator marks the current
        // tab.
        mTabLayout.setTabTextColors(colors.foreground(), colors.foreground());
        mTabLayout.setSelectedTabIndicatorColor(colors.foreground());
        setupScreenToolbar(mToolbar, featureTitle);

        // Runs again on each config update, so a changed day list refreshes the pages and tabs.
        addOnDestroyViewSubscription(appConfigsProvider.appStageConfigUpdates().subscribe(config -> {
            Feature feature = config.data.getFeatureById(featureId);
            // A missing id, or a feature of another class, gives null and falls into the error
            // branch.
            List<Day> days = feature instanceof ScheduleFeature ? ((ScheduleFeature) feature).days : null;
            if (days == null || days.isEmpty()) {
                mProgressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.no_sessions));
            } else {
                mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                // The days are set before the tabs are rebuilt, because setupWithViewPager reads
                // the titles and count from the adapter.
                mPagerAdapter.setDays(days);
                mTabLayout.setupWithViewPager(mViewPager);
            }
        }));
    }

    /**
     * FragmentStatePagerAdapter keeps only the saved state of pages that are off screen, not the
     * fragments themselves.
     */
    private static class DaysPagerAdapter extends FragmentStatePagerAdapter {
        private final String featureId;
        private final DateTimeFormatter dateFormatter;
        /**
         * Starts empty, so getCount is 0 and getItem is never called before setDays.
         */
        private List<Day> days = Collections.emptyList();

        DaysPagerAdapter(FragmentManager fm, String featureId, DateTimeFormatter dateFormatter) {
            super(fm);
            this.featureId = featureId;
            this.dateFormatter = dateFormatter;
        }

        /** The days as the feature sorted them, by date. */
        void setDays(List<Day> days) {
            this.days = days;
            // Tells the pager that the count and pages have changed.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a DayFragment built from the feature id and the id of the day at that
            // position.
            return ContentSwitcherCompat.asFragment(DayScheduleParams.create(featureId, days.get(position).id), DayFragment.class);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The day's date in the locale's month-day format.
            return days.get(position).date.format(dateFormatter);
        }

        @Override
        public int getCount() {
            return days.size();
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
