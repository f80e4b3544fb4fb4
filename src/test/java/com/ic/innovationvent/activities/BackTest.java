/*
 * Checks the back key's path: from the write screen to the read screen, then to the first-read
 * screen, and a third press finishes the activity.
 */
package com.ic.innovationvent.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ic.innovationvent.AppTest;
import com.ic.innovationvent.R;
import com.ic.innovationvent.host.RegulatorTag;

import org.junit.Test;

import java.nio.file.Paths;
import java.util.Collections;

public class BackTest extends AppTest {

    @Test
    public void backLeadsFromWriteToReadToFirstReadThenOut() throws Exception {
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));
        host.click(R.id.btn_saving);

        back();
        assertEquals(Collections.singletonList("ReadDataFragment"), host.screens());
        back();
        assertEquals(Collections.singletonList("ReadFirstFragment"), host.screens());
        back();
        assertTrue(host.activity().isFinishing());
    }

    /**
     * Clears the recorded screens first, so each assertion sees only the screens created by this
     * one back press. It then runs the looper until they stop changing.
     */
    private void back() throws InterruptedException {
        host.screens().clear();
        host.activity().onBackPressed();
        host.settle();
    }
}
