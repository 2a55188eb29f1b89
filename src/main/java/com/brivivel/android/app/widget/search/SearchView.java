/*
 * Builds a horizontal search bar in code, made of a single-line query field and a borderless close
 * button. The query text and the button taps are exposed as Rx streams, so callers subscribe to
 * them instead of attaching listeners. open and clearSearch act directly on the query field.
 */
package com.brivivel.android.app.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brivivel.android.app.R;
import com.brivivel.android.app.utils.Utils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

/**
 * A search box: a query field and a close button.
 */
public class SearchView extends LinearLayout {

    private final EditText queryView;
    private final ImageButton closeButton;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        queryView = new EditText(context);
        queryView.setHint(R.string.search);
        queryView.setSingleLine();
        queryView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A width of 0 with a weight of 1 makes the field take all the width the close button
        // leaves.
        addView(queryView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // A null background removes the button's default frame, so only the icon shows.
        closeButton.setBackground(null);
        closeButton.setContentDescription(context.getString(R.string.close));
        addView(closeButton);
    }

    /** The query now, then as it is typed. */
    public Observable<String> queryChanges() {
        // RxTextView emits the current text as soon as a subscriber arrives, so the subscriber
        // gets the existing query before any typing. The map step turns each CharSequence into a
        // String.
        return RxTextView.textChanges(queryView).map(CharSequence::toString);
    }

    /** Each tap on the close button. */
    public Observable<Void> closes() {
        return RxView.clicks(closeButton);
    }

    /** Puts the cursor in the query field, with the keyboard. */
    public void open() {
        Utils.requestFocusAndKeyboard(queryView);
    }

    public void clearSearch() {
        queryView.setText(null);
    }
}
