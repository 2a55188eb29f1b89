/*
 * Adapts the API's timeline call to the cursor function that ItemStreamer takes: each call casts
 * the cursor to String, so another type throws ClassCastException, and returns the API's result as
 * a plain Object.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.retroapi.RpcApi;

final class TimelineFetcher implements ItemStreamer.CursorSingleFunc {

    private final RpcApi rpcApi;

    private TimelineFetcher(RpcApi rpcApi) {
        this.rpcApi = rpcApi;
    }

    static ItemStreamer.CursorSingleFunc create(RpcApi rpcApi) {
        return new TimelineFetcher(rpcApi);
    }

    @Override
    public Object call(Object cursor) {
        return rpcApi.timelineFetch((String) cursor);
    }
}
