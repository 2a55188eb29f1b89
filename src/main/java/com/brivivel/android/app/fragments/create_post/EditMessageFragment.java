package com.brivivel.android.app.fragments.create_post;

import android.net.Uri;
import android.os.Bundle;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

/**
 * Edits the text (and mentions) of a post, or the title of a photo, at a given revision. Its form
 * comes later.
 */
public class EditMessageFragment extends BaseAppFragment {

    private static final String ARG_IMAGE = "image";
    private static final String ARG_ID = "id";
    private static final String ARG_REV = "rev";
    private static final String ARG_TEXT = "text";

    private List<Attachment> attachments;

    public static EditMessageFragment newInstance(Uri image, String id, String rev, String text,
                                                  List<Attachment> attachments) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE, image);
        args.putString(ARG_ID, id);
        args.putString(ARG_REV, rev);
        args.putString(ARG_TEXT, text);
        EditMessageFragment fragment = new EditMessageFragment();
        fragment.setArguments(args);
        fragment.attachments = attachments;
        return fragment;
    }
}
