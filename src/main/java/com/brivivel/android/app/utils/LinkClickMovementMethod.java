package com.brivivel.android.app.utils;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Makes the links (clickable spans) of a text view react to taps while every other tap goes on to
 * the views below, e.g. a list row's own click. A movement method would make the whole text view
 * clickable instead.
 */
public final class LinkClickMovementMethod {

    private LinkClickMovementMethod() {
    }

    public static void setTextViewLinkClickable(TextView textView) {
        textView.setOnTouchListener((v, event) -> onTouch((TextView) v, event));
    }

    private static boolean onTouch(TextView textView, MotionEvent event) {
        int action = event.getActionMasked();
        Layout layout = textView.getLayout();
        if (!(textView.getText() instanceof Spanned) || layout == null
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(textView);
        }
        return true;
    }
}
