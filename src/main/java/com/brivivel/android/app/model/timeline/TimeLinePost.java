/*
 * A timeline text post. Its content entry holds the text and gives its timestamp through
 * getContent.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePost extends AbstractTimeLineContentItem {

    public TimeLinePostContentEntry entry;

    @Override
    public TimeLinePostContentEntry getContent() {
        return entry;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.POST;
    }
}
