/*
 * Turns a basic parameter card into a stepper. Minus and plus icons change an internal float
 * counter by one per tap, or repeatedly while held. The counter is parsed from the write value, or
 * the read value if that is null, with the unit and dots removed. Every change goes through
 * updateValue, which formats the counter, stores it as the write value, shows it and notifies the
 * listener. Both buttons share one Handler/Runnable pair, and a null handler means no press is in
 * progress.
 */
package com.ic.innovationvent.modules.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.listeners.OnBasicParameterChangedListener;
import com.ic.innovationvent.modules.utils.Utility;

import java.text.DecimalFormat;

/**
 *  Parameter View with number and plus and minus button for left and right
 *
 */
public class NumberEditParameterView extends BasicParameterView {

    //parameter view's value, min. and max. values
    private float value;
    /**
     * The bounds default to 0..100 until setMinValue or setMaxValue changes them.
     */
    private float minValue = 0;
    private float maxValue = 100;
    //div used for update and save UI representation
    private double div = 0.1;
    /**
     * The constructor overwrites this default unit.
     */
    private String unit = "%";
    //to format numbers
    private final DecimalFormat decimalFormat;
    /**
     * When true the counter is shown as value × div through decimalFormat; otherwise it is shown
     * truncated to an int.
     */
    private final boolean isFloat;
    //repeats the change while a button is held
    private Handler mHandler;
    /**
     * Rebuilt on each press, so each hold starts with fresh step counters.
     */
    private Runnable mAction;

    public NumberEditParameterView(Context mContext, Parameter parameter, boolean isFloat, String unit, double div, OnBasicParameterChangedListener listener) {
        super(mContext, parameter, listener);
        //strip the unit after the space
        String val = parameter.getWriteValue() != null ? parameter.getWriteValue() : parameter.getReadValue();
        // Only the text before the first space is parsed, and dots are removed first. "12.5 %"
        // becomes 125, and with div 0.1 and isFloat it is shown again as 12.5 times the unit.
        final int space_index = val.indexOf(" ");
        if (space_index < 0) {
            value = Float.parseFloat(val.replace(".", ""));
        } else {
            value = Float.parseFloat(val.substring(0, space_index).replace(".", ""));
        }
        this.unit = unit;
        // Divisors below 0.1 use Utility's float format and all others its decimal format.
        decimalFormat = div < 0.1 ? Utility.createFloatFormat() : Utility.createDecimalFormat();
        this.isFloat = isFloat;
        this.div = div;
        // init must run after unit, div, isFloat and decimalFormat are set, because its final
        // updateValue reads them.
        init();
    }

    /**
     * Clamps the current counter up to the new minimum and republishes it, which also fires the
     * listener.
     */
    public void setMinValue(float min) {
        minValue = min;
        if (value < minValue)
            value = minValue;
        updateValue();
    }

    /**
     * Clamps the current counter down to the new maximum and republishes it, firing the listener.
     */
    public void setMaxValue(float max) {
        maxValue = max;
        if (value > maxValue)
            value = maxValue;
        updateValue();
    }

    private void init() {
        RelativeLayout leftButtonLayout = new RelativeLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        lp.setMargins(0, 0, 0, 0);
        leftButtonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        leftButtonLayout.setLayoutParams(lp);
        leftButtonLayout.setPadding(0, 0, 0, 0);

        RelativeLayout rightButtonLayout = new RelativeLayout(getContext());
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        lp2.setMargins(0, 0, BasicParameterView.getPixelSize(10), 0);
        rightButtonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        rightButtonLayout.setLayoutParams(lp2);
        rightButtonLayout.setPadding(0, 0, 0, 0);

        ImageView bt_minus = new ImageView(getContext());
        LinearLayout.LayoutParams minusParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        minusParams.rightMargin = 0;
        minusParams.leftMargin = 0;
        bt_minus.setLayoutParams(minusParams);
        bt_minus.setScaleType(ImageView.ScaleType.FIT_START);
        bt_minus.setImageResource(R.drawable.ic_minus);
        bt_minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A non-null handler means a hold is already running, so the press is swallowed.
                // decreaseNumber creates the handler and steps once, and repeating starts after
                // 500 ms.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mHandler != null) return true;
                        decreaseNumber();
                        mHandler.postDelayed(mAction, 500);
                        break;
                    // Release, cancel or hover-exit stop the repeat and clear the handler so the
                    // next press can start. If the repeat already stopped at a bound, the handler
                    // is null and nothing is done.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_HOVER_EXIT:
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }
                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
        ImageView bt_plus = new ImageView(getContext());

