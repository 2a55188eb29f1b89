package com.brivivel.android.app.model.briefcase;

/**
 * "rating": the user's stars and review of a guide item.
 */
public class RatingBriefcase extends Briefcase<RatingBriefcase.Attrs> {

    public RatingBriefcase() {
    }

    public RatingBriefcase(String targetId, String targetType, float rate, String comment,
                           boolean isAnonymous, String briefcaseEventId) {
        // Example: event "e1" and target "s9" give "rating:e1:s9". Rating the same item of an
        // event again produces the same id, so one rating is kept per item per event. It is always
        // created shown.
        super("rating:" + briefcaseEventId + ":" + targetId, new Attrs(), true);
        attrs.eventId = briefcaseEventId;
        attrs.targetId = targetId;
        attrs.targetType = targetType;
        attrs.rate = rate;
        attrs.comment = comment;
        attrs.isAnonymous = isAnonymous;
    }

    public static class Attrs {
        public String eventId;
        public String targetId;
        public String targetType;
        /**
         * Stored as given; no range is checked here.
         */
        public float rate;
        public String comment;
        public boolean isAnonymous;
    }
}
