/*
 * Fills the six dependency fields of a GcmIntentService from Dagger Provider instances,
 * implementing Dagger's MembersInjector. The providers are captured once, through create or the
 * constructor. Each injectMembers call then pulls a value from every provider with get() and
 * writes it straight into the service's fields. Whether the service shares an instance with other
 * objects is therefore decided by each provider's scoping, not here. The static inject methods do
 * the same assignment for a single field, using a provider the caller passes in.
 */
package com.brivivel.android.app.gcm;

import android.content.SharedPreferences;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset;
import com.brivivel.android.app.providers.datasets.NotificationsReactiveDataset;
import com.brivivel.android.app.providers.datasets.UserProfileProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmIntentService_MembersInjector implements MembersInjector<GcmIntentService> {
  /**
   * Held for the injector's lifetime and queried on every injectMembers call; the target fields on
   * the service have different names from these providers, for example this one fills chatDataset.
   */
  private final Provider<ChatReactiveDataset> mChatReactiveDatasetProvider;
  private final Provider<BriefcaseHelper> mBriefcaseHelperProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;
  private final Provider<UserProfileProvider> userProfileProvider;
  private final Provider<SharedPreferences> mAppSharedPrefsProvider;
  private final Provider<NotificationsReactiveDataset> notificationsReactiveDatasetProvider;

  /**
   * The asserts reject a null provider only when the runtime has assertions enabled; otherwise the
   * null is stored and only surfaces when get() is called during injection.
   */
  public GcmIntentService_MembersInjector(
      Provider<ChatReactiveDataset> mChatReactiveDatasetProvider,
      Provider<BriefcaseHelper> mBriefcaseHelperProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<UserProfileProvider> userProfileProvider,
      Provider<SharedPreferences> mAppSharedPrefsProvider,
      Provider<NotificationsReactiveDataset> notificationsReactiveDatasetProvider) {  
    assert mChatReactiveDatasetProvider != null;
    this.mChatReactiveDatasetProvider = mChatReactiveDatasetProvider;
    assert mBriefcaseHelperProvider != null;
    this.mBriefcaseHelperProvider = mBriefcaseHelperProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
    assert userProfileProvider != null;
    this.userProfileProvider = userProfileProvider;
    assert mAppSharedPrefsProvider != null;
    this.mAppSharedPrefsProvider = mAppSharedPrefsProvider;
    assert notificationsReactiveDatasetProvider != null;
    this.notificationsReactiveDatasetProvider = notificationsReactiveDatasetProvider;
  }

  /**
   * Static factory that forwards the six providers, in the same order, to the constructor.
   */
  public static MembersInjector<GcmIntentService> create(
      Provider<ChatReactiveDataset> chatDatasetProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<AppMetadataHelper> appMetadataHelperProvider,
      Provider<UserProfileProvider> userProfileProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NotificationsReactiveDataset> notificationsDatasetProvider) {
    return new GcmIntentService_MembersInjector(
        chatDatasetProvider,
        briefcaseHelperProvider,
        appMetadataHelperProvider,
        userProfileProvider,
        sharedPreferencesProvider,
        notificationsDatasetProvider);
  }

  @Override
  public void injectMembers(GcmIntentService instance) {
    // A null service is rejected with an explicit NullPointerException before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order and each get() runs here, so if a provider throws,
    // the earlier fields are already set and the later ones are left untouched.
    instance.chatDataset = mChatReactiveDatasetProvider.get();
    instance.briefcaseHelper = mBriefcaseHelperProvider.get();
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
    instance.userProfileProvider = userProfileProvider.get();
    instance.sharedPreferences = mAppSharedPrefsProvider.get();
    instance.notificationsDataset = notificationsReactiveDatasetProvider.get();
  }

  /**
   * Single-field variant that pulls one value from the given provider into chatDataset; unlike
   * injectMembers it does not check the instance for null first.
   */
  public static void injectMChatReactiveDataset(GcmIntentService instance,
      Provider<ChatReactiveDataset> mChatReactiveDatasetProvider) {
    instance.chatDataset = mChatReactiveDatasetProvider.get();
  }

  public static void injectMBriefcaseHelper(GcmIntentService instance,
      Provider<BriefcaseHelper> mBriefcaseHelperProvider) {
    instance.briefcaseHelper = mBriefcaseHelperProvider.get();
  }

  public static void injectMAppMetadataHelper(GcmIntentService instance,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
  }

  public static void injectUserProfileProvider(GcmIntentService instance,
      Provider<UserProfileProvider> userProfileProvider) {
    instance.userProfileProvider = userProfileProvider.get();
  }

  public static void injectMAppSharedPrefs(GcmIntentService instance,
      Provider<SharedPreferences> mAppSharedPrefsProvider) {
    instance.sharedPreferences = mAppSharedPrefsProvider.get();
  }

  public static void injectNotificationsReactiveDataset(GcmIntentService instance,
      Provider<NotificationsReactiveDataset> notificationsReactiveDatasetProvider) {
    instance.notificationsDataset = notificationsReactiveDatasetProvider.get();
  }
}
