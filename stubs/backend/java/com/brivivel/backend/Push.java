/*
 * Part of the backend replacement (see BackendServer): push messages. Each device's push token, as
 * its session registered it by deviceSubscribe, and the data messages sent to each token: to the
 * devices signed in to an account (its stories and chat messages), or to all the app's devices
 * (announcements), except those of an account whose "disable_push" setting is on. No push service
 * carries them: they wait under their token until the device takes them (BackendServer.pushes),
 * and the GCM stand-in delivers each by starting GcmIntentService with its data as extras.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Push {

    private final Accounts accounts;
    /** Each registered session's app and token. */
    private final Map<String, String[]> devices = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> outbox = new HashMap<>();

    Push(Accounts accounts) {
        this.accounts = accounts;
    }

    /** Keeps the caller's token (params: type, token) in place of the one it had; gives the token. */
    synchronized JsonNode subscribe(BackendServer.Caller caller, JsonNode params) {
        if (!"gcm".equals(params.path(0).asText()) || params.path(1).asText().isEmpty()) {
            throw new BackendServer.RpcFailure(400, "A gcm token is needed");
        }
        devices.put(caller.session, new String[]{caller.appId, params.path(1).asText()});
        return params.path(1);
    }

    /** Sends the data (keys and values) to the app's devices signed in to the account, or to all the app's devices when it is null. */
    synchronized void send(String appId, String accountId, String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        devices.forEach((session, device) -> {
            String account = accounts.accountOf(session);
            if (device[0].equals(appId) && (accountId == null || accountId.equals(account))
                    && !"true".equals(accounts.setting(account, "disable_push"))) {
                outbox.computeIfAbsent(device[1], k -> new ArrayList<>()).add(data);
            }
        });
    }

    /** The messages waiting for the token, oldest first; they are then gone. */
    synchronized List<Map<String, String>> take(String token) {
        List<Map<String, String>> messages = outbox.remove(token);
        return messages == null ? new ArrayList<>() : messages;
    }
}
