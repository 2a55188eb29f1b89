/*
 * Populates twelve injected fields of a TimeLineFragment, each from its own javax.inject Provider.
 * The constructor, reached through create, stores the twelve providers. injectMembers then calls
 * get on every provider in a fixed order and writes each result into a fragment field whose name
 * often differs from the provider's, as when mAgregatorProvider fills timeLineAgregator and
 * configsProvider fills appConfigsProvider. The static inject methods each set one field from a
 * provider passed in. The stored providers are the only state the methods share.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.FlowUtils;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no mutable state, so one instance can inject any number of fragments, and each injection
 * calls get again on every provider.
 */
public final class TimeLineFragment_MembersInjector implements MembersInjector<TimeLineFragment> {
  /**
   * Provider fields are final and set once in the constructor, in the same order as the parameters
   * of the constructor and create.
   */
  private final Provider<TimeLineAgregator> mAgregatorProvider;

  private final Provider<HoustonProvider> mHoustonProvider;

  private final Provider<AppConfigsProvider> configsProvider;

  private final Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider;

  private final Provider<UserAttendeeProvider> userAttendeeProvider;

  private final Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider;

  private final Provider<KeenHelper> mKeenHelperProvider;

  private final Provider<FlowUtils> mFlowUtilsProvider;

  private final Provider<LocalTimelineManager> mLocalTimelineManagerProvider;

  /**
   * This provider yields a reductor Cursor over AppearanceSettings.State, stored as
   * appearanceCursor.
   */
  private final Provider<Cursor<AppearanceSettings.State>> appearanceCursorProvider;

  private final Provider<TimelinePollsReactiveDataset> mPollsReactiveDatasetProvider;

  private final Provider<RpcApi> rpcApiProvider;

  /**
   * Takes twelve providers in a fixed order; each has a distinct type argument, so a provider in
   * the wrong position does not compile.
   */
  public TimeLineFragment_MembersInjector(
      Provider<TimeLineAgregator> mAgregatorProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<AppConfigsProvider> configsProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<UserAttendeeProvider> userAttendeeProvider,
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider,
      Provider<Cursor<AppearanceSettings.State>> appearanceCursorProvider,
      Provider<TimelinePollsReactiveDataset> mPollsReactiveDatasetProvider,
      Provider<RpcApi> rpcApiProvider) {  
    // Each assert runs only with assertions enabled (java -ea); without them a null provider is
    // stored and fails later as a NullPointerException inside injectMembers.
    assert mAgregatorProvider != null;
    this.mAgregatorProvider = mAgregatorProvider;  
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;  
    assert configsProvider != null;
    this.configsProvider = configsProvider;  
    assert mHubSettingsReactiveDatasetProvider != null;
    this.mHubSettingsReactiveDatasetProvider = mHubSettingsReactiveDatasetProvider;  
    assert userAttendeeProvider != null;
    this.userAttendeeProvider = userAttendeeProvider;  
    assert mProfileReactiveDatasetProvider != null;
    this.mProfileReactiveDatasetProvider = mProfileReactiveDatasetProvider;  
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;  
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;  
    assert mLocalTimelineManagerProvider != null;
    this.mLocalTimelineManagerProvider = mLocalTimelineManagerProvider;  
    assert appearanceCursorProvider != null;
    this.appearanceCursorProvider = appearanceCursorProvider;  
    assert mPollsReactiveDatasetProvider != null;
    this.mPollsReactiveDatasetProvider = mPollsReactiveDatasetProvider;  
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
  }

  /**
   * Static factory with the same parameters and order as the constructor; it adds no checks of its
   * own.
   */
  public static MembersInjector<TimeLineFragment> create(
      Provider<TimeLineAgregator> mAgregatorProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<AppConfigsProvider> configsProvider,
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider,
      Provider<UserAttendeeProvider> userAttendeeProvider,
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider,
      Provider<Cursor<AppearanceSettings.State>> appearanceCursorProvider,
      Provider<TimelinePollsReactiveDataset> mPollsReactiveDatasetProvider,
      Provider<RpcApi> rpcApiProvider) {  
    return new TimeLineFragment_MembersInjector(
        mAgregatorProvider, 
        mHoustonProvider, 
        configsProvider, 
        mHubSettingsReactiveDatasetProvider, 
        userAttendeeProvider, 
        mProfileReactiveDatasetProvider, 
        mKeenHelperProvider, 
        mFlowUtilsProvider, 
        mLocalTimelineManagerProvider, 
        appearanceCursorProvider, 
        mPollsReactiveDatasetProvider, 
        rpcApiProvider);
  }

