/*
 * An immutable hidden/shown flag with an optional reason. Jackson builds it through the annotated
 * constructor, code uses the two factories, withStatus returns a changed copy, and equality
 * compares both fields.
 */
package com.brivivel.android.app.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Whether an item is hidden, and why: {"status": true, "reason": "..."}. Immutable.
 */
public class Hidden implements Serializable {

    public final boolean status;
    public final String reason;

    /**
     * Jackson fills the final fields through this constructor. A missing "reason" becomes null.
     */
    @JsonCreator
    public Hidden(@JsonProperty("status") boolean status, @JsonProperty("reason") String reason) {
        this.status = status;
        this.reason = reason;
    }

    public static Hidden shown() {
        return new Hidden(false, null);
    }

    public static Hidden hidden(String reason) {
        return new Hidden(true, reason);
    }

    public boolean status() {
        return status;
    }

    /**
     * Returns a new instance and keeps the reason. Example: shown().withStatus(true) is hidden
     * with a null reason.
     */
    public Hidden withStatus(boolean status) {
        return new Hidden(status, reason);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Hidden)) return false;
        Hidden hidden = (Hidden) o;
        // Two null reasons count as equal.
        return status == hidden.status && (reason != null ? reason.equals(hidden.reason) : hidden.reason == null);
    }

    @Override
    public int hashCode() {
        // Example: shown() hashes to 31 * 0 + 0 = 0, and hidden("x") to 31 + 120 = 151.
        return 31 * (status ? 1 : 0) + (reason != null ? reason.hashCode() : 0);
    }
}
