// Stand-in (stubs/): the regulator's NFC tag, a device these machines lack.
package com.ic.innovationvent.host;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the regulator's NFC tag (a device these machines lack): an android.nfc.Tag with
 * NFC-A and NDEF whose tag service holds one NDEF message in memory. A read returns it, a write
 * replaces it. Nothing emulates the regulator's firmware.
 */
public class RegulatorTag {
    private NdefMessage message;
    private final Tag tag;

    /**
     * A tag holding the frame as the payload of one well-known "T" record; null gives an empty
     * tag.
     */
    public RegulatorTag(byte[] frame) {
        message = frame == null ? null
                : new NdefMessage(new NdefRecord(NdefRecord.TNF_WELL_KNOWN, "T".getBytes(), null, frame));
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
                new Class<?>[]{INfcTag.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isNdef":
                        case "isPresent":
                        case "isTagUpToDate":
                        case "ndefIsWritable":
                            return true;
                        case "ndefRead":
                            return message;
                        case "ndefWrite":
                            message = (NdefMessage) args[1];
                            return 0;
                        default:
                            Class<?> type = method.getReturnType();
                            return type == int.class ? 0 : type == boolean.class ? false : null;
                    }
                });
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0x00});
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        tag = new Tag(new byte[]{4, 1, 2, 3, 4, 5, 6}, new int[]{TagTechnology.NFC_A, TagTechnology.NDEF},
                new Bundle[]{nfcA, ndef}, 1, 0L, service);
        // Robolectric's connect() does not select the technology, so it is selected here.
        tag.setConnectedTechnology(TagTechnology.NDEF);
    }

    /**
     * Reads a tag file: the frame as hex text; '#' starts a comment. A file with no hex digits is
     * an empty tag.
     */
    public static RegulatorTag fromFile(Path file) throws IOException {
        StringBuilder hex = new StringBuilder();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            hex.append(line.replaceAll("#.*", "").replaceAll("\\s", ""));
        }
        if (hex.length() == 0) {
            return new RegulatorTag(null);
        }
        byte[] frame = new byte[hex.length() / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new RegulatorTag(frame);
    }

    public Tag getTag() {
        return tag;
    }

    /**
     * The payload of the message the tag holds now, or null for an empty tag.
     */
    public byte[] getFrame() {
        return message == null ? null : message.getRecords()[0].getPayload();
    }
}
