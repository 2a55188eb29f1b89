/*
 * Exposes SystemModule.provideCommitHandler as a Factory<Handler> that rejects a null handler.
 * DaggerSystemComponent wraps it in DoubleCheck, so the module method runs once per component and
 * every caller shares that Handler.
 */
package com.brivivel.android.app.dagger;

import android.os.Handler;

import dagger.internal.Factory;

public final class SystemModule_ProvideCommitHandlerFactory implements Factory<Handler> {
  private static final boolean assertionsDisabled;
  private final SystemModule module;

  public SystemModule_ProvideCommitHandlerFactory(SystemModule module) {
    if (!assertionsDisabled && module == null) throw new AssertionError();
    this.module = module;
  }

  @Override
  public Handler get() {
    // Runs on every get() of this bare factory; only the DoubleCheck wrapper limits it to one
    // call.
    Handler provided = module.provideCommitHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Handler> create(SystemModule module) { 
    return new SystemModule_ProvideCommitHandlerFactory(module);
  }

  static {
    assertionsDisabled = true;
  }
}
