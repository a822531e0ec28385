package uk.co.altenia.pods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;

public class GameDevActivity extends Activity {

	class Panel extends SurfaceView implements SurfaceHolder.Callback {

		private GameThread _thread;

		
		public void surfaceCreated(SurfaceHolder holder) {
			Rect rect = holder.getSurfaceFrame();
			scrn_wdth = rect.right;
			scrn_hght = rect.bottom;
			
			_thread.setRunning(true);
			_thread.start();
		}

		
		public void surfaceDestroyed(SurfaceHolder holder) {
 
			boolean retry = true;
			// The thread is told to stop first so that join can return. Join is retried after an
			// interrupt, so this method returns only once the thread has ended.
			_thread.setRunning(false);
			while (retry) {
				try {
					_thread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}

		
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
	}

	
	class cButton {

		private float _xpos = 20f;
		private float _ypos = 20f;
		private String _id = "";
		private Bitmap _bitmap;

		public cButton(Bitmap bitmap) {
			_bitmap = bitmap;
		}

		public Bitmap getPic() {
			return _bitmap;
		}

	}
	
	
	class cLevelChooser {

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
				// _bmpWidth and _bmpHeight must already be set, so buttons can only be made after
				// the bitmaps are decoded.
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
			// scrn_wdth and scrn_hght start at 0 and are set in surfaceCreated, so a chooser built
			// before then stacks every button at the left edge.
			float hrd = scrn_wdth / 4;

			// Lay out up to 30 level buttons in a grid of 4 columns
			for (int t = 1; t <= 8; t++) {
				for (int n = 1; n <= 4; n++) {

					// Each column is a quarter of the screen, with the button centred in it: at
					// width 800 and a 64 px bitmap, column 1 sits at 200 - 100 - 32 = 68. Rows
					// start 2.5% down and step by bitmap height plus 2.75% of screen height.
					cLevelButton b = new cLevelButton("Level " + inc, (hrd * n)
							- (hrd * .5f) - (_bmpWidth * .5f),
							(scrn_hght * 0.025f)
									+ ((t - 1) * (_bmpHeight + (scrn_hght * 0.0275f))));
					b._id = inc;
					// unlocked and maxscore must hold at least 30 entries, because level n reads
					// index n - 1.
					b._unlocked = unlocked[inc - 1];
					b._maxed = maxscore[inc - 1];
					_lvls.add(b);

					inc++;
					if (inc > 30) {
						break;
					}

				}

			}

		}

	}

	class cPic {

		private float _xpos = 20f;
		private float _ypos = 20f;
		private float _xhalf = 0f;
		private float _yhalf = 0f;
		private double _testR = 0;
		private int _type = 0;
		private boolean _destroyed = false;

		private boolean _begindestruct = false;
		private float _vspeed = 0f;
		private float _hspeed = 0f;

		private Bitmap _bitmap;

		public cPic(Bitmap bitmap) {
			_bitmap = bitmap;

			_xhalf = bitmap.getWidth() / 2;
			_yhalf = bitmap.getHeight() / 2;
			// _testR is half the diagonal, the radius of a circle enclosing the bitmap: 40x30
			// gives 20 and 15, so 25. The halves use integer division, so a width of 41 gives 20.
			_testR = java.lang.Math.sqrt((_xhalf * _xhalf) + (_yhalf * _yhalf));

		}

		public Bitmap getPic() {
			return _bitmap;
		}

	}

	class cStatic {

		private Bitmap _bitmap;

		public cStatic(Bitmap bitmap) {
			_bitmap = bitmap;
		}

		public Bitmap getPic() {
			return _bitmap;
		}

	}

	class cBoom {

		private float _xpos = 0f;
		private float _ypos = 0f;

		private int _activeBmp = 0;
		private long _nextBmpTime = 0;
		private boolean _remove = false;

		private Bitmap[] _bmps = new Bitmap[4];

		public cBoom() {

			// EXP1 to EXP4 are read when the object is built, so they must be loaded first or the
			// frames are null.
			_bmps[0] = EXP1;
			_bmps[1] = EXP2;
			_bmps[2] = EXP3;
			_bmps[3] = EXP4;

		}

	}

	class cPod {

		private float _xpos = 20f;
		private float _ypos = 20f;
		private float _xhalf = 0f;
		private float _yhalf = 0f;
		private float _vspeed = 0f;
		private float _hspeed = 0f;
		private String _name = "";
		private boolean _madeit = false;
		private boolean _active = false;
		private boolean _shuffle = false;
		private boolean _oops = false;
		private boolean _dead = false;
		private boolean _pop = false;
		private float _shufflex = 0;
		private Bitmap[] BmpList = new Bitmap[3];
		private int _rank = 0;

		private Bitmap _bitmap;

		public cPod(Bitmap bitmap) {

			_bitmap = bitmap;

			_xhalf = bitmap.getWidth() / 2;
			_yhalf = bitmap.getHeight() / 2;

		}

		public Bitmap getPic() {
			return _bitmap;
		}

	}

	class cGhost {

		private float _xpos = 0f;
		private float _ypos = 0f;
		private boolean _visible = false;
		private Bitmap _bitmap;

		public cGhost(Bitmap bitmap) {

			_bitmap = bitmap;

		}

		public Bitmap getPic() {
			return _bitmap;
		}

	}

	class cExit {

		private float _xpos = 20f;
		private float _ypos = 20f;
		private float _xhalf = 0f;
		private float _yhalf = 0f;
		private double _testR = 0;
		private Bitmap _bitmap;

		public cExit(Bitmap bitmap) {
			_bitmap = bitmap;

			_xhalf = bitmap.getWidth() / 2;
			_yhalf = bitmap.getHeight() / 2;
			_testR = java.lang.Math.sqrt((_xhalf * _xhalf) + (_yhalf * _yhalf));

		}

		public Bitmap getPic() {
			return _bitmap;
		}

	}

	private boolean[] unlocked;
	private boolean[] maxscore;

	class SoundManager {

		private SoundPool _SoundPool;
		private HashMap<Integer, Integer> _SoundPoolMap;

		private Context _Context;

		public void initSounds(Context theContext) {
			_Context = theContext;
			// Allows up to 12 sounds at once.
			_SoundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
			_SoundPoolMap = new HashMap<Integer, Integer>();
		}

		public void addSound(int Index, int SoundID) {
			_SoundPoolMap.put(Index, _SoundPool.load(_Context, SoundID, 1));
		}

		public void playSound(int index) {
			_SoundPool.play(index, 1, 1, 1, 0, 1f);
		}

	}

	class cScore {

		private float _xpos = 0f;
		private float _ypos = 0f;
		private float _vspeed = 0f;
		private float _hspeed = 0f;
		private int _life = 0;
		private int _value = 0;

		public cScore(float x, float y, int rank) {

			_xpos = x;
			_ypos = y - 16f;

			_life = 25;
			_vspeed = -5f;
			_hspeed = -1f;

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

			// Building a cScore adds its value to Score at once. A rank outside 1 to 6 adds 0.
			Score = Score + _value;

		}

	}

	Bitmap EXP1 = null;
	Bitmap EXP2 = null;
	Bitmap EXP3 = null;
	Bitmap EXP4 = null;

	private int Score = 0;

	public float scrn_wdth = 0f;
	public float scrn_hght = 0f;

}
