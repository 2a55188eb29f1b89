/*
 * Sets a WebViewFragment's profileDataset field from a ProfileReactiveDataset provider, either
 * through an instance built by create or through the static injectMProfileReactiveDataset method.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider;

  public WebViewFragment_MembersInjector(
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider) {  
    // Checked only when assertions are enabled at runtime.
    assert mProfileReactiveDatasetProvider != null;
    this.mProfileReactiveDatasetProvider = mProfileReactiveDatasetProvider;
  }

  public static MembersInjector<WebViewFragment> create(
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider) {  
    return new WebViewFragment_MembersInjector(mProfileReactiveDatasetProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    // A null fragment raises NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profileDataset = mProfileReactiveDatasetProvider.get();
  }

  public static void injectMProfileReactiveDataset(
      WebViewFragment instance, 
      Provider<ProfileReactiveDataset> mProfileReactiveDatasetProvider) {
    // Unlike injectMembers, this static form does not check instance for null before writing the
    // field.
    instance.profileDataset = mProfileReactiveDatasetProvider.get();
  }
}
