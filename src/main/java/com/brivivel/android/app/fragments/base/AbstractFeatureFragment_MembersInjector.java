/*
 * Dagger members injector that fills the five @Inject fields of AbstractFeatureFragment from its
 * providers. create (or the constructor) captures the providers. Each injectMembers call then
 * calls get() on every provider and assigns the result, so whether instances are shared or fresh
 * depends on the providers' scoping. The static inject methods set one field each from a given
 * provider, for callers that inject piecemeal. The fields are package-private in the fragment,
 * which is why this class shares its package.
 */
package com.brivivel.android.app.fragments.base;

import com.brivivel.android.app.data.reductor.meta.AppearanceSettings.Colors;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.mvp.notifications.NotificationsPresenter;
import com.brivivel.android.app.providers.datasets.AppConfigsProvider;
import com.brivivel.android.app.providers.datasets.AppSettingsProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractFeatureFragment_MembersInjector<T extends Feature>
    implements MembersInjector<AbstractFeatureFragment<T>> {
  private final Provider<AppConfigsProvider> appConfigsProvider;

  private final Provider<AppSettingsProvider> appSettingsProvider;

  private final Provider<Cursor<Colors>> appColorsCursorProvider;

  private final Provider<NotificationsPresenter> notificationsPresenterProvider;

  private final Provider<AppMetadataHelper> metadataHelperProvider;

  public AbstractFeatureFragment_MembersInjector(
      Provider<AppConfigsProvider> appConfigsProvider,
      Provider<AppSettingsProvider> appSettingsProvider,
      Provider<Cursor<Colors>> appColorsCursorProvider,
      Provider<NotificationsPresenter> notificationsPresenterProvider,
      Provider<AppMetadataHelper> metadataHelperProvider) {
    // Null providers are caught only when Java assertions are enabled; otherwise a null is stored
    // and fails later, at get().
    assert appConfigsProvider != null;
    this.appConfigsProvider = appConfigsProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert appColorsCursorProvider != null;
    this.appColorsCursorProvider = appColorsCursorProvider;
    assert notificationsPresenterProvider != null;
    this.notificationsPresenterProvider = notificationsPresenterProvider;
    assert metadataHelperProvider != null;
    this.metadataHelperProvider = metadataHelperProvider;
  }

  /**
   * Static factory with the same provider order as the constructor; it only forwards them.
   */
  public static <T extends Feature> MembersInjector<AbstractFeatureFragment<T>> create(
      Provider<AppConfigsProvider> appConfigsProvider,
      Provider<AppSettingsProvider> appSettingsProvider,
      Provider<Cursor<Colors>> appColorsCursorProvider,
      Provider<NotificationsPresenter> notificationsPresenterProvider,
      Provider<AppMetadataHelper> metadataHelperProvider) {
    return new AbstractFeatureFragment_MembersInjector<T>(
        appConfigsProvider,
        appSettingsProvider,
        appColorsCursorProvider,
        notificationsPresenterProvider,
        metadataHelperProvider);
  }

  @Override
  public void injectMembers(AbstractFeatureFragment<T> instance) {
    // A null fragment is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call re-reads all five providers, so reinjecting the same fragment replaces each field
    // with whatever the providers now return.
    instance.appConfigsProvider = appConfigsProvider.get();
    instance.appSettingsProvider = appSettingsProvider.get();
    instance.appColorsCursor = appColorsCursorProvider.get();
    instance.notificationsPresenter = notificationsPresenterProvider.get();
    instance.metadataHelper = metadataHelperProvider.get();
  }

  /**
   * Sets only appConfigsProvider, with one get() on the given provider.
   */
  public static <T extends Feature> void injectAppConfigsProvider(
      AbstractFeatureFragment<T> instance, Provider<AppConfigsProvider> appConfigsProvider) {
    instance.appConfigsProvider = appConfigsProvider.get();
  }

  /**
   * Sets only appSettingsProvider, with one get() on the given provider.
   */
  public static <T extends Feature> void injectAppSettingsProvider(
      AbstractFeatureFragment<T> instance, Provider<AppSettingsProvider> appSettingsProvider) {
    instance.appSettingsProvider = appSettingsProvider.get();
  }

  /**
   * Sets only appColorsCursor, with one get() on the given provider.
   */
  public static <T extends Feature> void injectAppColorsCursor(
      AbstractFeatureFragment<T> instance, Provider<Cursor<Colors>> appColorsCursorProvider) {
    instance.appColorsCursor = appColorsCursorProvider.get();
  }

  /**
   * Sets only notificationsPresenter, with one get() on the given provider.
   */
  public static <T extends Feature> void injectNotificationsPresenter(
      AbstractFeatureFragment<T> instance,
      Provider<NotificationsPresenter> notificationsPresenterProvider) {
    instance.notificationsPresenter = notificationsPresenterProvider.get();
  }

  /**
   * Sets only metadataHelper, with one get() on the given provider.
   */
  public static <T extends Feature> void injectMetadataHelper(
      AbstractFeatureFragment<T> instance, Provider<AppMetadataHelper> metadataHelperProvider) {
    instance.metadataHelper = metadataHelperProvider.get();
  }
}
