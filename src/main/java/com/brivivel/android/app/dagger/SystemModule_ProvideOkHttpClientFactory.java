/*
 * Adapts SystemModule.provideOkHttpClient to dagger's Factory: each get() asks the module for a
 * client and throws NullPointerException if it gets null.
 */
package com.brivivel.android.app.dagger;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class SystemModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private static final boolean assertionsDisabled;
  private final SystemModule module;

  public SystemModule_ProvideOkHttpClientFactory(SystemModule module) {
    // Skipped because assertionsDisabled is always true.
    if (!assertionsDisabled && module == null) throw new AssertionError();
    // A null module is not rejected here; it only fails, with a NullPointerException, on the first
    // get().
    this.module = module;
  }

  /**
   * Each call reaches SystemModule.provideOkHttpClient, which builds a new client, so any sharing
   * of one client must come from outside this factory.
   */
  @Override
  public OkHttpClient get() {
    // DaggerSystemComponent wraps this factory in DoubleCheck, so it hands out one client.
    OkHttpClient provided = module.provideOkHttpClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(SystemModule module) { 
    return new SystemModule_ProvideOkHttpClientFactory(module);
  }

  static {
    assertionsDisabled = true;
  }
}
