package com.brivivel.android.app.fragments.attendees;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Attendee list screen. Its content comes later.
 */
public class AttendeeFragment extends BaseAppFragment {
}
