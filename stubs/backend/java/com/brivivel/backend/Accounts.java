/*
 * Accounts of the backend replacement: sign-up and login with email and password, one session per
 * login (bound to the app's X-Session-Token), the profile with its badge and settings map, email
 * verification and changes, password change and reset. Mails are recorded as "mail"; the link a
 * mail carries is stood in for by BackendServer.confirmEmail.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

final class Accounts {

    /** The provider of email-and-password accounts; its key in a profile's social map. */
    private static final String EMAIL = "brivivel";
    private static final int MIN_PASSWORD = 6;
    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;

    private final List<Account> accounts = new ArrayList<>();
    /** Signed-in sessions by their token. */
    private final Map<String, Session> sessions = new HashMap<>();
    /** What each session's device told of itself (deviceDescribe). */
    private final Map<String, JsonNode> devices = new HashMap<>();
    private final BiConsumer<String, JsonNode> recorder;

    /** With the seed's accounts: verified, each with its own id, email, password and names. */
    Accounts(BiConsumer<String, JsonNode> recorder, JsonNode seed) {
        this.recorder = recorder;
        for (JsonNode entry : seed) {
            Account account = new Account(entry.path("id").asText());
            account.setPassword(entry.path("password").asText());
            account.setEmail(entry.path("email").asText());
            account.verified = true;
            account.attrs.put("firstName", entry.path("firstName").asText()).put("lastName", entry.path("lastName").asText());
            accounts.add(account);
        }
    }

    /** The badge of the account with the id, or null. */
    ObjectNode badgeOf(String accountId) {
        for (Account account : accounts) {
            if (account.id.equals(accountId)) {
                return badge(account);
            }
        }
        return null;
    }

    /** The id of the account the session token is signed in to, or null. */
    String accountOf(String sessionToken) {
        Session session = sessions.get(sessionToken);
        return session == null ? null : session.account.id;
    }

    /** A setting of the account with the id, or null. */
    String setting(String accountId, String key) {
        for (Account account : accounts) {
            if (account.id.equals(accountId)) {
                return account.settings.path(key).asText(null);
            }
        }
        return null;
    }

    void describe(String sessionToken, JsonNode device) {
        devices.put(sessionToken, device);
    }

    void touch(String sessionToken) {
        Session session = sessions.get(sessionToken);
        if (session != null) {
            session.latestActivity = System.currentTimeMillis();
        }
    }

    /** Opens an account, or adds an email to the signed-in one that has none; it waits for verification. */
    JsonNode register(String sessionToken, JsonNode params) {
        String email = params.path(1).asText().trim();
        if (!EMAIL.equals(params.path(0).asText())) {
            throw refusal("Unknown provider");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw refusal("Email is invalid");
        }
        if (byEmail(email) != null) {
            throw refusal("Email is already used");
        }
        Session session = sessions.get(sessionToken);
        Account account = session != null && session.account.email == null ? session.account : new Account();
        account.setPassword(params.path(2).asText());
        account.setEmail(email);
        if (!accounts.contains(account)) {
            accounts.add(account);
        }
        sessions.put(sessionToken, new Session(account));
        mail(account, "verification");
        return loginResponse("register", account);
    }

    JsonNode login(String sessionToken, JsonNode params) {
        if (!EMAIL.equals(params.path(0).asText())) {
            throw refusal("Unknown provider");
        }
        Account account = byEmail(params.path(1).asText().trim());
        if (account == null || !account.passwordIs(params.path(2).asText())) {
            throw refusal("Wrong email or password");
        }
        sessions.put(sessionToken, new Session(account));
        return loginResponse("login", account);
    }

    JsonNode logout(String sessionToken) {
        signedIn(sessionToken);
        sessions.remove(sessionToken);
        return JSON.textNode("ok");
    }

    /** Ends another session of the same account, named by the token its profile lists. */
    JsonNode logoutFrom(String sessionToken, JsonNode params) {
        Account account = signedIn(sessionToken);
        for (Map.Entry<String, Session> entry : sessions.entrySet()) {
            if (entry.getValue().account == account && listedToken(entry.getKey()).equals(params.path(0).asText())) {
                sessions.remove(entry.getKey());
                return JSON.textNode("ok");
            }
        }
        throw refusal("Unknown session");
    }

    /** The signed-in profile, or null. */
    JsonNode userProfile(String sessionToken) {
        Session session = sessions.get(sessionToken);
        if (session == null) {
            return NullNode.getInstance();
        }
        Account account = session.account;
        ObjectNode profile = JSON.objectNode().put("id", account.id);
        ObjectNode social = profile.putObject("social");
        if (account.email != null) {
            social.put(EMAIL, account.email);
        }
        profile.set("settings", account.settings);
        profile.put("verified", account.verified ? "verified" : "unverified");
        profile.set("badge", badge(account));
        ArrayNode active = profile.putArray("activeSessions");
        sessions.forEach((token, other) -> {
            if (other.account == account) {
                JsonNode device = devices.getOrDefault(token, JSON.objectNode());
                active.addObject()
                        .put("token", listedToken(token))
                        .put("current", token.equals(sessionToken))
                        .put("name", device.path("model").asText("Unknown device"))
                        .put("platform", device.has("version") ? "Android " + device.path("version").path("release").asText() : "unknown")
                        .put("latestActivity", other.latestActivity);
            }
        });
        profile.put("createdAt", account.createdAt);
        return profile;
    }

    /** The signed-in user as an attendee, or null. */
    JsonNode userAttendee(String sessionToken) {
        Session session = sessions.get(sessionToken);
        if (session == null) {
            return NullNode.getInstance();
        }
        return JSON.objectNode().put("id", session.account.id)
                .put("verified", session.account.verified ? "verified" : "unverified")
                .set("badge", badge(session.account));
    }

    JsonNode profileSettings(String sessionToken, JsonNode params) {
        signedIn(sessionToken).settings.put(params.path(0).asText(), params.path(1).asText());
        return JSON.textNode("ok");
    }

    JsonNode updateProfile(String sessionToken, JsonNode params) {
        signedIn(sessionToken).attrs.setAll((ObjectNode) params.path(0));
        return userProfile(sessionToken);
    }

    /** The new email replaces the old one at once and waits for verification. */
    JsonNode changeEmail(String sessionToken, JsonNode params) {
        Account account = signedIn(sessionToken);
        String email = params.path(0).asText().trim();
        if (!account.passwordIs(params.path(1).asText())) {
            throw refusal("Wrong password");
        }
        if (byEmail(email) != null) {
            throw refusal("Email is already used");
        }
        account.setEmail(email);
        mail(account, "verification");
        return JSON.textNode("ok");
    }

    JsonNode changePassword(String sessionToken, JsonNode params) {
        Account account = signedIn(sessionToken);
        if (!account.passwordIs(params.path(0).asText())) {
            throw refusal("Wrong password");
        }
        account.setPassword(params.path(1).asText());
        return JSON.textNode("ok");
    }

    JsonNode resendVerification(String sessionToken) {
        Account account = signedIn(sessionToken);
        if (account.verified) {
            throw refusal("Email is already verified");
        }
        mail(account, "verification");
        return JSON.textNode("ok");
    }

    JsonNode resetPassword(JsonNode params) {
        Account account = byEmail(params.path(0).asText().trim());
        if (account == null) {
            throw refusal("Unknown email");
        }
        mail(account, "password_reset");
        return JSON.textNode("ok");
    }

    /** What opening the verification link does: the email is verified. */
    void confirmEmail(String email) {
        Account account = byEmail(email);
        if (account == null) {
            throw new IllegalArgumentException("No account with " + email);
        }
        account.verified = true;
    }

    private Account signedIn(String sessionToken) {
        Session session = sessions.get(sessionToken);
        if (session == null) {
            throw new BackendServer.RpcFailure(401, "Not logged in");
        }
        return session.account;
    }

    private Account byEmail(String email) {
        for (Account account : accounts) {
            if (email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** Profiles list other sessions by a digest, so that no session token leaves its device. */
    private static String listedToken(String sessionToken) {
        return BackendServer.sha256(sessionToken);
    }

    private static ObjectNode badge(Account account) {
        ObjectNode badge = JSON.objectNode().put("id", account.id);
        badge.set("attrs", account.attrs);
        return badge;
    }

    private static ObjectNode loginResponse(String action, Account account) {
        return JSON.objectNode().put("action", action).put("isVerified", account.verified);
    }

    private void mail(Account account, String kind) {
        recorder.accept("mail", JSON.objectNode().put("to", account.email).put("kind", kind));
    }

    private static BackendServer.RpcFailure refusal(String message) {
        return new BackendServer.RpcFailure(400, message);
    }

    private static final class Account {
        final String id;
        final long createdAt = System.currentTimeMillis();
        final ObjectNode attrs = JSON.objectNode();
        final ObjectNode settings = JSON.objectNode();
        final String salt = UUID.randomUUID().toString();
        String email;
        String passwordHash;
        boolean verified;

        Account() {
            this(UUID.randomUUID().toString());
        }

        Account(String id) {
            this.id = id;
        }

        void setEmail(String email) {
            this.email = email;
            verified = false;
        }

        void setPassword(String password) {
            if (password.length() < MIN_PASSWORD) {
                throw refusal("Password is too short");
            }
            passwordHash = BackendServer.sha256(salt + password);
        }

        boolean passwordIs(String password) {
            return passwordHash != null && passwordHash.equals(BackendServer.sha256(salt + password));
        }
    }

    private static final class Session {
        final Account account;
        long latestActivity = System.currentTimeMillis();

        Session(Account account) {
            this.account = account;
        }
    }
}
