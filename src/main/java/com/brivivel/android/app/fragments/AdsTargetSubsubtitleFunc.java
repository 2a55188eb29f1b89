/*
 * Defers reading an AdsTarget's subsubtitle: create wraps the target in an rx Func0, and each call
 * reads getSubsubtitle anew rather than once at creation.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.ads.AdsTarget;

import rx.functions.Func0;

final class AdsTargetSubsubtitleFunc implements Func0<String> {
    private final AdsTarget target;

    private AdsTargetSubsubtitleFunc(AdsTarget target) {
        this.target = target;
    }

    static Func0<String> create(AdsTarget target) {
        return new AdsTargetSubsubtitleFunc(target);
    }

    @Override
    public String call() {
        return target.getSubsubtitle();
    }
}
