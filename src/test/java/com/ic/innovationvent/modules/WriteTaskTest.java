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
        RegulatorTag tag = RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex"));
        host.start();
        host.tap(tag);
        host.click(R.id.btn_saving);
        Views.press(Views.controls(Views.of(host.activity(), Parameter.SET_PRESSURE)).get(1));

        host.tap(tag);

        assertEquals(Arrays.asList("ConnectFragment", "SuccessFragment", "WriteDataFragment"), host.screens());
        assertTrue(host.texts().contains("150.1 Pa"));
        byte[] frame = tag.getFrame();
        assertEquals(3 + 36 + 2, frame.length);
        // header; beginning 1 1 2 0 code 0; turn off alarm yes, work mode regulator, set pressure 1501
        assertArrayEquals(new byte[]{2, 0x65, 0x6E, 1, 1, 2, 0, 1, 1, 0, 1, 0, 0x05, (byte) 0xDD, 60, 80},
                Arrays.copyOf(frame, 16));
    }

    @Test
    public void fourChannelModelWritesEachFansNightSwitch() throws Exception {
        RegulatorTag tag = RegulatorTag.fromFile(Paths.get("stubs/tags/CPR_4ECN_V1_0.hex"));
        host.start();
        host.tap(tag);
        host.click(R.id.btn_saving);
        for (String tab : new String[]{"2", "3", "4", "1"}) {
            host.clickText(tab);
        }

        host.tap(tag);

        assertEquals("SuccessFragment", host.screens().get(1));
        // after the beginning (7), alarm, configuration, 4 work modes, 4 two-byte set pressures,
        // 4 control signals, 4 alarm control signals and the 4-byte clock: fans 1 and 4 are on
        assertArrayEquals(new byte[]{1, 0, 0, 1}, Arrays.copyOfRange(tag.getFrame(), 3 + 33, 3 + 37));
    }

    @Test
    public void tapOnAnotherModelShowsTheExclamationScreenAndWritesNothing() throws Exception {
        RegulatorTag other = RegulatorTag.fromFile(Paths.get("stubs/tags/RS3_V1_0.hex"));
        byte[] before = other.getFrame();
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));
        host.click(R.id.btn_saving);

        host.tap(other);

        assertEquals(Arrays.asList("ConnectFragment", "ExclamationFragment", "WriteDataFragment"), host.screens());
        assertArrayEquals(before, other.getFrame());
    }
}
