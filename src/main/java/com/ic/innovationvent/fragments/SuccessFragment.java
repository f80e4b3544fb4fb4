/*
 * Status screen after a successful connection: it plays the success animation and shows a write or
 * read success message chosen from the operationType argument. After a read it sets MainActivity's
 * justRead, so the next write screen starts from the device values just read.
 */
package com.ic.innovationvent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.ic.innovationvent.MyApplication;
import com.ic.innovationvent.R;
import com.ic.innovationvent.activities.MainActivity;
import com.ic.innovationvent.modules.base.BaseConnStatusFragment;
import com.ic.innovationvent.modules.enums.OperationType;

public class SuccessFragment extends BaseConnStatusFragment {
    private LottieAnimationView animationConnectSuccess;
    private OperationType operationType;

    public SuccessFragment() {
        this.isSuccess = true;
        this.isExclamation = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Requires arguments; ConnectFragment always puts operationType in them for a successful
        // result.
        operationType = (OperationType) getArguments().getSerializable("operationType");
        // READ and READ_FIRST both count as a read; WRITE leaves justRead unchanged.
        if (operationType == OperationType.READ || operationType == OperationType.READ_FIRST) {
            ((MainActivity) ((MyApplication) requireContext().getApplicationContext()).getCurrentActivity()).setJustRead(true);
        }
        return inflater.inflate(R.layout.fragment_success, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }


    private void init() {
        TextView tv = requireView().findViewById(R.id.tv_succesMsg);
        animationConnectSuccess = requireView().findViewById(R.id.animationSuccess);
        animationConnectSuccess.playAnimation();
        // Any mode other than WRITE, including a null operationType, gets the read message.
        if (operationType == OperationType.WRITE) {
            tv.setText(R.string.successWrite);
        } else {
            tv.setText(R.string.successRead);
        }

    }
}
