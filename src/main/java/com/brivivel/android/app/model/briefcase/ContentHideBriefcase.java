package com.brivivel.android.app.model.briefcase;

/**
 * "content:inappropriate": a post or photo the user reported, hidden for them.
 */
public class ContentHideBriefcase extends Briefcase<ContentHideBriefcase.Attrs> {

    public static class Attrs {
        public String contentId;
    }
}
