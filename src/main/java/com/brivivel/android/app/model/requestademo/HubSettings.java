package com.brivivel.android.app.model.requestademo;

import java.util.Collections;
import java.util.Map;

/**
 * Settings of the hub (the organiser's app): login and access code rules, labels of the features,
 * which profile fields are hidden, and what ratings allow.
 */
public class HubSettings {
    public boolean forceLogin;
    public boolean accessCode;
    public String accessCodeHelpMsg;
    public String accessCodeHelpEmail;
    /**
     * Custom names of the built-in features, keyed "timeline", "people"...
     */
    public Map<String, Object> featuresLabels = Collections.emptyMap();
    public boolean showLeaderboard;
    public boolean hideProfileCompany;
    public boolean hideProfilePosition;
    public boolean hideProfileEmail;
    public boolean hideProfilePhone;
    public boolean hideProfileWebsite;
    public boolean hideProfileLocation;
    public boolean hideProfileBio;
    /**
     * Rating rules keyed by hub or event id; a hub's rules win over its event's. With none,
     * everything is allowed.
     */
    public Map<String, RatingSettings> ratings = Collections.emptyMap();

    public boolean allowStars(String eventId, String hubId) {
        RatingSettings settings = ratingSettings(eventId, hubId);
        return settings == null || settings.stars;
    }

    public boolean allowReview(String eventId, String hubId) {
        RatingSettings settings = ratingSettings(eventId, hubId);
        return settings == null || settings.review;
    }

    public boolean allowAnonymous(String eventId, String hubId) {
        RatingSettings settings = ratingSettings(eventId, hubId);
        return settings == null || settings.anonymous;
    }

    private RatingSettings ratingSettings(String eventId, String hubId) {
        if (ratings == null) {
            return null;
        }
        RatingSettings settings = hubId != null ? ratings.get(hubId) : null;
        return settings != null || eventId == null ? settings : ratings.get(eventId);
    }

    public static class RatingSettings {
        public boolean stars = true;
        public boolean review = true;
        public boolean anonymous = true;
    }
}
