/*
 * Dagger members injector for AttendeeInfoController. It keeps one Provider for each injected
 * field, and injectMembers pulls a fresh value from each and assigns flowUtils, badgeTagsDataset,
 * appSettings and rpcApi in that order. The static inject methods set a single field from a given
 * provider, for callers that inject fields one at a time. The factory's get() depends on this
 * class to complete a newly constructed controller before it is returned.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.providers.datasets.BadgeTagsReactiveDataset;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendeeInfoController_MembersInjector
    implements MembersInjector<AttendeeInfoController> {
  /**
   * Fixed at true by the static block, which turns off every constructor null check below.
   */
  private static final boolean $assertionsOff;
  /**
   * The provider field names differ from the controller fields they feed; the pairing is set in
   * injectMembers.
   */
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider;
  private final Provider<AppSettingsProvider> settingsProvider;
  private final Provider<RpcApi> rpcApiProvider;

  public AttendeeInfoController_MembersInjector(
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider,
      Provider<AppSettingsProvider> settingsProvider,
      Provider<RpcApi> rpcApiProvider) {
    // Never throws while $assertionsOff is true, so a null provider is stored and surfaces only
    // when injectMembers calls get on it.
    if (!$assertionsOff && mFlowUtilsProvider == null) {
      throw new AssertionError();
    }
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    if (!$assertionsOff && mBadgeTagsReactiveDatasetProvider == null) {
      throw new AssertionError();
    }
    this.mBadgeTagsReactiveDatasetProvider = mBadgeTagsReactiveDatasetProvider;
    if (!$assertionsOff && settingsProvider == null) {
      throw new AssertionError();
    }
    this.settingsProvider = settingsProvider;
    if (!$assertionsOff && rpcApiProvider == null) {
      throw new AssertionError();
    }
    this.rpcApiProvider = rpcApiProvider;
  }

  static {
    $assertionsOff = true;
  }

  @Override
  public void injectMembers(AttendeeInfoController instance) {
    // A null target fails right away with a NullPointerException, before any provider is
    // consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() call may yield a new instance or a shared one, depending on how the provider is
    // scoped in the component.
    instance.flowUtils = mFlowUtilsProvider.get();
    instance.badgeTagsDataset = mBadgeTagsReactiveDatasetProvider.get();
    instance.appSettings = settingsProvider.get();
    instance.rpcApi = rpcApiProvider.get();
  }

  public static MembersInjector<AttendeeInfoController> create(
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider,
      Provider<AppSettingsProvider> settingsProvider,
      Provider<RpcApi> rpcApiProvider) {
    return new AttendeeInfoController_MembersInjector(
        mFlowUtilsProvider,
        mBadgeTagsReactiveDatasetProvider,
        settingsProvider,
        rpcApiProvider);
  }

  /**
   * Sets only flowUtils and leaves the other three fields as they are.
   */
  public static void injectMFlowUtils(
      AttendeeInfoController instance, Provider<FlowUtils> mFlowUtilsProvider) {
    instance.flowUtils = mFlowUtilsProvider.get();
  }

  public static void injectMBadgeTagsReactiveDataset(
      AttendeeInfoController instance,
      Provider<BadgeTagsReactiveDataset> mBadgeTagsReactiveDatasetProvider) {
    instance.badgeTagsDataset = mBadgeTagsReactiveDatasetProvider.get();
  }

  public static void injectSettingsProvider(
      AttendeeInfoController instance, Provider<AppSettingsProvider> settingsProvider) {
    instance.appSettings = settingsProvider.get();
  }

  public static void injectRpcApi(AttendeeInfoController instance, Provider<RpcApi> rpcApiProvider) {
    instance.rpcApi = rpcApiProvider.get();
  }
}
