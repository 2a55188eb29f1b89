/*
 * Creates a screen fragment by reflection and stores its params in a new arguments bundle under
 * the content-params key.
 */
package com.brivivel.android.app.ui.navigation;

import android.os.Bundle;

import com.brivivel.android.app.fragments.base.BaseFragment;

/**
 * Builds a screen fragment with its params in the arguments, for callers that show it themselves.
 */
public final class ContentSwitcherCompat {
    private static final String CONTENT_PARAMS = "content_params";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ContentSwitcherCompat() { }

    public static <F extends BaseFragment> F asFragment(ContentParams params, Class<F> fragmentClass) {
        F fragment;
        try {
            // newInstance needs a public no-argument constructor, and any failure is rethrown as
            // IllegalArgumentException naming the class.
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Can't create " + fragmentClass.getName(), e);
        }
        Bundle args = new Bundle();
        args.putParcelable(CONTENT_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }
}
