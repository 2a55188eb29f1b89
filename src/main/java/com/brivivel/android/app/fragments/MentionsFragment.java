package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Posts that mention the user.
 */
public class MentionsFragment extends BaseAppFragment {
}
