/*
 * Reuses SendMessageFragment's screen to edit an existing post or photo title. newInstance adds
 * the post's id, revision, text and attachments to the base arguments. The share-network options
 * are hidden, and the field is prefilled only on a fresh start. send() hands the edit to
 * localTimelineManager.edit instead of posting anew.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the text (and mentions) of a post, or the title of a photo, at a given revision, through
 * LocalTimelineManager: the timeline shows the new text at once.
 */
public class EditMessageFragment extends SendMessageFragment {

    private static final String ARG_ID = "id";
    private static final String ARG_REV = "rev";
    private static final String ARG_TEXT = "text";
    private static final String ARG_ATTACHMENTS = "attachments";

    public static EditMessageFragment newInstance(Uri image, String id, String rev, String text,
                                                  List<Attachment> attachments) {
        Bundle args = arguments(image);
        args.putString(ARG_ID, id);
        args.putString(ARG_REV, rev);
        args.putString(ARG_TEXT, text);
        // putParcelableArrayList takes an ArrayList, so other List types are copied into one. A
        // null list stays null.
        args.putParcelableArrayList(ARG_ATTACHMENTS, attachments == null ? null : new ArrayList<>(attachments));
        EditMessageFragment fragment = new EditMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.edit);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareNetworks.setVisibility(View.GONE);
        // Only on a fresh start, so text typed before a recreation is not replaced by the
        // original.
        if (savedInstanceState == null) {
            message.setText(getArguments().getString(ARG_TEXT));
        }
    }

    @Override
    protected void send(String text) {
        List<Attachment> attachments = getArguments().getParcelableArrayList(ARG_ATTACHMENTS);
        // The last flag tells the manager whether an image is attached.
        localTimelineManager.edit(getArguments().getString(ARG_ID), getArguments().getString(ARG_REV), text,
                attachments, image() != null);
    }
}
