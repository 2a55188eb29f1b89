package com.brivivel.android.app.model.attendee;

/**
 * Parameters of an attendee list request: a search query, or the most recent attendees.
 */
public class AttendeesConfig {

    public String query;
    public String sort;
    public int limit;

    public static AttendeesConfig search(String query) {
        AttendeesConfig config = new AttendeesConfig();
        config.query = query;
        return config;
    }

    public static AttendeesConfig recent(int limit) {
        AttendeesConfig config = new AttendeesConfig();
        config.sort = "recent";
        config.limit = limit;
        return config;
    }
}
