/*
 * Base for activities bound to one app stage. onCreate reads the stage and event ids from the
 * intent, obtains that stage's Dagger component and hands it to the subclass before the framework
 * restores saved state. The toolbar title is the fragment's title when there is one, otherwise the
 * stage title, combined from two subjects. Stage titles and colours are followed only between
 * onResume and onPause, and the network banner only between onStart and onStop. Back presses are
 * offered to fragments first, and content changes go through ContentSwitcher or through direct
 * fragment replacements in content_frame.
 */
package com.brivivel.android.app.activities.base;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.Menu;
import android.view.View;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.receivers.NetworkChangeReceiver;
import com.brivivel.android.app.ui.navigation.ContentSwitcher;
import com.brivivel.android.app.ui.navigation.ContentSwitcherImpl;
import com.brivivel.android.app.ui.navigation.ContentTypes;
import com.brivivel.android.app.ui.navigation.params.BaseFragmentParams;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.yheriatovych.reductor.Cursor;
import com.yheriatovych.reductor.rx.RxStore;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.SerialSubscription;
import timber.log.Timber;

/**
 * Represents base {@link android.support.v7.app.AppCompatActivity}
 * for all {@link com.brivivel.android.app.fragments.base.BaseFragment} so,
 * it can be easily manage them(set under the same action bar).
 * <p/>
 * Depends on {@link com.brivivel.android.app.receivers.NetworkChangeReceiver},
 * thus all heirs of this activity should define view with id no_internet_connection,
 * if no_internet_connection is not found - activity will not track network state.
 */
public abstract class BaseAppActivity extends BaseActivity {

    /**
     * Intent extra keys, written by putArgs and read in onCreate.
     */
    public static final String APP_ID = "mAppStageId";
    public static final String EVENT_ID = "eventId";

    /**
     * Holds subscriptions that last from onCreate to onDestroy.
     */
    private CompositeSubscription mDestroySubscription;
    /**
     * Holds subscriptions that last from onResume to onPause; it is null outside that window.
     */
    private CompositeSubscription mPauseSubscription;

    /**
     * Both title subjects start with null, so combineLatest can emit as soon as either one is
     * updated; nulls are filtered out before they reach the toolbar.
     */
    private BehaviorSubject<String> mAppTitles = BehaviorSubject.create((String) null);
    private BehaviorSubject<String> mFragmentTitles = BehaviorSubject.create((String) null);
    protected Observable<Pair<Integer, Integer>> applicationColors;
    private BehaviorSubject<Integer> mHasNotificationsSub = BehaviorSubject.create(0);
    /**
     * Because mHasNotificationsSub is a BehaviorSubject, a new subscriber first receives the
     * latest count, starting at 0.
     */
    protected Observable<Integer> hasNotifications = mHasNotificationsSub.asObservable();

    /**
     * Replaced with a new instance on every onStart and unsubscribed in onStop.
     */
    private SerialSubscription noInternetSubscription;

    /**
     * Created lazily by getSocialNetworkManager.
     */
    protected SocialNetworkManager socialNetworkManager;

    @Inject
    public HoustonProvider houstonProvider;
    @Inject
    protected AppConfigsProvider appConfigsProvider;
    @Inject
    @AppId
    public String appId;

    @Inject
    public BriefcaseHelper briefcaseHelper;

    @Inject
    public Cursor<AppearanceSettings.Colors> appColorsCursor;

    @Inject
    @ForApplication
    public SharedPreferences appSharedPreferences;
    @Inject
    public SharedPreferences eventSharedPreferences;

    /**
     * Call only between onResume and onPause, when mPauseSubscription is not null.
     */
    protected void addPauseSubscription(Subscription s) {
        mPauseSubscription.add(s);
    }

    /**
     * Valid only after onCreate has created the composite.
     */
    protected void addDestroySubscription(Subscription s) {
        mDestroySubscription.add(s);
    }

    public static void putArgs(Intent intent, String appStageId, String eventId) {
        // An event id equal to "s_" plus the stage id is stored as null. Example: stage "42" with
        // event "s_42" stores EVENT_ID as null, while event "e_7" is kept.
        final String fixedEventId = ("s_" + appStageId).equals(eventId) ? null : eventId;
        intent.putExtra(APP_ID, appStageId);
        intent.putExtra(EVENT_ID, fixedEventId);
    }

    public BriefcaseHelper getBriefcaseHelper() {
        return briefcaseHelper;
    }

    @Deprecated
    public HoustonProvider getHoustonProvider() {
        return houstonProvider;
    }

    public AppConfigsProvider getAppConfigsProvider() {
        return appConfigsProvider;
    }

    private AppStageComponent mAppStageComponent;

    public SharedPreferences getAppSharedPreferences() {
        return appSharedPreferences;
    }

    /**
     * Subclasses may return false to block back navigation.
     */
    protected boolean isBackAllowed() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry extras, normally written by putArgs, or getString cannot
        // be reached.
        Bundle args = getIntent().getExtras();
        String appId = args.getString(APP_ID);
        String eventId = args.getString(EVENT_ID);

