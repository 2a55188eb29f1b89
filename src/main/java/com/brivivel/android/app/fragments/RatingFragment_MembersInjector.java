/*
 * Dagger members injector for RatingFragment. It holds Providers for the Houston provider, the
 * HubSettings cursor and the briefcase event id. On injectMembers it calls get on each Provider
 * and writes the results into the fragment's package-visible fields. Each static helper sets one
 * field from a Provider passed in.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.providers.HoustonProvider;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingFragment_MembersInjector implements MembersInjector<RatingFragment> {
  private final Provider<HoustonProvider> mHoustonProvider;
  private final Provider<Cursor<HubSettings>> hubSettingsCursorProvider;
  private final Provider<String> mBriefcaseEventIdProvider;

  public RatingFragment_MembersInjector(Provider<HoustonProvider> mHoustonProvider, Provider<Cursor<HubSettings>> hubSettingsCursorProvider, Provider<String> mBriefcaseEventIdProvider) {  
    // These asserts only fire when Java assertions are enabled; otherwise a null Provider fails
    // later, at its first get.
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;
    assert hubSettingsCursorProvider != null;
    this.hubSettingsCursorProvider = hubSettingsCursorProvider;
    assert mBriefcaseEventIdProvider != null;
    this.mBriefcaseEventIdProvider = mBriefcaseEventIdProvider;
  }

  public static MembersInjector<RatingFragment> create(Provider<HoustonProvider> mHoustonProvider, Provider<Cursor<HubSettings>> hubSettingsCursorProvider, Provider<String> mBriefcaseEventIdProvider) {  
      return new RatingFragment_MembersInjector(mHoustonProvider, hubSettingsCursorProvider, mBriefcaseEventIdProvider);
  }

  /**
   * A null fragment is rejected before any get; if a Provider throws, the fields assigned after it
   * stay unset.
   */
  @Override
  public void injectMembers(RatingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.houstonProvider = mHoustonProvider.get();
    instance.hubSettingsCursor = hubSettingsCursorProvider.get();
    instance.briefcaseEventId = mBriefcaseEventIdProvider.get();
  }

  public static void injectMHoustonProvider(RatingFragment instance, Provider<HoustonProvider> mHoustonProvider) {
    instance.houstonProvider = mHoustonProvider.get();
  }

  public static void injectHubSettingsCursor(RatingFragment instance, Provider<Cursor<HubSettings>> hubSettingsCursorProvider) {
    instance.hubSettingsCursor = hubSettingsCursorProvider.get();
  }

  public static void injectMBriefcaseEventId(RatingFragment instance, Provider<String> mBriefcaseEventIdProvider) {
    instance.briefcaseEventId = mBriefcaseEventIdProvider.get();
  }
}
