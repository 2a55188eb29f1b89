/*
 * Exposes SystemModule.provideJacksonObjectMapper as a Factory<ObjectMapper> that throws on a null
 * mapper. DaggerSystemComponent wraps it in DoubleCheck, so only the first getObjectMapper() call
 * reaches the module and later calls share that mapper.
 */
package com.brivivel.android.app.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

public final class SystemModule_ProvideJacksonObjectMapperFactory implements Factory<ObjectMapper> {
  private static final boolean assertionsDisabled;
  private final SystemModule module;

  public SystemModule_ProvideJacksonObjectMapperFactory(SystemModule module) {
    if (!assertionsDisabled && module == null) throw new AssertionError();
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    // A new call into the module each time this unwrapped factory is asked.
    ObjectMapper provided = module.provideJacksonObjectMapper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ObjectMapper> create(SystemModule module) { 
    return new SystemModule_ProvideJacksonObjectMapperFactory(module);
  }

  static {
    assertionsDisabled = true;
  }
}
