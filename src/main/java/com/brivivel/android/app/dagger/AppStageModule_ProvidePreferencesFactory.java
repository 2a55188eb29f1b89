/*
 * Hands Dagger the SharedPreferences for this app stage by calling
 * AppStageModule.providePreferences with the Context and app id taken from their providers. Each
 * get() calls the module again. Any sharing of the returned object has to come from wrapping this
 * factory, for example in DoubleCheck.
 */
package com.brivivel.android.app.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStageModule_ProvidePreferencesFactory implements Factory<SharedPreferences> {
  /**
   * True once the static block runs, so none of the constructor's null checks throw.
   */
  private static final boolean assertionsDisabled;
  private final AppStageModule module;
  private final Provider<Context> contextProvider;
  private final Provider<String> appIdProvider;

  public AppStageModule_ProvidePreferencesFactory(AppStageModule module, Provider<Context> contextProvider, Provider<String> appIdProvider) {
    if (!assertionsDisabled && module == null) throw new AssertionError();
    this.module = module;
    if (!assertionsDisabled && contextProvider == null) throw new AssertionError();
    this.contextProvider = contextProvider;
    if (!assertionsDisabled && appIdProvider == null) throw new AssertionError();
    this.appIdProvider = appIdProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is fetched before the app id. A null preferences object from the module is
    // turned into a NullPointerException, so callers never receive null.
    SharedPreferences provided = module.providePreferences(contextProvider.get(), appIdProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(AppStageModule module, Provider<Context> contextProvider, Provider<String> appIdProvider) { 
    return new AppStageModule_ProvidePreferencesFactory(module, contextProvider, appIdProvider);
  }

  static {
    assertionsDisabled = true;
  }
}
