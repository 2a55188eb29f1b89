/*
 * Defers header building into an RxJava Func0, so RpcHeaders.toHeaders runs only when
 * RpcApiClient's Single invokes it.
 */
package com.brivivel.android.app.rpc;

import rx.functions.Func0;

final class HeadersSupplier implements Func0 {

    private final RpcHeaders headers;

    private HeadersSupplier(RpcHeaders headers) {
        this.headers = headers;
    }

    static Func0 create(RpcHeaders headers) {
        return new HeadersSupplier(headers);
    }

    @Override
    public Object call() {
        return headers.toHeaders();
    }
}
