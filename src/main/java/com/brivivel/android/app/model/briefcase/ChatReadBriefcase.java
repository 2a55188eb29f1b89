package com.brivivel.android.app.model.briefcase;

/**
 * "chat:read": the last message read in the conversation with a badge; one per badge.
 */
public class ChatReadBriefcase extends Briefcase<ChatReadBriefcase.Attrs> {

    public ChatReadBriefcase() {
    }

    public ChatReadBriefcase(String badgeId, String lastMessageId) {
        super("chat:read:" + badgeId, new Attrs(), true);
        attrs.badge = badgeId;
        attrs.last = lastMessageId;
    }

    public static class Attrs {
        public String badge;
        public String last;
    }
}
