/*
 * Sets InsightsActivity's two injected fields, appId and isSingle, from their providers.
 * injectMembers fills both fields at once and rejects a null instance, while the static inject
 * methods each set a single field from a provider passed in by the caller.
 */
package com.brivivel.android.app.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsightsActivity_MembersInjector implements MembersInjector<InsightsActivity> {
  private final Provider<String> mAppIdProvider;
  private final Provider<Boolean> isSingleProvider;
  
  public InsightsActivity_MembersInjector(Provider<String> mAppIdProvider, Provider<Boolean> isSingleProvider) {  
    assert mAppIdProvider != null;
    this.mAppIdProvider = mAppIdProvider;
    assert isSingleProvider != null;
    this.isSingleProvider = isSingleProvider;
  }

  @Override
  public void injectMembers(InsightsActivity instance) {  
    // The explicit check gives a clear message rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appId = mAppIdProvider.get();
    // The Boolean from the provider is unboxed into the primitive field, so a null value would
    // throw NullPointerException.
    instance.isSingle = isSingleProvider.get();
  }

  public static MembersInjector<InsightsActivity> create(Provider<String> appIdProvider, Provider<Boolean> isSingleProvider) {  
    return new InsightsActivity_MembersInjector(appIdProvider, isSingleProvider);
  }

  public static void injectMAppId(InsightsActivity instance, Provider<String> appIdProvider) {  
    instance.appId = appIdProvider.get();
  }

  public static void injectIsSingle(InsightsActivity instance, Provider<Boolean> isSingleProvider) {  
    instance.isSingle = isSingleProvider.get();
  }
}
