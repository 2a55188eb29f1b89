package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * New note screen. Its content comes later.
 */
public class NewNoteFragment extends BaseAppFragment {
}
