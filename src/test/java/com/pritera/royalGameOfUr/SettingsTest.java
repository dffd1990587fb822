/*
 * Opens the settings activity under Robolectric and clicks its radio and link buttons. The tests
 * check the static MyApp fields the clicks set, which radios end up checked, and the intents or
 * dialogs they produce. MyApp is reset before each test, because its fields are static and the
 * activity shows them when it opens. GameTest reuses button() to press Restart.
 */
package com.pritera.royalGameOfUr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The settings screen, clicked as a player clicks it. Its restart is tried from the game. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        GameTest.resetMyApp();
    }

    /**
     * Searches the whole window for views whose text contains the label, ignoring case, and
     * returns the first. A label with no match throws IndexOutOfBoundsException.
     */
    static View button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * A new activity on each call, so it shows MyApp as the test last set it.
     */
    private static settings open() {
        return Robolectric.buildActivity(settings.class).setup().get();
    }

    private static void assertPair(RadioButton on, RadioButton off, boolean value) {
        assertEquals(value, on.isChecked());
        assertEquals(!value, off.isChecked());
    }

    @Test
    public void showsTheCurrentValues() {
        // Each value differs from the reset ones, so every radio must reflect MyApp.
        MyApp.soundOn = true;
        MyApp.togetHome = 7;
        MyApp.compPlays = MyApp.helpOn = MyApp.rulesOn = false;
        settings s = open();
        assertPair(s.soundOnRad, s.soundOffRad, true);
        assertPair(s.compPlaysOnRad, s.compPlaysOffRad, false);
        assertPair(s.helpOnRad, s.helpOffRad, false);
        assertPair(s.rulesOnRad, s.rulesOffRad, false);
        assertTrue(s.rad7.isChecked());
        assertFalse(s.rad3.isChecked() || s.rad5.isChecked());
    }

    @Test
    public void eachRadioSetsItsSetting() {
        settings s = open();
        s.soundOnRad.performClick();
        assertTrue(MyApp.soundOn);
        assertPair(s.soundOnRad, s.soundOffRad, true);
        s.soundOffRad.performClick();
        assertFalse(MyApp.soundOn);
        assertPair(s.soundOnRad, s.soundOffRad, false);
        s.helpOffRad.performClick();
        assertFalse(MyApp.helpOn);
        assertPair(s.helpOnRad, s.helpOffRad, false);
        s.helpOnRad.performClick();
        assertTrue(MyApp.helpOn);
        s.compPlaysOffRad.performClick();
        assertFalse(MyApp.compPlays);
        assertPair(s.compPlaysOnRad, s.compPlaysOffRad, false);
        // Clicking radio i sets togetHome to 3 + 2i, i.e. 3, 5 or 7, and leaves only that radio
        // checked.
        RadioButton[] radios = {s.rad3, s.rad5, s.rad7};
        for (int i = 0; i < 3; i++) {
            radios[i].performClick();
            assertEquals(3 + 2 * i, MyApp.togetHome);
            for (int j = 0; j < 3; j++) assertEquals(i == j, radios[j].isChecked());
        }
    }

    @Test
    public void theComputerNeedsTheRulesAndOnlyTurningTheRulesOnAsksForARestart() {
        settings s = open();
        // compPlays is already on, so this asks for no restart.
        s.compPlaysOnRad.performClick();
        assertFalse(MyApp.restartGame);
        // Turning the rules off also turns the computer off.
        s.rulesOffRad.performClick();
        assertFalse(MyApp.rulesOn);
        assertFalse(MyApp.compPlays);
        assertPair(s.compPlaysOnRad, s.compPlaysOffRad, false);
        // Turning the computer on again also turns the rules on, and that asks for a restart.
        s.compPlaysOnRad.performClick();
        assertTrue(MyApp.rulesOn);
        assertTrue(MyApp.restartGame);
        assertPair(s.rulesOnRad, s.rulesOffRad, true);
        // Rules off cancels the pending restart. Rules on asks for it again but leaves the
        // computer off.
        s.rulesOffRad.performClick();
        assertFalse(MyApp.restartGame);
        s.rulesOnRad.performClick();
        assertTrue(MyApp.restartGame);
        assertFalse(MyApp.compPlays);
    }

    @Test
    public void linksOpenTheirPagesOrSayNoNetwork() {
        settings s = open();
        String[] labels = {"Pro", "Rate", "More", "Web"};
        for (String label : labels) {
            button(s, label).performClick();
            Intent page = shadowOf(s).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().startsWith("http"));
        }
        // From here startActivity fails when no activity can take the intent, so each link must
        // show the no-network dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String label : labels) {
            // Compared with the dialog from before the click, so each label must open a new one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            button(s, label).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(before, dialog);
            assertEquals("No Network", shadowOf(dialog).getTitle());
        }
    }

    @Test
    public void proAndInTheAmazonBuildRateAreHidden() {
        MyApp.pro = true;
        // Pro hides only the Pro button; Rate stays visible.
        assertEquals(View.GONE, open().proButton.getVisibility());
        assertEquals(View.VISIBLE, button(open(), "Rate").getVisibility());
        MyApp.pro = false;
        MyApp.amazonVersion = true;
        settings s = open();
        assertEquals(View.GONE, s.proButton.getVisibility());
        assertEquals(View.GONE, s.rateButton.getVisibility());
    }

    @Test
    public void shareOffersAChooserWithTheGamesTextAndStoreLink() {
        settings s = open();
        button(s, "Share").performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("The Royal Game of Ur"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.exampledev.royalGameOfUr"));
    }
}
