package com.brivivel.android.app.fragments.attendees;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Host of the attendee list screens. Its content comes later.
 */
public class AttendeesHostFragment extends BaseAppFragment {
}
