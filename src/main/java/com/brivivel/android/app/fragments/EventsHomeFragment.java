package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Start screen of a multi-event app.
 */
public class EventsHomeFragment extends BaseAppFragment {

    public static BaseAppFragment newInstance() {
        return new EventsHomeFragment();
    }
}
