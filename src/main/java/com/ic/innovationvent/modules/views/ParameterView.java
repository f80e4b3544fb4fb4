/*
 * Common base for the parameter views: a LinearLayout that keeps the Parameter it displays and
 * returns it from getParameter.
 */
package com.ic.innovationvent.modules.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.ic.innovationvent.modules.enums.Parameter;

/**
 * Abstract class for parameters
 */
public abstract class ParameterView extends LinearLayout {

    //parameter of view
    protected Parameter parameter;

    //constructor
    public ParameterView(Context mContext, Parameter parameter) {
        super(mContext);

        // BasicParameterView declares its own field with this name and assigns it too, so both
        // refer to the same parameter.
        this.parameter = parameter;
    }

    public Parameter getParameter() {
        return this.parameter;
    }
}
