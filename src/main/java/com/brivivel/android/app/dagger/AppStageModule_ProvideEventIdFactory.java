/*
 * Supplies an event id string on each get() by passing the isSingle flag and the app id from their
 * providers to AppStageModule.provideEventId.
 */
package com.brivivel.android.app.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStageModule_ProvideEventIdFactory implements Factory<String> {
  /**
   * Set to true in the static block, so a null module or provider passes the constructor
   * unchecked.
   */
  private static final boolean assertionsDisabled;
  private final AppStageModule module;
  private final Provider<Boolean> isSingleProvider;
  private final Provider<String> appIdProvider;

  public AppStageModule_ProvideEventIdFactory(AppStageModule module, Provider<Boolean> isSingleProvider, Provider<String> appIdProvider) {
    if (!assertionsDisabled && module == null) throw new AssertionError();
    this.module = module;
    if (!assertionsDisabled && isSingleProvider == null) throw new AssertionError();
    this.isSingleProvider = isSingleProvider;
    if (!assertionsDisabled && appIdProvider == null) throw new AssertionError();
    this.appIdProvider = appIdProvider;
  }

  @Override
  public String get() {
    // Unlike the other factories for this module, no null check follows, so whatever
    // provideEventId returns, null included, reaches the injection site unchanged.
    return module.provideEventId(isSingleProvider.get(), appIdProvider.get());
  }

  public static Factory<String> create(AppStageModule module, Provider<Boolean> isSingleProvider, Provider<String> appIdProvider) { 
    return new AppStageModule_ProvideEventIdFactory(module, isSingleProvider, appIdProvider);
  }

  static {
    assertionsDisabled = true;
  }
}
