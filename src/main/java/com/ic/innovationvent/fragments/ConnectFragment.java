/*
 * Shows the connecting animation while a ReadTask or WriteTask thread talks to the NFC tag from
 * the passed intent, then moves on to a success, error or exclamation screen. The tasks report
 * back from their own threads through setReadData or setExclamation. Results are stored on
 * MainActivity as read and write parameters before the screen switch is posted to the UI thread.
 * An uncaught exception ends a read at once but retries a write up to limit times, and pausing the
 * screen mid-connection reports an error.
 */
package com.ic.innovationvent.fragments;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.ic.innovationvent.MyApplication;
import com.ic.innovationvent.R;
import com.ic.innovationvent.activities.MainActivity;
import com.ic.innovationvent.modules.ReadTask;
import com.ic.innovationvent.modules.WriteTask;
import com.ic.innovationvent.modules.data.ApplicationPrefs;
import com.ic.innovationvent.modules.enums.OperationType;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.listeners.OnReadDataListener;

import java.util.List;

public class ConnectFragment extends Fragment implements OnReadDataListener {
    private Tag tag;
    private OperationType operationType;
    private Intent intent;
    private LottieAnimationView animationConnect;
    /**
     * Holds the most recently created view of this fragment.
     */
    private static ConnectFragment instance;
    private boolean isPaused = false;
    /**
     * Volatile because onPause sets it on the main thread while a task thread reads it in
     * setReadData's wait loop.
     */
    private volatile boolean errorConnect = false;
    private ReadTask readTask;
    private WriteTask writeTask;
    /**
     * Counts write retries against limit. With limit 3 a write gets one first try plus up to three
     * retries, four attempts in all.
     */
    private int counter = 0;
    private int limit = 3;
    private MainActivity activity;
    final Handler handler = new Handler();

    public ConnectFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        instance = this;
        // The arguments are required; MainActivity.onNewIntent puts the tag intent and
        // operationType into them.
        intent = getArguments().getParcelable("intent");
        operationType = (OperationType) getArguments().getSerializable("operationType");
        return inflater.inflate(R.layout.fragment_connecting, container, false);

    }

    public static ConnectFragment getInstance() {
        return instance;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause that left no task started is reported as an error when the screen comes back.
        if (isPaused) {
            if ((readTask == null) && (writeTask == null)) {
                setReadData(null);
            }
            isPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Only while this screen is still current: errorConnect breaks the animation wait and the
        // result becomes an error screen.
        if (activity.getCurrentFragment() instanceof ConnectFragment) {
            errorConnect = true;
            setReadData(null);
        }
    }

    /**
     * A crash in the read thread goes straight to the error screen, with no retry.
     */
    Thread.UncaughtExceptionHandler readExceptionHandler = (th, ex) -> {
        System.out.println("EXCEPTION CATCH");
        ex.printStackTrace();
        setReadData(null);
    };

    // A failed write is retried up to limit times before it is reported as an error
    Thread.UncaughtExceptionHandler writeExceptionHandler = (th, ex) -> {
        System.out.println("EXCEPTION CATCH");
        if (counter < limit) {
            counter = counter + 1;
            createWriteTask();
        } else {
            ex.printStackTrace();
            setReadData(null);
        }
    };

    private void createWriteTask() {
        // Each attempt needs a new thread, since a Thread starts only once. The parameters are
        // collected again from the write screen every time.
        writeTask = new WriteTask(this, tag, ( (MainActivity) getActivity()).getParametersForWriting());
        writeTask.setUncaughtExceptionHandler(writeExceptionHandler);
        writeTask.start();
    }

    private void init() {
        // Resolved through MyApplication, so MainActivity must have registered itself first.
        activity = (MainActivity) ( ( (MyApplication) requireContext().getApplicationContext() ).getCurrentActivity() );
        animationConnectCreate();
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        ApplicationPrefs prefs = ApplicationPrefs.getInstance(getContext());
        if ((operationType == OperationType.READ) || (operationType == OperationType.READ_FIRST)) {
            readTask = new ReadTask(this, tag,prefs);
            readTask.setUncaughtExceptionHandler(readExceptionHandler);
            readTask.start();
        } else if (operationType == OperationType.WRITE) {
            counter = 0;
            try {
                // Blocks the calling thread for 250 ms before the first write attempt.
                Thread.sleep(250);

            } catch (Exception e) {
                throw new RuntimeException();
            }
            createWriteTask();
        }
    }

    public void animationConnectCreate() {
        animationConnect = activity.findViewById(R.id.animationConnect);
        // The animation starts 100 ms after the view is found.
        handler.postDelayed(() -> animationConnect.playAnimation(), 100);
    }

    public void animationConnectSetSpeed(float speed) {
        animationConnect.setSpeed(speed);
    }


    @Override
    public void setReadData(List<Parameter> readData) {
        // Wait for the connecting animation to end unless the connection was interrupted
        while (animationConnect.isAnimating()) {
            // A real result makes the animation run at 1.5 times speed, so the wait ends sooner.
            if (readData != null) {
                animationConnect.setSpeed(1.5f);
            }
            if (errorConnect) {
                break;
            }
        }
        Fragment nextFragment;
        // Both a null and an empty result count as a failure.
        if (readData == null || (readData.size() == 0)) {
            nextFragment = new ErrorFragment();
        } else {
            nextFragment = new SuccessFragment();
            Bundle args = new Bundle();
            args.putSerializable("operationType", operationType);
            nextFragment.setArguments(args);
        }
        // After a read, every Parameter's write value is cleared and the result becomes both the
        // read and the write parameters. After a write, the result, even null, replaces only the
        // write parameters.
        if (operationType != OperationType.WRITE) {
            if (readData != null && readData.size() != 0) {
                for (Parameter parameter : Parameter.values()) {
                    parameter.setWriteValue(null);
                    parameter.setWriteValueResourceId(null);
                }
                activity.setReadParameters(readData);
                activity.setWriteParameters(readData);
            }
        } else {
            activity.setWriteParameters(readData);
        }
        // The tasks call this from their own threads; screens change on the main thread, and only
        // while this screen is still shown: once onPause has ended the connection, a late report
        // is dropped.
        activity.runOnUiThread(() -> {
            if (activity.getCurrentFragment() == this) activity.changeFragment(nextFragment);
        });
    }

    public void setExclamation() {
        // Unlike setReadData, this wait always speeds up the animation and has no errorConnect
        // exit.
        while (animationConnect.isAnimating()) {
            animationConnect.setSpeed(1.5f);
        }
        Fragment nextFragment = new ExclamationFragment();
        activity.runOnUiThread(() -> {
            if (activity.getCurrentFragment() == this) activity.changeFragment(nextFragment);
        });
    }

}
