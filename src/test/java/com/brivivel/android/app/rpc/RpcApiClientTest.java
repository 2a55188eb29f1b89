/*
 * Tests RpcApiClient against an in-process HTTP server that answers every request under /v4/ with
 * a canned status and body. The server also records the request body and the session-token header.
 * call sets the canned answer, builds a fresh client with a token header, sends one eventsList
 * request and blocks for its single value. The server is static and shared by all tests, so each
 * test sets its answer through call before sending.
 */
package com.brivivel.android.app.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivivel.android.app.providers.SecurityApiException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.functions.Func0;

@RunWith(RobolectricTestRunner.class)
public class RpcApiClientTest {

    private static HttpServer server;
    /**
     * Volatile because the server's handler thread reads and writes these while the test thread
     * sets and checks them.
     */
    private static volatile int status;
    private static volatile String answer;
    private static volatile String received;
    private static volatile String receivedToken;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is taken from the brivivel.rpc.url system property as the digits between a
        // colon and the following slash, e.g. a value ending :8080/v4/ gives 8080; without the
        // property startup fails.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(System.getProperty("brivivel.rpc.url").replaceAll(".*:(\\d+)/.*", "$1"))), 0);
        server.createContext("/v4/", exchange -> {
            received = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            receivedToken = exchange.getRequestHeaders().getFirst("X-Session-Token");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // An empty answer sends length -1, which HttpServer takes as no response body;
            // otherwise the length fixes the body size.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4 KB chunks until read reports end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static <T> T call(int httpStatus, String body, java.lang.reflect.Type type) {
        status = httpStatus;
        answer = body;
        // The header value is supplied lazily through Func0, here always token-1.
        Map<String, Func0<String>> headers = Collections.singletonMap("X-Session-Token", () -> "token-1");
        RpcApiClient client = new RpcApiClient(new OkHttpClient(), new ObjectMapper());
        // toBlocking().value() waits for the single result and rethrows the client's error, which
        // the tests catch by type.
        return client.<T>call(new RpcRequest("eventsList", "a", 2), type, new RpcHeaders(headers))
                .toBlocking().value();
    }

    @Test
    public void postsTheRequestAndReturnsItsResult() {
        List<?> result = call(200, "{\"result\":[\"x\",\"y\"],\"id\":1}", List.class);

        assertEquals(java.util.Arrays.asList("x", "y"), result);
        // The body carries the method name and the params in call order.
        assertEquals("{\"method\":\"eventsList\",\"params\":[\"a\",2]}", received);
        assertEquals("token-1", receivedToken);
    }

    @Test
    public void turnsAnErrorBodyIntoJsonRpcException() {
        try {
            // The JSON error's code and message end up in mRpcError even though the status is 500.
            call(500, "{\"error\":{\"code\":-32601,\"message\":\"Method not found\"}}", String.class);
            fail();
        } catch (JsonRpcException e) {
            assertEquals(-32601, e.mRpcError.code);
            assertEquals("Method not found", e.mRpcError.message);
        }
    }

    @Test
    public void turnsNotModifiedAndOtherRefusalsIntoJsonRpcException() {
        try {
            // A 304 with an empty body still fails, with the HTTP status as the error code.
            call(304, "", String.class);
            fail();
        } catch (JsonRpcException e) {
            assertEquals(304, e.mRpcError.code);
        }
        try {
            call(403, "{\"error\":{\"code\":403,\"message\":\"Banned\"}}", String.class);
            fail();
        } catch (JsonRpcException e) {
            assertEquals("Banned", e.mRpcError.message);
        }
    }

    @Test
    public void turnsARefusedAccessCodeIntoSecurityApiException() {
        try {
            // A 403 whose body is plain text rather than a JSON error gives SecurityApiException,
            // whose message includes the status.
            call(403, "Invalid Access Code", String.class);
            fail();
        } catch (SecurityApiException e) {
            assertTrue(e.getMessage().contains("403"));
        }
    }
}
