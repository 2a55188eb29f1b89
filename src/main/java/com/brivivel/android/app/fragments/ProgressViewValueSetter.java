/*
 * Adapts a MaterialProgressView to an RxJava Action1: each value it receives is cast to Integer
 * and set as the view's progress.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.widget.progress.MaterialProgressView;

import rx.functions.Action1;

final class ProgressViewValueSetter implements Action1 {
    private final MaterialProgressView progressView;

    private ProgressViewValueSetter(MaterialProgressView progressView) {
        this.progressView = progressView;
    }

    /**
     * Only entry point; the constructor is private.
     */
    static Action1 create(MaterialProgressView progressView) {
        return new ProgressViewValueSetter(progressView);
    }

    @Override
    public void call(final Object object) {
        progressView.setProgressValue((Integer) object);
    }
}
