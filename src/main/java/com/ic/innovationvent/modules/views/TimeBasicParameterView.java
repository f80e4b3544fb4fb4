/*
 * Time-of-day row that opens a 24-hour picker when tapped and, for start or end times, accepts the
 * picked time only if it keeps the pair in order. Values are hour:minute strings: the picker's
 * initial position is parsed from value, and ordering is checked by string comparison. For an end
 * time, the matching start is found by swapping the name suffix, and the highest-numbered steering
 * zone is also checked against zone 1's start so that its span may wrap past midnight. Start times
 * mirror this against end times. A rejected time shows a toast and leaves value unchanged.
 */
package com.ic.innovationvent.modules.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.listeners.OnBasicParameterChangedListener;
import com.ic.innovationvent.modules.utils.DateTimeUtils;

public class TimeBasicParameterView extends BasicParameterView {
    
    /**
     * Current time text; the picker splits it at ':' and parses both parts as integers, so it must
     * hold two numeric parts.
     */
    private String value;
    /**
     * The same Parameter passed to the base constructor; the checks and the picker callback go
     * through this field.
     */
    private final Parameter parameter;
    
    public TimeBasicParameterView(Context context, Parameter parameter, OnBasicParameterChangedListener listener) {
        super(context, parameter, listener);
        
        // A pending write value wins over the read value, and the result is written back, so the
        // parameter has a write value once the row is shown.
        if(parameter.getWriteValue() != null) {
            value = parameter.getWriteValue();
        } else {
            value = parameter.getReadValue();
        }
        this.parameter = parameter;
        this.parameter.setWriteValue(value);
        
        init();
    }
    
    /**
     * Opens a time picker on click and shows the current value.
     */
    private void init() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(0, 0, getPixelSize(20), 0);
        layout.setLayoutParams(params);
        
        // The click listener is set on the whole row, so tapping anywhere on it opens the picker.
        setOnClickListener(view -> {
            new TimePickerDialog(getContext(), (timePicker, hourOfDay, minute) -> {
                String time = DateTimeUtils.parseTime(hourOfDay, minute);
                // Routing is by name suffix: _END_TIME and _START_TIME names get the order checks,
                // and all others take the picked time as is.
                if(this.parameter.name().contains("_END_TIME")) {
                    checkIfEndSoonerThanStart(time);
                } else if (this.parameter.name().contains("_START_TIME")) {
                    checkIfStartLaterThanEnd(time);
                } else {
                    value = time;
                }
                // Runs after every pick, accepted or not; on rejection value still holds the old
                // time, so that is written back and the listener is still notified.
                this.parameter.setWriteValue(value);
                tv_paramValue.setText(value);
                if (listener != null) {
                    listener.onValueChanged(this.parameter);
                }
            }, Integer.parseInt(value.split(":")[0]), Integer.parseInt(value.split(":")[1]), true).show();
        });
        
        addView(layout);
        
