/*
 * Part of the backend replacement (see BackendServer): the items of an event's news and twitter
 * features, as its seed lists them under "news" and "tweets" by feature id, one page each.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class Feeds {

    /** {items, cursor}: the feature's items of the given kind ("news" or "tweets"). */
    static JsonNode fetch(JsonNode stage, String kind, String featureId) {
        if (!stage.path(kind).has(featureId)) {
            throw new BackendServer.RpcFailure(404, "No " + kind + " feature " + featureId);
        }
        ObjectNode page = JsonNodeFactory.instance.objectNode();
        page.set("items", stage.path(kind).path(featureId));
        page.put("cursor", "0");
        return page;
    }
}
