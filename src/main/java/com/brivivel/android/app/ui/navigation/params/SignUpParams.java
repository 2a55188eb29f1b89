package com.brivivel.android.app.ui.navigation.params;

import android.os.Parcel;

/**
 * Params of the sign-up and login screens: the email to prefill, or null.
 */
public class SignUpParams extends ValueParams<String> {
    public static final Creator<SignUpParams> CREATOR = creator(SignUpParams::new, SignUpParams[]::new);

    private SignUpParams(String email) {
        super(email);
    }

    private SignUpParams(Parcel in) {
        super(in);
    }

    public static SignUpParams create() {
        return new SignUpParams((String) null);
    }

    public static SignUpParams create(String email) {
        return new SignUpParams(email);
    }

    public String email() {
        return value;
    }
}