        tv_paramValue.setText(getValue());
    }
    
    private void checkIfEndSoonerThanStart(String time) {
        // Night mode end times skip the check and are taken as picked.
        if(parameter == Parameter.NIGHT_MODE_END_TIME || parameter == Parameter.NIGHT_MODE_END_TIME_WEEKEND) {
            value = time;
            return;
        }
        
        Parameter startParameter = null;
        
        for (Parameter other : Parameter.values()) {
            // The start is found by name, so X_END_TIME pairs with X_START_TIME; if no such
            // constant exists, startParameter stays null.
            if (other.name().equals(parameter.name().replace("_END_TIME", "_START_TIME"))) {
                startParameter = other;
                break;
            }
        }
        
        Parameter startParameterZone = null;
        
        boolean schedule = false;
        int maxZone = 0;
        
        if (parameter.name().contains("_END_TIME") && parameter.name().contains("STEERING")) {
            // For steering parameters, the character at index 9 of the name is read as the zone
            // digit.
            maxZone = Integer.parseInt(String.valueOf(parameter.name().charAt(9)));
            schedule = true;
        }
        
        // Clears schedule if any steering end time has a higher zone digit, so only the
        // highest-numbered zone is linked to zone 1.
        for (Parameter other : Parameter.values()) {
            if (other.name().contains("_END_TIME") && other.name().contains("STEERING")) {
                if (Integer.parseInt(String.valueOf(other.name().charAt(9))) > maxZone) {
                    schedule = false;
                }
            }
        }
        
        if (schedule) {
            // Every occurrence of the zone digit becomes 1 and the suffix becomes _START_TIME,
            // naming zone 1's start; with zone 3, each "3" in the name turns into "1".
            startParameterZone = Parameter.valueOf(parameter.name().replace(String.valueOf(maxZone), "1").replace("_END_TIME", "_START_TIME"));
        }
        
        if (startParameterZone != null) {
            // Seeds zone 1's write value from its read value so the comparisons below can read it.
            if (startParameterZone.getWriteValue() == null) {
                startParameterZone.setWriteValue(startParameterZone.getReadValue());
            }
        }
        
        if(startParameter != null && startParameter.getWriteValue() != null) {
            // compareTo is lexicographic, so it orders times only when both use the same
            // zero-padded form: "09:30" sorts before "10:00", but "9:30" would not. An end at or
            // before its start is rejected unless the zone-1 link shows a wrap past midnight. With
            // start 22:00 and zone 1 start 06:00, end 05:00 is accepted because 06:00 is after
            // 05:00, while end 21:00 is rejected.
            if( (time.compareTo(startParameter.getWriteValue()) <= 0) &&
                    (startParameterZone == null || startParameterZone.getWriteValue().compareTo(time) <= 0)) {
                showToast(R.string.zoneEndError);
            } else {
                value = time;
                tv_paramValue.setText(value);
            }
        } else {
            // Without a pending start write value, the start's read value is compared instead.
            if( (time.compareTo(startParameter.getReadValue()) <= 0) &&
                    (startParameterZone == null || startParameterZone.getWriteValue().compareTo(time) <= 0)) {
                showToast(R.string.zoneEndError);
            } else {
                value = time;
            }
        }
    }
    
    private void checkIfStartLaterThanEnd(String time) {
        // Night mode start times skip the check and are taken as picked.
        if(this.parameter == Parameter.NIGHT_MODE_START_TIME || this.parameter == Parameter.NIGHT_MODE_START_TIME_WEEKEND) {
            value = time;
            return;
        }
        
        Parameter endParameter = null;
        
        for (Parameter other : Parameter.values()) {
            if (other.name().equals(parameter.name().replace("_START_TIME", "_END_TIME"))) {
                endParameter = other;
                break;
            }
        }
        
        Parameter endParameterZone = null;
        
        boolean schedule = false;
        int maxZone = 0;
        
        if (parameter.name().contains("_START_TIME") && parameter.name().contains("STEERING")) {
            maxZone = Integer.parseInt(String.valueOf(parameter.name().charAt(9)));
            schedule = true;
        }
        
        for (Parameter other : Parameter.values()) {
            if (other.name().contains("_START_TIME") && other.name().contains("STEERING")) {
                if (Integer.parseInt(String.valueOf(other.name().charAt(9))) > maxZone) {
                    schedule = false;
                }
            }
        }
        
        if (schedule) {
            endParameterZone = Parameter.valueOf(parameter.name().replace(String.valueOf(maxZone), "1").replace("_START_TIME", "_END_TIME"));
        }
        
        if (endParameterZone != null) {
            if (endParameterZone.getWriteValue() == null) {
                endParameterZone.setWriteValue(endParameterZone.getReadValue());
            }
        }
        
        if(endParameter != null && endParameter.getWriteValue() != null) {
            // Mirror of the end check: a start at or after its end is rejected unless zone 1's end
            // lies before it. With end 05:00 and zone 1 end 08:00, start 07:00 is rejected while
            // start 09:00 is accepted.
            if( (time.compareTo(endParameter.getWriteValue()) >= 0) &&
                    (endParameterZone == null || endParameterZone.getWriteValue().compareTo(time) >= 0)) {
                showToast(R.string.zoneEndError);
            } else {
                value = time;
                tv_paramValue.setText(value);
            }
        } else {
            if( (time.compareTo(endParameter.getReadValue()) >= 0) &&
                    (endParameterZone == null || endParameterZone.getWriteValue().compareTo(time) >= 0)) {
                showToast(R.string.zoneEndError);
            } else {
                value = time;
            }
        }
    }
    
    private void showToast(int message){
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        // getView can return null on newer platform versions; the catch lets the toast still show,
        // only without centred text.
        try {
            TextView v = toast.getView().findViewById(android.R.id.message);
            if( v != null) v.setGravity(Gravity.CENTER);
        } catch (NullPointerException e) {}
        toast.show();
    }
    
    /**
     * @return the written value corresponding to the time value
     */
    private String getValue() {
        return value;
    }
    
}
