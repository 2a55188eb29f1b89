/*
 * A single timeline photo. Its content entry holds the photo's attributes and gives its timestamp
 * through getContent.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePhoto extends AbstractTimeLineContentItem {

    public TimeLinePhotoContentEntry entry;

    @Override
    public TimeLinePhotoContentEntry getContent() {
        return entry;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.PHOTO;
    }
}
