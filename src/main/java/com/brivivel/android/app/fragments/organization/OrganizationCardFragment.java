package com.brivivel.android.app.fragments.organization;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Organization card screen: a type the stage component injects, opened by no screen, so it has no
 * view.
 */
public class OrganizationCardFragment extends BaseAppFragment {
}
