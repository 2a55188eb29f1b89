/*
 * Part of the backend replacement (see BackendServer): each event's timeline, kept in memory and
 * seeded from the event's "timeline" in seed.json. It holds the posts and photos with their likes,
 * comments and reports, the quick polls and their votes and the sponsored ads, and answers the
 * timeline calls RpcApi makes from that state. Its authors are the accounts signed in (Accounts),
 * shown as the event's attendees (People), who are told of likes and comments on their posts.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class Timeline {

    /** Items per page of timelineFetch. */
    static final int PAGE_SIZE = 10;

    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;

    private final ObjectNode apps;
    private final Map<String, Stage> stages = new HashMap<>();
    private final Accounts accounts;
    private final People people;

    Timeline(ObjectNode apps, Accounts accounts, People people) {
        this.apps = apps;
        this.accounts = accounts;
        this.people = people;
    }

    /** The account a session is signed in to: its attendee writes, likes and comments. */
    private String signedIn(BackendServer.Caller caller) {
        String author = accounts.accountOf(caller.session);
        if (author == null) {
            throw new BackendServer.RpcFailure(401, "Not logged in");
        }
        return author;
    }

    private Stage stage(String appId, String eventId) {
        return stages.computeIfAbsent(appId + "/" + eventId,
                key -> new Stage(appId, eventId, apps.path(appId).path("events").path(String.valueOf(eventId)).path("timeline")));
    }

    private Stage stage(BackendServer.Caller caller) {
        return stage(caller.appId, caller.eventId);
    }

    // the calls

    /** A page of posts and photos, newest first, from the item the cursor names. */
    synchronized JsonNode fetch(BackendServer.Caller caller, JsonNode params) {
        Stage stage = stage(caller);
        String cursor = params.path(0).textValue();
        List<Content> items = new ArrayList<>(stage.contents.headMap(cursor == null ? "~" : cursor, true)
                .descendingMap().values());
        ObjectNode page = JSON.objectNode();
        ArrayNode list = page.putArray("items");
        for (Content content : items.subList(0, Math.min(PAGE_SIZE, items.size()))) {
            list.add(stage.item(content));
        }
        page.put("cursor", items.size() > PAGE_SIZE ? items.get(PAGE_SIZE).id : "0");
        return page;
    }

    synchronized JsonNode create(BackendServer.Caller caller, JsonNode params, boolean photo) {
        String author = signedIn(caller);
        String text = params.path(0).asText("");
        if (!photo && text.trim().isEmpty()) {
            throw new BackendServer.RpcFailure(400, "A post needs a text");
        }
        Content content = stage(caller).add(author, text, photo ? params.path(1).asText(null) : null);
        content.attachments = attachments(params.path(photo ? 2 : 1));
        return revision(content);
    }

    synchronized JsonNode edit(BackendServer.Caller caller, JsonNode params) {
        Content content = own(caller, params.path(0).asText());
        if (!content.rev().equals(params.path(1).asText())) {
            throw new BackendServer.RpcFailure(409, "Edited meanwhile");
        }
        content.text = params.path(2).asText("");
        content.attachments = attachments(params.path(3));
        content.revision++;
        content.updatedAt = System.currentTimeMillis();
        return revision(content);
    }

    /** The post or photo with its likes and comments. */
    synchronized JsonNode thread(BackendServer.Caller caller, JsonNode params) {
        Stage stage = stage(caller);
        Content content = stage.find(params.path(0).asText());
        ObjectNode thread = JSON.objectNode();
        thread.put("id", content.id).put("rev", content.rev());
        thread.set("owner", stage.attendee(content.owner));
        hidden(thread, content);
        ObjectNode attrs = thread.putObject("attrs");
        if (content.url == null) {
            attrs.put("text", content.text);
        } else {
            attrs.put("title", content.text).put("url", content.url);
        }
        thread.set("attachments", content.attachments);
        ArrayNode likes = thread.putArray("likes");
        for (Map.Entry<String, Long> like : content.likes.entrySet()) {
            stage.reaction(likes.addObject(), content.id + "-like-" + like.getKey(), like.getKey(), like.getValue());
        }
        ArrayNode replies = thread.putArray("replies");
        for (Reply reply : content.replies) {
            stage.reaction(replies.addObject(), reply.id, reply.owner, reply.time).put("text", reply.text);
        }
        thread.put("createdAt", iso(content.createdAt));
        return thread;
    }

    /** Likes the content, or takes the like back; tells whether it is now liked. */
    synchronized JsonNode like(BackendServer.Caller caller, JsonNode params) {
        String author = signedIn(caller);
        Content content = stage(caller).find(params.path(0).asText());
        boolean liked = content.likes.remove(author) == null;
        if (liked) {
            content.likes.put(author, System.currentTimeMillis());
            tell(caller, content, "like-story", author, null);
        }
        return JSON.booleanNode(liked);
    }

    synchronized JsonNode comment(BackendServer.Caller caller, JsonNode params) {
        String author = signedIn(caller);
        String text = params.path(1).asText("");
        if (text.trim().isEmpty()) {
            throw new BackendServer.RpcFailure(400, "A comment needs a text");
        }
        Content content = stage(caller).find(params.path(0).asText());
        Reply reply = new Reply(content.id + "-reply-" + (content.replies.size() + 1), author, text);
        content.replies.add(reply);
        tell(caller, content, "reply-story", author, text);
        return JSON.textNode(reply.id);
    }

    synchronized JsonNode remove(BackendServer.Caller caller, JsonNode params) {
        own(caller, params.path(0).asText()).removed = true;
        return JSON.textNode("ok");
    }

    synchronized JsonNode complain(BackendServer.Caller caller, JsonNode params) {
        Content content = stage(caller).find(params.path(0).asText());
        content.reports.add(signedIn(caller));
        return JSON.textNode("ok");
    }

    /** The quick polls, each with the caller's vote. */
    synchronized JsonNode polls(BackendServer.Caller caller) {
        ObjectNode answer = JSON.objectNode();
        ArrayNode items = answer.putArray("items");
        for (Poll poll : stage(caller).polls.values()) {
            ObjectNode entry = items.addObject().put("id", poll.id).put("rev", "1").putObject("entry");
            entry.put("id", poll.id).put("question", poll.question).put("createdAt", iso(poll.createdAt));
            entry.putObject("hidden").put("status", false);
            ArrayNode options = entry.putArray("options");
            for (Map.Entry<String, String> option : poll.options.entrySet()) {
                long votes = poll.seedVotes.getOrDefault(option.getKey(), 0)
                        + poll.votes.values().stream().filter(option.getKey()::equals).count();
                options.addObject().put("id", option.getKey()).put("text", option.getValue()).put("votes", votes);
            }
            entry.put("vote", poll.votes.get(caller.session));
            Long votedAt = poll.votedAt.get(caller.session);
            if (votedAt != null) {
                entry.put("votedAt", votedAt);
            }
        }
        return answer;
    }

    synchronized JsonNode vote(BackendServer.Caller caller, JsonNode params) {
        Poll poll = stage(caller).polls.get(params.path(0).asText());
        String option = params.path(1).asText();
        if (poll == null || !poll.options.containsKey(option)) {
            throw new BackendServer.RpcFailure(404, "No such poll or option");
        }
        poll.votes.put(caller.session, option);
        poll.votedAt.put(caller.session, System.currentTimeMillis());
        return JSON.textNode("ok");
    }

    synchronized JsonNode ads(BackendServer.Caller caller) {
        return page(stage(caller).ads);
    }

    // what tests read and change

    /** Adds a post as the attendee, as the app would; gives its id. */
    public synchronized String post(String appId, String eventId, String attendeeId, String text) {
        return stage(appId, eventId).add(attendeeId, text, null).id;
    }

    /** The posts and photos as timelineFetch gives them, newest first. */
    public synchronized List<JsonNode> items(String appId, String eventId) {
        Stage stage = stage(appId, eventId);
        List<JsonNode> items = new ArrayList<>();
        for (Content content : stage.contents.descendingMap().values()) {
            items.add(stage.item(content));
        }
        return items;
    }

    /** Who reported the content. */
    public synchronized List<String> reports(String appId, String eventId, String contentId) {
        return new ArrayList<>(stage(appId, eventId).find(contentId).reports);
    }

    // helpers

    /** Tells the owner of the post or photo, unless it is the actor's own. */
    private void tell(BackendServer.Caller caller, Content content, String type, String actor, String text) {
        if (!content.owner.equals(actor)) {
            ObjectNode target = JSON.objectNode().put("type", content.url == null ? "post" : "photo").put("id", content.id);
            target.set("attrs", content.url == null ? JSON.objectNode().put("text", content.text)
                    : JSON.objectNode().put("title", content.text).put("url", content.url));
            people.story(caller.appId, caller.eventId, content.owner, type, actor, target, text);
        }
    }

    private Content own(BackendServer.Caller caller, String id) {
        Content content = stage(caller).find(id);
        if (!content.owner.equals(signedIn(caller))) {
            throw new BackendServer.RpcFailure(403, "Not yours");
        }
        return content;
    }

    /** A removed post stays listed, hidden, so that the app drops its copy too. */
    private static void hidden(ObjectNode node, Content content) {
        node.putObject("hidden").put("status", content.removed).put("reason", content.removed ? "removed" : null);
    }

    private static ArrayNode attachments(JsonNode given) {
        return given.isArray() ? (ArrayNode) given : JSON.arrayNode();
    }

    private static JsonNode revision(Content content) {
        return JSON.arrayNode().add(content.id).add(content.rev());
    }

    private static ObjectNode page(List<JsonNode> items) {
        ObjectNode page = JSON.objectNode();
        page.putArray("items").addAll(items);
        page.put("cursor", "0");
        return page;
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    /** A seed's "ago": so many minutes before now. */
    private static long ago(JsonNode seed) {
        return System.currentTimeMillis() - seed.path("ago").asLong() * 60_000;
    }

    /** One event's timeline. */
    private final class Stage {
        final String appId;
        final String eventId;
        final TreeMap<String, Content> contents = new TreeMap<>();
        final Map<String, Poll> polls = new LinkedHashMap<>();
        final List<JsonNode> ads = new ArrayList<>();
        private int sequence;

        Stage(String appId, String eventId, JsonNode seed) {
            this.appId = appId;
            this.eventId = eventId;
            for (JsonNode post : seed.path("posts")) {
                Content content = add(post.path("by").asText(), post.path("text").asText(), post.path("photo").asText(null));
                content.createdAt = content.updatedAt = ago(post);
                content.attachments = attachments(post.path("attachments"));
                for (JsonNode liker : post.path("likes")) {
                    content.likes.put(liker.asText(), content.createdAt);
                }
                for (JsonNode reply : post.path("replies")) {
                    content.replies.add(new Reply(content.id + "-reply-" + (content.replies.size() + 1),
                            reply.path(0).asText(), reply.path(1).asText()));
                }
            }
            for (JsonNode seedPoll : seed.path("polls")) {
                Poll poll = new Poll(seedPoll.path("id").asText(), seedPoll.path("question").asText(), ago(seedPoll));
                for (JsonNode option : seedPoll.path("options")) {
                    String id = poll.id + "-" + (poll.options.size() + 1);
                    poll.options.put(id, option.path(0).asText());
                    poll.seedVotes.put(id, option.path(1).asInt());
                }
                polls.put(poll.id, poll);
            }
            for (JsonNode seedAd : seed.path("ads")) {
                ObjectNode ad = seedAd.deepCopy();
                ad.put("createdAt", ago(seedAd)).put("rev", "1").remove("ago");
                ad.putObject("hidden").put("status", false);
                ad.putObject("entities");
                ads.add(ad);
            }
        }

        /** A new post (no url) or photo; ids grow with time, as the app's paging expects. */
        Content add(String owner, String text, String url) {
            Content content = new Content(String.format(Locale.ROOT, "t%05d", ++sequence), owner, text, url);
            contents.put(content.id, content);
            return content;
        }

        Content find(String id) {
            Content content = contents.get(id);
            if (content == null) {
                throw new BackendServer.RpcFailure(404, "No such post");
            }
            return content;
        }

        JsonNode attendee(String id) {
            return people.attendee(appId, eventId, id);
        }

        ObjectNode reaction(ObjectNode node, String id, String owner, long time) {
            node.put("id", id).set("owner", attendee(owner));
            node.putObject("hidden").put("status", false);
            return node.put("createdAt", iso(time));
        }

        /** A post, or a photo as a group of one, as the timeline lists it. */
        ObjectNode item(Content content) {
            ObjectNode entry = JSON.objectNode().put("id", content.id).put("rev", content.rev())
                    .put("createdAt", iso(content.createdAt)).put("updatedAt", iso(content.updatedAt));
            entry.set("owner", attendee(content.owner));
            hidden(entry, content);
            entry.set("attachments", content.attachments);
            entry.put("likes", content.likes.size()).put("replies", content.replies.size()).put("event", eventId);
            ObjectNode item = JSON.objectNode().put("id", content.id).put("rev", content.rev());
            if (content.url == null) {
                entry.putObject("attrs").put("text", content.text);
                item.put("type", "post").set("entry", entry);
            } else {
                entry.putObject("attrs").put("title", content.text).put("url", content.url);
                ObjectNode photo = JSON.objectNode().put("type", "photo").put("id", content.id).put("rev", content.rev());
                photo.set("entry", entry);
                item.put("type", "photo-group").putArray("entry").add(photo);
            }
            return item;
        }
    }

    private static final class Content {
        final String id;
        final String owner;
        final String url;
        String text;
        ArrayNode attachments = JSON.arrayNode();
        int revision = 1;
        boolean removed;
        long createdAt = System.currentTimeMillis();
        long updatedAt = createdAt;
        final Map<String, Long> likes = new LinkedHashMap<>();
        final List<Reply> replies = new ArrayList<>();
        final List<String> reports = new ArrayList<>();

        Content(String id, String owner, String text, String url) {
            this.id = id;
            this.owner = owner;
            this.text = text;
            this.url = url;
        }

        /** Revisions compare as text in the app, so they keep one width. */
        String rev() {
            return String.format(Locale.ROOT, "%04d", revision);
        }
    }

    private static final class Reply {
        final String id;
        final String owner;
        final String text;
        final long time = System.currentTimeMillis();

        Reply(String id, String owner, String text) {
            this.id = id;
            this.owner = owner;
            this.text = text;
        }
    }

    private static final class Poll {
        final String id;
        final String question;
        final long createdAt;
        final Map<String, String> options = new LinkedHashMap<>();
        final Map<String, Integer> seedVotes = new HashMap<>();
        final Map<String, String> votes = new HashMap<>();
        final Map<String, Long> votedAt = new HashMap<>();

        Poll(String id, String question, long createdAt) {
            this.id = id;
            this.question = question;
            this.createdAt = createdAt;
        }
    }
}
