/*
 * Covers the two start-ups without working NFC. With NFC hardware present but switched off, a
 * dialog offers the NFC settings, and its Yes button opens them. With no NFC hardware at all, a
 * dialog says so.
 */
package com.ic.innovationvent.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.ic.innovationvent.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class NfcOffTest extends AppTest {

    @Test
    public void disabledNfcOffersItsSettings() {
        host.start(true, false);

        assertTrue(host.texts().containsAll(Arrays.asList("NFC is turned off", "Open the NFC settings?", "Yes", "No")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button callbacks are delivered through the main looper, so it is idled before the
        // started activity is checked.
        shadowOf(getMainLooper()).idle();

        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(host.activity()).getNextStartedActivity().getAction());
    }

    @Test
    public void missingNfcHardwareIsSaid() {
        host.start(false, false);

        // start() already idled the looper, so the dialog must be showing without further steps.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(host.texts().containsAll(Arrays.asList("This phone has no NFC", "OK")));
    }
}
