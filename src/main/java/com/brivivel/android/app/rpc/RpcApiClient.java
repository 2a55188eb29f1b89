/*
 * Sends JSON-RPC style requests as HTTP POSTs and maps the replies to typed results or to
 * exceptions. call first obtains headers through HeadersSupplier; executeCall then serializes the
 * RpcRequest with Jackson, and post sends it to a single fixed URL. A successful body is read as
 * an RpcSuccess wrapper, and its result is cast to the caller's type. A 403 whose body contains
 * the access-code marker becomes a SecurityRpcException; a 304, or the error object from any other
 * failed response, becomes a JsonRpcException. Unsubscribing cancels the underlying OkHttp call.
 */
package com.brivivel.android.app.rpc;

import com.brivivel.android.app.utils.StethoHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import timber.log.Timber;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import rx.Single;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RpcApiClient {

    private final OkHttpClient okHttpClient;

    private final ObjectMapper mapper;

    public RpcApiClient(OkHttpClient okHttpClient,
                        ObjectMapper mapper) {
        // newBuilder derives a client that shares the injected client's connection pool and
        // dispatcher but adds the decrypt interceptor for these calls only. The result is then
        // passed through StethoHelper.applyStethoOnDebug.
        this.okHttpClient = StethoHelper.applyStethoOnDebug(okHttpClient.newBuilder()
        .addInterceptor(Utils.createDecryptInterceptor())
        .build());
        this.mapper = mapper;
    }

    public <T> Single<T> call(RpcRequest rpcRequest,
                              Type resultType,
                              RpcHeaders headers) {
        // The raw Func1 cast lets flatMap treat HeadersSupplier's untyped result as Headers.
        return RxUtils.singleAsync(HeadersSupplier.create(headers))
                .flatMap((Func1<Headers, Single>) requestHeaders -> executeCall(rpcRequest,
                        resultType, requestHeaders)
                );
    }

    private <T> Single<T> executeCall(RpcRequest rpcRequest,
                                      Type resultType,
                                      Headers requestHeaders) {
        try {
            // A serialization failure is returned as an errored Single instead of being thrown
            // from call.
            String jsonRequest = mapper.writeValueAsString(rpcRequest);
            Timber.d("rpc request: [%s], with headers: %s",
                    jsonRequest, requestHeaders.toString());

            return post(jsonRequest, requestHeaders, resultType);
        } catch (JsonProcessingException e) {
            return Single.error(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T parseResponse(BufferedSource bodySource, Type resultType)
            throws IOException {

        TypeFactory typeFactory = mapper.getTypeFactory();
        // Builds the type RpcSuccess<R> for the caller's type R, so that Jackson deserializes the
        // result field as R rather than as a generic map. The unchecked cast below relies on R
        // matching T.
        JavaType javaType =
                typeFactory.constructParametricType(
                        RpcSuccess.class,
                        mapper.constructType(resultType)
                );
        RpcSuccess rpcSuccess = mapper.readValue(bodySource.inputStream(), javaType);
        return (T) rpcSuccess.result;
    }

    private <T> Single<T> post(final String jsonRequest, Headers requestHeaders, final Type resultType) {
        Call call = okHttpClient.newCall(
                new Request.Builder()
                .url(URL)
                .post(RequestBody.create(JSON, jsonRequest))
                .headers(requestHeaders)
                .build()
        );
        // Responses are handled on the computation scheduler, and the call has at most one minute
        // before the Single fails with a timeout.
        return RxUtils.fromOkCall(call)
                .timeout(1L, TimeUnit.MINUTES)
                .observeOn(Schedulers.computation())
                .doOnUnsubscribe(CallCanceller.create(call))
                .map(response -> {
                    // try-with-resources closes the response body on every path, including the
                    // throws below.
                    try (ResponseBody responseBody = response.body()) {
                        if (response.isSuccessful()) {
                            return parseResponse(responseBody.source(), resultType);
                        } else {
                            String bodyString = responseBody.string();
                            // A 403 counts as an access-code failure only if the body contains the
                            // marker text; any other 403 falls through to the JSON error parsing.
                            if ((response.code() == 403) && bodyString.contains(INVALID_ACCESS_CODE_MESSAGE)) {
                                throw new SecurityRpcException(
                                        bodyString,
                                        jsonRequest,
                                        response.code()
                                );
                            } else {
                                // A 304 with this status message gets a locally built error, so
                                // its body is never parsed.
                                if ((response.code() == 304) && response.message().contains("Not Modified")) {
                                    RpcError e = new RpcError();
                                    e.message = "Not Modified";
                                    e.code = 304;
                                    throw new JsonRpcException(e, jsonRequest);
                                }
                                // path returns a missing node rather than null when there is no
                                // error field. A body that is not JSON makes readTree throw, and
                                // the catch rethrows that error.
                                JsonNode errorNode = mapper.readTree(bodyString).path("error");
                                RpcError rpcError = mapper.treeToValue(errorNode, RpcError.class);
                                Timber.d("rpc error: [%s], for request [%s] with headers %s",
                                        errorNode, jsonRequest, requestHeaders.toString());
                                throw new JsonRpcException(rpcError, jsonRequest);
                            }
                        }
                    } catch (Throwable throwable) {
                        // The lambda cannot throw checked exceptions, so everything, including the
                        // Rpc exceptions above, leaves through Exceptions.propagate.
                        throw Exceptions.propagate(throwable);
                    }
                });
    }

    private static final String INVALID_ACCESS_CODE_MESSAGE = "Invalid Access Code";
    private static final MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");

    // The system property "brivivel.rpc.url" points the app at another backend.
    private static final HttpUrl URL =
            HttpUrl.parse(System.getProperty("brivivel.rpc.url", "https://api.service.example/v4/"));
}
