/*
 * Drives tag reads through the connecting screen. A good frame passes ConnectFragment and
 * SuccessFragment and ends on ReadDataFragment, which shows its values and leaves the parsed model
 * in Frame.getInstance(). A bad CRC, a changed first byte, an unknown model or version, an empty
 * tag, or leaving the app mid-read passes ErrorFragment instead. A failed read ends on the
 * first-read screen, or on the earlier read if one was shown.
 */
package com.ic.innovationvent.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.ic.innovationvent.AppTest;
import com.ic.innovationvent.Frames;
import com.ic.innovationvent.Views;
import com.ic.innovationvent.host.RegulatorTag;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.SupportedDevices;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadTaskTest extends AppTest {
    /**
     * The screens a successful read passes, in the order recorded since the tap.
     */
    private static final List<String> READ = Arrays.asList("ConnectFragment", "SuccessFragment", "ReadDataFragment");
    /**
     * After the error screen, a failed first read returns to the first-read screen.
     */
    private static final List<String> FAILED = Arrays.asList("ConnectFragment", "ErrorFragment", "ReadFirstFragment");

    @Test
    public void tapListsTheSamplesValues() throws Exception {
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));

        assertEquals(READ, host.screens());
        List<String> texts = host.texts();
        // assertTrue's message names the value that is missing when the check fails.
        for (String value : new String[]{"Innovation Vent", "EC-1000", "2.15", "123.4 Pa", "56 %", "150.0 Pa", "22:00"}) {
            assertTrue(value, texts.contains(value));
        }
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void cardsKeepTheirPaddingOnA420DpiScreen() throws Exception {
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));

        assertEquals(20, Views.of(host.activity(), Parameter.MEASURED_PRESSURE).getPaddingTop());
    }

    @Test
    public void transistorFrequencyIsAnUnsignedByte() throws Exception {
        // AC-1000: payload byte 41 is the transistor switch frequency in tenths of a kHz
        byte[] payload = Arrays.copyOfRange(Frames.read(44, 1, 2, "1.0"), 3, 47);
        // 200 stored as a byte is -56. Read as unsigned it is 200 tenths, shown as 20.0 kHz.
        payload[41] = (byte) 200;
        host.start();
        // withCrc computes a fresh CRC over the changed payload, so the frame still passes the
        // check.
        host.tap(new RegulatorTag(Frames.withCrc(payload)));

        assertTrue(host.texts().contains("20.0 kHz"));
    }

    @Test
    public void fourChannelModelSwitchesFansWithTabs() throws Exception {
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/CPR_4ECN_V1_0.hex")));
        // The four tab labels show alongside fan 1's values.
        assertTrue(host.texts().containsAll(Arrays.asList("1", "2", "3", "4", "120.5 Pa", "Regulator")));

        // clickText picks the shown view whose text is exactly "2", the second tab.
        host.clickText("2");

        List<String> texts = host.texts();
        assertTrue(texts.containsAll(Arrays.asList("98.7 Pa", "Constant output", "55 %")));
        assertFalse(texts.contains("120.5 Pa"));
    }

    @Test
    public void everySupportedModelParsesAFrameOfItsLayout() throws Exception {
        // Payload length per model class, chosen by class-name prefix: MD1000 21, RM1000 25,
        // CPR_ECN 30, CPR_VPR 36, CPR_4ECN 120, ACM, ECM and SYS_RVC_V1_1 76, and any other 44.
        Map<Class<?>, Integer> lengths = new HashMap<>();
        for (SupportedDevices device : SupportedDevices.values()) {
            String name = device.getCls().getSimpleName();
            lengths.put(device.getCls(), name.startsWith("MD1000") ? 21 : name.startsWith("RM1000") ? 25
                    : name.startsWith("CPR_ECN") ? 30 : name.startsWith("CPR_VPR") ? 36
                    : name.startsWith("CPR_4ECN") ? 120 : name.startsWith("ACM") || name.startsWith("ECM")
                    || name.equals("SYS_RVC_V1_1") ? 76 : 44);
        }
        host.start();
        // Every model is tapped in turn on one running app. Each read must reach the read screen,
        // build a Frame of that model's class and show the version 1.0.
        for (SupportedDevices device : SupportedDevices.values()) {
            host.tap(new RegulatorTag(Frames.read(lengths.get(device.getCls()), device.getCodeHi(),
                    device.getCodeLo(), device.getFrameVersion())));

            assertEquals(device.name(), READ, host.screens());
            // Frame.getInstance() holds the frame parsed by the latest read.
            assertEquals(device.name(), device.getCls(), Frame.getInstance().getClass());
            assertTrue(device.name(), host.texts().contains("1.0"));
        }
    }

    @Test
    public void badFramesAndEmptyTagEndOnErrorThenFirstRead() throws Exception {
        // A model-code 1/1, version 1.2 frame with payload byte 0 set to 1. Below, its old CRC is
        // dropped and a new one computed, so only the changed byte can make the read fail.
        byte[] writeDirection = Frames.read(42, 1, 1, "1.2");
        writeDirection[3] = 1;
        // Five cases: the sample with a bad CRC, the changed first byte under a fresh CRC, unknown
        // model code 9/9, unknown version 9.9, and a tag with no frame.
        byte[][] frames = {
                RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2_bad_crc.hex")).getFrame(),
                Frames.withCrc(Arrays.copyOfRange(writeDirection, 3, writeDirection.length - 2)),
                Frames.read(42, 9, 9, "1.2"),
                Frames.read(42, 1, 1, "9.9"),
                null};
        host.start();
        for (byte[] frame : frames) {
            // Each failure ends on the first-read screen, so every tap starts from the same state.
            host.tap(new RegulatorTag(frame));

            assertEquals(FAILED, host.screens());
        }
    }

    @Test
    public void leavingTheAppDuringAReadEndsOnErrorThenFirstRead() throws Exception {
        host.start();
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_TAG, RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")).getTag());
        // The tag is delivered without settling, so the read is still under way when the activity
        // is paused and stopped.
        host.controller().newIntent(intent);
        shadowOf(getMainLooper()).idle();
        host.controller().pause().stop();
        // The one-second sleep gives the background read time to run while the app is stopped.
        Thread.sleep(1000);
        host.settle();
        host.controller().start().resume();
        host.settle();

        assertEquals(FAILED, host.screens());
    }

    @Test
    public void rejectedTagLeavesTheReadShownBefore() throws Exception {
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));

        // A frame with only the header and one payload byte, and a frame of unknown version 9.9.
        for (byte[] frame : new byte[][]{{2, 0x65, 0x6E, 0}, Frames.read(42, 1, 1, "9.9")}) {
            host.tap(new RegulatorTag(frame));

            // A rejected tag returns to the read screen of the earlier good read, not to the
            // first-read screen.
            assertEquals(Arrays.asList("ConnectFragment", "ErrorFragment", "ReadDataFragment"), host.screens());
            assertTrue(host.texts().containsAll(Arrays.asList("EC-1000", "123.4 Pa", "Work mode")));
        }
        // After restart the earlier read is still shown, so the rejected tags did not replace the
        // stored frame.
        host.restart();

        assertTrue(host.texts().containsAll(Arrays.asList("EC-1000", "123.4 Pa", "Work mode")));
    }
}
