package uk.co.altenia.pods;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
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
 * Activity holding the game state for 30 levels, the sound set, the ad banner and the element
 * types the player can place.
 */
public class GameDevActivity extends Activity {



/* ========================================================================
 *
 * 	CONSTANTS & SYSTEM VARIABLES */

    public static final String PREFS_NAME = "PodsPrefs";
    /**
     * Indexed by level, 0 to 29, loaded in onCreate and written back in onStop.
     */
    private boolean[] unlocked;    // if level unlocked true
    private boolean[] maxscore;    // if level max score achieved

    private int Level;


    //----  ADMOB
    private AdView adView;


    private boolean showHelp = true;


    /*
 * CLASS : Sound Manager
 * 
 *==========================================================================================================================================================================
 */
    class SoundManager {
        private SoundPool _SoundPool;
        private HashMap<Integer, Integer> _SoundPoolMap;
        private Context _Context;

        public void initSounds(Context theContext) {
            _Context = theContext;
            // At most 12 sounds can play at the same time.
            _SoundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
            _SoundPoolMap = new HashMap<Integer, Integer>();
        }

        public void addSound(int Index, int SoundID) {
            // Stores the id returned by SoundPool.load under the caller's index.
            _SoundPoolMap.put(Index, _SoundPool.load(_Context, SoundID, 1));
        }

