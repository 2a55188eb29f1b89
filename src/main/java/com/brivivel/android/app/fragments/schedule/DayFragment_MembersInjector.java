/*
 * Dagger members injector for DayFragment. It holds one provider per @Inject field, and
 * injectMembers pulls a value from each provider and assigns it to the fragment's package-private
 * field. The static create method builds an injector, and the static per-field methods assign a
 * single field from a given provider.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DayFragment_MembersInjector implements MembersInjector<DayFragment> {
  private final Provider<Cursor<AppConfigs.State>> appConfigsCursorProvider;
  private final Provider<SessionReminderController> mSessionReminderControllerProvider;
  private final Provider<KeenHelper> mKeenHelperProvider;

  public DayFragment_MembersInjector(
      Provider<Cursor<AppConfigs.State>> appConfigsCursorProvider,
      Provider<SessionReminderController> mSessionReminderControllerProvider,
      Provider<KeenHelper> mKeenHelperProvider) {  
    // These assertions reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null provider fails later, at its get call in injectMembers.
    assert appConfigsCursorProvider != null;
    this.appConfigsCursorProvider = appConfigsCursorProvider;
    assert mSessionReminderControllerProvider != null;
    this.mSessionReminderControllerProvider = mSessionReminderControllerProvider;
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
  }

  public static MembersInjector<DayFragment> create(
      Provider<Cursor<AppConfigs.State>> appConfigsCursorProvider,
      Provider<SessionReminderController> mSessionReminderControllerProvider,
      Provider<KeenHelper> mKeenHelperProvider) {
    return new DayFragment_MembersInjector(
        appConfigsCursorProvider, mSessionReminderControllerProvider, mKeenHelperProvider);
  }

  @Override
  public void injectMembers(DayFragment instance) {
    // A null fragment is rejected with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider once, so a provider that is not scoped may hand over a new
    // object on each injection.
    instance.appConfigsCursor = appConfigsCursorProvider.get();
    instance.mSessionReminderController = mSessionReminderControllerProvider.get();
    instance.mKeenHelper = mKeenHelperProvider.get();
  }

  /**
   * Sets only this field from the given provider and leaves the other two untouched. The instance
   * must be non-null, since no check is made here.
   */
  public static void injectAppConfigsCursor(
      DayFragment instance, Provider<Cursor<AppConfigs.State>> appConfigsCursorProvider) {
    instance.appConfigsCursor = appConfigsCursorProvider.get();
  }

  public static void injectMSessionReminderController(
      DayFragment instance, Provider<SessionReminderController> mSessionReminderControllerProvider) {
    instance.mSessionReminderController = mSessionReminderControllerProvider.get();
  }

  public static void injectMKeenHelper(
      DayFragment instance, Provider<KeenHelper> mKeenHelperProvider) {
    instance.mKeenHelper = mKeenHelperProvider.get();
  }
}
