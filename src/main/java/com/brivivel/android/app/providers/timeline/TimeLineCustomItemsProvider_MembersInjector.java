/*
 * Dagger members injector that fills the three injected fields of TimeLineCustomItemsProvider from
 * their providers. injectMembers sets all three at once, while the static helpers each set a
 * single field, using the field names of the target class.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.SharedPreferences;

import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one Provider per injected field; each is queried on every injection, so repeated
 * injections get whatever values the providers return at that moment.
 */
public final class TimeLineCustomItemsProvider_MembersInjector implements MembersInjector<TimeLineCustomItemsProvider> {
  private final Provider<ProfileReactiveDataset> profileReactiveDatasetProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<ObjectMapper> mObjectMapperProvider;

  public TimeLineCustomItemsProvider_MembersInjector(
      Provider<ProfileReactiveDataset> profileReactiveDatasetProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<ObjectMapper> mObjectMapperProvider) {
    // Each assert rejects a null provider only when Java assertions are enabled.
    assert profileReactiveDatasetProvider != null;
    this.profileReactiveDatasetProvider = profileReactiveDatasetProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mObjectMapperProvider != null;
    this.mObjectMapperProvider = mObjectMapperProvider;
  }

  public static MembersInjector<TimeLineCustomItemsProvider> create(
      Provider<ProfileReactiveDataset> profileReactiveDatasetProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<ObjectMapper> mObjectMapperProvider) {
    return new TimeLineCustomItemsProvider_MembersInjector(
        profileReactiveDatasetProvider,
        mSharedPreferencesProvider,
        mObjectMapperProvider);
  }

  @Override
  public void injectMembers(final TimeLineCustomItemsProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profileReactiveDataset = profileReactiveDatasetProvider.get();
    instance.sharedPreferences = mSharedPreferencesProvider.get();
    instance.objectMapper = mObjectMapperProvider.get();
  }

  /**
   * Sets only the profile dataset field; unlike injectMembers, it does not check the instance for
   * null first.
   */
  public static void injectProfileReactiveDataset(
      TimeLineCustomItemsProvider instance,
      Provider<ProfileReactiveDataset> profileReactiveDatasetProvider) {
    instance.profileReactiveDataset = profileReactiveDatasetProvider.get();
  }

  /**
   * Assigns the sharedPreferences field, which the provider's date-map reads and writes go
   * through.
   */
  public static void injectMSharedPreferences(
      TimeLineCustomItemsProvider instance,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    instance.sharedPreferences = mSharedPreferencesProvider.get();
  }

  /**
   * Assigns the objectMapper field used to serialize and parse the stored date map.
   */
  public static void injectMObjectMapper(
      TimeLineCustomItemsProvider instance,
      Provider<ObjectMapper> mObjectMapperProvider) {
    instance.objectMapper = mObjectMapperProvider.get();
  }
}
