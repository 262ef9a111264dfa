/*
 * Models one game bubble. It builds a circular, colour-tinted sprite from the shared bubble
 * bitmap, moves and bounces it in update(), and in draw() paints the bubble, its blinking target
 * mark, a burst animation or a short message. onTouch() tests whether a point falls in a 200 by
 * 200 square around (bx, by). A target-coloured hit starts the burst, and any other hit parks a
 * reversed copy in the static ToAdd for GamePanel's touch handler to insert. The owning panel, the
 * two sound players, the shatter sprite and the Random are static, so every bubble shares them.
 */
package com.cyvonor.asad.fv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.View;

import java.util.Random;

/**
 * One bubble drawn onto the GamePanel canvas. It moves by dx/dy and bounces inside Dwidth x
 * Dheight. A touch either bursts it (target colour) or spawns a mirrored copy through ToAdd.
 */
public class BubbleDrawable extends View
{

    /**
     * Handoff slot: onTouch() stores a copy here on a wrong-colour hit, and GamePanel's touch
     * listener adds it to the list and sets this back to null, so null after a hit means the hit
     * was a target.
     */
    public static BubbleDrawable ToAdd;
    Context ctx;
    /**
     * Drawing area size, used as the bounce limits and as the range for the random respawn x.
     */
    int Dwidth, Dheight;
    Bitmap bubble;
    /**
     * Upper bound for random step sizes, taken from the level; rnd(spd) yields 1..spd.
     */
    int spd;
    /**
     * bx, by is the bubble centre; br is the hit and bounce half-size, left at 100 by
     * getCroppedBitmap; dx, dy are per-update steps in pixels.
     */
    int bx, by, br, dx, dy;
    /**
     * Colour index read by the tint switch in getCroppedBitmap: 0..7 each have their own tint and
     * any other value falls to red. The bubble counts as a target when col equals target.
     */
    int col;
    int target;

    /**
     * Burst centre, frozen at the touch so the pieces spread from where the bubble was hit.
     */
    private int animx, animy;

    /**
     * Burst radius in pixels, grown by one per angle drawn; reset to 1 when a free-play bubble
     * respawns.
     */
    int tx = 1;
    boolean animate = false;
    /**
     * Once a target bursts this blocks further hits until the bubble respawns or is removed.
     */
    boolean blown = false;
    String msg = "";


    /**
     * Static, so one flag and one pair of players serve every bubble.
     */
    static boolean sounds = true;
    static MediaPlayer mp_wrong = null;
    static MediaPlayer mp_win = null;


    //**************************
    // Target Shater BitMap
    //**************************
    static Bitmap targetShatter;
    /**
     * Overwritten by every constructor that takes a panel; the copy constructor relies on it
     * already being set.
     */
    static GamePanel gamePanel;
    static Random rnd;

    public BubbleDrawable(int width, int height, Bitmap b, Context c, GamePanel gp, int color, int targetColor)
    {
        super(c);
        gamePanel = gp;
        ctx = c;
        // col must be set before getCroppedBitmap, whose tint switch reads it.
        col = color;
        // Side effect: getCroppedBitmap also writes bx, by and br.
        bubble = getCroppedBitmap(b);
        target = targetColor;
        Dwidth = width;
        Dheight = height;
        //**************************
        // Here we set ball speed
        //**************************
        spd = gp.level.spd;


        // The shatter sprite is built once, by the first target-coloured bubble, and then shared
        // by all.
        if (targetShatter == null && col == target)

        {
            // This second crop overwrites by with 15, half of 30, so that first target bubble
            // starts at y = 15 instead of half the bitmap height.
            targetShatter = getTargetShatter(b);
        }


        // Random x in 1..Dwidth; by keeps the value left by the last crop, and dx starts at a
        // fixed 20 until the first bounce picks a random step.
        bx = rnd(Dwidth);
        dy = rnd(spd);
        dx = 20;


        // Both players are created together, guarded only by mp_win.
        if (mp_win == null)
        {
            mp_wrong = MediaPlayer.create(ctx, R.raw.wrong);
            mp_wrong.setVolume(1, 1);
            mp_win = MediaPlayer.create(ctx, R.raw.scuash);
        }


    }

