/*
 * Checks writing by a tap from the write screen. The edits go to the tag as the model's write
 * frame with a fresh header and CRC: 36 payload bytes for EC-1000 and 90 for the four-channel
 * model. The four-channel model writes the fans of unopened tabs as read, and in common
 * configuration it copies fan 1's values to every fan. A tag of another model shows the
 * exclamation screen and keeps its frame.
 */
package com.ic.innovationvent.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ic.innovationvent.AppTest;
import com.ic.innovationvent.R;
import com.ic.innovationvent.Views;
import com.ic.innovationvent.host.RegulatorTag;
import com.ic.innovationvent.modules.enums.Parameter;

import org.junit.Test;

import java.nio.file.Paths;
import java.util.Arrays;

public class WriteTaskTest extends AppTest {

    @Test
    public void tapWritesTheEditedValuesAsTheModelsWriteFrame() throws Exception {
        // The same tag object is read and then written, so its frame afterwards holds what the app
        // wrote.
        RegulatorTag tag = RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex"));
        host.start();
        host.tap(tag);
        host.click(R.id.btn_saving);
        // One plus press moves the set pressure from 150.0 Pa to 150.1 Pa.
        Views.press(Views.controls(Views.of(host.activity(), Parameter.SET_PRESSURE)).get(1));

        host.tap(tag);

        // After the write the app returns to the write screen, which still shows the edited value.
        assertEquals(Arrays.asList("ConnectFragment", "SuccessFragment", "WriteDataFragment"), host.screens());
        assertTrue(host.texts().contains("150.1 Pa"));
        // Set pressure goes out high byte first, in tenths of a pascal: 150.1 Pa is 1501, written
        // as 0x05 0xDD.
        byte[] frame = tag.getFrame();
        assertEquals(3 + 36 + 2, frame.length);
        // header; beginning 1 1 2 0 code 0; turn off alarm yes, work mode regulator, set pressure 1501
        assertArrayEquals(new byte[]{2, 0x65, 0x6E, 1, 1, 2, 0, 1, 1, 0, 1, 0, 0x05, (byte) 0xDD, 60, 80},
                Arrays.copyOf(frame, 16));
    }

    @Test
    public void fourChannelModelWritesTheFansOfUnopenedTabsAsRead() throws Exception {
        RegulatorTag tag = RegulatorTag.fromFile(Paths.get("stubs/tags/CPR_4ECN_V1_0.hex"));
        host.start();
        host.tap(tag);
        host.click(R.id.btn_saving);

        // Save, then tap with no edits, having opened only the first tab.
        host.tap(tag);

        assertEquals("SuccessFragment", host.screens().get(1));
        byte[] frame = tag.getFrame();
        // 3 header bytes, a 90-byte write payload and 2 CRC bytes.
        assertEquals(3 + 90 + 2, frame.length);
        // after the beginning (7), alarm and configuration: the 4 work modes, then the 4 two-byte
        // set pressures
        assertArrayEquals(new byte[]{0, 0, 0, 1, 2, 0, 4, (byte) 0xB0, 3, (byte) 0xE8, 3, 0x20, 1, (byte) 0xF4},
                Arrays.copyOfRange(frame, 3 + 7, 3 + 21));
        // after 4 control signals, 4 alarm control signals and the 4-byte clock: fans 1 and 4 are on
        assertArrayEquals(new byte[]{1, 0, 0, 1}, Arrays.copyOfRange(frame, 3 + 33, 3 + 37));
    }

    @Test
    public void fourChannelCommonConfigurationWritesFanOnesValuesForEveryFan() throws Exception {
        RegulatorTag tag = RegulatorTag.fromFile(Paths.get("stubs/tags/CPR_4ECN_V1_0.hex"));
        host.start();
        host.tap(tag);
        host.click(R.id.btn_saving);
        // Index 0 of the configuration editor's controls is its switch button, which this press
        // sets to common.
        Views.press(Views.controls(Views.of(host.activity(), Parameter.CONFIGURATION_SEPARATE_OR_COMMON)).get(0));

        host.tap(tag);

        assertEquals("SuccessFragment", host.screens().get(1));
        byte[] frame = tag.getFrame();
        assertEquals(3 + 90 + 2, frame.length);
        // configuration common, fan 1's work mode (regulator) four times
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0}, Arrays.copyOfRange(frame, 3 + 8, 3 + 13));
        // The four fan flags at payload bytes 33 to 36 all take fan 1's value.
        assertArrayEquals(new byte[]{1, 1, 1, 1}, Arrays.copyOfRange(frame, 3 + 33, 3 + 37));
    }

    @Test
    public void tapOnAnotherModelShowsTheExclamationScreenAndWritesNothing() throws Exception {
        // The frame is taken before the tap and compared afterwards to show the refused write left
        // it as it was.
        RegulatorTag other = RegulatorTag.fromFile(Paths.get("stubs/tags/RS3_V1_0.hex"));
        byte[] before = other.getFrame();
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));
        host.click(R.id.btn_saving);

        host.tap(other);

        // The app refuses the write and returns to the write screen.
        assertEquals(Arrays.asList("ConnectFragment", "ExclamationFragment", "WriteDataFragment"), host.screens());
        assertArrayEquals(before, other.getFrame());
    }
}
