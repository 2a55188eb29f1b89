/*
 * Wraps a MaterialProgressView as an RxJava Action1 that sets its progress value from each emitted
 * Integer.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.widget.progress.MaterialProgressView;

import rx.functions.Action1;

final class ProgressValueSetter implements Action1 {
    private final MaterialProgressView progressView;

    private ProgressValueSetter(MaterialProgressView progressView) {
        this.progressView = progressView;
    }

    static Action1 create(MaterialProgressView progressView) {
        return new ProgressValueSetter(progressView);
    }

    @Override
    public void call(final Object o) {
        // A non-Integer value throws ClassCastException at this cast.
        progressView.setProgressValue((Integer) o);
    }
}
