/*
 * Dagger factory that builds an AttendeeInfoController: get() calls the empty constructor, then
 * passes the new object to the members injector, which fills its four dependencies.
 */
package com.brivivel.android.app.fragments.profiles;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AttendeeInfoController_Factory implements Factory<AttendeeInfoController> {
  private static final boolean $assertionsOff;

  private final MembersInjector<AttendeeInfoController>
      attendeeInfoControllerMembersInjector;

  public AttendeeInfoController_Factory(
      MembersInjector<AttendeeInfoController> attendeeInfoControllerMembersInjector) {
    // $assertionsOff is set to true in the static block, so this null check never throws.
    if (!$assertionsOff && attendeeInfoControllerMembersInjector == null) {
      throw new AssertionError();
    }
    this.attendeeInfoControllerMembersInjector = attendeeInfoControllerMembersInjector;
  }

  static {
    $assertionsOff = true;
  }

  @Override
  public AttendeeInfoController get() {
    return MembersInjectors.injectMembers(
        attendeeInfoControllerMembersInjector, new AttendeeInfoController());
  }

  public static Factory<AttendeeInfoController> create(
      MembersInjector<AttendeeInfoController> attendeeInfoControllerMembersInjector) {
    return new AttendeeInfoController_Factory(attendeeInfoControllerMembersInjector);
  }
}
