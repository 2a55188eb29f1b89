/*
 * Static setters for BaseMainActivity: each method takes one value from its Provider and assigns
 * it to the matching package-private field. The class holds no state. The fields are set in
 * whatever order the caller invokes these methods, and each one stays unset until its method runs.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.data.reductor.meta.AccessSettings;
import com.brivivel.android.app.providers.datasets.NavigationProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.retroapi.management.RequestManager;
import com.yheriatovych.reductor.Cursor;

import javax.inject.Provider;

/**
 * Single-field setters for the package-private fields of BaseMainActivity, for the injectors of
 * its subclasses in other packages.
 */
public final class BaseMainActivity_MembersInjector {

  /**
   * Not instantiable; only the static methods are used.
   */
  private BaseMainActivity_MembersInjector() {
  }

  public static void injectRequestManager(BaseMainActivity instance, Provider<RequestManager> requestManagerProvider) {
    // get() is called once per injection, so the field holds whichever instance the provider
    // returns at that moment.
    instance.requestManager = requestManagerProvider.get();
  }

  public static void injectMProfileReactiveDataset(BaseMainActivity instance, Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider) {
    instance.mProfileReactiveDataset = mProfileReactiveDatasetProvider.get();
  }

  public static void injectSettingStateCursor(BaseMainActivity instance, Provider<Cursor<AppSettings.State>> settingStateCursorProvider) {
    instance.settingStateCursor = settingStateCursorProvider.get();
  }

  public static void injectAccessStateCursor(BaseMainActivity instance, Provider<Cursor<AccessSettings.State>> accessStateCursorProvider) {
    instance.accessStateCursor = accessStateCursorProvider.get();
  }

  public static void injectAppNavigationProvider(BaseMainActivity instance, Provider<NavigationProvider> appNavigationProvider) {
    instance.appNavigationProvider = appNavigationProvider.get();
  }
}
