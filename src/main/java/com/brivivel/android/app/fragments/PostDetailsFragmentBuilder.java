/*
 * Packs the four post-details arguments into a Bundle, attaches it to a PostDetailsFragment, and
 * later reads them back into that fragment's fields. The constructor fills mArguments, and either
 * build method hands it to setArguments. injectArguments must then run on the same fragment; it
 * copies each value into a field and throws if any key is absent.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

public final class PostDetailsFragmentBuilder {
  /**
   * Filled once in the constructor; each build call on this builder passes this same object to
   * setArguments.
   */
  private final Bundle mArguments = new Bundle();

  public PostDetailsFragmentBuilder(final boolean isPhotoPost, final boolean openKeyboard, final String postId, final boolean scrollToComments) {
    mArguments.putBoolean("isPhotoPost", isPhotoPost);
    mArguments.putBoolean("openKeyboard", openKeyboard);
    mArguments.putString("postId", postId);
    mArguments.putBoolean("scrollToComments", scrollToComments);
  }

  public static PostDetailsFragment newPostDetailsFragment(final boolean isPhotoPost, final boolean openKeyboard, final String postId, final boolean scrollToComments) {
    return new PostDetailsFragmentBuilder(isPhotoPost, openKeyboard, postId, scrollToComments).build();
  }

  /**
   * Each key is checked with containsKey because getBoolean returns false for a missing key, and
   * that could not be told apart from a real false. A postId key that is present but holds null
   * passes the check.
   */
  public static final void injectArguments(final PostDetailsFragment target) {
    Bundle arguments = target.getArguments();
    if (arguments == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!arguments.containsKey("scrollToComments")) {
      throw new IllegalStateException("required argument scrollToComments is not set");
    }
    target.scrollToComments = arguments.getBoolean("scrollToComments");
    if (!arguments.containsKey("openKeyboard")) {
      throw new IllegalStateException("required argument openKeyboard is not set");
    }
    target.openKeyboard = arguments.getBoolean("openKeyboard");
    if (!arguments.containsKey("isPhotoPost")) {
      throw new IllegalStateException("required argument isPhotoPost is not set");
    }
    target.isPhotoPost = arguments.getBoolean("isPhotoPost");
    if (!arguments.containsKey("postId")) {
      throw new IllegalStateException("required argument postId is not set");
    }
    target.postId = arguments.getString("postId");
  }

  public PostDetailsFragment build() {
    PostDetailsFragment resultFragment = new PostDetailsFragment();
    resultFragment.setArguments(mArguments);
    return resultFragment;
  }

  /**
   * Overload for subclasses: it returns the caller's own instance, typed as its class, rather than
   * a new PostDetailsFragment.
   */
  public <F extends PostDetailsFragment> F build(F resultFragment) {
    resultFragment.setArguments(mArguments);
    return resultFragment;
  }
}
