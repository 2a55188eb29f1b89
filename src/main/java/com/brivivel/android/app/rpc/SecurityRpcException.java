package com.brivivel.android.app.rpc;

import com.brivivel.android.app.providers.SecurityApiException;

/**
 * The server refused the call's access code (HTTP 403, "Invalid Access Code").
 */
class SecurityRpcException extends SecurityApiException {

    SecurityRpcException(String body, String jsonRequest, int httpCode) {
        super("HTTP " + httpCode + ": " + body + " for request " + jsonRequest);
    }
}
