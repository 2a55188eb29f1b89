/*
 * Adapts a Toast to an Rx Action0 that cancels it when called. Instances are created only through
 * create.
 */
package com.brivivel.android.app.utils;

import android.widget.Toast;

import rx.functions.Action0;

final class ToastCancelAction implements Action0 {

    private final Toast toast;

    private ToastCancelAction(Toast toast) {
        this.toast = toast;
    }

    static Action0 create(Toast toast) {
        return new ToastCancelAction(toast);
    }

    @Override public void call() {
        toast.cancel();
    }
}
