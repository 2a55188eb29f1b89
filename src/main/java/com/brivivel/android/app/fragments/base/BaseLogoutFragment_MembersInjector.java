/*
 * Dagger members injector for BaseLogoutFragment. It keeps one Provider each for appId, rpcApi and
 * userProfileProvider, and injectMembers writes a value from each into the fragment. The static
 * inject methods set one field at a time from the provider they are given.
 */
package com.brivivel.android.app.fragments.base;

import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseLogoutFragment_MembersInjector implements MembersInjector<BaseLogoutFragment> {
  private final Provider<String> appIdProvider;
  private final Provider<RpcApi> rpcApiProvider;
  private final Provider<UserProfileProvider> userProfileProvider;

  public BaseLogoutFragment_MembersInjector(Provider<String> appIdProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<UserProfileProvider> userProfileProvider) {  
    // The null checks are asserts, so they run only when assertions are enabled.
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
  }

  public static MembersInjector<BaseLogoutFragment> create(Provider<String> appIdProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<UserProfileProvider> userProfileProvider) {  
      return new BaseLogoutFragment_MembersInjector(appIdProvider, rpcApiProvider, userProfileProvider);
  }

  @Override
  public void injectMembers(BaseLogoutFragment instance) {
    // A null instance fails with NullPointerException before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appId = appIdProvider.get();
    instance.rpcApi = rpcApiProvider.get();
    instance.userProfileProvider = userProfileProvider.get();
  }

  public static void injectAppId(BaseLogoutFragment instance, Provider<String> appIdProvider) {
    instance.appId = appIdProvider.get();
  }

  public static void injectRpcApi(BaseLogoutFragment instance, Provider<RpcApi> rpcApiProvider) {
    instance.rpcApi = rpcApiProvider.get();
  }

  public static void injectUserProfileProvider(BaseLogoutFragment instance, Provider<UserProfileProvider> userProfileProvider) {
    instance.userProfileProvider = userProfileProvider.get();
  }
}
