package com.cyvonor.asad.fv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Full-screen backdrop. Setting warn tints it red for about 400 ms, after which it clears itself.
 */
public class BackGround
{
    Bitmap image;
    boolean warn;
    PorterDuffColorFilter filter;

    public BackGround(Bitmap bitmap)
    {
        image = bitmap;
        warn = false;
        filter = new PorterDuffColorFilter
                (Color.RED, PorterDuff.Mode.ADD);
    }

    long warnStart;

    public void draw(Canvas canvas)
    {
        Paint p = new Paint();
        if (warn)
        {
            // warnStart of 0 means the timer has not started. The first warned frame records the time,
            // and a later frame ends the warning.
            if (warnStart == 0)
                warnStart = System.currentTimeMillis();
            else if (System.currentTimeMillis() - warnStart > 400)
            {
                warn = false;
                warnStart = 0;
            }
            p.setColorFilter(filter);
        }

        canvas.drawBitmap(image, 0, 0, p);
    }
}
