package com.brivivel.android.app.fragments.organization;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Organization card screen. Its content comes later.
 */
public class OrganizationCardFragment extends BaseAppFragment {
}
