package com.brivivel.android.app.ui.navigation;

/**
 * Marks a fragment that reads its ContentParams of type P from its arguments.
 */
public interface ParametrizedFragment<P extends ContentParams> {
}
