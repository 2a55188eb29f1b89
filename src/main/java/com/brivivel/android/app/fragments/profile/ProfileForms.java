/*
 * Field checks and request handling shared by the profile forms. Each check returns true when its
 * field passes. On failure it calls refuse, which sets the field's error text, focuses the field
 * with the keyboard and returns false, so checks can be chained with && and stop at the first bad
 * field. explained maps the server's known refusal messages to localized strings. submit runs a
 * request while the form shows progress and reports any error without closing the form.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.FloatLabelEditText;
import com.brivivel.android.app.widget.ProgressLayout;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The checks and the server's refusals that the profile forms share. A failed check flags its
 * field and focuses it.
 */
public final class ProfileForms {

    /** The provider of email-and-password accounts, as register and login name it. */
    static final String EMAIL_PROVIDER = "brivivel";

    private ProfileForms() {
    }

    /**
     * Always returns false, so callers can write check || refuse(...).
     */
    public static boolean refuse(FloatLabelEditText field, int message) {
        field.setError(field.getContext().getString(message));
        Utils.requestFocusAndKeyboard(field.getEditText());
        return false;
    }

    static boolean checkEmail(FloatLabelEditText field) {
        String email = field.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            return refuse(field, R.string.email_is_empty);
        }
        // A non-empty email that fails isValidEmail gets the invalid message, while an empty one
        // gets the empty message above.
        return Utils.isValidEmail(email) || refuse(field, R.string.email_is_invalid);
    }

    static boolean checkPassword(FloatLabelEditText field) {
        if (TextUtils.isEmpty(field.getText())) {
            return refuse(field, R.string.password_is_empty);
        }
        // The minimum length is six characters, with no trimming: "abcde" is refused as too short
        // and "abcdef" passes.
        return field.getText().length() >= 6 || refuse(field, R.string.password_is_too_short);
    }

    static boolean checkRepeated(FloatLabelEditText password, FloatLabelEditText repeated) {
        // Exact comparison with no trimming, so "secret" and "secret " do not match.
        return password.getText().toString().equals(repeated.getText().toString())
                || refuse(repeated, R.string.password_does_not_match);
    }

    /** The server's refusals, in the user's words. */
    static <T> Single<T> explained(Single<T> call, Context context) {
        // The arguments come in pairs: a server message, then the localized text that replaces it.
        return call.lift(RxUtils.explainRpcErrors(
                "Wrong email or password", context.getString(R.string.wrong_email_or_password),
                "Wrong password", context.getString(R.string.wrong_password),
                "Email is already used", context.getString(R.string.email_is_already_used),
                "Unknown email", context.getString(R.string.unknown_email)));
    }

    /** Runs a form's call while its progress shows; a refusal is shown, and the form stays. */
    public static <T> Subscription submit(ProgressLayout progress, Single<T> call, Action1<T> done) {
        Context context = progress.getContext();
        // Progress is turned on and the keyboard hidden before the call is subscribed.
        progress.switchState(ProgressLayout.State.PROGRESS);
        Utils.hideKeyboard(context, progress);
        return explained(call, context)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(n -> progress.switchState(ProgressLayout.State.CONTENT))
                .subscribe(done, e -> Utils.userError(context, e,
                        context.getString(R.string.unknown_error), "profile form refused"));
    }
}
