package com.brivivel.android.app.model.features.items;

/**
 * An item of a news feature, as the server lists it: title, an optional link, when (as text) and
 * HTML content.
 */
public class NewsItem {
    public String id;
    public String title;
    public String link;
    public String time;
    public String content;
}
