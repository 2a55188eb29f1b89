package com.brivivel.android.app.fragments;

import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Bottom sheet listing the events to switch to.
 */
public class EventsListBottomSheet extends BottomSheetDialogFragment {
}
