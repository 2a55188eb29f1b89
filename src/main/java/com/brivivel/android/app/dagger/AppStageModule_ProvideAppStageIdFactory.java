/*
 * Supplies the app stage id string by passing the app id from its provider into
 * AppStageModule.provideAppStageId on every get() call, with nothing cached here. A null result
 * becomes a NullPointerException, so the module method must never return null for this binding.
 */
package com.brivivel.android.app.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStageModule_ProvideAppStageIdFactory implements Factory<String> {
  /**
   * The static block sets this to true, so the constructor's null checks never run. A null module
   * or provider is stored as is and only fails as a NullPointerException when get() is called.
   */
  private static final boolean assertionsDisabled;
  private final AppStageModule module;
  private final Provider<String> appIdProvider;

  public AppStageModule_ProvideAppStageIdFactory(AppStageModule module, Provider<String> appIdProvider) {
    if (!assertionsDisabled && module == null) throw new AssertionError();
    this.module = module;
    if (!assertionsDisabled && appIdProvider == null) throw new AssertionError();
    this.appIdProvider = appIdProvider;
  }

  @Override
  public String get() {
    String provided = module.provideAppStageId(appIdProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point for wiring the factory into a graph; it only wraps its arguments and calls
   * nothing yet.
   */
  public static Factory<String> create(AppStageModule module, Provider<String> appIdProvider) { 
    return new AppStageModule_ProvideAppStageIdFactory(module, appIdProvider);
  }

  static {
    assertionsDisabled = true;
  }
}
