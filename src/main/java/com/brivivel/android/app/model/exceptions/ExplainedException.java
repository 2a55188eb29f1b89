package com.brivivel.android.app.model.exceptions;

/**
 * An error whose message can be shown to the user as it is.
 */
public class ExplainedException extends RuntimeException {

    public ExplainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
