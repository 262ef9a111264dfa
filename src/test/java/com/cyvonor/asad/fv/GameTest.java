package com.cyvonor.asad.fv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts MainActivity in Robolectric and plays the device parts the host lacks: media for every
 * MediaPlayer, and the game panel's surface, which goes when the panel leaves the window.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    SharedPreferences prefs;

    @Before
    public void launch() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GamePanel.mp_bg = null;
        GamePanel.freeplay = false;
        BubbleDrawable.mp_win = null;
        BubbleDrawable.targetShatter = null;
        BubbleDrawable.sounds = true;
        MainActivity.gbSound = true;
        MDialog.maxlvl = 1;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.gp.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                SurfaceHolder holder = activity.gp.getHolder();
                for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(activity.gp).getFakeSurfaceHolder().getCallbacks()))
                    c.surfaceDestroyed(holder);
            }
        });
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
    }

    /** x of the zones on MDialog's win image (800 px wide, centred on the 1280 px screen). */
    static final float PREVIOUS = 365, GO = 640, NEXT = 915;

    /** Taps a zone of the win screen or level picker n times, at the image's middle height. */
    void pick(float x, int n) {
        for (int i = 0; i < n; i++)
            tap(activity.mdialog, x, 440);
    }

    Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.dialog);
    }

    /** One frame as the surface would draw it. */
    Canvas frame() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(activity.p.x, activity.p.y, Bitmap.Config.ARGB_8888));
        activity.gp.update();
        activity.gp.draw(canvas);
        idle();
        return canvas;
    }

    long targets() {
        return activity.gp.myBubbleList.stream().filter(b -> b.col == b.target).count();
    }
}
