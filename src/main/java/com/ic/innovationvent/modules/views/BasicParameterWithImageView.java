/*
 * Extends the basic parameter card with an image pushed to its right end. No change listener is
 * passed to the parent. After the parent constructor builds and themes the text holder, init
 * appends a weight-1 container whose END gravity and FIT_END scale type keep the drawable on the
 * far side.
 */
package com.ic.innovationvent.modules.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.ParameterTheme;

/**
 *  View for navigation with image in right part
 */
public class BasicParameterWithImageView extends BasicParameterView {

    public BasicParameterWithImageView(Context mContext, Parameter parameter, ParameterTheme theme, Drawable drawable) {
        super(mContext, parameter, theme, null);
        init(drawable);
    }


    private void init(Drawable drawable){

        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.END);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        // The 20 right margin is raw pixels and is not passed through getPixelSize.
        layoutParams.setMargins(0, 0, 20, 0);
        layout.setLayoutParams(layoutParams);

        ImageView imgView = new ImageView(getContext());
        imgView.setImageDrawable(drawable);
        imgView.setScaleType(ImageView.ScaleType.FIT_END);
        layout.addView(imgView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layout);

    }
}
