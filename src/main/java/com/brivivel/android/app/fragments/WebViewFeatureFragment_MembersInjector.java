/*
 * Fills a WebViewFeatureFragment's three injected fields from providers: profileDataset, declared
 * on WebViewFragment, plus houstonProvider and appSharedPreferences, declared on the subclass.
 * create wraps the constructor, and injectMembers sets all three in one pass. The static methods
 * each set a single field.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;

import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFeatureFragment_MembersInjector implements MembersInjector<WebViewFeatureFragment> {
  private final Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider;

  private final Provider<HoustonProvider> mHoustonProvider;

  private final Provider<SharedPreferences> mAppSharedPreferencesProvider;

  public WebViewFeatureFragment_MembersInjector(
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<SharedPreferences> mAppSharedPreferencesProvider) {  
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider is stored and fails later inside injectMembers.
    assert mProfileReactiveDatasetProvider != null;
    this.mProfileReactiveDatasetProvider = mProfileReactiveDatasetProvider;  
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;  
    assert mAppSharedPreferencesProvider != null;
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
  }

  public static MembersInjector<WebViewFeatureFragment> create(
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<SharedPreferences> mAppSharedPreferencesProvider) {  
    return new WebViewFeatureFragment_MembersInjector(
        mProfileReactiveDatasetProvider, 
        mHoustonProvider, 
        mAppSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(WebViewFeatureFragment instance) {
    // A null fragment fails fast with an explicit message before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called on every injection, so which instance is handed out depends on
    // that provider's scoping.
    instance.profileDataset = mProfileReactiveDatasetProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.appSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMHoustonProvider(
      WebViewFeatureFragment instance, Provider<HoustonProvider> mHoustonProvider) {
    // Sets only this field and does not check instance for null.
    instance.houstonProvider = mHoustonProvider.get();
  }

  public static void injectMAppSharedPreferences(
      WebViewFeatureFragment instance, Provider<SharedPreferences> mAppSharedPreferencesProvider) {
    instance.appSharedPreferences = mAppSharedPreferencesProvider.get();
  }
}
