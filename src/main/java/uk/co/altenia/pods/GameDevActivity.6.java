package uk.co.altenia.pods;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;

public class GameDevActivity extends Activity {

	private boolean showHelp = true;
	private int Level;
	private SoundManager _SoundManager = new SoundManager();
	
	/**
	 * Counts down as pods launch and supplies each launched pod's rank.
	 */
	private int PodsLeft = 6;
	
	private int Score = 0;
	private boolean showStartBanner = false;
	private boolean showLoseBanner = false;
	private boolean showWinBanner = false;
	private boolean[] maxscore;
	
	private long timer = 0;
	private long boomtime = 0;
	private boolean LevelStart = true;
	private String ActivePod = "";
	
	private ArrayList<cPic> _pics = new ArrayList<cPic>();
	private ArrayList<cButton> _buttons = new ArrayList<cButton>();
	private ArrayList<cPod> _pods = new ArrayList<cPod>();	
	private cExit exit = null;

	private cLevelChooser lvlChs;
	
	public float scrn_wdth = 0;
	public float scrn_hght = 0;
	public float shuffle_space = 0;
	public float lastX = 0;
	public boolean buttonShift = false;
	public boolean fineTune = false;
	public int fineTunePos = 0;
	public int fineTuneClick = 0;
	public boolean playClick = false;
	
	public String GameStage = "splash";
	
	/**
	 * An image button placed by its top-left corner; _id is the string the touch handler matches
	 * on.
	 */
	class cButton
	{
		private float _xpos = 20;
		private float _ypos = 20;
		private String _id = "";
		private Bitmap _bitmap;
		
		public cButton(Bitmap bmp) { _bitmap = bmp; }

		public Bitmap getPic() { return _bitmap; }
		
	}
	

class Panel extends SurfaceView implements SurfaceHolder.Callback
{
	private cGhost ghost = new cGhost(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_hstrut)
	);

	private String active_button = "";

	private boolean no_ghost = false;
	private boolean gogreen = false;	
	private boolean go_click = false;
	private boolean del_click = false;	
	private long clicktime;

