/*
 * An Rx action that writes each emitted string into the title of the one Toolbar given to
 * forToolbar.
 */
package com.brivivel.android.app.activities.base;

import android.support.v7.widget.Toolbar;

import rx.functions.Action1;

final class ToolbarTitleAction implements Action1<String> {

    private final Toolbar toolbar;

    private ToolbarTitleAction(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    static Action1<String> forToolbar(Toolbar toolbar) {
        return new ToolbarTitleAction(toolbar);
    }

    @Override
    public void call(String title) {
        toolbar.setTitle(title);
    }
}
