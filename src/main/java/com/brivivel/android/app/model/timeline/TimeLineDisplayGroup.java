package com.brivivel.android.app.model.timeline;

import java.util.List;

/**
 * Photos shown together in one swipeable card. Its header and counts are those of the first
 * photo, so it must hold at least one.
 */
public class TimeLineDisplayGroup extends AbstractTimeLineContentItem {

    public List<TimeLinePhoto> entry;

    public TimeLineDisplayGroup() {
    }

    public TimeLineDisplayGroup(List<TimeLinePhoto> entry) {
        this.entry = entry;
    }

    @Override
    public TimeLinePhotoContentEntry getContent() {
        return entry.get(0).entry;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.PHOTO_GROUP;
    }
}
