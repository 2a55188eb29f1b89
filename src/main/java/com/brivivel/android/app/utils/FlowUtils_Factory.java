/*
 * Builds FlowUtils for Dagger from one Provider per constructor argument. Each get() constructs a
 * new FlowUtils from the values the three providers return at that moment, and create is a static
 * shortcut to the constructor.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowUtils_Factory implements Factory<FlowUtils> {
  private final Provider<Boolean> isSingleProvider;
  private final Provider<UserAttendeeProvider> userAttendeeProvider;
  private final Provider<UserProfileProvider> userProfileProvider;
  
  public FlowUtils_Factory(Provider<Boolean> isSingleProvider, Provider<UserAttendeeProvider> userAttendeeProvider, Provider<UserProfileProvider> userProfileProvider) {  
    // These checks run only when JVM assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert isSingleProvider != null;
    this.isSingleProvider = isSingleProvider;
    assert userAttendeeProvider != null;
    this.userAttendeeProvider = userAttendeeProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
  }

  @Override
  public FlowUtils get() {  
    // isSingleProvider yields a Boolean that is unboxed into the boolean parameter, so a null
    // value would throw NullPointerException.
    return new FlowUtils(isSingleProvider.get(), userAttendeeProvider.get(), userProfileProvider.get());
  }

  public static Factory<FlowUtils> create(Provider<Boolean> isSingleProvider, Provider<UserAttendeeProvider> userAttendeeProvider, Provider<UserProfileProvider> userProfileProvider) {  
    return new FlowUtils_Factory(isSingleProvider, userAttendeeProvider, userProfileProvider);
  }
}
