/*
 * Computes the briefcase event id on each get() by reading the app stage id, the app id and the
 * isSingle flag from three providers and handing them to AppStageModule.provideBriefcaseEventId.
 * The module must return a non-null id, since null is rejected with a NullPointerException instead
 * of being injected.
 */
package com.brivivel.android.app.dagger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppStageModule_ProvideBriefcaseEventIdFactory implements Factory<String> {
  /**
   * Always true after the static block, so the constructor's four null checks are skipped and a
   * null argument surfaces only later, inside get().
   */
  private static final boolean assertionsDisabled;
  private final AppStageModule module;
  private final Provider<String> appStageIdProvider;
  private final Provider<String> appIdProvider;
  private final Provider<Boolean> isSingleProvider;

  public AppStageModule_ProvideBriefcaseEventIdFactory(AppStageModule module, Provider<String> appStageIdProvider, Provider<String> appIdProvider, Provider<Boolean> isSingleProvider) {
    if (!assertionsDisabled && module == null) throw new AssertionError();
    this.module = module;
    if (!assertionsDisabled && appStageIdProvider == null) throw new AssertionError();
    this.appStageIdProvider = appStageIdProvider;
    if (!assertionsDisabled && appIdProvider == null) throw new AssertionError();
    this.appIdProvider = appIdProvider;
    if (!assertionsDisabled && isSingleProvider == null) throw new AssertionError();
    this.isSingleProvider = isSingleProvider;
  }

  @Override
  public String get() {
    // Java evaluates the arguments left to right, so the stage id provider runs first, then the
    // app id, then the flag. A provider that throws stops the call before the module method is
    // reached.
    String provided = module.provideBriefcaseEventId(appStageIdProvider.get(), appIdProvider.get(), isSingleProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(AppStageModule module, Provider<String> appStageIdProvider, Provider<String> appIdProvider, Provider<Boolean> isSingleProvider) { 
    return new AppStageModule_ProvideBriefcaseEventIdFactory(module, appStageIdProvider, appIdProvider, isSingleProvider);
  }

  static {
    assertionsDisabled = true;
  }
}
