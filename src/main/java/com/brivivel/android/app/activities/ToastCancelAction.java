package com.brivivel.android.app.activities;

import android.widget.Toast;

import rx.functions.Action0;

/**
 * Cancels the toast, hiding it if shown; SingleActivity uses it for its exit prompt.
 */
final class ToastCancelAction implements Action0 {
    private final Toast toast;

    private ToastCancelAction(Toast toast) {
        this.toast = toast;
    }

    static Action0 create(Toast toast) {
        return new ToastCancelAction(toast);
    }

    @Override
    public void call() {
        toast.cancel();
    }
}
