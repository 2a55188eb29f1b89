package com.brivivel.android.app.model.profile;

/**
 * Result of a login or registration: which of the two happened and whether the email is
 * verified.
 */
public class LoginResponse {

    public enum Action {
        login, register
    }

    public Action action;
    public boolean isVerified;
}
