/*
 * Keeps its own reference to the check listener, so setChecked can detach it for a silent change
 * and reattach it afterwards.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * A switch that can be set from code without telling its listener.
 */
public class SwitchCompatFix extends SwitchCompat {

    private OnCheckedChangeListener listener;

    public SwitchCompatFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked, boolean notify) {
        // The listener is reattached right after the change, whatever notify was.
        super.setOnCheckedChangeListener(notify ? listener : null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
