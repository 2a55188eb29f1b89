package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Search among the events of a multi-event app.
 */
public class EventsSearchFragment extends BaseAppFragment {
}
