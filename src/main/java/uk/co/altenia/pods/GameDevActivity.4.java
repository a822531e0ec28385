package uk.co.altenia.pods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class GameDevActivity extends Activity {

	Bitmap VLONG = null;
	Bitmap VSHORT = null;
	Bitmap HLONG = null;
	Bitmap HSHORT = null;
	private boolean firstRun = true;
	//buttons used for interactions in-game
	private ArrayList<cButton> _buttons = new ArrayList<cButton>();
	private cExit exit = null;
	/**
	 * Nearest point on the line from the last PodLineIntersect call, kept after it returns.
	 */
	private double Ex = 0d;
	private double Ey = 0d;
	public float butPosMult = 0;

	//buttons used for interaction in-game
	class cButton
	{
		/**
		 * Default position until CreateButtons sets it.
		 */
		private float _xpos = 20;
		private float _ypos = 20;
		private String _id = "";

		private Bitmap _bitmap = null;
		
		public cButton(Bitmap new_pic)
		{
			_bitmap = new_pic;
		}
		
		public Bitmap getPic()
		{
			return _bitmap;
		}
	}
	
	class cExit
	{
		//centre of the exit of the level
		private float _xpos = 20;
		private float _ypos = 20;
		//half x and y image dimensions
		private float _xhalf = 0;
		private float _yhalf = 0;
		private double _testR = 0;
		//image of the exit
		private Bitmap _bitmap = null;
		
		public cExit(Bitmap new_pic)
		{
			_bitmap = new_pic;
			// Integer division before widening, so an odd width of 41 gives a half width of 20.
			_xhalf = new_pic.getWidth() / 2;
			_yhalf = new_pic.getHeight() / 2;
			// Half-diagonal of the image, e.g. a 40x30 image gives 20 and 15, so 25.
			_testR = Math.sqrt(_xhalf*_xhalf + _yhalf*_yhalf);
		}
		
		public Bitmap getPic()
		{
			return _bitmap;
		}
	}
	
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


	class GameThread extends Thread {
		
		/**
		 * True when the two circles overlap or their edges are under 2 pixels apart; e.g. aR=10,
		 * bR=5 counts as touching at any distance below 17.
		 */
		public boolean Proximate(float ax, float ay, float aR, float bx, float by, float bR)
		{
		    //find distance between A and B
		    double D = Math.sqrt((bx - ax)*(bx - ax) + (by - ay)*(by - ay));
		    //if D less than aR+bR (plus a small margin), picture A intersects B, else no
		    return D < (aR + bR) + 2.0f;
		}
		
		/**
		 * Tests whether the circle at C of radius R touches segment AB, widened by tol; also
		 * leaves the nearest point on the line in the outer Ex/Ey.
		 */
		public boolean PodLineIntersect(float ax, float ay, float bx, float by, float cx, float cy, float R, float tol)
		{
		    // If A equals B this is zero, so Dx, Dy and LEC become NaN and the method returns
		    // false.
		    double LAB = Math.sqrt((bx-ax)*(bx-ax) + (by-ay)*(by-ay));
		    //create unit vector from A to B
		    double Dx = (bx - ax)/LAB;
		    double Dy = (by - ay)/LAB;
		    //find component of point C by dotting (A to B, C)
		    double t = Dx*(cx - ax)+Dy*(cy - ay);
		    //step this component along AB from A to get nearest point E on line
		    Ex = ax + t*Dx;
		    Ey = ay + t*Dy;
		    //find if length E to C less than circle radius R, else segment AB does not intersect
		    double LEC= Math.sqrt((Ex-cx)*(Ex-cx) + ((Ey-cy)*(Ey-cy)));

		    //check E lies within the bounds of AB, y bounds ordered depending on Dy
		    if (LEC<=R)
		    {
		        // Only the y bounds are swapped by the sign of Dy; the x test expects ax to be no
		        // greater than bx.
		        if (Dy>=0)
		        {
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

	class Panel extends SurfaceView implements SurfaceHolder.Callback
	{
		private long clicktime;

		/**
		 * Field initialisers run after super(context), so getResources() already has a context
		 * here.
		 */
		private cButton buttonHighlight = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_highlight));
		private cGhost ghost = new cGhost(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_hstrut));

		//indicates that a strut is active
		private String active_button = "";

		//switch to disable ghost strut
		private boolean no_ghost = false;

		private boolean gogreen = false;

		private boolean go_click = false;

		private boolean del_click = false;

		Bitmap HSTRUT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hstrut);

		Bitmap VSTRUT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_vstrut);

		Bitmap LBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_strut_lbounce);

		Bitmap RBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_strut_rbounce);

		Bitmap UP = BitmapFactory.decodeResource(getResources(), R.drawable.icon_up);

		Bitmap DLBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dstrut_lbounce);

		Bitmap DRBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dstrut_rbounce);

		/**
		 * Decodes the same drawable as BOOM below, as a separate bitmap.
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

		private GameThread _thread;

		/**
		 * Appends to _buttons on every call, so a second call adds a second set of buttons.
		 */
		public void CreateButtons(float wdth, float hght)
		{
			//create the buttons - start top left x
			//hstrut
			cButton but1 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_hstrut));
			// Left edge that would centre four buttons with five 4-pixel gaps, e.g. width 800 and
			// 64-pixel buttons gives 400 - (256 + 20) / 2 = 262.
			butPosMult = (wdth/2.0f) - (4*but1.getPic().getWidth() + 5*4)/2;
			but1._xpos = 12;
			// Places the row 8 pixels below the top of the shade bar at the bottom of the screen.
			but1._ypos = (hght - button_shade.getPic().getHeight()) + 8.0f;
			but1._id = "hstrut";
			_buttons.add(but1);
			//vstrut
			cButton but2 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_vstrut));
			// Each button's x comes from the one before it plus its width and a 4-pixel gap, so
			// creating them in a different order changes the layout.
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
			// The go button sits on the red platform, 2 pixels in from its right edge, not in the
			// bottom row.
			but6._xpos = platform_red.getPic().getWidth() - 2 - but6.getPic().getWidth();
			// Centred vertically on the platform; the height difference is halved with integer
			// division.
			but6._ypos = (platform_red.getPic().getHeight() - but6.getPic().getHeight())/2;
			but6._id = "go";
			_buttons.add(but6);

			//up
			cButton but7 = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_up));
			// Carries on the bottom row after lbounce, although go was added to the list between
			// them, so list order differs from row order.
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
			// Delete is last in both the row and the list.
			but5._xpos = but10._xpos + but10.getPic().getWidth() + 4;
			but5._ypos = but10._ypos;
			but5._id = "delete";
			_buttons.add(but5);
			//remember not to rebuild the buttons again!
			firstRun = false;
		}

		public Panel(Context context)
		{
			super(context);

			// Registers this panel for surface created, changed and destroyed callbacks.
			getHolder().addCallback(this);
			_thread = new GameThread(getHolder(), this);
			
			//make sure game panel can receive focus for control events
			requestFocus();
			setFocusable(true);
			setFocusableInTouchMode(true);
			
			//initialise other parameters
			exit = new cExit(BitmapFactory.decodeResource(getResources(), R.drawable.icon_exit));

			// Sets the wall bitmaps on the outer activity, so they stay null until a Panel has
			// been built.
			VLONG = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wall_vlong);
			VSHORT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wall_vshort);		
			HLONG = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wall_hlong);
			HSHORT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wall_hshort);
			
		}
	}
}
