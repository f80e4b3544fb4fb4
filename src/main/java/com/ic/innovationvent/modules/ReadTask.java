/*
 * Runs on its own thread to read a device frame from an NFC tag and hand its parameters to the
 * listener. Each attempt connects through I2C_Enabled_Commands, reads the NDEF message, and checks
 * the first record's payload as a Frame for CRC, read direction and a supported device class. It
 * then builds that device's Frame from the bytes, saves the bytes in prefs and reports the parsed
 * parameters. A failed attempt closes the connection, slows the connect animation and tries again.
 */
package com.ic.innovationvent.modules;

import android.nfc.NdefMessage;
import android.nfc.Tag;

import com.ic.innovationvent.fragments.ConnectFragment;
import com.ic.innovationvent.modules.data.ApplicationPrefs;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.exceptions.CrcErrorException;
import com.ic.innovationvent.modules.exceptions.DeviceNotSupportedException;
import com.ic.innovationvent.modules.exceptions.SourceException;
import com.ic.innovationvent.modules.listeners.OnReadDataListener;
import com.ic.innovationvent.modules.reader.I2C_Enabled_Commands;

import java.io.IOException;
import java.util.List;

public class ReadTask extends Thread {
    private final Tag tag;
    private final OnReadDataListener listener;
    private final ApplicationPrefs prefs;
    /**
     * Number of failed attempts in the current run. With limit 3, failures at counter 0, 1 and 2
     * raise it to 3 and end the loop.
     */
    private int counter = 0;
    private int limit = 3;

    private I2C_Enabled_Commands reader;

    public ReadTask(final OnReadDataListener listener, final Tag tag, final ApplicationPrefs prefs) {
        this.prefs = prefs;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void run() {
        ConnectFragment fragment = ConnectFragment.getInstance();
        try {
            // A single 250 ms wait before the first attempt. An interrupt here throws at once and
            // uses none of the retry budget.
            Thread.sleep(250);
        } catch (final Exception exception) {
            throw new RuntimeException();
        }
        // Reset so each run starts with the full budget of limit attempts.
        counter = 0;
        // Any exception in an attempt, including a CRC, direction or unsupported-device error,
        // counts as one failure. After limit failures the thread throws, and the uncaught-exception
        // handler that ConnectFragment sets reports the failure to the listener.
        while (counter < limit) {
            try {
                Thread.sleep(10);
                reader = I2C_Enabled_Commands.get(tag);
                final List<Parameter> parameters = readTagContent();
                // The connection is closed before the listener runs, so the listener never sees an
                // open reader.
                reader.close();
                listener.setReadData(parameters);
                return;
            } catch (final Exception exception) {
                // The failed attempt's connection is released before the next one connects.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final Exception closeException) {
                    }
                }
                // Applied after every failed attempt, including the last one before the final
                // throw.
                fragment.animationConnectSetSpeed(0.5f);
                counter++;
            }
        }
        throw new RuntimeException();
    }

    /**
     * Throws IOException when the tag holds no NDEF message. Only the first record's payload is
     * used.
     */
    private List<Parameter> readTagContent() throws Exception {
        final NdefMessage message = reader.readNDEF();
        if (message == null)
            throw new IOException();

        final byte[] array = message.getRecords()[0].getPayload();

        final Frame frame = new Frame(false);
        frame.setData(array);

        if (!frame.checkCrc())
            throw new CrcErrorException();

        if (!frame.checkReadDirection()) {
            System.out.println("INVALID FRAME DIRECTION");
            throw new SourceException();
        }

        final Class<?> device = frame.checkIfSupported();
        if (device == null)
            throw new DeviceNotSupportedException();

        // The class returned by checkIfSupported needs a public constructor taking byte[]. A
        // reflection failure here is caught by run and counts as a failed attempt.
        final Frame deviceFrame = (Frame) device.getConstructor(byte[].class).newInstance(array);

        // The bytes are saved only after the CRC, direction and support checks pass.
        prefs.setLastFrame(array);
        return deviceFrame.getReadParameters();
    }

    private int getResponseByte(final int byteIndex) {
        return byteIndex + 3;
    }
}
