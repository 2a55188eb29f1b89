/*
 * Adapts a MaterialDialog to an RxJava Action0: each call() dismisses the wrapped dialog, and
 * instances come only from create(), the private constructor being unreachable elsewhere.
 */
package com.brivivel.android.app.fragments.profile;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

final class DismissDialogAction implements Action0 {
    private final MaterialDialog dialog;

    private DismissDialogAction(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    static Action0 create(MaterialDialog dialog) {
        return new DismissDialogAction(dialog);
    }

    @Override
    public void call() {
        dialog.dismiss();
    }
}
