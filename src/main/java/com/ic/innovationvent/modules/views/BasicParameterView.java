/*
 * Builds a card-like horizontal LinearLayout that shows a parameter's name above its read value.
 * Sizes, fonts and margins come from the system display metrics. Each constructor stores the
 * parameter, theme and listener and then runs init. init lays out a vertical holder with the name
 * and value text views, hides one of them for centered-title or centered-value parameters, and
 * colors the card through initTheme. initTheme reads the theme field, so setTheme only has a
 * visible effect once initTheme runs again. The static getPixelSize is also used by the sibling
 * views for their spacing.
 */
package com.ic.innovationvent.modules.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.ParameterTheme;
import com.ic.innovationvent.modules.listeners.OnBasicParameterChangedListener;

public class BasicParameterView extends ParameterView {
    protected TextView tv_paramName;
    protected TextView tv_paramValue;

    //parameter of view
    protected Parameter parameter;
    //theme of parameter view
    private ParameterTheme theme;
    //listener to parameter value change event
    protected OnBasicParameterChangedListener listener;


    /**
     * Only stores the theme; colors and backgrounds change only when initTheme runs afterwards.
     */
    public void setTheme(ParameterTheme theme) {
        this.theme = theme;
    }

    //Constructor with default WHITE theme
    public BasicParameterView(Context mContext, Parameter parameter, OnBasicParameterChangedListener listener) {
        super(mContext, parameter);
        this.parameter = parameter;
        // The theme must be set before init because initTheme switches on it, and a switch on a
        // null enum throws NullPointerException.
        theme = ParameterTheme.WHITE;
        this.listener = listener;
        init();
    }

    //Constructor with custom theme
    public BasicParameterView(Context mContext, Parameter parameter, ParameterTheme theme, OnBasicParameterChangedListener listener) {
        super(mContext, parameter);
        this.parameter = parameter;
        this.theme = theme;
        this.listener = listener;
        init();
    }



    private void init() {
        this.setOrientation(HORIZONTAL);
        // Centered-title cards center on both axes; all others center only vertically.
        if(parameter.isCenteredTitleOnly()) {
            this.setGravity(Gravity.CENTER);
        } else {
            this.setGravity(Gravity.CENTER_VERTICAL);
        }
        final int padding20dp = getPixelSize(20);
        final int padding10dp = getPixelSize(10);
        // Value-only cards get a 10 bottom padding instead of 20.
        if(parameter.isCenteredValueOnly()) {
            this.setPadding(padding20dp, padding20dp, padding20dp, padding10dp);
        } else {
            this.setPadding(padding20dp, padding20dp, padding20dp, padding20dp);
        }
        //set margins for view
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        final int sidePadding25dp = getPixelSize(25);
        final int topMargin20 = getPixelSize(20);
        final int topMargin10dp = getPixelSize(10);
        final int bottomMargin35 = getPixelSize(35);
        // Value-only cards drop the left margin. Parameters flagged as a gap get a 20 top margin
        // instead of 10, and the bottom margin is 35 in both branches.
        if(parameter.isCenteredValueOnly()) {
            param.setMargins(0, parameter.isParameterGap() ? topMargin20 : topMargin10dp, sidePadding25dp, bottomMargin35);
        } else {
            param.setMargins(sidePadding25dp, parameter.isParameterGap() ? topMargin20 : topMargin10dp, sidePadding25dp, bottomMargin35);
        }
        this.setLayoutParams(param);

        // Vertical holder that stacks the name above the value.
        LinearLayout textViewHolder = new LinearLayout(getContext());
        textViewHolder.setOrientation(VERTICAL );
        final int horizontalPadding20dp = getPixelSize(20);
        final int topPadding20dp = getPixelSize(20);
        final int verticalPadding10dp = getPixelSize(10);
        // Value-only cards get no left or bottom padding inside the holder.
        textViewHolder.setPadding(parameter.isCenteredValueOnly() ? 0 : horizontalPadding20dp, topPadding20dp, 0, parameter.isCenteredValueOnly() ? 0 : verticalPadding10dp);

        //create name view of parameter.
        tv_paramName = new TextView(getContext());
        // Metrics come from Resources.getSystem, so they describe the device display rather than
        // this view's context.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        int density = Resources.getSystem().getDisplayMetrics().densityDpi;
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        // For example, width 1080 px at 480 dpi gives 1080 - 480 + 48 = 648 px for the title.
        int titleWidth = width - density + density/10;
        if(parameter.isCenteredTitleOnly()) {
            // Centered titles use width / density + 100 instead. For example, 1080 / 3.0 + 100 =
            // 460 px.
            titleWidth = (int) (width / scale) + 100;
            tv_paramName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            tv_paramName.setGravity(Gravity.CENTER);
            // setLineHeight exists only from API 28, so older devices keep the default line
            // height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                tv_paramName.setLineHeight(50);

        } else {
            tv_paramName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                tv_paramName.setLineHeight(36);
        }

        LinearLayout.LayoutParams param_title = new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_paramName.setLayoutParams(param_title);

        //set font to param_name
        Typeface nameTypeface = ResourcesCompat.getFont(getContext(), R.font.shentox_medium);
        tv_paramName.setTypeface(nameTypeface);

        // The name comes from parameter.toString(), and the value shown is the read value, not the
        // write value.
        String name = parameter.toString();
        String value = parameter.getReadValue();
        tv_paramName.setText(name);
        textViewHolder.addView(tv_paramName);

        //create value view for parameter
        tv_paramValue = new TextView(getContext());
        tv_paramValue.setText(value);

        LinearLayout.LayoutParams param_value = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_paramValue.setLayoutParams(param_value);

        if(parameter.isCenteredValueOnly()) {
            tv_paramValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            tv_paramValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        // Default color only; every theme handled in initTheme sets the value color again.
        tv_paramValue.setTextColor(getResources().getColor(R.color.black));

        //set font to tv_paramValue
        Typeface valueTypeface = ResourcesCompat.getFont(getContext(), R.font.shentox_semibold);
        tv_paramValue.setTypeface(valueTypeface);
        textViewHolder.addView(tv_paramValue);

        // generateViewId hands out ids that do not clash with resource-generated ids.
        tv_paramName.setId(View.generateViewId());
        tv_paramValue.setId(View.generateViewId());
        textViewHolder.setId(View.generateViewId());

        //set visibility of value and label
        if(parameter.isCenteredTitleOnly())
            tv_paramValue.setVisibility(GONE);

        if(parameter.isCenteredValueOnly())
            tv_paramName.setVisibility(GONE);

        //init theme
        boolean isActive = value.equals(getResources().getString(R.string.yes)) || value.equals(getResources().getString(R.string.active))
                || value.equals(getResources().getString(R.string.active2)) || value.equals(getResources().getString(R.string.active3));


        // isActive is true when the read value equals any of the four localized yes/active
        // strings. Only the two ACTIVE_* themes use it.
        initTheme(isActive);

        //WORK_MODE uses YELLOW theme when off, else WHITE
        if(parameter == Parameter.WORK_MODE || parameter == Parameter.WORK_MODE_IN_NIGHT_WEEK || parameter == Parameter.WORK_MODE_IN_NIGHT_WEEKEND ){
            if(value.equals(getResources().getString(R.string.work_mode_off))){
                setTheme(ParameterTheme.YELLOW);
                initTheme(false);
            }else {
                setTheme(ParameterTheme.WHITE);
                initTheme(false);
            }

        }

        // The holder is added after theming. Subclasses that add children after the super
        // constructor returns place them to the right of it.
        this.addView(textViewHolder);

    }

    /**
     * Scales by DENSITY_DEFAULT / densityDpi × density. When density equals densityDpi/160 these
     * factors cancel: 20 at 480 dpi and density 3.0 gives 20 × 160 / 480 × 3 = 20.
     */
    public static int getPixelSize(int dimension) {
        int density = Resources.getSystem().getDisplayMetrics().densityDpi;
        float scale =    Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dimension * DisplayMetrics.DENSITY_DEFAULT / (float) density * scale);
    }

