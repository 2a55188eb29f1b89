package com.brivivel.android.app.fragments.chat;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Chat conversations list. Its content comes later.
 */
public class ConversationsFragment extends BaseAppFragment {
}
