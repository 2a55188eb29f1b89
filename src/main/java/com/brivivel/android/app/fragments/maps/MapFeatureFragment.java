package com.brivivel.android.app.fragments.maps;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Map feature screen. Its content comes later.
 */
public class MapFeatureFragment extends BaseAppFragment {
}
