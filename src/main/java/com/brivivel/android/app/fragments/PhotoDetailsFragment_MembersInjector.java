/*
 * Sets the five injected fields of PhotoDetailsFragment from Dagger providers. The constructor or
 * create stores one provider per dependency, and injectMembers then reads each provider and writes
 * its value into the fragment's matching field. The static inject methods set a single field from
 * a given provider.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.data.reductor.AppSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.datasets.UserAttendeeProvider;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoDetailsFragment_MembersInjector implements MembersInjector<PhotoDetailsFragment> {
  private final Provider<KeenHelper> mKeenHelperProvider;
  private final Provider<RpcApi> rpcApiProvider;
  private final Provider<UserAttendeeProvider> userAttendeeProvider;
  private final Provider<Cursor<AppSettings.State>> appSettingsCursorProvider;
  private final Provider<LocalTimelineManager> mLocalTimelineManagerProvider;

  public PhotoDetailsFragment_MembersInjector(
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<UserAttendeeProvider> userAttendeeProvider,
      Provider<Cursor<AppSettings.State>> appSettingsCursorProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, on injection.
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
    assert userAttendeeProvider != null;
    this.userAttendeeProvider = userAttendeeProvider;
    assert appSettingsCursorProvider != null;
    this.appSettingsCursorProvider = appSettingsCursorProvider;
    assert mLocalTimelineManagerProvider != null;
    this.mLocalTimelineManagerProvider = mLocalTimelineManagerProvider;
  }

  public static MembersInjector<PhotoDetailsFragment> create(Provider<KeenHelper> mKeenHelperProvider,
      Provider<RpcApi> rpcApiProvider,
      Provider<UserAttendeeProvider> userAttendeeProvider,
      Provider<Cursor<AppSettings.State>> appSettingsCursorProvider,
      Provider<LocalTimelineManager> mLocalTimelineManagerProvider) {  
      return new PhotoDetailsFragment_MembersInjector(mKeenHelperProvider, rpcApiProvider, userAttendeeProvider, appSettingsCursorProvider, mLocalTimelineManagerProvider);  
  }

@Override
  @SuppressWarnings("unchecked")
  public void injectMembers(PhotoDetailsFragment instance) {  
    // Fails fast with a clear message instead of a bare exception on the first field write.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked exactly once per injection. Whether it returns a shared or a new
    // instance depends on how the provider was bound, not on this class.
    instance.keenHelper = mKeenHelperProvider.get();
    instance.rpcApi = rpcApiProvider.get();
    instance.userAttendeeProvider = userAttendeeProvider.get();
    instance.appSettingsCursor = appSettingsCursorProvider.get();
    instance.localTimelineManager = mLocalTimelineManagerProvider.get();
  }

  /**
   * Sets only keenHelper and leaves the other fields unchanged; the other static inject methods
   * below work the same way for their one field.
   */
  public static void injectMKeenHelper(PhotoDetailsFragment instance, Provider<KeenHelper> mKeenHelperProvider) {
    instance.keenHelper = mKeenHelperProvider.get();
  }

  public static void injectRpcApi(PhotoDetailsFragment instance, Provider<RpcApi> rpcApiProvider) {
    instance.rpcApi = rpcApiProvider.get();
  }

  public static void injectUserAttendeeProvider(PhotoDetailsFragment instance, Provider<UserAttendeeProvider> userAttendeeProvider) {
    instance.userAttendeeProvider = userAttendeeProvider.get();
  }

  public static void injectAppSettingsCursor(PhotoDetailsFragment instance, Provider<Cursor<AppSettings.State>> appSettingsCursorProvider) {
    instance.appSettingsCursor = appSettingsCursorProvider.get();
  }

  public static void injectMLocalTimelineManager(PhotoDetailsFragment instance, Provider<LocalTimelineManager> mLocalTimelineManagerProvider) {
    instance.localTimelineManager = mLocalTimelineManagerProvider.get();
  }
}
