/*
 * Status screen shown after a failed connection: it plays the error animation and can replace the
 * default message with a label given at construction. The base status fragment receives the
 * isSuccess and isExclamation flags.
 */
package com.ic.innovationvent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.base.BaseConnStatusFragment;

public class ErrorFragment extends BaseConnStatusFragment {
    private LottieAnimationView animationConnectError;
    private String labelText;

    public ErrorFragment() {
        // Marks this status as neither success nor warning.
        this.isSuccess = false;
        this.isExclamation = false;
    }

    /**
     * Unlike the no-argument constructor, this sets neither isSuccess nor isExclamation. The label
     * is kept in the arguments, so a recreated fragment shows it too.
     */
    public ErrorFragment(String labelText) {
        this.labelText = labelText;
        Bundle args = new Bundle();
        args.putString("labelText", labelText);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View errorView = inflater.inflate(R.layout.fragment_error, container, false);
        // Arguments exist only when the label constructor was used; otherwise labelText stays null
        // and the layout's own message is kept.
        if (getArguments() != null) {
            labelText = getArguments().getString("labelText");
        }
        if (labelText != null) {
            TextView tv = errorView.findViewById(R.id.tv_succesMsg);
            tv.setText(labelText);
        }
        return errorView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is ready here, so the animation can be found and started.
        animationConnectError = requireView().findViewById(R.id.animationError);
        animationConnectError.playAnimation();
    }
}
