/*
 * Dagger members injector that fills SplashActivity's seven @Inject fields from providers. The
 * constructor stores one provider per field, create is a static factory over it, and injectMembers
 * calls get() on each provider and assigns the result. The static injectX methods set one field
 * from a provider they are given, without an injector instance. The fields are package-private, so
 * this class must stay in SplashActivity's package to assign them directly.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  /**
   * The providers with an m prefix feed fields without it: this one sets keenHelper, and
   * mAppMetadataHelperProvider sets appMetadataHelper.
   */
  private final Provider<KeenHelper> mKeenHelperProvider;

  private final Provider<RpcApi> rpcApiProvider;

  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;

  private final Provider<FlowUtils> flowUtilsProvider;

  private final Provider<AppConfigsProvider> appConfigsProvider;

  private final Provider<AppSettingsProvider> appSettingsProvider;

  private final Provider<Cursor<AccessSettings.State>> accessCursorProvider;

  public SplashActivity_MembersInjector(
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<FlowUtils> flowUtilsProvider,
      Provider<AppConfigsProvider> appConfigsProvider,
      Provider<AppSettingsProvider> appSettingsProvider,
      Provider<Cursor<AccessSettings.State>> accessCursorProvider) {
    // assert statements run only when assertions are enabled, so with them off a null provider is
    // stored and fails later with a NullPointerException in injectMembers.
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
    assert appConfigsProvider != null;
    this.appConfigsProvider = appConfigsProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert accessCursorProvider != null;
    this.accessCursorProvider = accessCursorProvider;
  }

  /**
   * Factory with the constructor's parameter order; each parameter type differs, so mixing up two
   * arguments does not compile.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<FlowUtils> flowUtilsProvider,
      Provider<AppConfigsProvider> appConfigsProvider,
      Provider<AppSettingsProvider> appSettingsProvider,
      Provider<Cursor<AccessSettings.State>> accessCursorProvider) {
    return new SplashActivity_MembersInjector(
        mKeenHelperProvider,
        rpcApiProvider,
        mAppMetadataHelperProvider,
        flowUtilsProvider,
        appConfigsProvider,
        appSettingsProvider,
        accessCursorProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Unlike the asserts, this check always runs, so a null target fails at once with a clear
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, each from its own provider's get(). Whether get()
    // returns a shared or a new instance is up to the provider.
    instance.keenHelper = mKeenHelperProvider.get();
    instance.rpcApi = rpcApiProvider.get();
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
    instance.appConfigsProvider = appConfigsProvider.get();
    instance.appSettingsProvider = appSettingsProvider.get();
    instance.accessCursor = accessCursorProvider.get();
  }

  /**
   * Each static method reads only the provider it is passed, not this class's stored ones; a null
   * instance fails with a NullPointerException on the field write.
   */
  public static void injectMKeenHelper(
      SplashActivity instance, Provider<KeenHelper> mKeenHelperProvider) {
    instance.keenHelper = mKeenHelperProvider.get();
  }

  public static void injectRpcApi(
      SplashActivity instance, Provider<RpcApi> rpcApiProvider) {
    instance.rpcApi = rpcApiProvider.get();
  }

  public static void injectMAppMetadataHelper(
      SplashActivity instance, Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
  }

  public static void injectFlowUtils(
      SplashActivity instance, Provider<FlowUtils> flowUtilsProvider) {
    instance.flowUtils = flowUtilsProvider.get();
  }

  public static void injectAppConfigsProvider(
      SplashActivity instance, Provider<AppConfigsProvider> appConfigsProvider) {
    instance.appConfigsProvider = appConfigsProvider.get();
  }

  public static void injectAppSettingsProvider(
      SplashActivity instance, Provider<AppSettingsProvider> appSettingsProvider) {
    instance.appSettingsProvider = appSettingsProvider.get();
  }

  public static void injectAccessCursor(
      SplashActivity instance, Provider<Cursor<AccessSettings.State>> accessCursorProvider) {
    instance.accessCursor = accessCursorProvider.get();
  }
}
