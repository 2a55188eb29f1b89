package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Screen adding a tag to a note: a type the stage component injects, opened by no screen, so it
 * has no view.
 */
public class AddTagFragment extends BaseAppFragment {
}
