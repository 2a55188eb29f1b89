/*
 * Adapts a timeline list entry to SocialContentWrapper, choosing photo fields or post fields by
 * the entry's runtime class.
 */
package com.brivivel.android.app.mvp.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

/**
 * A timeline list entry: a post's text, or a photo's title and url.
 */
public class PostWrapperImpl implements SocialContentWrapper {
    private final AbstractTimeLineContentEntry entry;

    public PostWrapperImpl(AbstractTimeLineContentEntry entry) {
        this.entry = entry;
    }

    @Override
    public String getId() {
        return entry.id;
    }

    @Override
    public String getRevision() {
        return entry.rev;
    }

    @Override
    public String getText() {
        // Precondition: the entry is either a photo or a post. Any other subclass of
        // AbstractTimeLineContentEntry fails the cast here with a ClassCastException.
        return entry instanceof TimeLinePhotoContentEntry
                ? ((TimeLinePhotoContentEntry) entry).attrs.title
                : ((TimeLinePostContentEntry) entry).attrs.text;
    }

    @Override
    public List<Attachment> getAttachments() {
        return entry.attachments;
    }

    @Override
    public String getDownloadUrl() {
        // A post has no image, so it yields null, as the interface requires for text posts.
        return entry instanceof TimeLinePhotoContentEntry ? ((TimeLinePhotoContentEntry) entry).attrs.url : null;
    }
}
