/*
 * Test helpers that walk a view tree depth-first, taking children in index order. of() finds the
 * ParameterView bound to a parameter. controls() gathers that editor's ImageViews and Buttons in
 * order, and value() reads its second text that is not a button. press() sends a raw touch down
 * and up instead of calling performClick().
 */
package com.ic.innovationvent;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.views.ParameterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the editors of the parameters on the screen and works them as a finger would.
 */
public class Views {

    public static ParameterView of(Activity activity, Parameter parameter) {
        return find(activity.getWindow().getDecorView(), parameter);
    }

    /**
     * The first match in depth-first order wins. Returns null when no ParameterView in the tree
     * has the parameter.
     */
    private static ParameterView find(View view, Parameter parameter) {
        if (view instanceof ParameterView && ((ParameterView) view).getParameter() == parameter) {
            return (ParameterView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ParameterView found = find(((ViewGroup) view).getChildAt(i), parameter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The editor's buttons in order: the switch button, or the minus and plus images.
     */
    public static List<View> controls(View view) {
        List<View> controls = new ArrayList<>();
        collect(view, controls);
        return controls;
    }

    private static void collect(View view, List<View> controls) {
        // Tests rely on this order: get(0) is the switch button or the minus image, and get(1) is
        // the plus image.
        if (view instanceof ImageView || view instanceof Button) {
            controls.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }

    /**
     * The value the editor shows.
     */
    public static String value(ParameterView view) {
        List<String> texts = new ArrayList<>();
        texts(view, texts);
        // Takes the second non-button text in tree order. An editor with fewer than two such texts
        // throws IndexOutOfBoundsException.
        return texts.get(1);
    }

    private static void texts(View view, List<String> texts) {
        // Button extends TextView, so buttons are excluded here to keep a switch button's caption
        // from shifting the index.
        if (view instanceof TextView && !(view instanceof Button)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void press(View button) {
        // Down and up carry the same timestamp and sit at 0,0, so the view receives a gesture with
        // no duration.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
