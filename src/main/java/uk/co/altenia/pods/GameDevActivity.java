/*
 * Runs a single-screen physics puzzle game. The player places limited stocks of platform pieces on
 * the play area, then launches six pods one at a time; they fall under gravity, rebound off pieces
 * and walls, and score when they land on the exit. The activity keeps all state in fields shared
 * by its inner classes, and GameStage switches between the splash, level chooser, gameplay and
 * finish screens. Panel owns the SurfaceView, draws every stage and turns touch and Back input
 * into state changes on the UI thread. GameThread loops on its own thread, stepping stage
 * transitions and pod physics before each draw, and level progress is kept in SharedPreferences.
 */
package uk.co.altenia.pods;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Every inner class reads and writes these outer fields directly, so the game thread and the UI
 * thread share one copy of score, level, piece lists and timers.
 */
public class GameDevActivity extends Activity {



/* ========================================================================
 *
 * 	CONSTANTS & SYSTEM VARIABLES */

    public static final String PREFS_NAME = "PodsPrefs";
    /**
     * Index n being true makes the button for level n+1 selectable: the chooser reads
     * unlocked[inc-1] for level inc, and winning level L sets unlocked[L], so a win opens the next
     * level.
     */
    private boolean[] unlocked;    // if level unlocked true
    /**
     * Index L-1 is set when level L ends with Score exactly 2250, which is the sum of all six rank
     * values, 1000+500+400+200+100+50, so every pod had to be saved in launch order of value.
     */
    private boolean[] maxscore;    // if level max score achieved

    /**
     * Current level, 1 to 30; the value 31 makes InitLevel switch to the finish screen instead of
     * building a level.
     */
    private int Level;


    //----  ADMOB
    private AdView adView;


    /**
     * Stays true until the first release during gameplay, or Back from the chooser, clears it;
     * while true the help image covers the screen, the start banner is not drawn and no tip toast
     * is shown on level start.
     */
    private boolean showHelp = true;


    /*
 * CLASS : Sound Manager
 * 
 *==========================================================================================================================================================================
 */
    class SoundManager {
        /**
         * The pool, map and context are only valid after initSounds, so addSound and playSound
         * must not run before it.
         */
        private SoundPool _SoundPool;
        /**
         * Maps each caller-chosen index to the id returned by SoundPool.load; nothing in the shown
         * code reads it back.
         */
        private HashMap<Integer, Integer> _SoundPoolMap;
        private Context _Context;

        /**
         * Creates a pool that can mix up to 12 streams at once on the music stream; a new call
         * replaces any earlier pool and map.
         */
        public void initSounds(Context theContext) {
            _Context = theContext;
            _SoundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
            _SoundPoolMap = new HashMap<Integer, Integer>();
        }

        public void addSound(int Index, int SoundID) {
            // Loading is asynchronous inside SoundPool, so a sound played in the first moments
            // after onCreate may not be ready yet.
            _SoundPoolMap.put(Index, _SoundPool.load(_Context, SoundID, 1));
        }

        public void playSound(int index) {
            // The map is not consulted: the index is passed to SoundPool.play as the sound id, the
            // same way PlayBump and PlayRandomSound call play with these numbers directly. Volume
            // is full on both sides, priority 1, no loop, normal rate.
            _SoundPool.play(index, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }


    private SoundManager _SoundManager = new SoundManager();


    /**
     * One generator shared by the pod order shuffle, random voice choice and the idle pod frame
     * swaps in onDraw.
     */
    private Random Rand = new Random();
    // just for recording on screen
    private int PodsLeft = 6;


    /**
     * Grows only through the cScore constructor; level start and the lose-banner replay set it
     * back to 0.
     */
    private int Score = 0;
    /**
     * The number drawn in the header; onDraw moves it 25 toward Score each frame, and because
     * every score value is a multiple of 25 it lands on Score exactly.
     */
    private int DispScore = 0;

    /**
     * Set by the game thread after InitLevel and cleared by onDraw 2000 ms later; touch input
     * other than the help dismissal and fine-tune pad is ignored while it is set.
     */
    private boolean showStartBanner = false;
    /**
     * Set once all pods have stopped with none saved; cleared by InitLevel.
     */
    private boolean showLoseBanner = false;
    /**
     * Set once all pods have stopped with at least one saved; it also causes ShowAd and is cleared
     * by InitLevel.
     */
    private boolean showWinBanner = false;


    /**
     * Cleared by CreateButtons so the button bar is built only on the first gameplay frame and
     * keeps its slide position across levels.
     */
    private boolean firstRun = true;


    /**
     * One timestamp reused for several unrelated delays: splash click to chooser, level-start
     * delay, start banner length, pod pop animation, and fine-tune click flash.
     */
    private long timer = 0;

    /**
     * Time of the last bomb blink toggle; placing a bomb resets it, and every bomb on screen
     * shares it.
     */
    private long boomtime = 0;


    /**
     * Raised by a level button, Replay or Next; the game thread calls InitLevel 200 ms after timer
     * and then lowers it.
     */
    private boolean LevelStart = true;
    /**
     * Recomputed every gameplay frame: set to true before the pod loop and cleared by any pod
     * still waiting or in flight.
     */
    private boolean AllPodsStopped = false;
    /**
     * Makes the pop sound play only once during the 200 ms POP1 window of a popping pod.
     */
    private boolean playpop = false;


    /**
     * Pods that touched the top of the exit this level; a value above 0 at the end means a win.
     */
    private int PodsSafe = 0;

    /**
     * Name shown as "Pod:" in the header; the empty string hides that line, and it holds the next
     * pod in the launch queue.
     */
    private String ActivePod = "";

    /**
     * Fixed walls of the current level, all type 9; InitLevel rebuilds this list and KickInWalls
     * copies its entries into _pics.
     */
    private ArrayList<cPic> _walls = new ArrayList<cPic>();
    /**
     * Everything pods can hit and everything drawn as a piece: level walls plus placed pieces.
     * Placement appends, so the last entry is the newest piece, which fine-tuning moves.
     */
    private ArrayList<cPic> _pics = new ArrayList<cPic>();
    /**
     * Filled once by CreateButtons; hit tests and drawing walk it in insertion order.
     */
    private ArrayList<cButton> _buttons = new ArrayList<cButton>();
    /**
     * The six pods of the current level, in queue order from left to right; the Go handler
     * launches the first waiting one it finds.
     */
    private ArrayList<cPod> _pods = new ArrayList<cPod>();

    /**
     * Explosion animations; onDraw advances their frames and removes finished ones.
     */
    private ArrayList<cBoom> _booms = new ArrayList<cBoom>();
    /**
     * Floating score labels; each frame onDraw moves them and removes one whose life has reached
     * 0.
     */
    private ArrayList<cScore> _scores = new ArrayList<cScore>();

    /**
     * Created in the Panel constructor; InitLevel moves it for each level and physics tests its
     * edges.
     */
    private cExit exit = null;
    /**
     * Ex and Ey hold the nearest point on the segment found by the latest PodLineIntersect call;
     * collision responses read them right after a hit to snap the pod against the surface.
     */
    private double Ex = 0;
    private double Ey = 0;


    /**
     * Side length of the square, centred on a bomb, that a wall box must overlap to be blown away;
     * set to 10% of screen width on each detonation.
     */
    private float BoomRadius = 0;

    /**
     * Remaining stock of each placeable piece: hlimit for type 1, vlimit 8, rblimit 2, lblimit 3,
     * uplimit 4, drblimit 5, dlblimit 6, boomlimit 7. A zero blocks placement, and removing a
     * piece adds one back.
     */
    private int hlimit = 0;
    private int vlimit = 0;
    private int lblimit = 0;
    private int rblimit = 0;
    private int uplimit = 0;
    private int dlblimit = 0;
    private int drblimit = 0;
    private int boomlimit = 0;

    /**
     * Screen size comes from the surface frame in surfaceCreated; shuffle_space is set in
     * InitLevel to the gap between queued pods.
     */
    public float scrn_wdth = 0.0f, scrn_hght = 0.0f, shuffle_space = 0.0f, butPosMult = 0.0f;

    /**
     * X of the last move seen in the button bar; 0 means no reference yet, so the next move only
     * records its position.
     */
    public float lastX = 0.0f;
    /**
     * buttonShift makes the release after a bar slide end the gesture instead of counting as a
     * tap; fineTune shows the nudge pad for the newest piece.
     */
    public boolean buttonShift = false, fineTune = false;
    /**
     * fineTunePos picks the pad's quarter of the play area, 1 upper-left, 2 upper-right, 3
     * lower-left, 4 lower-right; fineTuneClick flags the arrow to flash, 1 up, 2 right, 3 down, 4
     * left, with 0 for none.
     */
    public int fineTunePos = 0, fineTuneClick = 0;

    /**
     * Set when the splash Play button is released on; the game thread opens the chooser 250 ms
     * later, and Back from the chooser clears it.
     */
    public boolean playClick = false;

    /**
     * pB and pT are only set while the splash screen is drawn, and InitLevel places walls and the
     * exit from them, so a splash frame must be drawn before any level is built.
     */
    public float pB = 0.0f; // screen height bottom margin
    public float pT = 0.0f; // screen height top margin


    /**
     * Stages are compared with ==, which compares references; matches hold because every value
     * assigned is a string literal and Java interns equal literals, so keep assigning literals.
     */
    public String GameStage = "splash";
    public long lastFrameTime = 0;


    /**
     * EXP1 to EXP4 are decoded in onCreate and the four wall bitmaps in the Panel constructor;
     * AddWall and cBoom read them, so both must have run first.
     */
    Bitmap EXP1, EXP2, EXP3, EXP4, VLONG, VSHORT, HLONG, HSHORT;


/* 
 * 	END CONSTANTS & SYSTEM VARIABLES
 *
 * ========================================================================
 */


    final Handler adHandler = new Handler();
    /**
     * Rebuilt every time the chooser is entered, so its lock and star images reflect the current
     * unlocked and maxscore arrays.
     */
    private cLevelChooser lvlChs;

    /**
     * Builds the view tree, loads saved progress, sounds and explosion images; the game thread
     * does not start here but when the panel's surface is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //----  ADMOB


        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");


        // Initiate a generic request to load it with an ad
        adView.refreshDrawableState();
        AdRequest req = new AdRequest();


        req.addTestDevice(AdRequest.TEST_EMULATOR);// this is needed in emulator to pull test ads
        req.addTestDevice("YOUR_TEST_DEVICE_ID");// this is needed for a test handset to pull test ads
        req.setTesting(true);

        // This first request marks the emulator and one handset as test devices and runs in test
        // mode; later requests from ShowAd carry no such settings.
        adView.loadAd(req);


        // The Panel constructor creates the exit, the wall bitmaps and the game thread, so those
        // exist once this line returns.
        Panel _panel = new Panel(this);

        //----  ADMOB
        RelativeLayout r = new RelativeLayout(this);
        // Children of a RelativeLayout are stacked in order of adding, so the ad view added next
        // is drawn over the game surface.
        r.addView(_panel);
        r.addView(adView);
        setContentView(r);
        //---


        timer = System.currentTimeMillis();

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Both arrays hold exactly 30 entries, one per level; the chooser, the finish tally and
        // onStop loop over all 30.
        unlocked = new boolean[30];
        maxscore = new boolean[30];

        unlocked[0] = true;    // level 0 is always unlocked
        // Keys "done1" to "done29" are read; unlocked[29] opens level 30, and entry 0 is never
        // stored because level 1 is always open.
        for (int n = 1; n < 30; n++) {
            unlocked[n] = settings.getBoolean("done" + n, false);
        }
        // Keys "max0" to "max29", one per level, default false on a first run.
        for (int n = 0; n < 30; n++) {
            maxscore[n] = settings.getBoolean("max" + n, false);
        }


        // initSounds must run before any addSound, since addSound loads into the pool it creates.
        _SoundManager.initSounds(this);
        // Indexes are added in ascending order 1 to 26 and other methods play sounds by these
        // numbers, so a new sound should take the next free index rather than reuse one; 1 and 2
        // are bumps, 3 a click.
        _SoundManager.addSound(1, R.raw.bump_low);
        _SoundManager.addSound(2, R.raw.bump_high);
        _SoundManager.addSound(3, R.raw.click);
        // Indexes 4 to 8 form the range PlayRandomSound("celebrate") picks from when a pod reaches
        // the exit.
        _SoundManager.addSound(4, R.raw.yipee_high);
        _SoundManager.addSound(5, R.raw.sweet_high);
        _SoundManager.addSound(6, R.raw.woohoo_high);
        _SoundManager.addSound(7, R.raw.madeit_high);
        _SoundManager.addSound(8, R.raw.ohyeah_high);
        // Indexes 9 to 13 form the "release" range played 200 ms after Go is pressed.
        _SoundManager.addSound(9, R.raw.hereigo_high);
        _SoundManager.addSound(10, R.raw.doihaveto_high);
        _SoundManager.addSound(11, R.raw.letsgo_high);
        _SoundManager.addSound(12, R.raw.roger_high);
        _SoundManager.addSound(13, R.raw.onthecase_high);
        // 14 plays on placing a piece, 20 on removing one.
        _SoundManager.addSound(14, R.raw.click_place);
        // Indexes 15 to 19 form the "death" range used when a pod pops or leaves the screen.
        _SoundManager.addSound(15, R.raw.no_high);
        _SoundManager.addSound(16, R.raw.ohdear_high);
        _SoundManager.addSound(17, R.raw.ohfudge_high);
        _SoundManager.addSound(18, R.raw.ohoh_high);
        _SoundManager.addSound(19, R.raw.woops_high);
        _SoundManager.addSound(20, R.raw.click_delete);
        // 21 is the balloon pop, 22 the up-booster launch, 23 the bomb blink beep, 24 the
        // explosion, 25 the out-of-stock buzz, 26 the nudge click.
        _SoundManager.addSound(21, R.raw.pop);
        _SoundManager.addSound(22, R.raw.launch);
        _SoundManager.addSound(23, R.raw.boom_beep);
        _SoundManager.addSound(24, R.raw.boom);
        _SoundManager.addSound(25, R.raw.noneleft);
        _SoundManager.addSound(26, R.raw.click_tune);



        // cBoom copies these four references when constructed, so they must be loaded before the
        // first explosion.
        EXP1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_exp1);
        EXP2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_exp2);
        EXP3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_exp3);
        EXP4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_exp4);
    }

    /**
     * Posts to the UI thread because it is called from the game thread at level start as well as
     * from touch handling, and the toast is shown from the UI thread's looper.
     */
    private void ShowMsg() {
        runOnUiThread(new Runnable() {
            public void run() {
                Random r = new Random();
                // nextInt(7) returns 0 to 6, and each value selects exactly one of the seven tips,
                // so each tip has the same chance.
                int tip = r.nextInt(7);
                if (tip == 0) {
                    Toast.makeText(getBaseContext(), "Tip: click your 'Back' key to go to the previous menu.", Toast.LENGTH_LONG).show();
                } else if (tip == 1) {
                    Toast.makeText(getBaseContext(), "Tip: Check the available platforms for a hint on how to beat each level.", Toast.LENGTH_LONG).show();
                } else if (tip == 2) {
                    Toast.makeText(getBaseContext(), "Tip: The vertical platform is handy for changing horizontal direction and maintaining speed.", Toast.LENGTH_LONG).show();
                } else if (tip == 3) {
                    Toast.makeText(getBaseContext(), "Tip: Using two consecutive sloped platforms helps build horizontal speed.", Toast.LENGTH_LONG).show();
                } else if (tip == 4) {
                    Toast.makeText(getBaseContext(), "Tip: An opposing sloped platform is handy for slowing a Pod down.", Toast.LENGTH_LONG).show();
                } else if (tip == 5) {
                    Toast.makeText(getBaseContext(), "Tip: The horizontal platform is good for bouncing up against as well as down upon.", Toast.LENGTH_LONG).show();
                } else if (tip == 6) {
                    Toast.makeText(getBaseContext(), "Tip: You get a Gold Star if you complete a level with the maximum score of 2250.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs on the UI thread since the game thread calls it after a win; it shows and enables the
     * ad view and asks for a fresh ad with a plain request.
     */
    private void ShowAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                adView.setVisibility(View.VISIBLE);
                adView.setEnabled(true);
                AdRequest req = new AdRequest();
                adView.loadAd(req);
            }
        });
    }

    /**
     * Called on leaving the splash and at every level start, so the ad is hidden during play and
     * shown again only on a win or on return to the splash.
     */
    private void HideAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                adView.setVisibility(View.INVISIBLE);
                adView.setEnabled(false);
            }
        });
    }






    /**
     * Writes both progress arrays back with the same keys onCreate reads, then finishes the
     * activity, so leaving the screen ends the game and the next launch starts from onCreate.
     */
    @Override
    public void onStop() {
        super.onStop();

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        for (int n = 1; n < 30; n++) {
            editor.putBoolean("done" + n, unlocked[n]);
        }
        for (int n = 0; n < 30; n++) {
            editor.putBoolean("max" + n, maxscore[n]);
        }
        // commit writes synchronously and returns only when the values are stored.
        editor.commit();

        finish();
    }

    /**
     * Releasing the pool frees its native resources; nothing may play sounds afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each launch builds its own SoundPool in onCreate, so this one's sounds go with it.
        _SoundManager._SoundPool.release();
    }


    /**
     * Screen button: _xpos and _ypos are the bitmap's top-left corner, and _id is the string
     * matched against active_button and in the draw and touch code.
     */
    class cButton {
        private float _xpos;
        private float _ypos;
        private String _id;
        private Bitmap _bitmap;

        public cButton(Bitmap BITMAP) {
            _xpos = 20;
            _ypos = 20;
            _id = "";
            _bitmap = BITMAP;
        }

        public Bitmap getPic() {
            return _bitmap;
        }
    }


    /**
     * A pod's position is its centre. A pod waits in the header queue, flies once _active, settles
     * when it lands on the exit (_madeit, later inactive), or ends _dead after leaving the screen,
     * hitting a bomb or popping on a piece.
     */
    class cPod {
        private float _xpos;
        private float _ypos;
        private float _xhalf;
        private float _yhalf;
        private float _vspeed;
        private float _hspeed;
        private String _name;
        private boolean _madeit;
        private boolean _active;

        /**
         * While set, the pod slides left 1 px per frame until it reaches _shufflex, then the flag
         * clears; a pod sliding this way cannot be launched.
         */
        private boolean _shuffle;

        /**
         * Set once the pod crosses the bottom bar or a screen side; after that only its full exit,
         * 16 px past an edge, is watched before it is marked dead.
         */
        private boolean _oops;
        private boolean _dead;
        /**
         * Set when the pod comes to rest on a piece; onDraw then plays a 1.4 s pop sequence and
         * marks it dead.
         */
        private boolean _pop;

        private float _shufflex;

        /**
         * Three frames of the same pod; onDraw swaps the shown bitmap to a random one of them on
         * about one frame in thirty.
         */
        private Bitmap[] BmpList;

        /**
         * Set at launch from PodsLeft, so the first launched pod has rank 6 and earns 1000, the
         * last rank 1 and 50.
         */
        private int _rank;

        private Bitmap _bitmap;

