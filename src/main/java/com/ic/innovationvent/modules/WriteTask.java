/*
 * Writes new parameter values to an NFC tag on a separate thread and then verifies them by reading
 * them back. run reads the tag's current frame and finds its device class. It goes on only if that
 * class is exactly the class of Frame.getInstance(). If so, it applies the parameters to that
 * saved frame, writes the frame's bytes as an NDEF record, and passes itself as the write
 * callback. onWriteEEPROM then reads the tag again and reports the parameters to the listener if
 * every byte matches what was written, and null otherwise. A device mismatch shows an exclamation
 * on ConnectFragment and reports nothing to the listener.
 */
package com.ic.innovationvent.modules;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;

import com.ic.innovationvent.fragments.ConnectFragment;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.exceptions.DeviceNotSupportedException;
import com.ic.innovationvent.modules.listeners.OnReadDataListener;
import com.ic.innovationvent.modules.listeners.WriteEEPROMListener;
import com.ic.innovationvent.modules.reader.I2C_Enabled_Commands;

import java.util.List;

public class WriteTask extends Thread implements WriteEEPROMListener {
    private final Tag tag;
    private final OnReadDataListener listener;
    private final List<Parameter> parameters;
    private I2C_Enabled_Commands reader;
    /**
     * Set in run just before writeNDEF. onWriteEEPROM reads it, so the callback relies on run
     * having reached the write.
     */
    private byte[] lastWriteFrame;

    public WriteTask(final OnReadDataListener listener, final Tag tag, final List<Parameter> parameters) {
        this.listener = listener;
        this.parameters = parameters;
        this.tag = tag;
    }

    @Override
    public void onWriteEEPROM(final int result) {
        // A result of 0 is reported as failure without reading the tag back. Any other value
        // starts the read-back check.
        if (result == 0)
            listener.setReadData(null);
        else
            try {
                // The connection used for the write is closed before the tag is read again.
                reader.close();
                final byte[] array = readTagContent();
                // Lengths are compared first so the byte loop below stays within both arrays. For
                // example, 12 bytes written and 10 read back report null.
                if (array.length != lastWriteFrame.length) {
                    listener.setReadData(null);
                    reader.close();
                } else {
                    // The first differing byte reports null and stops. Only a full match reports
                    // the written parameters.
                    for (int i = 0; i < lastWriteFrame.length; i++) {
                        if (lastWriteFrame[i] != array[i]) {
                            listener.setReadData(null);
                            reader.close();
                            return;
                        }
                    }
                    listener.setReadData(parameters);
                    reader.close();
                }
            } catch (final Exception exception) {
                exception.printStackTrace();
                listener.setReadData(null);
            }
    }

    /**
     * Returns the first record's payload with no CRC or direction check.
     */
    private byte[] readTagContent() throws Exception {
        final NdefMessage message = reader.readNDEF();
        return message.getRecords()[0].getPayload();
    }

    @Override
    public void run() {
        try {
            reader = I2C_Enabled_Commands.get(tag);
            if (reader == null)
                throw new RuntimeException();
            final byte[] array = readTagContent();
            final Frame frame = new Frame(false);
            frame.setData(array);
            final Class<?> device = frame.checkIfSupported();
            if (device == null)
                throw new DeviceNotSupportedException();
            // The device class is built here through a constructor taking a boolean, then filled
            // with setData. It serves only to compare classes with the saved frame.
            final Frame deviceFrame = (Frame) device.getConstructor(boolean.class).newInstance(false);
            deviceFrame.setData(array);
            final Frame savedFrame = Frame.getInstance();
            // The runtime classes must match exactly, so a tag of a different device type than the
            // saved frame is never written.
            if (deviceFrame.getClass() != savedFrame.getClass()) {
                System.out.println("BAD DEVICE");
                System.out.println(deviceFrame.getClass());
                System.out.println(savedFrame.getClass());
                reader.close();
                ConnectFragment.getInstance().setExclamation();
                return;
            } else {
                System.out.println("THE SAME DEVICE");
            }
            // The parameters go into the saved frame, not into the frame just read. The bytes
            // written come from the saved frame's getData.
            savedFrame.setWriteParameters(parameters);
            lastWriteFrame = savedFrame.getData();
            // One well-known text record with no id. lastWriteFrame keeps these bytes for
            // the comparison in onWriteEEPROM.
            final NdefRecord ndefRecord = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, null, lastWriteFrame);
            final NdefMessage newMessage = new NdefMessage(ndefRecord);
            // This object is passed as the WriteEEPROMListener, so the write's outcome comes back
            // through onWriteEEPROM.
            reader.writeNDEF(newMessage, this);

        } catch (final Exception exception) {
            exception.printStackTrace();
            // Failures before the write reach neither the listener nor onWriteEEPROM. The
            // connection is released, so the retry that ConnectFragment starts can connect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final Exception closeException) {
                }
            }
            throw new RuntimeException();
        }
    }

}
