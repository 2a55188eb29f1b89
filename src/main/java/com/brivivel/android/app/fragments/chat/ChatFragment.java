package com.brivivel.android.app.fragments.chat;

import android.os.Bundle;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.profile.Badge;

/**
 * Chat with the attendee of one badge. Its content comes later.
 */
public class ChatFragment extends BaseAppFragment {

    private static final String ARG_BADGE = "badge";

    public static ChatFragment newInstance(Badge badge) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_BADGE, badge);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
