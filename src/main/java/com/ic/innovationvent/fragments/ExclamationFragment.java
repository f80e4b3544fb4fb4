/*
 * Status screen with the exclamation animation that ConnectFragment shows from setExclamation,
 * flagged to the base status fragment as a non-success warning.
 */
package com.ic.innovationvent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.base.BaseConnStatusFragment;

public class ExclamationFragment extends BaseConnStatusFragment {
    private LottieAnimationView animationConnectExclamation;
    private String labelText;

    /**
     * Stores the label only in the field and puts nothing into the arguments. isSuccess and
     * isExclamation keep whatever the base class gives them.
     */
    public ExclamationFragment(String labelText) {
        this.labelText = labelText;
    }

    public ExclamationFragment() {
        // These flags tell the base status fragment that this is a warning rather than a success
        // or an error.
        this.isSuccess = false;
        this.isExclamation = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_exclamation, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animationConnectExclamation = requireView().findViewById(R.id.animationExclamation);
        animationConnectExclamation.playAnimation();
    }

}
