package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Screen adding a tag to a note. Its content comes later.
 */
public class AddTagFragment extends BaseAppFragment {
}
