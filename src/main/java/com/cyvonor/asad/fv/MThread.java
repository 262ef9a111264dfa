/*
 * Runs the game loop for a GamePanel. While the panel's running flag is set, it locks the surface
 * canvas, updates, draws and posts the frame, then sleeps 20 ms. onPause and onResume, called from
 * another thread, block the loop after its current frame or release it, through a shared lock.
 */
package com.cyvonor.asad.fv;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class MThread extends Thread {
    GamePanel gamePanel;
    SurfaceHolder surfaceHolder;
    static Canvas canvas = null;
    /**
     * Number of loop threads created and not yet finished: the constructor increments it and run
     * decrements it on exit.
     */
    static int count = 0;
    private Object mPauseLock = new Object();
    private boolean mPaused = false;


    public MThread(GamePanel gm, SurfaceHolder surfaceHolder)
    {
        gamePanel = gm;
        this.surfaceHolder = surfaceHolder;
        count++;
    }

    @Override
    public void run () {
        while (gamePanel.running ) {
            canvas = null;
            try {
                canvas = this.surfaceHolder.lockCanvas();
                if (canvas != null) {
                    gamePanel.update();
                    // Drawing holds the holder's monitor so other code that locks on the same
                    // holder cannot run during a draw.
                    synchronized(surfaceHolder) {
                        gamePanel.draw(canvas);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally {
                // The canvas is posted in finally so the surface is unlocked even if update or
                // draw throws.
                if (canvas != null)
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
            }

            try{
                Thread.sleep(20);}catch(InterruptedException e)
            {e.printStackTrace();}


            synchronized (mPauseLock) {
                // The loop uses while rather than if, so a wakeup that comes with the flag still
                // set goes back to waiting.
                while (mPaused) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }


        }

        count--;
    }

    public void onPause() {
        synchronized (mPauseLock) {
            mPaused = true;
        }
    }
    public void onResume(){
        synchronized (mPauseLock) {
            mPaused = false;
            mPauseLock.notifyAll();
        }

    }
}
