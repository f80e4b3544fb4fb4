/*
 * Shows one of several string-resource labels for an integer-keyed setting and steps through them,
 * wrapping around, each time a button is pressed. The constructor picks the current key by
 * matching label text against the parameter's pending write value or, failing that, its read
 * value, then advances a shared iterator to that key so later presses continue from there. init
 * builds the button and records the key as the write value. toggleValue moves the iterator on,
 * updates info, the label and the write value, and notifies the listener. For work-mode parameters
 * it also switches between yellow and white themes depending on whether the key is 2.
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

import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.ParameterTheme;
import com.ic.innovationvent.modules.listeners.OnBasicParameterChangedListener;

import java.util.Iterator;
import java.util.Map;

public class SwitchIntParameterView extends BasicParameterView {
    
    /**
     * Holds the key-to-label map and the current key; toggleValue writes each new key back into
     * it.
     */
    private ParameterType.SwitchIntInfo info;
    /**
     * Kept between presses and positioned just after entry, so next() yields the following option.
     */
    private Iterator<Map.Entry<Integer, Integer>> it;
    /**
     * The option now shown; its value is a string resource id, and its key is what goes into the
     * write value.
     */
    private Map.Entry<Integer, Integer> entry;
    
    public SwitchIntParameterView(Context context, Parameter parameter, ParameterType.SwitchIntInfo info, ParameterTheme theme, OnBasicParameterChangedListener listener) {
        super(context, parameter, theme, listener);
        
        this.info = info;
        it = info.getValues().entrySet().iterator();
        
        
        // A pending write value wins over the read value, so an edit not yet sent survives
        // rebuilding the view. Matching is on resolved label text; when nothing matches, info
        // keeps whatever current key it already had.
        if(parameter.getWriteValue() != null) {
            for (Map.Entry<Integer, Integer> entry : info.getValues().entrySet()) {
                if(getValue(entry.getValue()).equals(parameter.getWriteValue())) {
                    this.info.setCurrentKey(entry.getKey());
                    break;
                }
            }
        } else {
            for (Map.Entry<Integer, Integer> entry : info.getValues().entrySet()) {
                if(getValue(entry.getValue()).equals(parameter.getReadValue())) {
                    this.info.setCurrentKey(entry.getKey());
                    break;
                }
            }
            // Seeds the write value from the read value so the parameter has one even if the
            // button is never pressed; init then replaces it with the key.
            parameter.setWriteValue(parameter.getReadValue());
        }
        
        // Advances the iterator to the current key. With keys 1, 2, 3 and current key 2, the loop
        // stops on 2, so the next press yields 3 and the one after restarts at 1. If no key
        // matches, entry ends on the last option and the first press wraps to the start. The map
        // must be non-empty, since init reads entry.
        while (it.hasNext()) {
            entry = it.next();
            if(entry.getKey() == this.info.getCurrentKey()) {
                break;
            }
        }
        
        init();
        
        // Key 2 of the work-mode parameters is drawn in yellow and any other key in white, and
        // initTheme(false) is then applied with that theme.
        if (parameter == Parameter.WORK_MODE ||
                parameter == Parameter.WORK_MODE_IN_NIGHT_WEEK ||
                parameter == Parameter.WORK_MODE_IN_NIGHT_WEEKEND) {
            if (info.getCurrentKey() == 2) {
                setTheme(ParameterTheme.YELLOW);
                initTheme(false);
            } else {
                setTheme(ParameterTheme.WHITE);
                initTheme(false);
            }
        }
    }
    
    /**
     * Builds the switch button and shows the current value.
     */
    private void init() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Weight 1 lets the wrapper take the row's remaining width, and END gravity puts the
        // button at its end edge.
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
        
        tv_paramValue.setText(getValue(entry.getValue()));
        // The write value is the key as a decimal string, so key 3 becomes "3", replacing the
        // label text seeded in the constructor.
        parameter.setWriteValue(entry.getKey().toString());
    }
    
    private void toggleValue() {
        // Wraps around: once the last option has been shown, a fresh iterator restarts from the
        // first entry in the map's iteration order.
        if (!it.hasNext()) {
            it = info.getValues().entrySet().iterator();
        }
        
        entry = it.next();
        // info, the label and the write value are all updated before the listener runs, so the
        // listener sees the new key.
        info.setCurrentKey(entry.getKey());
        tv_paramValue.setText(getValue(entry.getValue()));
        parameter.setWriteValue(entry.getKey().toString());
        
        if (listener != null) {
            listener.onValueChanged(parameter);
        }
        
        if (parameter == Parameter.WORK_MODE ||
                parameter == Parameter.WORK_MODE_IN_NIGHT_WEEK ||
                parameter == Parameter.WORK_MODE_IN_NIGHT_WEEKEND) {
            if (info.getCurrentKey() == 2) {
                setTheme(ParameterTheme.YELLOW);
                initTheme(false);
            } else {
                setTheme(ParameterTheme.WHITE);
                initTheme(false);
            }
        } else {
            // Fan work modes get the same key-2 yellow theme only when the MODEL parameter's read
            // value equals one specific model string; for other models these rows keep their
            // theme.
            if (Parameter.MODEL.getReadValue().equals("CPR-4ECN")) {
                if (parameter == Parameter.WORK_MODE_FAN_1 ||
                        parameter == Parameter.WORK_MODE_FAN_2 ||
                        parameter == Parameter.WORK_MODE_FAN_3 ||
                        parameter == Parameter.WORK_MODE_FAN_4) {
                    if (info.getCurrentKey() == 2) {
                        setTheme(ParameterTheme.YELLOW);
                        initTheme(false);
                    } else {
                        setTheme(ParameterTheme.WHITE);
                        initTheme(false);
                    }
                }
            }
        }
    }
    
    /**
     * @param stringId ID of the string in strings.xml, taken from info's map values
     * @return the written value corresponding to the ID
     */
    private String getValue(int stringId) {
        return getResources().getString(stringId);
    }
    
}
