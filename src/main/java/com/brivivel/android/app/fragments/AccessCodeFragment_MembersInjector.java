/*
 * Fills AccessCodeFragment's two injected fields from Dagger providers. The constructor asserts
 * both providers are non-null. injectMembers rejects a null fragment and then pulls one value from
 * each provider. The two static methods each set a single field from a provider passed in.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccessCodeFragment_MembersInjector implements MembersInjector<AccessCodeFragment> {
  private final Provider<AppSettingsProvider> appSettingsProvider;

  /**
   * Feeds the fragment's accessCursor field, used there to observe the access check result.
   */
  private final Provider<Cursor<AccessSettings.State>> accessCursrorProvider;

  public AccessCodeFragment_MembersInjector(
      Provider<AppSettingsProvider> appSettingsProvider,
      Provider<Cursor<AccessSettings.State>> accessCursrorProvider) {  
    // These checks run only when the JVM has assertions enabled; with them off a null provider is
    // stored and fails at its first get().
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert accessCursrorProvider != null;
    this.accessCursrorProvider = accessCursrorProvider;
  }

  public static MembersInjector<AccessCodeFragment> create(
      Provider<AppSettingsProvider> appSettingsProvider,
      Provider<Cursor<AccessSettings.State>> accessCursrorProvider) {
    return new AccessCodeFragment_MembersInjector(
        appSettingsProvider, accessCursrorProvider);
  }

  @Override
  public void injectMembers(AccessCodeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers anew, so whether instances are shared with other objects
    // depends on how the providers are scoped.
    instance.appSettingsProvider = appSettingsProvider.get();
    instance.accessCursor = accessCursrorProvider.get();
  }

  public static void injectAppSettingsProvider(
      AccessCodeFragment instance, Provider<AppSettingsProvider> appSettingsProvider) {
    instance.appSettingsProvider = appSettingsProvider.get();
  }

  public static void injectAccessCursror(
      AccessCodeFragment instance, Provider<Cursor<AccessSettings.State>> accessCursrorProvider) {
    instance.accessCursor = accessCursrorProvider.get();
  }

}
