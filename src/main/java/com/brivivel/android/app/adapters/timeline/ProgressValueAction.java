/*
 * Wraps a MaterialProgressView as an Rx Action1 so that each emitted value becomes the view's
 * progress value.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.widget.progress.MaterialProgressView;

import rx.functions.Action1;

final class ProgressValueAction implements Action1 {

    private final MaterialProgressView progressView;

    private ProgressValueAction(MaterialProgressView progressView) {
        this.progressView = progressView;
    }

    static Action1 create(MaterialProgressView progressView) {
        return new ProgressValueAction(progressView);
    }

    @Override
    public void call(Object progress) {
        // Each value must be an Integer: any other type throws ClassCastException, and null fails
        // on unboxing.
        progressView.setProgressValue((Integer) progress);
    }
}
