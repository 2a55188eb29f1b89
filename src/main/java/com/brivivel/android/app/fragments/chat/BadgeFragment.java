package com.brivivel.android.app.fragments.chat;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Attendee badge screen of the chat. Its content comes later.
 */
public class BadgeFragment extends BaseAppFragment {
}
