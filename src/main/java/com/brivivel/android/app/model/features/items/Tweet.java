package com.brivivel.android.app.model.features.items;

/**
 * A tweet of a twitter feature, as the server lists it.
 */
public class Tweet {
    public String id;
    public String author;
    public String text;
    public String time;
}
