/*
 * Exercises the write screen, reached by reading a sample tag and pressing save. Number editors
 * stop at the ends of their range, and switches cycle their values and show or hide dependent
 * editors. The time picker refuses an end before its start, a list ending on a read-only entry
 * keeps its last section, and the read button returns to the read screen. Edits reach the tag on
 * the next tap, and the tests check them byte by byte.
 */
package com.ic.innovationvent.fragments;

import static com.ic.innovationvent.Views.controls;
import static com.ic.innovationvent.Views.of;
import static com.ic.innovationvent.Views.press;
import static com.ic.innovationvent.Views.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.ic.innovationvent.AppTest;
import com.ic.innovationvent.Frames;
import com.ic.innovationvent.R;
import com.ic.innovationvent.host.RegulatorTag;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.views.NumberEditParameterView;
import com.ic.innovationvent.modules.views.TimeBasicParameterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Collections;

public class WriteDataFragmentTest extends AppTest {

    /**
     * sample is a hex file name without its suffix. The assertion checks that save led straight to
     * the write screen and nowhere else.
     */
    private void openWriteScreen(String sample) throws Exception {
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/" + sample + ".hex")));
        host.click(R.id.btn_saving);
        assertEquals(Collections.singletonList("WriteDataFragment"), host.screens());
    }

    /**
     * isShown() is false when the editor or any of its ancestors is hidden, so this reflects the
     * visibility rules and not only the view's own flag.
     */
    private boolean shown(Parameter parameter) {
        return of(host.activity(), parameter).isShown();
    }

    @Test
    public void numbersChangeWithinTheirRangeAndStopAtItsEnds() throws Exception {
        openWriteScreen("EC1000_V1_2");
        NumberEditParameterView alarmSteering = (NumberEditParameterView) of(host.activity(), Parameter.ALARM_STEERING);

        // From the read 80 %, one plus press gives 81 %. Thirty more would reach 111 % but stop at
        // 100 %, and a hundred minus presses stop at 10 %.
        press(controls(alarmSteering).get(1));
        assertEquals("81 %", value(alarmSteering));
        for (int i = 0; i < 30; i++) {
            press(controls(alarmSteering).get(1));
        }
        assertEquals("100 %", value(alarmSteering));
        for (int i = 0; i < 100; i++) {
            press(controls(alarmSteering).get(0));
        }
        assertEquals("10 %", value(alarmSteering));
    }

    @Test
    public void switchesChangeTheirValueAndTheVisibilityRulesFollow() throws Exception {
        openWriteScreen("EC1000_V1_2");
        assertTrue(shown(Parameter.NIGHT_MODE_START_TIME));

        // Each click advances the switch by one value. Turning night mode off hides its start
        // time.
        controls(of(host.activity(), Parameter.NIGHT_MODE)).get(0).performClick();
        assertEquals("No", value(of(host.activity(), Parameter.NIGHT_MODE)));
        assertFalse(shown(Parameter.NIGHT_MODE_START_TIME));

        // Work mode cycles from Regulator to Constant output to Fan off. Constant output swaps the
        // set pressure for the constant-output steering, and Fan off also hides night mode.
        controls(of(host.activity(), Parameter.WORK_MODE)).get(0).performClick();
        assertEquals("Constant output", value(of(host.activity(), Parameter.WORK_MODE)));
        assertFalse(shown(Parameter.SET_PRESSURE));
        assertTrue(shown(Parameter.STEERING_IN_CONST_EXPENDITURE));

        controls(of(host.activity(), Parameter.WORK_MODE)).get(0).performClick();
        assertEquals("Fan off", value(of(host.activity(), Parameter.WORK_MODE)));
        assertFalse(shown(Parameter.STEERING_IN_CONST_EXPENDITURE));
        assertFalse(shown(Parameter.NIGHT_MODE));
    }

    @Test
    public void timePickerRefusesAnEndBeforeItsStartAndTheTapWritesTheSchedule() throws Exception {
        // This tag object is kept for inspection after the write tap. openWriteScreen loads its
        // own object from the same file for the read.
        RegulatorTag tag = RegulatorTag.fromFile(Paths.get("stubs/tags/CPR_VPR_V1_0.hex"));
        openWriteScreen("CPR_VPR_V1_0");
        TimeBasicParameterView end = (TimeBasicParameterView) of(host.activity(), Parameter.STEERING_2_END_TIME);

        // 9:00 is before the start time, so a toast appears and the end stays at the 18:00 read
        // from the tag.
        pick(end, 9, 0);
        assertEquals("The end time must be after the start time", ShadowToast.getTextOfLatestToast());
        assertEquals("18:00", value(end));
        pick(end, 19, 30);
        assertEquals("19:30", value(end));

        host.tap(tag);

        // Index 1 is the screen that follows the connecting screen.
        assertEquals("SuccessFragment", host.screens().get(1));
        // beginning (7), work mode, default, schedule 1 (6), schedule 2 start, schedule 2 end
        assertEquals(19, tag.getFrame()[3 + 17]);
        // Payload bytes 17 and 18 hold the end's hour and minute, so the chosen 19:30 is written
        // as 19 and 30.
        assertEquals(30, tag.getFrame()[3 + 18]);
    }

    /**
     * Works the picker as a user would: click the view, set the time in the latest dialog, and
     * confirm with the positive button.
     */
    private void pick(TimeBasicParameterView view, int hour, int minute) {
        view.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aListEndingOnAReadOnlyEntryStillShowsItsLastSection() throws Exception {
        host.start();
        // MD-1000: its last section is the work-mode label and the read-only wave type
        host.tap(new RegulatorTag(Frames.read(21, 1, 6, "1.0")));
        // The frame has a 21-byte payload, model code 1/6 and version 1.0. Save builds the write
        // screen from it, and the presence of the label shows that the last section was kept.
        host.click(R.id.btn_saving);

        assertTrue(host.texts().contains("Work mode"));
    }

    @Test
    public void readButtonGoesBackToTheReadScreen() throws Exception {
        openWriteScreen("EC1000_V1_2");

        // The read button leads from the write screen to the read screen without any tap in
        // between.
        host.click(R.id.btn_reading);

        assertEquals(Collections.singletonList("ReadDataFragment"), host.screens());
    }
}
