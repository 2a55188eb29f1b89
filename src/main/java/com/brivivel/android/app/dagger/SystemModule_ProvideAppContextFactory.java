/*
 * Dagger factory that supplies the application context held by SystemModule. Each get() asks the
 * module and throws NullPointerException if it returns null.
 */
package com.brivivel.android.app.dagger;

import android.content.Context;

import dagger.internal.Factory;

public final class SystemModule_ProvideAppContextFactory implements Factory<Context> {
  /**
   * Set to true once, when the class loads, so the constructor's module check never runs.
   */
  private static final boolean assertionsDisabled;
  private final SystemModule module;

  public SystemModule_ProvideAppContextFactory(SystemModule module) {
    if (!assertionsDisabled && module == null) throw new AssertionError();
    this.module = module;
  }

  @Override
  public Context get() {
    // The module is called on every get(); DaggerSystemComponent does not cache this one.
    Context provided = module.provideAppContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Builds a new factory on every call, just as the constructor does.
   */
  public static Factory<Context> create(SystemModule module) { 
    return new SystemModule_ProvideAppContextFactory(module);
  }

  static {
    assertionsDisabled = true;
  }
}
