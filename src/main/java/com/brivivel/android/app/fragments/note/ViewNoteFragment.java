package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Note details screen. Its content comes later.
 */
public class ViewNoteFragment extends BaseAppFragment {
}
