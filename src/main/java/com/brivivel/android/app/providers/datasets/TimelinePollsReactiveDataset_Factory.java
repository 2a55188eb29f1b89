/*
 * Builds TimelinePollsReactiveDataset objects for Dagger. Each get() asks every provider for a
 * value, constructs a new dataset from them, and passes it through the members injector before
 * returning it. Nothing is cached in this factory, so each get() gives a separate dataset with its
 * own cached list.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TimelinePollsReactiveDataset_Factory implements Factory<TimelinePollsReactiveDataset> {
  /**
   * Fills any injected members of each new dataset once its constructor has run.
   */
  private final MembersInjector<TimelinePollsReactiveDataset> timelinePollsReactiveDatasetMembersInjector;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ObjectMapper> mapperProvider;

  private final Provider<Handler> writeHandlerProvider;

  private final Provider<RpcApi> rpcApiProvider;

  public TimelinePollsReactiveDataset_Factory(
      MembersInjector<TimelinePollsReactiveDataset> timelinePollsReactiveDatasetMembersInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<Handler> writeHandlerProvider,
      Provider<RpcApi> rpcApiProvider) {
    // Only checked when assertions are enabled; without them, a null provider surfaces as an
    // exception on the first get().
    assert timelinePollsReactiveDatasetMembersInjector != null;
    this.timelinePollsReactiveDatasetMembersInjector = timelinePollsReactiveDatasetMembersInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert writeHandlerProvider != null;
    this.writeHandlerProvider = writeHandlerProvider;
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
  }

  @Override
  public TimelinePollsReactiveDataset get() {
    // Arguments follow the dataset constructor's order: preferences, mapper, write handler, then
    // the API.
    return MembersInjectors.injectMembers(
        timelinePollsReactiveDatasetMembersInjector,
        new TimelinePollsReactiveDataset(
            sharedPreferencesProvider.get(),
            mapperProvider.get(),
            writeHandlerProvider.get(),
            rpcApiProvider.get()));
  }

  /**
   * Static equivalent of the constructor, returning the factory as its interface type.
   */
  public static Factory<TimelinePollsReactiveDataset> create(
      MembersInjector<TimelinePollsReactiveDataset> timelinePollsReactiveDatasetMembersInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<Handler> writeHandlerProvider,
      Provider<RpcApi> rpcApiProvider) {
    return new TimelinePollsReactiveDataset_Factory(
        timelinePollsReactiveDatasetMembersInjector,
        sharedPreferencesProvider,
        mapperProvider,
        writeHandlerProvider,
        rpcApiProvider);
  }
}
