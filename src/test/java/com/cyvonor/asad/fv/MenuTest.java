package com.cyvonor.asad.fv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;

public class MenuTest extends GameTest {

    @Test
    public void startShowsTheMenuWithoutAd() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(1280, activity.p.x);
        assertTrue(shown() instanceof FrgMenue);
        for (int id : new int[]{R.id.btn_ng, R.id.btn_lvl, R.id.btn_freeplay, R.id.btn_con})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertTrue(((CheckBox) activity.findViewById(R.id.chS)).isChecked());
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
}