    /**
     * Copy for a wrong hit: same position, colour, target and speed limit, with both steps negated
     * so it heads the opposite way; burst, blown and message state start fresh.
     */
    public BubbleDrawable(BubbleDrawable other)
    {
        super(other.ctx);
        //**************************
        // this is copy constructer
        //**************************
        ctx = other.ctx;
        target = other.target;
        Dwidth = other.Dwidth;
        Dheight = other.Dheight;
        bubble = other.bubble;
        col = other.col;
        bx = other.bx;
        by = other.by;
        // Example: dx = 5, dy = -3 becomes dx = -5, dy = 3.
        dx = other.dx * -1;
        dy = other.dy * -1;
        br = other.br;
        spd = other.spd;
    }

    /**
     * Returns a new ARGB bitmap. A filled circle of radius half the height is painted first, then
     * the source is drawn with SRC_IN so only pixels inside the circle remain, tinted by col's
     * colour through an OVERLAY filter.
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap)
    {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        PorterDuffColorFilter filter;
        switch (col)
        {
            case 0:
                filter = new PorterDuffColorFilter
                        (Color.RED, PorterDuff.Mode.OVERLAY);
                break;
            case 1:
                filter = new PorterDuffColorFilter
                        (Color.BLUE, PorterDuff.Mode.OVERLAY);
                break;
            case 2:
                filter = new PorterDuffColorFilter
                        (Color.YELLOW, PorterDuff.Mode.OVERLAY);
                break;
            case 3:
                filter = new PorterDuffColorFilter
                        (Color.GRAY, PorterDuff.Mode.OVERLAY);
                break;

            case 4:
                filter = new PorterDuffColorFilter
                        (Color.BLACK, PorterDuff.Mode.OVERLAY);
                break;

            case 5:
                filter = new PorterDuffColorFilter
                        (Color.CYAN, PorterDuff.Mode.OVERLAY);
                break;
            case 6:
                filter = new PorterDuffColorFilter
                        (Color.MAGENTA, PorterDuff.Mode.OVERLAY);
                break;
            case 7:
                filter = new PorterDuffColorFilter
                        (Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
                break;
            default:
                filter = new PorterDuffColorFilter
                        (Color.RED, PorterDuff.Mode.OVERLAY);

        }

        // Writes the bitmap centre into bx and by as a side effect; the constructor then replaces
        // bx.
        bx = bitmap.getWidth() / 2;
        by = bitmap.getHeight() / 2;
        br = bitmap.getWidth() / 2;
        // The default paint is opaque, so this circle is the mask that the SRC_IN draw below
        // keeps.
        canvas.drawCircle(bx, by, by, paint);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColorFilter(filter);


        //************************************
        // The next code makes the effect now
        //***********************************


        canvas.drawBitmap(bitmap, rect, rect, paint);
        // br ends at 100 whatever the bitmap size, matching the 100 px offset used for the sprite
        // in draw().
        br = 100;
        return output;
    }



    /**
     * Crops a 30 by 30 piece from the top edge starting at half the width, so the source must be
     * at least half its width plus 30 wide, then tints and masks it like a bubble.
     */
    private Bitmap getTargetShatter(Bitmap b)
    {
        // here i wan to get samall bitmap
        Bitmap res = Bitmap.createBitmap(b, b.getWidth() / 2, 0, 30, 30);
        res = getCroppedBitmap(res);
        return res;
    }



