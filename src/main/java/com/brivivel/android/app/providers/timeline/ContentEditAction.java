package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

/**
 * A pending edit of a post or photo; rev becomes the new revision once the server accepted it.
 */
public class ContentEditAction {

    public String id;
    public String rev;
    public SendingStatus status;
    public String text;
    public List<Attachment> attachments;
    public boolean isPhoto;

    public ContentEditAction(String id, String rev, SendingStatus status, String text,
                             List<Attachment> attachments, boolean isPhoto) {
        this.id = id;
        this.rev = rev;
        this.status = status;
        this.text = text;
        this.attachments = attachments;
        this.isPhoto = isPhoto;
    }
}
