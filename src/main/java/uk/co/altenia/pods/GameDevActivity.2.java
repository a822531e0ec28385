package uk.co.altenia.pods;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

public class GameDevActivity extends Activity {

	private SoundManager _SoundManager = new SoundManager();

	private Random Rand = new Random();

	private int PodsLeft = 6;
	private boolean showLoseBanner = false; 
	private boolean showWinBanner = false;

	private boolean AllPodsStopped = false;
	private int PodsSafe = 0;

	private String ActivePod = "";

	private ArrayList<cPic> _walls = new ArrayList<cPic>();
	private ArrayList<cPic> _pics = new ArrayList<cPic>();
	private ArrayList<cPod> _pods = new ArrayList<cPod>();
	
	private cExit exit = null;
	
	public float scrn_wdth = 0;
	public float scrn_hght = 0;
	public float shuffle_space = 0;
	/**
	 * Used as the y coordinate of the floor. Exits and bottom walls are placed so that their lower
	 * edges rest on or just above it.
	 */
	public float pB = 0; // screen height bottom margin
	public float pT = 0; // screen height top margin

	public String GameStage = "splash";

	class cPod
	{
		private float _xpos = 20;
		private float _ypos = 20;
		private float _xhalf = 0;
		private float _yhalf = 0;
		private float _vspeed = 0;
		private float _hspeed = 0;
		private String _name = "";
		private Bitmap _bitmap;
		private boolean _madeit = false;
		private boolean _active = false;
		private boolean _shuffle = false;
		private boolean _oops = false;
		private boolean _dead = false;
		private boolean _pop = false;
		private float _shufflex = 0;
		
		/**
		 * Index 0 holds the normal image, 1 the "up" image and 2 the "down" image, as filled in by
		 * InitLevel.
		 */
		private Bitmap[] BmpList = new Bitmap[3];

		private int _rank = 0;

		public cPod(Bitmap bmp)
		{
			_bitmap = bmp;

			// The integer division happens before widening to float. An odd width of 31 gives a
			// half width of 15, not 15.5.
			_xhalf = bmp.getWidth()/2;
			_yhalf = bmp.getHeight()/2;
		}

		public Bitmap getPic(){
			return _bitmap;
		}
	}

	// Bit maps
	Bitmap VLONG = null;
	Bitmap VSHORT = null;
	Bitmap HLONG = null;
	Bitmap HSHORT = null;

