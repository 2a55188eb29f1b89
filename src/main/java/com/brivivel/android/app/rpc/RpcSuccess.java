package com.brivivel.android.app.rpc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A success body, {"result": ...}; RpcApiClient reads it with T bound to the call's result type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RpcSuccess<T> {
    public T result;
}
