/*
 * Unit checks, run without the app, of the CRC byte order and of both number formats under a
 * Polish default locale.
 */
package com.ic.innovationvent.modules.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class FormatAndCrcTest {

    @Test
    public void crcIsModbusLowByteFirst() {
        CRC16Modbus crc = new CRC16Modbus();
        for (byte b : "123456789".getBytes(StandardCharsets.US_ASCII)) {
            crc.update(b);
        }

        // The CRC of "123456789" is 0x4B37, and getCrcBytes() puts the low byte 0x37 first.
        assertArrayEquals(new byte[]{0x37, 0x4B}, crc.getCrcBytes());
    }

    @Test
    public void formatsUseAPointWhateverTheLocale() {
        Locale system = Locale.getDefault();
        // Polish formats decimals with a comma, so a format using the default symbols would print
        // "50,0".
        Locale.setDefault(new Locale("pl"));
        try {
            assertEquals("50.0", Utility.createDecimalFormat().format(50));
            assertEquals("12.3", Utility.createDecimalFormat().format(12.34));
            // 1204 * 0.001 is not exactly 1.204 as a double. Rounding to three fraction digits
            // gives "1.204".
            assertEquals("1.204", Utility.createFloatFormat().format(1204 * 0.001));
            assertEquals("1.5", Utility.createFloatFormat().format(1.5));
        } finally {
            // The default locale is restored so other tests in the same JVM keep theirs.
            Locale.setDefault(system);
        }
    }
}
