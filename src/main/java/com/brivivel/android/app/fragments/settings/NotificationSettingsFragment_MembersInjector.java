/*
 * Fills NotificationSettingsFragment's rpcApi, userProfileProvider and preferences fields from
 * three Dagger providers captured at construction. injectMembers rejects a null fragment, then
 * calls get() on each provider and assigns the results in that order. Each static inject method
 * sets one of those fields. The SharedPreferences provider supplies the field the fragment marks
 * ForApplication; this class sees only the provider, not the qualifier.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.SharedPreferences;

import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationSettingsFragment_MembersInjector implements MembersInjector<NotificationSettingsFragment> {
  private final Provider<RpcApi> rpcApiProvider;

  private final Provider<UserProfileProvider> userProfileProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public NotificationSettingsFragment_MembersInjector(
      Provider<RpcApi> rpcApiProvider,
      Provider<UserProfileProvider> userProfileProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {  
    // These null checks are assert statements and run only when assertions are enabled.
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;  
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;  
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<NotificationSettingsFragment> create(
      Provider<RpcApi> rpcApiProvider,
      Provider<UserProfileProvider> userProfileProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {  
      return new NotificationSettingsFragment_MembersInjector(
          rpcApiProvider, userProfileProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NotificationSettingsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.rpcApi = rpcApiProvider.get();  
    instance.userProfileProvider = userProfileProvider.get();  
    // The result of mSharedPreferencesProvider goes into the field named preferences.
    instance.preferences = mSharedPreferencesProvider.get();
  }

  public static void injectRpcApi(NotificationSettingsFragment instance, Provider<RpcApi> rpcApiProvider) {  
    instance.rpcApi = rpcApiProvider.get();
  }

  /**
   * Sets this one field only, as do the other two static methods.
   */
  public static void injectUserProfileProvider(NotificationSettingsFragment instance, Provider<UserProfileProvider> userProfileProvider) {  
    instance.userProfileProvider = userProfileProvider.get();
  }

  public static void injectMSharedPreferences(NotificationSettingsFragment instance, Provider<SharedPreferences> mSharedPreferencesProvider) {  
    instance.preferences = mSharedPreferencesProvider.get();
  }
}
