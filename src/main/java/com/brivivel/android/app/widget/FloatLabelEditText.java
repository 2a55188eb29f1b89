package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A text field whose hint floats above it as a label once text is entered. It makes its own
 * field, with the layout's android:inputType and android:imeOptions.
 */
public class FloatLabelEditText extends TextInputLayout {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public FloatLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextInputEditText editText = new TextInputEditText(getContext());
        editText.setInputType(attrs.getAttributeIntValue(ANDROID, "inputType", InputType.TYPE_CLASS_TEXT));
        editText.setImeOptions(attrs.getAttributeIntValue(ANDROID, "imeOptions", 0));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Editable getText() {
        return getEditText().getText();
    }

    public void setText(CharSequence text) {
        getEditText().setText(text);
    }
}
