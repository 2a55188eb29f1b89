/*
 * Implements SystemComponent by turning a required SystemModule into four providers when the
 * component is built. The Builder is the only way in: call builder(), then systemModule(...), then
 * build(), which fails if no module was set. The ObjectMapper, commit Handler and OkHttpClient are
 * wrapped in DoubleCheck, so each is created once per component on first request. The app Context
 * provider is not wrapped, so every getAppContext() call goes back to the module.
 */
package com.brivivel.android.app.dagger.components;

import android.content.Context;
import android.os.Handler;

import com.brivivel.android.app.dagger.SystemModule;
import com.brivivel.android.app.dagger.SystemModule_ProvideAppContextFactory;
import com.brivivel.android.app.dagger.SystemModule_ProvideCommitHandlerFactory;
import com.brivivel.android.app.dagger.SystemModule_ProvideJacksonObjectMapperFactory;
import com.brivivel.android.app.dagger.SystemModule_ProvideOkHttpClientFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerSystemComponent implements SystemComponent {
  private Provider<ObjectMapper> provideJacksonObjectMapperProvider;
  private Provider<Context> provideAppContextProvider;
  private Provider<Handler> provideCommitHandlerProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private DaggerSystemComponent(Builder builder) {  
    // A Java assert, which only runs when assertions are enabled. build() is the only caller and
    // always passes this.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Called once from the constructor. Every getter below simply delegates to the provider assigned
   * here. DoubleCheck caches the first result with double-checked locking, so concurrent first
   * calls still end up sharing one instance.
   */
  private void initialize(final Builder builder) {
    this.provideJacksonObjectMapperProvider = DoubleCheck.provider(SystemModule_ProvideJacksonObjectMapperFactory.create(builder.systemModule));
    this.provideAppContextProvider = SystemModule_ProvideAppContextFactory.create(builder.systemModule);
    this.provideCommitHandlerProvider = DoubleCheck.provider(SystemModule_ProvideCommitHandlerFactory.create(builder.systemModule));
    this.provideOkHttpClientProvider = DoubleCheck.provider(SystemModule_ProvideOkHttpClientFactory.create(builder.systemModule));
  }

  @Override
  public ObjectMapper getObjectMapper() {
    return provideJacksonObjectMapperProvider.get();
  }

  @Override
  public Context getAppContext() {
    // No caching here: repeated calls each invoke the module's app-context method.
    return provideAppContextProvider.get();
  }

  @Override
  public Handler getCommitHandler() {
    return provideCommitHandlerProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return provideOkHttpClientProvider.get();
  }

  public static final class Builder {
    private SystemModule systemModule;
    
    private Builder() {
    }
    
    public SystemComponent build() {
      // A builder whose systemModule(...) was never called fails here with an
      // IllegalStateException naming SystemModule's class, before any provider exists.
      if (systemModule == null) {
        throw new IllegalStateException(SystemModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerSystemComponent(this);
    }
    
    public Builder systemModule(SystemModule systemModule) {
      // Preconditions.checkNotNull throws a NullPointerException for null, so a null module is
      // rejected at this call rather than at build().
      this.systemModule = Preconditions.checkNotNull(systemModule);
      return this;
    }
  }
}
