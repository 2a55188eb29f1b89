/*
 * Sets ContactScanFragment's only injected field, userAttendeeProvider, from a Dagger provider.
 * injectMembers rejects a null fragment before assigning. injectUserAttendeeProvider assigns the
 * field from a provider passed in.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactScanFragment_MembersInjector implements MembersInjector<ContactScanFragment> {
  private final Provider<UserAttendeeProvider> userAttendeeProvider;

  public ContactScanFragment_MembersInjector(
      Provider<UserAttendeeProvider> userAttendeeProvider) {  
    // This check runs only with assertions enabled; otherwise a null provider is stored and fails
    // at its first get().
    assert userAttendeeProvider != null;
    this.userAttendeeProvider = userAttendeeProvider;
  }

  public static MembersInjector<ContactScanFragment> create(
      Provider<UserAttendeeProvider> userAttendeeProvider) {
    return new ContactScanFragment_MembersInjector(
        userAttendeeProvider);
  }

  @Override
  public void injectMembers(ContactScanFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fragment reads this provider in onViewCreated, so injection has to be done by then.
    instance.userAttendeeProvider = userAttendeeProvider.get();
  }

  public static void injectUserAttendeeProvider(
      ContactScanFragment instance, Provider<UserAttendeeProvider> userAttendeeProvider) {
    instance.userAttendeeProvider = userAttendeeProvider.get();
  }

}
