package com.brivivel.android.app.mvp.timeline;

import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

/**
 * The parts of a timeline post or photo that the social actions work on, whatever model holds it.
 */
public interface SocialContentWrapper {
    String getId();

    String getRevision();

    String getText();

    List<Attachment> getAttachments();

    /** The photo's image url; null for a text post. */
    String getDownloadUrl();
}
