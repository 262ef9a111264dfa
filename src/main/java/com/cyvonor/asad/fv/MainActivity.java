/*
 * Runs the app as a landscape, full-screen activity that swaps fragments in one container: the
 * menu, a dialog fragment for MDialog, and a blank fragment over the game. One GamePanel, sized to
 * the screen, is built at creation and given a new GameLevel each time ShowGame runs. Progress is
 * kept in default SharedPreferences as strings: "lvl" holds the last level played outside free
 * play and "maxlvl" holds the highest level reached. Menu choices arrive through
 * onFragmentInteraction, and MDialog drives level changes through next, prev and ShowGame.
 */
package com.cyvonor.asad.fv;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity implements FrgMenue.OnFragmentInteractionListener{

    Context ctx;
    Point p;
    Fragment menuFragment;
   public GamePanel gp;
    MDialog mdialog;
    /**
     * Current level number, shared with MDialog, which restarts it on try again.
     */
    int curlvl=1;
    /**
     * Master sound flag; background music is started or paused only while it and
     * BubbleDrawable.sounds are both set.
     */
    public static boolean gbSound = true;
    /**
     * Time of the last back press that returned to the menu, used to detect a quick second press.
     */
    long backTime=0;

    FloatingActionButton FAB,Soundfab;
    FrameLayout dialog;

    private SharedPreferences preferences;

    AdView mAdView;
    private AdRequest adRequest;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ctx = this.getBaseContext();
        Display display = getWindowManager().getDefaultDisplay();
         p = new Point();
        // The screen size must be read before GamePanel and MDialog are created, because both use
        // these dimensions.
        display.getSize(p);

        dialog = (FrameLayout) findViewById(R.id.dialog);

        FAB =(FloatingActionButton)findViewById(R.id.fab);
        Soundfab =(FloatingActionButton)findViewById(R.id.sound);


        Soundfab.hide();
        Soundfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Soundfab.hide();
                // Flips BubbleDrawable.sounds and swaps the icon; the music is paused or started
                // only when gbSound is set.
                boolean b= BubbleDrawable.sounds;
                if(b) {
                    if ( gbSound ) gp.mp_bg.pause();
                    Soundfab.setImageResource(R.drawable.ic_volume_off_24dp);
                }
                else {
                    if (gbSound ) gp.mp_bg.start();
                    Soundfab.setImageResource(R.drawable.ic_volume_up_24dp);
                }
                BubbleDrawable.sounds=!b;
            }
        });
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Soundfab.getVisibility()==View.VISIBLE)Soundfab.hide();
                else Soundfab.show();
            }
        });




// The base context is passed here, so GamePanel and MDialog get the app context rather than this
// activity, which they reach through the explicit reference.
gp = new GamePanel(ctx,p.x,p.y, this, 1);
preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mdialog = new MDialog(ctx, this);
        menuFragment = new FrgMenue();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showFr(menuFragment);

    }

    private void showFr( Fragment fr)
    {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.dialog,fr);
        fragmentTransaction.commit();

        // The ad is hidden only while the menu is shown.
        if(fr instanceof  FrgMenue) mAdView.setVisibility(View.INVISIBLE);
        else mAdView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gp!=null & gp.mp_bg!=null & gbSound & BubbleDrawable.sounds)gp.mp_bg.start();
        // Each resume returns to the menu, so the player chooses again after leaving the app.
        showFr(menuFragment);
        mAdView.resume();
    }

    @Override
    protected void onPause() {
if(gp!=null) {
    // The game panel is paused before the music, so the loop stops along with the sound.
    gp.pause();
    if (gp.mp_bg != null) {
        if (gp.mp_bg.isPlaying()) gp.mp_bg.pause();
    }
}
        mAdView.pause();
        super.onPause();
    }


    @Override
    protected void onStop() {
        if (gp!=null)
        {
                 if(!gp.freeplay)
         {
             SharedPreferences.Editor editor = preferences.edit();
             // The level is saved as a string to match the getString and parseInt reads in
             // onFragmentInteraction; free play is not saved.
             editor.putString("lvl",""+gp.level.lvl);

             editor.apply();
         }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    public void ShowDialog(int i)
{
    mdialog.SetState(i);
    Fragment fd= new FrgDialog();
    showFr(fd);
}
    /**
     * A nonzero i jumps straight to that level, as MDialog's GO does. Zero advances one level and
     * raises "maxlvl" when the new level is higher; for example, a stored "3" and a new level 4
     * store "4".
     */
    public void next(int i){

if (i!=0)ShowGame(i,false);
else {curlvl++;
    ShowGame(curlvl,false);
    String maxlvl=preferences.getString("maxlvl", "1");
    if (Integer.parseInt(maxlvl)<gp.level.lvl){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("maxlvl",""+gp.level.lvl);
        editor.apply();
    }
}
    }


    @Override
    public void onBackPressed() {
        // A second press within 500 ms closes the activity. For example, presses 300 ms apart
        // exit, while presses 800 ms apart each save progress, return to the menu and show the
        // toast again.
        if(System.currentTimeMillis()-backTime>500)
        {
            if (gp!=null) if(!gp.freeplay)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("lvl",""+gp.level.lvl);

                editor.apply();
            }
            showFr(menuFragment);
            Toast.makeText(this,"press back again to exit",Toast.LENGTH_SHORT).show();
            backTime =System.currentTimeMillis();
            return;
        }
        finish();
    }

    public void prev(){
        curlvl--;
        ShowGame(curlvl,false);
    }

    /**
     * Sets f as the free-play flag, which onStop and onBackPressed check before saving progress.
     */
    void ShowGame(int lvl,boolean f)
    {    gp.freeplay=f;
        gp.level = new GameLevel(lvl);
       curlvl = lvl;
        Fragment fr= new BlankFragment();
        showFr(fr);
        FAB.show();
    }

    @Override
    public void onFragmentInteraction(int i) {
        switch (i){
            case 1://start
                ShowGame(1,false);
                break;
            case 2://level select
                // Copies the highest reached level into MDialog's static limit before showing the
                // select screen (state 2).
                String maxlvl= preferences.getString("maxlvl", "1");

                Log.d("track","onFragmentInteraction: "+maxlvl);
                mdialog.maxlvl= Integer.parseInt(maxlvl);
                ShowDialog(2);
                break;
            case 3://free play
                // Free play starts at level 10 with saving turned off.
                ShowGame(10,true);
                break;
            case 4://resume lvl
                String lvl= preferences.getString("lvl", "1");
                ShowGame(Integer.parseInt(lvl),false);
                break;
        }
    }
}
