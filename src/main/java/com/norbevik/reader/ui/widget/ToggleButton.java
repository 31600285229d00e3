/*
 * A Switch whose setOnToggleChanged adapts the platform's checked-change callback to a one-method
 * listener that gets only the new state.
 */
package com.norbevik.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch; toggle() flips it and the listener hears the new state.
 */
public class ToggleButton extends Switch {

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToggleChanged(final OnToggleChanged listener) {
        // Replaces any checked-change listener set earlier, so only the latest OnToggleChanged
        // hears changes; a setChecked from code fires it as a tap does.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onToggle(isChecked);
            }
        });
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
