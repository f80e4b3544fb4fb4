package com.ic.innovationvent.modules.reader;

import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import com.ic.innovationvent.modules.listeners.WriteEEPROMListener;

/**
 * Reads and writes the regulator tag's NDEF message. Each call connects again if needed, so the
 * reader still works after close().
 */
public class I2C_Enabled_Commands {
    private final Ndef ndef;

    private I2C_Enabled_Commands(Ndef ndef) {
        this.ndef = ndef;
    }

    /**
     * Returns null when the tag holds no NDEF technology.
     */
    public static I2C_Enabled_Commands get(Tag tag) {
        Ndef ndef = Ndef.get(tag);
        return ndef == null ? null : new I2C_Enabled_Commands(ndef);
    }

    public NdefMessage readNDEF() throws Exception {
        connect();
        return ndef.getNdefMessage();
    }

    /**
     * Writes the message, then tells the listener how many bytes were written. A failed write
     * throws.
     */
    public void writeNDEF(NdefMessage message, WriteEEPROMListener listener) throws Exception {
        connect();
        ndef.writeNdefMessage(message);
        listener.onWriteEEPROM(message.toByteArray().length);
    }

    public void close() throws Exception {
        ndef.close();
    }

    private void connect() throws Exception {
        if (!ndef.isConnected()) {
            ndef.connect();
        }
    }
}
