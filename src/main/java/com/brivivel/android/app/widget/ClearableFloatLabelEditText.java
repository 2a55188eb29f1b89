/*
 * Shows a clear icon at the end of the wrapped field while it has text, and empties the field when
 * a touch ends over that icon.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;

/**
 * A FloatLabelEditText with a clear button at its end while it holds text.
 */
public class ClearableFloatLabelEditText extends FloatLabelEditText {

    public ClearableFloatLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText editText = getEditText();
        Drawable clear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // textChanges also emits the current text on subscribe, so the icon starts out right for
        // any initial text.
        RxTextView.textChanges(editText).subscribe(text ->
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, text.length() > 0 ? clear : null, null));
        editText.setOnTouchListener((v, event) -> {
            // Index 2 is the right-hand compound drawable, where the icon is put; it is null while
            // the field is empty.
            Drawable end = editText.getCompoundDrawables()[2];
            if (end != null && event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() >= editText.getWidth() - editText.getPaddingRight() - end.getIntrinsicWidth()) {
                editText.setText(null);
                return true;
            }
            return false;
        });
    }
}
