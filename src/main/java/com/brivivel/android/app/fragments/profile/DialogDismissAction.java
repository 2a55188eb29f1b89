/*
 * Wraps a MaterialDialog in an RxJava Action0 whose call() dismisses it, so dismissal can run as a
 * callback such as an unsubscribe action; create() is the only way to build one.
 */
package com.brivivel.android.app.fragments.profile;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.functions.Action0;

final class DialogDismissAction implements Action0 {
    private final MaterialDialog dialog;

    private DialogDismissAction(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    static Action0 create(MaterialDialog dialog) {
        return new DialogDismissAction(dialog);
    }

    @Override
    public void call() {
        dialog.dismiss();
    }
}