	/**
	 * Builds one level: limits, exit position, the wall list, and a freshly shuffled row of six
	 * pods. Before the first call, exit, VLONG, VSHORT, HLONG, HSHORT, scrn_wdth, scrn_hght, pT
	 * and pB must all be set, because every level reads them. A value with no matching branch (0,
	 * or above 31) skips SetLimits and keeps the old walls and exit, but still resets the pods.
	 */
	public void InitLevel(int lvl){
		showWinBanner = false;
		showLoseBanner = false;
		_pics.clear();
		
		// Level 31 only switches GameStage to "finish". Walls, exit, limits and pods from the
		// previous level are left as they are, and KickInWalls is not called.
		if (lvl == 31){
			GameStage = "finish";
		}else{
	
		if (lvl == 1){
			SetLimits(1,1,1,1,0,0,0,0);
			// End of level 
			exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.05f;
			// Places the exit's centre so its bottom edge is 2 px above the floor pB.
			exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
			_walls.clear();
		}
			if (lvl == 2){
				SetLimits(1,1,1,1,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();
				
				float x,y;
				x = scrn_wdth*0.5f;
				// Pieces are positioned by their centres. Starting half a height above pB puts the
				// first piece on the floor, and each further full height stacks the next piece
				// edge to edge on top.
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);	
				// Moving by half of each piece's height puts the hshort's centre directly on top
				// of the column, touching it.
				y -= (VLONG.getHeight()*0.5f + HSHORT.getHeight()*0.5f);
				AddWall("hshort",x,y);	
				
			}
			if (lvl == 3){
				SetLimits(2,2,2,2,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();
				
				float x,y;
				x = scrn_wdth*0.5f;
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
				x += (HLONG.getWidth()*0.5f - VLONG.getWidth()*0.5f);
				y -= (VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f);
				AddWall("hlong",x,y);
				x += (HLONG.getWidth()*0.5f + HSHORT.getWidth()*0.5f);
				AddWall("hshort",x,y);
				
			}
			if (lvl == 5){
				SetLimits(1,2,1,1,0,0,0,0);
				// End of level 
				exit._xpos = (float)exit._bitmap.getWidth()*0.5f + (float)scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = HLONG.getWidth()*0.5f;
				y = pB - (float)scrn_hght*0.33f;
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
				// The two columns flank the exit, each leaving a gap of 6% of the screen width
				// between its inner edge and the exit's edge.
				x = scrn_wdth*0.5f - exit._bitmap.getWidth()*0.5f - VLONG.getWidth()*0.5f - (float)scrn_wdth*0.06f;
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

				x = scrn_wdth*0.5f + exit._bitmap.getWidth()*0.5f + VLONG.getWidth()*0.5f + (float)scrn_wdth*0.06f;
				y = pB - VLONG.getHeight()*0.5f; 
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);	
			}
			if (lvl == 7){
				SetLimits(2,2,3,3,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = HLONG.getWidth()*0.5f;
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
				// The same x is used at three heights, 15% and 30% of the screen height above the
				// first hlong.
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

				exit._xpos = (float)scrn_wdth*0.2f;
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
				SetLimits(2,1,0,1,0,0,0,0);
				// End of level 
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.04f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = (float)scrn_wdth*0.3f;
				y = pB - VLONG.getHeight()*0.5f; 
				AddWall("vlong",x,y);

				y -= VLONG.getHeight();
				AddWall("vlong",x,y);

				x = scrn_wdth - (float)scrn_wdth*0.3f;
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
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = (float)scrn_wdth*0.3f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);

				x = scrn_wdth - (float)scrn_wdth*0.3f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
			}
			if (lvl == 12){
				SetLimits(1,1,1,1,1,1,1,0);
				_walls.clear();

				float x,y;
				x = (float)scrn_wdth*0.3f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);

				x += -VLONG.getWidth()*0.5f + HLONG.getWidth()*0.5f;
				// A double is mixed in here. The compound assignment narrows the result back to
				// float without a cast.
				y += VLONG.getHeight()*0.5 + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);	
				x += HLONG.getWidth();
				AddWall("hlong",x,y);						
				
				// End of level 
				exit._xpos = x - scrn_wdth*0.05f; 
				// The exit is placed after the walls so it can rest on top of the last hlong: its
				// centre is half a wall height plus half an exit height above the wall's centre.
				exit._ypos = y - HLONG.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 

			}
			if (lvl == 13){
				SetLimits(1,2,2,1,1,1,1,0);
				// End of level 
				exit._xpos = exit._bitmap.getWidth()*0.5f + 2;
				exit._ypos = pT + scrn_hght*0.45f;
				_walls.clear();

				float x,y;
				x = HLONG.getWidth()*0.5f;
				y = exit._ypos + exit._bitmap.getHeight()*0.5f + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);

				x = HLONG.getWidth()*0.5f;
				y = pT + (float)scrn_hght*0.2f;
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

				x = (float)scrn_wdth*0.25f;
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
				// Moves up by half a vlong and back down by half an hlong, so the hlong's top edge
				// lines up with the column's top edge.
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

