package com.brivivel.android.app.fragments;

import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Bottom sheet listing the app's features.
 */
public class FeatureListBottomSheet extends BottomSheetDialogFragment {
}
