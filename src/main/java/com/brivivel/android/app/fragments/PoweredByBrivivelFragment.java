package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * The "powered by Brivivel" screen.
 */
public class PoweredByBrivivelFragment extends BaseAppFragment {
}
