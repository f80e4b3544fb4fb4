/*
 * Base activity that gives its subclasses NFC foreground dispatch, checks of the NFC state, shared
 * prefs, a number format and navigation without animation. onCreate runs init, which gets the
 * prefs, the NFC adapter, a PendingIntent that reopens the same activity class, and the decimal
 * format. It then builds a dialog for NFC being off and one for no NFC support. onResume enables
 * foreground dispatch and records the activity's class name, and onPause disables dispatch. The
 * checkNFC flag makes the first window-focus gain after a resume show the matching dialog.
 */
package com.ic.innovationvent.modules.base;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ic.innovationvent.R;
import com.ic.innovationvent.activities.MainActivity;
import com.ic.innovationvent.modules.data.ApplicationPrefs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class BaseActivity extends AppCompatActivity {
    protected NfcAdapter nfcAdapter;
    protected PendingIntent pendingIntent;
    protected DecimalFormat decimalFormat;
    private AlertDialog alertDialog;
    private AlertDialog alertDialogNotSupported;
    /**
     * Set true by init and by each onResume. It is cleared by checkNFC() and by both buttons of
     * the disabled-NFC dialog, so focus changes after that do not show a dialog again until the
     * next resume.
     */
    private boolean checkNFC;
    protected ApplicationPrefs prefs;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.disabled_NFC)
                .setMessage(R.string.go_to_settings)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // onResume sets the flag true again when the user returns from the settings
                    // screen, so NFC is checked once more.
                    checkNFC = false;
                    dialog.dismiss();
                    startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    checkNFC = false;
                    dialog.dismiss();
                })
                .create();

        alertDialogNotSupported = new AlertDialog.Builder(this)
                .setTitle(R.string.device_not_support_NFC)
                .setCancelable(false)
                .setNeutralButton(R.string.ok, (dialog, which) -> System.exit(0))
                .create();
    }

    @Override
    protected void onResume() {
        checkNFC = true;
        // Fetched again if still null. It stays null on devices without NFC, and the check in
        // checkNFC() then shows the not-supported dialog.
        if (nfcAdapter == null)
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        prefs.setLastActivity(this.getClass().getName());
        overridePendingTransition(0, 0);
        super.onResume();
        setTheme(R.style.AppTheme);
    }

    private void checkNFC() {
        checkNFC = false;
        if (nfcAdapter != null) {
            if (!nfcAdapter.isEnabled()) {
                // The isShowing checks keep a repeated focus gain from stacking a second copy of
                // the same dialog.
                if (!alertDialog.isShowing())
                    alertDialog.show();
            }
        } else {
            if (!alertDialogNotSupported.isShowing())
                alertDialogNotSupported.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (checkNFC)
                checkNFC();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Android requires foreground dispatch to be disabled before the activity leaves the
            // paused state. This pairs with the enable in onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
        overridePendingTransition(0, 0);
        setTheme(R.style.AppTheme_Launcher);
    }

    private void init() {
        checkNFC = true;
        prefs = ApplicationPrefs.getInstance(getApplicationContext());
        if (nfcAdapter == null)
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The intent targets getClass(), so each subclass receives tag intents itself. The
        // PendingIntent is mutable so the system can add the tag extras to it.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), PendingIntent.FLAG_MUTABLE);
        final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        // The '.' separator and exactly one fraction digit give 5 as "5.0" and 12.34 as "12.3".
        // The pattern sets no minimum integer digits, so 0.5 gives ".5".
        decimalFormat = new DecimalFormat("##.#", decimalFormatSymbols);
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setMinimumFractionDigits(1);
    }

    public ApplicationPrefs getPrefs() {
        return prefs;
    }

    protected void startActivity(final Class<?> activityClass) {
        final Intent intent = new Intent(getApplicationContext(), activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // startActivityIfNeeded starts nothing when the intent would resolve to this same
        // activity.
        startActivityIfNeeded(intent, 0);
    }

    protected void startActivityWithoutHistory(final Class<?> activityClass) {
        final Intent intent = new Intent(getApplicationContext(), activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // NO_HISTORY keeps the started activity out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityIfNeeded(intent, 0);
    }

    protected void resetData() {
        startActivityWithoutHistory(MainActivity.class);
        // Navigation is requested before app mode is set to 0.
        prefs.setAppMode(0);
    }
}
