/*
 * Fills the injected fields of a ReminderHelper from five providers. injectMembers asks every
 * provider for a value and writes it straight into the matching package-private field, which is
 * why those fields in ReminderHelper cannot be private; the static inject methods do the same for
 * one field at a time. Values are fetched at injection time, so a provider returning new objects
 * gives each helper its own.
 */
package com.brivivel.android.app.providers;

import android.content.Context;

import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.meta.Briefcases;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderHelper_MembersInjector implements MembersInjector<ReminderHelper> {
  private static final boolean $assertionsOff = true;
  private final Provider<Cursor<AppConfigs.State>> appConfigCursorProvider;
  private final Provider<Cursor<Briefcases.State>> briefcaseCursorProvider;
  private final Provider<Context> appContextProvider;
  /**
   * Both string providers have the same type and are told apart only by position in the
   * constructor and create; swapping the two arguments would swap the event id and app id on the
   * helper.
   */
  private final Provider<String> mBriefcaseEventIdProvider;
  private final Provider<String> mAppIdProvider;

  public ReminderHelper_MembersInjector(
      Provider<Cursor<AppConfigs.State>> appConfigCursorProvider,
      Provider<Cursor<Briefcases.State>> briefcaseCursorProvider,
      Provider<Context> appContextProvider,
      Provider<String> mBriefcaseEventIdProvider,
      Provider<String> mAppIdProvider) {
    if (!$assertionsOff && appConfigCursorProvider == null) {
      throw new AssertionError();
    }
    this.appConfigCursorProvider = appConfigCursorProvider;
    if (!$assertionsOff && briefcaseCursorProvider == null) {
      throw new AssertionError();
    }
    this.briefcaseCursorProvider = briefcaseCursorProvider;
    if (!$assertionsOff && appContextProvider == null) {
      throw new AssertionError();
    }
    this.appContextProvider = appContextProvider;
    if (!$assertionsOff && mBriefcaseEventIdProvider == null) {
      throw new AssertionError();
    }
    this.mBriefcaseEventIdProvider = mBriefcaseEventIdProvider;
    if (!$assertionsOff && mAppIdProvider == null) {
      throw new AssertionError();
    }
    this.mAppIdProvider = mAppIdProvider;
  }

  /**
   * Takes the same providers in the same order as the constructor.
   */
  public static MembersInjector<ReminderHelper> create(
      Provider<Cursor<AppConfigs.State>> appConfigCursorProvider,
      Provider<Cursor<Briefcases.State>> briefcaseCursorProvider,
      Provider<Context> appContextProvider,
      Provider<String> mBriefcaseEventIdProvider,
      Provider<String> mAppIdProvider) {
    return new ReminderHelper_MembersInjector(
        appConfigCursorProvider,
        briefcaseCursorProvider,
        appContextProvider,
        mBriefcaseEventIdProvider,
        mAppIdProvider);
  }

  @Override
  public void injectMembers(ReminderHelper instance) {
    // A null instance fails at once with a message rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its value at this moment; what a provider returns later does not reach a
    // helper already injected.
    instance.appConfigCursor = appConfigCursorProvider.get();
    instance.briefcaseCursor = briefcaseCursorProvider.get();
    instance.appContext = appContextProvider.get();
    instance.mBriefcaseEventId = mBriefcaseEventIdProvider.get();
    instance.mAppId = mAppIdProvider.get();
  }

  /**
   * Sets only the config cursor and leaves the other fields as they are; the four methods below
   * work the same way for their own field.
   */
  public static void injectAppConfigCursor(
      ReminderHelper instance, Provider<Cursor<AppConfigs.State>> appConfigCursorProvider) {
    instance.appConfigCursor = appConfigCursorProvider.get();
  }

  public static void injectBriefcaseCursor(
      ReminderHelper instance, Provider<Cursor<Briefcases.State>> briefcaseCursorProvider) {
    instance.briefcaseCursor = briefcaseCursorProvider.get();
  }

  public static void injectAppContext(ReminderHelper instance, Provider<Context> appContextProvider) {
    instance.appContext = appContextProvider.get();
  }

  public static void injectMBriefcaseEventId(
      ReminderHelper instance, Provider<String> mBriefcaseEventIdProvider) {
    instance.mBriefcaseEventId = mBriefcaseEventIdProvider.get();
  }

  public static void injectMAppId(ReminderHelper instance, Provider<String> mAppIdProvider) {
    instance.mAppId = mAppIdProvider.get();
  }
}
