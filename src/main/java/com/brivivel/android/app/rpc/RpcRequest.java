/*
 * Holds a method name and positional parameters, which RpcApiClient serializes with Jackson as the
 * request body. equals and hashCode compare the method and the parameter list by value, and either
 * field may be null.
 */
package com.brivivel.android.app.rpc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RpcRequest {

    public final String method;
    public final List<Object> params;

    public RpcRequest(String method, List<Object> params) {
        this.method = method;
        this.params = params;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the varargs array. A List<String> argument
     * does not match List<Object>, so it ends up here wrapped as a single parameter.
     */
    public RpcRequest(String method, Object... params) {
        this.method = method;
        this.params = Arrays.asList(params);
    }

    /**
     * Starts with a mutable empty list, so params is not null when this constructor is used.
     */
    public RpcRequest(String method) {
        this.method = method;
        this.params = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "RpcRequest{" +
                "method='" + method + '\'' +
                ", params=" + params +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RpcRequest request = (RpcRequest) o;

        if (method != null ? !method.equals(request.method) : request.method != null) return false;
        return !(params != null ? !params.equals(request.params) : request.params != null);

    }

    @Override
    public int hashCode() {
        int result = method != null ? method.hashCode() : 0;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        return result;
    }
}