    //theming for navigation(basic) view
    protected void initTheme(boolean isActive) {
        // Applies background and text colors for the current theme field; isActive matters only
        // for the ACTIVE_* cases.
        switch (theme) {
            case WHITE:
                this.setBackgroundResource(R.drawable.card_white);
                tv_paramName.setTextColor(getResources().getColor(R.color.blue));
                tv_paramValue.setTextColor(getResources().getColor(R.color.black));
                break;
            case ACTIVE_BLUE_ELSE_GRAY:
                if (isActive) {
                    this.setBackgroundResource(R.drawable.card_blue);
                } else {
                    this.setBackgroundResource(R.drawable.card_gray);
                }
                tv_paramValue.setTextColor(getResources().getColor(R.color.white));
                tv_paramName.setTextColor(getResources().getColor(R.color.white));
                break;
            case ACTIVE_RED_ELSE_GRAY:
                if (isActive) {
                    this.setBackgroundResource(R.drawable.card_red);
                } else {
                    this.setBackgroundResource(R.drawable.card_gray);
                }
                tv_paramValue.setTextColor(getResources().getColor(R.color.white));
                tv_paramName.setTextColor(getResources().getColor(R.color.white));
                break;
            // BLACK sets no background. It casts the existing layout params, which init sets
            // before calling initTheme, so calling this earlier would find none. It then replaces
            // the margins with 20 on each side and zero top and bottom, and clears the padding.
            case BLACK: {
                tv_paramName.setTextColor(getResources().getColor(R.color.blue));
                tv_paramValue.setTextColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams param = (LayoutParams) this.getLayoutParams();
                param.setMargins(getPixelSize(20), 0, getPixelSize(20), 0);
                this.setLayoutParams(param);
                this.setPadding(0, 0, 0, 0);
                break;
            }
            case YELLOW:
                this.setBackgroundResource(R.drawable.card_yellow);
                tv_paramName.setTextColor(getResources().getColor(R.color.card_yellow_label));
                tv_paramValue.setTextColor(getResources().getColor(R.color.card_yellow_value));
                break;
            // Like BLACK, this case leaves the background unchanged and only recolors both texts.
            case BLACK_BLUE_TEXT:
                tv_paramName.setTextColor(getResources().getColor(R.color.blue));
                tv_paramValue.setTextColor(getResources().getColor(R.color.blue));
                break;
            case GREEN:
                this.setBackgroundResource(R.drawable.card_green);
                tv_paramName.setTextColor(getResources().getColor(R.color.black));
                tv_paramValue.setTextColor(getResources().getColor(R.color.black));
                break;

        }
    }
}
