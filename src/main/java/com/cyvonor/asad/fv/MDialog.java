/*
 * Draws and handles taps for the end-of-level and level-select screens, chosen by state. State 0
 * shows the try-again image scaled to fill the screen, and any tap restarts the current level.
 * State 1 shows the win image with previous and next zones. State 2 reuses that image with the
 * chosen level number and a GO button. Taps work only while the game panel is not running, and
 * they call back into MainActivity to change levels.
 */
package com.cyvonor.asad.fv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MDialog extends View {
    Context ctx;
    MainActivity m;
    Bitmap win;
    Bitmap tryagain;
    /**
     * Selects the screen: 0 is try again, 1 is win, 2 is level select; any value other than 0 or 1
     * draws as level select.
     */
    int state;
    /**
     * Level picked on the select screen, kept between 1 and maxlvl by the tap handler.
     */
    private int lvl = 1;
    /**
     * Highest level the player may pick; MainActivity sets it from the saved "maxlvl" preference
     * before showing state 2.
     */
    public static int maxlvl = 1;



    public MDialog(Context context, MainActivity m) {
        super(context);

        ctx = context;
        this.m= m;

 win = BitmapFactory.decodeResource(getResources(), R.drawable.win);
 tryagain = BitmapFactory.decodeResource(getResources(), R.drawable.tryagain);

setOnTouchListener( new View.OnTouchListener() {
    @Override

    public boolean onTouch(View v, MotionEvent ev) {
        Log.d("track","onTouch: ");
        if(ev.getAction()==MotionEvent.ACTION_DOWN)
        {
            // Taps are swallowed while a level is running, so this view cannot start another one.
            if (m.gp.running)return true;
            if(state==0)m.ShowGame(m.curlvl,false);
            else
            {
                float x=ev.getX();
                float y=ev.getY();


                // Tap zones match the win bitmap's position in onDraw: 250 px at its left edge for
                // previous and 250 px at its right edge for next, with the middle used for GO; for
                // example, a 1920 px screen and an 800 px bitmap give winLeft 560, prevRight 810,
                // nextLeft 1110 and winRight 1360.
                int winLeft = m.p.x/2 - win.getWidth()/2;
                int winRight = m.p.x/2 + win.getWidth()/2;
                int prevRight = winLeft + 250;
                int nextLeft = winRight - 250;

                {
                    // Only the vertical band from a quarter to three quarters of the bitmap's
                    // height counts, measured from its top at one third of the screen height.
                    if ( y > m.p.y/3 + win.getHeight()/4 && y < m.p.y/3 + win.getHeight() * 3 / 4)
                    {
                        if (x > winLeft && x < prevRight)
                        {
                            // previous
                            if(state==1)m.prev();
                            else {
                                lvl--;
                                if (lvl < 1) lvl = 1;
                                invalidate();
                            }
                        }
                        else if (x > nextLeft && x < winRight){
                            //next
                            if(state==1)m.next(0);
                            else {
                                lvl++;
                                if (lvl > maxlvl) lvl = maxlvl;
                                invalidate();
                            }
                        }
                        else if (x > prevRight && x < nextLeft & state==2)
                        {
                            m.next(lvl);
                            Log.d("track","go ");
                        }
                    }
                }
            }
        }
        return true;
    }});


    }
    protected void onDraw( Canvas canvas) {
       super.onDraw(canvas);


        if(state==1)
        {
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(win, m.p.x / 2 - win.getWidth() / 2, m.p.y / 3, null);
        }
        else if (state== 0)
        {
            // Saving and restoring the canvas undoes the scale, so nothing drawn afterwards is
            // stretched.
            int c= canvas.save();
            // Scales the image on each axis separately so it fills the whole screen, for example
            // by 1920/960 = 2 horizontally.
            canvas.scale((float)m.p.x/tryagain.getWidth(),(float)m.p.y/tryagain.getHeight());
            canvas.drawBitmap(tryagain, 0,0,null);
            canvas.restoreToCount(c);

        }
        else
        {
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap( win,  m.p.x / 2 - win.getWidth() / 2, m.p.y / 3, null);
            Paint p = new Paint();

            p.setTextSize(100);
            p.setUnderlineText(true);


            p.setColor(Color.WHITE);
            // A white strip from width/2.8 to width/1.6 (about 686 to 1200 px on a 1920 px screen)
            // covers the middle of the win image, leaving room for the level number and GO.
            canvas.drawRect(m.p.x/2.8F,0,m.p.x/1.6F,m.p.y,p);
            p.setColor(Color.BLUE);
            canvas.drawText(""+lvl, m.p.x/2-20, 120, p);
            canvas.drawCircle( m.p.x /2, m.p.y/2.0F,150,p);

            p.setColor(Color.WHITE);
            p.setTextSize(150);

            canvas.drawText("GO",m.p.x/2-100,m.p.y/1.8F,p);

        }
    }

    /**
     * Only stores the state; it does not call invalidate, so the view shows the change the next
     * time it is drawn.
     */
    public void SetState(int s)
    {
        state = s;
    }

}
