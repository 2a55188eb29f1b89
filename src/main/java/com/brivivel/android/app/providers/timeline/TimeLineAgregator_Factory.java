/*
 * Dagger factory for TimeLineAgregator: it keeps one Provider for each of the nine constructor
 * parameters and, on each get, asks every provider for a value and passes them to the constructor.
 * The static create method and the public constructor build the same factory from the same nine
 * providers. The factory itself keeps no other state between calls.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.SponsorAdsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelinePollsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory interface, whose get is invoked whenever the graph needs a
 * TimeLineAgregator.
 */
public final class TimeLineAgregator_Factory implements Factory<TimeLineAgregator> {
  /**
   * Each provider is stored once and queried on every get; the fields follow the order of the
   * constructor parameters.
   */
  private final Provider<HoustonProvider> houstonProvider;

  private final Provider<TimelineReactiveDataset> timelineReactiveDatasetProvider;

  private final Provider<TimeLineCustomItemsProvider> customItemsProvider;

  private final Provider<ObjectMapper> mapperProvider;

  private final Provider<BriefcaseHelper> briefcaseHelperProvider;

  private final Provider<LocalTimelineManager> localTimelineManagerProvider;

  private final Provider<TimelinePollsReactiveDataset> pollsReactiveDatasetProvider;

  private final Provider<SponsorAdsReactiveDataset> sponsorAdsReactiveDatasetProvider;

  private final Provider<RecentAtteneeAgregator> recentAtteneeAgregatorProvider;

  /**
   * Each assert rejects a null provider, but only when Java assertions are enabled; otherwise a
   * null is stored and fails later inside get.
   */
  public TimeLineAgregator_Factory(
      Provider<HoustonProvider> houstonProvider,
      Provider<TimelineReactiveDataset> timelineReactiveDatasetProvider,
      Provider<TimeLineCustomItemsProvider> customItemsProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<LocalTimelineManager> localTimelineManagerProvider,
      Provider<TimelinePollsReactiveDataset> pollsReactiveDatasetProvider,
      Provider<SponsorAdsReactiveDataset> sponsorAdsReactiveDatasetProvider,
      Provider<RecentAtteneeAgregator> recentAtteneeAgregatorProvider) {
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert timelineReactiveDatasetProvider != null;
    this.timelineReactiveDatasetProvider = timelineReactiveDatasetProvider;
    assert customItemsProvider != null;
    this.customItemsProvider = customItemsProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert localTimelineManagerProvider != null;
    this.localTimelineManagerProvider = localTimelineManagerProvider;
    assert pollsReactiveDatasetProvider != null;
    this.pollsReactiveDatasetProvider = pollsReactiveDatasetProvider;
    assert sponsorAdsReactiveDatasetProvider != null;
    this.sponsorAdsReactiveDatasetProvider = sponsorAdsReactiveDatasetProvider;
    assert recentAtteneeAgregatorProvider != null;
    this.recentAtteneeAgregatorProvider = recentAtteneeAgregatorProvider;
  }

  /**
   * Builds a new TimeLineAgregator on every call. The providers are queried in the constructor's
   * parameter order, and since all nine parameter types differ, a swapped argument would not
   * type-check.
   */
  @Override
  public TimeLineAgregator get() {
    return new TimeLineAgregator(
        houstonProvider.get(),
        timelineReactiveDatasetProvider.get(),
        customItemsProvider.get(),
        mapperProvider.get(),
        briefcaseHelperProvider.get(),
        localTimelineManagerProvider.get(),
        pollsReactiveDatasetProvider.get(),
        sponsorAdsReactiveDatasetProvider.get(),
        recentAtteneeAgregatorProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same nine providers.
   */
  public static Factory<TimeLineAgregator> create(
      Provider<HoustonProvider> houstonProvider,
      Provider<TimelineReactiveDataset> timelineReactiveDatasetProvider,
      Provider<TimeLineCustomItemsProvider> customItemsProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<LocalTimelineManager> localTimelineManagerProvider,
      Provider<TimelinePollsReactiveDataset> pollsReactiveDatasetProvider,
      Provider<SponsorAdsReactiveDataset> sponsorAdsReactiveDatasetProvider,
      Provider<RecentAtteneeAgregator> recentAtteneeAgregatorProvider) {
    return new TimeLineAgregator_Factory(
        houstonProvider,
        timelineReactiveDatasetProvider,
        customItemsProvider,
        mapperProvider,
        briefcaseHelperProvider,
        localTimelineManagerProvider,
        pollsReactiveDatasetProvider,
        sponsorAdsReactiveDatasetProvider,
        recentAtteneeAgregatorProvider);
  }
}
