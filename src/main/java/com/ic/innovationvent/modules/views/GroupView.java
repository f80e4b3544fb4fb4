/*
 * Stacks a caller-supplied array of child views vertically as one grouped block. It takes the full
 * parent width with 10 above and 20 below from getPixelSize.
 */
package com.ic.innovationvent.modules.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ic.innovationvent.modules.enums.Parameter;

public class GroupView extends ParameterView {

    //contains array of Views in group
    private View[] elements;

    //constructor
    public GroupView(Context mContext, Parameter parameter, View[] elements) {
        super(mContext, parameter);

        this.elements = elements;
        init();
    }

    private void init(){
        this.setOrientation(VERTICAL);

        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        param.setMargins(0, BasicParameterView.getPixelSize(10), 0, BasicParameterView.getPixelSize(20));
        this.setLayoutParams(param);

        // Children are added in array order. A null array throws here, and adding a view that
        // already has a parent throws IllegalStateException.
        for(View element : elements) {
            this.addView(element);
        }

    }

}
