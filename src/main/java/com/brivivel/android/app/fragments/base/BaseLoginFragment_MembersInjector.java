/*
 * Dagger members injector for BaseLoginFragment. It holds one Provider per injected field and,
 * when injectMembers runs, copies a value from each into the fragment. The constructor and create
 * take the providers in the same order, rpcApi through flowUtils, and injectMembers sets the
 * fields in that order. The static inject methods set a single field from a given provider. It
 * sits in the fragment's package so it can write the package-private fields eventsProvider,
 * userAttendeeProvider and flowUtils.
 */
package com.brivivel.android.app.fragments.base;

import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.datasets.EventsProvider;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.FlowUtils;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseLoginFragment_MembersInjector implements MembersInjector<BaseLoginFragment> {
  private final Provider<RpcApi> rpcApiProvider;
  private final Provider<AppSettingsProvider> settingsProvider;
  private final Provider<Cursor<AccessSettings.State>> accessCursorProvider;
  private final Provider<EventsProvider> eventsProvider;
  private final Provider<UserProfileProvider> userProfileProvider;
  private final Provider<UserAttendeeProvider> userAttendeeProvider;
  private final Provider<FlowUtils> flowUtilsProvider;

  /**
   * Each null check is an assert, so it runs only when assertions are enabled. Otherwise a null
   * provider is stored and fails later, on get, inside injectMembers.
   */
  public BaseLoginFragment_MembersInjector(Provider<RpcApi> rpcApiProvider,
      Provider<AppSettingsProvider> settingsProvider,
      Provider<Cursor<AccessSettings.State>> accessCursorProvider,
      Provider<EventsProvider> eventsProvider,
      Provider<UserProfileProvider> userProfileProvider,
      Provider<UserAttendeeProvider> userAttendeeProvider,
      Provider<FlowUtils> flowUtilsProvider) {  
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert accessCursorProvider != null;
    this.accessCursorProvider = accessCursorProvider;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
    assert userAttendeeProvider != null;
    this.userAttendeeProvider = userAttendeeProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
  }

  /**
   * Delegates to the constructor, so the argument order must match it exactly.
   */
  public static MembersInjector<BaseLoginFragment> create(Provider<RpcApi> rpcApiProvider,
      Provider<AppSettingsProvider> settingsProvider,
      Provider<Cursor<AccessSettings.State>> accessCursorProvider,
      Provider<EventsProvider> eventsProvider,
      Provider<UserProfileProvider> userProfileProvider,
      Provider<UserAttendeeProvider> userAttendeeProvider,
      Provider<FlowUtils> flowUtilsProvider) {  
      return new BaseLoginFragment_MembersInjector(rpcApiProvider, settingsProvider, accessCursorProvider, eventsProvider, userProfileProvider, userAttendeeProvider, flowUtilsProvider);
  }

  @Override
  public void injectMembers(BaseLoginFragment instance) {
    // A null instance fails at once with NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether two fragments share an object depends on each
    // provider's scope.
    instance.rpcApi = rpcApiProvider.get();
    instance.settingsProvider = settingsProvider.get();
    instance.accessCursor = accessCursorProvider.get();
    instance.eventsProvider = eventsProvider.get();
    instance.userProfileProvider = userProfileProvider.get();
    instance.userAttendeeProvider = userAttendeeProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
  }

  /**
   * The static inject methods have no null check on instance; a null instance fails with
   * NullPointerException on the field write.
   */
  public static void injectRpcApi(BaseLoginFragment instance, Provider<RpcApi> rpcApiProvider) {
    instance.rpcApi = rpcApiProvider.get();
  }

  public static void injectSettingsProvider(BaseLoginFragment instance, Provider<AppSettingsProvider> settingsProvider) {
    instance.settingsProvider = settingsProvider.get();
  }

  public static void injectAccessCursor(BaseLoginFragment instance, Provider<Cursor<AccessSettings.State>> accessCursorProvider) {
    instance.accessCursor = accessCursorProvider.get();
  }

  public static void injectEventsProvider(BaseLoginFragment instance, Provider<EventsProvider> eventsProvider) {
    instance.eventsProvider = eventsProvider.get();
  }

  public static void injectUserProfileProvider(BaseLoginFragment instance, Provider<UserProfileProvider> userProfileProvider) {
    instance.userProfileProvider = userProfileProvider.get();
  }

  public static void injectUserAttendeeProvider(BaseLoginFragment instance, Provider<UserAttendeeProvider> userAttendeeProvider) {
    instance.userAttendeeProvider = userAttendeeProvider.get();
  }

  public static void injectFlowUtils(BaseLoginFragment instance, Provider<FlowUtils> flowUtilsProvider) {
    instance.flowUtils = flowUtilsProvider.get();
  }
}
