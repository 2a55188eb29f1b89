/*
 * Adapts fetched thread details to SocialContentWrapper by reading fields directly from the
 * details and from its string attrs map.
 */
package com.brivivel.android.app.mvp.timeline;

import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

/**
 * A fetched post or photo thread. Its attrs hold "text" for a post, "title" and "url" for a photo.
 */
public class PostDetailsWrapperImpl implements SocialContentWrapper {
    private final TimelineDetails details;

    public PostDetailsWrapperImpl(TimelineDetails details) {
        this.details = details;
    }

    @Override
    public String getId() {
        return details.id;
    }

    @Override
    public String getRevision() {
        return details.rev;
    }

    @Override
    public String getText() {
        String text = details.attrs.get("text");
        // A post's "text" wins; "title" is used only when "text" is absent. Null comes back when
        // neither key is present.
        return text != null ? text : details.attrs.get("title");
    }

    @Override
    public List<Attachment> getAttachments() {
        return details.attachments;
    }

    @Override
    public String getDownloadUrl() {
        return details.attrs.get("url");
    }
}
