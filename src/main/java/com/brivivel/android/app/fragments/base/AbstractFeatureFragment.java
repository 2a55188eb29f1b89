/*
 * Base screen for one feature, found by the featureId stored in its arguments by create.
 * onCreateView builds a frame in which a swipe-refresh layout wraps the subclass's list layout,
 * adds a sticky section header, and optionally inflates extra content. onViewCreated then sets up
 * the toolbar and FAB and lets a pull reload settings and configs. On each stage-config update it
 * calls onFeatureUpdated, or switches to the timeline if the feature no longer exists.
 * Subscriptions made there are released when the view is destroyed. The helpers build a layout
 * manager that reapplies the sticky header after layouts settle, and an adapter observer that
 * drives the empty-state texts and search type.
 */
package com.brivivel.android.app.fragments.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.mvp.notifications.NotificationsPresenter;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.RxStateLinearLayoutManager;
import com.brivivel.android.app.widget.StickyHeaderLayout;
import com.brivivel.android.app.widget.notification.NotificationDrawableWrapper;
import com.brivivel.android.app.widget.search.SearchView;
import com.github.clans.fab.FloatingActionButton;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * T is the concrete feature type; config updates cast the looked-up feature to T unchecked, so a
 * subclass must only be opened for features of that type.
 */
public abstract class AbstractFeatureFragment<T extends Feature> extends AbstractSearchableFragment<SearchView>
        implements AppStageInjectable {

    @BindColor(R.color.fab_color)
    protected int mFabColor;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.empty_text_view)
    protected TextView mEmptyTextView;

    @BindView(R.id.no_content_text_view)
    protected TextView mNoContentTextView;

    @BindView(R.id.sticky_header_layout)
    protected StickyHeaderLayout mStickyHeaderLayout;

    /**
     * Read from the arguments in onCreate; each config update looks it up, and the FAB passes it
     * on to the favorites/notes screen.
     */
    protected String featureId;

    /**
     * Found by id in onCreateView rather than bound, because contentView is inflated without a
     * parent and added to this layout by hand.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View contentView;

    @Inject AppConfigsProvider appConfigsProvider;
    @Inject AppSettingsProvider appSettingsProvider;
    @Inject Cursor<AppearanceSettings.Colors> appColorsCursor;
    @Inject NotificationsPresenter notificationsPresenter;
    @Inject AppMetadataHelper metadataHelper;

    /**
     * Set only in social mode by setupToolbar. onStart relies on it in the same mode, which works
     * because onViewCreated runs before onStart in the fragment lifecycle.
     */
    private NotificationDrawableWrapper navigationIcon;

    /**
     * Own binder because onCreateView here does not call super. The parent class's binder
     * therefore stays null and only this one is unbound.
     */
    private Unbinder mUnbinder;

    /**
     * The argument keys must match those read back by onCreate and getTitle. The returned fragment
     * is cast unchecked to F, which holds because clazz names that class.
     */
    public static <T extends Feature, F extends AbstractFeatureFragment<T>> F create(T feature,
                                                                                     Class<F> clazz,
                                                                                     Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("featureId", feature.id());
        bundle.putString("AbstractFeatureFragment.PARAM_TITLE", feature.name());

        return (F) Fragment.instantiate(context, clazz.getName(), bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments, so instances must come from create (or otherwise carry this key);
        // otherwise getArguments() is null and this throws.
        featureId = getArguments().getString("featureId");
        // Search starts as a menu action; the empty-state observer may later switch it to NONE and
        // back.
        setSearchType(SearchType.MENU);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_abstract_feature, container, false);
        // Inflated with no parent so it is not attached yet; it becomes the swipe layout's child
        // on the next lines.
        contentView = inflater.inflate(getLayoutResId(), null);

        swipeRefreshLayout = ButterKnife.findById(layout, R.id.swipe_layout);
        swipeRefreshLayout.addView(contentView);

        ViewGroup stickyContainer = ButterKnife.findById(layout, R.id.sticky_content);
        stickyContainer.addView(inflater.inflate(R.layout.adapter_item_section_header, stickyContainer, false));

        // 0 means the subclass adds no extra content; otherwise that layout is inflated and
        // attached to the content container.
        if (getContentLayoutId() != 0) {
            inflater.inflate(getContentLayoutId(), ButterKnife.findById(layout, R.id.content_container), true);
        }

        // Binding after every inflation step lets fields in the subclass's list and content
        // layouts be bound along with the frame.
        mUnbinder = ButterKnife.bind(this, layout);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString("AbstractFeatureFragment.PARAM_TITLE");
    }

    /**
     * The screen has a toolbar of its own.
     */
    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // toolbar is bound in onCreateView, so this must stay after super and after the view
        // exists.
        getBaseActivity().setSupportActionBar(toolbar);
        setupToolbar();

        if (mFab != null) {
            Utils.setFabColor(mFab, mFabColor);
            // The FAB, when the layout has one, shows only in social mode.
            mFab.setVisibility(isNonSocial() ? View.GONE : View.VISIBLE);
        }

        // Offsets the refresh spinner by 64dp so it appears below the screen's own toolbar.
        swipeRefreshLayout.setProgressViewOffset(true, 0, Utils.dipToPixels(getBaseActivity(), 64));
        swipeRefreshLayout.setColorSchemeResources(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );

        // A pull reloads both settings and configs. Only the configs' loading flag feeds the
        // spinner below, so the spinner stops when configs finish, whatever the settings state.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            appSettingsProvider.reload();
            appConfigsProvider.reload();
        });

        // Maps every configs view state to its loading flag, which switches the refresh spinner on
        // and off.
        Observable<Boolean> configsLoading = appConfigsProvider.viewState()
                .map(AppConfigs.ViewState::loading);
        addOnDestroyViewSubscription(configsLoading.subscribe(SetRefreshingAction.create(swipeRefreshLayout)));

        // Re-colours the toolbar title and background on each colour change. The navigation icon
        // keeps the tint chosen once in setupToolbar.
        addOnDestroyViewSubscription(RxStore.asObservable(appColorsCursor).subscribe(colors -> {
            toolbar.setTitleTextColor(colors.text());
            toolbar.setBackgroundColor(colors.background());
        }));

        addOnDestroyViewSubscription(appConfigsProvider.appStageConfigUpdates()
                .subscribe(stageConfig -> {
                    // If the feature is gone from the new config (e.g. removed remotely), the
                    // screen is replaced by the timeline instead of calling onFeatureUpdated.
                    Feature feature = stageConfig.data.getFeatureById(featureId);
                    if (feature == null) {
                        TimeLineFragment fragment = TimeLineFragment.newInstance(getBaseActivity());
                        getBaseActivity().switchContent(fragment, true);
                    } else {
                        onFeatureUpdated((T) feature, stageConfig);
                    }
                })
        );

        mStickyHeaderLayout.setVisibility(View.GONE);
    }

    @SuppressLint("RestrictedApi")
    private void setupToolbar() {
        // Reads the colours once, as the cursor's current state, to tint the navigation icon.
        AppearanceSettings.Colors colors = appColorsCursor.getState();
        // Social mode shows the drawer icon, which can carry a notification count; otherwise a
        // back arrow closes the fragment.
        if (metadataHelper.isSocial()) {
            navigationIcon = Utils.getNavigationDrawerIcon(getActivity());
            navigationIcon.setTint(colors.foreground());
            toolbar.setNavigationIcon(navigationIcon);
        } else {
            toolbar.setNavigationIcon(Utils.tintedDrawable(getActivity(), R.drawable.ic_arrow_back, colors.foreground()));
            toolbar.setNavigationOnClickListener(v -> closeFragment());
        }

        toolbar.setTitle(getTitle(getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only social mode attaches a view; it writes the unread count into navigationIcon, which
        // is set only in that mode.
        if (metadataHelper.isSocial()) {
            notificationsPresenter.attachView(new NotificationsPresenter.SimpleView() {
                @Override
                public void hasNewNotificationsOrMessages(int amount) {
                    navigationIcon.setNotificationsAmount(amount);
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Detaches on every stop, including in non-social mode where nothing was attached, before
        // the super call.
        notificationsPresenter.detachView();
        super.onStop();
    }

    @OnClick(R.id.fab)
    @Optional
    protected void onClick() {
        getBaseActivity().switchContent(FavoritesNotesPagerFragment.newInstance(getBaseActivity(), featureId));
    }

    @Override
    protected int getSearchViewResId() {
        return R.id.search_view;
    }

    @Override
    protected void bindSearchView(SearchView view) {
        super.bindSearchView(view);
        // Each time the search closes, the search view's text is cleared on the main thread.
        mSearchClosedObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> view.clearSearch());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list;
    }

    /**
     * 0 means no extra content layout; onCreateView checks this before inflating.
     */
    protected int getContentLayoutId() {
        return 0;
    }

    /**
     * Repositions the sticky header after real layouts. Pre-layout passes are dropped. Each
     * remaining pass polls every 50ms until the RecyclerView is neither animating nor computing
     * layout, and concatMap handles passes one after another. For example, a pass during a 300ms
     * item animation is acted on at the first 50ms tick after the animation ends. The subscription
     * is released with the view.
     */
    protected LinearLayoutManager createStickyLayoutManager(final RecyclerView recyclerView, final StickyHeaderSectionIndexer indexer) {
        RxStateLinearLayoutManager layoutManager = new RxStateLinearLayoutManager(getActivity());
        addOnDestroyViewSubscription(layoutManager.layoutStates
                .filter(state -> !state.isPreLayout()) // skip pre-layout
                .concatMap(state -> Observable.interval(50L, TimeUnit.MILLISECONDS) // check if it was already animated
                        .filter(__ -> !recyclerView.isAnimating() && !recyclerView.isComputingLayout())
                        .first()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(__ -> mStickyHeaderLayout.doTheStickyThing(recyclerView, indexer)));

        return layoutManager;
    }

    /**
     * Drives the empty state from the adapter count; the observer is run once at creation so the
     * initial state is set before any notification. Only onChanged is overridden, so only
     * full-change notifications re-run it. With 0 items and no search text, the "no content" text
     * shows and search is hidden (NONE) with an early return. With 0 items and search text, the
     * search placeholder is filled and search stays as a menu. With items, both texts are hidden
     * and search is a menu.
     */
    protected RecyclerView.AdapterDataObserver createEmptyStateObserver(final RecyclerView.Adapter adapter) {
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                int count = adapter.getItemCount();

                mEmptyTextView.setVisibility(View.GONE);
                mNoContentTextView.setVisibility(View.GONE);

                if (count == 0) {
                    CharSequence filter = getSearchText();

                    if (TextUtils.isEmpty(filter)) {
                        mNoContentTextView.setVisibility(View.VISIBLE);
                        setSearchType(SearchType.NONE);

                        return;
                    } else {
                        Utils.setEmptyPlaceholderForSearch(count, filter, mEmptyTextView);
                    }
                }

                setSearchType(SearchType.MENU);
            }
        };
        observer.onChanged();
        return observer;
    }

    /**
     * Called on each config update in which featureId still resolves, with the feature cast to T
     * and the full stage config.
     */
    protected abstract void onFeatureUpdated(T feature, AppStageConfig appStageConfig);
}
