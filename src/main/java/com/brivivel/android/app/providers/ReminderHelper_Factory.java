/*
 * Supplies ReminderHelper instances for dependency injection: each get call builds a new one with
 * the no-argument constructor and lets the members injector fill its fields.
 */
package com.brivivel.android.app.providers;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ReminderHelper_Factory implements Factory<ReminderHelper> {
  private static final boolean $assertionsOff = true;
  private final MembersInjector<ReminderHelper> reminderHelperMembersInjector;

  public ReminderHelper_Factory(MembersInjector<ReminderHelper> reminderHelperMembersInjector) {
    if (!$assertionsOff && reminderHelperMembersInjector == null) {
      throw new AssertionError();
    }
    this.reminderHelperMembersInjector = reminderHelperMembersInjector;
  }

  /**
   * Returns a fresh instance on every call, with all injected fields set before it is handed out.
   */
  @Override
  public ReminderHelper get() {
    return MembersInjectors.injectMembers(
        reminderHelperMembersInjector, new ReminderHelper());
  }

  public static Factory<ReminderHelper> create(
      MembersInjector<ReminderHelper> reminderHelperMembersInjector) {
    return new ReminderHelper_Factory(reminderHelperMembersInjector);
  }
}
