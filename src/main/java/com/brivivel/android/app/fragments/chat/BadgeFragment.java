package com.brivivel.android.app.fragments.chat;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Attendee badge screen of the chat: a type the stage component injects, opened by no screen, so
 * it has no view.
 */
public class BadgeFragment extends BaseAppFragment {
}