  @Override
  public void injectMembers(TimeLineFragment instance) {
    // A null fragment is rejected before any provider is queried, so no provider's get runs for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled top to bottom in constructor order; if a provider's get throws, the fields
    // before it stay set and the later ones are left untouched.
    instance.timeLineAgregator = mAgregatorProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.appConfigsProvider = configsProvider.get();
    instance.hubSettingsDataset = mHubSettingsReactiveDatasetProvider.get();
    instance.userAttendeeProvider = userAttendeeProvider.get();
    instance.profileDataset = mProfileReactiveDatasetProvider.get();
    instance.keenHelper = mKeenHelperProvider.get();
    instance.flowUtils = mFlowUtilsProvider.get();
    instance.localTimelineManager = mLocalTimelineManagerProvider.get();
    // appearanceCursor receives the Cursor object itself, not a state value read from it.
    instance.appearanceCursor = appearanceCursorProvider.get();
    instance.timelinePollsDataset = mPollsReactiveDatasetProvider.get();
    instance.rpcApi = rpcApiProvider.get();
  }

  /**
   * Sets timeLineAgregator from the given provider; unlike injectMembers it does not check
   * instance for null, so a null instance throws NullPointerException on the field write.
   */
  public static void injectMAgregator(
      TimeLineFragment instance, Provider<TimeLineAgregator> mAgregatorProvider) {
    instance.timeLineAgregator = mAgregatorProvider.get();
  }

  /**
   * Writes houstonProvider; the method name keeps the provider's m-prefixed name while the field
   * does not.
   */
  public static void injectMHoustonProvider(
      TimeLineFragment instance, Provider<HoustonProvider> mHoustonProvider) {
    instance.houstonProvider = mHoustonProvider.get();
  }

  /**
   * injectConfigsProvider writes appConfigsProvider, not a field called configsProvider.
   */
  public static void injectConfigsProvider(
      TimeLineFragment instance, Provider<AppConfigsProvider> configsProvider) {
    instance.appConfigsProvider = configsProvider.get();
  }

  public static void injectMHubSettingsReactiveDataset(
      TimeLineFragment instance, 
      Provider<HubSettingsReactiveDataset> mHubSettingsReactiveDatasetProvider) {
    // The target field is hubSettingsDataset, so renaming that fragment field means updating both
    // this method and injectMembers.
    instance.hubSettingsDataset = mHubSettingsReactiveDatasetProvider.get();
  }

  public static void injectUserAttendeeProvider(
      TimeLineFragment instance, Provider<UserAttendeeProvider> userAttendeeProvider) {
    instance.userAttendeeProvider = userAttendeeProvider.get();
  }

  public static void injectMProfileReactiveDataset(
      TimeLineFragment instance, 
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider) {
    instance.profileDataset = mProfileReactiveDatasetProvider.get();
  }

  public static void injectMKeenHelper(
      TimeLineFragment instance, Provider<KeenHelper> mKeenHelperProvider) {
    instance.keenHelper = mKeenHelperProvider.get();
  }

  public static void injectMFlowUtils(
      TimeLineFragment instance, Provider<FlowUtils> mFlowUtilsProvider) {
    instance.flowUtils = mFlowUtilsProvider.get();
  }

  public static void injectMLocalTimelineManager(
      TimeLineFragment instance, 
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider) {
    instance.localTimelineManager = mLocalTimelineManagerProvider.get();
  }

  /**
   * Like every static setter here, calls get once per invocation, so two calls with the same
   * provider may yield two different cursors depending on its scoping.
   */
  public static void injectAppearanceCursor(
      TimeLineFragment instance, 
      Provider<Cursor<AppearanceSettings.State>> appearanceCursorProvider) {
    instance.appearanceCursor = appearanceCursorProvider.get();
  }

  public static void injectMPollsReactiveDataset(
      TimeLineFragment instance, 
      Provider<TimelinePollsReactiveDataset> mPollsReactiveDatasetProvider) {
    // Sets timelinePollsDataset from a TimelinePollsReactiveDataset provider, the same pairing
    // injectMembers uses.
    instance.timelinePollsDataset = mPollsReactiveDatasetProvider.get();
  }

  /**
   * Last of the per-field setters; each one mirrors a single assignment in injectMembers.
   */
  public static void injectRpcApi(TimeLineFragment instance, Provider<RpcApi> rpcApiProvider) {
    instance.rpcApi = rpcApiProvider.get();
  }
}