        public void playSound(int index) {
            _SoundPool.play(index, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }


    private SoundManager _SoundManager = new SoundManager();


    private Random Rand = new Random();
    // just for recording on screen
    private int PodsLeft = 6;


    private int Score = 0;
    private int DispScore = 0;

    private boolean showStartBanner = false;
    private boolean showLoseBanner = false;
    private boolean showWinBanner = false;


    private boolean firstRun = true;


    private long timer = 0;

    private long boomtime = 0;


    private boolean LevelStart = true;
    private boolean AllPodsStopped = false;
    private boolean playpop = false;


    private int PodsSafe = 0;

    private String ActivePod = "";

    private ArrayList<cPic> _walls = new ArrayList<cPic>();
    private ArrayList<cPic> _pics = new ArrayList<cPic>();
    private ArrayList<cButton> _buttons = new ArrayList<cButton>();
    private ArrayList<cPod> _pods = new ArrayList<cPod>();

    private ArrayList<cBoom> _booms = new ArrayList<cBoom>();
    private ArrayList<cScore> _scores = new ArrayList<cScore>();

    private cExit exit = null;
    private double Ex = 0;
    private double Ey = 0;


    private float BoomRadius = 0;

    private int hlimit = 0;
    private int vlimit = 0;
    private int lblimit = 0;
    private int rblimit = 0;
    private int uplimit = 0;
    private int dlblimit = 0;
    private int drblimit = 0;
    private int boomlimit = 0;

    public float scrn_wdth = 0.0f, scrn_hght = 0.0f, shuffle_space = 0.0f, butPosMult = 0.0f;

    public float lastX = 0.0f;
    public boolean buttonShift = false, fineTune = false;
    public int fineTunePos = 0, fineTuneClick = 0;

    public boolean playClick = false;

    public float pB = 0.0f;
    public float pT = 0.0f;


    public String GameStage = "splash";
    public long lastFrameTime = 0;


    Bitmap EXP1, EXP2, EXP3, EXP4, VLONG, VSHORT, HLONG, HSHORT;


/* 
 * 	END CONSTANTS & SYSTEM VARIABLES
 *
 * ========================================================================
 */


    final Handler adHandler = new Handler();
    private cLevelChooser lvlChs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView or the request has no effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //----  ADMOB


        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");


        // Initiate a generic request to load it with an ad
        adView.refreshDrawableState();
        AdRequest req = new AdRequest();


        req.addTestDevice(AdRequest.TEST_EMULATOR);// this is needed in emulator to pull test ads
        req.addTestDevice("YOUR_TEST_DEVICE_ID");// this is needed for a test handset to pull test ads
        req.setTesting(true);

        adView.loadAd(req);


        Panel _panel = new Panel(this);

        //----  ADMOB
        RelativeLayout r = new RelativeLayout(this);
        // The panel is added first and the ad second, so the banner is drawn over the game view.
        r.addView(_panel);
        r.addView(adView);
        setContentView(r);
        //---


        timer = System.currentTimeMillis();

        // Level 0 is never read from or written to "done", so it stays unlocked. "max" is kept for
        // all 30 levels.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

        unlocked = new boolean[30];
        maxscore = new boolean[30];

        unlocked[0] = true;    // level 0 is always unlocked
        for (int n = 1; n < 30; n++) {
            unlocked[n] = settings.getBoolean("done" + n, false);
        }
        for (int n = 0; n < 30; n++) {
            maxscore[n] = settings.getBoolean("max" + n, false);
        }


        // Sound indices run from 1 to 26.
        _SoundManager.initSounds(this);
        _SoundManager.addSound(1, R.raw.bump_low);
        _SoundManager.addSound(2, R.raw.bump_high);
        _SoundManager.addSound(3, R.raw.click);
        _SoundManager.addSound(4, R.raw.yipee_high);
        _SoundManager.addSound(5, R.raw.sweet_high);
        _SoundManager.addSound(6, R.raw.woohoo_high);
        _SoundManager.addSound(7, R.raw.madeit_high);
        _SoundManager.addSound(8, R.raw.ohyeah_high);
        _SoundManager.addSound(9, R.raw.hereigo_high);
        _SoundManager.addSound(10, R.raw.doihaveto_high);
        _SoundManager.addSound(11, R.raw.letsgo_high);
        _SoundManager.addSound(12, R.raw.roger_high);
        _SoundManager.addSound(13, R.raw.onthecase_high);
        _SoundManager.addSound(14, R.raw.click_place);
        _SoundManager.addSound(15, R.raw.no_high);
        _SoundManager.addSound(16, R.raw.ohdear_high);
        _SoundManager.addSound(17, R.raw.ohfudge_high);
        _SoundManager.addSound(18, R.raw.ohoh_high);
        _SoundManager.addSound(19, R.raw.woops_high);
        _SoundManager.addSound(20, R.raw.click_delete);
        _SoundManager.addSound(21, R.raw.pop);
        _SoundManager.addSound(22, R.raw.launch);
        _SoundManager.addSound(23, R.raw.boom_beep);
        _SoundManager.addSound(24, R.raw.boom);
        _SoundManager.addSound(25, R.raw.noneleft);
        _SoundManager.addSound(26, R.raw.click_tune);



        EXP1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_exp1);
        EXP2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_exp2);
        EXP3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_exp3);
        EXP4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_exp4);
    }

    /**
     * Toasts must be shown on the UI thread, so the work is posted there and the method can be
     * called from any thread.
     */
    private void ShowMsg() {
        runOnUiThread(new Runnable() {
            public void run() {
                Random r = new Random();
                // Gives 0 to 6, one value per tip below. A new tip also needs this bound raised.
                int testr = r.nextInt(7);
                if (testr == 0) {
                    Toast.makeText(getBaseContext(), "Tip: click your 'Back' key to go to the previous menu.", Toast.LENGTH_LONG).show();
                } else if (testr == 1) {
                    Toast.makeText(getBaseContext(), "Tip: Check the available platforms for a hint on how to beat each level.", Toast.LENGTH_LONG).show();
                } else if (testr == 2) {
                    Toast.makeText(getBaseContext(), "Tip: The vertical platform is handy for changing horizontal direction and maintaining speed.", Toast.LENGTH_LONG).show();
                } else if (testr == 3) {
                    Toast.makeText(getBaseContext(), "Tip: Using two consecutive sloped platforms helps build horizontal speed.", Toast.LENGTH_LONG).show();
                } else if (testr == 4) {
                    Toast.makeText(getBaseContext(), "Tip: An opposing sloped platform is handy for slowing a Pod down.", Toast.LENGTH_LONG).show();
                } else if (testr == 5) {
                    Toast.makeText(getBaseContext(), "Tip: The horizontal platform is good for bouncing up against as well as down upon.", Toast.LENGTH_LONG).show();
                } else if (testr == 6) {
                    Toast.makeText(getBaseContext(), "Tip: You get a Gold Star if you complete a level with the maximum score of 2250.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Each call sends a fresh request, so the banner reloads every time it is shown.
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

    private void HideAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                // INVISIBLE keeps the banner's space in the layout, and disabling it stops it
                // taking input.
                adView.setVisibility(View.INVISIBLE);
                adView.setEnabled(false);
            }
        });
    }






    @Override
    public void onStop() {
        super.onStop();

        // The writes mirror the reads in onCreate: "done" for levels 1 to 29 and "max" for 0 to
        // 29.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        for (int n = 1; n < 30; n++) {
            editor.putBoolean("done" + n, unlocked[n]);
        }
        for (int n = 0; n < 30; n++) {
            editor.putBoolean("max" + n, maxscore[n]);
        }
        // commit writes synchronously, so progress is saved before finish ends the activity.
        editor.commit();

        // Leaving the screen ends the activity rather than keeping it in the background.
        finish();
    }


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

        private boolean _shuffle;

        private boolean _oops;
        private boolean _dead;
        private boolean _pop;

        private float _shufflex;

        private Bitmap[] BmpList;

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

            // Integer division of the bitmap size, so a 33-pixel-wide bitmap gives a half-width of
            // 16. The bitmap must not be null.
            _xhalf = _bitmap.getWidth() / 2;
            _yhalf = _bitmap.getHeight() / 2;
        }

        public Bitmap getPic() {
            return _bitmap;
        }
    }


    class cPic {
        private float _xpos;
        private float _ypos;
        private float _xhalf;
        private float _yhalf;
        private double _testR;

        private int _type;

        // initiate destruct procedure
        private boolean _destroyed;
        private boolean _begindestruct;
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

            // Integer division, as in cPod, so an odd size rounds down.
            _xhalf = _bitmap.getWidth() / 2;
            _yhalf = _bitmap.getHeight() / 2;
            _testR = Math.sqrt((_xhalf * _xhalf) + (_yhalf * _yhalf));  // half of the bitmap's diagonal
        }

        public Bitmap getPic() {
            return _bitmap;
        }
    }


    class cExit {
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


    class cBoom {
        private float _xpos;
        private float _ypos;
        private int _activeBmp;
        private long _nextBmpTime;
        private boolean _remove;

        private Bitmap[] _bmps;

        /**
         * Takes the four explosion frames from the activity's fields. These are decoded at the end
         * of onCreate, so a cBoom built before then holds null frames.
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


    class cScore {
        private float _xpos;
        private float _ypos;
        private float _vspeed;
        private float _hspeed;
        private int _life;
        private int _value;

        /**
         * The label starts 16 pixels above the given point, with 25 life and speeds of -5 vertical
         * and -1 horizontal.
         */
        public cScore(float x, float y, int rank) {
            _xpos = x;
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

            // Building a cScore adds its value to the running Score, so each one counts exactly
            // once. Ranks 1 to 6 together give 1000+500+400+200+100+50 = 2250, the maximum score
            // named in the tips. Any other rank adds 0.
            Score = Score + _value;
        }
    }


    /**
     * Adds the same wall objects to _pics rather than copies. Calling this twice lists each wall
     * twice.
     */
    public void KickInWalls() {
        for (cPic tpic : _walls) {
            _pics.add(tpic);
        }
    }


    public void AddWall(String TypeOfPod, float xpos, float ypos) {
        cPic tempPic = null;

        // The type must be one of these four names. Any other leaves tempPic null, and the
        // assignment below then throws.
        if (TypeOfPod == "vlong") {
            tempPic = new cPic(VLONG);
        }
        if (TypeOfPod == "vshort") {
            tempPic = new cPic(VSHORT);

        }
        if (TypeOfPod == "hlong") {
            tempPic = new cPic(HLONG);
        }
        if (TypeOfPod == "hshort") {
            tempPic = new cPic(HSHORT);
        }

        tempPic._xpos = xpos;
        tempPic._ypos = ypos;
        // Type 9 marks the picture as a wall.
        tempPic._type = 9;  // Wall.

        _walls.add(tempPic);
    }


    /**
     * Only a limit of exactly 0 blocks placement. Any type code not listed here, and any negative
     * count, returns true.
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
     * The amount is added with no bounds check, so a negative amount can take a count below 0.
     * Type codes are the same as in LimitOk.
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
     * Argument order follows the field order: left-slope before right-slope, and down-left before
     * down-right.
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


}