        public cPod(Bitmap BITMAP) {
            _xpos = 20;
            _ypos = 20;
            _xhalf = 0;
            _yhalf = 0;
            _vspeed = 0;
            _hspeed = 0;
            _name = "";
            _madeit = false;
            _active = false;
            _shuffle = false;
            _oops = false;
            _dead = false;
            _pop = false;

            _shufflex = 0;

            BmpList = new Bitmap[3];

            _rank = 0;

            _bitmap = BITMAP;

            // getWidth()/2 is integer division done before the float assignment, so a 25 px bitmap
            // gives a half size of 12, not 12.5.
            _xhalf = _bitmap.getWidth() / 2;
            _yhalf = _bitmap.getHeight() / 2;
        }

        public Bitmap getPic() {
            return _bitmap;
        }
    }


    /**
     * Any collidable piece: level walls (type 9) and the placeable types 1 to 8. Position is the
     * centre, and _testR is the radius used for the quick proximity test before edge tests.
     */
    class cPic {
        private float _xpos;
        private float _ypos;
        private float _xhalf;
        private float _yhalf;
        private double _testR;

        private int _type;

        // initiate destruct procedure
        private boolean _destroyed;
        /**
         * _begindestruct sets a wall flying after an explosion; onDraw moves it and sets
         * _destroyed once it is 40 px off screen, and the game thread then removes it from _pics
         * and _walls.
         */
        private boolean _begindestruct;
        /**
         * Per-frame debris speed; the explosion sets ±6 horizontally and ±4 vertically, pointing
         * away from the bomb, and onDraw adds 0.5 downward each frame.
         */
        private float _vspeed;
        private float _hspeed;

        private Bitmap _bitmap;

        public cPic(Bitmap BITMAP) {
            _xpos = 20;
            _ypos = 20;
            _xhalf = 0;
            _yhalf = 0;
            _testR = 0;

            _type = 0;

            _destroyed = false;
            _begindestruct = false;
            _vspeed = 0;
            _hspeed = 0;

            _bitmap = BITMAP;

            // Same integer halving as cPod; _testR is then derived from these truncated halves.
            _xhalf = _bitmap.getWidth() / 2;
            _yhalf = _bitmap.getHeight() / 2;
            _testR = Math.sqrt((_xhalf * _xhalf) + (_yhalf * _yhalf));  // half of the bitmap's diagonal
        }

        public Bitmap getPic() {
            return _bitmap;
        }
    }


    /**
     * Landing target of a level, positioned by its centre; its top edge catches falling pods and
     * its other three edges reflect them.
     */
    class cExit {
        //centre of the exit of the level
        private float _xpos;
        private float _ypos;
        private float _xhalf;
        private float _yhalf;
        private double _testR;
        private Bitmap _bitmap;

        public cExit(Bitmap BITMAP) {
            _xpos = 20;
            _ypos = 20;
            _xhalf = 0;
            _yhalf = 0;
            _testR = 0;

            _bitmap = BITMAP;

            _xhalf = _bitmap.getWidth() / 2;
            _yhalf = _bitmap.getHeight() / 2;
            _testR = Math.sqrt((_xhalf * _xhalf) + (_yhalf * _yhalf));  // half of the bitmap's diagonal
        }

        public Bitmap getPic() {
            return _bitmap;
        }
    }


    // SubClass for explosion
    class cBoom {
        /**
         * _xpos and _ypos are the centre each frame is drawn around.
         */
        private float _xpos;
        private float _ypos;
        /**
         * Index 0 to 3 into _bmps; onDraw steps it every 50 ms and flags the boom for removal
         * after the last frame expires.
         */
        private int _activeBmp;
        /**
         * The bomb code sets three booms 50, 150 and 250 ms ahead, so their animations start one
         * after another.
         */
        private long _nextBmpTime;
        private boolean _remove;

        private Bitmap[] _bmps;

        /**
         * Shares the activity's explosion bitmaps rather than decoding its own copies.
         */
        public cBoom() {
            _xpos = 0;
            _ypos = 0;
            _activeBmp = 0;
            _nextBmpTime = 0;
            _remove = false;

            _bmps = new Bitmap[4];

            _bmps[0] = EXP1;
            _bmps[1] = EXP2;
            _bmps[2] = EXP3;
            _bmps[3] = EXP4;
        }
    }


    // Add score value message.  args = xpos , ypos , race rank
    class cScore {
        /**
         * A score label drawn at its position, drifting left and rising then falling, and fading
         * as _life counts down from 25.
         */
        private float _xpos;
        private float _ypos;
        private float _vspeed;
        private float _hspeed;
        private int _life;
        private int _value;

        /**
         * Creating a cScore is what adds points: the constructor adds the rank's value to Score.
         * Ranks 6 to 1 give 1000, 500, 400, 200, 100 and 50; any other rank leaves _value at 0.
         */
        public cScore(float x, float y, int rank) {
            _xpos = x;
            // Starts 16 px above the given point; onDraw moves it by -1 horizontally and -5
            // vertically with 0.4 added downward each frame.
            _ypos = y - 16;
            _life = 25;
            _vspeed = -5;
            _hspeed = -1;


            if (rank == 6) {
                _value = 1000;
            }
            if (rank == 5) {
                _value = 500;
            }
            if (rank == 4) {
                _value = 400;
            }
            if (rank == 3) {
                _value = 200;
            }
            if (rank == 2) {
                _value = 100;
            }
            if (rank == 1) {
                _value = 50;
            }

            // The bomb path also creates a cScore when it blows away a wall, so points can come
            // from that as well as from reaching the exit.
            Score = Score + _value;
        }
    }


    /**
     * Adds the same wall objects, not copies, to _pics; InitLevel and the delete button clear
     * _pics just before calling it, so walls are not listed twice.
     */
    public void KickInWalls() {
        for (cPic tpic : _walls) {
            _pics.add(tpic);
        }
    }


    /**
     * TypeOfWall is compared by reference and must be one of the four literals used by InitLevel;
     * any other string leaves tempPic null, and the next line throws a NullPointerException.
     */
    public void AddWall(String TypeOfWall, float xpos, float ypos) {
        cPic tempPic = null;

        if (TypeOfWall == "vlong") {
            tempPic = new cPic(VLONG);
        }
        if (TypeOfWall == "vshort") {
            tempPic = new cPic(VSHORT);

        }
        if (TypeOfWall == "hlong") {
            tempPic = new cPic(HLONG);
        }
        if (TypeOfWall == "hshort") {
            tempPic = new cPic(HSHORT);
        }

        tempPic._xpos = xpos;
        tempPic._ypos = ypos;
        // Type 9 makes the wall use the flat collision response, lets explosions throw it, and
        // keeps it from being tapped away or refunded.
        tempPic._type = 9;  // Wall.

        _walls.add(tempPic);
    }


    /**
     * Returns false only when the counter for the given type is zero; types without a counter,
     * such as 9, return true. With SetLimits(0,2,1,1,...) on level 4, type 1 finds hlimit 0 and
     * placement is refused.
     */
    public boolean LimitOk(int ElementType) {
        if (ElementType == 1) {
            if (hlimit == 0) {
                return false;
            }
        } else if (ElementType == 8) {
            if (vlimit == 0) {
                return false;
            }
        } else if (ElementType == 2) {
            if (rblimit == 0) {
                return false;
            }
        } else if (ElementType == 3) {
            if (lblimit == 0) {
                return false;
            }
        } else if (ElementType == 4) {
            if (uplimit == 0) {
                return false;
            }
        } else if (ElementType == 5) {
            if (drblimit == 0) {
                return false;
            }
        } else if (ElementType == 6) {
            if (dlblimit == 0) {
                return false;
            }
        }
        // Boom
        else if (ElementType == 7) {
            if (boomlimit == 0) {
                return false;
            }
        }

        return true;
    }


    /**
     * Placement passes -1 and removal +1. Types with no counter, such as walls, change nothing, so
     * refunding every piece on delete leaves wall types untouched.
     */
    public void AdjustLimits(int ElementType, int AdjustAmount) {
        if (ElementType == 1) {
            hlimit += AdjustAmount;
        }
        if (ElementType == 8) {
            vlimit += AdjustAmount;
        }
        if (ElementType == 2) {
            rblimit += AdjustAmount;
        }
        if (ElementType == 3) {
            lblimit += AdjustAmount;
        }
        if (ElementType == 4) {
            uplimit += AdjustAmount;
        }
        if (ElementType == 5) {
            drblimit += AdjustAmount;
        }
        if (ElementType == 6) {
            dlblimit += AdjustAmount;
        }
        if (ElementType == 7) {
            boomlimit += AdjustAmount;
        }
    }


    /**
     * The parameter order is not the type order: horizontal (1), vertical (8), lbounce (3),
     * rbounce (2), up (4), dlbounce (6), drbounce (5), bomb (7). Level 11's
     * SetLimits(2,2,1,1,1,1,1,0) gives two each of horizontal and vertical, one of each other
     * piece and no bomb.
     */
    public void SetLimits(
            int hl, int vl, int lbl, int rbl,
            int ul, int dlbl, int drbl, int bll) {
        hlimit = hl;
        vlimit = vl;
        lblimit = lbl;
        rblimit = rbl;
        uplimit = ul;
        dlblimit = dlbl;
        drblimit = drbl;
        boomlimit = bll;
    }



