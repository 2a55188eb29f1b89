/*
 * Part of the backend replacement (see BackendServer): each account's briefcase records of an event
 * (follows, session bookmarks, notes, ratings, hidden items...), and the ratings' averages drawn
 * from them. A caller signed in to no account keeps its records under its session token.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

final class Briefcases {

    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;

    private final Function<String, String> accountOf;
    /** The records by event, then by owner. */
    private final Map<String, Map<String, ArrayNode>> events = new HashMap<>();

    /** accountOf gives the id of the account a session token is signed in to, or null. */
    Briefcases(Function<String, String> accountOf) {
        this.accountOf = accountOf;
    }

    /** The caller's records of the event. */
    ArrayNode list(BackendServer.Caller caller) {
        return owners(caller).computeIfAbsent(owner(caller), k -> JSON.arrayNode());
    }

    /** Saves a record under its id (a new one gets one), replacing the one with that id, with a new revision. */
    JsonNode save(BackendServer.Caller caller, ObjectNode briefcase) {
        ArrayNode list = list(caller);
        if (!briefcase.hasNonNull("id")) {
            briefcase.put("id", UUID.randomUUID().toString());
        }
        briefcase.put("rev", UUID.randomUUID().toString());
        briefcase.put("ownerId", owner(caller));
        for (Iterator<JsonNode> it = list.iterator(); it.hasNext(); ) {
            if (it.next().path("id").asText().equals(briefcase.get("id").asText())) {
                it.remove();
            }
        }
        list.add(briefcase);
        return briefcase;
    }

    /** {id, ratesCount, average, isRated}: the shown ratings of the target in the event, of every owner. */
    JsonNode rating(BackendServer.Caller caller, String targetId) {
        int count = 0;
        double sum = 0;
        boolean rated = false;
        for (Map.Entry<String, ArrayNode> owner : owners(caller).entrySet()) {
            for (JsonNode briefcase : owner.getValue()) {
                if ("rating".equals(briefcase.path("type").asText()) && !briefcase.path("hidden").path("status").asBoolean()
                        && targetId.equals(briefcase.path("attrs").path("targetId").asText())) {
                    count++;
                    sum += briefcase.path("attrs").path("rate").asDouble();
                    rated |= owner.getKey().equals(owner(caller));
                }
            }
        }
        return JSON.objectNode().put("id", targetId).put("ratesCount", count)
                .put("average", count == 0 ? 0 : sum / count).put("isRated", rated);
    }

    private Map<String, ArrayNode> owners(BackendServer.Caller caller) {
        return events.computeIfAbsent(String.valueOf(caller.eventId), k -> new HashMap<>());
    }

    private String owner(BackendServer.Caller caller) {
        String account = accountOf.apply(caller.session);
        return account != null ? account : "session:" + caller.session;
    }
}
