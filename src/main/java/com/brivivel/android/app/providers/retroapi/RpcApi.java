package com.brivivel.android.app.providers.retroapi;

import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.rpc.RpcHeaders;
import com.brivivel.android.app.rpc.RpcRequest;

import rx.Single;

/**
 * The backend's calls: each method posts the JSON-RPC method of its own name.
 */
public class RpcApi {

    private final RpcApiClient client;

    private final RpcHeaders headers;

    public RpcApi(RpcApiClient client, RpcHeaders headers) {
        this.client = client;
        this.headers = headers;
    }

    public Single<String> profileSettings(String key, String value) {
        return client.call(new RpcRequest("profileSettings", key, value), String.class, headers);
    }
}
