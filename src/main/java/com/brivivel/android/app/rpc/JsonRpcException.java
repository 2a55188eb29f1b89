package com.brivivel.android.app.rpc;

/**
 * A call the server answered with an error object.
 */
public class JsonRpcException extends RuntimeException {

    public final RpcError mRpcError;

    public JsonRpcException(RpcError rpcError, String jsonRequest) {
        super(rpcError + " for request " + jsonRequest);
        this.mRpcError = rpcError;
    }

    public JsonRpcException(RpcError rpcError) {
        super(String.valueOf(rpcError));
        this.mRpcError = rpcError;
    }
}
