package com.cyvonor.asad.fv;

/**
 * All limits are linear in lvl. Example lvl 10: LevelTime 80, NumBubbles 23, NumColors 13, spd 9,
 * NumTargets 7, NumWrongClicks 13, BubbleDefence 1.
 */
public class GameLevel
{
    // ---Level implemnt the  param limit defualt for difirent opation
    // ex: LevelTime
    // ex: BubbleDefence

    int lvl;
    // order of difficulty
/*
lvl	        Ti	    NB	NC  Spd.
--------------------------------------
0	        30	     3   3   7
10	        80	    23  13   9
20	       130	    43  23  12
30	       180	    63  33  14
50	       280	   103  53  19
100	       530	   203 103  32
200	      1030	   403 203  57
500      2530    1003 503  132
1000     5030   2003 1003 257
     */

    int LevelTime;    //time limit for solving the level
    int NumBubbles;   //Num of bubbles in gamePanel
    int NumColors;    //Num of color in each iteration.
    public int spd;   //random spd limit.

    int NumTargets;
    int NumWrongClicks;

    int BubbleDefence;

    static int MaxNumBubbles;   //max number of bubbles.
    static int unlocked = 1;

    public GameLevel(int level)
    {
        lvl = level;

        // Compared with GamePanel.lasttime, which counts tenths of a second, so 80 means 8
        // seconds.
        LevelTime = (lvl * 5) + 30;
        NumBubbles = (lvl * 2) + 3;
        NumColors = lvl + 3;
        spd = (lvl / 4) + 7;

        // A third of the bubbles, rounded down. lvl 0 gives 3 bubbles and 1 target.
        NumTargets = NumBubbles / 3;
        NumWrongClicks = (lvl / 3) + 10;
        // Only reached when lvl is -30 or less; from lvl 0 upward the value is at least 10.
        if (NumWrongClicks < 1)
            NumWrongClicks = 1;
        BubbleDefence = lvl / 10;
    }
}
