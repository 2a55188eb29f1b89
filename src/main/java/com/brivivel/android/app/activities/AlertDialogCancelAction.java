/*
 * Adapts an AlertDialog into an RxJava Action0 that cancels it, so Subscriptions.create can cancel
 * the dialog when the subscription is unsubscribed.
 */
package com.brivivel.android.app.activities;

import android.support.v7.app.AlertDialog;

import rx.functions.Action0;

final class AlertDialogCancelAction implements Action0 {
    private final AlertDialog dialog;

    private AlertDialogCancelAction(AlertDialog dialog) {
        this.dialog = dialog;
    }

    static Action0 create(AlertDialog dialog) {
        return new AlertDialogCancelAction(dialog);
    }

    @Override
    public void call() {
        dialog.cancel();
    }
}
