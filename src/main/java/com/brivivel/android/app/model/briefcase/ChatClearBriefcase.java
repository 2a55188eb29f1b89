package com.brivivel.android.app.model.briefcase;

/**
 * "chat:clear": the conversation with a badge was cleared up to the given message.
 */
public class ChatClearBriefcase extends Briefcase<ChatClearBriefcase.Attrs> {

    public static class Attrs {
        public String badge;
        public String last;
    }
}
