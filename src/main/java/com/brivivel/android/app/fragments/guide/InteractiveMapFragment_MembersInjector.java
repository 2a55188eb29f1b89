/*
 * Dagger members injector for InteractiveMapFragment: it fills the package-visible okHttpClient
 * and keenHelper fields from two providers. injectMembers sets both fields, and each static helper
 * sets just one. Every field assignment calls its provider's get(), so a fresh or shared instance
 * depends on how the binding is scoped.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.keen.KeenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class InteractiveMapFragment_MembersInjector implements MembersInjector<InteractiveMapFragment> {
  private final Provider<OkHttpClient> mOkHttpClientProvider;
  private final Provider<KeenHelper> mKeenHelperProvider;

  public InteractiveMapFragment_MembersInjector(Provider<OkHttpClient> mOkHttpClientProvider, Provider<KeenHelper> mKeenHelperProvider) {  
    // These asserts run only when the JVM has assertions enabled.
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
  }

  public static MembersInjector<InteractiveMapFragment> create(Provider<OkHttpClient> mOkHttpClientProvider, Provider<KeenHelper> mKeenHelperProvider) {  
      return new InteractiveMapFragment_MembersInjector(mOkHttpClientProvider, mKeenHelperProvider);
  }

  @Override
  public void injectMembers(InteractiveMapFragment instance) {  
    // A null instance fails fast with a NullPointerException instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.okHttpClient = mOkHttpClientProvider.get();
    instance.keenHelper = mKeenHelperProvider.get();
  }

  /**
   * Sets only okHttpClient; injectMKeenHelper below does the same for keenHelper.
   */
  public static void injectMOkHttpClient(InteractiveMapFragment instance, Provider<OkHttpClient> mOkHttpClientProvider) {  
    instance.okHttpClient = mOkHttpClientProvider.get();
  }

  public static void injectMKeenHelper(InteractiveMapFragment instance, Provider<KeenHelper> mKeenHelperProvider) {  
    instance.keenHelper = mKeenHelperProvider.get();
  }
}
