package com.brivivel.android.app.providers;

/**
 * The backend refused access to the app's data: the access code is missing or wrong.
 */
public class SecurityApiException extends RuntimeException {

    public SecurityApiException(String message) {
        super(message);
    }
}
