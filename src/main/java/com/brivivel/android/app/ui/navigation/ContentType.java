/*
 * Wraps a function from params to a new screen fragment, and ContentSwitcherImpl calls
 * createFragment on it when it opens a screen.
 */
package com.brivivel.android.app.ui.navigation;

import com.brivivel.android.app.fragments.base.BaseFragment;

import rx.functions.Func1;

/**
 * A kind of screen: builds the screen fragment from params of type P.
 */
public final class ContentType<P extends ContentParams> {
    private final Func1<P, BaseFragment> fragmentFactory;

    ContentType(Func1<P, BaseFragment> fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    /**
     * The compiler does not check the class against P, so each declaration must pair params with
     * the fragment that reads them.
     */
    static <P extends ContentParams> ContentType<P> of(Class<? extends BaseFragment> fragmentClass) {
        return new ContentType<>(params -> ContentSwitcherCompat.asFragment(params, fragmentClass));
    }

    public BaseFragment createFragment(P params) {
        return fragmentFactory.call(params);
    }
}
