/*
 * Fills the injectable fields of a BaseAppActivity from Dagger providers supplied once at
 * construction, including the three fields it inherits from BaseActivity. injectMembers calls get
 * on every provider and assigns the matching field, while each static inject method sets one field
 * from the provider passed to it. Providers are matched by position only: eventId and appId are
 * both String, and the two preference providers are both SharedPreferences. Swapping either pair
 * in a call to create or the constructor still compiles but wires the wrong values.
 */
package com.brivivel.android.app.activities.base;

import android.content.SharedPreferences;

import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAppActivity_MembersInjector
    implements MembersInjector<BaseAppActivity> {
  private final Provider<String> eventIdProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;
  private final Provider<KeenHelper> mKeenHelperProvider;
  private final Provider<String> appIdProvider;
  private final Provider<HoustonProvider> mHoustonProvider;
  private final Provider<AppConfigsProvider> appConfigsProvider;
  private final Provider<BriefcaseHelper> mBriefcaseHelperProvider;
  private final Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider;
  private final Provider<SharedPreferences> mEventSharedPreferencesProvider;
  private final Provider<SharedPreferences> mAppSharedPreferencesProvider;

  public BaseAppActivity_MembersInjector(
      Provider<String> eventIdProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<String> appIdProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<AppConfigsProvider> appConfigsProvider,
      Provider<BriefcaseHelper> mBriefcaseHelperProvider,
      Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider,
      Provider<SharedPreferences> mEventSharedPreferencesProvider,
      Provider<SharedPreferences> mAppSharedPreferencesProvider) {  
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, at its first get in injectMembers.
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
  }

  /**
   * Builds the same injector as the constructor, so the arguments must come in the same order.
   */
  public static MembersInjector<BaseAppActivity> create(
      Provider<String> eventIdProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<String> appIdProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<AppConfigsProvider> appConfigsProvider,
      Provider<BriefcaseHelper> mBriefcaseHelperProvider,
      Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider,
      Provider<SharedPreferences> mEventSharedPreferencesProvider,
      Provider<SharedPreferences> mAppSharedPreferencesProvider) {
    return new BaseAppActivity_MembersInjector(
        eventIdProvider,
        mAppMetadataHelperProvider,
        mKeenHelperProvider,
        appIdProvider,
        mHoustonProvider,
        appConfigsProvider,
        mBriefcaseHelperProvider,
        appColorsCursorProvider,
        mEventSharedPreferencesProvider,
        mAppSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseAppActivity instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks each provider again, so injecting the same activity twice reassigns all ten
    // fields. The BaseActivity fields are set here as well, since they are public and inherited.
    instance.eventId = eventIdProvider.get();
    instance.mAppMetadataHelper = mAppMetadataHelperProvider.get();
    instance.keenHelper = mKeenHelperProvider.get();
    instance.appId = appIdProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.appConfigsProvider = appConfigsProvider.get();
    instance.briefcaseHelper = mBriefcaseHelperProvider.get();
    instance.appColorsCursor = appColorsCursorProvider.get();
    instance.eventSharedPreferences = mEventSharedPreferencesProvider.get();
    instance.appSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMHoustonProvider(
      BaseAppActivity instance, Provider<HoustonProvider> mHoustonProvider) {
    // Sets only this field, leaving every other field of the instance as it was; the sibling
    // static methods below work the same way for their own fields.
    instance.houstonProvider = mHoustonProvider.get();
  }

  public static void injectAppConfigsProvider(
      BaseAppActivity instance, Provider<AppConfigsProvider> appConfigsProvider) {
    instance.appConfigsProvider = appConfigsProvider.get();
  }

  public static void injectMBriefcaseHelper(
      BaseAppActivity instance, Provider<BriefcaseHelper> mBriefcaseHelperProvider) {
    instance.briefcaseHelper = mBriefcaseHelperProvider.get();
  }

  public static void injectAppColorsCursor(
      BaseAppActivity instance, Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider) {
    instance.appColorsCursor = appColorsCursorProvider.get();
  }

  public static void injectMEventSharedPreferences(
      BaseAppActivity instance, Provider<SharedPreferences> mEventSharedPreferencesProvider) {
    instance.eventSharedPreferences = mEventSharedPreferencesProvider.get();
  }

  public static void injectMAppSharedPreferences(
      BaseAppActivity instance, Provider<SharedPreferences> mAppSharedPreferencesProvider) {
    instance.appSharedPreferences = mAppSharedPreferencesProvider.get();
  }
}
