package uk.co.altenia.pods;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public class GameDevActivity extends Activity {
	
	
    // Levels and menu
    private int Level;
	private cLevelChooser lvlChs;
	private boolean[] maxscore;
	private boolean[] unlocked;
    private boolean showHelp = true;
    
    private SoundManager _SoundManager = new SoundManager();
    
	// Score banners
    private int Score = 0;
    private int DispScore = 0;
    private boolean showStartBanner = false;
    private boolean showLoseBanner = false;
    private boolean showWinBanner=false;
    private long timer = 0; 
  
	// Level state
    private boolean LevelStart = true;            // begin new level
    private boolean AllPodsStopped = false;	
    private int PodsSafe = 0;
    
    // Level object lists
	private ArrayList<cPic> _walls = new ArrayList<cPic>();  // movable, destroyable walls
    private ArrayList<cPic> _pics = new ArrayList<cPic>();   // level objects
    private ArrayList<cPod> _pods = new ArrayList<cPod>();   // pods
    private ArrayList<cBoom> _booms = new ArrayList<cBoom>();// explosions
    private ArrayList<cScore> _scores = new ArrayList<cScore>();// score messages
    
    // Level objects
    private cExit exit = null;
    private double Ex = 0;
    private double Ey = 0;
    private float BoomRadius = 0;
    public float scrn_wdth = 0;
	public float scrn_hght = 0;
	
	public boolean fineTune = false;
	public boolean playClick = false;
	
	public String GameStage = "splash";

	public long lastFrameTime = 0;

	// SubClass for explosion
		class cBoom{		
		private float _xpos = 0,_ypos = 0;
		private int _activeBmp = 0;
		private long _nextBmpTime = 0;
		private boolean _remove = false;
		private Bitmap[] _bmps = new Bitmap[4];

		public cBoom(){			
			_bmps[0] = EXP1;
			_bmps[1] = EXP2;
			_bmps[2] = EXP3;
			_bmps[3] = EXP4;
		}	
	}
		
	/**
	 * Level object. _type is the platform code the pod loop switches on: 1, 8 and 9 are flat, 2 to
	 * 6 are boosters, and 7 is a bomb.
	 */
	class cPic{
		private float _xpos = 20;
		private float _ypos = 20;		
		private float _xhalf = 0;
		private float _yhalf = 0;
		private double _testR = 0;
		
		private int _type = 0;  //used to store the platform code
		private boolean _destroyed = false;  //used for walls only
		private boolean _begindestruct = false; // used for walls only
		private float _vspeed = 0, _hspeed = 0; //used for walls only
		private Bitmap _bitmap;
		
		public cPic(Bitmap bMap){
			_bitmap = bMap;
				// Integer division drops half a pixel on odd sizes: a width of 33 gives _xhalf 16.
				_xhalf = (bMap.getWidth()/2);
				_yhalf = (bMap.getHeight()/2);
				// Half-diagonal used as the proximity radius. A 32x24 bitmap gives halves 16 and
				// 12, so the radius is 20.
				_testR = Math.sqrt(_xhalf*_xhalf+_yhalf*_yhalf);
			}	
		public Bitmap getPic(){
				return _bitmap;
			}
	}
		
	/**
	 * One pod. _madeit marks it saved, _oops out of bounds, _pop burst, and _dead finished. _rank
	 * chooses its score value.
	 */
	class cPod{
		private float _xpos = 20;
		private float _ypos = 20;		
		private float _xhalf = 0;
		private float _yhalf = 0;
		private float _vspeed = 0, _hspeed = 0;
		private String _name = "";
		private boolean _madeit = false, _active = false, _shuffle = false, _oops = false, _dead = false, _pop = false;
		private float _shufflex = 0;
		private Bitmap[] BmpList = new Bitmap[3];
		private int _rank = 0;
		private Bitmap _bitmap;
		
		public cPod(Bitmap bMap){		
				_bitmap = bMap;
				_xhalf = (bMap.getWidth()/2);
				_yhalf = (bMap.getHeight()/2);
			}	
		public Bitmap getPic(){
				return _bitmap;
			}	
	}
		
	// Add score value message.  args = xpos , ypos , race rank
	class cScore{
		private float _xpos = 0;
		private float _ypos = 0;	
		private float _vspeed = 0, _hspeed = 0;
		private int _life = 0;
		private int _value = 0;
		public cScore(float xpos, float ypos,int rank){
			_xpos = xpos;
			_ypos = ypos-16;
			_life = 25;
			_vspeed = -5; _hspeed = -1;
			if (rank ==6){
				_value = 1000;
			}
			if (rank ==5){
				_value = 500;
			}
			if (rank ==4){
				_value = 400;
			}
			if (rank ==3){
				_value = 200;
			}
			if (rank ==2){
				_value = 100;
			}
			if (rank ==1){
				_value = 50;
			}
			// Creating a cScore adds its value to the game Score at once, so every construction
			// counts as points. A rank outside 1..6 adds 0.
			Score +=_value;
		}
	}
		
	//Game loop to update session.
	class GameThread extends Thread{
		
		private SurfaceHolder _surfaceHolder;
		private Panel _panel;  	
		private boolean _run = false;
		private boolean bounce_up = false;
		private boolean launched = false;
		
		@Override
		public void run() {
		    // Each pass updates the current stage, then draws one frame. It runs until _run is
		    // false.
		    while (_run) {
		        Canvas c = null;	    
		        
		        if(GameStage=="levelchoose"){
			  		for (cLevelChooser.cLevelButton b : lvlChs._lvls) {
	            		if (b._trigger){
	            			// The level starts 500 ms after the button click, so the press can
	            			// show before the stage switches.
	            			if (System.currentTimeMillis()> b._clickTime + 500){
	            				b._trigger = false;
	            				b._clicked = false;
				                GameStage = "gameplay";
				                Score = 0;
				                DispScore = 0;
				                Level = b._id;
				                LevelStart = true;
				                if(!showHelp){ ShowMsg();}
		            		}		                
		                }
				  	}}

		        if(GameStage =="splash"){
			  		_panel.requestFocus();

			  		if(playClick){			                    			
				  		// The chooser is built only after 250 ms have passed since timer.
				  		if(System.currentTimeMillis()> timer + 250 ){
				  			lvlChs = new cLevelChooser();
				  			GameStage = "levelchoose";
				  			HideAd();
				  			}										

					}}
				  	
				if (GameStage == "gameplay"){
						

					// launched is reset once per frame and is shared by every pod. A type 4 launch
					// sets it, and a later pod's bump in the same frame then plays sound 22
					// instead of PlayBump.
					launched = false;
					
					// InitLevel waits 200 ms past timer. Timer is then reset so that the start
					// banner's duration counts from here.
					if (LevelStart)
						if(System.currentTimeMillis()> timer + 200){  							

							InitLevel(Level);
							LevelStart = false;
							showStartBanner = true;
							fineTune = false;
							_panel.active_button = "";  // reset
							timer = System.currentTimeMillis();  //reset timer to control entry banner duration
							// Score is cleared after InitLevel so that points from the previous
							// level do not carry over.
							Score = 0;  
							DispScore = 0;						
							HideAd();

						}

					if (AllPodsStopped){  //check game end state
	
						if (PodsSafe>0){
							if (Level<30){
								SharedPreferences settings = getSharedPreferences("PodsPrefs",0);
				                SharedPreferences.Editor editor = settings.edit();
					    		
				                // Finishing level N sets unlocked[N] and saves it under "done"+N,
				                // while the max flag uses index N-1. With Level up to 30, both
				                // arrays need at least 30 entries.
				                unlocked[Level]=true;
				                
				      		    editor.putBoolean("done"+Level, unlocked[Level]);
				      		  
				      		  // 2250 is the sum of all six rank values (1000+500+400+200+100+50),
				      		  // so the max flag is set only when the score equals exactly that
				      		  // total.
				      		  if (Score==2250)
				      		  {
				      			  maxscore[Level-1] = true;
				      			  editor.putBoolean("max"+(Level-1), maxscore[Level-1]); 
				      		  }
				      		  
				      		    editor.commit();
							}
					    	// Level 30 has no next level to unlock, so only its max-score flag is
					    	// saved.
					    	if (Level==30)
					    		{
							  SharedPreferences settings = getSharedPreferences("PodsPrefs",0);
					          SharedPreferences.Editor editor = settings.edit();
					          
					          if (Score==2250)
					          {
					        	 maxscore[Level-1] = true;
		      			  		editor.putBoolean("max"+(Level-1), maxscore[Level-1]); 
	      		  				}
					          editor.commit();
					    		}
				      		  
							showWinBanner = true;
							ShowAd();
					    	
						} else{
							showLoseBanner = true;
						}					
					}
												
					for(final cPic pic : _pics) {  						
						// remove deleted objects
						if (pic._destroyed){
							for (final cPic wall : _walls) {
								if (wall.equals(pic)) {
									_walls.remove(wall);
									break;
								}
							}			
							_pics.remove(pic);			
							break;
						}
					}		
													
					// update pod sprites
					for(final cPod pod : _pods) {						
						AllPodsStopped = true; //assume true, then check if everything is moving						
						if (!pod._active || ((pod._active && !pod._dead) && (pod._active && !pod._madeit))){AllPodsStopped = false;}
						
						boolean hasBounced = false; //flag to avoid further collision detect on rebound	
						bounce_up = false;
																	
						// add simple displacement to pod in 'shuffle' mode
						if (pod._shuffle){
							// Shuffle only moves left, 1 px per frame. A pod already at or left of
							// _shufflex snaps to it and leaves shuffle mode.
							if (pod._xpos>pod._shufflex){pod._xpos -= 1;}
							if (pod._xpos<=pod._shufflex){pod._xpos = pod._shufflex; pod._shuffle = false;}
						}

						// add extra displacement to keep pods from stacking on exit  
						if(!pod._active && pod._madeit){ //in re-positioning mode
              		  		// Landed, inactive pods within 10 px of each other are nudged 0.5 px
              		  		// apart per frame, without passing the exit's edges.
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
							if(PodLineIntersect(exit._xpos-exit._xhalf,exit._ypos-exit._yhalf,
									exit._xpos+exit._xhalf,exit._ypos-exit._yhalf,
									pod._xpos,pod._ypos,10,0) && pod._vspeed>0){

							// A landed pod bounces on the exit top with 60% restitution. It stops
							// being active once the rebound is under 1, e.g. 4 gives 2.4, then
							// below 1 after a few bounces.
							pod._vspeed = pod._vspeed *-0.6f;
		  					pod._ypos = exit._ypos-exit._yhalf-pod._yhalf;
			  		
		  					if (Math.abs(pod._vspeed)<1){pod._active = false;}
							
							}else{							
							// Landed pods fall with a fixed 0.5 gravity, not the screen-scaled
							// one.
							pod._vspeed = pod._vspeed + 0.5f; //basic gravity bounce instead of normal pod physics handling
							pod._ypos += pod._vspeed;
							}
						hasBounced = true;
						}

						// handle pod collision response
						float gravity = scrn_wdth *0.0016f;; 
						float terminalV = scrn_wdth * 0.048f;
						
						if (pod._active && !pod._madeit && !pod._dead && !pod._pop){
																						
							pod._vspeed += gravity;
							// Only downward speed is capped. Upward launch speeds such as the type
							// 4 booster's 1.5 x terminalV can exceed it.
							if (pod._vspeed>terminalV){pod._vspeed  = terminalV;}
							pod._ypos += pod._vspeed;
							pod._xpos += pod._hspeed;						

							// check exit proximity
							if (Proximate(exit._xpos,exit._ypos,(float)exit._testR, pod._xpos, pod._ypos, 10)){
								
								// check exit line collisions
								if(pod._vspeed>0){ // bottom
									// A downward hit on the exit's top edge saves the pod. It is
									// counted once, because _madeit then keeps it out of this
									// branch.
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
										_scores.add(scr);									
							                    
									}
								}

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
								// Once any surface has bounced the pod, the remaining platforms
								// are skipped this frame. Each branch also breaks out after a hit.
								if (!hasBounced){
									if(Proximate(plat._xpos,plat._ypos,(float)plat._testR, pod._xpos, pod._ypos, 10)){
									
										if (plat._type==7){ // bomb drop	
											if (RectangleIntersect(plat._xpos,plat._ypos,plat._bitmap.getWidth(),plat._bitmap.getHeight(),
								    				pod._xpos,pod._ypos,pod._xhalf*2,pod._yhalf*2)){	
												cBoom tmp = new cBoom();
												cBoom tmp2 = new cBoom();
												cBoom tmp3 = new cBoom();

												// Three explosions start 50, 150 and 250 ms from
												// now: two at the bomb and one at the pod.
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
														
												_booms.add(tmp3);
												_booms.add(tmp2);
												_booms.add(tmp);
												
												_SoundManager.playSound(24); 
												
												boolean wallhit = false;
												// The blast area is a square of 10% of screen width,
												// 48 px on a 480 px screen. Only type 9 walls inside
												// it start to break.
												BoomRadius = scrn_wdth * 0.1f;
												
												for(final cPic w : _pics) {
													if (w._type == 9){
														if (RectangleIntersect(plat._xpos,plat._ypos,BoomRadius,BoomRadius,
												    				w._xpos,w._ypos,w._xhalf*2,w._yhalf*2)){
															w._begindestruct = true;
															wallhit = true;															
															// Hit walls are pushed away from the bomb, at 6
															// horizontally and 4 vertically.
															if (w._xpos>plat._xpos){w._hspeed=6;} 
															else {w._hspeed=-6;}
															if (w._ypos>plat._ypos){w._vspeed=4;} 
															else {w._vspeed=-4;}
														}
													}
												}
												if (wallhit){
													cScore scr = new cScore(pod._xpos, pod._ypos,pod._rank);
													_scores.add(scr);
												}
												pod._dead = true;
												// The bomb is removed from the list being iterated,
												// so the break that follows must stay directly after
												// it.
												_pics.remove(plat);
												break;			
											}} // end bomb block

										if (plat._type==4){  //right hand boosters 
											
											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf + 10,
										        		pod._xpos,pod._ypos,12,0)) { //bounce up
										        	pod._hspeed = 0;
										        	// Launch speed is 1.5 x terminalV upward, e.g.
										        	// -34.56 on a 480 px screen. Horizontal motion is
										        	// zeroed.
										        	pod._vspeed = -terminalV * 1.5f;				        	
										        	pod._ypos = (float) Ey-pod._yhalf;
										        	hasBounced = true;
										        	bounce_up = true;
										        	launched = true;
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
										        	// Vspeed is negative here, so adding it pushes the
										        	// pod left. Vspeed -10 gives hspeed -10 and vspeed
										        	// 3.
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
										
										if (plat._type==3){  //right hand angled boosters 

											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf+18,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf,
										        		pod._xpos,pod._ypos,12,0)) {
										        	// Converts 42% of downward speed into leftward
										        	// motion. Vspeed 10 gives hspeed -4.2 and vspeed -9.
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
										        	// Subtracting the negative vspeed pushes the pod
										        	// right. Vspeed -10 gives hspeed +10 and vspeed 3.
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
										
										if (plat._type==2){  //right hand flat mat
					
											if(pod._vspeed>0){ // bottom
										        if (PodLineIntersect(plat._xpos-plat._xhalf,plat._ypos-plat._yhalf,
										        		plat._xpos+plat._xhalf,plat._ypos-plat._yhalf+18,
										        		pod._xpos,pod._ypos,12,0)) {
										        	// Mirror of the type 3 boost. Vspeed 10 adds +4.2 to
										        	// hspeed and leaves vspeed -9.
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
										
										if (plat._type==1 || plat._type==9 || plat._type==8){  //flat mat
					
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

						if (hasBounced){ //  basic bounce response, poss trigger pop
							if (bounce_up){
								// A pod that bounced upward with almost no speed left pops instead
								// of resting, unless it is within 38 px of the top.
								if (Math.abs(pod._vspeed)<1.5f && Math.abs(pod._hspeed)<1 && pod._ypos>38){
									pod._pop = true;
									timer = System.currentTimeMillis();  // trigger sound and balloon pop
									PlayRandomSound("death");	
									// This break leaves the whole pod loop, so pods after a popped
									// one are not updated this frame.
									break;
								}
							}
							
							if (!launched) PlayBump(pod._vspeed); else _SoundManager.playSound(22);
							// Each bounce removes 15% of both speeds, e.g. vspeed 10 becomes 8.5.
							pod._vspeed = pod._vspeed - (0.15f * pod._vspeed); // set damping level
							pod._hspeed = pod._hspeed - (0.15f * pod._hspeed);	
							}
												
						if (!hasBounced){ // basic screen bound response						  				
			        		if (pod._vspeed<0){
			        			// The ceiling is the height of the red platform bitmap, not y = 0.
			        			if(pod._ypos-pod._yhalf< _panel.platform_red._bitmap.getHeight()) // bounce off the top edge
			        				pod._vspeed = pod._vspeed * -1;
			        		}
			        		
		  					// _oops is set once, so the death sound plays only on the first frame
		  					// out of bounds.
		  					if (!pod._oops){
		  						// The bottom bound sits above the button shade strip.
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
		  						// Once out of bounds, a pod keeps moving and is marked dead only
		  						// after passing 16 px beyond an edge.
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
		        	
		        	// Game logic runs before the canvas lock, and only drawing happens inside the
		        	// holder lock.
		        	c = _surfaceHolder.lockCanvas(null);
		            synchronized (_surfaceHolder) {
		            	
		            	long t = System.currentTimeMillis();
		            	long dt = t - lastFrameTime;
		            	// Sleeps the rest of a 20 ms frame, capping the loop at 50 fps. A 12 ms
		            	// frame sleeps 8 ms.
		            	if (dt<20){
		            		try {
								Thread.sleep(20-dt);
							} catch (InterruptedException e) {
								e.printStackTrace();
							} //targeting 50 fps
		            	}
		            	lastFrameTime = System.currentTimeMillis();
		            	
		                _panel.onDraw(c);			                
		            }
		        } finally {
		            // lockCanvas can return null when the surface is not ready, so unlock only a
		            // canvas that was obtained.
		            if (c != null) {
		            	_surfaceHolder.unlockCanvasAndPost(c);
		            }
		        }
		    }
		}
	}
	
}
