/*
 * Feeds each value from the image-loading progress stream into a progress wheel; the raw Action1
 * casts every emission to Integer, so any other type throws ClassCastException.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import com.brivivel.android.app.widget.progress.MaterialProgressView;

import rx.functions.Action1;

final class ProgressValueAction implements Action1 {

    static Action1 create(MaterialProgressView progressWheel) {
        return new ProgressValueAction(progressWheel);
    }

    private final MaterialProgressView progressView;

    private ProgressValueAction(MaterialProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void call(Object p) {
        progressView.setProgressValue((Integer)p);
    }
}
