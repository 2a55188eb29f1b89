/*
 * Styles a button in code: the background tint follows the enabled state, and the text is set
 * white.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.brivivel.android.app.R;

/**
 * The app's main action button: white text on the button colour, grey while disabled.
 */
public class BrivivelButton extends AppCompatButton {

    public BrivivelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ColorStateList takes the first state set that matches, so the not-enabled entry must
        // come before the empty set, which matches every state; swapped, the button would never
        // turn grey.
        ViewCompat.setBackgroundTintList(this, new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.LTGRAY, ContextCompat.getColor(context, R.color.brivivel_button)}));
        setTextColor(Color.WHITE);
    }
}
