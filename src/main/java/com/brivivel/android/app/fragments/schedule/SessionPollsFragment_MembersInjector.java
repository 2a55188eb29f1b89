/*
 * Fills the four injected fields of a SessionPollsFragment from Dagger Provider objects. The
 * constructor, or create, captures one provider per dependency. injectMembers then calls get() on
 * each provider and writes the result into the fragment's fields in this order: RPC API,
 * KeenHelper, hub settings dataset, polls dataset. Each static inject method sets a single field
 * in the same way. No state besides the final provider references is kept, so one injector holds
 * nothing specific to any fragment instance.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionPollsFragment_MembersInjector implements MembersInjector<SessionPollsFragment> {
  private final Provider<RpcApi> rpcApiProvider;

  private final Provider<KeenHelper> mKeenHelperProvider;

  private final Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider;

  private final Provider<TimelinePollsReactiveDataset> mPollsReactiveDatasetProvider;

  public SessionPollsFragment_MembersInjector(
      Provider<RpcApi> rpcApiProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<TimelinePollsReactiveDataset> mPollsReactiveDatasetProvider) {  
    // These null checks are assert statements, so they run only when the JVM has assertions
    // enabled. Otherwise a null provider is noticed only when injectMembers calls get() on it.
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;  
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;  
    assert mHubSettingsReactiveDatasetProvider != null;
    this.mHubSettingsReactiveDatasetProvider = mHubSettingsReactiveDatasetProvider;  
    assert mPollsReactiveDatasetProvider != null;
    this.mPollsReactiveDatasetProvider = mPollsReactiveDatasetProvider;
  }

  /**
   * Static factory equivalent to the constructor; it returns the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<SessionPollsFragment> create(
      Provider<RpcApi> rpcApiProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<TimelinePollsReactiveDataset> mPollsReactiveDatasetProvider) {  
      return new SessionPollsFragment_MembersInjector(
          rpcApiProvider, mKeenHelperProvider, mHubSettingsReactiveDatasetProvider, mPollsReactiveDatasetProvider);
  }

  @Override
  public void injectMembers(SessionPollsFragment instance) {  
    // A null fragment is rejected before any provider is consulted, so no get() call is made for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Every injection makes a fresh get() call per field; whether that yields a shared or a new
    // object depends on the provider's binding scope.
    instance.rpcApi = rpcApiProvider.get();  
    instance.keenHelper = mKeenHelperProvider.get();  
    instance.hubSettingsReactiveDataset = mHubSettingsReactiveDatasetProvider.get();  
    instance.pollsReactiveDataset = mPollsReactiveDatasetProvider.get();
  }

  /**
   * Sets only rpcApi and leaves the other three fields untouched; the three static methods below
   * follow the same pattern for their own field.
   */
  public static void injectRpcApi(SessionPollsFragment instance, Provider<RpcApi> rpcApiProvider) {  
    instance.rpcApi = rpcApiProvider.get();
  }

  public static void injectMKeenHelper(SessionPollsFragment instance, Provider<KeenHelper> mKeenHelperProvider) {  
    instance.keenHelper = mKeenHelperProvider.get();
  }

  public static void injectMHubSettingsReactiveDataset(SessionPollsFragment instance, Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider) {  
    instance.hubSettingsReactiveDataset = mHubSettingsReactiveDatasetProvider.get();
  }

  public static void injectMPollsReactiveDataset(SessionPollsFragment instance, Provider<TimelinePollsReactiveDataset> mPollsReactiveDatasetProvider) {  
    instance.pollsReactiveDataset = mPollsReactiveDatasetProvider.get();
  }
}