				// Shifts left so the hlong's right edge lines up with the right edge of the column
				// above it.
				x -= -VLONG.getWidth()*0.5f + HLONG.getWidth()*0.5f;
				y += VLONG.getHeight()*0.5f + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);
				x -= HLONG.getWidth()*0.5f + HSHORT.getWidth()*0.5f;
				AddWall("hshort",x,y);
				
				// The exit sits on the hshort that was just placed, offset 5% of the screen width
				// to the right of its centre.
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
				x = (float)scrn_wdth*0.17f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);

				x = (float)scrn_wdth*0.37f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);

				x = (float)scrn_wdth*0.57f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);
				y += VLONG.getHeight();
				AddWall("vlong",x,y);

				x = (float)scrn_wdth*0.77f;
				y = pB - VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);
				y -= VLONG.getHeight();
				AddWall("vlong",x,y);

			}
			if (lvl == 16){
				SetLimits(2,2,2,3,2,1,1,0);
				float x,y;
				_walls.clear();

				x = (float)scrn_wdth*0.325f;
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

				AddWall("hshort",x,y);
				// Hlongs are placed edge to edge on both sides of the central hshort.
				AddWall("hlong",x - HSHORT.getWidth()*0.5f - HLONG.getWidth()*0.5f,y);
				AddWall("hlong",x+ HSHORT.getWidth()*0.5f + HLONG.getWidth()*0.5f,y);
				
				// End of level 
				exit._xpos = x+ HSHORT.getWidth()*0.5f + HLONG.getWidth()*0.5f; 
				exit._ypos = y - HLONG.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 

				y += HLONG.getHeight()*0.5f + VLONG.getHeight()*0.5f;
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
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();
				
				float x,y;
				x = scrn_wdth*0.5f;
				// The middle vlong is centred halfway between pT and pB, with two more above and
				// two below. The five pieces span five heights around that midpoint.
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
				// The hlong sits 12.5% of the screen height below the middle of the play area, and
				// the exit rests on it.
				y = pT + (pB-pT)*0.5f + scrn_hght*0.125f;
				AddWall("hlong",x,y);
				// End of level 
				exit._xpos = x; 
				exit._ypos = y - HLONG.getHeight()*0.5f - exit._bitmap.getHeight()*0.5f; 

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
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.25f;
				y = pT + VLONG.getHeight()*0.5f;
				AddWall("vlong",x,y);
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
				// Each wall piece is repeated half a screen width to the right, giving two
				// identical columns.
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
				SetLimits(4,4,1,1,1,1,1,1);
				// End of level 
				exit._xpos = 2 + exit._bitmap.getWidth()*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;

				x = scrn_wdth*0.7f;
				y = pT + scrn_hght*0.4f;
				AddWall("hlong",x,y);
				// The second row is exactly one hlong height lower, so the two rows touch.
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
				y = pT + (float)scrn_hght*0.2f;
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
				// The top row of this double layer is one height above y, so its upper surface is
				// 1.5 heights above y. x is read before the final step left, so the exit sits over
				// the pair placed just before.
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
				// Unlike most levels there is no 2 px gap, so the exit's bottom edge sits exactly
				// on pB.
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
				SetLimits(1,1,1,1,0,0,0,5);
				// End of level
				exit._xpos = scrn_wdth*0.5f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.5f;
				y = pT + scrn_hght*0.3f;
				// Each row holds 11 touching hshorts centred on the screen middle, 11 hshort
				// widths in all. Four rows are stacked one height apart.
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
				exit._xpos = scrn_wdth - exit._bitmap.getWidth()*0.5f - (float)scrn_wdth*0.05f;
				exit._ypos = pB - exit._bitmap.getHeight()*0.5f - 2;
				_walls.clear();

				float x,y;
				x = scrn_wdth*0.5f;
				// The centre is half the full screen height, not the midpoint between pT and pB.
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
				// This vlong hangs below the outer right end of the right hlong. The one on the
				// third row rises above the outer left end of the left hlong.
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
				// The column's right edge lands 1.5 hlong widths from the left side of the screen,
				// which is the middle of the second hlong.
				x += HLONG.getWidth() - 0.5f*VLONG.getWidth();
				y = pB - VLONG.getHeight()*0.5f; 
				AddWall("vlong",x,y);
				AddWall("vlong",x,y-VLONG.getHeight());
				AddWall("vlong",x,y-2*VLONG.getHeight());

			}
			if (lvl == 29){
				SetLimits(0,0,0,1,1,0,1,0);
				// End of level
				exit._xpos = scrn_wdth - 2 - exit._bitmap.getWidth()*0.5f;
				exit._ypos = pT + scrn_hght*0.2f;
				_walls.clear();

				float x,y;
				x = scrn_wdth - HLONG.getWidth()*0.5f;
				// The exit's top-right ledge: an hlong flush with the right edge, directly under
				// the exit.
				y = pT + scrn_hght*0.2f + exit._bitmap.getHeight()*0.5f + HLONG.getHeight()*0.5f;
				AddWall("hlong",x,y);
			}			
			if (lvl == 30){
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
		
		// Runs only after the wall list for this level is complete. It also runs for level numbers
		// with no branch, against whatever walls remain.
		KickInWalls();
		
		// The counters are reset before the pods are rebuilt, so they never carry over from the
		// previous level.
		AllPodsStopped = false;
		PodsSafe = 0;
		PodsLeft = 6;
		_pods.clear();
		// Each pod decodes its main image twice: once for _bitmap, which sizes the pod, and once
		// for BmpList[0].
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

		boolean[] filled = new boolean[6];
		
		// Pod Order
		int n = 0;
		float first_pos = 0;
		
		cPod tmp = null;
		for (int i = 0; i < 6; i++){
			boolean foundempty = false;
			// Rejection sampling builds a random order of the six pods. It redraws until an unused
			// slot comes up, so the loop always ends once the slots run out. The last pick needs
			// six draws on average.
			while (foundempty ==false){
				n = Rand.nextInt(6);
				if (filled[n] == false){
					foundempty = true;
					filled[n] = true;
				}
			}
			// n is always 0..5 here, so tmp is never left null.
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
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_platform_red);
			// This is recomputed on every pass from the same bitmap, so it always equals the gap
			// between neighbouring start slots.
			shuffle_space = bmp.getWidth()*0.055f;
			
			if (i==0){
				first_pos = bmp.getWidth()*0.075f;
				tmp._xpos = first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
				// The first pod in the shuffled order is the active one. It is tracked by name, so
				// the six names must stay distinct.
				ActivePod = tmp._name;		
			}
			if (i==1){
				// The slot spacing is 0.055 of the platform width, the same value as
				// shuffle_space. For a 400 px platform, first_pos is 30 and the six pods sit at x
				// = 30, 52, 74, 96, 118 and 140, with y at 0.57 of the platform height.
				tmp._xpos = 0.055f*(float)bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
			if (i==2){
				tmp._xpos = 0.11f*(float)bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
			if (i==3){
				tmp._xpos = 0.165f*(float)bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
			if (i==4){
				tmp._xpos = 0.22f*(float)bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
			if (i==5){
				tmp._xpos = 0.275f*(float)bmp.getWidth()+first_pos;
				tmp._ypos = bmp.getHeight()*0.57f;
				_pods.add(tmp);
			}
		}
		}
	}

	/**
	 * Both rectangles are given by centre and full size, matching how walls, pods and the exit
	 * store their positions. The tests use strict comparisons, so rectangles whose edges only
	 * touch still count as intersecting. For example, a at x=0 with w=10 has its right edge at 5,
	 * and b at x=10 with w=10 has its left edge at 5, so the result is true. Wall pieces stacked
	 * edge to edge therefore intersect one another.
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

		if (abottom < btop) return false;
		if (atop > bbottom) return false;
		if (aright < bleft) return false;
		if (aleft > bright) return false;

		return true;
	}

	public void PlayBump(float v)
	{
		// The playback rate grows with impact speed. v = 10 gives 0.8 + 0.3 = 1.1, and |v| = 40
		// reaches 2.0, the top of SoundPool's rate range.
		float rate = 0.8f + Math.abs(v)*0.03f;
		_SoundManager._SoundPool.play(2, 1.0f, 1.0f, 1, 0, rate);
	}
	public void PlayRandomSound(String type){
		// == compares references, so only a string literal or an interned string matches. Any
		// other type plays nothing.
		if (type == "celebrate"){
			// Picks sample ids 4 to 8. The rate is 1.0, 1.1, 1.2 or 1.3.
			int i = Rand.nextInt(5)+4;
			float t = 1.0f + Rand.nextInt(4)*0.1f; 
			_SoundManager._SoundPool.play(i, 1.0f, 1.0f, 1, 0, t);
		}
		if (type == "release"){
			// Picks sample ids 9 to 13.
			int i = Rand.nextInt(5)+9;
			float t = 1.0f + Rand.nextInt(4)*0.1f; 
			_SoundManager._SoundPool.play(i, 1.0f, 1.0f, 1, 0, t);
		}
		if (type == "death"){
			// Picks sample ids 15 to 19.
			int i = Rand.nextInt(5)+15;
			float t = 1.0f + Rand.nextInt(4)*0.1f; 
			_SoundManager._SoundPool.play(i, 1.0f, 1.0f, 1, 0, t);
		}

	}


	class GameThread extends Thread
	{
		private boolean _run = false;

		private SurfaceHolder _surfaceHolder;
		private Panel _panel;

		private boolean bounce_up = false;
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
		 * Only stores the flag.
		 */
		public void setRunning(boolean run) {
			_run = run;
		}	
	}  
}
