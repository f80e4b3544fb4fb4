package com.ic.innovationvent.modules.utils;

/**
 * CRC-16/MODBUS: reflected polynomial 0xA001, starting at 0xFFFF, fed one byte at a time.
 */
public class CRC16Modbus {
    private int crc = 0xFFFF;

    public void update(byte b) {
        crc ^= b & 0xFF;
        for (int i = 0; i < 8; i++) {
            crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
    }

    /**
     * The two CRC bytes, low byte first.
     */
    public byte[] getCrcBytes() {
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >>> 8) & 0xFF)};
    }
}
