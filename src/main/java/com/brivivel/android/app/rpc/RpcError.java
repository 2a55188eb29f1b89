package com.brivivel.android.app.rpc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The "error" object of a failed call: {"code", "message", "data"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RpcError<T> {
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
