/*
 * Renders a row of numbered tab buttons, one per group, for a parameter whose type info carries
 * tab data. The constructor reads the title and tab count from that info, fills a missing write
 * value from the read value, and picks the active tab from the read value on read screens or the
 * write value otherwise. Clicking a tab marks that button active, stores its number in the
 * GROUP_TABS parameter's read or write value, and passes the number to the listener.
 */
package com.ic.innovationvent.modules.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.listeners.GroupTabChangeListener;

/**
 * Dynamic created View for GROUP_TABS parameter
 */

public class GroupTabView extends ParameterView {
    private final String title;
    private final int groupCount;
    private final int activeIndex;
    private final GroupTabChangeListener listener;
    private final boolean isReadFragment;

    public GroupTabView(Context mContext, Parameter parameter, GroupTabChangeListener listener, boolean isReadFragment) {
        super(mContext, parameter);
        // The parameter's type info must be a GroupTabInfo, or this cast throws
        // ClassCastException.
        ParameterType.GroupTabInfo info = (ParameterType.GroupTabInfo) parameter.getType().getInfo();
        title = info.getTitle();
        groupCount = info.getTabsCount();
        // Seeding the write value ensures the write path below has a string to parse.
        if (parameter.getWriteValue() == null)
            parameter.setWriteValue(parameter.getReadValue());
        // The chosen value must be a plain integer string, or parseInt throws
        // NumberFormatException. For example, "2" makes tab 2 active.
        activeIndex = Integer.parseInt(isReadFragment ? parameter.getReadValue() : parameter.getWriteValue());
        this.listener = listener;
        this.isReadFragment = isReadFragment;
        // Tabs are hidden only on write screens whose info asks for it; read screens always show
        // them.
        init(info.getHideTabs() && !isReadFragment);
    }


    private void init(boolean hideTabs) {
        //initialize linear layout as the holder of tabs and title
        this.setOrientation(VERTICAL);

        this.setPadding(BasicParameterView.getPixelSize(20), 0, BasicParameterView.getPixelSize(20), BasicParameterView.getPixelSize(20));

        //create linear layout as tabs holder
        if (!hideTabs) {
            LinearLayout tabButtonHolder = new LinearLayout(getContext());
            tabButtonHolder.setOrientation(HORIZONTAL);
            // Buttons are numbered 1 to groupCount; a count of zero adds an empty holder.
            for (int i = 1; i <= groupCount; i++) {
                final TabButton tabButton = new TabButton(getContext(), i);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

                // The first tab has only a right margin, the last only a left one, and middle tabs
                // both. Neighbours sit 10 + 10 apart and the outer edges stay flush. With a single
                // tab the first branch applies.
                if (i == 1) {
                    param.setMargins(0, 0, BasicParameterView.getPixelSize(10), 0);
                } else if (i == groupCount)
                    param.setMargins(BasicParameterView.getPixelSize(10), 0, 0, 0);
                else
                    param.setMargins(BasicParameterView.getPixelSize(10), 0, BasicParameterView.getPixelSize(10), 0);
                tabButtonHolder.addView(tabButton, param);
            }
            this.addView(tabButtonHolder);
        }
        //set margins for View in activity
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(BasicParameterView.getPixelSize(20), 0, BasicParameterView.getPixelSize(20), BasicParameterView.getPixelSize(20));
        this.setLayoutParams(param);

    }

    //customize Button for tabs with different styling (custom theme)
    private class TabButton extends AppCompatButton {
        /**
         * One-based tab number, shown as the button text and sent to the listener.
         */
        private final int index;

        public TabButton(Context context, int index) {
            super(context);
            this.index = index;
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.shentox_medium);
            this.setTypeface(typeface);
            this.setText(String.valueOf(this.index));
            this.setTextColor(getResources().getColor(R.color.white));
            // Compared with the enclosing view's activeIndex to pick the initial background.
            if (index == activeIndex) {
                setActive();
            } else {
                setInactive();
            }

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setActive();

                    // Writes go to the GROUP_TABS constant, whichever parameter built this view.
                    if (isReadFragment)
                        Parameter.GROUP_TABS.setReadValue(String.valueOf(index));
                    else
                        Parameter.GROUP_TABS.setWriteValue(String.valueOf(index));

                    listener.onGroupTabChange(index);
                }
            });
        }

        /**
         * Stores the argument, not this button's own index, as the GROUP_TABS write value.
         */
        public void setWriteData(int index) {
            Parameter.GROUP_TABS.setWriteValue(String.valueOf(index));
        }

        public void setInactive() {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.inactive_tab, null));
        }

        private void setActive() {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.active_tab, null));
        }
    }


}
