package com.brivivel.android.app.ui.navigation;

import android.os.Parcelable;

/**
 * Parameters of one screen, kept in the screen fragment's arguments under "content_params".
 */
public interface ContentParams extends Parcelable {
}
