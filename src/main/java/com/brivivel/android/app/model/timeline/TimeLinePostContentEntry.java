/*
 * The content of a post, whose attrs hold the text.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePostContentEntry extends AbstractTimeLineContentEntry {

    public PostAttrs attrs;

    public static class PostAttrs {
        public String text;
    }
}
