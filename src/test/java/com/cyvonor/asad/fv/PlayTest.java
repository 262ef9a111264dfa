/*
 * Plays rounds on the game panel by hand: bubbles are laid on a grid so that a tap at a bubble's
 * centre meets only that bubble, then targets (bubbles whose col equals target) and other bubbles
 * are touched and frames are stepped with frame(). The tests cover bursting and doubling on touch,
 * edge bounces, the drawn counters, the win, lose and retry screens, free play's endless rounds
 * and the figures of GameLevel. One test runs MThread's loop on a real thread against a stricter
 * fake surface to check that drawing goes on after a frame throws.
 */
package com.cyvonor.asad.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

public class PlayTest extends GameTest {

    /** Lays the bubbles on a grid, 220 px apart, so that each touch meets one bubble. */
    void spread() {
        // Fills rows of five left to right; bubble 7, for example, lands at (110 + 220 * 2, 110 +
        // 220 * 1) = (550, 330).
        int i = 0;
        for (BubbleDrawable b : activity.gp.myBubbleList) {
            b.bx = 110 + 220 * (i % 5);
            b.by = 110 + 220 * (i++ / 5);
        }
    }

    /**
     * Returns the first bubble of the wanted kind that is not blown yet, or null when none is
     * left, which is how winRound knows it is done.
     */
    BubbleDrawable bubble(boolean target) {
        for (BubbleDrawable b : activity.gp.myBubbleList)
            if ((b.col == b.target) == target && !b.blown)
                return b;
        return null;
    }

    void touch(BubbleDrawable b) {
        tap(activity.gp, b.bx, b.by);
    }

    void winRound() {
        // The frame after the touches lets update() see that every target is gone.
        spread();
        for (BubbleDrawable b; (b = bubble(true)) != null; )
            touch(b);
        frame();
    }

    void startLevel(int lvl) {
        // The continue button reads this stored level, so startLevel skips the menu flow.
        prefs.edit().putString("lvl", "" + lvl).commit();
        click(R.id.btn_con);
    }

    @Test
    public void touchesBurstTargetsAndDoubleOthers() {
        startLevel(4);
        GamePanel gp = activity.gp;
        spread();
        BubbleDrawable target = bubble(true);
        touch(target);
        assertEquals(1, gp.ClickCount);
        // A target is marked blown at once, and a second touch on it leaves ClickCount at 1.
        assertTrue(target.blown);
        touch(target);
        assertEquals(1, gp.ClickCount);
        // Six frames give the burst time to run, after which the bubble is gone from the list.
        for (int i = 0; i < 6; i++)
            frame();
        assertFalse(gp.myBubbleList.contains(target));

        BubbleDrawable other = bubble(false);
        int size = gp.myBubbleList.size();
        touch(other);
        // The copy made for a wrong touch is appended, so it sits at index size, the list's old
        // length.
        BubbleDrawable copy = gp.myBubbleList.get(size);
        assertEquals(size + 1, gp.myBubbleList.size());
        assertEquals(other.col, copy.col);
        // The copy moves opposite to the original, with both dx and dy negated.
        assertEquals(-other.dx, copy.dx);
        assertEquals(-other.dy, copy.dy);
        assertEquals("2x", other.msg);
        assertTrue(gp.backGround.warn);
        assertEquals(1, gp.wrongClickCount);

        // The far corner holds no bubble, so this tap changes neither the list nor either counter.
        tap(gp, 1270, 710);
        assertEquals(size + 1, gp.myBubbleList.size());
        assertEquals(1, gp.ClickCount);
        assertEquals(1, gp.wrongClickCount);

        // A touch that comes while the game thread walks the list in update().
        gp.myBubbleList.add(0, new BubbleDrawable(copy) {
            // The injected bubble touches a bubble from inside update(); with the list already at
            // size + 1, adding it and then the copy from its touch gives size + 3.
            @Override
            public void update() {
                touch(other);
            }
        });
        frame();
        assertEquals(size + 3, gp.myBubbleList.size());
        assertEquals(2, gp.wrongClickCount);
    }

    /** A surface as on a device: unlocking a canvas that is not locked throws. */
    static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Holds the canvas last handed out, so that unlocking can check it was the one locked.
         */
        Canvas locked;
        int frames;

