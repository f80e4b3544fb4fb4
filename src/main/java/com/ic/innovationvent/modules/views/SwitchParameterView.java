/*
 * Two-state switch row whose button flips a boolean and shows the matching string resource. The
 * constructor seeds the state from the pending write value or the read value, and init builds the
 * button and label. toggleValue flips the state, stores the matching resource id as the write
 * value and notifies the listener.
 */
package com.ic.innovationvent.modules.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.listeners.OnBasicParameterChangedListener;

/**
 * Two-state view. The shown and written value is one of two string resources.
 */
public class SwitchParameterView extends BasicParameterView {
    
    /**
     * True means trueValueId's text is shown; it is set only by the constructor and toggleValue.
     */
    private boolean value;
    /**
     * String resource ids for the two states.
     */
    private final Integer trueValueId, falseValueId;
    
    public SwitchParameterView(Context context, Parameter parameter, Integer trueValueId, Integer falseValueId, OnBasicParameterChangedListener listener) {
        super(context, parameter, listener);
        
        // getValue and the seed below read these fields, so they must be set first.
        this.trueValueId = trueValueId;
        this.falseValueId = falseValueId;
        
        // A pending write value is compared as text with the true string, and any other text,
        // including the false string, counts as false.
        if(parameter.getWriteValue() != null) {
            value = parameter.getWriteValue().equals(getResources().getString(trueValueId));
        } else {
            // The read value is compared the same way, then the write value is seeded as a
            // resource id, so it is set even before the first press.
            value = parameter.getReadValue().equals(getResources().getString(trueValueId));
            parameter.setWriteValueResourceId(value ? trueValueId : falseValueId);
        }
        
        init();
    }
    
    /**
     * Builds the switch button and shows the current value.
     */
    private void init() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Weight 1 gives the wrapper the row's remaining width, and END gravity places the button
        // at its end edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        params.setMargins(0, 0, getPixelSize(10), 0);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(0, getPixelSize(15), 0, getPixelSize(15));
        
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, 0, 0, 0);
        
        Button button = new Button(getContext());
        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_blue_activity_switch));
        button.setTextColor(getResources().getColor(R.color.white));
        button.setText(getResources().getString(R.string.switch_option));
        button.setLayoutParams(params2);
        button.setTypeface(ResourcesCompat.getFont(getContext(), R.font.shentox_semibold));
        
        button.setOnClickListener(view -> {
            toggleValue();
        });
        
        button.bringToFront();
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A high elevation draws the button above its sibling views.
        button.setZ(9999);
        layout.addView(button);
        addView(layout);
        
        // The shown text comes from the boolean state, not from the parameter's stored write
        // value.
        tv_paramValue.setText(getValue());
    }
    
    private void toggleValue() {
        // Each press inverts the state, so two presses return to the starting value.
        value = !value;
        tv_paramValue.setText(getValue());
        // The write value is kept as the resource id, so it reads in the language now chosen.
        parameter.setWriteValueResourceId(value ? trueValueId : falseValueId);
        
        // The listener runs after the write value is set, so it sees the new state; with a null
        // listener the change is just stored.
        if (listener != null) {
            listener.onValueChanged(parameter);
        }
    }
    
    /**
     * @return the written value corresponding to the boolean value
     */
    private String getValue() {
        return (value ? getResources().getString(trueValueId) : getResources().getString(falseValueId));
    }
    
}
