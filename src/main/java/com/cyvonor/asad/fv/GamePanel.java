/*
 * Runs one game screen on a SurfaceView. The constructor scales the background to the given size,
 * picks a level and installs a multi-touch listener. start() resets the counters, fills
 * myBubbleList and launches an MThread with this panel and its holder, and stop() waits for
 * MThread.count to reach zero. update() moves every bubble and, outside free play, sets win or
 * lose from the click counts and elapsed time. draw() paints the background, bubbles and counters,
 * or asks MainActivity for a dialog once either flag is set, and touch hits feed the two counters.
 */
package com.cyvonor.asad.fv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class GamePanel extends SurfaceView implements SurfaceHolder.Callback
{

    MThread thread;
    public boolean running = false;
    Context ctx;
    Bitmap bubble;

    /**
     * Static, so one background player outlives panels and is shared with the menu's sound toggle.
     */
    static MediaPlayer mp_bg = null;

    /**
     * startmillis is set in start(); lasttime holds elapsed tenths of a second, recomputed in
     * draw() and read by update().
     */
    long startmillis;
    private long lasttime;

    //--------------------------
    //  Bitmiap imges will be scaled to screan size
    //--------------------------

    static int WIDTH, DWIDTH, HEIGHT, DHEIGHT;
    /**
     * Its warn flag is set by BubbleDrawable on a wrong hit.
     */
    BackGround backGround;

    // List to store ball objects. The UI thread adds to it while the game thread walks it.
    CopyOnWriteArrayList<BubbleDrawable> myBubbleList;

    //Game Level
    GameLevel level;
    /**
     * ClickCount counts target hits; wrongClickCount counts wrong-colour hits, each of which also
     * adds a bubble.
     */
    int ClickCount = 0;
    int wrongClickCount = 0;

    /**
     * Once either is set, draw() stops painting the game and requests a dialog on every call until
     * start() builds a fresh game.
     */
    private boolean lose = false, win = false;
    /**
     * Static, so it outlives the panel; the constructor reads it to choose the level.
     */
    public static boolean freeplay = false;
    MainActivity m;


    /**
     * width and height give the drawing size. lvl is ignored in free play, which always uses level
     * 10: 23 bubbles, 7 targets, 13 colours.
     */
    public GamePanel(Context c, int width, int height, MainActivity mm, int lvl)
    {
        super(c);
        ctx = c;
        m = mm;
        // Registers for surface events; only surfaceDestroyed acts, by stopping the thread.
        getHolder().addCallback(this);
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        bubble = BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
        // WIDTH/HEIGHT keep the unscaled bg size. Drawing uses the scaled DWIDTH/DHEIGHT.
        WIDTH = b.getWidth();
        HEIGHT = b.getHeight();

        //--------------------------
        //  Bitmiap imges will be scaled to full screan
        //--------------------------
        DHEIGHT = height;
        DWIDTH = width;
        // Scaled to exactly DWIDTH by DHEIGHT with filtering off, whatever the aspect ratio.
        Bitmap sb = Bitmap.createScaledBitmap(b, DWIDTH, DHEIGHT, false);


        backGround = new BackGround(sb);

        myBubbleList = new CopyOnWriteArrayList<BubbleDrawable>();


        //*****************************
        // call back game BG Sounds
        // **************************
        if (m.gbSound)
            StartBGSound();
        //*****************************

        if (freeplay)
            level = new GameLevel(10);
        else
            level = new GameLevel(lvl);


        /**
         * call when the surface view is touched
         */
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                //-----------------
                // here we implemente multi touech.
                int action = event.getAction();
                // Masking off the pointer-index bits lets a second finger's ACTION_POINTER_DOWN
                // match as well.
                int actionCode = action & MotionEvent.ACTION_MASK;


                if (actionCode == MotionEvent.ACTION_DOWN ||
                        actionCode == MotionEvent.ACTION_POINTER_DOWN)
                {
                    // Index of the finger that went down; for ACTION_DOWN it is 0.
                    int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
                            >> MotionEvent.ACTION_POINTER_ID_SHIFT;

                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);

                    //**************************************************
                    // chak ball[index].onTouch(x,y) oly if that bobble
                    // is in saom boundary ((bx+br)-(bx-br))
                    // we not interest hide the rest of bubbles
                    // if we get that onTouch retuns true end loob
                    //**************************************************

                    // A copy, as the game thread may remove a finished bubble meanwhile.
                    ArrayList<BubbleDrawable> bubbles = new ArrayList<BubbleDrawable>(myBubbleList);
                    // Scans from last to first: later bubbles are drawn on top, so the topmost
                    // bubble under the finger takes the hit and the scan ends there.
                    for (int i = bubbles.size() - 1; i > -1; i--)
                    {
                        BubbleDrawable myBubble = bubbles.get(i);
                        // After a hit, ToAdd is null for a target and holds a copy for a wrong
                        // colour; the branch below tells them apart.
                        if (myBubble.onTouch(x, y))
                        {
                            //**********************************
                            // Here we add the new Bubble From Object
                            //*********************************************
                            if (BubbleDrawable.ToAdd == null)
                                ClickCount++;
                            else
                            {
                                // The copy joins the live list, and clearing the slot keeps it
                                // from being added again on a later hit.
                                myBubbleList.add(BubbleDrawable.ToAdd);
                                BubbleDrawable.ToAdd = null;
                                wrongClickCount++;
                            }
                            return true;
                        }
                    }
                }
                // Moves, up events and touches that miss every bubble are not consumed.
                return false;
            }
        });

    }


    /**
     * Creates the shared player only once. Each call sets a completion listener that rewinds and
     * restarts it so the music loops, then starts playback.
     */
    public void StartBGSound()
    {
        if (mp_bg == null)
        {
            mp_bg = MediaPlayer.create(ctx, R.raw.bgmusic);
        }
        mp_bg.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mp_bg.seekTo(0);
                mp_bg.start();
            }
        });
        mp_bg.start();
    }


    /**
     * Clears running, then polls every 100 ms until MThread.count is 0; an interrupt is printed
     * and polling goes on. Clearing thread makes the next start() build a new game and thread.
     */
    public void stop()
    {
        running = false;
        while (true)
        {
            try
            {
                if (MThread.count != 0)
                    Thread.sleep(100);
                else
                    break;
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        thread = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // After this, start() builds a fresh game instead of resuming.
        stop();
    }


    /**
     * main update function
     */
    public void update()
    {
        //to manipulate all ball object from panel class
        for (BubbleDrawable myBubble : myBubbleList)
        {
            myBubble.update();
        }


        // Free play checks no limits, so it never ends on its own.
        if (!freeplay)
        {
            //*********************************
            // chick if limite score was reached
            // or  limit of wrong klicks was reached
            // or error on game timer
            //*********************************

            //Calculate here
            if (wrongClickCount >= level.NumWrongClicks)
                lose = true;
            // Win needs an exact match; ClickCount rises by one per target hit.
            if (ClickCount == level.NumTargets)
                win = true;

            // lasttime is in tenths of a second and is compared directly with LevelTime. Example:
            // level 0 has LevelTime 30, so lose is set once lasttime reaches 31.
            if (lasttime > level.LevelTime)
                lose = true;
        }

    }


    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        // lose is tested first, so it takes precedence when both flags are set.
        if (lose)
        {
            //load game over fragment
            m.ShowDialog(0);

        }
        else if (win)
        {
            m.ShowDialog(1);
        }
        else
        {
            if (canvas != null)
            {

                // Background first, then the bubbles over it, then the counters on top.
                backGround.draw(canvas);

                //to draw all ball object from panel class
                for (BubbleDrawable myBubble : myBubbleList)
                {
                    myBubble.draw(canvas);
                }

                // Elapsed time since startmillis in 100 ms units; 12345 ms gives 123.
                lasttime = (System.currentTimeMillis() - startmillis) / 100;
                Paint p = new Paint();
                String s = lasttime + "";
                String c = ClickCount + "";
                String w = wrongClickCount + "";
                // Outside free play each counter shows its limit, for example "12/30", "0/1" and
                // "2/10" at level 0.
                if (!freeplay)
                {
                    s += "/" + level.LevelTime;
                    c += "/" + level.NumTargets;
                    w += "/" + level.NumWrongClicks;
                }

                p.setTextAlign(Paint.Align.LEFT);
                p.setColor(Color.MAGENTA);
                p.setTextSize(80);
                // Time goes at top centre; target hits at a third of the height and wrong hits at
                // half, both 70 px from the left.
                canvas.drawText(s, DWIDTH / 2, 100, p);
                p.setColor(Color.GREEN);
                canvas.drawText(c, 70, DHEIGHT / 3, p);
                p.setColor(Color.RED);
                canvas.drawText(w, 70, DHEIGHT / 2, p);
            }
        }

    }

    /**
     * With no thread this builds a new game; otherwise it forwards to the existing thread's
     * onResume().
     */
    public void start()
    {

        if (thread == null)
        {
            running = true;
            ClickCount = 0;
            wrongClickCount = 0;
            startmillis = System.currentTimeMillis();
            lasttime = 0;
            lose = false;
            win = false;
            myBubbleList.clear();
            int x = 0;
            // The bound is NumBubbles - NumTargets + x, re-read each pass, so it grows by one for
            // each target placed. Trace level 1 with 5 bubbles, 1 target and 4 colours: the bound
            // starts at 4, i = 1 places the target and lifts it to 5, and i = 0, 2, 3, 4 give
            // colours 0, 2, 3, 0, so five bubbles with one target.
            for (int i = 0; i < (level.NumBubbles - (level.NumTargets - x)); i++)

            {

                //*******************************************************
                // Here is a little trick in to make suer NumTarget is
                // coming in every level and fist bubble are not
                //********************************************************

                if (i % level.NumColors != 1)
                    myBubbleList.add(new BubbleDrawable(DWIDTH, DHEIGHT, bubble, ctx, this, i % level.NumColors, 1));
                else if (x < level.NumTargets)
                {
                    // Colour index 1 is the target colour, since targetColor is always 1; at most
                    // NumTargets of these are placed here.
                    myBubbleList.add(new BubbleDrawable(DWIDTH, DHEIGHT, bubble, ctx, this, i % level.NumColors, 1));
                    x++;
                }

            }
            // Tops up with colour-1 bubbles until NumTargets exist. At level 10 the loop places 2
            // of the 7 targets and this adds 5, for 23 bubbles in all.
            while (x < level.NumTargets)
            {
                myBubbleList.add(new BubbleDrawable(DWIDTH, DHEIGHT, bubble, ctx, this, 1, 1));
                x++;
            }


            // running was already set true above before the thread is started.
            thread = new MThread(this, getHolder());
            thread.start();
        }
        else
            thread.onResume();

    }

    /**
     * Pausing stops the thread outright, so the following start() builds a new game.
     */
    public void pause()
    {
        stop();
    }
}