        @Override
        public Canvas lockCanvas() {
            frames++;
            return locked = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            if (canvas != locked)
                throw new IllegalStateException("Surface was not locked");
            locked = null;
        }
    }

    @Test
    public void theLoopDrawsOnAfterAFrameThatFails() throws InterruptedException {
        click(R.id.btn_ng);
        GamePanel gp = activity.gp;
        Surface surface = new Surface();
        // This extra bubble throws only while frames is 1, so the first drawn frame fails and
        // later ones succeed.
        gp.myBubbleList.add(new BubbleDrawable(gp.myBubbleList.get(0)) {
            @Override
            public void update() {
                if (surface.frames == 1)
                    throw new IllegalStateException("first frame fails");
            }
        });
        // The loop is given the fake surface rather than the panel's own holder.
        MThread loop = new MThread(gp, surface);
        loop.start();
        // Waits at most 200 × 10 ms, two seconds, for three frames.
        for (int i = 0; i < 200 && surface.frames < 3; i++)
            Thread.sleep(10);
        // Clearing running lets both the new loop and the panel's own thread finish before they
        // are joined.
        gp.running = false;
        loop.join(1000);
        gp.thread.join(1000);
        int left = MThread.count;
        // MThread.count is static, so it is read and then reset to keep later tests from seeing
        // this test's loops.
        MThread.count = 0;
        assertTrue(surface.frames >= 3);
        assertEquals(0, left);
    }

    @Test
    public void framesMoveBubblesAndKeepThemInsideAndDrawCounters() {
        click(R.id.btn_ng);
        GamePanel gp = activity.gp;
        Canvas c = frame();
        // For level 1 the first three texts drawn are the timer ending in "/35", hits out of 1
        // target and wrong clicks out of 10.
        assertTrue(shadowOf(c).getDrawnTextEvent(0).text.endsWith("/35"));
        assertEquals("0/1", shadowOf(c).getDrawnTextEvent(1).text);
        assertEquals("0/10", shadowOf(c).getDrawnTextEvent(2).text);
        BubbleDrawable b = gp.myBubbleList.get(0);
        // Moving 20 px right from 1250 would reach 1270; the bubble ends there with dx reversed,
        // while y moves by an unchanged dy.
        b.bx = 1250;
        b.dx = 20;
        int y = b.by;
        gp.update();
        assertEquals(1270, b.bx);
        assertEquals(y + b.dy, b.by);
        assertTrue(b.dx < 0);
        for (int i = 0; i < 500; i++)
            gp.update();
        for (BubbleDrawable each : gp.myBubbleList) {
            assertTrue(each.bx > 0 && each.bx < gp.DWIDTH);
            assertTrue(each.by > 0 && each.by < gp.DHEIGHT);
        }
    }

    @Test
    public void winningShowsWinScreenWhoseStripsPickTheLevel() {
        click(R.id.btn_ng);
        winRound();
        assertTrue(shown() instanceof FrgDialog);
        // State 1 is the win screen; state 0 is the lose screen and state 2 the level picker in
        // MenuTest.
        assertEquals(1, activity.mdialog.state);
        assertFalse(activity.gp.running);
        pick(NEXT, 1);
        assertEquals(2, activity.gp.level.lvl);
        // Winning level 1 raises the reached level, stored as the string "2".
        assertEquals("2", prefs.getString("maxlvl", null));
        assertTrue(activity.gp.running);

        winRound();
        assertEquals(1, activity.mdialog.state);
        // PREVIOUS on the win screen of level 2 restarts level 1 and clears the dialog.
        pick(PREVIOUS, 1);
        assertEquals(1, activity.gp.level.lvl);
        assertTrue(shown() instanceof BlankFragment);
    }

    @Test
    public void winScreenIgnoresTapsWhileThePanelRuns() {
        click(R.id.btn_ng);
        winRound();
        // With running set, the NEXT tap must leave the win screen and level 1 in place.
        activity.gp.running = true;
        pick(NEXT, 1);
        assertTrue(shown() instanceof FrgDialog);
        assertEquals(1, activity.gp.level.lvl);
        activity.gp.running = false;
    }

    @Test
    public void tooManyWrongClicksLoseAndTapRetries() {
        click(R.id.btn_ng);
        spread();
        BubbleDrawable other = bubble(false);
        // Ten wrong touches reach level 1's limit of 10 shown in the counter test.
        for (int i = 0; i < 10; i++)
            touch(other);
        frame();
        assertTrue(shown() instanceof FrgDialog);
        assertEquals(0, activity.mdialog.state);
        // Any point of the lose screen retries, and the retry resets wrongClickCount and the
        // round's bubbles.
        tap(activity.mdialog, 10, 10);
        assertTrue(shown() instanceof BlankFragment);
        assertEquals(1, activity.gp.level.lvl);
        assertEquals(0, activity.gp.wrongClickCount);
        assertEquals(5, activity.gp.myBubbleList.size());
    }

    @Test
    public void runningPastTheTimeLoses() {
        click(R.id.btn_ng);
        frame();
        assertTrue(shown() instanceof BlankFragment);
        // Moving startmillis back by 100 × (LevelTime + 1) puts the round past its time; the lose
        // screen shows after the next two frames.
        activity.gp.startmillis -= 100 * (activity.gp.level.LevelTime + 1);
        frame();
        frame();
        assertTrue(shown() instanceof FrgDialog);
        assertEquals(0, activity.mdialog.state);
    }

    @Test
    public void freePlayNeverEndsAndBurstBubblesReturn() {
        click(R.id.btn_freeplay);
        GamePanel gp = activity.gp;
        spread();
        BubbleDrawable target = bubble(true);
        touch(target);
        for (int i = 0; i < 6; i++)
            frame();
        // In free play a burst target is back in the list and unblown after six frames.
        assertTrue(gp.myBubbleList.contains(target));
        assertFalse(target.blown);
        // Exhausting wrong clicks, time and targets together still leaves the game running.
        for (int i = 0; i < gp.level.NumWrongClicks; i++)
            touch(bubble(false));
        gp.startmillis -= 100 * (gp.level.LevelTime + 1);
        gp.ClickCount = gp.level.NumTargets;
        frame();
        frame();
        assertTrue(shown() instanceof BlankFragment);
    }

    @Test
    public void levelFiguresAndRoundSize() {
        GameLevel ten = new GameLevel(10);
        assertEquals(80, ten.LevelTime);
        assertEquals(23, ten.NumBubbles);
        assertEquals(13, ten.NumColors);
        assertEquals(9, ten.spd);
        assertEquals(7, ten.NumTargets);
        assertEquals(13, ten.NumWrongClicks);
        assertEquals(1, ten.BubbleDefence);
        // Each level from 0 to 30 must build exactly NumBubbles bubbles with NumTargets targets,
        // and stop() runs before the next start().
        for (int lvl = 0; lvl <= 30; lvl++) {
            activity.gp.level = new GameLevel(lvl);
            activity.gp.start();
            assertEquals(activity.gp.level.NumBubbles, activity.gp.myBubbleList.size());
            assertEquals(activity.gp.level.NumTargets, targets());
            activity.gp.stop();
        }
    }
}
