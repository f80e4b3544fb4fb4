/*
 * First-read screen that plays two animations until a tag is held to the phone. A static instance
 * lets MainActivity stop both animations when a tag is found or the activity pauses. That instance
 * is the fragment whose view was created last, and the pause and visibility methods work only
 * after onViewCreated has filled their fields.
 */
package com.ic.innovationvent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.ic.innovationvent.MyApplication;
import com.ic.innovationvent.R;
import com.ic.innovationvent.activities.MainActivity;

public class ReadFirstFragment extends Fragment {

    private static ReadFirstFragment instance;
    private LottieAnimationView animationConnectFirst;
    private LottieAnimationView animationConnectFirstNfc;
    private MainActivity activity;

    public ReadFirstFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set on each view creation, so getInstance returns the latest such fragment or null
        // before the first one.
        instance = this;
        return inflater.inflate(R.layout.fragment_read_first, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MainActivity) ((MyApplication) requireContext().getApplicationContext()).getCurrentActivity();

        animationConnectFirst = requireView().findViewById(R.id.animationFirst);
        animationConnectFirst.playAnimation();

        animationConnectFirstNfc = requireView().findViewById(R.id.animationFirstNfc);
        animationConnectFirstNfc.playAnimation();
    }

    public static ReadFirstFragment getInstance() {
        return instance;
    }

    /**
     * Pauses and then cancels, so the animation stops rather than resuming from where it was.
     */
    public void setPauseAnimationConnectFirst() {
        animationConnectFirst.pauseAnimation();
        animationConnectFirst.cancelAnimation();
    }

    public void setPauseAnimationConnectFirstNfc() {
        animationConnectFirstNfc.pauseAnimation();
        animationConnectFirstNfc.cancelAnimation();
    }

    /**
     * GONE also frees the animation's space in the layout; setVisibilityConnectFirst shows it
     * again.
     */
    public void resetVisibilityConnectFirst() {
        animationConnectFirst.setVisibility(View.GONE);
    }

    public void setVisibilityConnectFirst() {
        animationConnectFirst.setVisibility(View.VISIBLE);
    }
}