	/**
	 * Rebuilds the level in place from the game thread: it clears banners and pieces, sets stock,
	 * exit position and walls for the level, copies the walls into _pics, then queues six freshly
	 * decoded pods in random order. Level 31 only switches to the finish screen. Positions come
	 * from scrn_wdth, scrn_hght, pT and pB, so the surface must exist and the splash must have
	 * been drawn first.
	 */
	public void InitLevel(int lvl){
		showWinBanner = false;
		showLoseBanner = false;
		_pics.clear();
		
		// Level 31 is reached by Next after level 30 or when all 30 top scores exist; nothing else
		// in this method runs for it, and the pods of the previous level are left as they are.
		if (lvl == 31){
			GameStage = "finish";
		}else{
	
		if (lvl == 1){
			// Level 1 has no walls: one each of horizontal, vertical and the two flat boosters.
			SetLimits(1,1,1,1,0,0,0,0);
			// End of level 
			exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.05f;
			// Exit centre sits half its height plus 2 px above pB, so its bottom rests 2 px above
			// the button bar; the x above puts its right edge 5% of the width in from the right
			// side, for example 800-30-40 = 730 for an 800 px screen and a 60 px exit.
			exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
			// Clearing _walls per level matters because AddWall only appends; without it walls
			// from the previous level would stay.
			_walls.clear();
		}
			if (lvl == 2){
				SetLimits(1,1,1,1,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();
				
				// Each wall is placed by its centre, so stepping y by one full height makes walls
				// touch end to end; the cap is moved by half of each height so it sits directly on
				// top.
				float x,y;
				x = scrn_wdth*0.5f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);	
				y -= (VLONG.getHeight()*0.5f + HSHORT.getHeight()*0.5f);
				AddWall("hshort",x,y);	
				
			}
			if (lvl == 3){
				SetLimits(2,2,2,2,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();
				
				float x,y;
				x = scrn_wdth*0.5f;
				// Starting at pT plus half a height hangs the column from the header's bottom
				// edge, and it then grows downward.
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += (VLONG.getHeight()*0.5f + VSHORT.getHeight()*0.5f);
				AddWall("vshort",x,y);	
				y += (VSHORT.getHeight()*0.5f + HLONG.getHeight()*0.5f);
				AddWall("hlong",x,y);
				
			}
			if (lvl == 4){
				SetLimits(0,2,1,1,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth*0.75f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.5f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				// Shifting by half the long width minus half the column width lines the shelf's
				// left end up with the column's left side.
				x += (HLONG.getWidth()*0.5f - VLONG.getWidth()*0.5f);
				y -= (VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f);
				AddWall("hlong",x,y);
				x += (HLONG.getWidth()*0.5f + HSHORT.getWidth()*0.5f);
				AddWall("hshort",x,y);
				
			}
			if (lvl == 5){
				SetLimits(1,2,1,1,0,0,0,0);
				// End of level 
				exit._xpos = exit._bitmap.getWidth()*0.5f + scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = HLONG.getWidth()*0.5f;
				// Two long horizontal walls from the left edge, a third of the screen height above
				// the button bar, with the exit below at the left.
				y = pB - scrn_hght*0.33f;
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
			}
			if (lvl == 6){
				SetLimits(1,1,1,1,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				// The two towers stand either side of a centred exit, each with a gap of 6% of the
				// screen width from the exit's sides.
				x = scrn_wdth*0.5f - exit._bitmap.getWidth()*0.5f - VLONG.getWidth()*0.5f - scrn_wdth*0.06f;
				y = pB - VLONG.getHeight()*0.5f; 
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);	
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);	
				x += HLONG.getWidth()*0.5f - VLONG.getWidth()*0.5f;
				y -= (VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f);
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	

				x = scrn_wdth*0.5f + exit._bitmap.getWidth()*0.5f + VLONG.getWidth()*0.5f + scrn_wdth*0.06f;
				y = pB - VLONG.getHeight()*0.5f; 
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);	
			}
			if (lvl == 7){
				SetLimits(2,2,3,3,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = HLONG.getWidth()*0.5f;
				// Upper row of three starts at the left edge a quarter of the height below pT, the
				// lower row of three ends at the right edge a quarter above pB.
				y = pT + scrn_hght*0.25f;
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);
				x = scrn_wdth - HLONG.getWidth()*0.5f;
				y = pB - scrn_hght*0.25f;
				AddWall("hlong",x,y);	
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);	
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);	
			}
			if (lvl == 8){
				SetLimits(1,1,1,1,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.2f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);	
				x += HLONG.getWidth()*0.5f - VLONG.getWidth()*0.5f;
				y -= (VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f);
				AddWall("hlong",x,y);	
				// Extra shelves stack 15% and 30% of the screen height above the first row over
				// the same x positions.
				AddWall("hlong",x,y-scrn_hght*0.15f);	
				AddWall("hlong",x,y-scrn_hght*0.30f);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
				AddWall("hlong",x,y-scrn_hght*0.15f);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
			}
			if (lvl == 9){
				SetLimits(1,1,1,1,0,0,0,0);
				// End of level 

				exit._xpos = scrn_wdth*0.2f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();
				float x,y;
				x = scrn_wdth - HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.15f;
				AddWall("hlong",x,y);	
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);	
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);	

				x = HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.35f;
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	

				x = scrn_wdth - HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.55f;
				AddWall("hlong",x,y);	
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);	
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);	
			}
			if (lvl == 10){
				// No lbounce stock on this level: SetLimits(2,1,0,1,...) gives 2 horizontal, 1
				// vertical, 0 lbounce, 1 rbounce.
				SetLimits(2,1,0,1,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.04f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.3f;
				y = pB - VLONG.getHeight()*0.5f; 
				AddWall("vlong",x,y);

				y -= VLONG.getHeight();
				AddWall("vlong",x,y);

				x = scrn_wdth - scrn_wdth*0.3f;
				y = pB - VLONG.getHeight()*0.5f; 
				AddWall("vlong",x,y);

				y -= VLONG.getHeight();
				AddWall("vlong",x,y);

				x = scrn_wdth*0.5f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
			}
			if (lvl == 11){
				SetLimits(2,2,1,1,1,1,1,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.3f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);

				x = scrn_wdth - scrn_wdth*0.3f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
			}
			// Here the exit is placed after the walls, from the final x and y of the floor built
			// from them.
			if (lvl == 12){
				SetLimits(1,1,1,1,1,1,1,0);
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.3f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);

				// Turns the column's bottom into an L: the first horizontal wall's left end lines
				// up with the column's left side, and its centre goes half of each height below
				// the column's bottom centre.
				x += -VLONG.getWidth()*0.5f + HLONG.getWidth()*0.5f;
				y += VLONG.getHeight()*0.5 + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);						
				
				// End of level 
				exit._xpos = x - scrn_wdth*0.05f; 
				// Places the exit so its bottom rests on the top of the last horizontal wall.
				exit._ypos = y - HLONG.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 

			}
			if (lvl == 13){
				SetLimits(1,2,2,1,1,1,1,0);
				// End of level 
				exit._xpos = exit._bitmap.getWidth()*0.5f + 2;
				// The exit sits on the left at 45% of the height, and the next wall is placed
				// directly under it.
				exit._ypos = pT + scrn_hght*0.45f;
				_walls.clear();

				float x,y;
				x = HLONG.getWidth()*0.5f;
				y = exit._ypos + exit._bitmap.getHeight()*0.5f + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);

				x = HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.2f;
				AddWall("hlong",x,y);
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
				x += HLONG.getWidth()*0.5f + VLONG.getWidth()*0.5f;
				y += HLONG.getHeight()*-0.5f + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
			}
			if (lvl == 14){
				SetLimits(1,1,1,1,1,1,1,0);
				_walls.clear();

				float x,y;

				x = scrn_wdth*0.25f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= (VLONG.getHeight()*0.5f + VSHORT.getHeight()*0.5f);
				AddWall("vshort",x,y);	
				y -= (VLONG.getHeight()*0.5f + VSHORT.getHeight()*0.5f);
				AddWall("vlong",x,y);

				x += VLONG.getWidth()*0.5f + HLONG.getWidth()*0.5f;
				// Raises y by half the column height less half the wall height, which puts this
				// wall's top level with the top of the upper column.
				y -= VLONG.getHeight()*0.5f - HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);
				x += HLONG.getWidth();
				AddWall("hlong",x,y);

				x += HLONG.getWidth()*0.5f + VLONG.getWidth()*0.5f;
				y += -HLONG.getHeight()*0.5f + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight()*0.5f + VSHORT.getHeight()*0.5f;
				AddWall("vshort",x,y);	
				y += VSHORT.getHeight()*0.5f + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);

				// Subtracting the negative term moves x left by half the long width minus half the
				// column width, under the right column.
				x -= -VLONG.getWidth()*0.5f + HLONG.getWidth()*0.5f;
				y += VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);
				x -= HLONG.getWidth()*0.5f + HSHORT.getWidth()*0.5f;
				AddWall("hshort",x,y);
				
				// The exit ends up 5% of the width right of the short wall's centre and resting on
				// its top.
				exit._xpos = x+ scrn_wdth*0.05f;
				exit._ypos = y- HSHORT.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 
			}
			if (lvl == 15){
				SetLimits(2,2,2,2,2,2,2,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - 2;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.17f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);

				x = scrn_wdth*0.37f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);

				x = scrn_wdth*0.57f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);

				x = scrn_wdth*0.77f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);

			}
			// Stock includes three rbounce pieces; the exit is set at the end to sit on the single
			// wall near the top right.
			if (lvl == 16){
				SetLimits(2,2,2,3,2,1,1,0);
				float x,y;
				_walls.clear();

				x = scrn_wdth*0.325f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);	
				x += -VLONG.getWidth()*0.5f + HLONG.getWidth()*0.5f;
				y += VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
				x = scrn_wdth - HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.25f;
				AddWall("hlong",x,y);	

				// End of level 
				exit._xpos = x; 
				exit._ypos = y - HLONG.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 
			}
			if (lvl == 17){
				SetLimits(2,2,2,3,2,1,1,0);
				float x,y;
				_walls.clear();

				x = scrn_wdth*0.5f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f;

				// A short wall in the middle with long walls on both sides forms one shelf under
				// the hanging column; the exit sits on its right part.
				AddWall("hshort",x,y);
				AddWall("hlong",x - HSHORT.getWidth()*0.5f - HLONG.getWidth()*0.5f,y);
				AddWall("hlong",x+ HSHORT.getWidth()*0.5f + HLONG.getWidth()*0.5f,y);
				
				// End of level 
				exit._xpos = x+ HSHORT.getWidth()*0.5f + HLONG.getWidth()*0.5f; 
				exit._ypos = y - HLONG.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 

				y += HLONG.getHeight()*0.5f + VLONG.getHeight()*0.5f;
				// The side columns stand under the outer ends of the shelf, pulled in by half a
				// column width so they line up with the shelf ends.
				AddWall("vlong",x-HSHORT.getWidth()*0.5f-HLONG.getWidth()+VLONG.getWidth()*0.5f,y);
				AddWall("vlong",x+HSHORT.getWidth()*0.5f+HLONG.getWidth()-VLONG.getWidth()*0.5f,y);
				y += VLONG.getHeight();
				AddWall("vlong",x-HSHORT.getWidth()*0.5f-HLONG.getWidth()+VLONG.getWidth()*0.5f,y);
				AddWall("vlong",x+HSHORT.getWidth()*0.5f+HLONG.getWidth()-VLONG.getWidth()*0.5f,y);
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
			}
			if (lvl == 18){
				SetLimits(1,1,1,1,0,0,0,1);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();
				
				float x,y;
				x = scrn_wdth*0.5f;
				// Centre of the play area between pT and pB; five long columns step up and down
				// from it.
				y = pT + (pB-pT)*0.5f;
				AddWall("vlong",x,y);
				AddWall("vlong",x,y - VLONG.getHeight());
				AddWall("vlong",x,y + VLONG.getHeight());
				AddWall("vlong",x,y - 2*VLONG.getHeight());
				AddWall("vlong",x,y + 2*VLONG.getHeight());

				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x+VLONG.getWidth(),y);
				AddWall("vlong",x-VLONG.getWidth(),y);
				
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x+VLONG.getWidth(),y);
				AddWall("vlong",x-VLONG.getWidth(),y);
			}
			if (lvl == 19){
				SetLimits(1,1,1,1,1,1,1,2);
				float x,y;
				_walls.clear();

				x = scrn_wdth*0.5f;
				y = pT + (pB-pT)*0.5f + scrn_hght*0.125f;
				AddWall("hlong",x,y);
				// End of level 
				exit._xpos = x; 
				exit._ypos = y - HLONG.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 

				// Subtracting the negative half height moves y so this column's bottom meets the
				// wall below.
				y -= -HLONG.getHeight()*0.5f + VLONG.getHeight()*0.5f;
				AddWall("vlong",x+HLONG.getWidth()*0.5f+VLONG.getWidth()*0.5f,y);
				AddWall("vlong",x-HLONG.getWidth()*0.5f-VLONG.getWidth()*0.5f,y);
				
				y -= VLONG.getHeight()*0.5f + VSHORT.getHeight()*0.5f;
				AddWall("vshort",x+HLONG.getWidth()*0.5f+VSHORT.getWidth()*0.5f,y);
				AddWall("vshort",x-HLONG.getWidth()*0.5f-VSHORT.getWidth()*0.5f,y);
				
				y -= VSHORT.getHeight()*0.5f - HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);
				
				y = pT + (pB-pT)*0.5f + scrn_hght*0.225f;
				AddWall("hlong",x-HLONG.getWidth()*0.5f,y);
				AddWall("hlong",x+HLONG.getWidth()*0.5f,y);

				y -= -HLONG.getHeight()*0.5f + VLONG.getHeight()*0.5f;
				AddWall("vlong",x+HLONG.getWidth()+VLONG.getWidth()*0.5f,y);
				AddWall("vlong",x-HLONG.getWidth()-VLONG.getWidth()*0.5f,y);
				
				y -= VLONG.getHeight();
				AddWall("vlong",x+HLONG.getWidth()+VLONG.getWidth()*0.5f,y);
				AddWall("vlong",x-HLONG.getWidth()-VLONG.getWidth()*0.5f,y);
				
				y -= VLONG.getHeight();
				AddWall("vlong",x+HLONG.getWidth()+VLONG.getWidth()*0.5f,y);
				AddWall("vlong",x-HLONG.getWidth()-VLONG.getWidth()*0.5f,y);
				
				y -= VLONG.getHeight()*0.5f - HLONG.getHeight()*0.5f;
				AddWall("hlong",x-HLONG.getWidth()*0.5f,y);
				AddWall("hlong",x+HLONG.getWidth()*0.5f,y);

			}
			if (lvl == 20){
				SetLimits(1,1,1,1,1,1,1,1);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.25f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				// A second column 2.5 column widths to the right of the first, at every step,
				// builds a channel.
				AddWall("vlong",x+VLONG.getWidth()*2.5f,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",x+VLONG.getWidth()*2.5f,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",x+VLONG.getWidth()*2.5f,y);
				
				x += -VLONG.getWidth()*0.5f + HLONG.getWidth()*0.5f;
				y += VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);	
				x = scrn_wdth - HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.25f;
				AddWall("hlong",x,y);	

				// End of level 
				exit._xpos = x; 
				exit._ypos = y - HLONG.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 

				
			}
			// Two identical towers a half screen width apart, each capped with a short wall, plus
			// a middle tower.
			if (lvl == 21){
				SetLimits(2,2,2,2,1,1,1,2);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - 2;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.25f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				AddWall("vlong",scrn_wdth*0.5f+x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",scrn_wdth*0.5f+x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",scrn_wdth*0.5f+x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",scrn_wdth*0.5f+x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",scrn_wdth*0.5f+x,y);
				y -= VLONG.getHeight()*0.5f + VSHORT.getHeight()*0.5f;
				AddWall("vshort",x,y);
				AddWall("vshort",scrn_wdth*0.5f+x,y);

				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x+VLONG.getWidth(),y);
				AddWall("vlong",x-VLONG.getWidth(),y);		
				AddWall("vlong",scrn_wdth*0.5f+x+VLONG.getWidth(),y);
				AddWall("vlong",scrn_wdth*0.5f+x-VLONG.getWidth(),y);		

				x = scrn_wdth*0.5f;				
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight()*0.5 + VSHORT.getHeight()*0.5f;
				AddWall("vshort",x,y);
				
			}
			if (lvl == 22){
				// Four horizontal and four vertical pieces are in stock; the exit is at the
				// bottom-left corner, 2 px from the left and bottom.
				SetLimits(4,4,1,1,1,1,1,1);
				// End of level 
				exit._xpos = 2 + exit._bitmap.getWidth()*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;

				x = scrn_wdth*0.7f;
				y = pT + scrn_hght*0.4f;
				AddWall("hlong",x,y);
				AddWall("hlong",x,y + HLONG.getHeight());
				AddWall("hlong",x+HLONG.getWidth(),y + HLONG.getHeight());
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);
				AddWall("hlong",x,y + HLONG.getHeight());
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);
				AddWall("hlong",x,y + HLONG.getHeight());
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);
				AddWall("hlong",x,y + HLONG.getHeight());
				
				x = scrn_wdth*0.7f;
				y = pT + scrn_hght*0.4f;
				x += HLONG.getWidth()*0.5f-VLONG.getWidth()*0.5f;
				y -= (HLONG.getHeight()*0.5f+VLONG.getHeight()*0.5f);
				AddWall("vlong",x,y);
				AddWall("vlong",x-VLONG.getWidth(),y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",x-VLONG.getWidth(),y);
				

				x = scrn_wdth*0.4f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				AddWall("vshort",x,y+(VLONG.getHeight()*0.5f + VSHORT.getHeight()*0.5f));
				
			}
			if (lvl == 23){
				SetLimits(2,2,2,2,1,1,1,1);
				float x,y;
				_walls.clear();

				x = HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.2f;
				AddWall("hlong",x,y);
				AddWall("hlong",x,y+HLONG.getHeight());
				x += HLONG.getWidth();
				AddWall("hlong",x,y);
				AddWall("hlong",x,y+HLONG.getHeight());
				x += HLONG.getWidth();
				AddWall("hlong",x,y);
				AddWall("hlong",x,y+HLONG.getHeight());
				x += HLONG.getWidth()*0.5f + VLONG.getWidth()*0.5f;
				y += -HLONG.getHeight()*0.5f + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				AddWall("vlong",x+VLONG.getWidth(),y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",x+VLONG.getWidth(),y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				AddWall("vlong",x+VLONG.getWidth(),y);

				x -= VLONG.getWidth()*0.5f + HLONG.getWidth()*0.5f;
				y += VLONG.getHeight()*0.5f - HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);
				AddWall("hlong",x,y-HLONG.getHeight());
				x -= HLONG.getWidth();
				AddWall("hlong",x,y);
				AddWall("hlong",x,y-HLONG.getHeight());
				// End of level 
				exit._xpos = x; 
				// The exit is placed between the two layered floors, half a wall height above the
				// lower wall's top.
				exit._ypos = y - HLONG.getHeight()*1.5f - exit._bitmap.getHeight()*0.5f; 
				x -= HLONG.getWidth();
				AddWall("hlong",x,y-HLONG.getHeight());
	
			}
			if (lvl == 24){
				SetLimits(2,2,2,2,0,0,0,2);
				float x,y;
				_walls.clear();

				// End of level
				exit._xpos = scrn_wdth*0.5f;
				// Unlike other levels there is no 2 px gap, so the exit's bottom touches pB.
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f;

				x = HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.18f;
				AddWall("hlong",x,y);
				AddWall("hlong",x+HLONG.getWidth(),y);
				AddWall("hlong",x+2*HLONG.getWidth(),y);
				AddWall("hlong",x+3*HLONG.getWidth(),y);
				AddWall("hlong",x+4*HLONG.getWidth(),y);
				y = pT + scrn_hght*0.63f;
				AddWall("hlong",x,y);
				AddWall("hlong",x+HLONG.getWidth(),y);
				AddWall("hlong",x+2*HLONG.getWidth(),y);
				AddWall("hlong",x+3*HLONG.getWidth(),y);
				AddWall("hlong",x+4*HLONG.getWidth(),y);
				// shifted pair 
				x = HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.33f;
				AddWall("hlong",x,y);
				AddWall("hlong",x+HLONG.getWidth(),y);
				x = scrn_wdth-HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.48f;
				AddWall("hlong",x,y);
				AddWall("hlong",x-HLONG.getWidth(),y);
				
			}
			if (lvl == 25){
				// Five bombs in stock, and four rows of eleven short walls across the middle to
				// blast through.
				SetLimits(1,1,1,1,0,0,0,5);
				// End of level
				exit._xpos = scrn_wdth*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.5f;
				y = pT + scrn_hght*0.3f;
				AddWall("hshort",x,y);
				AddWall("hshort",x-HSHORT.getWidth(),y);
				AddWall("hshort",x+HSHORT.getWidth(),y);
				AddWall("hshort",x-2*HSHORT.getWidth(),y);
				AddWall("hshort",x+2*HSHORT.getWidth(),y);
				AddWall("hshort",x-3*HSHORT.getWidth(),y);
				AddWall("hshort",x+3*HSHORT.getWidth(),y);
				AddWall("hshort",x-4*HSHORT.getWidth(),y);
				AddWall("hshort",x+4*HSHORT.getWidth(),y);
				AddWall("hshort",x-5*HSHORT.getWidth(),y);
				AddWall("hshort",x+5*HSHORT.getWidth(),y);
				
				y += HSHORT.getHeight();
				AddWall("hshort",x,y);
				AddWall("hshort",x-HSHORT.getWidth(),y);
				AddWall("hshort",x+HSHORT.getWidth(),y);
				AddWall("hshort",x-2*HSHORT.getWidth(),y);
				AddWall("hshort",x+2*HSHORT.getWidth(),y);
				AddWall("hshort",x-3*HSHORT.getWidth(),y);
				AddWall("hshort",x+3*HSHORT.getWidth(),y);
				AddWall("hshort",x-4*HSHORT.getWidth(),y);
				AddWall("hshort",x+4*HSHORT.getWidth(),y);
				AddWall("hshort",x-5*HSHORT.getWidth(),y);
				AddWall("hshort",x+5*HSHORT.getWidth(),y);
				
				y += HSHORT.getHeight();
				AddWall("hshort",x,y);
				AddWall("hshort",x-HSHORT.getWidth(),y);
				AddWall("hshort",x+HSHORT.getWidth(),y);
				AddWall("hshort",x-2*HSHORT.getWidth(),y);
				AddWall("hshort",x+2*HSHORT.getWidth(),y);
				AddWall("hshort",x-3*HSHORT.getWidth(),y);
				AddWall("hshort",x+3*HSHORT.getWidth(),y);
				AddWall("hshort",x-4*HSHORT.getWidth(),y);
				AddWall("hshort",x+4*HSHORT.getWidth(),y);
				AddWall("hshort",x-5*HSHORT.getWidth(),y);
				AddWall("hshort",x+5*HSHORT.getWidth(),y);
				
				y += HSHORT.getHeight();
				AddWall("hshort",x,y);
				AddWall("hshort",x-HSHORT.getWidth(),y);
				AddWall("hshort",x+HSHORT.getWidth(),y);
				AddWall("hshort",x-2*HSHORT.getWidth(),y);
				AddWall("hshort",x+2*HSHORT.getWidth(),y);
				AddWall("hshort",x-3*HSHORT.getWidth(),y);
				AddWall("hshort",x+3*HSHORT.getWidth(),y);
				AddWall("hshort",x-4*HSHORT.getWidth(),y);
				AddWall("hshort",x+4*HSHORT.getWidth(),y);
				AddWall("hshort",x-5*HSHORT.getWidth(),y);
				AddWall("hshort",x+5*HSHORT.getWidth(),y);
				
			}
			if (lvl == 26){
				SetLimits(1,1,1,1,0,0,0,0);
						// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.5f;
				y = scrn_hght*0.5f;
				AddWall("hlong",x,y);
				AddWall("hlong",x+HLONG.getWidth(),y);
				AddWall("hlong",x-HLONG.getWidth(),y);
				AddWall("vlong",x,y - VLONG.getHeight()*0.5f-HLONG.getHeight()*0.5f);
				AddWall("vlong",x,y - VLONG.getHeight()*1.5f-HLONG.getHeight()*0.5f);
				AddWall("vlong",x,y + VLONG.getHeight()*0.5f+HLONG.getHeight()*0.5f);
				AddWall("vlong",x,y + VLONG.getHeight()*1.5f+HLONG.getHeight()*0.5f);


			}
			if (lvl == 27){
				SetLimits(1,1,2,2,0,0,0,0);
				// End of level
				exit._xpos = scrn_wdth*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;

				x = scrn_wdth*0.5f;
				y = pT + scrn_hght*0.19f;
				AddWall("hlong",x-HLONG.getWidth(),y);
				AddWall("hlong",x+HLONG.getWidth(),y);
				// The vertical wall hangs from the right end of the upper-right long wall; the one
				// below rises from the left end of the lower-left wall.
				AddWall("vlong",x+HLONG.getWidth()+HLONG.getWidth()*0.5f-VLONG.getWidth()*0.5f,y+HLONG.getHeight()*0.5f+VLONG.getHeight()*0.5f);

				y += scrn_hght*0.18f;
				AddWall("hlong",x,y);
				AddWall("hlong",x-HLONG.getWidth(),y);
				AddWall("hlong",x+HLONG.getWidth(),y);

				y += scrn_hght*0.18f;				
				AddWall("hlong",x-HLONG.getWidth(),y);
				AddWall("hlong",x+HLONG.getWidth(),y);
				AddWall("vlong",x-HLONG.getWidth()-HLONG.getWidth()*0.5f+VLONG.getWidth()*0.5f,y-HLONG.getHeight()*0.5f-VLONG.getHeight()*0.5f);

			}
			if (lvl == 28){
				SetLimits(2,2,2,2,0,0,0,0);
				// End of level
				exit._xpos = 2 + exit._bitmap.getWidth()*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = HLONG.getWidth()*0.5f;
				y = pT + scrn_hght*0.2f;
				AddWall("hlong",x,y);
				AddWall("hlong",x+HLONG.getWidth(),y);
				AddWall("hlong",x+2*HLONG.getWidth(),y);
				x += HLONG.getWidth() - 0.5f*VLONG.getWidth();
				y = pB - VLONG.getHeight()*0.5f; 
				AddWall("vlong",x,y);
				AddWall("vlong",x,y-VLONG.getHeight());
				AddWall("vlong",x,y-2*VLONG.getHeight());

			}
			if (lvl == 29){
				// Only one rbounce, one up and one drbounce piece, with the exit high on the right
				// on a single shelf.
				SetLimits(0,0,0,1,1,0,1,0);
				// End of level
				exit._xpos = scrn_wdth - 2 - exit._bitmap.getWidth()*0.5f;
				exit._ypos = pT + scrn_hght*0.2f;
				_walls.clear();

				float x,y;
				x = scrn_wdth - HLONG.getWidth()*0.5f;
				// The shelf's top is placed under the exit's bottom edge.
				y = pT + scrn_hght*0.2f + exit._bitmap.getHeight()*0.5f + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);
			}			
			if (lvl == 30){
				// A five-wall column in the middle and no rbounce stock, but one bomb.
				SetLimits(1,1,1,0,0,0,0,1);
				// End of level
				exit._xpos = scrn_wdth - 2 - exit._bitmap.getWidth()*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.5f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				AddWall("vlong",x,y - VLONG.getHeight());
				AddWall("vlong",x,y - 2*VLONG.getHeight());
				AddWall("vlong",x,y - 3*VLONG.getHeight());
				AddWall("vlong",x,y - 4*VLONG.getHeight());

			}			
		
		// _pics was cleared at the start, so after this it holds exactly the level's walls.
		KickInWalls();
		
		// These resets start the level fresh: no pods stopped or saved, six left to launch, and an
		// empty pod list.
		AllPodsStopped = false;
		PodsSafe = 0;
		PodsLeft = 6;
		_pods.clear();
		// Pods are decoded anew each level, so state from a previous run of the level cannot carry
		// over.
		cPod pod1 = new cPod(BitmapFactory.decodeResource(getResources(), R.drawable.icon_greenpod));
		pod1.BmpList[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_greenpod);
		pod1.BmpList[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_greenpod_up);
		pod1.BmpList[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_greenpod_down);
		pod1._name = "Mo";
		cPod pod2 = new cPod(BitmapFactory.decodeResource(getResources(), R.drawable.icon_redpod));
		pod2.BmpList[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_redpod);
		pod2.BmpList[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_redpod_up);
		pod2.BmpList[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_redpod_down);
		pod2._name = "Archie";
		cPod pod3 = new cPod(BitmapFactory.decodeResource(getResources(), R.drawable.icon_blackpod));
		pod3.BmpList[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_blackpod);
		pod3.BmpList[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_blackpod_up);
		pod3.BmpList[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_blackpod_down);
		pod3._name = "Boris";
		cPod pod4 = new cPod(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pinkpod));
		pod4.BmpList[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pinkpod);
		pod4.BmpList[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pinkpod_up);
		pod4.BmpList[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pinkpod_down);
		pod4._name = "Daisy";
		cPod pod5 = new cPod(BitmapFactory.decodeResource(getResources(), R.drawable.icon_bluepod));
		pod5.BmpList[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bluepod);
		pod5.BmpList[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bluepod_up);
		pod5.BmpList[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bluepod_down);
		pod5._name = "Psycho";		
		cPod pod6 = new cPod(BitmapFactory.decodeResource(getResources(), R.drawable.icon_orangepod));
		pod6.BmpList[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_orangepod);
		pod6.BmpList[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_orangepod_up);
		pod6.BmpList[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_orangepod_down);
		pod6._name = "Pip";		

		// Rejection sampling: each pass draws indexes until it finds one not yet used, so six
		// passes give a random order of all six pods; the inner loop always ends because at least
		// one slot is still free.
		boolean[] filled = new boolean[6];
		
		// Pod Order
		int n = 0;
		// X of the first queue slot, 7.5% of the header width.
		float first_pos = 0;
		
		cPod tmp = null;
		for (int i = 0; i < 6; i++){
			boolean foundempty = false;
			while (foundempty ==false){
				n = Rand.nextInt(6);
				if (filled[n] == false){
					foundempty = true;
					filled[n] = true;
				}
			}
			switch (n){
			case 0:
				tmp = pod1;
				break;
			case 1:
				tmp = pod2;
				break;
			case 2:
				tmp = pod3;
				break;
			case 3:
				tmp = pod4;
				break;
			case 4:
				tmp = pod5;
				break;
			case 5:
				tmp = pod6;
				break;
			}
			// Decoded only for its size: the queue is laid out relative to the header image's
			// width and height.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_platform_red);
			// The spacing between queue slots, 5.5% of the header width, matches the slot step
			// below, so a shuffle after each launch moves every waiting pod left by exactly one
			// slot.
			shuffle_space = bmp.getWidth()*0.055f;
			
			// Slots sit at first_pos plus 0, 5.5, 11, 16.5, 22 and 27.5% of the header width, all
			// at 57% of its height; the first pod queued becomes the named next pod.
			if (i==0){
				first_pos = bmp.getWidth()*0.075f;
				tmp._xpos = first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
				ActivePod = tmp._name;		
			}
			if (i==1){
				tmp._xpos = 0.055f*bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
			if (i==2){
				tmp._xpos = 0.11f*bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
			if (i==3){
				tmp._xpos = 0.165f*bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
			if (i==4){
				tmp._xpos = 0.22f*bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
			if (i==5){
				tmp._xpos = 0.275f*bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
		}
		}
	}

	/**
	 * Boxes are given by centre and full size. Touching edges count as overlap because only strict
	 * comparisons reject: a box at x 10 and width 4 spans 8 to 12, one at 14 and width 4 spans 12
	 * to 16, and aright 12 < bleft 12 is false, so the result is true.
	 */
	public boolean RectangleIntersect(float ax, float ay, float aw, float ah, float bx, float by, float bw, float bh)
	{
		// Bounding box test 
		float atop = ay - ah/2;
		float abottom = ay + ah/2;
		float aleft = ax - aw/2;
		float aright = ax + aw/2;

		float btop = by - bh/2;
		float bbottom = by + bh/2;
		float bleft = bx - bw/2;
		float bright = bx + bw/2;

		// Any one separating side rejects; if none separates, the boxes overlap on both axes.
		if (abottom < btop) return false;
		if (atop > bbottom) return false;
		if (aright < bleft) return false;
		if (aleft > bright) return false;

		return true;
	}

	/**
	 * Pitch rises with impact speed: rate = 0.8 + |v|*0.03, so v = 10 plays at 1.1. SoundPool
	 * accepts rates from 0.5 to 2.0.
	 */
	public void PlayBump(float v)
	{
		float rate = 0.8f + Math.abs(v)*0.03f;
		_SoundManager._SoundPool.play(2, 1.0f, 1.0f, 1, 0, rate);
	}
	/**
	 * type is compared by reference against literals, so callers must pass those literals; any
	 * other string plays nothing.
	 */
	public void PlayRandomSound(String type){
		if (type == "celebrate"){
			// nextInt(5)+4 gives 4 to 8, and the rate below is 1.0, 1.1, 1.2 or 1.3, so the same
			// voice can come out at four pitches.
			int i = Rand.nextInt(5)+4;
			float t = 1.0f + Rand.nextInt(4)*0.1f; 
			_SoundManager._SoundPool.play(i, 1.0f, 1.0f, 1, 0, t);
		}
		if (type == "release"){
			// 9 to 13 for release, and below 15 to 19 for death.
			int i = Rand.nextInt(5)+9;
			float t = 1.0f + Rand.nextInt(4)*0.1f; 
			_SoundManager._SoundPool.play(i, 1.0f, 1.0f, 1, 0, t);
		}
		if (type == "death"){
			int i = Rand.nextInt(5)+15;
			float t = 1.0f + Rand.nextInt(4)*0.1f; 
			_SoundManager._SoundPool.play(i, 1.0f, 1.0f, 1, 0, t);
		}

	}


	/**
	 * One pass of run handles timed stage changes, steps gameplay physics once, then locks the
	 * surface, waits out the rest of a 20 ms frame and calls Panel.onDraw. The physics step runs
	 * before and outside the canvas lock.
	 */
	class GameThread extends Thread
	{
		private boolean _run = false;

		private SurfaceHolder _surfaceHolder;
		private Panel _panel;

		/**
		 * Reset for each pod; set when the hit was on a surface the pod was falling onto, which is
		 * when a slow pod may pop.
		 */
		private boolean bounce_up = false;
		/**
		 * Set by an up-booster hit so the launch sound plays instead of a bump; cleared at the
		 * start of each gameplay frame.
		 */
		private boolean launched = false; 

		public GameThread(SurfaceHolder surfaceHolder, Panel panel) 
		{
			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}

		public SurfaceHolder getSurfaceHolder() {
			return _surfaceHolder;
		}

		/**
		 * The loop checks this flag once per frame, so clearing it stops the thread after the
		 * current frame; surfaceDestroyed clears it and then joins.
		 */
		public void setRunning(boolean run) {
			_run = run;
		}	

		@Override
		public void run() {
		    while (_run) {
		        Canvas c = null;	    
		        
		        if(GameStage=="levelchoose"){
			  		for (cLevelChooser.cLevelButton b : lvlChs._lvls) {
	            		if (b._trigger){
	            			// Waits 500 ms after the press so the pressed button image shows
	            			// before the level starts.
	            			if (System.currentTimeMillis()> b._clickTime + 500){
	            				b._trigger = false;
	            				b._clicked = false;
				                GameStage = "gameplay";
				                Score = 0;
				                DispScore = 0;
				                // The button's _id is its level number, so gameplay starts on the
				                // chosen level; LevelStart then triggers InitLevel after the usual
				                // delay.
				                Level = b._id;
				                LevelStart = true;
				                if(!showHelp){ ShowMsg();}
		            		}		                
		                }
				  	}}

		        // After Play is pressed, waits 250 ms from the click time before building the
		        // chooser, so the pressed image is drawn first.
		        if(GameStage =="splash"){
			  		_panel.requestFocus();

			  		if(playClick){			                    			
				  		if(System.currentTimeMillis()> timer + 250 ){
				  			lvlChs = new cLevelChooser();
				  			GameStage = "levelchoose";
				  			HideAd();
				  			}										

					}}
				  	
				if (GameStage == "gameplay"){
						

					launched = false;
					
					// InitLevel waits until 200 ms after timer, which the click set; the timer is
					// then reset so the start banner runs 2000 ms from here.
					if (LevelStart)
						if(System.currentTimeMillis()> timer + 200){  							

							InitLevel(Level);
							LevelStart = false;
							showStartBanner = true;
							fineTune = false;
							_panel.active_button = "";  // reset
							timer = System.currentTimeMillis();  //reset timer to control entry banner duration
							Score = 0;  
							DispScore = 0;						
							HideAd();

						}

					// The end is handled once: a shown banner stays up until InitLevel clears it
					// along with AllPodsStopped, so Next or a new level cannot be scored again.
					if (AllPodsStopped && !showWinBanner && !showLoseBanner){  //check game end state
	
						// At least one saved pod wins. Winning level L below 30 stores "done"+L so
						// level L+1 opens, and a score of 2250 stores "max"+(L-1); on level 30
						// only the top-score flag is stored.
						if (PodsSafe>0){
							if (Level<30){
								SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				                SharedPreferences.Editor editor = settings.edit();
					    		
				                unlocked[Level]=true;
				                
				      		    editor.putBoolean("done"+Level, unlocked[Level]);
				      		  
				      		  if (Score==2250)
				      		  {
				      			  maxscore[Level-1] = true;
				      			  editor.putBoolean("max"+(Level-1), maxscore[Level-1]); 
				      		  }
				      		  
				      		    // Saving here keeps progress even if the activity stops without
				      		    // reaching onStop normally.
				      		    editor.commit();
							}
					    	if (Level==30)
					    		{
							  SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					          SharedPreferences.Editor editor = settings.edit();
					          
					          if (Score==2250)
					          {
					        	 maxscore[Level-1] = true;
		      			  		editor.putBoolean("max"+(Level-1), maxscore[Level-1]); 
	      		  				}
					          editor.commit();
					    		}
				      		  
							showWinBanner = true;
							// The win shows the ad view; the next InitLevel hides it again.
							ShowAd();
					    	
						} else{
							showLoseBanner = true;
						}					
					}
												
					// At most one destroyed piece is removed per frame. The break right after
					// remove stops the enhanced for loop before it would read the changed list and
					// throw ConcurrentModificationException.
					for(final cPic pic : _pics) {  						
						// remove deleted objects
						if (pic._destroyed){
							// Also dropping the wall from _walls keeps the delete button's
							// KickInWalls from bringing a blown-away wall back.
							for (final cPic wall : _walls) {
								if (wall.equals(pic)) {
									_walls.remove(wall);
									break;
								}
							}			
							// Calls onDraw made on the same frames, which set _destroyed, run
							// after this loop, so the piece is gone by the next pass.
							_pics.remove(pic);			
							break;
						}
					}		
													
					// update pod sprites
					AllPodsStopped = true; //assume true, then check if everything is moving
					for(final cPod pod : _pods) {						
						// A pod still waiting to launch, or in flight, keeps the level going; a
						// saved pod counts as done even once it rests on the exit.
						if ((!pod._active && !pod._madeit) || ((pod._active && !pod._dead) && (pod._active && !pod._madeit))){AllPodsStopped = false;}
						
						boolean hasBounced = false; //flag to avoid further collision detect on rebound	
						// Each pod starts its frame with no downward bounce recorded.
						bounce_up = false;
																	
						// add simple displacement to pod in 'shuffle' mode
						if (pod._shuffle){
							// At 1 px per frame a gap of shuffle_space pixels takes about that
							// many frames; the second test snaps to the target so rounding cannot
							// overshoot.
							if (pod._xpos>pod._shufflex){pod._xpos -= 1;}
							if (pod._xpos<=pod._shufflex){pod._xpos = pod._shufflex; pod._shuffle = false;}
						}

						// add extra displacement to keep pods from stacking on exit  
						if(!pod._active && pod._madeit){ //in re-positioning mode
              		  		// Settled pods within 10 px of each other are nudged apart by 0.5 px
              		  		// per frame, but only while they stay within the exit's width. Names
              		  		// are compared by reference, and each pod was given a different
              		  		// literal.
              		  		for(final cPod tmp : _pods) {
              		  			if(!tmp._active && tmp._madeit){						
              		  				if (tmp._name!= pod._name ){							  
              		  					if (Math.abs(pod._xpos-tmp._xpos)<10){
              		  					   if (pod._xpos-tmp._xpos>0){
              		  						   if (pod._xpos<exit._xpos+exit._xhalf){pod._xpos += 0.5;}
              		  					   } else if (pod._xpos>exit._xpos-exit._xhalf){pod._xpos -= 0.5;}
              		  				}	}	}   // move away pods that are too close
              		  		}
              		  	}
						
						// if pod landed on exit
						if (pod._active && pod._madeit){						
							// A pod that reached the exit bounces on its top with 60% of its speed
							// and is snapped on top; once a landing leaves less than 1 px per
							// frame it becomes inactive and rests. Landing at 4 rebounds at -2.4.
							if(PodLineIntersect(exit._xpos-exit._xhalf,exit._ypos-exit._yhalf,
									exit._xpos+exit._xhalf,exit._ypos-exit._yhalf,
									pod._xpos,pod._ypos,10,0) && pod._vspeed>0){

							pod._vspeed = pod._vspeed *-0.6f;
		  					pod._ypos = exit._ypos-exit._yhalf-pod._yhalf;
			  		
		  					if (Math.abs(pod._vspeed)<1){pod._active = false;}
							
							}else{							
							// Uses a fixed 0.5 per frame gravity rather than the width-scaled
							// value used in flight.
							pod._vspeed = pod._vspeed + 0.5f; //basic gravity bounce instead of normal pod physics handling
							pod._ypos += pod._vspeed;
							}
						hasBounced = true;
						}

						// handle pod collision response
						float gravity = scrn_wdth *0.0016f; 
						// Gravity is 0.16% and top falling speed 4.8% of the screen width per
						// frame, so trajectories scale with screen size: an 800 px wide screen
						// gives 1.28 and 38.4 px.
						float terminalV = scrn_wdth * 0.048f;
						
						// Normal flight applies only to pods in flight that have not reached the
						// exit, died or started to pop; pods marked _oops still fly and collide
						// here.
						if (pod._active && !pod._madeit && !pod._dead && !pod._pop){
																						
							pod._vspeed += gravity;
							if (pod._vspeed>terminalV){pod._vspeed  = terminalV;}
							// Speed is added before position each frame, so a pod starting at rest
							// has moved by one gravity step after the first frame.
							pod._ypos += pod._vspeed;
							pod._xpos += pod._hspeed;						

							// check exit proximity
							if (Proximate(exit._xpos,exit._ypos,(float)exit._testR, pod._xpos, pod._ypos, 10)){
								
								// check exit line collisions
								if(pod._vspeed>0){ // bottom
									// Edge tests run only when the pod's circle (radius 10, plus a
									// 2 px margin) is near the exit's. A falling pod touching the
									// top edge is counted safe, gets a small upward hop of -4 with
									// no sideways speed, is centred at the contact x, and scores
									// by rank.
									if (PodLineIntersect(exit._xpos-exit._xhalf,exit._ypos-exit._yhalf,
											exit._xpos+exit._xhalf,exit._ypos-exit._yhalf,
											pod._xpos,pod._ypos,12,0)) {
										pod._hspeed = 0;
										pod._vspeed = -4;  // give a slight bounce
										pod._ypos = exit._ypos-exit._yhalf-pod._yhalf;
										pod._xpos = (float) Ex;
										pod._madeit = true;
										hasBounced = true;
										PodsSafe++;
										PlayRandomSound("celebrate"); 
														
										// add saved pod points
										cScore scr = new cScore(pod._xpos, pod._ypos,pod._rank);
										// The label starts at the pod's landing point; the rank
										// set at launch decides its value.
										_scores.add(scr);									
							                    
									}
								}

								// Rising into the exit's bottom edge reflects the vertical speed
								// and puts the pod half its height below the contact point.
								if(pod._vspeed<0){ // top
									if (PodLineIntersect(exit._xpos-exit._xhalf, exit._ypos+exit._yhalf,
											exit._xpos+exit._xhalf, exit._ypos+exit._yhalf, 
											pod._xpos, pod._ypos,12,0)) {
										pod._vspeed = pod._vspeed * -1;						
										pod._ypos = (float) Ey + pod._yhalf;
										pod._xpos = (float) Ex;
										hasBounced = true;
									}
								}
								// Moving left into the exit's right side reflects the horizontal
								// speed and puts the pod half its width right of the contact.
								if (pod._hspeed <0){  //left
									if (PodLineIntersect(exit._xpos+exit._xhalf,exit._ypos-exit._yhalf,
											exit._xpos+exit._xhalf,exit._ypos+exit._yhalf,
											pod._xpos,pod._ypos,12,0)) {
										pod._hspeed = pod._hspeed * -1;
										pod._ypos = (float) Ey;
										pod._xpos = (float) Ex + pod._xhalf;
										hasBounced = true;
									}
								}
								// The left-side segment starts 6 px below the top corner, so
								// contact in that top 6 px is not taken as a side hit.
								if (pod._hspeed>0){				
									if (PodLineIntersect(exit._xpos-exit._xhalf,exit._ypos-exit._yhalf+6,
											exit._xpos-exit._xhalf,exit._ypos+exit._yhalf,
											pod._xpos,pod._ypos,12,0)) {
										pod._hspeed = pod._hspeed * -1;
										pod._ypos = (float) Ey;
										pod._xpos = (float) Ex - pod._xhalf;
										hasBounced = true;
									}
								}
							}//End check proximity 

							// check pic wall bounds and line intersects
							for(final cPic plat : _pics) {							
								// At most one piece affects a pod per frame: every hit sets
								// hasBounced and breaks out of the loop.
								if (!hasBounced){
									if(Proximate(plat._xpos,plat._ypos,(float)plat._testR, pod._xpos, pod._ypos, 10)){
									
										if (plat._type==7){ // bomb drop	
											// Bombs use box overlap instead of edge lines, so a
											// touch from any side sets them off.
											if (RectangleIntersect(plat._xpos,plat._ypos,plat._bitmap.getWidth(),plat._bitmap.getHeight(),
								    				pod._xpos,pod._ypos,pod._xhalf*2,pod._yhalf*2)){	
												cBoom tmp = new cBoom();
												cBoom tmp2 = new cBoom();
												cBoom tmp3 = new cBoom();

												long t = System.currentTimeMillis();
												tmp._activeBmp = 0;
												tmp._nextBmpTime = t + 50;
												tmp._xpos = plat._xpos;
												tmp._ypos = plat._ypos;
												
												tmp2._activeBmp = 0;
												tmp2._nextBmpTime = t+150;
												tmp2._xpos = pod._xpos;
												tmp2._ypos = pod._ypos;
												
												tmp3._activeBmp = 0;
												tmp3._nextBmpTime = t+250;
												tmp3._xpos = plat._xpos;
												tmp3._ypos = plat._ypos;
														
												// Two booms at the bomb and one at the pod, starting
												// 50, 150 and 250 ms from now.
												_booms.add(tmp3);
												_booms.add(tmp2);
												_booms.add(tmp);
												
												_SoundManager.playSound(24); 
												
												boolean wallhit = false;
												// Walls whose boxes overlap a square of this side
												// centred on the bomb are thrown; 10% of an 800 px
												// width gives an 80 px square, 40 px either side.
												BoomRadius = scrn_wdth * 0.1f;
												
												for(final cPic w : _pics) {
													if (w._type == 9){
														if (RectangleIntersect(plat._xpos,plat._ypos,BoomRadius,BoomRadius,
												    				w._xpos,w._ypos,w._xhalf*2,w._yhalf*2)){
															w._begindestruct = true;
															wallhit = true;															
															// Debris always moves away from the bomb: 6 px right
															// if its centre is right of the bomb, else 6 px
															// left, and 4 px down if below, else 4 px up.
															if (w._xpos>plat._xpos){w._hspeed=6;} 
															else {w._hspeed=-6;}
															if (w._ypos>plat._ypos){w._vspeed=4;} 
															else {w._vspeed=-4;}
														}
													}
												}
												// Only one label is made however many walls are hit;
												// its value comes from the pod's rank.
												if (wallhit){
													cScore scr = new cScore(pod._xpos, pod._ypos,pod._rank);
													_scores.add(scr);
												}
												pod._dead = true;
												// Bombs are single-use. The break right after
												// removal keeps the loop from reading the changed
												// list.
												_pics.remove(plat);
												break;			
											}} // end bomb block

										// The up booster, type 4: a falling pod meeting its top
										// edge, which slopes 10 px down to the right, is shot
										// upward at 1.5 times top falling speed with no sideways
										// speed; at 800 px width that is -57.6 px per frame.
										if (plat._type==4){  //right hand boosters 
											
											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf + 10,
										        		pod._xpos,pod._ypos,12,0)) { //bounce up
										        	pod._hspeed = 0;
										        	pod._vspeed = -terminalV * 1.5f;				        	
										        	pod._ypos = (float) Ey-pod._yhalf;
										        	hasBounced = true;
										        	bounce_up = true;
										        	// Marks the frame so the launch sound plays instead
										        	// of a bump.
										        	launched = true;
										        	break;
										        	}}										
										      // The remaining three edges reflect like a flat
										      // piece; the left and right tests are exclusive
										      // through else if.
										      if (pod._vspeed<0){ // top
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf, 
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._vspeed = pod._vspeed * -1;						
										        	pod._ypos = (float) Ey + pod._yhalf;
										        	pod._xpos = (float) Ex;
										        	hasBounced = true;
										        	break;
										        }}
										      if (pod._hspeed <0){  //left
										        if (PodLineIntersect(plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex + pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}
										      else if (pod._hspeed>0){	//right
										    	  if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf+6,
										        		plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex - pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}					        				
										}// end right hand booster

										// dlbounce, type 6: its top reflects a falling pod like a
										// flat piece, while its underside, a segment from 18 px
										// above the bottom-left to the bottom-right corner, throws
										// a rising pod sideways.
										if (plat._type==6){ // left hand booster	
											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._vspeed = pod._vspeed * -0.95f;
										        	pod._ypos = (float) Ey-pod._yhalf;
										        	pod._xpos = (float) Ex;
										        	hasBounced = true;
										        	bounce_up = true;
										        	break;
										        }}
										        										
										      if (pod._vspeed<0){ // top
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos+plat._yhalf-18,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf, 
										        		pod._xpos,pod._ypos,12,0)) {
										        	// A rising pod's negative vertical speed is added to
										        	// its horizontal speed, then the vertical speed
										        	// reverses to 30%: rising at -10 gives 10 px more
										        	// leftward speed and falls at 3.
										        	pod._hspeed = pod._hspeed + 1 * pod._vspeed; //add launch speed								        							    	
										        	pod._vspeed = pod._vspeed * -0.3f; //reverse								        							        			
										        	pod._ypos = (float) Ey + pod._yhalf;
										        	hasBounced = true;
										        	break;
										        }}
										      if (pod._hspeed <0){  //left
										        if (PodLineIntersect(plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex + pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}
										      else if (pod._hspeed>0){
										    	  // The right-side segment stops 18 px above the
										    	  // bottom, where the slanted underside takes over.
										    	  if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos-plat._xhalf,plat._ypos+plat._yhalf-18,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex - pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}					        				
										}// end left hand booster
										
										// lbounce, type 3: its top runs from 18 px below the
										// top-left corner up to the top-right corner, and a
										// falling pod is pushed left.
										if (plat._type==3){  //right hand angled boosters 

											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf+18,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	// Falling at 10 with no sideways speed, the pod
										        	// leaves with hspeed -4.2 and vspeed -9.
										        	pod._hspeed = pod._hspeed - (0.42f * pod._vspeed); //boost										      							        	
										        	pod._vspeed = pod._vspeed * -0.9f;								        	
										        	pod._ypos = (float) Ey-pod._yhalf;
										        	hasBounced = true;
										        	bounce_up = true;
										        	break;
										        }}	
										      if (pod._vspeed<0){ // top
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf, 
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._vspeed = pod._vspeed * -1;						
										        	pod._ypos = (float) Ey + pod._yhalf;
										        	pod._xpos = (float) Ex;
										        	hasBounced = true;
										        	break;
										        }}
										      if (pod._hspeed <0){  //left
										        if (PodLineIntersect(plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex + pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}
										      else if (pod._hspeed>0){				
										    	  // This left-side segment starts 8 px below the top
										    	  // corner.
										    	  if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf+8,
										        		plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex - pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}					        				
										}// end right hand inclined booster
										
										// drbounce, type 5: the mirror of type 6; its underside
										// slopes up to the right and pushes rising pods right.
										if (plat._type==5){  //left hand angled boosters 
					
											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._vspeed = pod._vspeed * -0.95f;
										        	pod._ypos = (float) Ey-pod._yhalf;
										        	pod._xpos = (float) Ex;
										        	hasBounced = true;
										        	bounce_up = true;
										        	break;
										        }}
										      if (pod._vspeed<0){ // top
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf-18, 
										        		pod._xpos,pod._ypos,12,0)) {
										        	// Rising at -10 adds 10 to the horizontal speed,
										        	// pushing right, and the pod then falls at 3.
										        	pod._hspeed = pod._hspeed + -1 * pod._vspeed; //add launch speed								        							    	
										        	pod._vspeed = pod._vspeed * -0.3f; //reverse								        							        			
										        	pod._ypos = (float) Ey + pod._yhalf;
										        	hasBounced = true;
										        	break;
										        }}
										      if (pod._hspeed <0){  //left
										        if (PodLineIntersect(plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf-18,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex + pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}
										      else if (pod._hspeed>0){				
										    	  if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex - pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}					        				
										}// end left hand inclined booster
										
										// rbounce, type 2: the top slopes from the top-left corner
										// down 18 px to the top-right, and falling pods are pushed
										// right by 42% of their fall speed.
										if (plat._type==2){  //right hand flat mat
					
											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf+18,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed + (0.42f * pod._vspeed); //boost										      
										        	pod._vspeed = pod._vspeed * -0.9f;								        	
										        	pod._ypos = (float) Ey-pod._yhalf;
										        	hasBounced = true;
										        	bounce_up = true;
										        	break;
										        }}	
										      if (pod._vspeed<0){ // top
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf, 
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._vspeed = pod._vspeed * -1;						
										        	pod._ypos = (float) Ey + pod._yhalf;
										        	pod._xpos = (float) Ex;
										        	hasBounced = true;
										        	break;
										        }}
										      if (pod._hspeed <0){  //left
										        // This right-side segment starts 18 px below the
										        // top, where the slope has ended.
										        if (PodLineIntersect(plat._xpos+plat._xhalf,plat._ypos-plat._yhalf+18,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex + pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}
										      else if (pod._hspeed>0){				
										    	  if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex - pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}					        				
										}// end right hand flat mat
										
										// Horizontal and vertical struts and level walls share the
										// same box response: each of the four edges is a separate
										// segment test.
										if (plat._type==1 || plat._type==9 || plat._type==8){  //flat mat
					
											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	// A downward landing keeps 95% of its speed before
										        	// the general 15% damping below.
										        	pod._vspeed = pod._vspeed * -0.95f;
										        	pod._ypos = (float) Ey-pod._yhalf;
										        	pod._xpos = (float) Ex;
										        	hasBounced = true;
										        	bounce_up = true;
										        	break;
										        }}
										      if (pod._vspeed<0){ // top
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf, 
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._vspeed = pod._vspeed * -1;						
										        	pod._ypos = (float) Ey + pod._yhalf;
										        	pod._xpos = (float) Ex;
										        	hasBounced = true;
										        	break;
										        }}
										      if (pod._hspeed <0){  //left
										        if (PodLineIntersect(plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex + pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}
										      else if (pod._hspeed>0){				
										    	  if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos-plat._xhalf,plat._ypos+plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	pod._hspeed = pod._hspeed * -1;
										        	pod._ypos = (float) Ey;
										        	pod._xpos = (float) Ex - pod._xhalf;
										        	hasBounced = true;
										        	break;
										        }}					        				
										}// end flat mat						
							}} //endif !hasbounced
						}//endfor each platform

						// After a hit, a pod that bounced up but now moves slower than 1.5
						// vertically and 1 sideways, and is below y 38, starts to pop. Landing at
						// 1.5 on a flat piece leaves -1.425, which pops it.
						if (hasBounced){ //  basic bounce response, poss trigger pop
							if (bounce_up){
								if (Math.abs(pod._vspeed)<1.5f && Math.abs(pod._hspeed)<1 && pod._ypos>38){
									pod._pop = true;
									// The pop animation in onDraw times itself from this shared
									// timer.
									timer = System.currentTimeMillis();  // trigger sound and balloon pop
									PlayRandomSound("death");	
									// This break leaves the pod loop, so pods after this one skip
									// their update for this frame.
									break;
								}
							}
							
							// The bump pitch follows the speed after the bounce, before damping.
							if (!launched) PlayBump(pod._vspeed); else _SoundManager.playSound(22);
							// Every hit takes off 15% of speed on both axes, so repeated bounces
							// die down.
							pod._vspeed = pod._vspeed - (0.15f * pod._vspeed); // set damping level
							pod._hspeed = pod._hspeed - (0.15f * pod._hspeed);	
							}
												
						// Runs only when no piece was hit this frame.
						if (!hasBounced){ // basic screen bound response						  				
			        		if (pod._vspeed<0){
			        			// A rising pod whose top edge goes above the header's bottom is
			        			// turned back down.
			        			if(pod._ypos-pod._yhalf< _panel.platform_red._bitmap.getHeight()) // bounce off the top edge
			        				pod._vspeed = pod._vspeed * -1;
			        		}
			        		
		  					// Crossing the top of the button bar or either screen side marks the
		  					// pod as lost once and plays a death voice, but it keeps flying.
		  					if (!pod._oops){
		  						if (pod._ypos >= scrn_hght-_panel.button_shade._bitmap.getHeight() ){
		  							pod._oops = true; //means out of bounds at some point
		  						}
		  						if (pod._xpos >= scrn_wdth ){
		  							pod._oops = true; //means out of bounds at some point
		  						}
		  						if (pod._xpos <= 0 ){
		  							pod._oops = true; //means out of bounds at some point
		  						}
		  						if (pod._oops) PlayRandomSound("death");
		  					}
		  					
		  					else{ //only animate other directions once out of bounds
		  						// A lost pod is removed from play only when its centre is more
		  						// than 16 px past the bottom or a side.
		  						if (pod._ypos > scrn_hght+16){
		      					  pod._dead = true; 
		      				  }
		      					if (pod._xpos > scrn_wdth+16 )  pod._dead = true;
		  						if (pod._xpos < -16) pod._dead = true;
		  					}	
						}//end !has-bounced
						}//end active pod
					}	//endfor each pod

										
				}//endif
	                			            
		        try {
		        	
		        	// lockCanvas can return null while the surface is not ready; the finally block
		        	// posts only a canvas that was actually locked.
		        	c = _surfaceHolder.lockCanvas(null);
		            synchronized (_surfaceHolder) {
		            	
		            	long t = System.currentTimeMillis();
		            	long dt = t - lastFrameTime;
		            	// Sleeps for the rest of 20 ms since the last frame, so frames come at
		            	// most 50 times a second; slower frames are not made up.
		            	if (dt<20){
		            		try {
								Thread.sleep(20-dt);
							} catch (InterruptedException e) {
								e.printStackTrace();
							} //targeting 50 fps
		            	}
		            	// Taken after the sleep, so the next frame's wait is measured from this
		            	// draw.
		            	lastFrameTime = System.currentTimeMillis();
		            	
		                // onDraw also advances animations, so their speed follows the frame rate.
		                _panel.onDraw(c);			                
		            }
		        } finally {
		            if (c != null) {
		            	_surfaceHolder.unlockCanvasAndPost(c);
		            }
		        }
		    }
		}

		/**
		 * Circle overlap with a 2 px margin: an exit with _testR 35 and a pod radius of 10 pass
		 * when the centres are less than 47 apart.
		 */
		public boolean Proximate(float ax, float ay, float aR, float bx, float by, float bR)
		{
		    //find distance between A and B
		    double D = Math.sqrt((bx - ax)*(bx - ax) + (by - ay)*(by - ay));
		    //if D less than aR+bR (plus a small margin), picture A intersects B, else no
		    return D < (aR + bR) + 2.0f;
		}
		
		/**
		 * Projects C onto the line through A and B and stores the nearest point in the outer Ex
		 * and Ey fields even on a miss. It returns true when that point is within R of C and
		 * inside the box spanned by A and B, widened by tol. A(0,0), B(10,0), C(5,8), R 12 gives
		 * E(5,0) at distance 8, a hit.
		 */
		public boolean PodLineIntersect(float ax, float ay, float bx, float by, float cx, float cy, float R, float tol)
		{
		    double LAB = Math.sqrt((bx-ax)*(bx-ax) + (by-ay)*(by-ay));
		    //create unit vector from A to B
		    double Dx = (bx - ax)/LAB;
		    // A and B must be different points; a zero-length segment would divide by zero here.
		    double Dy = (by - ay)/LAB;
		    //find component of point C by dotting (A to B, C)
		    double t = Dx*(cx - ax)+Dy*(cy - ay);
		    //step this component along AB from A to get nearest point E on line
		    Ex = ax + t*Dx;
		    // Callers read Ex and Ey right after a hit to snap the pod; any later call overwrites
		    // them.
		    Ey = ay + t*Dy;
		    //find if length E to C less than circle radius R, else segment AB does not intersect
		    double LEC= Math.sqrt((Ex-cx)*(Ex-cx) + ((Ey-cy)*(Ey-cy)));

		    //check E lies within the bounds of AB, y bounds ordered depending on Dy
		    if (LEC<=R)
		    {
		        // The x test needs ax <= bx, and every caller passes the left end first; for
		        // vertical segments Ex equals ax exactly because Dx is 0.
		        if (Dy>=0)
		        {
		                // Non-short-circuit & gives the same result here as && since the operands
		                // have no side effects.
		                return ((Ex >= (ax-tol)) & (Ex <= (bx+tol)) & (Ey >= (ay -tol)) & (Ey <= (by +tol)));
		        }
		        else
		        {
		                return ((Ex >= (ax- tol)) & (Ex <= (bx+tol)) & (Ey >= (by -tol)) & (Ey <= (ay+tol)));
		        }
		    }

		    return false;
		}
	}

	/**
	 * Preview of the selected piece following the finger, positioned by its centre; onDraw swaps
	 * its bitmap to match the active button.
	 */
	class cGhost
	{
		//centre of the image
		private float _xpos = 0;
		private float _ypos = 0;
		//visible state
		private boolean _visible = false;
		//image of the ghost
		private Bitmap _bitmap = null;
		
		public cGhost(Bitmap new_pic)
		{
			_bitmap = new_pic;
		}
		
		public Bitmap getPic()
		{
			return _bitmap;
		}
	}
	
	/**
	 * Holder for one fixed bitmap such as the header, button bar, banner or background.
	 */
	class cStatic
	{
		//static image - members as needed
		private Bitmap _bitmap = null;
		
		public cStatic(Bitmap new_pic)
		{
			_bitmap = new_pic;
		}
		
		public Bitmap getPic()
		{
			return _bitmap;
		}	
	}

	/**
	 * Draws every stage, handles touch and key input on the UI thread, and owns the game thread,
	 * which starts in surfaceCreated with the surface size. The bitmap fields below are decoded
	 * when the panel is constructed.
	 */
	class Panel extends SurfaceView implements SurfaceHolder.Callback
	{
		/**
		 * Time of the last Go or Delete press, used for the 200 ms pressed image and the 1000 ms
		 * green header after Go.
		 */
		private long clicktime;

		/**
		 * Overlay drawn on the selected button.
		 */
		private cButton buttonHighlight = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_highlight));
		private cGhost ghost = new cGhost(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_hstrut));

		//indicates that a strut is active
		private String active_button = "";

		//switch to disable ghost strut
		private boolean no_ghost = false;

		/**
		 * After Go, the header is drawn green until 1000 ms past clicktime.
		 */
		private boolean gogreen = false;

		/**
		 * go_click and del_click are set on press and cleared by onDraw once the pressed image has
		 * shown for 200 ms.
		 */
		private boolean go_click = false;

		private boolean del_click = false;

		/**
		 * Placed pieces and the ghost preview share these bitmaps; pieces are built from them in
		 * onTouchEvent.
		 */
		Bitmap HSTRUT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hstrut);

		Bitmap VSTRUT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_vstrut);

		Bitmap LBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_strut_lbounce);

		Bitmap RBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_strut_rbounce);

		Bitmap UP = BitmapFactory.decodeResource(getResources(), R.drawable.icon_up);

		Bitmap DLBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dstrut_lbounce);

		Bitmap DRBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dstrut_rbounce);

		/**
		 * TNT and BOOM are decoded from the same resource as separate objects, and the blink code
		 * tells them apart by reference.
		 */
		Bitmap TNT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boom);

		Bitmap GO_UNCLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_go);

		Bitmap GO_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_go_click);

		Bitmap DEL_UNCLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_delete);

		Bitmap DEL_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_delete_click);

		Bitmap POP1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pop1);

		Bitmap POP2 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_pop2);

		Bitmap BOOM = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boom);

		Bitmap BOOM_RED = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boom_red);

		Bitmap REPLAY = BitmapFactory.decodeResource(getResources(), R.drawable.icon_replay);

		Bitmap REPLAY_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_replay_click);

		Bitmap NEXT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_next);

		Bitmap NEXT_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_next_click);

		Bitmap PLAY = BitmapFactory.decodeResource(getResources(), R.drawable.icon_play);

		Bitmap PLAY_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_play_click);

		Bitmap SPLASH = BitmapFactory.decodeResource(getResources(), R.drawable.icon_splash);

		Bitmap FINISH = BitmapFactory.decodeResource(getResources(), R.drawable.icon_finish);

		Bitmap HELP = BitmapFactory.decodeResource(getResources(), R.drawable.icon_howtoplay);

		Bitmap TUNE_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_click);

		//shading behind the button bar
		private cStatic button_shade = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_buttons_shade));

		//banner image
		private cStatic banner = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_banner));

		//red platform image
		private cStatic platform_red = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_platform_red));

		//green platform image
		private cStatic platform_green = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_platform_green));

		//Background image
		private cStatic background = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sky));

		//Replay button
		private cButton replay = new cButton(REPLAY);

		//Next button
		private cButton next = new cButton(NEXT);

		//tuning buttons
		private cButton tune_up = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_up));
		private cButton tune_down = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_down));
		private cButton tune_left = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_left));
		private cButton tune_right = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_right));
		//tuning background image
		private cStatic tune_back = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_back));

		//Play button
		private cButton play = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_play));

		/**
		 * Created in the constructor but started only when the surface exists.
		 */
		private GameThread _thread;

		/**
		 * Builds ten buttons once: eight piece tools, Delete and Go. Tools start at x 12 in the
		 * bottom bar, 8 px below its top, each placed 4 px after the previous one's right edge, in
		 * the order h, v, rbounce, lbounce, up, drbounce, dlbounce, bomb, delete. Go sits at the
		 * right end of the header.
		 */
		public void CreateButtons(float wdth, float hght)
		{
			//create the buttons - start top left x
			//hstrut
			cButton but1 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_hstrut));
			butPosMult = (wdth/2.0f) - (4*but1.getPic().getWidth() + 5*4)/2;
			but1._xpos = 12;
			but1._ypos = (hght - button_shade.getPic().getHeight()) + 8.0f;
			but1._id = "hstrut";
			_buttons.add(but1);
			//vstrut
			cButton but2 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_vstrut));
			but2._xpos = but1._xpos + but1.getPic().getWidth() + 4;
			but2._ypos = but1._ypos;
			but2._id = "vstrut";
			_buttons.add(but2);
			//rbounce
			cButton but3 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_rbounce));
			but3._xpos = but2._xpos + but2.getPic().getWidth() + 4;
			but3._ypos = but2._ypos;
			but3._id = "rbounce";
			_buttons.add(but3);
			//lbounce
			cButton but4 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_lbounce));
			but4._xpos = but3._xpos + but3.getPic().getWidth() + 4;
			but4._ypos = but3._ypos;
			but4._id = "lbounce";
			_buttons.add(but4);

			//go
			cButton but6 = new cButton(GO_UNCLICK);
			// Go's right edge is 2 px inside the header image's right side, vertically centred in
			// it.
			but6._xpos = platform_red.getPic().getWidth() - 2 - but6.getPic().getWidth();
			but6._ypos = (platform_red.getPic().getHeight() - but6.getPic().getHeight())/2;
			but6._id = "go";
			_buttons.add(but6);

			//up
			cButton but7 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_up));
			// Up continues the bar after lbounce even though Go was added to the list before it;
			// list order decides only drawing and hit-test order.
			but7._xpos = but4._xpos + but4.getPic().getWidth() + 4;
			but7._ypos = but4._ypos;
			but7._id = "up";
			_buttons.add(but7);
			//drbounce
			cButton but8 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_drbounce));
			but8._xpos = but7._xpos + but7.getPic().getWidth() + 4;
			but8._ypos = but7._ypos;
			but8._id = "drbounce";
			_buttons.add(but8);
			//dlbounce
			cButton but9 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_dlbounce));
			but9._xpos = but8._xpos + but8.getPic().getWidth() + 4;
			but9._ypos = but8._ypos;
			but9._id = "dlbounce";
			_buttons.add(but9);
			//boom
			cButton but10 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_boom));
			but10._xpos = but9._xpos + but9.getPic().getWidth() + 4;
			but10._ypos = but9._ypos;
			but10._id = "boom";
			_buttons.add(but10);
			//delete
			cButton but5 = new cButton(DEL_UNCLICK);
			but5._xpos = but10._xpos + but10.getPic().getWidth() + 4;
			but5._ypos = but10._ypos;
			but5._id = "delete";
			_buttons.add(but5);
			//remember not to rebuild the buttons again!
			firstRun = false;
		}

		/**
		 * Registers for surface callbacks, creates the game thread, and creates the exit and wall
		 * bitmaps that InitLevel needs.
		 */
		public Panel(Context context)
		{
			super(context);

			getHolder().addCallback(this);
			_thread = new GameThread(getHolder(), this);
			
			//make sure game panel can receive focus for control events
			requestFocus();
			// Focus is needed for onKeyDown to receive the Back key.
			setFocusable(true);
			setFocusableInTouchMode(true);
			
			//initialise other parameters
			exit = new cExit(BitmapFactory.decodeResource(getResources(), R.drawable.icon_exit));

			VLONG = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wall_vlong);
			VSHORT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wall_vshort);		
			HLONG = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wall_hlong);
			HSHORT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wall_hshort);
			
		}

		/**
		 * Draws the current stage. It also advances state: idle pod frames, pop timing, debris
		 * motion, explosion frames, floating scores, the displayed score and button resets, so
		 * these move once per frame.
		 */
		@Override
		public void onDraw(Canvas c) 
		{

			Bitmap bmp;

			Paint p = new Paint();

			p.setStyle(Paint.Style.FILL);
			p.setAntiAlias(true);
			p.setTextAlign(Paint.Align.CENTER);
			p.setTypeface(Typeface.DEFAULT_BOLD);

			// Text sizes scale with the screen width.
			float smallTextSize = scrn_wdth * 0.028f;
			float bigTextSize = scrn_wdth * 0.0375f;
			float hugeTextSize = scrn_wdth * 0.0825f;

			if (GameStage == "levelchoose")
			{
				//draw background
				bmp = background.getPic();
				c.drawBitmap(bmp, 0, 0, null);

				p.setTextSize(bigTextSize);
				p.setColor(Color.WHITE);
				p.setTextAlign(Paint.Align.CENTER);

				// Each level button shows its pressed or raised image, its label, a lock if not
				// yet open and a star if its top score is set.
				for (cLevelChooser.cLevelButton b : lvlChs._lvls)
				{
					if (b._clicked)
					{
						c.drawBitmap(lvlChs._bmpDown, b._xpos, b._ypos, null);
					}
					else
					{
						c.drawBitmap(lvlChs._bmpUp, b._xpos, b._ypos, null);
					}
					// Lowering the baseline by 0.3 of the text size roughly centres the label
					// vertically.
					c.drawText(b._text, b._centreX, b._centreY + (bigTextSize * 0.3f), p);
					if (!b._unlocked)
					{
						c.drawBitmap(lvlChs._bmpLock, b._xpos, b._ypos, null);
					}
					if (b._maxed)
					{
						c.drawBitmap(lvlChs._bmpMax, b._xpos, b._ypos, null);
					}
				}
				c.drawBitmap(lvlChs._bmpGuide, scrn_wdth - (lvlChs._bmpGuide.getWidth() * 1.05f), scrn_hght - (lvlChs._bmpGuide.getHeight() * 1.25f), null);
			}

			if (GameStage == "finish")
			{
				bmp = FINISH;
				
				int wdth = getResources().getDisplayMetrics().widthPixels;
		    	int hght = getResources().getDisplayMetrics().heightPixels;

				Rect r = new Rect(0, 0, wdth, hght);
				
				c.drawBitmap(bmp, null, r, null);
				p.setTextSize(scrn_wdth * 0.0625f);
				p.setColor(Color.YELLOW);
				// Counts levels with a top score; 0, 1 to 29 and 30 pick the three messages.
				int tally = 0;
				for (int n = 0; n < 30; n++)
				{
					if (maxscore[n] == true)
					{
						tally++;
					}
				}
				if (tally == 0)
				{
					c.drawText("No Top Scores yet!", scrn_wdth * 0.5f, scrn_hght * 0.5f, p);
				}
				else if (tally > 0 && tally < 30)
				{
					String scoreMsg = "Top Scores - " + tally + " out of 30.";
					c.drawText(scoreMsg, scrn_wdth * 0.5f, scrn_hght * 0.5f, p);
				}
				else if (tally == 30) 
				{
					c.drawText("Awesome!! 100% Top Scores!!", scrn_wdth * 0.5f, scrn_hght * 0.5f, p);
					p.setTextSize(smallTextSize);
					c.drawText("Visit us at podsgames.example and email us", scrn_wdth * 0.5f, scrn_hght * 0.56f, p);
					c.drawText("the password 'phoenix' for an honorable mention!", scrn_wdth * 0.5f, scrn_hght * 0.59f, p);
				}
			}

			if (GameStage == "splash")
			{
				bmp = SPLASH;
				
				int wdth = getResources().getDisplayMetrics().widthPixels;
		    	int hght = getResources().getDisplayMetrics().heightPixels;

				Rect r = new Rect(0, 0, wdth, hght);

				c.drawBitmap(bmp, null, r, null);
				p.setTextSize(bigTextSize);
				p.setColor(Color.BLACK);
				c.drawText("Pods Free v2.4", wdth * 0.5f, hght - (hght * 0.1f), p);
				c.drawText("www.podsgames.example", wdth * 0.5f, hght - (hght * 0.07f), p);
				
				
				// The only place pB and pT are set: the top of the button bar and the bottom of
				// the header.
				pB = scrn_hght - button_shade._bitmap.getHeight();
				pT = platform_red._bitmap.getHeight();

				//set the play button
				play._xpos = scrn_wdth * 0.5f;
				// The Play button's position is its centre; it is drawn offset by half its size,
				// and the touch test uses the same centre.
				play._ypos = scrn_hght * 0.75f;

				if (!playClick) {bmp = PLAY;}
				if (playClick)  {bmp = PLAY_CLICK;}

				c.drawBitmap(bmp, play._xpos - (play._bitmap.getWidth() * 0.5f), play._ypos - (play._bitmap.getHeight() * 0.5f), null);
			}

			if (GameStage == "gameplay")
			{
				if(firstRun)
				{
					// Buttons need the screen size, which is known by the time a gameplay frame is
					// drawn.
					CreateButtons(scrn_wdth, scrn_hght);
				}
				
				//draw background
				bmp = background.getPic();
				c.drawBitmap(bmp, 0, 0, null);

				//draw pods
				for (cPod pod : _pods)
				{
					if (!pod._dead)
					{
						// About one frame in thirty swaps the pod to a random one of its three
						// images, an idle animation.
						int i = Rand.nextInt(30);
						int j = Rand.nextInt(3);
						
						if(i == 7)
						{
							pod._bitmap = pod.BmpList[j];
						}

						if (!pod._pop)	//live pod
						{
							bmp = pod.getPic();
							c.drawBitmap(bmp, pod._xpos - pod._xhalf, pod._ypos - pod._yhalf, null);
						}
						else	//if pod pops
						{
							// A popping pod shows its normal image for 1000 ms after the shared
							// timer, POP1 until 1200 ms with the pop sound once, POP2 until 1400
							// ms, then it is marked dead.
							long t = System.currentTimeMillis();
							
							if (t - timer < 1000)	//reg pod for a sec
							{
								bmp = pod.getPic();
								c.drawBitmap(bmp, pod._xpos - pod._xhalf, pod._ypos - pod._yhalf, null);
							}
							if (t - timer >= 1000 && t - timer < 1200)
							{
								if (!playpop) {_SoundManager.playSound(21); playpop = true;}
								bmp = POP1;
								c.drawBitmap(bmp, pod._xpos - pod._xhalf, pod._ypos - pod._yhalf, null);
							}
							if (t - timer >= 1200 && t - timer < 1400)
							{
								bmp = POP2;
								c.drawBitmap(bmp, pod._xpos - pod._xhalf, pod._ypos - pod._yhalf, null);
							}
							if (t - timer > 1400)
							{
								pod._pop = false;
								pod._dead = true;
								playpop = false;
							}
						}
					}
				}

				//draw platform
				if(gogreen)
				{
					// The green header shows for 1000 ms after Go.
					bmp = platform_green.getPic();
					c.drawBitmap(bmp, 0, 0, null);
					
					if(System.currentTimeMillis() > clicktime + 1000)
					{
						gogreen = false;
					}
				}
				else
				{
					bmp = platform_red.getPic();
					c.drawBitmap(bmp, 0, 0, null);
				}				

				//draw button bar
				bmp = button_shade.getPic();
				c.drawBitmap(bmp, 0, scrn_hght - bmp.getHeight(), null);

				//draw buttons / limit numbers
				boolean slideR = true;
				// ">>" is drawn once the first tool has slid left of x 10, "<<" while Delete's
				// right edge is at or past the screen's right edge, showing which way hidden
				// buttons lie.
				boolean slideL = true;
				
				// Stock numbers are placed at a fixed offset from each button's corner, given as
				// fractions of the screen size.
				float adjx = scrn_wdth * 0.022f;

				float adjy = scrn_hght * 0.03f;

				p.setColor(Color.BLACK);
				p.setTextSize(bigTextSize);
				

				for (cButton but : _buttons)
				{
					bmp = but.getPic();
					
					c.drawBitmap(bmp, but._xpos, but._ypos, null);

					if (but._id == "hstrut")
					{
						c.drawText("" + hlimit, but._xpos + adjx, but._ypos + adjy, p);
						if (but._xpos >= 10)
						{
							slideR = false;
						}
					}
					else if (but._id == "vstrut")
					{
						c.drawText("" + vlimit, but._xpos + adjx, but._ypos + adjy, p);
					}
					else if (but._id == "rbounce")
					{
						// rbounce and drbounce put their numbers near the right side, the dl and
						// dr numbers near the bottom.
						c.drawText("" + rblimit, but._xpos + but._bitmap.getWidth() - adjx, but._ypos + adjy, p);
					}
					else if (but._id == "lbounce")
					{
						c.drawText("" + lblimit, but._xpos + adjx, but._ypos + adjy, p);
					}
					else if (but._id == "up")
					{
						c.drawText("" + uplimit, but._xpos + adjx, but._ypos + adjy, p);
					}
					else if (but._id == "drbounce")
					{
						c.drawText("" + drblimit, but._xpos + but._bitmap.getWidth() - adjx, but._ypos + but._bitmap.getHeight() - (0.5f * adjy) , p);
					}
					else if (but._id == "dlbounce")
					{
						c.drawText("" + dlblimit, but._xpos + adjx, but._ypos + but._bitmap.getHeight() - (0.5f * adjy), p);
					}
					else if (but._id == "boom")
					{
						c.drawText("" + boomlimit, but._xpos + adjx, but._ypos + adjy, p);
					}
					
					else if (but._id == "delete")
					{
						if(but._xpos + but._bitmap.getWidth() < scrn_wdth)
						{
							slideL = false;
						}
					}


					// The selected tool gets the highlight, and the ghost is drawn at the finger
					// while it is outside the button bar.
					if(active_button != "")
					{
						if(active_button == but._id)
						{
							bmp = buttonHighlight.getPic();

							c.drawBitmap(bmp, but._xpos, but._ypos, null);

							if(ghost._visible)
							{
								if(!no_ghost)
								{
									if(active_button == "hstrut")
									{
										ghost._bitmap = HSTRUT;
									}
									else if(active_button == "vstrut")
									{
										ghost._bitmap = VSTRUT;
									}
									else if(active_button == "rbounce")
									{
										ghost._bitmap = RBOUNCE;
									}
									else if(active_button == "lbounce")
									{
										ghost._bitmap = LBOUNCE;
									}
									else if(active_button == "up")
									{
										ghost._bitmap = UP;
									}
									else if(active_button == "drbounce")
									{
										ghost._bitmap = DRBOUNCE;
									}
									else if(active_button == "dlbounce")
									{
										ghost._bitmap = DLBOUNCE;
									}
									else if(active_button == "boom")
									{
										ghost._bitmap = TNT;
									}

									c.drawBitmap(ghost._bitmap, ghost._xpos - ((float) ghost._bitmap.getWidth() / 2), ghost._ypos - ((float) ghost._bitmap.getHeight() / 2), null);
								}
							}
						}
					}
				}

				p.setTextSize(smallTextSize);
				p.setColor(Color.YELLOW);
				
				c.drawText("SLIDE", scrn_wdth * 0.5f, scrn_hght - (scrn_hght * 0.0175f), p);
				
				
				if(slideR)
				{
					c.drawText(">>", scrn_wdth * 0.50f + scrn_wdth * 0.1f, scrn_hght - (scrn_hght * 0.0175f), p);
				}
				
				if(slideL)
				{
					c.drawText("<<", scrn_wdth * 0.50f - scrn_wdth * 0.1f, scrn_hght - (scrn_hght * 0.0175f), p);
				}
				

				//reset clicks
				if (go_click && System.currentTimeMillis() > clicktime + 200)
				{
					// Restores Go's image 200 ms after the press and plays a release voice then,
					// not at the press.
					for (cButton b : _buttons)
					{
						if (b._id == "go")
						{
							b._bitmap = GO_UNCLICK;
							
							go_click = false;
							
							PlayRandomSound("release");

							break;
						}
					}
				}

				if (del_click && System.currentTimeMillis() > clicktime + 200)
				{
					for (cButton b : _buttons)
					{
						if (b._id == "delete")
						{
							b._bitmap = DEL_UNCLICK;
							del_click = false;
							break;
						}
					}
				}

				p.setColor(Color.YELLOW);
				p.setTextSize(smallTextSize);

				// Header text is placed at fractions of the header image's size.
				float x = platform_red._bitmap.getWidth();
				float y = platform_red._bitmap.getHeight();

				c.drawText("Level " + Level, x * 0.475f, y * 0.45f, p);
				if(ActivePod != "")
				{
					c.drawText("Pod: " + ActivePod, x * 0.475f, y * 0.65f, p);
				}
				
				p.setTextSize(bigTextSize);
				
				// Score 1000 from 0 takes 40 frames to count up, about 0.8 s at 50 frames a
				// second.
				if(DispScore < Score)
				{
					DispScore += 25;
				}
				if(DispScore > Score)
				{
					DispScore -= 25;
				}
				
				c.drawText("" + DispScore, x * 0.69f, y * 0.57f, p);

				//draw exit button
				bmp = exit.getPic();
				// The exit is drawn centred on its position.
				c.drawBitmap(bmp, exit._xpos - exit._xhalf, exit._ypos - exit._yhalf, null);

				//draw all other pics
				synchronized(_pics)
				{
					// The touch handler takes the same _pics lock when it adds or removes pieces.
					for (cPic pic : _pics)
					{
						bmp = pic.getPic();

						//blink boom button
						if (pic._type == 7)
						{
							// Every 500 ms the bomb swaps image; a new bomb holds TNT, not BOOM,
							// so its first toggle switches silently to BOOM, and later toggles to
							// BOOM_RED play the beep.
							if(System.currentTimeMillis() > boomtime + 500)
							{
								if(pic._bitmap == BOOM)
								{
									pic._bitmap = BOOM_RED;
									_SoundManager.playSound(23);
								}
								else
								{
									pic._bitmap = BOOM;
								}
								boomtime = System.currentTimeMillis();
							}
						}

						// A wall set flying moves by its speeds, falls by 0.5 more each frame, and
						// is flagged destroyed 40 px past the left, right or bottom edge.
						if (pic._type == 9)		// explode
						{
							if (pic._begindestruct)
							{
								pic._xpos = pic._xpos + pic._hspeed;
								pic._ypos = pic._ypos + pic._vspeed;
								pic._vspeed = pic._vspeed + 0.5f;
								c.drawBitmap(bmp, pic._xpos - pic._xhalf, pic._ypos - pic._yhalf, null);
								if(pic._xpos < -40){pic._destroyed = true;}
								if(pic._xpos > scrn_wdth + 40){pic._destroyed = true;}
								if(pic._ypos > scrn_hght + 40){pic._destroyed = true;}
							}
							else
							{
								c.drawBitmap(bmp, pic._xpos - pic._xhalf, pic._ypos - pic._yhalf, null);
							}
						}
						else
						{
							c.drawBitmap(bmp, pic._xpos - pic._xhalf, pic._ypos - pic._yhalf, null);
						}

						// Pieces of type 99 get their rounded coordinates printed in red.
						if (pic._type == 99) 		// display coords
						{
							p.setTextSize(14);
							p.setColor(Color.RED);
							
							String text = "X: " + (int) pic._xpos + " Y: " + (int) pic._ypos;
							
							c.drawText(text, pic._xpos, pic._ypos, p);
						}

					}
				}
				
				//tune arrows
				if(fineTune)
				{
					// Draws the nudge pad centred at a quarter of the width and a quarter of the
					// play-area height in from the chosen corner, and records each arrow's
					// top-left so taps can be tested against it.
					Bitmap arrow;
					Bitmap bk = tune_back._bitmap;

					float w2 = bk.getWidth() * 0.5f;
					float h2 = bk.getHeight() * 0.5f;
					
					float str_top = platform_red._bitmap.getHeight();
					float str_bottom = scrn_hght - button_shade._bitmap.getHeight();
					
					// The play area is the height between the header and the button bar.
					float play_area = scrn_hght - button_shade._bitmap.getHeight() - platform_red._bitmap.getHeight();

					float upperQuartHght = str_top + (play_area * 0.25f);
					float lowerQuartHght = str_bottom - (play_area * 0.25f);
					float leftQuartWdth = scrn_wdth * 0.25f;
					float rightQuartWdth = scrn_wdth - scrn_wdth * 0.25f;

					//draw upper-left
					if(fineTunePos == 1)
					{
						c.drawBitmap(bk, leftQuartWdth - w2, upperQuartHght - h2, null);

						//up
						arrow = tune_up._bitmap;
						tune_up._xpos = leftQuartWdth - (arrow.getWidth() * 0.5f);
						tune_up._ypos = upperQuartHght - (bk.getHeight() * 0.5f) + 2;
						c.drawBitmap(arrow, tune_up._xpos, tune_up._ypos, null);
						//down
						arrow = tune_down._bitmap;
						tune_down._xpos = leftQuartWdth - (arrow.getWidth() * 0.5f);
						tune_down._ypos = upperQuartHght + (bk.getHeight() * 0.5f) - 2 - arrow.getHeight();
						c.drawBitmap(arrow, tune_down._xpos, tune_down._ypos, null);
						//left
						arrow = tune_left._bitmap;
						tune_left._xpos = (leftQuartWdth - (bk.getWidth() * 0.5f)) + 2;
						tune_left._ypos = upperQuartHght - (arrow.getHeight() * 0.5f);
						c.drawBitmap(arrow, tune_left._xpos, tune_left._ypos, null);
						//right
						arrow = tune_right._bitmap;
						tune_right._xpos = leftQuartWdth + (bk.getWidth() * 0.5f) - 2 - arrow.getWidth();
						tune_right._ypos = upperQuartHght - (arrow.getHeight() * 0.5f);
						c.drawBitmap(arrow, tune_right._xpos, tune_right._ypos, null);
					}
					
					//draw upper-right
					if(fineTunePos == 2)
					{
						c.drawBitmap(bk, rightQuartWdth - w2, upperQuartHght - h2, null);

						//up
						arrow = tune_up._bitmap;
						tune_up._xpos = rightQuartWdth - (arrow.getWidth() * 0.5f);
						tune_up._ypos = upperQuartHght - (bk.getHeight() * 0.5f) + 2;
						c.drawBitmap(arrow, tune_up._xpos, tune_up._ypos, null);
						//down
						arrow = tune_down._bitmap;
						tune_down._xpos = rightQuartWdth - (arrow.getWidth() * 0.5f);
						tune_down._ypos = upperQuartHght + (bk.getHeight() * 0.5f) - 2 - arrow.getHeight();
						c.drawBitmap(arrow, tune_down._xpos, tune_down._ypos, null);
						//left
						arrow = tune_left._bitmap;
						tune_left._xpos = (rightQuartWdth - (bk.getWidth() * 0.5f)) + 2;
						tune_left._ypos = upperQuartHght - (arrow.getHeight() * 0.5f);
						c.drawBitmap(arrow, tune_left._xpos, tune_left._ypos, null);
						//right
						arrow = tune_right._bitmap;
						tune_right._xpos = rightQuartWdth + (bk.getWidth() * 0.5f) - 2 - arrow.getWidth();
						tune_right._ypos = upperQuartHght - (arrow.getHeight() * 0.5f);
						c.drawBitmap(arrow, tune_right._xpos, tune_right._ypos, null);
					}
					
					//draw lower-left
					if(fineTunePos == 3)
					{
						c.drawBitmap(bk, leftQuartWdth - w2, lowerQuartHght - h2, null);

						//up
						arrow = tune_up._bitmap;
						tune_up._xpos = leftQuartWdth - (arrow.getWidth() * 0.5f);
						tune_up._ypos = lowerQuartHght - (bk.getHeight() * 0.5f) + 2;
						c.drawBitmap(arrow, tune_up._xpos, tune_up._ypos, null);
						//down
						arrow = tune_down._bitmap;
						tune_down._xpos = leftQuartWdth - (arrow.getWidth() * 0.5f);
						tune_down._ypos = lowerQuartHght + (bk.getHeight() * 0.5f) - 2 - arrow.getHeight();
						c.drawBitmap(arrow, tune_down._xpos, tune_down._ypos, null);
						//left
						arrow = tune_left._bitmap;
						tune_left._xpos = (leftQuartWdth - (bk.getWidth() * 0.5f)) + 2;
						tune_left._ypos = lowerQuartHght - (arrow.getHeight() * 0.5f);
						c.drawBitmap(arrow, tune_left._xpos, tune_left._ypos, null);
						//right
						arrow = tune_right._bitmap;
						tune_right._xpos = leftQuartWdth + (bk.getWidth() * 0.5f) - 2 - arrow.getWidth();
						tune_right._ypos = lowerQuartHght - (arrow.getHeight() * 0.5f);
						c.drawBitmap(arrow, tune_right._xpos, tune_right._ypos, null);
					}
					
					//draw lower-right
					if(fineTunePos == 4)
					{
						c.drawBitmap(bk, rightQuartWdth - w2, lowerQuartHght - h2, null);

						//up
						arrow = tune_up._bitmap;
						tune_up._xpos = rightQuartWdth - (arrow.getWidth() * 0.5f);
						tune_up._ypos = lowerQuartHght - (bk.getHeight() * 0.5f) + 2;
						c.drawBitmap(arrow, tune_up._xpos, tune_up._ypos, null);
						//down
						arrow = tune_down._bitmap;
						tune_down._xpos = rightQuartWdth - (arrow.getWidth() * 0.5f);
						tune_down._ypos = lowerQuartHght + (bk.getHeight() * 0.5f) - 2 - arrow.getHeight();
						c.drawBitmap(arrow, tune_down._xpos, tune_down._ypos, null);
						//left
						arrow = tune_left._bitmap;
						tune_left._xpos = (rightQuartWdth - (bk.getWidth() * 0.5f)) + 2;
						tune_left._ypos = lowerQuartHght - (arrow.getHeight() * 0.5f);
						c.drawBitmap(arrow, tune_left._xpos, tune_left._ypos, null);
						//right
						arrow = tune_right._bitmap;
						tune_right._xpos = rightQuartWdth + (bk.getWidth() * 0.5f) - 2 - arrow.getWidth();
						tune_right._ypos = lowerQuartHght - (arrow.getHeight() * 0.5f);
						c.drawBitmap(arrow, tune_right._xpos, tune_right._ypos, null);
					}

					//click feedback
					if(fineTuneClick != 0)
					{
						// The pressed arrow shows an overlay until 100 ms after the shared timer.
						Bitmap ptr;

						ptr = TUNE_CLICK;

						if(fineTuneClick == 1)
						{
							c.drawBitmap(ptr, tune_up._xpos, tune_up._ypos, null);
						}
						if(fineTuneClick == 2)
						{
							c.drawBitmap(ptr, tune_right._xpos, tune_right._ypos, null);
						}
						if(fineTuneClick == 3)
						{
							c.drawBitmap(ptr, tune_down._xpos, tune_down._ypos, null);
						}
						if(fineTuneClick == 4)
						{
							c.drawBitmap(ptr, tune_left._xpos, tune_left._ypos, null);
						}

						long t = System.currentTimeMillis();
						
						if(t > timer + 100)
						{
							fineTuneClick = 0;
						}
					}

				}
				
				//draw pod detonations
				for (cBoom tmp : _booms)
				{
					// A boom shows each of its four frames for 50 ms after its start time; one
					// starting at t+50 is flagged for removal just after t+250.
					Bitmap b = tmp._bmps[tmp._activeBmp];
					c.drawBitmap(b, tmp._xpos - (b.getWidth() / 2.0f), tmp._ypos - (b.getHeight() / 2.0f), null);
					long t = System.currentTimeMillis();
					if(t > tmp._nextBmpTime)
					{
						if(tmp._activeBmp < 3)
						{
							tmp._activeBmp++;
							tmp._nextBmpTime = t + 50;
						}
						else
						{
							tmp._remove = true;
						}
					}
				}
				
				//remove any cBoom objects no longer needed
				int n = _booms.size();
				// Each pass removes the first flagged boom and breaks, so the list is never read
				// after a change; n passes are enough to remove every flagged one.
				if(n > 0)
				{
					for(int t = 0; t < n; t++)
					{
						for (cBoom tmp : _booms)
						{
							if(tmp._remove)
							{
								 _booms.remove(tmp);
								 break;
							}
						}
					}
				}
				
				//draw scores
				p.setTextSize(bigTextSize);
				
				//draw
				for (cScore sc : _scores)
				{
					// Alpha is life times 10, fading from 250 to 10 over 25 frames, and the label
					// rises then falls.
					p.setColor(Color.argb(sc._life*10, 255, 0, 0));
					c.drawText("" + sc._value, sc._xpos, sc._ypos, p);
					sc._xpos = sc._xpos + sc._hspeed;
					sc._ypos = sc._ypos + sc._vspeed;
					sc._vspeed = sc._vspeed + 0.4f;
					if(sc._life > 0)
					{
						sc._life--;
					}
				}
				
				//remove
				for (cScore sc : _scores)
				{
					// Only one expired label is removed per frame; break ends the loop before it
					// reads the changed list.
					if(sc._life == 0)
					{
						_scores.remove(sc);
						break;
					}
				}

				//check status of level
				if (showStartBanner) 
				{
					// With the help overlay still up only the timing below runs, so the level
					// number banner is not drawn.
					if(!showHelp)
					{
						bmp = banner.getPic();
						c.drawBitmap(bmp, 0, ((scrn_hght * 0.5f) - banner._bitmap.getHeight() / 2.0f), null);
						p.setTextAlign(Paint.Align.CENTER);
						p.setTextSize(hugeTextSize);
						p.setColor(Color.WHITE);
						c.drawText("Level " + Level, scrn_wdth * 0.5f, scrn_hght * 0.51f, p);
					}
					// Ends 2000 ms after the timer reset at level start.
					if (System.currentTimeMillis() > timer + 2000)
					{
						showStartBanner = false;
					}

					// Puts Replay and Next back to unpressed images for the next end banner.
					replay._bitmap = REPLAY;
					next._bitmap = NEXT;
				}
				
				if (showLoseBanner) 
				{
					//set buttons
					replay._xpos = 128;
					replay._ypos = 211;

					//draw
					bmp = banner.getPic();
					c.drawBitmap(bmp, 0, scrn_hght * 0.5f - banner._bitmap.getHeight() / 2.0f, null);

					p.setTextAlign(Paint.Align.CENTER);
					p.setTextSize(hugeTextSize);
					p.setColor(Color.WHITE);

					c.drawText("No Pods Left! ", scrn_wdth * 0.5f, scrn_hght * 0.45f, p);

					bmp = replay.getPic();
					// Replay is centred horizontally at 48% of the height; these values overwrite
					// the fixed ones set above and are what the touch test uses.
					replay._xpos = (scrn_wdth * 0.5f) - (bmp.getWidth() / 2.0f);
					replay._ypos = scrn_hght * 0.48f;
					c.drawBitmap(bmp, replay._xpos, replay._ypos, null);
				}

				if (showWinBanner) 
				{
					//set buttons
					replay._xpos = 88;
					replay._ypos = 211;
					next._xpos = 168;
					next._ypos = 211;

					//draw
					bmp = banner.getPic();
					c.drawBitmap(bmp, 0, scrn_hght * 0.5f - banner._bitmap.getHeight() / 2.0f, null);

					p.setTextAlign(Paint.Align.CENTER);
					p.setTextSize(hugeTextSize);
					p.setColor(Color.WHITE);

					if(PodsSafe > 1)
					{
						c.drawText("You saved " + PodsSafe + " Pods!", scrn_wdth * 0.5f, scrn_hght * 0.45f, p);
					}
					else if (PodsSafe == 1) 
					{
						c.drawText("You saved " + PodsSafe + " Pod!", scrn_wdth * 0.5f, scrn_hght * 0.45f, p);	
					}

					bmp = replay.getPic();
					// Replay is centred at 36% and Next at 64% of the width.
					replay._xpos = (scrn_wdth * 0.36f) - (bmp.getWidth() / 2.0f);
					replay._ypos = scrn_hght * 0.48f;
					c.drawBitmap(bmp, replay._xpos, replay._ypos, null);

					bmp = next.getPic();
					next._xpos = (scrn_wdth * 0.64f) - bmp.getWidth() / 2.0f;
					next._ypos = scrn_hght * 0.48f;
					c.drawBitmap(bmp, next._xpos, next._ypos, null);
				}
				
				// Drawn last so it covers everything until the first release.
				if(showHelp)
				{
					bmp = HELP;
					c.drawBitmap(bmp, 0, 0, null);
				}
			}
		}
		
		
		/**
		 * Back leads from gameplay or the finish screen to a freshly built chooser, and from the
		 * chooser to the splash, clearing playClick and the help flag and showing the ad. Other
		 * keys, and repeats of a held key, are not consumed.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			if(keyCode == KeyEvent.KEYCODE_BACK) 
			{
				if (event.getRepeatCount() == 0) 
				{
					if (GameStage == "gameplay") 
					{
						lvlChs = new cLevelChooser();
						GameStage = "levelchoose";
						return true;
					}
					else if (GameStage == "finish")
					{
						lvlChs = new cLevelChooser();
						GameStage = "levelchoose";
						return true;
					}
					else if (GameStage == "levelchoose")
					{
						GameStage = "splash";
						playClick = false;
						showHelp = false;
						ShowAd();
						return true;
					}
				}
			}
			return false;
		}

	/**
	 * Handles touches by stage on the UI thread. Gameplay takes the fine-tune pad first, then end
	 * banners, then button-bar sliding, piece removal, piece placement and button presses, in that
	 * order. Returning true consumes every event, so moves and releases keep arriving.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{	
		int tally = 0;
		float width;
		float height;
		float adj=0;
		
		boolean button_click = false;
		boolean bad_place = false;

		// A release on an open level button that is not already pressed marks it pressed and
		// pending; the game thread starts the level 500 ms later.
		if (GameStage == "levelchoose" && event.getAction() == MotionEvent.ACTION_UP)
		{
	    	for (cLevelChooser.cLevelButton b: lvlChs._lvls)
			{
	    		// An 8 by 8 box around the finger is tested against the button box; _centreX and
	    		// _centreY convert the button's corner to a centre.
	    		if 
	    		(
	    			RectangleIntersect
    				(
    					event.getX(), event.getY(), 8, 8, 
    					b._centreX, b._centreY, lvlChs._bmpWidth, lvlChs._bmpHeight
    				) 
			    	&& !b._clicked
			    	& b._unlocked
			    ) 
	    		{
			    	b._clicked = true;
	    			b._trigger = true;
			    	b._clickTime = System.currentTimeMillis();
			    	_SoundManager.playSound(3);
			    	break;
	    		}
			}		
			return true;
		}

		// On the finish screen any release returns to the chooser.
		if (GameStage == "finish")
		{
			if (event.getAction() == MotionEvent.ACTION_UP) 
				{
					
					lvlChs = new cLevelChooser();	
					GameStage = "levelchoose";
				}
		}
		else
		if (GameStage == "splash")
		{
			if (event.getAction() == MotionEvent.ACTION_UP) 
			{
	    		// A 16 by 16 box around the finger against the Play button box centred on its
	    		// position.
	    		if (RectangleIntersect(event.getX(), event.getY(), 16, 16, play._xpos, play._ypos,  play._bitmap.getWidth(), play._bitmap.getHeight())) 
		    	{
					playClick = true;
					timer = System.currentTimeMillis();
			    	_SoundManager.playSound(3);
			    }				
			}			
		}
		else
		{
			// The first release in gameplay only hides help and shows a tip, then carries on
			// through the checks below as a normal tap.
			if (event.getAction() == MotionEvent.ACTION_UP)
				if (showHelp) 
				{
					showHelp = false;
					ShowMsg();
				}	
		
			if (event.getAction() == MotionEvent.ACTION_UP) 
			{	
				float deltax = 0;
				float deltay = 0;
				boolean blocked = false;
				
		    	// Arrow boxes come from the positions stored when the pad was last drawn,
		    	// converted to centres. A hit moves the newest piece 2 px that way.
		    	if (fineTune) 
		    	{
			    	if (RectangleIntersect(
			    			event.getX(), event.getY(), 8, 8, 
			    			tune_up._xpos + tune_up._bitmap.getWidth() * 0.5f, tune_up._ypos + tune_up._bitmap.getHeight() * 0.5f,
			    			tune_up._bitmap.getWidth(), tune_up._bitmap.getHeight()
			    	)) 
			    	{
			    		deltay = -2;
		    			fineTuneClick = 1;
						timer = System.currentTimeMillis();	
			    	}
			    	if (RectangleIntersect(
			    			event.getX(), event.getY(), 8, 8, 
			    			tune_down._xpos + tune_down._bitmap.getWidth() * 0.5f, tune_down._ypos + tune_down._bitmap.getHeight() * 0.5f,
			    			tune_down._bitmap.getWidth(), tune_down._bitmap.getHeight()
		    		)) 
			    	{
			    		deltay = 2;
		    			fineTuneClick = 3;
						timer = System.currentTimeMillis();	
			    	}
			    	if (RectangleIntersect(
			    			event.getX(), event.getY(), 8, 8, 
			    			tune_left._xpos + tune_left._bitmap.getWidth() * 0.5f, tune_left._ypos + tune_left._bitmap.getHeight() * 0.5f,
			    			tune_left._bitmap.getWidth(), tune_left._bitmap.getHeight()
		    		)) 
			    	{
			    		deltax = -2;
		    			fineTuneClick = 4;
						timer = System.currentTimeMillis();	
			    	}
			    	if (RectangleIntersect(
			    			event.getX(), event.getY(), 8, 8, 
			    			tune_right._xpos + tune_right._bitmap.getWidth() * 0.5f, tune_right._ypos + tune_right._bitmap.getHeight() * 0.5f,
			    			tune_right._bitmap.getWidth(), tune_right._bitmap.getHeight()
		    		)) 
			    	{
			    		deltax = 2;
		    			fineTuneClick = 2;
						timer = System.currentTimeMillis();	
			    	}
			    	
			    	// The move is refused if the piece would overlap another piece, cross into the
			    	// header or button bar, or put its centre past either side; the exit is not
			    	// checked here.
			    	if ( deltax != 0 || deltay != 0 )
			    	{
				    	_SoundManager.playSound(26);	
				    	// Placement appends to _pics, so the last entry is the piece just placed.
				    	cPic tmp = _pics.get(_pics.size() - 1);

						for (cPic chk: _pics)
						{
							if 
							(
								!(chk.equals(tmp)) 
								&
								RectangleIntersect
								(tmp._xpos + deltax, tmp._ypos + deltay, tmp._bitmap.getWidth(), tmp._bitmap.getHeight(), 
								chk._xpos, chk._ypos, chk._bitmap.getWidth(), chk._bitmap.getHeight())
							) 
							{
								blocked = true;
								break;
							}
						}

						if ( (tmp._ypos + deltay + tmp._bitmap.getHeight() * 0.5f) > (scrn_hght - button_shade._bitmap.getHeight()) ) blocked = true;
						if ( (tmp._ypos + deltay - tmp._bitmap.getHeight() * 0.5f) < (platform_red._bitmap.getHeight()) ) blocked = true;
						if ( (tmp._xpos + deltax) > scrn_wdth ) 	blocked = true;
						if ( (tmp._xpos + deltax) < 0 )			 	blocked = true;
					
						if (!blocked)
						{
							tmp._xpos += deltax;
			    			tmp._ypos += deltay;
						}
				    	// An arrow tap is consumed even when the move is refused.
				    	return true;
			    	}
			    	else
			    	{
				    	// A tap anywhere on the pad's background is also consumed; the centre
				    	// comes from the up arrow's x and the left arrow's y.
				    	if (RectangleIntersect(
				    			event.getX(), event.getY(), 2, 2, 
				    			tune_up._xpos + tune_up._bitmap.getWidth() * 0.5f, tune_left._ypos + tune_left._bitmap.getHeight() * 0.5f,
				    			tune_back._bitmap.getWidth(), tune_back._bitmap.getHeight()
				    	)) 
				    	{
				    		return true;
				    	}
			    	}
		    	}
			}
				// This runs for down, move and release alike, and blocks all of them while the
				// start banner shows.
				if (!showStartBanner)
				{
				    if (showWinBanner) 
				    {	
				    	if (event.getAction() == MotionEvent.ACTION_UP) 
				    	{
				    		// Replay sets LevelStart so the game thread rebuilds the same level.
				    		if (RectangleIntersect(event.getX(), event.getY(), 2, 2, replay._xpos + replay._bitmap.getWidth()/2.0f, replay._ypos + replay._bitmap.getHeight()/2.0f,  replay._bitmap.getWidth(), replay._bitmap.getHeight())) 
					    	{
						    	_SoundManager.playSound(3);				    		
				    			replay._bitmap = REPLAY_CLICK;
								timer = System.currentTimeMillis();
				    			LevelStart = true;
					    	}
				    		else
				    		if (RectangleIntersect(event.getX(), event.getY(), 2, 2, next._xpos + next._bitmap.getWidth()/2.0f, next._ypos + next._bitmap.getHeight()/2.0f,  next._bitmap.getWidth(), next._bitmap.getHeight())) 
					    	{
						    	// Next moves to the following level; from level 30 that is 31,
						    	// which InitLevel turns into the finish screen.
						    	_SoundManager.playSound(3);				    		
				    			LevelStart = true;
				    			Level++;
				    			next._bitmap = NEXT_CLICK;
								timer = System.currentTimeMillis();
								tally = 0;
								for (int n=0; n<30; n++) if (maxscore[n]) tally++;
								// With all 30 top scores set, Next jumps straight to the finish
								// screen from any level.
								if (tally == 30) Level = 31;
					    	}				    		
				    	}
				    }
				    else
				    if (showLoseBanner) 
				    {	
				    	if (event.getAction() == MotionEvent.ACTION_UP) 
				    	{
				    		if (RectangleIntersect(event.getX(), event.getY(), 2, 2, replay._xpos + replay._bitmap.getWidth()/2.0f, replay._ypos + replay._bitmap.getHeight()/2.0f,  replay._bitmap.getWidth(), replay._bitmap.getHeight())) 
					    	{
						    	_SoundManager.playSound(3);				    		
					    		LevelStart = true;
				    			replay._bitmap = REPLAY_CLICK;
								timer = System.currentTimeMillis();
								// Losing also clears the score, which the level start clears
								// again.
								Score = 0;
					    	}				    		
				    	}
				    }
				    else
				    {
				    	// A touch in the button bar hides the ghost.
				    	if (event.getY() > (scrn_hght - button_shade._bitmap.getHeight()) )
				    	{
				    		no_ghost = true;
				    	}	
						else
						{
				    		no_ghost = false;
						}
				    	
						// With a tool selected, pressing down shows the ghost under the finger.
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							if (active_button != "")
							{
								ghost._xpos = event.getX();
								ghost._ypos = event.getY();
								ghost._visible = true;
							}
						}
					 
						if (event.getAction() == MotionEvent.ACTION_MOVE)
						{
							if (active_button != "")
							{
								ghost._xpos = event.getX();
								ghost._ypos = event.getY();
								ghost._visible = true;
							}
							
							// In the button bar, a move more than a twentieth of the width from
							// lastX shifts the tool buttons by 7.5% of the width; at 800 px that
							// is 40 px of movement for a 60 px shift.
							if (event.getY() > (scrn_hght - button_shade._bitmap.getHeight()) )
					    	{
								if (lastX > 0)
									{
									adj = 0;
									
									if (event.getX() < (lastX - scrn_wdth / 20.0f) ) 
									{
										adj = -scrn_wdth * 0.075f;				
										buttonShift = true;
									}
									if (event.getX() > (lastX + scrn_wdth / 20.0f) ) 
									{
										adj = scrn_wdth * 0.075f;
										buttonShift = true;
									}
					
					    			// The shift is refused if the first tool would end right of x
					    			// 12, or Delete's right edge left of the width minus half its
					    			// width, which stops the bar at both ends.
					    			if (adj != 0) 
					    			{
				                    	fineTune = false;	
				                    	for(cButton but: _buttons) 
				                		{
				                			if (but._id == "hstrut") if ((but._xpos + adj) > 12) {adj = 0; break;}
				                			if (but._id == "delete") if ((but._xpos + but._bitmap.getWidth() + adj) < (scrn_wdth - but._bitmap.getWidth() * 0.5f)) {adj = 0; break;}				                			
				                		}
					    			}
					
					    			// Every button except Go moves; Go stays in the header.
					    			if (adj != 0) for(cButton but: _buttons) 
			                		{
			                			if (but._id == "hstrut") but._xpos += adj;
			                			if (but._id == "delete") but._xpos += adj;
			                			if (but._id == "vstrut") but._xpos += adj;
			                			if (but._id == "rbounce") but._xpos += adj;
			                			if (but._id == "lbounce") but._xpos += adj;
			                			if (but._id == "up") but._xpos += adj;
			                			if (but._id == "drbounce") but._xpos += adj;
			                			if (but._id == "dlbounce") but._xpos += adj;
			                			if (but._id == "boom") but._xpos += adj;				                			
			                		}
							    }
					
							    // Updated on every move in the bar, so each shift needs a fresh
							    // swipe past the threshold.
							    lastX = event.getX();
							}
						}
					    if (event.getAction() == MotionEvent.ACTION_UP) 
				    	{
							// The release that ends a slide is consumed and resets lastX, so it
							// does not also count as a tap.
							if (buttonShift)
							{
							    buttonShift = false;
							    lastX = 0;
								return true;
							}
								
							// With no tool selected, tapping a placed piece refunds its stock and
							// removes it; only the first piece hit is removed.
							if (active_button == "")
									{
								    	for (cPic tmp: _pics) 
								    	{  
								    		// type 9 pieces cannot be removed by tapping
								    		if (tmp._type != 9 && RectangleIntersect(event.getX(), event.getY(), 16, 16, tmp._xpos, tmp._ypos,  tmp._bitmap.getWidth(), tmp._bitmap.getHeight())) 
									    	{
								    			AdjustLimits(tmp._type, 1);
								    			synchronized	(_pics)
								    			{
								    				_pics.remove(tmp);
								    			}
								    			fineTune = false;
								    			_SoundManager.playSound(20);
								    			break;
									    	}
								    	}
									}

								// With a tool selected, a new piece of the matching type is built
								// and placed at the finger unless its box would reach into the
								// header or bar or overlap a piece or the exit. Out-of-stock taps
								// play a buzz; in both cases the tool is cleared and the event
								// consumed.
								if (active_button != "")
								{
									int type = 0;
										
									cPic newpic = null;
									if ( active_button == "hstrut" ) 
									{	
										newpic = new cPic(HSTRUT);
										type = 1;
									}
									
									if ( active_button == "vstrut" ) 
									{	
										newpic = new cPic(VSTRUT);
										type = 8;
									}
									
									if ( active_button == "rbounce" ) 
									{	
										newpic = new cPic(RBOUNCE);
										type = 2;
									}
									if ( active_button == "lbounce" ) 
									{	
										newpic = new cPic(LBOUNCE);
										type = 3;
									}
									if ( active_button == "up" ) 
									{	
										newpic = new cPic(UP);
										type = 4;
									}
									if ( active_button == "drbounce" ) 
									{	
										newpic = new cPic(DRBOUNCE);
										type = 5;
									}
									if ( active_button == "dlbounce" ) 
									{	
										newpic = new cPic(DLBOUNCE);
										type = 6;
									}
									if ( active_button == "boom" ) 
									{	
										newpic = new cPic(TNT);
										type = 7;
									}
									// Only the vertical extent is checked against the screen; the
									// piece's sides may extend past the screen edge.
									if ( (event.getY() + newpic._bitmap.getHeight()/2.0f)  > (scrn_hght - button_shade._bitmap.getHeight()) ) bad_place = true;
									if ( (event.getY() - newpic._bitmap.getHeight()/2.0f)  < (platform_red._bitmap.getHeight()) ) bad_place = true;
									
						        	for(cPic tmp: _pics)	
						        	{
						        		if (RectangleIntersect(event.getX(), event.getY(), newpic._bitmap.getWidth(), newpic._bitmap.getHeight(), tmp._xpos, tmp._ypos,  tmp._bitmap.getWidth(), tmp._bitmap.getHeight())) bad_place = true;
						        	}

					        		if (RectangleIntersect(event.getX(), event.getY(), newpic._bitmap.getWidth(), newpic._bitmap.getHeight(), exit._xpos, exit._ypos,  exit._bitmap.getWidth(), exit._bitmap.getHeight())) bad_place = true;

									if (!bad_place)
									{
										newpic._xpos = event.getX();
							        	newpic._ypos = event.getY();
							        	newpic._type = type;

							        	if (LimitOk(type))
							        	{
						        			synchronized	(_pics)
						        			{
							        			_pics.add(newpic);
						        			}
							        	
								        	AdjustLimits(type, -1);
								        	
								        	_SoundManager.playSound(14);
								        	// A new bomb restarts the shared blink timer.
								        	if (type == 7) boomtime = System.currentTimeMillis();
								        	
								        	fineTune = true;
								        	// The pad appears in the quarter diagonally opposite
								        	// the piece: upper-left gives 4, lower-left 2,
								        	// upper-right 3, lower-right 1. A piece exactly at
								        	// mid-height takes the second case.
								        	if (newpic._xpos <= (scrn_wdth * 0.5f)) {
								        		if (newpic._ypos <= (scrn_hght * 0.5f)) {
								        			fineTunePos = 4;
								        		}
								        		if (newpic._ypos >= (scrn_hght * 0.5f)) {
								        			fineTunePos = 2;
								        		}
								        	}
								        	if (newpic._xpos > (scrn_wdth * 0.5f)) {
								        		if (newpic._ypos <= (scrn_hght * 0.5f)) {
								        			fineTunePos = 3;
								        		}
								        		if (newpic._ypos >= (scrn_hght * 0.5f)) {
								        			fineTunePos = 1;
								        		}
								        	}
							        	}
							        	else
							        	{
							        		_SoundManager.playSound(25);
							        	}
							        	active_button = "";
							        	ghost._visible = false;
							        	return true;
									}
									else
									{
										// A refused spot keeps the tool selected and hides the
										// ghost, and the tap goes on to the button test below.
										if (bad_place) ghost._visible = false;
									}
								}
							
							// A 2 by 2 box at the finger is tested against each button's box,
							// whose corner position is converted to a centre; the first hit wins.
							for(cButton but: _buttons) 
				    		{
				    			height = but._bitmap.getHeight();
				    			width = but._bitmap.getWidth();
				    			
				    			if (RectangleIntersect(event.getX(), event.getY(), 2, 2, but._xpos + width/2.0f, but._ypos + height/2.0f,  width, height)) 
					    		{
				                    fineTune = false;	
				    				button_click = true;
				    				active_button = but._id;
									lastX = 0;
					    			
				    				if (active_button == "delete")
				    				{
				    					// Delete refunds every placed piece, empties the area and
				    					// puts the level's walls back; wall types refund nothing.
				    					for(cPic tmp: _pics) AdjustLimits(tmp._type, 1);				    					
				    					_pics.clear();
				    					KickInWalls();
				    					active_button = "";
				    					del_click = true;
				    					but._bitmap = DEL_CLICK;
					    				_SoundManager.playSound(3);				    					
				    					clicktime = System.currentTimeMillis();
				    				}

				    				// Go launches the first waiting pod in queue order that is not
				    				// sliding. It takes rank PodsLeft, and every other waiting pod
				    				// starts sliding one slot left, so a press while they slide
				    				// launches nothing.
				    				if (active_button == "go")
				    				{
				    					for(cPod pod: _pods) 
				    					{
				    						if (!pod._active & !pod._madeit & !pod._shuffle)
				    						{
				    							pod._active = true;
				    							pod._rank = PodsLeft;
				    							PodsLeft--;
				    							ActivePod = "";
				    							gogreen = true;
					    						but._bitmap = GO_CLICK;
					    						go_click = true;
						    					clicktime = System.currentTimeMillis();
					    						
						    					for(cPod podnext: _pods) 
						    					{
						    						if (!podnext._active & !podnext._madeit & !podnext._dead)
						    						{
						    							podnext._shuffle = true;
						    							// The first pod still waiting becomes the named next
						    							// pod.
						    							podnext._shufflex = podnext._xpos - shuffle_space;
						    							if (ActivePod == "") ActivePod = podnext._name;
						    						}
						    					}				
			    								_SoundManager.playSound(3);				    					
			    								break;
				    						}
				    					}
				    					active_button = "";
				    				}
				    				break;
					    		}
				    		}
				    		// Tool buttons click here; Delete and Go cleared active_button and
				    		// played their own click.
				    		if (active_button != "") if (button_click) _SoundManager.playSound(3);				    					
						}
				    }
				}
		}
		return true;
	}

		/**
		 * The surface frame gives the screen size used for all layout and physics, and the game
		 * thread starts only now. A Java thread can only be started once.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			Rect rect = holder.getSurfaceFrame();
			scrn_wdth = rect.right;
			scrn_hght = rect.bottom;
			
			_thread.setRunning(true);
			_thread.start();
		}

		
		/**
		 * Stops the loop and waits for the thread to end, retrying if interrupted, so no drawing
		 * runs after the surface is gone.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
 
			boolean retry = true;
			_thread.setRunning(false);
			while (retry) {
				try {
					_thread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}

		
		/**
		 * Size changes after creation are ignored; scrn_wdth and scrn_hght keep their first
		 * values.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
	}

	/**
	 * Loads the chooser images and lays out 30 level buttons in four columns, each copying its
	 * lock and star state from the arrays when built.
	 */
	class cLevelChooser {

		/**
		 * _xpos and _ypos are the top-left for drawing, the centre is for hit tests, and _clicked,
		 * _trigger and _clickTime carry a press to the game thread.
		 */
		class cLevelButton {
			private float _xpos;
			private float _ypos;
			private String _text;
			private float _centreX;
			private float _centreY;
			private int _id;
			private boolean _unlocked;
			private boolean _maxed;
			private boolean _clicked;
			private long _clickTime;
			private boolean _trigger;

			public cLevelButton(String text, float x, float y) {
				_text = text;
				_xpos = x;
				_ypos = y;
				// Reads the chooser's _bmpWidth and _bmpHeight, which are set before any button is
				// built.
				_centreX = (_bmpWidth * 0.5f) + x;
				_centreY = (_bmpHeight * 0.5f) + y;
				_clicked = false;
				_trigger = false;
			}
		}

		private float _bmpWidth;
		private float _bmpHeight;
		private Bitmap _bmpUp;
		private Bitmap _bmpDown;
		private Bitmap _bmpLock;
		private Bitmap _bmpMax;
		private Bitmap _bmpGuide;

		private ArrayList<cLevelButton> _lvls;

		@SuppressWarnings("deprecation")
		public cLevelChooser() {

			// Asks for garbage collection before decoding five more bitmaps.
			System.gc();
			_bmpUp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_button_level_up);
			_bmpDown = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_button_level_down);
			_bmpLock = BitmapFactory.decodeResource(getResources(),
					R.drawable.bmp_lock);
			_bmpMax = BitmapFactory.decodeResource(getResources(),
					R.drawable.bmp_max);
			_bmpGuide = BitmapFactory.decodeResource(getResources(),
					R.drawable.bmp_guide);
			_bmpWidth = _bmpUp.getWidth();
			_bmpHeight = _bmpUp.getHeight();

			_lvls = new ArrayList<cLevelButton>();

			int inc = 1;
			float colWdth = scrn_wdth / 4;

			// Lay out up to 30 level buttons in a grid of 4 columns
			for (int t = 1; t <= 8; t++) {
				for (int n = 1; n <= 4; n++) {

					// Centres each button in its quarter column: with 800 px width each column is
					// 200 wide, so a 150 px button in column 1 starts at 100-75 = 25. Rows start
					// 2.5% down and step by button height plus 2.75%.
					cLevelButton b = new cLevelButton("Level " + inc, (colWdth * n)
							- (colWdth * .5f) - (_bmpWidth * .5f),
							(scrn_hght * 0.025f)
									+ ((t - 1) * (_bmpHeight + (scrn_hght * 0.0275f))));
					b._id = inc;
					// Level inc reads entry inc-1, so level 1 uses the always-true entry 0.
					b._unlocked = unlocked[inc - 1];
					b._maxed = maxscore[inc - 1];
					_lvls.add(b);

					inc++;
					// After level 30 the inner loop stops; rows 1 to 7 hold 28 buttons and row 8
					// holds 2, and row 8 is the outer loop's last pass.
					if (inc > 30) {
						break;
					}

				}

			}

		}

	}
}
