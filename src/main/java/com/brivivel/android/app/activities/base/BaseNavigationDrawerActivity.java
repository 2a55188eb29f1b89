/*
 * An abstract activity that shows screens in a content frame under a toolbar, inside a navigation
 * drawer. onCreate inflates the layout, binds the views and builds the drawer toggle, and
 * onPostCreate syncs the toggle and subscribes to the app colours. Each colour emission picks the
 * toolbar's navigation icon: a back arrow that finishes the activity outside MainActivity, and in
 * MainActivity the badged drawer icon with its notification count. setupScreen fits the toolbar,
 * padding view, icon and insets to each fragment shown. contentSwitcher holds back a switch made
 * while the drawer is open until the drawer has closed, and saved state carries the indicator,
 * padding and toolbar visibility across recreation.
 */
package com.brivivel.android.app.activities.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.EventId;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.EventsHomeFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.AbstractSearchableFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.ui.navigation.ContentParams;
import com.brivivel.android.app.ui.navigation.ContentSwitcher;
import com.brivivel.android.app.ui.navigation.ContentType;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ScrimInsetsFrameLayout;
import com.brivivel.android.app.widget.notification.NotificationDrawableWrapper;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.SerialSubscription;

public abstract class BaseNavigationDrawerActivity
    extends BaseMainActivity
    implements AbstractSearchableFragment.SearchStateObserver {

    /**
     * Holds the toolbar's visibility int (View.VISIBLE or View.GONE), not a boolean, despite the
     * key's wording.
     */
    private static final String SAVED_STATE_HIDE_TOOLBAR = "hide_toolbar";
    private static final String IS_TOOLBAR_PADDING_VISIBLE = "is_toolbar_padding_visible";
    private static final String SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED =
        "BaseNavigationDrawerActivity.SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED";

    @BindView(R.id.toolbar) protected Toolbar toolbar;
    /**
     * Shown only when the current fragment neither hides the toolbar nor lies below it; see
     * setupScreen.
     */
    @BindView(R.id.toolbar_padding_view) protected View mToolbarPaddingView;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.activity_insets_frame) ScrimInsetsFrameLayout activityInsetsFrame;
    /**
     * May be null; injected along with appMetadataHelper and mAppId by
     * BaseNavigationDrawerActivity_MembersInjector.
     */
    @Inject @Nullable @EventId public String mEventId;

    @Inject
    public AppMetadataHelper appMetadataHelper;

    @Inject @AppId public String mAppId;

    /**
     * Created in initWithDrawerLayout during onCreate; every later lifecycle method dereferences
     * it, so none may run before onCreate.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The badged drawer icon, used only in MainActivity; its tint and count are updated from
     * onPostCreate's subscriptions.
     */
    private NotificationDrawableWrapper navigationIcon;
    /** The badge's count for the latest colours; each emission replaces the one before. */
    private final SerialSubscription notificationsSubscription = new SerialSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, and binding must come before
        // initWithDrawerLayout, which uses mDrawerLayout and toolbar.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initWithDrawerLayout();

        navigationIcon = Utils.getNavigationDrawerIcon(this);
    }

    private void initWithDrawerLayout() {
        mDrawerLayout.setDrawerShadow(R.drawable.left_menu_drawer_shadow, Gravity.START);

        // Passing the toolbar lets the toggle take its navigation clicks and draw the indicator;
        // registering it as a listener keeps that indicator in step while the drawer slides.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    @Override
    protected void applyColors(AppearanceSettings.Colors colors) {
        super.applyColors(colors);

        mDrawerLayout.setStatusBarBackgroundColor(Utils.getStatusBarColor(colors.background(), this));
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @SuppressWarnings("unused")
    public void closeLeftMenu() {
        mDrawerLayout.closeDrawers();
    }

    public void openLeftMenu() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home pops the back stack when it has entries, by way of onBackPressed; otherwise it
        // toggles the drawer. With one entry and the drawer open, onBackPressed closes the drawer
        // first and leaves the entry in place.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    onBackPressed();
                } else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer and is used up by that; only with the drawer closed does it
        // reach the default handling.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after onRestoreInstanceState, so syncing here matches the indicator to
        // the restored drawer state. It sets the toggle's own icon, so it comes before the colours
        // put the badged icon in its place.
        mDrawerToggle.syncState();

        // Registered once so it is released with the activity's other subscriptions; each colour
        // emission replaces only the subscription inside it.
        addSubscription(notificationsSubscription);
        addSubscription(applicationColors.subscribe(colors -> {
            if (!(this instanceof MainActivity)) {
                // Outside MainActivity the drawer indicator is turned off and the navigation icon
                // becomes an arrow that finishes the activity.
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationOnClickListener(v -> finish());
                toolbar.setNavigationIcon(
                    Utils.tintedDrawable(this, R.drawable.ic_arrow_back, colors.second)
                );
            } else {
                // The icon is chosen before it is tinted, and the count is observed on the main
                // thread because it changes a drawable.
                setupNavigationIcon();
                navigationIcon.setTint(colors.second);
                notificationsSubscription.set(
                    hasNotifications.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(navigationIcon::setNotificationsAmount)
                );
            }

            MenuTint.colorIcons(toolbar, colors.second);
            toolbar.setTitleTextColor(colors.second);
        }));
    }

    /**
     * In MainActivity, the badged drawer icon on the stage's first screen, and an arrow back (home
     * pops the back stack) on a screen above it.
     */
    private void setupNavigationIcon() {
        if (!(this instanceof MainActivity)) {
            return;
        }
        // With an empty back stack the badged icon is shown; with one or more entries, an arrow
        // tinted from getAppColors().foreground().
        toolbar.setNavigationIcon(getSupportFragmentManager().getBackStackEntryCount() == 0 ? navigationIcon
                : Utils.tintedDrawable(this, R.drawable.ic_arrow_back, getAppColors().foreground()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public ContentSwitcher contentSwitcher() {
        ContentSwitcher switcher = super.contentSwitcher();
        // With the drawer closed, the base switcher is returned as it is and switches at once.
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) return switcher;

        // Defer the content switch until the drawer has closed
        return new ContentSwitcher() {

            // At most one pending switch; a new request removes the earlier listener, so only the
            // latest request runs when the drawer closes.
            DrawerLayout.SimpleDrawerListener drawerListener;

            @Override
            public <Params extends ContentParams> void switchContent(ContentType<Params> type, Params params) {
                if (drawerListener != null) {
                    mDrawerLayout.removeDrawerListener(drawerListener);
                    drawerListener = null;
                }

                drawerListener = new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // Unlocks the drawer and drops this listener before switching, so the
                        // switch runs once and the user can open the drawer again.
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        mDrawerLayout.removeDrawerListener(this);
                        drawerListener = null;

                        switcher.switchContent(type, params);
                    }
                };
                mDrawerLayout.addDrawerListener(drawerListener);

                // Locking closed makes DrawerLayout close the open drawer, which fires
                // onDrawerClosed, and keeps the user from reopening it until then.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public <Params extends ContentParams> void switchContentForResult(
                ContentType<Params> type,
                Params params,
                int requestCode
            ) {
                // Same deferral as switchContent, with requestCode forwarded to the real switcher.
                if (drawerListener != null) {
                    mDrawerLayout.removeDrawerListener(drawerListener);
                    drawerListener = null;
                }

                drawerListener = new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        mDrawerLayout.removeDrawerListener(this);
                        drawerListener = null;

                        switcher.switchContentForResult(type, params, requestCode);
                    }
                };
                mDrawerLayout.addDrawerListener(drawerListener);

                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onRestoreInstanceState, which runs before onPostCreate's syncState draws
        // the restored indicator.
        outState.putBoolean(SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED, mDrawerToggle.isDrawerIndicatorEnabled());
        outState.putBoolean(IS_TOOLBAR_PADDING_VISIBLE, mToolbarPaddingView.getVisibility() == View.VISIBLE);
        // View.VISIBLE is the fallback value handed to Utils.nullSafe.
        outState.putInt(SAVED_STATE_HIDE_TOOLBAR, Utils.nullSafe(() -> getToolbar().getVisibility(), View.VISIBLE));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A missing key restores the defaults: indicator enabled, padding visible, toolbar
        // visible.
        mDrawerToggle.setDrawerIndicatorEnabled(savedInstanceState.getBoolean(SAVED_STATE_IS_DRAWER_INDICATOR_ENABLED, true));
        mToolbarPaddingView.setVisibility(savedInstanceState.getBoolean(IS_TOOLBAR_PADDING_VISIBLE, true) ? View.VISIBLE : View.GONE);

        Utils.nullSafe(() ->
            getToolbar().setVisibility(savedInstanceState.getInt(SAVED_STATE_HIDE_TOOLBAR, View.VISIBLE)));
    }

    @Override
    public void showFragment(BaseAppFragment fragment) {
        // commitAllowingStateLoss lets the replace go ahead even after state was saved, at the
        // cost that the change may not survive recreation.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.content_frame, fragment)
            .commitAllowingStateLoss();

        setupScreen(fragment);
    }

    /**
     * As showFragment leaves the toolbar, for every screen shown in content_frame, also one
     * pushed onto the back stack or back from it.
     */
    @Override
    protected void setupScreen(BaseFragment fragment) {
        setupTitle(fragment);

        // Example: hideSystemToolbar false and isBelowToolbar true give a visible toolbar with no
        // padding; both true hide both; both false show both.
        boolean hideToolbar = fragment.hideSystemToolbar();
        boolean hideToolbarPadding = hideToolbar || fragment.isBelowToolbar();

        if (!hideToolbar) {
            // Only a visible toolbar is installed as the support action bar.
            setSupportActionBar(toolbar);
        }
        mToolbarPaddingView.setVisibility(hideToolbarPadding ? View.GONE : View.VISIBLE);
        Utils.nullSafe(() ->
            getToolbar().setVisibility(hideToolbar ? View.GONE : View.VISIBLE));
        // The back-stack depth may have changed, so the drawer icon or the arrow is chosen again.
        setupNavigationIcon();

        applyActivityInsets(fragment);
    }

    private void applyActivityInsets(BaseFragment fragment) {
        // Only fragments that implement OnInsetsCallback change the frame; for others its earlier
        // callback and fitsSystemWindows setting stay as they were.
        if (!(fragment instanceof ScrimInsetsFrameLayout.OnInsetsCallback)) return;

        activityInsetsFrame.setOnInsetsCallback((ScrimInsetsFrameLayout.OnInsetsCallback) fragment);
        activityInsetsFrame.setFitsSystemWindows(true);
    }

    @Override
    protected BaseAppFragment createInitialFragment(AppStageConfig appStageConfig) {
        // A single app or an event stage starts on the timeline; any other stage starts on the
        // events home.
        if (appMetadataHelper.isSingle() || appStageConfig.data.isEventOrSingleEvent()) {
            return TimeLineFragment.newInstance(this);
        } else {
            return EventsHomeFragment.newInstance();
        }
    }

    @Override
    public final Subscription observeSearchStateUpdates(Observable<Boolean> stateObservable) {
        // The drawer is locked closed while searching and unlocked after; the caller owns the
        // returned Subscription. This shares the lock mode with the deferred content switch above.
        return stateObservable.subscribe(searching -> {
            if (searching) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });
    }

    /**
     * Subclasses may return another layout, but it must contain every id bound above.
     */
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }
}
