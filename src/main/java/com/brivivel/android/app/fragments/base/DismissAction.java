/*
 * Rx action that dismisses a dialog; BaseLogoutFragment wraps it in a Subscription so the
 * confirmation dialog closes when the view's subscriptions are released.
 */
package com.brivivel.android.app.fragments.base;

import android.app.Dialog;

import rx.functions.Action0;

final class DismissAction implements Action0{
    private final Dialog dialog;

    private DismissAction(Dialog dialog) {
        this.dialog = dialog;
    }

    static Action0 create(Dialog dialog) {
        return new DismissAction(dialog);
    }

    @Override
    public void call() {
        dialog.dismiss();
    }
}
