/*
 * Part of the backend replacement (see BackendServer): the badge tags (interests) attendees may
 * show on their profiles, as an event's seed lists them under "badgeTags".
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class BadgeTags {

    private BadgeTags() {
    }

    /** {items: [tag]}: the stage's tags, a hidden one included. */
    static JsonNode list(JsonNode stage) {
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.set("items", stage.path("badgeTags").isArray() ? stage.get("badgeTags") : answer.arrayNode());
        return answer;
    }
}
