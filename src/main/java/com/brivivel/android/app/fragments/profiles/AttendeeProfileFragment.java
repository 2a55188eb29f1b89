package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.ui.navigation.ParametrizedFragment;
import com.brivivel.android.app.ui.navigation.params.AttendeeParams;

/**
 * Profile of the attendee named in its AttendeeParams. Its content comes later.
 */
public class AttendeeProfileFragment extends BaseAppFragment
        implements ParametrizedFragment<AttendeeParams> {
}
