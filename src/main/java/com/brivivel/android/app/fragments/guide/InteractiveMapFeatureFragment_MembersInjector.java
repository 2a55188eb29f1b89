/*
 * Fills the three @Inject fields of InteractiveMapFeatureFragment from Dagger providers. It holds
 * one provider per field, and injectMembers calls get on each of them every time it runs, so each
 * injection takes whatever the provider yields at that moment. The static helpers each set a
 * single field the same way.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.mvp.notifications.NotificationsPresenter;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InteractiveMapFeatureFragment_MembersInjector implements MembersInjector<InteractiveMapFeatureFragment> {
  private final Provider<AppConfigsProvider> appConfigsProvider;
  private final Provider<NotificationsPresenter> notificationsPresenterProvider;
  private final Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider;

  public InteractiveMapFeatureFragment_MembersInjector(
      Provider<AppConfigsProvider> appConfigsProvider, 
      Provider<NotificationsPresenter> notificationsPresenterProvider, 
      Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider) {
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider goes
    // unnoticed until injectMembers calls get on it.
    assert appConfigsProvider != null;
    this.appConfigsProvider = appConfigsProvider;
    assert notificationsPresenterProvider != null;
    this.notificationsPresenterProvider = notificationsPresenterProvider;
    assert appColorsCursorProvider != null;
    this.appColorsCursorProvider = appColorsCursorProvider;
  }

  public static MembersInjector<InteractiveMapFeatureFragment> create(Provider<AppConfigsProvider> appConfigsProvider, Provider<NotificationsPresenter> notificationsPresenterProvider, Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider) {
    return new InteractiveMapFeatureFragment_MembersInjector(appConfigsProvider, notificationsPresenterProvider, appColorsCursorProvider);
  }

  @Override
  public void injectMembers(InteractiveMapFeatureFragment instance) {
    // Rejects a null target before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in a fixed order, one get call each; if a provider throws, the fields
    // after it stay unset.
    instance.appConfigsProvider = appConfigsProvider.get();
    instance.notificationsPresenter = notificationsPresenterProvider.get();
    instance.appColorsCursor = appColorsCursorProvider.get();
  }

  /**
   * Sets only appConfigsProvider, leaving the other fields as they are.
   */
  public static void injectAppConfigsProvider(InteractiveMapFeatureFragment instance, Provider<AppConfigsProvider> appConfigsProvider) {
    instance.appConfigsProvider = appConfigsProvider.get();
  }

  public static void injectNotificationsPresenter(InteractiveMapFeatureFragment instance, Provider<NotificationsPresenter> notificationsPresenterProvider) {
    instance.notificationsPresenter = notificationsPresenterProvider.get();
  }

  public static void injectAppColorsCursor(InteractiveMapFeatureFragment instance, Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider) {
    instance.appColorsCursor = appColorsCursorProvider.get();
  }
}
