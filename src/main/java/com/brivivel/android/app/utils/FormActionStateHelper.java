/*
 * Keeps one action view together with the fields and checkboxes registered with it. One shared
 * text watcher and one shared check listener both call update, which works out the enabled state
 * again from every registered control. Each add call runs update at once, so the view's state is
 * right before any edit. Call clear before the controls go away so they stop calling back into
 * this helper.
 */
package com.brivivel.android.app.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a form's action view only while every added field has text and every added checkbox is
 * checked; it re-checks on each edit and each toggle.
 */
public class FormActionStateHelper {
    private final View actionView;
    private final List<EditText> fields = new ArrayList<>();
    private final List<CheckBox> checkboxes = new ArrayList<>();
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            update();
        }
    };
    /**
     * setOnCheckedChangeListener holds one listener per checkbox, so adding a checkbox replaces
     * any listener it already had, and clear later sets it to null rather than restoring the old
     * one.
     */
    private final CompoundButton.OnCheckedChangeListener checkListener = (button, checked) -> update();

    public FormActionStateHelper(View actionView) {
        this.actionView = actionView;
    }

    public void addField(EditText field) {
        fields.add(field);
        field.addTextChangedListener(watcher);
        update();
    }

    public void addCheckbox(CheckBox checkBox) {
        checkboxes.add(checkBox);
        checkBox.setOnCheckedChangeListener(checkListener);
        update();
    }

    /** Detaches from the fields and checkboxes, e.g. when their views are destroyed. */
    public void clear() {
        for (EditText field : fields) {
            field.removeTextChangedListener(watcher);
        }
        for (CheckBox checkBox : checkboxes) {
            checkBox.setOnCheckedChangeListener(null);
        }
        fields.clear();
        checkboxes.clear();
    }

    private void update() {
        // With no fields and no checkboxes added, complete stays true and the action view is
        // enabled.
        boolean complete = true;
        for (EditText field : fields) {
            // TextUtils.isEmpty treats null and zero-length text as empty; text of only spaces
            // counts as filled.
            complete &= !TextUtils.isEmpty(field.getText());
        }
        for (CheckBox checkBox : checkboxes) {
            complete &= checkBox.isChecked();
        }
        actionView.setEnabled(complete);
    }
}
