/*
 * Fills the seven @Inject fields of BaseDetailsFragment from providers. The constructor or create
 * stores one provider per field; injectMembers then calls get on each provider and writes the
 * results into the fragment, while the static inject methods each set a single field. The writes
 * reach package-private fields such as configCursor and ratingPanelController, so this class must
 * stay in the fragment's package.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Parcelable;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.data.reductor.AppConfigs;
import com.brivivel.android.app.data.reductor.meta.AppearanceSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.retroapi.RpcApi;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.android.app.widget.controller.RatingPanelController;
import com.yheriatovych.reductor.Cursor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDetailsFragment_MembersInjector<T extends Identifiable & Parcelable> implements MembersInjector<BaseDetailsFragment<T>> {
  private final Provider<KeenHelper> mKeenHelperProvider;
  private final Provider<RpcApi> rpcApiProvider;
  private final Provider<FollowBookmarkController> mBookmarkControllerProvider;
  private final Provider<GuideActionFabController> mGuideActionFabControllerProvider;
  private final Provider<RatingPanelController> mRatingPanelControllerProvider;
  private final Provider<Cursor<AppConfigs.State>> configCursorProvider;
  private final Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider;

  /**
   * The null checks are Java asserts, active only when assertions are enabled; otherwise a null
   * provider is stored and fails later at get.
   */
  public BaseDetailsFragment_MembersInjector(Provider<KeenHelper> mKeenHelperProvider, Provider<RpcApi> rpcApiProvider, Provider<FollowBookmarkController> mBookmarkControllerProvider, Provider<GuideActionFabController> mGuideActionFabControllerProvider, Provider<RatingPanelController> mRatingPanelControllerProvider, Provider<Cursor<AppConfigs.State>> configCursorProvider, Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider) {  
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
    assert rpcApiProvider != null;
    this.rpcApiProvider = rpcApiProvider;
    assert mBookmarkControllerProvider != null;
    this.mBookmarkControllerProvider = mBookmarkControllerProvider;
    assert mGuideActionFabControllerProvider != null;
    this.mGuideActionFabControllerProvider = mGuideActionFabControllerProvider;
    assert mRatingPanelControllerProvider != null;
    this.mRatingPanelControllerProvider = mRatingPanelControllerProvider;
    assert configCursorProvider != null;
    this.configCursorProvider = configCursorProvider;
    assert appColorsCursorProvider != null;
    this.appColorsCursorProvider = appColorsCursorProvider;
  }

  /**
   * Factory that fixes the fragment's item type parameter for one injector; it only forwards to
   * the constructor.
   */
  public static <T extends Identifiable & Parcelable> MembersInjector<BaseDetailsFragment<T>> create(Provider<KeenHelper> mKeenHelperProvider, Provider<RpcApi> rpcApiProvider, Provider<FollowBookmarkController> mBookmarkControllerProvider, Provider<GuideActionFabController> mGuideActionFabControllerProvider, Provider<RatingPanelController> mRatingPanelControllerProvider, Provider<Cursor<AppConfigs.State>> configCursorProvider, Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider) {  
      return new BaseDetailsFragment_MembersInjector<T>(mKeenHelperProvider, rpcApiProvider, mBookmarkControllerProvider, mGuideActionFabControllerProvider, mRatingPanelControllerProvider, configCursorProvider, appColorsCursorProvider);
  }

  @Override
  public void injectMembers(BaseDetailsFragment<T> instance) {
    // Rejects a null fragment up front instead of failing partway through the field writes.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get runs at injection time, so whether fragments share an instance depends
    // on how the provider is scoped.
    instance.keenHelper = mKeenHelperProvider.get();
    instance.rpcApi = rpcApiProvider.get();
    instance.bookmarkController = mBookmarkControllerProvider.get();
    instance.guideActionFabController = mGuideActionFabControllerProvider.get();
    instance.ratingPanelController = mRatingPanelControllerProvider.get();
    instance.configCursor = configCursorProvider.get();
    instance.appColorsCursor = appColorsCursorProvider.get();
  }

  /**
   * The static setters inject one field without building an injector; unlike injectMembers they do
   * no null check on instance.
   */
  public static <T extends Identifiable & Parcelable> void injectKeenHelper(BaseDetailsFragment<T> instance, Provider<KeenHelper> mKeenHelperProvider) {
    instance.keenHelper = mKeenHelperProvider.get();
  }

  public static <T extends Identifiable & Parcelable> void injectRpcApi(BaseDetailsFragment<T> instance, Provider<RpcApi> rpcApiProvider) {
    instance.rpcApi = rpcApiProvider.get();
  }

  public static <T extends Identifiable & Parcelable> void injectBookmarkController(BaseDetailsFragment<T> instance, Provider<FollowBookmarkController> mBookmarkControllerProvider) {
    instance.bookmarkController = mBookmarkControllerProvider.get();
  }

  public static <T extends Identifiable & Parcelable> void injectGuideActionFabController(BaseDetailsFragment<T> instance, Provider<GuideActionFabController> mGuideActionFabControllerProvider) {
    instance.guideActionFabController = mGuideActionFabControllerProvider.get();
  }

  public static <T extends Identifiable & Parcelable> void injectRatingPanelController(BaseDetailsFragment<T> instance, Provider<RatingPanelController> mRatingPanelControllerProvider) {
    instance.ratingPanelController = mRatingPanelControllerProvider.get();
  }

  public static <T extends Identifiable & Parcelable> void injectConfigCursor(BaseDetailsFragment<T> instance, Provider<Cursor<AppConfigs.State>> configCursorProvider) {
    instance.configCursor = configCursorProvider.get();
  }

  public static <T extends Identifiable & Parcelable> void injectAppColorsCursor(BaseDetailsFragment<T> instance, Provider<Cursor<AppearanceSettings.Colors>> appColorsCursorProvider) {
    // Same pattern as the other setters, writing the cursor whose colors onViewCreated reads once
    // for the toolbar.
    instance.appColorsCursor = appColorsCursorProvider.get();
  }
}
