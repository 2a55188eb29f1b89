/*
 * Adapts any android.app.Dialog into an Action0 that dismisses it, so SplashActivity can close its
 * Play services dialog by unsubscribing.
 */
package com.brivivel.android.app.activities;

import android.app.Dialog;

import rx.functions.Action0;

final class DialogDismissAction implements Action0 {
    private final Dialog dialog;

    private DialogDismissAction(Dialog dialog) {
        this.dialog = dialog;
    }

    static Action0 create(Dialog dialog) {
        return new DialogDismissAction(dialog);
    }

    @Override
    public void call() {
        dialog.dismiss();
    }
}
