/*
 * Defers reading an AdsTarget's title: create wraps the target in an rx Func0, and each call reads
 * getTitle anew rather than once at creation.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.ads.AdsTarget;

import rx.functions.Func0;

final class AdsTargetTitleFunc implements Func0<String> {
    private final AdsTarget target;

    private AdsTargetTitleFunc(AdsTarget target) {
        this.target = target;
    }

    static Func0<String> create(AdsTarget target) {
        return new AdsTargetTitleFunc(target);
    }

    @Override
    public String call() {
        return target.getTitle();
    }
}
