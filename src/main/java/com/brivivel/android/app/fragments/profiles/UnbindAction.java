/*
 * Wraps a butterknife Unbinder as an RxJava Action0, so unbinding can run wherever an Action0 is
 * accepted; each call unbinds the wrapped binder.
 */
package com.brivivel.android.app.fragments.profiles;

import butterknife.Unbinder;

import rx.functions.Action0;

/**
 * A custom action used for unbinding of butterknife injection.
 */
final class UnbindAction implements Action0 {
    private final Unbinder unbinder;

    private UnbindAction(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    static Action0 create(Unbinder unbinder) {
        return new UnbindAction(unbinder);
    }

    @Override
    public void call() {
        unbinder.unbind();
    }
}
