package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Notes list screen. Its content comes later.
 */
public class NotesFragment extends BaseAppFragment {
}
