package com.brivivel.android.app.model.briefcase;

/**
 * "chat:block": the user blocked messages from a badge (hidden = unblocked).
 */
public class ChatBlockBriefcase extends Briefcase<ChatBlockBriefcase.Attrs> {

    public static class Attrs {
        public String badge;
    }
}
