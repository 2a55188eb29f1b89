package com.brivivel.android.app.model.briefcase;

/**
 * "chat:read": the last message read in the conversation with a badge.
 */
public class ChatReadBriefcase extends Briefcase<ChatReadBriefcase.Attrs> {

    public static class Attrs {
        public String badge;
        public String last;
    }
}
