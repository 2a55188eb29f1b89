/*
 * Dagger members injector that fills seven dependency fields of a PostDetailsFragment from
 * Providers it holds since construction. create or the constructor captures one Provider per
 * field. injectMembers then calls get on each Provider and assigns the result straight to the
 * fragment's fields, so those fields must be visible within the package. Each static inject method
 * sets a single field from a caller-supplied Provider, without building the whole injector.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostDetailsFragment_MembersInjector implements MembersInjector<PostDetailsFragment> {
  private final Provider<RpcApi> rpcApiProvider;
  private final Provider<UserAttendeeProvider> userAttendeeProvider;
  private final Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider;
  private final Provider<TimelineReactiveDataset> timelineDatasetProvider;
  private final Provider<KeenHelper> mKeenHelperProvider;
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<LocalTimelineManager> mLocalTimelineManagerProvider;

  /**
   * The asserts only fire when Java assertions are enabled; with them off, a null Provider is kept
   * and fails only when injectMembers calls get on it.
   */
  public PostDetailsFragment_MembersInjector(Provider<RpcApi> rpcApiProvider, Provider<UserAttendeeProvider> userAttendeeProvider, Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider, Provider<TimelineReactiveDataset> timelineDatasetProvider, Provider<KeenHelper> mKeenHelperProvider, Provider<FlowUtils> mFlowUtilsProvider, Provider<LocalTimelineManager> mLocalTimelineManagerProvider) {  
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
    assert userAttendeeProvider != null;
    this.userAttendeeProvider = userAttendeeProvider;
    assert mHubSettingsReactiveDatasetProvider != null;
    this.mHubSettingsReactiveDatasetProvider = mHubSettingsReactiveDatasetProvider;
    assert timelineDatasetProvider != null;
    this.timelineDatasetProvider = timelineDatasetProvider;
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    assert mLocalTimelineManagerProvider != null;
    this.mLocalTimelineManagerProvider = mLocalTimelineManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned as the MembersInjector interface so
   * callers need not name this class.
   */
  public static MembersInjector<PostDetailsFragment> create(Provider<RpcApi> rpcApiProvider, Provider<UserAttendeeProvider> userAttendeeProvider, Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider, Provider<TimelineReactiveDataset> timelineDatasetProvider, Provider<KeenHelper> mKeenHelperProvider, Provider<FlowUtils> mFlowUtilsProvider, Provider<LocalTimelineManager> mLocalTimelineManagerProvider) {  
      return new PostDetailsFragment_MembersInjector(rpcApiProvider, userAttendeeProvider, mHubSettingsReactiveDatasetProvider, timelineDatasetProvider, mKeenHelperProvider, mFlowUtilsProvider, mLocalTimelineManagerProvider);
  }

  /**
   * A null fragment is rejected with a message before any Provider is touched. get is called
   * afresh on every injection, so whether two fragments share an instance depends on each
   * Provider's scope, not on this class.
   */
  @Override
  public void injectMembers(PostDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in this order; if a Provider throws, the fields above it are already set and
    // the rest stay unset.
    instance.rpcApi = rpcApiProvider.get();
    instance.userAttendeeProvider = userAttendeeProvider.get();
    instance.mHubSettingsReactiveDataset = mHubSettingsReactiveDatasetProvider.get();
    instance.timelineDataset = timelineDatasetProvider.get();
    instance.mKeenHelper = mKeenHelperProvider.get();
    instance.mFlowUtils = mFlowUtilsProvider.get();
    instance.mLocalTimelineManager = mLocalTimelineManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check the fragment for null; with a null instance,
   * get is still called and the assignment then throws a NullPointerException.
   */
  public static void injectRpcApi(PostDetailsFragment instance, Provider<RpcApi> rpcApiProvider) {
    instance.rpcApi = rpcApiProvider.get();
  }

  public static void injectUserAttendeeProvider(PostDetailsFragment instance, Provider<UserAttendeeProvider> userAttendeeProvider) {
    instance.userAttendeeProvider = userAttendeeProvider.get();
  }

  public static void injectMHubSettingsReactiveDataset(PostDetailsFragment instance, Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider) {
    instance.mHubSettingsReactiveDataset = mHubSettingsReactiveDatasetProvider.get();
  }

  public static void injectTimelineDataset(PostDetailsFragment instance, Provider<TimelineReactiveDataset> timelineDatasetProvider) {
    instance.timelineDataset = timelineDatasetProvider.get();
  }

  public static void injectMKeenHelper(PostDetailsFragment instance, Provider<KeenHelper> mKeenHelperProvider) {
    instance.mKeenHelper = mKeenHelperProvider.get();
  }

  public static void injectMFlowUtils(PostDetailsFragment instance, Provider<FlowUtils> mFlowUtilsProvider) {
    instance.mFlowUtils = mFlowUtilsProvider.get();
  }
}