	Bitmap HSTRUT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hstrut);
	Bitmap VSTRUT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_vstrut);
	Bitmap LBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_strut_lbounce);
	Bitmap RBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_strut_rbounce);
	Bitmap UP = BitmapFactory.decodeResource(getResources(), R.drawable.icon_up);
	Bitmap DLBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dstrut_lbounce);
	Bitmap DRBOUNCE = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dstrut_rbounce);	
	Bitmap TNT = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boom);
	Bitmap GO_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_go_click);
	Bitmap DEL_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_delete_click);
	Bitmap REPLAY_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_replay_click);
	Bitmap NEXT_CLICK = BitmapFactory.decodeResource(getResources(), R.drawable.icon_next_click);
	
	private cStatic button_shade = new cStatic(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_buttons_shade)
	);

	private cStatic platform_red = new cStatic(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_platform_red)
	);
	
	private cButton replay = new cButton(REPLAY);
	private cButton next = new cButton(NEXT);

	private cButton tune_up = new cButton(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_up)
	);
	private cButton tune_down = new cButton(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_down)
	);
	private cButton tune_left = new cButton(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_left)
	);
	private cButton tune_right = new cButton(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_right)
	);	
	private cStatic tune_back = new cStatic(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_tune_back)
	);	
	private cButton play = new cButton(
			BitmapFactory.decodeResource(getResources(), R.drawable.icon_play)
	);

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{	
		int tally = 0;
		float width;
		float height;
		float adj=0;
		
		boolean button_click = false;
		boolean bad_place = false;

		// The level chooser reacts only to a release, treats the touch as an 8x8 box and consumes
		// the event whatever it hits.
		if (GameStage == "levelchoose" && event.getAction() == MotionEvent.ACTION_UP)
		{
	    	for (cLevelChooser.cLevelButton b: lvlChs._lvls)
			{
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
			    	// Marking the button as clicked blocks a repeat trigger, since the test
			    	// requires it to be unclicked. Only the first matching button fires.
			    	b._clicked = true;
	    			b._trigger = true;
			    	b._clickTime = System.currentTimeMillis();
			    	_SoundManager.playSound(3);
			    	break;
	    		}
			}		
			return true;
		}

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
			// The first release dismisses the help; the same tap still goes on to the handling
			// below.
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
				boolean uhuh = false;
				
		    	// In fine-tune mode the arrows nudge the most recently added piece by 2 px.
		    	// fineTuneClick records which arrow was hit: 1 up, 2 right, 3 down, 4 left. If
		    	// arrows overlap the touch, the later check wins.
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
			    	
			    	if ( deltax != 0 || deltay != 0 )
			    	{
				    	_SoundManager.playSound(26);	
				    	cPic tmp = _pics.get(_pics.size() - 1);

						// The nudge is refused if the moved piece would overlap any other piece;
						// the equals test keeps it from colliding with itself.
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
								uhuh = true;
								break;
							}
						}

						// Pieces are kept by centre: the top and bottom edges must stay between
						// the red platform and the button shade, while x is checked by centre
						// only.
						if ( (tmp._ypos + deltay + tmp._bitmap.getHeight() * 0.5f) > (scrn_hght - button_shade._bitmap.getHeight()) ) uhuh = true;
						if ( (tmp._ypos + deltay - tmp._bitmap.getHeight() * 0.5f) < (platform_red._bitmap.getHeight()) ) uhuh = true;
						if ( (tmp._xpos + deltax) > scrn_wdth ) 	uhuh = true;
						if ( (tmp._xpos + deltax) < 0 )			 	uhuh = true;
					
						if (!uhuh)
						{
							tmp._xpos += deltax;
			    			tmp._ypos += deltay;
						}
				    	// Return after a nudge so the same tap cannot also place or remove a
				    	// piece.
				    	return true;
			    	}
			    	else
			    	{
				    	// Taps on the arrow pad background are swallowed for the same reason.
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
				// While the start banner shows, no play input is handled.
				if (!showStartBanner)
				{
				    if (showWinBanner) 
				    {	
				    	if (event.getAction() == MotionEvent.ACTION_UP) 
				    	{
				    		// Buttons are positioned by top-left corner, so half their size is
				    		// added to get the centre the hit test expects. Pieces are passed
				    		// without this offset.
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
						    	_SoundManager.playSound(3);				    		
				    			LevelStart = true;
				    			Level++;
				    			next._bitmap = NEXT_CLICK;
								timer = System.currentTimeMillis();
								tally = 0;
								// Level goes to 31 only once all 30 maxscore entries are set, so
								// maxscore needs at least 30 entries.
								for (int n=0; n<30; n++) if (maxscore[n]) tally++;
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
								// Only a replay after losing resets Score; a replay after winning
								// keeps it.
								Score = 0;
					    	}				    		
				    	}
				    }
				    else
				    {
				    	if (event.getY() > (scrn_hght - button_shade._bitmap.getHeight()) )
				    	{
				    		// Touches inside the button shade strip set no_ghost.
				    		no_ghost = true;
				    	}	
						else
						{
				    		no_ghost = false;
						}
				    	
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
							
							// Swiping in the button strip scrolls the tool buttons once the finger
							// has moved more than a twentieth of the width since the last sample.
							// With a width of 800, a 40 px move shifts every button by 60 px
							// (7.5%).
							if (event.getY() > (scrn_hght - button_shade._bitmap.getHeight()) )
					    	{
								// A lastX of 0 means no previous sample, so the first move only
								// records the position.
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
					
					    			if (adj != 0) 
					    			{
				                    	fineTune = false;	
				                    	// The shift is cancelled if hstrut would move right past x
				                    	// = 12 or the delete button's right edge would come left
				                    	// of the screen edge minus half its width. This keeps the
				                    	// row from scrolling off either end.
				                    	for(cButton but: _buttons) 
				                		{
				                			if (but._id == "hstrut") if ((but._xpos + adj) > 12) {adj = 0; break;}
				                			if (but._id == "delete") if ((but._xpos + but._bitmap.getWidth() + adj) < (scrn_wdth - but._bitmap.getWidth() * 0.5f)) {adj = 0; break;}				                			
				                		}
					    			}
					
					    			// Only these ids move, so the go button stays where it is
					    			// while the others scroll.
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
					
							    lastX = event.getX();
							}
						}
					    if (event.getAction() == MotionEvent.ACTION_UP) 
				    	{
							// A release that ends a swipe selects nothing and resets lastX for the
							// next swipe.
							if (buttonShift)
							{
							    buttonShift = false;
							    lastX = 0;
								return true;
							}
								
							if (active_button == "")
									{
								    	// Removing inside the for-each is only valid because the
								    	// loop breaks straight after; continuing to iterate would
								    	// throw ConcurrentModificationException.
								    	for (cPic tmp: _pics) 
								    	{  
								    		// type 9 pieces cannot be removed by tapping
								    		if (tmp._type != 9 && RectangleIntersect(event.getX(), event.getY(), 16, 16, tmp._xpos, tmp._ypos,  tmp._bitmap.getWidth(), tmp._bitmap.getHeight())) 
									    	{
								    			// A tapped piece gives its count back to its type's
								    			// limit; type 9 pieces are skipped.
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

								if (active_button != "")
								{
									int type = 0;
										
									cPic newpic = null;
									// Type codes: hstrut 1, rbounce 2, lbounce 3, up 4, drbounce
									// 5, dlbounce 6, boom 7, vstrut 8.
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
									// The tap point becomes the piece's centre. The spot is
									// refused if the piece would reach the button shade, overlap
									// the red platform, overlap any piece or overlap the exit.
									if ( (event.getY() + newpic._bitmap.getHeight()/2.0f)  > (scrn_hght - button_shade._bitmap.getHeight()) ) bad_place = true;
									if ( (event.getY() - newpic._bitmap.getHeight()/2.0f)  < (platform_red._bitmap.getHeight()) ) bad_place = true;
									
						        	for(cPic tmp: _pics)	
						        	{
						        		if (RectangleIntersect(event.getX(), event.getY(), newpic._bitmap.getWidth(), newpic._bitmap.getHeight(), tmp._xpos, tmp._ypos,  tmp._bitmap.getWidth(), tmp._bitmap.getHeight())) bad_place = true;
						        	}

					        		if (RectangleIntersect(event.getX(), event.getY(), newpic._bitmap.getWidth(), newpic._bitmap.getHeight(), exit._xpos, exit._ypos,  exit._bitmap.getWidth(), exit._bitmap.getHeight())) bad_place = true;

									if (!bad_place)
									{
										newpic._xpos = (float) event.getX();
							        	newpic._ypos = (float) event.getY();
							        	newpic._type = type;

							        	// When the limit for this type is used up, the refusal
							        	// sound plays, but the tool is still cleared.
							        	if (LimitOk(type))
							        	{
						        			synchronized	(_pics)
						        			{
							        			_pics.add(newpic);
						        			}
							        	
								        	AdjustLimits(type, -1);
								        	
								        	_SoundManager.playSound(14);
								        	// boomtime records when the last boom piece was
								        	// placed.
								        	if (type == 7) boomtime = System.currentTimeMillis();
								        	
								        	fineTune = true;
								        	// The quadrant holding the new piece sets fineTunePos.
								        	// A piece exactly on the horizontal centre line gets 2
								        	// or 1, because the >= test runs last.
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
							        	// After a valid spot the tool is cleared, whether or not
							        	// the limit allowed the piece. After an invalid spot the
							        	// tool stays selected and the tap falls through to the
							        	// button check.
							        	active_button = "";
							        	ghost._visible = false;
							        	return true;
									}
									else
									{
										if (bad_place) ghost._visible = false;
									}
								}
							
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
				    					// Every piece's count is returned to its limit before the
				    					// list is cleared.
				    					for(cPic tmp: _pics) AdjustLimits(tmp._type, 1);				    					
				    					_pics.clear();
				    					KickInWalls();
				    					active_button = "";
				    					del_click = true;
				    					but._bitmap = DEL_CLICK;
					    				_SoundManager.playSound(3);				    					
				    					clicktime = System.currentTimeMillis();
				    				}

				    				if (active_button == "go")
				    				{
				    					for(cPod pod: _pods) 
				    					{
				    						// Only a pod that is idle, has not made it and is not
				    						// still shuffling can be launched. Its rank is the
				    						// current PodsLeft, so the first launched pod gets 6.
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
					    						
						    					// The pods still waiting slide left by
						    					// shuffle_space. The first of them becomes
						    					// ActivePod; the launched pod is already active, so
						    					// it is excluded.
						    					for(cPod podnext: _pods) 
						    					{
						    						if (!podnext._active & !podnext._madeit & !podnext._dead)
						    						{
						    							podnext._shuffle = true;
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
				    		// Delete and go clear active_button themselves, so this click sound
				    		// plays only when a placement tool is picked.
				    		if (active_button != "") if (button_click) _SoundManager.playSound(3);				    					
						}
				    }
				}
		}
		// Every touch event is reported as handled.
		return true;
	}
	
}

}
