package com.brivivel.android.app.fragments.event;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Event card screen. Its content comes later.
 */
public class EventCardFragment extends BaseAppFragment {
}
