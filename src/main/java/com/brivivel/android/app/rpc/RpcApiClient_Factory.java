/*
 * Dagger factory that creates a new RpcApiClient on each get, taking the OkHttpClient and
 * ObjectMapper from their providers at that moment. The asserts check that the providers are
 * non-null only when assertions are enabled.
 */
package com.brivivel.android.app.rpc;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RpcApiClient_Factory implements Factory<RpcApiClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public RpcApiClient_Factory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ObjectMapper> mapperProvider) {
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public RpcApiClient get() {
    // Every call here constructs a new client, and so also a new derived OkHttpClient; any reuse
    // is left to the component that holds this factory.
    return new RpcApiClient(okHttpClientProvider.get(), mapperProvider.get());
  }

  public static Factory<RpcApiClient> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ObjectMapper> mapperProvider) {
    return new RpcApiClient_Factory(okHttpClientProvider, mapperProvider);
  }
}
