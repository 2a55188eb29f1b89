/*
 * Dagger members injector for MapListFragment. It assigns keenHelper and bookmarkController from
 * the two providers it holds, calling get() on a provider each time a field is injected; whether
 * that returns a new instance depends on the binding.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.widget.controller.FollowBookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapListFragment_MembersInjector implements MembersInjector<MapListFragment> {
  private final Provider<KeenHelper> mKeenHelperProvider;
  private final Provider<FollowBookmarkController> mBookmarkControllerProvider;

  public MapListFragment_MembersInjector(
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<FollowBookmarkController> mBookmarkControllerProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and the NullPointerException comes later, at injection time.
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
    assert mBookmarkControllerProvider != null;
    this.mBookmarkControllerProvider = mBookmarkControllerProvider;
  }

  public static MembersInjector<MapListFragment> create(
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<FollowBookmarkController> mBookmarkControllerProvider) {
    return new MapListFragment_MembersInjector(mKeenHelperProvider, mBookmarkControllerProvider);
  }

  @Override
  public void injectMembers(MapListFragment instance) {
    // A null fragment is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.keenHelper = mKeenHelperProvider.get();
    instance.bookmarkController = mBookmarkControllerProvider.get();
  }

  /**
   * Sets a single field, without the null check that injectMembers makes.
   */
  public static void injectMKeenHelper(
      MapListFragment instance, Provider<KeenHelper> mKeenHelperProvider) {
    instance.keenHelper = mKeenHelperProvider.get();
  }

  public static void injectMBookmarkController(
      MapListFragment instance,
      Provider<FollowBookmarkController> mBookmarkControllerProvider) {
    instance.bookmarkController = mBookmarkControllerProvider.get();
  }
}
