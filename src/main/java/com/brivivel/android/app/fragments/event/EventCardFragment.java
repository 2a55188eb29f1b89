package com.brivivel.android.app.fragments.event;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Event card screen: a type the stage component injects, opened by no screen, so it has no view.
 */
public class EventCardFragment extends BaseAppFragment {
}
