/*
 * Shows an interactive-map feature as a tabbed pager with one tab per map, under a toolbar and tab
 * strip colored from the appearance settings. Once the view exists, it subscribes to app config
 * updates. Each update rebuilds an id-to-item lookup from the speaker, sponsor, schedule and
 * exhibitor features, then finds this fragment's map feature by id. It sorts that feature's maps
 * and hands them to the pager adapter, or shows the error state if there are none. Child map pages
 * ask for items through getItemsById, which reads the lookup, and notification counts are drawn
 * onto the navigation icon while the fragment is started outside GuideActivity.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.mvp.notifications.NotificationsPresenter;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.notification.NotificationDrawableWrapper;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.yheriatovych.reductor.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

@FragmentWithArgs
public class InteractiveMapFeatureFragment extends BaseAppFragment
        implements InteractiveMapFragment.ItemsProvider, AppStageInjectable {

    /**
     * Maps an item id to its speaker, sponsor, session or exhibitor. It keeps insertion order, so
     * getItemsById returns items in the order fillItemsMap scanned them.
     */
    private Map<String, Parcelable> itemsMap = new LinkedHashMap<>();

    @BindView(R.id.progressLayout) ProgressLayout mProgressLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    @BindView(R.id.viewPager) ViewPager mViewPager;
    /**
     * Assigned in setupToolbar during onViewCreated, which runs before onStart, so the
     * notification callback attached in onStart always finds it set.
     */
    private Drawable navigationIcon;

    @Arg
    String featureId;
    @Arg
    String featureTitle;

    private MapsPagerAdapter mPagerAdapter;

    @Inject
    AppConfigsProvider appConfigsProvider;
    @Inject
    NotificationsPresenter notificationsPresenter;
    @Inject
    Cursor<AppearanceSettings.Colors> appColorsCursor;

    /**
     * Passes the feature's id and name to the builder as the fragment's required arguments, so the
     * fragment can look the feature up again after being recreated.
     */
    public static InteractiveMapFeatureFragment create(Feature feature) {
        return new InteractiveMapFeatureFragmentBuilder(feature.id(), feature.name()).build();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, not per view, so the maps already set stay in place
        // across view recreation. The child fragment manager makes the map pages children of this
        // fragment.
        mPagerAdapter = new MapsPagerAdapter(getChildFragmentManager(), getString(R.string.no_name));
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Reads the current colors once, so the toolbar and tabs are styled only here and not on
        // later color changes.
        AppearanceSettings.Colors colors = appColorsCursor.getState();
        setupToolbar(colors);

        addOnDestroyViewSubscription(
                appConfigsProvider.appStageConfigUpdates()
                    .subscribe(appStageConfig -> {
                        // Filled before the maps reach the adapter, so pages the adapter creates
                        // from this update can already resolve their item ids.
                        fillItemsMap(appStageConfig);
                        InteractiveMapFeature feature = (InteractiveMapFeature)
                                appStageConfig.data.getFeatureById(featureId);
                        // A missing feature, a null map list and an empty map list all lead to the
                        // error state.
                        if (feature != null && feature.maps != null && !feature.maps.isEmpty()) {
                            // Sorts the config's own list in place rather than a copy.
                            Collections.sort(feature.maps, new DataUtils.PriorityComparator());
                            mPagerAdapter.setMaps(feature.maps);
                            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                            mTabLayout.setupWithViewPager(mViewPager);
                        } else {
                            mProgressLayout.switchState(ProgressLayout.State.ERROR);
                        }
                    })
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached only outside GuideActivity, the same case in which setupToolbar
        // uses the navigation-drawer icon rather than the back arrow.
        if (!(getBaseActivity() instanceof GuideActivity)) {
            notificationsPresenter.attachView(new NotificationsPresenter.SimpleView() {
                @Override
                public void hasNewNotificationsOrMessages(int amount) {
                    ((NotificationDrawableWrapper) navigationIcon).setNotificationsAmount(amount);
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Called whether or not onStart attached a view.
        notificationsPresenter.detachView();
        super.onStop();
    }

    private void setupToolbar(AppearanceSettings.Colors colors) {
        mTabLayout.setBackgroundColor(colors.background());
        mTabLayout.setTabTextColors(colors.foreground(), colors.foreground());
        mTabLayout.setSelectedTabIndicatorColor(colors.foreground());
        mToolbar.setBackgroundColor(colors.background());
        mToolbar.setTitle(getTitle(getActivity()));
        mToolbar.setTitleTextColor(colors.text());

        // set navigation icon
        if (getBaseActivity() instanceof GuideActivity) {
            navigationIcon = Utils.tintedDrawable(getActivity(), R.drawable.ic_arrow_back, colors.foreground());
            mToolbar.setNavigationOnClickListener(v -> closeFragment());
        } else {
            navigationIcon = Utils.getNavigationDrawerIcon(getActivity());
            DrawableCompat.setTint(navigationIcon, colors.foreground());
        }
        mToolbar.setNavigationIcon(navigationIcon);

        // Runs after the toolbar is fully configured, and its icons are tinted only after it
        // becomes the action bar.
        getBaseActivity().setSupportActionBar(mToolbar);
        MenuTint.colorIcons(mToolbar, colors.foreground());
    }

    /**
     * Clears and refills the lookup from four feature types; the schedule contributes only its
     * bookmarkable sessions, and all other features are ignored. If a speaker and an exhibitor
     * both have id "s1", the exhibitor is stored but keeps the speaker's earlier position in
     * iteration order.
     */
    private void fillItemsMap(AppStageConfig appStageConfig) {
        itemsMap.clear();
        for (Feature feature : appStageConfig.data.features) {
            if (feature instanceof SpeakersFeature) {
                for (Speaker speaker : ((SpeakersFeature) feature).getItems()) {
                    itemsMap.put(speaker.id, speaker);
                }
            } else if (feature instanceof SponsorsFeature) {
                for (Sponsor sponsor : ((SponsorsFeature) feature).getItems()) {
                    itemsMap.put(sponsor.id, sponsor);
                }
            } else if (feature instanceof ScheduleFeature) {
                for (Session session : ((ScheduleFeature) feature).getBookmarkableItems()) {
                    itemsMap.put(session.id, session);
                }
            } else if (feature instanceof ExhibitorsFeature) {
                for (Exhibitor exhibitor : ((ExhibitorsFeature) feature).getItems()) {
                    itemsMap.put(exhibitor.id, exhibitor);
                }
            }
        }
    }

    @Override
    public String getTitle(Context context) {
        return featureTitle;
    }

    /**
     * Walks the lookup rather than the requested ids, so results follow lookup order, unknown ids
     * are dropped and repeated ids give one item. For example, ids [b, a, x, a] with lookup order
     * a, b yields [a, b].
     */
    @Override
    public List<Parcelable> getItemsById(List<String> ids) {
        // An empty request returns the shared immutable empty list without scanning the lookup.
        if (ids.size() == 0) return Collections.emptyList();

        Set<String> idsSet = new HashSet<>(ids);
        List<Parcelable> results = new ArrayList<>(ids.size());
        for (Map.Entry<String, Parcelable> e : itemsMap.entrySet()) {
            if (idsSet.contains(e.getKey())) results.add(e.getValue());
        }

        return results;
    }

    /**
     * A state-saving pager adapter that builds a new InteractiveMapFragment for a position
     * whenever the pager asks for one.
     */
    private static class MapsPagerAdapter extends FragmentStatePagerAdapter {
        private final String emptyTitle;
        private List<InteractiveMap> maps;
        public MapsPagerAdapter(FragmentManager fm, String emptyTitle) {
            super(fm);
            this.emptyTitle = emptyTitle;
        }

        /**
         * Keeps a reference to the given list rather than a copy, then asks the pager to refresh.
         */
        public void setMaps(List<InteractiveMap> maps) {
            this.maps = maps;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            InteractiveMap map = maps.get(position);
            return new InteractiveMapFragmentBuilder(map).build();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = maps.get(position).title;
            // Falls back to the no_name string when a map's title is null or empty.
            return TextUtils.isEmpty(title) ? emptyTitle : title;
        }

        @Override
        public int getCount() {
            // Reports zero pages until setMaps is first called, so getItem and getPageTitle are
            // never reached while maps is null.
            return maps == null ? 0 : maps.size();
        }
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Lets the app stage component fill the three @Inject fields.
        appStageComponent.inject(this);
    }
}
