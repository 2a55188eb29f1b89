/*
 * Part of the backend replacement (see BackendServer): each event's people, kept in memory and
 * seeded from the event's "people" in seed.json: its attendees with their badges, tags, check-ins
 * and leaderboard points, the badge tags, the announcements, and the chat messages and the
 * notifications (announcements and stories) of each account, each of which is also pushed to its
 * devices (Push). An attendee's id is its badge's id, and the id of its account where it has one;
 * an id may also name its event first ("event@id"). Called with no event (the app's stage), the
 * messages and notifications are those of all the app's events. A barcode image of each attendee
 * is served at its barcodeUrl.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class People {

    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;
    private static final String[] ATTRS = {"firstName", "lastName", "company", "position", "email", "phone",
            "website", "address", "bio", "icon"};

    private final ObjectNode apps;
    private final Accounts accounts;
    private final String base;
    private final Push push;
    private final Map<String, Stage> stages = new HashMap<>();
    private int lastMessage;

    People(ObjectNode apps, Accounts accounts, String base, Push push) {
        this.apps = apps;
        this.accounts = accounts;
        this.base = base;
        this.push = push;
    }

    private Stage stage(String appId, String eventId) {
        return stages.computeIfAbsent(appId + "/" + eventId, key -> new Stage(appId, eventId));
    }

    private Stage stage(BackendServer.Caller caller) {
        return stage(caller.appId, caller.eventId);
    }

    /** The caller's stage; with no event, the app's and each of its events'. */
    private List<Stage> stages(BackendServer.Caller caller) {
        if (caller.eventId == null) {
            return stages(caller.appId);
        }
        List<Stage> all = new ArrayList<>();
        all.add(stage(caller));
        return all;
    }

    /** The app's stage and each of its events'. */
    private List<Stage> stages(String appId) {
        List<Stage> all = new ArrayList<>();
        all.add(stage(appId, null));
        apps.path(appId).path("events").fieldNames().forEachRemaining(event -> all.add(stage(appId, event)));
        return all;
    }

    private String signedIn(BackendServer.Caller caller) {
        String account = accounts.accountOf(caller.session);
        if (account == null) {
            throw new BackendServer.RpcFailure(401, "Not logged in");
        }
        return account;
    }

    // the calls

    /** The attendees whose name, company, position or tags have the query; or, sorted "recent", the latest check-ins. */
    synchronized JsonNode attendees(BackendServer.Caller caller, JsonNode params) {
        JsonNode config = params.path(0);
        String query = config.path("query").asText("").toLowerCase(Locale.ROOT);
        boolean recent = "recent".equals(config.path("sort").asText());
        List<JsonNode> found = new ArrayList<>();
        for (ObjectNode attendee : stage(caller).attendees.values()) {
            if (recent ? attendee.path("checkedIn").asBoolean() : searchText(attendee).contains(query)) {
                found.add(attendee);
            }
        }
        found.sort(recent ? Comparator.comparing((JsonNode a) -> a.path("checkedAt").asText()).reversed()
                : Comparator.comparing((JsonNode a) -> a.path("badge").path("attrs").path("name").asText()));
        int limit = config.path("limit").asInt();
        return page(JSON.arrayNode().addAll(found.subList(0, limit > 0 ? Math.min(limit, found.size()) : found.size())));
    }

    /** One attendee of the event, or the attendee of an account. */
    synchronized JsonNode attendee(BackendServer.Caller caller, JsonNode params) {
        JsonNode attendee = stage(caller).attendee(params.path(0).asText().replace(caller.eventId + "@", ""));
        if (attendee == null) {
            throw new BackendServer.RpcFailure(404, "Unknown attendee");
        }
        return attendee;
    }

    /** The event's attendee with the id (or the account's), as others see it; only its id when unknown. */
    public synchronized JsonNode attendee(String appId, String eventId, String id) {
        JsonNode attendee = stage(appId, eventId).attendee(id);
        return attendee != null ? attendee : JSON.objectNode().put("id", id);
    }

    /** The signed-in user as an attendee of the event, or null. */
    synchronized JsonNode userAttendee(BackendServer.Caller caller) {
        JsonNode account = accounts.userAttendee(caller.session);
        if (account.isNull()) {
            return account;
        }
        return stage(caller).attendee(account.path("id").asText()).put("verified", account.path("verified").asText());
    }

    /** The attendee's place among those with points (0 without points) and its points. */
    synchronized JsonNode leaderboardAttendee(BackendServer.Caller caller, JsonNode params) {
        Stage stage = stage(caller);
        String id = params.path(0).asText();
        int score = stage.points.getOrDefault(id, 0);
        return JSON.objectNode().put("leaderboardPosition", score > 0 ? stage.place(score) : 0).put("score", score);
    }

    /** The attendees with points, most first; equal points share a place. */
    synchronized JsonNode leaderboard(BackendServer.Caller caller) {
        Stage stage = stage(caller);
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(stage.points.entrySet());
        ranked.removeIf(entry -> entry.getValue() <= 0);
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        ArrayNode items = JSON.arrayNode();
        for (Map.Entry<String, Integer> entry : ranked) {
            items.addObject().put("leaderboardPosition", stage.place(entry.getValue())).put("score", entry.getValue())
                    .set("attendee", stage.attendee(entry.getKey()));
        }
        return page(items);
    }

    synchronized JsonNode badgeTags(BackendServer.Caller caller) {
        return JSON.objectNode().set("items", stage(caller).tags);
    }

    /** The user's messages in the app, both ways, newest first. */
    synchronized JsonNode chatMessages(BackendServer.Caller caller) {
        String me = signedIn(caller);
        ArrayNode items = JSON.arrayNode();
        List<ObjectNode> messages = new ArrayList<>();
        // a conversation is the same wherever it is opened: the app's and all its events' messages
        for (Stage stage : stages(caller.appId)) {
            messages.addAll(stage.messages);
        }
        messages.sort(Comparator.comparing((ObjectNode message) -> message.path("id").asText()));
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonNode entry = messages.get(i).path("entry");
            if (me.equals(entry.path("fromBadge").path("id").asText()) || me.equals(entry.path("toBadge").path("id").asText())) {
                items.add(messages.get(i));
            }
        }
        return page(items);
    }

    /** Sends the text to the badge's attendee; gives the message. */
    synchronized JsonNode chatSend(BackendServer.Caller caller, JsonNode params) {
        String me = signedIn(caller);
        Stage stage = stage(caller);
        ObjectNode to = stage.attendee(params.path(0).asText());
        String text = params.path(1).asText("").trim();
        if (to == null || to.path("id").asText().equals(me)) {
            throw new BackendServer.RpcFailure(404, "Unknown recipient");
        }
        if (text.isEmpty()) {
            throw new BackendServer.RpcFailure(400, "A message needs a text");
        }
        // ids grow with each message, so that their order is the order of sending
        String id = String.format("m%010d", ++lastMessage);
        ObjectNode message = JSON.objectNode().put("id", id).put("rev", "1");
        ObjectNode entry = message.putObject("entry").put("id", id).put("rev", "1");
        entry.set("fromBadge", stage.attendee(me).get("badge"));
        entry.set("toBadge", to.get("badge"));
        entry.put("createdAt", Instant.now().toString()).put("event", caller.eventId).put("text", text);
        entry.putObject("hidden").put("status", false);
        stage.messages.add(message);
        push.send(caller.appId, to.path("id").asText(), "chat", id, "f", me,
                "message", entry.path("fromBadge").path("attrs").path("name").asText() + ": " + text);
        return message;
    }

    /** The event's announcements and the stories of the user, newest first. */
    synchronized JsonNode notifications(BackendServer.Caller caller) {
        List<JsonNode> items = new ArrayList<>();
        for (Stage stage : stages(caller)) {
            items.addAll(stage.announcements);
            items.addAll(stage.stories.getOrDefault(accounts.accountOf(caller.session), new ArrayList<>()));
        }
        items.sort(Comparator.comparing((JsonNode item) -> item.path("entry").path("createdAt").asText()).reversed());
        return page(JSON.arrayNode().addAll(items));
    }

    // what the timeline (and tests standing in for it) reports

    /**
     * Tells the owner of a post or photo that someone acted on it: a "like-story", "reply-story"
     * or "mention-story" with the reply's text (or null), on the target post or photo
     * ({"type": "post"|"photo", "id", "attrs"}).
     */
    public synchronized void story(String appId, String eventId, String ownerId, String type, String actorId,
                                   ObjectNode target, String text) {
        Stage stage = stage(appId, eventId);
        String now = Instant.now().toString();
        ObjectNode story = JSON.objectNode().put("id", type + "-" + target.path("id").asText() + "-" + actorId)
                .put("rev", now).put("type", type).put("eventName", stage.eventName);
        ObjectNode entry = story.putObject("entry").put("createdAt", now).put("verb", type.replace("-story", ""));
        entry.set("actor", stage.attendee(actorId));
        entry.putObject("object").put("createdAt", now).put("text", text);
        ObjectNode content = target.deepCopy().put("event", eventId);
        content.set("owner", stage.attendee(ownerId));
        entry.set("target", content);
        stage.stories.computeIfAbsent(ownerId, k -> new ArrayList<>()).add(story);
        push.send(appId, ownerId, "notify", story.path("id").asText(),
                "message", entry.path("actor").path("badge").path("attrs").path("name").asText()
                + ("like-story".equals(type) ? " liked your post" : "reply-story".equals(type) ? " commented: " + text : " mentioned you"));
    }

    /** Publishes an announcement to the event (or to the app, with none) and pushes it to the app's devices; gives its id. */
    public synchronized String announce(String appId, String eventId, String text) {
        Stage stage = stage(appId, eventId);
        String id = "ann-" + (stage.announcements.size() + 1) + "-" + eventId;
        stage.announcements.add(stage.announcement(id, text, Instant.now().toString()));
        push.send(appId, null, "announcement", id, "message", text);
        return id;
    }

    /** The attendee's barcode: a QR code of its id, as PNG. */
    static byte[] barcode(String attendeeId) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode("attendee:" + attendeeId, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private static ObjectNode page(ArrayNode items) {
        ObjectNode page = JSON.objectNode();
        page.set("items", items);
        page.put("cursor", "0");
        return page;
    }

    private static String searchText(JsonNode attendee) {
        JsonNode attrs = attendee.path("badge").path("attrs");
        StringBuilder text = new StringBuilder();
        for (String field : new String[]{"name", "company", "position"}) {
            text.append(attrs.path(field).asText()).append('\n');
        }
        for (JsonNode tag : attrs.path("tags")) {
            text.append(tag.path("name").asText()).append('\n');
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private static String ago(long minutes) {
        return Instant.now().minusSeconds(minutes * 60).toString();
    }

    private final class Stage {
        final String eventId;
        final String eventName;
        final ArrayNode tags;
        final Map<String, ObjectNode> attendees = new LinkedHashMap<>();
        final Map<String, Integer> points = new HashMap<>();
        final List<JsonNode> announcements = new ArrayList<>();
        final List<ObjectNode> messages = new ArrayList<>();
        final Map<String, List<JsonNode>> stories = new HashMap<>();

        Stage(String appId, String eventId) {
            this.eventId = eventId;
            JsonNode event = apps.path(appId).path("events").path(String.valueOf(eventId));
            JsonNode seed = event.path("people");
            eventName = event.path("config").path("data").path("card").path("name").asText(null);
            tags = seed.path("tags").isArray() ? (ArrayNode) seed.get("tags") : JSON.arrayNode();
            for (JsonNode entry : seed.path("attendees")) {
                String id = entry.path("id").asText();
                ObjectNode attrs = JSON.objectNode();
                for (String field : ATTRS) {
                    if (entry.has(field)) {
                        attrs.put(field, entry.get(field).asText());
                    }
                }
                ArrayNode badgeTags = attrs.putArray("tags");
                for (JsonNode tagId : entry.path("tags")) {
                    for (JsonNode tag : tags) {
                        if (tag.path("id").equals(tagId)) {
                            badgeTags.addObject().put("id", tagId.asText()).put("name", tag.path("name").asText())
                                    .put("addedAt", ago(tags.size() - badgeTags.size()));
                        }
                    }
                }
                ObjectNode attendee = attendee(id, attrs, entry.path("social"));
                if (entry.has("checkedIn")) {
                    attendee.put("checkedIn", true).put("checkedAt", ago(entry.path("checkedIn").asLong()));
                }
                attendees.put(id, attendee);
                points.put(id, entry.path("points").asInt());
            }
            for (JsonNode entry : seed.path("announcements")) {
                announcements.add(announcement(entry.path("id").asText(), entry.path("text").asText(),
                        ago(entry.path("ago").asLong())));
            }
        }

        ObjectNode announcement(String id, String text, String createdAt) {
            ObjectNode announcement = JSON.objectNode().put("id", id).put("rev", "1")
                    .put("type", "announcement-entry").put("event", eventId).put("eventName", eventName);
            announcement.putObject("entry").put("text", text).put("createdAt", createdAt);
            return announcement;
        }

        ObjectNode attendee(String id, ObjectNode attrs, JsonNode social) {
            attrs.put("name", (attrs.path("firstName").asText("") + " " + attrs.path("lastName").asText("")).trim());
            ObjectNode attendee = JSON.objectNode().put("id", id).put("barcodeUrl", base + "/barcode/" + id + ".png");
            attendee.putObject("badge").put("id", id).set("attrs", attrs);
            ObjectNode profile = attendee.putObject("profile").put("id", id).put("verified", "verified");
            profile.set("social", social.isObject() ? social : JSON.objectNode());
            profile.putObject("settings");
            return attendee;
        }

        /** The event's attendee with the id, else the attendee of the account with that id, else null. */
        ObjectNode attendee(String id) {
            ObjectNode attendee = attendees.get(id);
            if (attendee != null) {
                return attendee.deepCopy();
            }
            ObjectNode badge = accounts.badgeOf(id);
            return badge == null ? null : attendee(id, badge.get("attrs").deepCopy(), JSON.objectNode());
        }

        int place(int score) {
            int place = 1;
            for (int other : points.values()) {
                if (other > score) {
                    place++;
                }
            }
            return place;
        }
    }
}
