package com.brivivel.android.app.fragments.event;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Find-an-event screen. Its content comes later.
 */
public class FindEventFragment extends BaseAppFragment {
}
