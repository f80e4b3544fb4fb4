/*
 * Checks that picking a language in the dialog relabels the language button and rebuilds the read
 * screen in that language, with the read value 123.4 Pa kept. It also checks that a choice made on
 * the write screen leaves the switch values that a later tap writes to the tag unchanged.
 */
package com.ic.innovationvent.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ic.innovationvent.AppTest;
import com.ic.innovationvent.R;
import com.ic.innovationvent.host.RegulatorTag;

import org.junit.Test;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class LanguageTest extends AppTest {

    @Test
    public void choiceIsShownOnTheButtonAndRebuildsTheScreenInThatLanguage() throws Exception {
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));

        host.chooseLanguage("PL");

        List<String> texts = host.texts();
        // The language button's text is the first shown text in the window.
        assertEquals("PL", texts.get(0));
        assertTrue(texts.containsAll(Arrays.asList("Zapis", "Producent", "Zmierzone ciśnienie", "123.4 Pa", "Regulator")));

        host.chooseLanguage("EN");

        texts = host.texts();
        assertEquals("EN", texts.get(0));
        assertTrue(texts.containsAll(Arrays.asList("Save", "Manufacturer", "Measured pressure", "123.4 Pa")));
    }

    @Test
    public void choiceOnTheWriteScreenKeepsTheSwitchesAsRead() throws Exception {
        RegulatorTag tag = RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex"));
        host.start();
        host.tap(tag);
        host.click(R.id.btn_saving);

        host.chooseLanguage("PL");
        // A tap on the write screen writes the edits to this same tag object, so its frame
        // afterwards holds what the app wrote.
        host.tap(tag);

        assertEquals(Arrays.asList("ConnectFragment", "SuccessFragment", "WriteDataFragment"), host.screens());
        // turn off alarm and night mode setting read Yes
        assertEquals(1, tag.getFrame()[3 + 7]);
        // 3 + n is payload byte n, after the three header bytes.
        assertEquals(1, tag.getFrame()[3 + 17]);
    }
}