        plusParams.rightMargin = 0;
        plusParams.leftMargin = 0;
        bt_plus.setImageResource(R.drawable.ic_plus);
        bt_plus.setScaleType(ImageView.ScaleType.FIT_END);
        bt_plus.setLayoutParams(plusParams);
        bt_plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mHandler != null) return true;
                        increaseNumber();
                        mHandler.postDelayed(mAction, 500);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_HOVER_EXIT:
                        if (mHandler == null) return true;
                        mHandler.removeCallbacks(mAction);
                        mHandler = null;
                        break;
                }
                return true;
            }
        });

        leftButtonLayout.addView(bt_minus);
        rightButtonLayout.addView(bt_plus);
        // Added after the parent's text holder, so the row order is text, minus, plus, with both
        // button containers weighted 1.
        addView(leftButtonLayout);
        addView(rightButtonLayout);

        updateValue();
    }

    //update Value in txtview
    private void updateValue() {
        // For example, value 125, div 0.1 and isFloat give decimalFormat.format(12.5) + " %". A
        // non-float value of 7.0 gives "7 %".
        String val = (isFloat ? decimalFormat.format(value * div) : "" + (int) (value)) + " " + unit;
        // Saved as the write value, which the constructor prefers over the read value when the
        // view is built again.
        parameter.setWriteValue(val);
        tv_paramValue.setText(val);
        if (listener != null) {
            listener.onValueChanged(parameter);
        }
    }


    //increase number by longpress or singlepress on plus sign
    private void increaseNumber() {
        // A fresh main-looper handler per press; the touch listener relies on it being non-null
        // after this call.
        mHandler = new Handler(Looper.getMainLooper());
        // The single tap step is applied only if it stays within maxValue.
        if (value + 1 <= maxValue) {
            value += 1.0f;
            updateValue();
        }

        // Ticks every 50 ms. For ranges wider than 100 it steps 10 for the first 50 ticks and 100
        // after, falling back to 1 when the big step would pass the maximum. With max 1000 and
        // value 995, it steps 1 to 996. Narrower ranges always step 1.
        mAction = new Runnable() {
            int touchCount = 0;
            int touchValue = 0;

            @Override
            public void run() {
                if (touchCount < 50)
                    touchValue = 10;
                else
                    touchValue = 100;
                if (value + 1 <= maxValue) {
                    if ((maxValue - minValue) > 100) {
                        if (value + touchValue <= maxValue) {
                            value += touchValue;
                        } else
                            value += 1.0f;
                    } else
                        value += 1.0f;
                    updateValue();
                    mHandler.postDelayed(this, 50);
                } else {
                        // Stops repeating once another step of 1 would exceed maxValue; the later
                        // release then finds a null handler.
                        resetHandler();
                }
                touchCount++;
            }
        };
    }


    //decrease number by longpress or singlepress on minus sign
    private void decreaseNumber() {
        mHandler = new Handler(Looper.getMainLooper());

        if (value - 1 >= minValue) {
            value -= 1.0f;
            updateValue();

        }

        // Mirror of the increase runnable: 10, then 100 after 50 ticks on ranges wider than 100,
        // otherwise 1, never going below minValue.
        mAction = new Runnable() {
            int touchCount = 0;
            int touchValue = 0;

            public void run() {
                if (touchCount < 50)
                    touchValue = 10;
                else
                    touchValue = 100;

                if (value - 1 >= minValue) {
                    if ((maxValue - minValue) > 100) {
                        if (value - touchValue >= minValue) {
                            value -= touchValue;
                        } else
                            value -= 1.0f;
                    } else
                        value -= 1.0f;
                    updateValue();
                    mHandler.postDelayed(this, 50);
                } else {
                        // Stops repeating once another step of 1 would go below minValue.
                        resetHandler();
                }
                touchCount++;

            }
        };
    }

    /**
     * Expects a non-null handler; both callers run it only from inside the handler's own posted
     * runnable.
     */
    private void resetHandler() {
        mHandler.removeCallbacks(mAction);
        mHandler = null;
    }

    

}
