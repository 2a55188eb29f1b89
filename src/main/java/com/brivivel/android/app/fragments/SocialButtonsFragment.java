package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Buttons that connect the user's social networks.
 */
public class SocialButtonsFragment extends BaseAppFragment {
}
