/*
 * Builds frames shaped like the ones a regulator leaves on its tag: three header bytes, the
 * payload, then the CRC-16/MODBUS of the payload alone, low byte first. read() sets only the
 * version, the model code and one more byte of a zeroed payload. withCrc() wraps any payload.
 */
package com.ic.innovationvent;

import com.ic.innovationvent.modules.utils.CRC16Modbus;

/**
 * Builds read frames as a regulator leaves them on its tag: header, payload, CRC low byte first.
 */
public class Frames {

    /**
     * payloadLength must be at least 7. frameVersion is "major.minor", so "1.2" puts 1 in
     * payload[1] and 2 in payload[2]. Each part must fit a signed byte, or parseByte throws.
     */
    public static byte[] read(int payloadLength, int codeHi, int codeLo, String frameVersion) {
        byte[] payload = new byte[payloadLength];
        payload[1] = Byte.parseByte(frameVersion.split("\\.")[0]);
        payload[2] = Byte.parseByte(frameVersion.split("\\.")[1]);
        payload[4] = (byte) codeHi;
        payload[5] = (byte) codeLo;
        payload[6] = 1;
        return withCrc(payload);
    }

    /**
     * The CRC covers only the payload and not the header, so the frame is the payload length plus
     * 5: a 42-byte payload gives a 47-byte frame.
     */
    public static byte[] withCrc(byte[] payload) {
        CRC16Modbus crc = new CRC16Modbus();
        for (byte b : payload) {
            crc.update(b);
        }
        byte[] frame = new byte[payload.length + 5];
        frame[0] = 0x02;
        frame[1] = 0x65;
        frame[2] = 0x6E;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 2] = crc.getCrcBytes()[0];
        frame[frame.length - 1] = crc.getCrcBytes()[1];
        return frame;
    }
}
