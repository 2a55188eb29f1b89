/*
 * Adapts an AlertDialog into an RxJava Action0 that dismisses it; unlike cancel(), dismiss() does
 * not fire the dialog's OnCancelListener.
 */
package com.brivivel.android.app.activities;

import android.support.v7.app.AlertDialog;

import rx.functions.Action0;

final class AlertDialogDismissAction implements Action0 {
    private final AlertDialog dialog;

    private AlertDialogDismissAction(AlertDialog dialog) {
        this.dialog = dialog;
    }

    static Action0 create(AlertDialog dialog) {
        return new AlertDialogDismissAction(dialog);
    }

    @Override
    public void call() {
        dialog.dismiss();
    }
}
