package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Events of a multi-event app.
 */
public class EventsFragment extends BaseAppFragment {
}
