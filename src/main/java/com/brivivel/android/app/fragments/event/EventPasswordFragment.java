package com.brivivel.android.app.fragments.event;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Event password screen. Its content comes later.
 */
public class EventPasswordFragment extends BaseAppFragment {
}
