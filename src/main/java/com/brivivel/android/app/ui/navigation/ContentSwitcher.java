package com.brivivel.android.app.ui.navigation;

/**
 * Opens the screen of a content type with its params.
 */
public interface ContentSwitcher {

    <P extends ContentParams> void switchContent(ContentType<P> type, P params);

    <P extends ContentParams> void switchContentForResult(ContentType<P> type, P params, int requestCode);
}
