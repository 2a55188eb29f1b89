/*
 * Builds a LocalTimelineManager for Dagger, pulling each of the five constructor dependencies from
 * its Provider when get() runs, in the constructor's parameter order.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.Context;

import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LocalTimelineManager_Factory implements Factory<LocalTimelineManager> {
  /**
   * Providers are kept instead of values, so dependencies are resolved only when get() is called.
   */
  private final Provider<UserAttendeeProvider> userAttendeeProvider;
  private final Provider<RpcApi> rpcApiProvider;
  private final Provider<TimelineReactiveDataset> timelineDatasetProvider;
  private final Provider<OkHttpClient> mOkClientProvider;
  private final Provider<Context> ctxProvider;

  public LocalTimelineManager_Factory(
      Provider<UserAttendeeProvider> userAttendeeProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<TimelineReactiveDataset> timelineDatasetProvider,
      Provider<OkHttpClient> mOkClientProvider,
      Provider<Context> ctxProvider) {
    // The null checks are Java asserts, so they run only when assertions are enabled.
    assert userAttendeeProvider != null;
    this.userAttendeeProvider = userAttendeeProvider;
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
    assert timelineDatasetProvider != null;
    this.timelineDatasetProvider = timelineDatasetProvider;
    assert mOkClientProvider != null;
    this.mOkClientProvider = mOkClientProvider;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public LocalTimelineManager get() {
    // Each call constructs a new manager; this factory does not cache the instance.
    return new LocalTimelineManager(userAttendeeProvider.get(), rpcApiProvider.get(), timelineDatasetProvider.get(), mOkClientProvider.get(), ctxProvider.get());
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same five providers.
   */
  public static Factory<LocalTimelineManager> create(
      Provider<UserAttendeeProvider> userAttendeeProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<TimelineReactiveDataset> timelineDatasetProvider,
      Provider<OkHttpClient> mOkClientProvider,
      Provider<Context> ctxProvider) {  
    return new LocalTimelineManager_Factory(userAttendeeProvider, rpcApiProvider, timelineDatasetProvider, mOkClientProvider, ctxProvider);
  }
}
