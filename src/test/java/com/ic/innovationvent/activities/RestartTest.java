/*
 * Checks what survives restart(), which drops the in-memory parameter values and Frame but keeps
 * what the app stored. The read screen comes back with the last frame, and the write screen comes
 * back with its pending edits. A stored version code changed to another value clears what was
 * stored.
 */
package com.ic.innovationvent.activities;

import static com.ic.innovationvent.Views.controls;
import static com.ic.innovationvent.Views.of;
import static com.ic.innovationvent.Views.press;
import static com.ic.innovationvent.Views.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ic.innovationvent.AppTest;
import com.ic.innovationvent.R;
import com.ic.innovationvent.fragments.ReadDataFragment;
import com.ic.innovationvent.fragments.ReadFirstFragment;
import com.ic.innovationvent.fragments.WriteDataFragment;
import com.ic.innovationvent.host.RegulatorTag;
import com.ic.innovationvent.modules.enums.Parameter;

import org.junit.Test;

import java.nio.file.Paths;

public class RestartTest extends AppTest {

    /**
     * Starts with NFC on and taps the EC-1000 sample, which leaves the read screen shown.
     */
    private void read() throws Exception {
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));
    }

    @Test
    public void reopensTheReadScreenWithTheLastFrame() throws Exception {
        read();

        host.restart();
        // settle() runs the looper further, so any screen the app reopens after start-up has been
        // created before the checks.
        host.settle();

        assertTrue(host.activity().getCurrentFragment() instanceof ReadDataFragment);
        assertTrue(host.texts().contains("123.4 Pa"));
    }

    @Test
    public void reopensTheWriteScreenWithTheEdits() throws Exception {
        read();
        host.click(R.id.btn_saving);
        // Index 1 is the plus image: one press moves the set pressure from the read 150.0 Pa to
        // 150.1 Pa.
        press(controls(of(host.activity(), Parameter.SET_PRESSURE)).get(1));
        // A plain click on the night-mode switch button flips it from Yes to No.
        controls(of(host.activity(), Parameter.NIGHT_MODE)).get(0).performClick();

        host.restart();
        host.settle();

        assertTrue(host.activity().getCurrentFragment() instanceof WriteDataFragment);
        assertEquals("150.1 Pa", value(of(host.activity(), Parameter.SET_PRESSURE)));
        assertEquals("No", value(of(host.activity(), Parameter.NIGHT_MODE)));
    }

    @Test
    public void anotherStoredVersionCodeClearsWhatWasStored() throws Exception {
        read();
        // commit() writes synchronously, so the changed version code is stored before restart()
        // starts the app again.
        host.activity().getSharedPreferences("cpr", Context.MODE_PRIVATE).edit().putInt("version_code", 27).commit();

        host.restart();
        host.settle();

        // Either an empty container or the first-read screen counts as a fresh start.
        assertTrue(host.activity().getCurrentFragment() == null
                || host.activity().getCurrentFragment() instanceof ReadFirstFragment);
        // An empty last frame shows that the stored frame was cleared.
        assertEquals(0, host.activity().getPrefs().getLastFrame().length);
    }
}
