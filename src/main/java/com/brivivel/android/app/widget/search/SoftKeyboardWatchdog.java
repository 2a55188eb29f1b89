/*
 * Checks the activity's decor view on every global layout and tells the listener only when
 * keyboard visibility changes. startWatching calls stopWatching first, so at most one layout
 * listener is installed at a time.
 */
package com.brivivel.android.app.widget.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brivivel.android.app.utils.Utils;

/**
 * Tells a listener when the soft keyboard opens or closes over an activity.
 */
public class SoftKeyboardWatchdog {

    public interface SoftKeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void startWatching(Activity activity, SoftKeyboardListener listener) {
        stopWatching();
        root = activity.getWindow().getDecorView();
        // A one-element array lets the lambda update the last seen state. It starts with the
        // current state, so a keyboard that is already open fires no event.
        boolean[] shown = {Utils.isKeyboardShown(root)};
        layoutListener = () -> {
            boolean now = Utils.isKeyboardShown(root);
            if (now != shown[0]) {
                shown[0] = now;
                if (now) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stopWatching() {
        if (root != null) {
            // The removal must pass the same listener instance that was added, which is why the
            // listener is kept in a field.
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            root = null;
        }
    }
}
