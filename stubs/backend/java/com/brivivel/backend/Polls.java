/*
 * Part of the backend replacement (see BackendServer): the quick polls of schedule sessions, as an
 * event's seed lists them under "sessionPolls" by session id, with the votes callers cast here.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

final class Polls {

    /** The option each caller chose, by caller and poll id. */
    private final Map<String, String> votes = new HashMap<>();

    /** {items: [poll]}: the session's polls with the votes so far and the caller's own. */
    JsonNode sessionPolls(JsonNode stage, String sessionId, BackendServer.Caller caller) {
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        ArrayNode items = answer.putArray("items");
        for (JsonNode poll : stage.path("sessionPolls").path(sessionId)) {
            items.add(counted((ObjectNode) poll, caller));
        }
        return answer;
    }

    /** Counts the caller's vote; a second vote of the same caller replaces the first. */
    JsonNode vote(JsonNode stage, String pollId, String optionId, BackendServer.Caller caller) {
        JsonNode poll = find(stage, pollId);
        if (poll == null) {
            throw new BackendServer.RpcFailure(404, "Unknown poll " + pollId);
        }
        boolean known = false;
        for (JsonNode option : poll.path("entry").path("options")) {
            known |= option.path("id").asText().equals(optionId);
        }
        if (!known) {
            throw new BackendServer.RpcFailure(400, "Unknown option " + optionId);
        }
        votes.put(caller.session + "/" + pollId, optionId);
        return JsonNodeFactory.instance.booleanNode(true);
    }

    boolean owns(JsonNode stage, String pollId) {
        return find(stage, pollId) != null;
    }

    private static JsonNode find(JsonNode stage, String pollId) {
        for (JsonNode polls : stage.path("sessionPolls")) {
            for (JsonNode poll : polls) {
                if (poll.path("id").asText().equals(pollId)) {
                    return poll;
                }
            }
        }
        return null;
    }

    private ObjectNode counted(ObjectNode poll, BackendServer.Caller caller) {
        ObjectNode copy = poll.deepCopy();
        String pollId = poll.path("id").asText();
        ObjectNode entry = (ObjectNode) copy.path("entry");
        for (JsonNode option : entry.path("options")) {
            int count = option.path("votes").asInt();
            for (Map.Entry<String, String> vote : votes.entrySet()) {
                if (vote.getKey().endsWith("/" + pollId) && vote.getValue().equals(option.path("id").asText())) {
                    count++;
                }
            }
            ((ObjectNode) option).put("votes", count);
        }
        entry.put("vote", votes.get(caller.session + "/" + pollId));
        return copy;
    }
}
