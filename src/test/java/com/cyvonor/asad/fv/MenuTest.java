/*
 * Drives the main menu of the activity that GameTest launches: each test clicks menu buttons or
 * runs lifecycle steps through the controller, then checks which fragment holds the dialog slot,
 * what level the panel runs and what was written to the default SharedPreferences. Music state
 * lives in static fields (GamePanel.mp_bg, MainActivity.gbSound, BubbleDrawable.sounds), so the
 * tests rely on GameTest resetting them before each launch. The "lvl" and "maxlvl" preferences are
 * stored as strings and read back by the continue button and the level picker.
 */
package com.cyvonor.asad.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;

public class MenuTest extends GameTest {

    @Test
    public void startShowsTheMenuWithoutAd() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The PREVIOUS, GO and NEXT tap positions in GameTest assume this 1280 px width.
        assertEquals(1280, activity.p.x);
        assertTrue(shown() instanceof FrgMenue);
        for (int id : new int[]{R.id.btn_ng, R.id.btn_lvl, R.id.btn_freeplay, R.id.btn_con})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertTrue(((CheckBox) activity.findViewById(R.id.chS)).isChecked());
        // The banner stays hidden on the menu; newGameStartsLevelOne expects it visible once a
        // round runs.
        assertEquals(View.INVISIBLE, activity.mAdView.getVisibility());
        assertEquals(View.GONE, activity.Soundfab.getVisibility());
    }

    @Test
    public void newGameStartsLevelOne() {
        click(R.id.btn_ng);
        assertTrue(shown() instanceof BlankFragment);
        assertEquals(activity.dialog, activity.gp.getParent());
        assertTrue(activity.gp.running);
        assertEquals(5, activity.gp.myBubbleList.size());
        assertEquals(1, targets());
        assertEquals(View.VISIBLE, activity.FAB.getVisibility());
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
    }

    @Test
    public void levelSelectStaysWithinReachedLevels() {
        // The picker takes its upper bound from this preference, as the MDialog.maxlvl check below
        // shows.
        prefs.edit().putString("maxlvl", "3").commit();
        click(R.id.btn_lvl);
        assertTrue(shown() instanceof FrgDialog);
        assertEquals(2, activity.mdialog.state);
        assertEquals(3, MDialog.maxlvl);
        // Four NEXT taps would pass level 3, so expecting level 3 shows the picker stops at
        // maxlvl.
        pick(NEXT, 4);
        pick(GO, 1);
        assertEquals(3, activity.gp.level.lvl);
        assertTrue(activity.gp.running);

        activity.onBackPressed();
        // Lets the work queued by the back press run before the menu button is looked up again.
        idle();
        click(R.id.btn_lvl);
        // Four PREVIOUS taps would go below level 1, so expecting level 1 shows the picker stops
        // there too.
        pick(PREVIOUS, 4);
        pick(GO, 1);
        assertEquals(1, activity.gp.level.lvl);
    }

    @Test
    public void freePlayIsLevelTenAndSavesNothing() {
        click(R.id.btn_freeplay);
        assertTrue(GamePanel.freeplay);
        assertEquals(10, activity.gp.level.lvl);
        // 23 bubbles and 7 targets are the GameLevel(10) figures that PlayTest checks.
        assertEquals(23, activity.gp.myBubbleList.size());
        assertEquals(7, targets());
        activity.onBackPressed();
        // Stop is the step that writes "lvl" in a normal game (see the last test), so its absence
        // here shows free play skips the save.
        controller.pause().stop();
        assertFalse(prefs.contains("lvl"));
    }

    @Test
    public void continueStartsTheStoredLevel() {
        click(R.id.btn_con);
        // With no "lvl" stored, continue falls back to level 1.
        assertEquals(1, activity.gp.level.lvl);
        activity.onBackPressed();
        idle();
        prefs.edit().putString("lvl", "4").commit();
        click(R.id.btn_con);
        assertEquals(4, activity.gp.level.lvl);
        // A level 4 round holds 11 bubbles.
        assertEquals(11, activity.gp.myBubbleList.size());
    }

    @Test
    public void musicCheckboxPausesAndResumesTheMusic() {
        // Music is already playing after launch because launch sets gbSound to true.
        assertTrue(GamePanel.mp_bg.isPlaying());
        click(R.id.chS);
        assertFalse(MainActivity.gbSound);
        assertFalse(GamePanel.mp_bg.isPlaying());
        click(R.id.chS);
        assertTrue(MainActivity.gbSound);
        assertTrue(GamePanel.mp_bg.isPlaying());
    }

    @Test
    public void musicCheckboxStartsMusicThatNeverPlayed() {
        MainActivity.gbSound = false;
        // Simulates a session where music was off and no background player was ever created.
        GamePanel.mp_bg = null;
        click(R.id.chS);
        assertTrue(MainActivity.gbSound);
        assertTrue(GamePanel.mp_bg.isPlaying());
    }

    @Test
    public void fabTogglesSoundButtonWhichMutes() {
        click(R.id.fab);
        assertEquals(View.VISIBLE, activity.Soundfab.getVisibility());
        click(R.id.sound);
        assertFalse(BubbleDrawable.sounds);
        assertFalse(GamePanel.mp_bg.isPlaying());
        // The button's icon is checked through the resource id its drawable was created from.
        assertEquals(R.drawable.ic_volume_off_24dp, shadowOf(activity.Soundfab.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.Soundfab.getVisibility());
        // A pause and resume cycle must leave muted music silent.
        controller.pause().resume();
        idle();
        assertFalse(GamePanel.mp_bg.isPlaying());
        click(R.id.fab);
        click(R.id.sound);
        assertTrue(BubbleDrawable.sounds);
        assertTrue(GamePanel.mp_bg.isPlaying());
        assertEquals(R.drawable.ic_volume_up_24dp, shadowOf(activity.Soundfab.getDrawable()).getCreatedFromResId());
        click(R.id.fab);
        // Two fab clicks show the sound button and hide it again.
        click(R.id.fab);
        assertEquals(View.GONE, activity.Soundfab.getVisibility());
    }

    @Test
    public void backSavesAndShowsMenuThenSecondBackFinishes() {
        click(R.id.btn_ng);
        activity.onBackPressed();
        idle();
        // The first back press saves the level as the string "1" before returning to the menu.
        assertEquals("1", prefs.getString("lvl", null));
        assertTrue(shown() instanceof FrgMenue);
        assertFalse(activity.gp.running);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseStopsTheGameResumeShowsMenuStopSaves() {
        click(R.id.btn_ng);
        controller.pause();
        assertFalse(activity.gp.running);
        // Pausing drops the panel's thread reference as well as clearing running.
        assertNull(activity.gp.thread);
        assertFalse(GamePanel.mp_bg.isPlaying());
        controller.resume();
        idle();
        assertTrue(GamePanel.mp_bg.isPlaying());
        assertTrue(shown() instanceof FrgMenue);
        // Pause and resume alone write no "lvl"; the stop on the next line does.
        assertFalse(prefs.contains("lvl"));
        controller.pause().stop();
        assertEquals("1", prefs.getString("lvl", null));
    }
}
