/*
 * Checks a plain start: the first-read screen fills container fragment3, and the language button
 * shows EN for the test's English system locale.
 */
package com.ic.innovationvent.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ic.innovationvent.AppTest;
import com.ic.innovationvent.R;
import com.ic.innovationvent.fragments.ReadFirstFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void opensOnFirstReadScreenWithSystemLanguageOnButton() {
        MainActivity activity = host.start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment3) instanceof ReadFirstFragment);
        assertEquals("EN", host.texts().get(0));
    }
}