    /**
     * Three states: bursting (animate), finished (done), or normal drawing. Removing itself from
     * myBubbleList here works because the list iterates over a snapshot.
     */
    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        if (animate)
        {

            // 24 angles, three pieces each at radius tx, tx/2 and tx/3. Because tx grows by one
            // per angle, each frame adds 24 to the radius and the pieces trace a spiral.
            for (int degree = 0; degree < 360; degree = degree + 15)
            {

                double rad = Math.toRadians(degree);
                canvas.drawBitmap(targetShatter, (int) (animx + tx * Math.cos(rad)), (int) (animy + tx * Math.sin(rad)), null);
                canvas.drawBitmap(targetShatter, (int) (animx + tx * Math.cos(rad) / 2), (int) (animy + tx * Math.sin(rad) / 2), null);
                canvas.drawBitmap(targetShatter, (int) (animx + tx * Math.cos(rad) / 3), (int) (animy + tx * Math.sin(rad) / 3), null);
                tx++;
            }
            // Trace: tx is 1, 25, 49, 73 and 97 after successive frames and 121 after the fifth,
            // so the burst ends on its fifth frame.
            if (tx > 100)
            {
                animate = false;
                done = true;
            }
        } else if (done)
        {
            // Free play recycles the bubble: it respawns at the top with a new random x and keeps
            // its colour and velocity.
            if (gamePanel.freeplay)
            {
                bx = rnd(Dwidth);
                by = 0;
                blown = false;
                done = false;
                tx = 1;
            } else
                gamePanel.myBubbleList.remove(this);
        } else
        {

            Paint pp = new Paint();
            pp.setAlpha(200);
            // The 100 px offset equals br, so (bx, by) is the sprite's centre when the sprite is
            // 200 px wide.
            canvas.drawBitmap(bubble, bx - 100, by - 100, pp);


            //*****************
            // To draw Target
            //*****************
            if (col == target)
            {
                // Blinks: the red dot shows during the first half of each wall-clock second.
                if (System.currentTimeMillis() % 1000 < 500)
                {
                    pp.setColor(Color.RED);
                    canvas.drawCircle(bx - 25, by - 20, 10, pp);
                }
            }
        }


        // The message stays for about 200 ms, counted from the first frame that draws it. msgStart of
        // 0 means not yet started.
        if (msg != "")
        {
            if (msgStart == 0)
                msgStart = System.currentTimeMillis();

            Paint p = new Paint();
            p.setColor(Color.RED);
            p.setTextSize(100);
            // The text sits 150 px above the centre.
            canvas.drawText(msg, bx - 50, by - 150, p);
            if (System.currentTimeMillis() - msgStart > 200)
            {
                msgStart = 0;
                msg = "";
            }
        }


    }


    /**
     * main update function
     */
    public void update()
    {
        // update bubble posotions
        bx += dx;
        by += dy;

        // Each test fires only while the bubble moves toward that edge, so one past the edge is
        // not flipped back and forth. signum times -rnd(spd) gives a step of opposite sign and
        // size 1..spd. Example: dx = -20, bx = 90, br = 100, spd = 7 gives a new dx from 1 to 7.
        if (dx < 0 && bx < br)
            dx = (int) Math.signum(dx) * (-rnd(spd));
        if (dx > 0 && bx > Dwidth - br)
            dx = (int) Math.signum(dx) * (-rnd(spd));
        if (dy < 0 && by < br)
            dy = (int) Math.signum(dy) * (-rnd(spd));
        if (dy > 0 && by > Dheight - br)
            dy = (int) Math.signum(dy) * (-rnd(spd));


    }

    //***************
    // rondom
    //***************
    private int rnd(int rng)
    {
        // One Random, created on first use and shared by all bubbles; nextInt needs rng > 0, so
        // Dwidth and spd must be positive.
        if (rnd == null)
            rnd = new Random();
        return rnd.nextInt(rng) + 1;
    }


    private long msgStart;
    private boolean done = false;


    /**
     * Returns true when (x, y) lies in the square bx ± br, by ± br of a bubble not yet blown;
     * GamePanel stops scanning at the first true.
     */
    public boolean onTouch(float x, float y)
    {
        //********************************
        // when cicked if it was
        // target set blown = true
        // else
        // make a copy and add
        // then add 1 to wrongcount go redplash
        //*********************************
        if (!blown && x > bx - br && x < bx + br && y > by - br && y < by + br)
        {
            // Wrong colour: this bubble stays, a reversed copy goes to ToAdd, the background
            // flashes and "2x" shows.
            if (col != target)
            {
                ToAdd = new BubbleDrawable(this);
                msg = "2x";
                gamePanel.backGround.warn = true;
                // Each hit rewinds the shared player and starts it on a new thread.
                if (sounds)
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mp_wrong.seekTo(0);
                            mp_wrong.start();
                        }
                    }).start();


            } else
            {
                // Target: the bubble stays in the list until draw() finishes the burst and marks
                // it done.
                animx = bx;
                animy = by;
                animate = true;

                blown = true;
                if (sounds)
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mp_win.seekTo(0);
                            mp_win.start();
                        }
                    }).start();


            }
            return true;
        } else
        {
            return false;
        }

    }
}
