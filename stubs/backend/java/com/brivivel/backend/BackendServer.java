/*
 * Replacement for the app's JSON-RPC backend (the real one is not available): a small HTTP server
 * on 127.0.0.1 that answers the calls RpcApi makes from state it keeps, seeded from
 * backend/seed.json. It serves the seed's images, takes image uploads and records the analytics
 * events that Keen's client sends. Tests start it in-process; main() runs it alone.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Calls the server answers without a valid access code. */
    private static final Set<String> OPEN_METHODS = new HashSet<>(Arrays.asList(
            "hubSettings", "checkAccessCode", "deviceDescribe", "deviceSubscribe"));

    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final String base;
    private final ObjectNode apps;
    private final Map<String, List<JsonNode>> records = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Accounts accounts;
    private final People people;
    private final Timeline timeline;
    private final Polls polls = new Polls();
    private final Briefcases briefcases;
    private final Push push;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        String seed = new String(readAll(resource("seed.json")), StandardCharsets.UTF_8);
        JsonNode root = mapper.readTree(seed.replace("{base}", base));
        apps = (ObjectNode) root.get("apps");
        accounts = new Accounts(this::record, root.path("accounts"));
        push = new Push(accounts);
        people = new People(apps, accounts, base, push);
        briefcases = new Briefcases(accounts::accountOf);
        timeline = new Timeline(apps, accounts, people);
        http.createContext("/v4/", this::handleRpc);
        http.createContext("/v4/upload", this::handleUpload);
        http.createContext("/images/", this::handleImage);
        http.createContext("/keen/", this::handleKeen);
        http.createContext("/barcode/", exchange -> send(exchange, 200, People.barcode(
                exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "")), "image/png"));
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on the port (0: any free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        System.out.println("Backend replacement listening at " + server.rpcUrl());
    }

    public void stop() {
        http.stop(0);
    }

    public String rpcUrl() {
        return base + "/v4/";
    }

    /** An app of the seed, as the server keeps it; tests change its settings through it. */
    public synchronized ObjectNode app(String appId) {
        return (ObjectNode) apps.get(appId);
    }

    /** The events' timelines, as the server keeps them. */
    public Timeline timeline() {
        return timeline;
    }

    /** What the server recorded under a kind: "deviceDescribe", "deviceSubscribe", "mail", or a Keen collection. */
    public synchronized List<JsonNode> recorded(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, Collections.emptyList()));
    }

    /** The events' people, as the server keeps them. */
    public People people() {
        return people;
    }

    /** The push messages waiting for the device token, oldest first (each a message's data); they are then gone. */
    public List<Map<String, String>> pushes(String token) {
        return push.take(token);
    }

    /** What an organiser does: publishes an announcement to the event and pushes it; gives its id. */
    public String announce(String appId, String eventId, String text) {
        return people.announce(appId, eventId, text);
    }

    /** Stands in for the link of the mails sent to the address: its account's email is verified. */
    public synchronized void confirmEmail(String email) {
        accounts.confirmEmail(email);
    }

    private synchronized void record(String kind, JsonNode value) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(value);
    }

    private void handleRpc(HttpExchange exchange) throws IOException {
        int status = 200;
        ObjectNode answer = JSON.objectNode();
        try {
            JsonNode request = mapper.readTree(exchange.getRequestBody());
            JsonNode params = request.path("params");
            synchronized (this) {
                answer.set("result", call(request.path("method").asText(), params, new Caller(exchange)));
            }
        } catch (Forbidden e) {
            send(exchange, 403, "Invalid Access Code".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        } catch (RpcFailure e) {
            status = 400;
            answer.putObject("error").put("code", e.code).put("message", e.getMessage());
        }
        send(exchange, status, mapper.writeValueAsBytes(answer), "application/json");
    }

    private JsonNode call(String method, JsonNode params, Caller caller) {
        ObjectNode app = (ObjectNode) apps.get(String.valueOf(caller.appId));
        if (app == null) {
            throw new RpcFailure(404, "Unknown app " + caller.appId);
        }
        ObjectNode stage = caller.eventId == null ? app : (ObjectNode) app.path("events").get(caller.eventId);
        if (stage == null) {
            throw new RpcFailure(404, "Unknown event " + caller.eventId);
        }
        String accessHash = sha256(app.path("accessCode").asText());
        if (!OPEN_METHODS.contains(method) && app.path("hubSettings").path("accessCode").asBoolean()
                && !accessHash.equals(caller.accessHash)) {
            throw new Forbidden();
        }
        accounts.touch(caller.session);
        switch (method) {
            case "hubSettings":
                return app.get("hubSettings");
            case "appConfig":
                return stage.get("config");
            case "appearance":
                return stage.get("appearance");
            case "checkAccessCode":
                return JSON.booleanNode(accessHash.equals(params.path(0).asText()));
            case "eventsFetch":
                return page(events(app, params.path(0).asText(""), params.path(1).asText("all")));
            case "briefcaseList":
                return briefcases.list(caller);
            case "briefcaseSave":
                return briefcases.save(caller, (ObjectNode) params.get(0));
            case "ratingFetch":
                return briefcases.rating(caller, params.path(0).asText());
            case "sessionPolls":
                return polls.sessionPolls(stage, params.path(0).asText(), caller);
            case "newsFetch":
                return Feeds.fetch(stage, "news", params.path(0).asText());
            case "tweetsFetch":
                return Feeds.fetch(stage, "tweets", params.path(0).asText());
            case "deviceDescribe":
                record(method, params.path(0));
                accounts.describe(caller.session, params.path(0));
                return JSON.textNode("ok");
            case "deviceSubscribe":
                record(method, params);
                return push.subscribe(caller, params);
            case "register":
                return accounts.register(caller.session, params);
            case "login":
                return accounts.login(caller.session, params);
            case "logout":
                return accounts.logout(caller.session);
            case "logoutFrom":
                return accounts.logoutFrom(caller.session, params);
            case "userProfile":
                return accounts.userProfile(caller.session);
            case "userAttendee":
                return people.userAttendee(caller);
            case "profileSettings":
                return accounts.profileSettings(caller.session, params);
            case "updateProfile":
                return accounts.updateProfile(caller.session, params);
            case "changeEmail":
                return accounts.changeEmail(caller.session, params);
            case "changePassword":
                return accounts.changePassword(caller.session, params);
            case "resendVerification":
                return accounts.resendVerification(caller.session);
            case "resetPassword":
                return accounts.resetPassword(params);
            case "timelineFetch":
                return timeline.fetch(caller, params);
            case "timelineCreatePost":
                return timeline.create(caller, params, false);
            case "timelineCreatePhoto":
                return timeline.create(caller, params, true);
            case "timelineEditPost":
            case "timelineEditPhoto":
                return timeline.edit(caller, params);
            case "fetchTimelinePostThread":
            case "fetchTimelinePhotoThread":
                return timeline.thread(caller, params);
            case "timelineLike":
                return timeline.like(caller, params);
            case "timelineComment":
                return timeline.comment(caller, params);
            case "timelineRemove":
                return timeline.remove(caller, params);
            case "timelineComplain":
                return timeline.complain(caller, params);
            case "pollsForTimeline":
                return timeline.polls(caller);
            case "pollVote":
                // a session's quick poll, else one of the timeline's
                return polls.owns(stage, params.path(0).asText())
                        ? polls.vote(stage, params.path(0).asText(), params.path(1).asText(), caller)
                        : timeline.vote(caller, params);
            case "sponsorAds":
                return timeline.ads(caller);
            case "attendeesInitialConfig":
                return people.attendees(caller, params);
            case "fetchAttendee":
                return people.attendee(caller, params);
            case "fetchLeaderboardAttendee":
                return people.leaderboardAttendee(caller, params);
            case "leaderboard":
                return people.leaderboard(caller);
            case "badgeTagsList":
                return people.badgeTags(caller);
            case "chatMessages":
                return people.chatMessages(caller);
            case "chatSend":
                return people.chatSend(caller, params);
            case "notifications":
                return people.notifications(caller);
            default:
                throw new RpcFailure(-32601, "Method not found: " + method);
        }
    }

    private static ObjectNode page(JsonNode items) {
        ObjectNode page = JSON.objectNode();
        page.set("items", items);
        page.put("cursor", "0");
        return page;
    }

    /** The app's events of a kind (all, suggested, attended) whose name has the query. */
    private static ArrayNode events(ObjectNode app, String query, String type) {
        ArrayNode events = JSON.arrayNode();
        for (JsonNode event : app.path("eventList")) {
            boolean ofType = "all".equals(type) || event.path(type).asBoolean();
            if (ofType && event.path("card").path("name").asText().toLowerCase().contains(query.toLowerCase())) {
                events.add(event);
            }
        }
        return events;
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        String name = UUID.randomUUID() + ".jpg";
        synchronized (this) {
            uploads.put(name, readAll(exchange.getRequestBody()));
        }
        send(exchange, 200, (base + "/images/" + name).getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        byte[] image;
        synchronized (this) {
            image = uploads.get(name);
        }
        InputStream seeded = name.contains("/") ? null : resource("images/" + name);
        if (image == null && seeded != null) {
            image = readAll(seeded);
        }
        if (image == null) {
            send(exchange, 404, new byte[0], "text/plain");
        } else {
            send(exchange, 200, image, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html" : "image/jpeg");
        }
    }

    /** Keen's batch upload: {collection: [event...]}; each event is recorded and reported a success. */
    private void handleKeen(HttpExchange exchange) throws IOException {
        JsonNode batch = mapper.readTree(exchange.getRequestBody());
        ObjectNode answer = JSON.objectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = batch.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> collection = it.next();
            ArrayNode results = answer.putArray(collection.getKey());
            for (JsonNode event : collection.getValue()) {
                record(collection.getKey(), event);
                results.addObject().put("success", true);
            }
        }
        send(exchange, 200, mapper.writeValueAsBytes(answer), "application/json");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static InputStream resource(String name) {
        return BackendServer.class.getResourceAsStream("/backend/" + name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Who calls: the headers RpcApi sends with every call. */
    static final class Caller {
        final String appId;
        final String eventId;
        final String accessHash;
        final String session;

        Caller(HttpExchange exchange) {
            appId = exchange.getRequestHeaders().getFirst("X-App-Id");
            eventId = exchange.getRequestHeaders().getFirst("X-Event-Id");
            accessHash = exchange.getRequestHeaders().getFirst("X-Access-Hash");
            session = exchange.getRequestHeaders().getFirst("X-Session-Token");
        }
    }

    static class RpcFailure extends RuntimeException {
        final int code;

        RpcFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Forbidden extends RuntimeException {
    }
}
