/*
 * Fills the injectable fields of a BaseNavigationDrawerActivity from one Provider per dependency.
 * The constructor, or create with the same arguments in the same order, stores the providers;
 * injectMembers then calls get() on them and assigns fields declared up the class hierarchy,
 * handing some to BaseMainActivity_MembersInjector's static helpers and setting this class's own
 * fields last. The three static inject methods each set a single field of this class.
 */
package com.brivivel.android.app.activities.base;

import android.content.SharedPreferences;

import com.brivivel.android.app.activities.BaseMainActivity_MembersInjector;
import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.NavigationProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.management.RequestManager;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseNavigationDrawerActivity_MembersInjector implements MembersInjector<BaseNavigationDrawerActivity> {
  /**
   * eventIdProvider and appIdProvider share the type Provider<String> and are told apart only by
   * position, so swapping them in a call to create still compiles.
   */
  private final Provider<String> eventIdProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;
  private final Provider<KeenHelper> mKeenHelperProvider;
  private final Provider<String> appIdProvider;
  private final Provider<HoustonProvider> mHoustonProvider;
  private final Provider<AppConfigsProvider> appConfigsProvider;
  private final Provider<BriefcaseHelper> mBriefcaseHelperProvider;
  private final Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider;
  /**
   * The event and app SharedPreferences providers have the same type as each other and are
   * likewise matched by position alone.
   */
  private final Provider<SharedPreferences> mEventSharedPreferencesProvider;
  private final Provider<SharedPreferences> mAppSharedPreferencesProvider;
  private final Provider<RequestManager> requestManagerProvider;
  private final Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider;
  private final Provider<Cursor<AppSettings.State>> settingStateCursorProvider;
  private final Provider<Cursor<AccessSettings.State>> accessStateCursorProvider;
  private final Provider<NavigationProvider> appNavigationProvider;

  public BaseNavigationDrawerActivity_MembersInjector(Provider<String> eventIdProvider, Provider<AppMetadataHelper> mAppMetadataHelperProvider, Provider<KeenHelper> mKeenHelperProvider, Provider<String> appIdProvider, Provider<HoustonProvider> mHoustonProvider, Provider<AppConfigsProvider> appConfigsProvider, Provider<BriefcaseHelper> mBriefcaseHelperProvider, Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider, Provider<SharedPreferences> mEventSharedPreferencesProvider, Provider<SharedPreferences> mAppSharedPreferencesProvider, Provider<RequestManager> requestManagerProvider, Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider, Provider<Cursor<AppSettings.State>> settingStateCursorProvider, Provider<Cursor<AccessSettings.State>> accessStateCursorProvider, Provider<NavigationProvider> appNavigationProvider) {  
    // These Java asserts only check when assertions are enabled; otherwise a null provider shows
    // up as a NullPointerException when injectMembers calls get() on it.
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;
    assert appConfigsProvider != null;
    this.appConfigsProvider = appConfigsProvider;
    assert mBriefcaseHelperProvider != null;
    this.mBriefcaseHelperProvider = mBriefcaseHelperProvider;
    assert appColorsCursorProvider != null;
    this.appColorsCursorProvider = appColorsCursorProvider;
    assert mEventSharedPreferencesProvider != null;
    this.mEventSharedPreferencesProvider = mEventSharedPreferencesProvider;
    assert mAppSharedPreferencesProvider != null;
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    assert requestManagerProvider != null;
    this.requestManagerProvider = requestManagerProvider;
    assert mProfileReactiveDatasetProvider != null;
    this.mProfileReactiveDatasetProvider = mProfileReactiveDatasetProvider;
    assert settingStateCursorProvider != null;
    this.settingStateCursorProvider = settingStateCursorProvider;
    assert accessStateCursorProvider != null;
    this.accessStateCursorProvider = accessStateCursorProvider;
    assert appNavigationProvider != null;
    this.appNavigationProvider = appNavigationProvider;
  }

  public static MembersInjector<BaseNavigationDrawerActivity> create(Provider<String> eventIdProvider, Provider<AppMetadataHelper> mAppMetadataHelperProvider, Provider<KeenHelper> mKeenHelperProvider, Provider<String> appIdProvider, Provider<HoustonProvider> mHoustonProvider, Provider<AppConfigsProvider> appConfigsProvider, Provider<BriefcaseHelper> mBriefcaseHelperProvider, Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider, Provider<SharedPreferences> mEventSharedPreferencesProvider, Provider<SharedPreferences> mAppSharedPreferencesProvider, Provider<RequestManager> requestManagerProvider, Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider, Provider<Cursor<AppSettings.State>> settingStateCursorProvider, Provider<Cursor<AccessSettings.State>> accessStateCursorProvider, Provider<NavigationProvider> appNavigationProvider) {  
      return new BaseNavigationDrawerActivity_MembersInjector(eventIdProvider, mAppMetadataHelperProvider, mKeenHelperProvider, appIdProvider, mHoustonProvider, appConfigsProvider, mBriefcaseHelperProvider, appColorsCursorProvider, mEventSharedPreferencesProvider, mAppSharedPreferencesProvider, requestManagerProvider, mProfileReactiveDatasetProvider, settingStateCursorProvider, accessStateCursorProvider, appNavigationProvider);
  }

  @Override
  public void injectMembers(BaseNavigationDrawerActivity instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each assignment calls get() again: mAppMetadataHelperProvider is asked three times,
    // eventIdProvider and appIdProvider twice each, and whether they return the same object
    // depends on the provider's scoping.
    instance.eventId = eventIdProvider.get();
    ((BaseActivity) instance).mAppMetadataHelper = mAppMetadataHelperProvider.get();
    instance.keenHelper = mKeenHelperProvider.get();
    instance.appId = appIdProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.appConfigsProvider = appConfigsProvider.get();
    instance.briefcaseHelper = mBriefcaseHelperProvider.get();
    instance.appColorsCursor = appColorsCursorProvider.get();
    instance.eventSharedPreferences = mEventSharedPreferencesProvider.get();
    instance.appSharedPreferences = mAppSharedPreferencesProvider.get();
    instance.mAppMetadataHelper = mAppMetadataHelperProvider.get();
    // Fields of BaseMainActivity are set through its injector's static helpers, each of which
    // takes the provider and calls get() itself.
    BaseMainActivity_MembersInjector.injectRequestManager(instance, requestManagerProvider);
    BaseMainActivity_MembersInjector.injectMProfileReactiveDataset(instance, mProfileReactiveDatasetProvider);
    BaseMainActivity_MembersInjector.injectSettingStateCursor(instance, settingStateCursorProvider);
    BaseMainActivity_MembersInjector.injectAccessStateCursor(instance, accessStateCursorProvider);
    BaseMainActivity_MembersInjector.injectAppNavigationProvider(instance, appNavigationProvider);
    // This class's own fields are set after all inherited ones.
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
    instance.mEventId = eventIdProvider.get();
    instance.mAppId = appIdProvider.get();
  }

  /**
   * Sets only appMetadataHelper, despite the M in the method name.
   */
  public static void injectMAppMetadataHelper(BaseNavigationDrawerActivity instance, Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
  }

  /**
   * Sets mEventId alone; the inherited eventId field is left untouched.
   */
  public static void injectEventId(BaseNavigationDrawerActivity instance, Provider<String> eventIdProvider) {
    instance.mEventId = eventIdProvider.get();
  }

  public static void injectAppId(BaseNavigationDrawerActivity instance, Provider<String> appIdProvider) {
    instance.mAppId = appIdProvider.get();
  }
}
