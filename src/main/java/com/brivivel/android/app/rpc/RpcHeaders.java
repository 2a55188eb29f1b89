package com.brivivel.android.app.rpc;

import java.util.Map;

import okhttp3.Headers;
import rx.functions.Func0;

/**
 * The headers the server needs with each request (session token, app and event ids). The values
 * are read when toHeaders() runs, on RpcApiClient's scheduler, so a token saved after this object
 * was made is still sent; a null value is left out.
 */
public class RpcHeaders {

    private final Map<String, Func0<String>> values;

    public RpcHeaders(Map<String, Func0<String>> values) {
        this.values = values;
    }

    public Headers toHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, Func0<String>> entry : values.entrySet()) {
            String value = entry.getValue().call();
            if (value != null) {
                builder.add(entry.getKey(), value);
            }
        }
        return builder.build();
    }
}