        // The component is built and passed on before super.onCreate, so fragments restored by the
        // framework can already reach getAppStageComponent. houstonProvider is read below, so
        // onAppStageComponentReady must have injected it.
        mAppStageComponent = BrivivelApplication.getApp(this)
                .getOrCreateAppStageComponent(appId, eventId);
        onAppStageComponentReady(mAppStageComponent);

        // Clears any subscriptions left from an earlier onCreate on this instance before replacing
        // the composite.
        if (mDestroySubscription != null) {
            mDestroySubscription.unsubscribe();
        }
        mDestroySubscription = new CompositeSubscription();

        applicationColors = houstonProvider.getApplicationColors();

        super.onCreate(savedInstanceState);

        // Each screen shown in content_frame, new or back from the back stack, sets up the title
        // and toolbar once it has read its arguments and made its view.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                // Only a BaseFragment in content_frame sets the screen; with the false flag,
                // fragments nested inside other fragments are not reported.
                if (fragment.getId() == R.id.content_frame && fragment instanceof BaseFragment) {
                    setupScreen((BaseFragment) fragment);
                }
            }
        }, false);
    }

    /**
     * The screen's title. Activities with a toolbar also show or hide it as the screen asks.
     */
    protected void setupScreen(BaseFragment fragment) {
        setupTitle(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDestroySubscription != null) {
            mDestroySubscription.unsubscribe();
        }
    }

    /**
     * Called from onCreate before super.onCreate, so views and fragments do not exist yet;
     * subclasses use the component here.
     */
    protected abstract void onAppStageComponentReady(AppStageComponent component);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // getToolbar returns null here, so the title binding exists only in subclasses that
        // override getToolbar.
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // Example: with app title "Expo" and fragment title null the toolbar shows "Expo";
            // with fragment title "Agenda" it shows "Agenda". startWith shows the application name
            // before any stage config arrives, and distinctUntilChanged skips repeated titles.
            Observable.combineLatest(mAppTitles, mFragmentTitles, (appTitle, fragmentTitle) -> {
                if (fragmentTitle != null) {
                    return fragmentTitle;
                } else {
                    return appTitle;
                }
            })
                    .filter(RxUtils.notNull)
                    .startWith(mAppMetadataHelper.getApplicationName())
                    .distinctUntilChanged()
                    .subscribe(toolbar::setTitle);
        }

        if (savedInstanceState != null) {
            // After recreation, the restored content fragment provides the title. A missing
            // fragment gives null, which setupTitle treats as having no fragment title. Whatever
            // sits in content_frame must be a BaseFragment for this cast.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame);
            setupTitle(fragment);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        View noInternet = findViewById(R.id.no_internet_connection);
        // A new SerialSubscription each time keeps it paired with the unsubscribe in onStop, even
        // when the banner view is absent.
        noInternetSubscription = new SerialSubscription();

        if (noInternet != null) {
            Subscription subscription = NetworkChangeReceiver
                    .networkStateUpdates(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isOnline -> {
                        Timber.d("isOnline = %b, class = %s", isOnline, BaseAppActivity.this.getClass().getSimpleName());
                        noInternet.setVisibility(isOnline ? View.GONE : View.VISIBLE);
                    });
            noInternetSubscription.set(subscription);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        noInternetSubscription.unsubscribe();
    }

    public void inject(AppStageInjectable injectable) {
        // Uses the component set in onCreate; before onCreate it is null.
        injectable.injectMembers(getAppStageComponent());
    }

    public AppStageComponent getAppStageComponent() {
        return mAppStageComponent;
    }

    public AppearanceSettings.Colors getAppColors() {
        // Returns the current state of the colour cursor, a snapshot rather than a stream.
        return appColorsCursor.getState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Drops any leftover pause-scoped subscriptions before starting fresh ones.
        if (mPauseSubscription != null) {
            mPauseSubscription.unsubscribe();
        }
        mPauseSubscription = new CompositeSubscription();

        // Title
        Subscription configDetailsSub = appConfigsProvider.appStageConfigUpdates()
                .map(stageConfig -> stageConfig.data)
                .subscribe(configDetails -> {
                    // An application-type stage is titled with the application name; any other
                    // type is cast to EventConfigDetails and uses its card name.
                    String name = configDetails.getType() == ConfigDetails.AppStageType.application
                            ? mAppMetadataHelper.getApplicationName()
                            : ((EventConfigDetails)configDetails).card.name();

                    if (name == null) {
                        // An empty string passes the not-null filter, so a stage with no name
                        // shows a blank title instead of keeping the previous one.
                        name = "";
                    }

                    mAppTitles.onNext(name);
                });
        mPauseSubscription.add(configDetailsSub);

        // UI Colors
        Subscription colorsSub = RxStore.asObservable(appColorsCursor)
                .subscribe(this::applyColors);
        mPauseSubscription.add(colorsSub);
    }

    /** The screens' actions on the bar in the stage's colours. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Icons are tinted each time the menu is prepared, so items added later also get the stage
        // foreground colour.
        MenuTint.colorIcons(this, menu, getAppColors().foreground());
        return super.onPrepareOptionsMenu(menu);
    }

    protected void applyColors(AppearanceSettings.Colors colors) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            Drawable background = toolbar.getBackground();
            if (background instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) background;
                // setColor replaces the drawable's alpha with the colour's own alpha, so the
                // current alpha is saved and restored. Example: a toolbar faded to alpha 128 stays
                // at 128 after recolouring.
                int alpha = colorDrawable.getAlpha();
                colorDrawable.setColor(colors.background());
                colorDrawable.setAlpha(alpha);
            } else {
                toolbar.setBackgroundColor(colors.background());
            }
            MenuTint.colorIcons(toolbar, colors.foreground());
            toolbar.setTitleTextColor(colors.text());
            toolbar.setSubtitleTextColor(colors.text());
        }

        // setTaskDescription is called only on API levels that provide it; it colours the
        // recent-apps entry with the stage background.
        if (Utils.isAtLeastL()) {
            String name = mAppMetadataHelper.getApplicationName();
            setTaskDescription(new ActivityManager.TaskDescription(name, null, colors.background()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPauseSubscription != null) {
            mPauseSubscription.unsubscribe();
            // Set to null so onResume knows there is nothing left to unsubscribe, and so adding
            // pause-scoped subscriptions outside the resumed window is not possible.
            mPauseSubscription = null;
        }
    }

    /**
     * Uses the title of the given fragment (none when null) as the activity title.
     */
    public void setupTitle(BaseFragment fragment) {
        String fragmentTitle = fragment != null ? fragment.getTitle(this) : null;
        // A null title here makes the combined title fall back to the stage title.
        mFragmentTitles.onNext(fragmentTitle);
    }

    public void switchContent(BaseFragment fragment) {
        // needSave defaults to false.
        switchContent(fragment, false);
    }

    public void switchContent(BaseFragment fragment, boolean needSave) {
        switchFragment(fragment, needSave);
    }

    /**
     * NOTE:
     * this method for internal ContentSwitcher use only, use contentSwitcher.switchContent() instead
     */
    protected void switchFragment(BaseFragment fragment, boolean needSave) {
        // Goes through the ContentSwitcher as FRAGMENT content, with the fragment and needSave
        // packed into BaseFragmentParams.
        contentSwitcher()
                .switchContent(ContentTypes.FRAGMENT, BaseFragmentParams.create(fragment, needSave));
    }

    public ContentSwitcher contentSwitcher() {
        return ContentSwitcherImpl.fromActivity(this);
    }

    @Override
    public void onBackPressed() {
        // fragmentsAllowBack runs first, so fragments get onBackPressed even when isBackAllowed
        // would block back.
        if (fragmentsAllowBack() && isBackAllowed()) {
            super.onBackPressed();
        }
    }

    protected boolean fragmentsAllowBack() {
        // Walks the top-level fragments from last to first. A BaseFragment whose onBackPressed
        // returns true consumes the press and stops the walk. Children of an attached fragment are
        // then asked from first to last. Example: with fragments [A, B], where B returns false and
        // B's child C returns true, back is blocked and A is never asked. A null list allows back.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean allowBack = true;

        if (fragments == null) {
            return true;
        }
        for (int i = fragments.size() - 1; i >= 0 && allowBack; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                if (fragment instanceof BaseFragment) {
                    allowBack = !((BaseFragment) fragment).onBackPressed();
                }
                // getHost is null for a fragment that is not attached, so its child manager is
                // skipped.
                if (fragment.getHost() != null) {
                    List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
                    if (childFragments != null) {
                        for (int childPos = 0; childPos < childFragments.size() && allowBack; childPos++) {
                            if (childFragments.get(childPos) instanceof BaseFragment) {
                                allowBack = !((BaseFragment) childFragments.get(childPos)).onBackPressed();
                            }
                        }
                    }
                }
            }
        }

        return allowBack;
    }

    @Deprecated
    public Toolbar getToolbar() {
        return null;
    }

    public void setHasNewNotifications(int count) {
        // hasNotifications subscribers, including later ones, receive this count.
        mHasNotificationsSub.onNext(count);
    }

    public void switchInnerFragment(BaseFragment fragment) {
        // Replaces content_frame and adds the change to the back stack, so back restores the
        // previous screen; the lifecycle callback then sets the new title. commit runs the change
        // asynchronously.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void switchInnerFragment(BaseFragment fragment, int enterAnim, int exitAnim,
            int popEnterAnim, int popExitAnim) {

        // Same as switchInnerFragment above, with custom animations for forward and back
        // transitions.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    public SocialNetworkManager getSocialNetworkManager() {
        // Created on first request and then reused for the life of this activity instance.
        if (socialNetworkManager == null) {
            socialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
        }
        return socialNetworkManager;
    }
}
