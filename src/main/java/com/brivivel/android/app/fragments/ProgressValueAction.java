/*
 * Adapts a MaterialProgressView to an rx Action1, so each emitted Integer is forwarded to
 * setProgressValue on the view captured by create.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.widget.progress.MaterialProgressView;

import rx.functions.Action1;

final class ProgressValueAction implements Action1<Integer> {
    private final MaterialProgressView view;

    private ProgressValueAction(MaterialProgressView view) {
        this.view = view;
    }

    static Action1<Integer> create(MaterialProgressView view) {
        return new ProgressValueAction(view);
    }

    @Override
    public void call(Integer value) {
        view.setProgressValue(value);
    }
}
