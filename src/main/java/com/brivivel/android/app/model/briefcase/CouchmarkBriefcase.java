package com.brivivel.android.app.model.briefcase;

/**
 * "session:couchmark": a coach mark (one-time hint) the user has already seen.
 */
public class CouchmarkBriefcase extends Briefcase<CouchmarkBriefcase.Attrs> {

    public static class Attrs {
        public String name;
    }
}
