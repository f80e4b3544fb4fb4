/*
 * Status screen that waits a short time and then moves MainActivity on to the next fragment. The
 * choice depends on the activity's operation type and this fragment's isSuccess flag. A static
 * Handler is shared by all instances, so a new status screen cancels the navigation still pending
 * from the previous one. The delay is 2000 ms when isExclamation is set and 500 ms otherwise. Both
 * flags must be set before onViewCreated for them to take effect.
 */
package com.ic.innovationvent.modules.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ic.innovationvent.MyApplication;
import com.ic.innovationvent.activities.MainActivity;
import com.ic.innovationvent.fragments.ReadDataFragment;
import com.ic.innovationvent.fragments.ReadFirstFragment;
import com.ic.innovationvent.fragments.WriteDataFragment;
import com.ic.innovationvent.modules.enums.OperationType;

public class BaseConnStatusFragment extends Fragment {
    /**
     * Static, so it outlives any single fragment and lets init cancel another instance's pending
     * callback.
     */
    private static Handler handler;
    protected boolean isSuccess;
    protected boolean isExclamation;
    /**
     * init always replaces this value with 2000 or 500 before scheduling.
     */
    private int timer = 1000;
    private OperationType operationType;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // The activity comes from the application's current activity and is captured by the
        // delayed callback.
        final MainActivity mainActivity = (MainActivity) ((MyApplication) requireContext().getApplicationContext()).getCurrentActivity();
        // Cancel any navigation still pending from a previous status screen
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (isExclamation) {
            timer = 2000;
        } else {
            timer = 500;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            // The operation type is read when the callback fires, not when it is scheduled.
            operationType = mainActivity.getOperationType();

            // READ_FIRST goes to ReadDataFragment on success and back to ReadFirstFragment
            // otherwise. READ always goes to ReadDataFragment and WRITE to WriteDataFragment. Any
            // other type leaves the current fragment in place.
            if (operationType == OperationType.READ_FIRST) {
                if (isSuccess) {
                    mainActivity.changeFragment(new ReadDataFragment());
                } else {
                    mainActivity.changeFragment(new ReadFirstFragment());
                }
            }

            if (operationType == OperationType.READ) {
                mainActivity.changeFragment(new ReadDataFragment());
            } else if (operationType == OperationType.WRITE) {
                mainActivity.changeFragment(new WriteDataFragment());
            }


            // Clears whatever is still queued on the shared handler once navigation has been done.
            handler.removeCallbacksAndMessages(null);
        }, timer);
    }
}
