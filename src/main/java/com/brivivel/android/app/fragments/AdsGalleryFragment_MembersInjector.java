/*
 * Sets AdsGalleryFragment's objectMapper and keenHelper fields from two Dagger providers.
 * injectMembers rejects a null fragment and then fills both fields. injectObjectMapper and
 * injectMKeenHelper each fill one field from a provider passed in.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.keen.KeenHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdsGalleryFragment_MembersInjector implements MembersInjector<AdsGalleryFragment> {
  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * Supplies the fragment's keenHelper field despite the m-prefixed name.
   */
  private final Provider<KeenHelper> mKeenHelperProvider;

  public AdsGalleryFragment_MembersInjector(
      Provider<ObjectMapper> objectMapperProvider,
      Provider<KeenHelper> mKeenHelperProvider) {  
    // These checks apply only when assertions are enabled; otherwise a null provider is kept and
    // fails at its first get().
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
  }

  public static MembersInjector<AdsGalleryFragment> create(
      Provider<ObjectMapper> objectMapperProvider,
      Provider<KeenHelper> mKeenHelperProvider) {
    return new AdsGalleryFragment_MembersInjector(
        objectMapperProvider, mKeenHelperProvider);
  }

  @Override
  public void injectMembers(AdsGalleryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fragment's onCreate parses its arguments with this mapper, so injection has to run
    // before onCreate.
    instance.objectMapper = objectMapperProvider.get();
    instance.keenHelper = mKeenHelperProvider.get();
  }

  public static void injectObjectMapper(
      AdsGalleryFragment instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }

  public static void injectMKeenHelper(
      AdsGalleryFragment instance, Provider<KeenHelper> mKeenHelperProvider) {
    instance.keenHelper = mKeenHelperProvider.get();
  }

}
