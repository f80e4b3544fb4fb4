/*
 * Title-only variant of the basic card: the parent builds and themes everything, then init hides
 * the value and restyles the name.
 */
package com.ic.innovationvent.modules.views;

import android.content.Context;
import android.util.TypedValue;

import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.ParameterTheme;

/**
 *  View to display just a title without value.
 */
public class LabelViewBasic extends BasicParameterView {

    public LabelViewBasic(Context mContext, Parameter parameter, ParameterTheme theme) {
        super(mContext, parameter, theme, null);
        // Runs after the parent's theming, so the white 20sp name overrides any text color the
        // theme set.
        init();
    }

    private void init(){
        tv_paramValue.setVisibility(GONE);
        tv_paramName.setTextColor(getResources().getColor(R.color.white));
        tv_paramName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }

}
