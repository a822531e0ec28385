package uk.co.altenia.pods;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Activity holding the game state that the inner Panel reads and changes while drawing each stage.
 */
public class GameDevActivity extends Activity 
{

	private boolean showHelp = true;

	private int Level;
	private cLevelChooser lvlChs;
	private boolean[] maxscore;

	//soundmanager
	private SoundManager _SoundManager = new SoundManager();

	//random number gen
	private Random Rand = new Random();
	
	private int Score = 0;
	private int DispScore = 0;
	private boolean showStartBanner = false;
	private boolean showLoseBanner = false;
	private boolean showWinBanner = false;
	private boolean firstRun = true;

	private long timer = 0;
	private long boomtime = 0;
	private boolean playpop = false;
	
	private int PodsSafe = 0;

	private String ActivePod = "";

	//level objects
	private ArrayList<cPic> _pics = new ArrayList<cPic>();

	//buttons
	private ArrayList<cButton> _buttons = new ArrayList<cButton>();

	private ArrayList<cPod> _pods = new ArrayList<cPod>();
	private ArrayList<cBoom> _booms = new ArrayList<cBoom>();		//booms
	private ArrayList<cScore> _scores = new ArrayList<cScore>();	//scores

	private cExit exit = null;

	//part limits
	private int hlimit = 0;
	private int vlimit = 0;
	private int lblimit = 0;
	private int rblimit = 0;
	private int uplimit = 0;
	private int dlblimit = 0;
	private int drblimit = 0;
	private int boomlimit = 0;
	
	//screendims
	public float scrn_wdth = 0;
	public float scrn_hght = 0;
	
	public boolean fineTune = false;
	public int fineTunePos = 0;
	public int fineTuneClick = 0;

	public boolean playClick = false;

	//platform sizes
	public float pB = 0f;
	public float pT = 0f;

	/**
	 * Selects which block of Panel.onDraw runs and how Back is handled: "splash", "levelchoose",
	 * "gameplay" or "finish".
	 */
	public String GameStage = "splash";
	
	/**
	 * Surface that draws the current GameStage. Several timed effects are advanced inside onDraw,
	 * so they only progress while frames are drawn.
	 */
	class Panel extends SurfaceView implements SurfaceHolder.Callback 
	{

		private long clicktime;

		//_buttons
		private cButton buttonHighlight = new cButton(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_highlight));
		private cGhost ghost = new cGhost(BitmapFactory.decodeResource(getResources(), R.drawable.icon_button_hstrut));

		private String active_button = "";
		private boolean no_ghost = false;

		private boolean gogreen = false;
		
		//do button clicks
		private boolean go_click = false;
		private boolean del_click = false;

		//bitmaps
		Bitmap HSTRUT = BitmapFactory.decodeResource(getResources(),R.drawable.icon_hstrut);	
		Bitmap VSTRUT = BitmapFactory.decodeResource(getResources(),R.drawable.icon_vstrut);	
		Bitmap LBOUNCE = BitmapFactory.decodeResource(getResources(),R.drawable.icon_strut_lbounce);	
		Bitmap RBOUNCE = BitmapFactory.decodeResource(getResources(),R.drawable.icon_strut_rbounce);	
		Bitmap UP = BitmapFactory.decodeResource(getResources(),R.drawable.icon_up);	
		Bitmap DLBOUNCE = BitmapFactory.decodeResource(getResources(),R.drawable.icon_dstrut_lbounce);	
		Bitmap DRBOUNCE = BitmapFactory.decodeResource(getResources(),R.drawable.icon_dstrut_rbounce);	
		Bitmap TNT = BitmapFactory.decodeResource(getResources(),R.drawable.icon_boom);	
		Bitmap GO_UNCLICK 	= BitmapFactory.decodeResource(getResources(),R.drawable.icon_go);
		Bitmap DEL_UNCLICK 	= BitmapFactory.decodeResource(getResources(),R.drawable.icon_button_delete);	
		Bitmap POP1 = BitmapFactory.decodeResource(getResources(),R.drawable.icon_pop1);	
		Bitmap POP2 = BitmapFactory.decodeResource(getResources(),R.drawable.icon_pop2);	
		Bitmap BOOM = BitmapFactory.decodeResource(getResources(),R.drawable.icon_boom);	
		Bitmap BOOM_RED = BitmapFactory.decodeResource(getResources(),R.drawable.icon_boom_red);
		Bitmap REPLAY = BitmapFactory.decodeResource(getResources(),R.drawable.icon_replay);
		Bitmap NEXT = BitmapFactory.decodeResource(getResources(),R.drawable.icon_next);
		Bitmap PLAY = BitmapFactory.decodeResource(getResources(),R.drawable.icon_play);
		Bitmap PLAY_CLICK = BitmapFactory.decodeResource(getResources(),R.drawable.icon_play_click);
		Bitmap SPLASH = BitmapFactory.decodeResource(getResources(),R.drawable.icon_splash);	
		Bitmap FINISH = BitmapFactory.decodeResource(getResources(),R.drawable.icon_finish);
		Bitmap HELP = BitmapFactory.decodeResource(getResources(),R.drawable.icon_howtoplay);	
		Bitmap TUNE_CLICK = BitmapFactory.decodeResource(getResources(),R.drawable.icon_tune_click);

		private cStatic button_shade = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_buttons_shade));
		private cStatic banner = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_banner));
		private cStatic platform_red = new cStatic(BitmapFactory.decodeResource(getResources(), R.drawable.icon_platform_red));

		private cButton replay = new cButton(REPLAY);
		private cButton next = new cButton(NEXT);

		@Override
		public void onDraw(Canvas c) 
		{

			Bitmap bmp;

			Paint p = new Paint();

			p.setStyle(Paint.Style.FILL);
			p.setAntiAlias(true);
			p.setTextAlign(Paint.Align.CENTER);
			p.setTypeface(Typeface.DEFAULT_BOLD);

			// Text sizes scale with screen width. For example, at 800 px wide they are 22.4, 30
			// and 66.
			float smallTextSize = scrn_wdth * 0.028f;
			float bigTextSize = scrn_wdth * 0.0375f;
			float hugeTextSize = scrn_wdth * 0.0825f;

			if (GameStage == "levelchoose")
			{
				//draw background
				bmp = background.getPic();
				c.drawBitmap(bmp, (float) 0, (float) 0, null);

				p.setTextSize(bigTextSize);
				p.setColor(Color.WHITE);
				p.setTextAlign(Paint.Align.CENTER);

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
					// Lowering the baseline by 0.3 of the text size roughly centres the label on
					// the button's centre point.
					c.drawText(b._text, b._centreX, b._centreY + (bigTextSize * 0.3f), p);
					// The lock and max overlays are drawn after the button and label so they
					// appear on top.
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
				
				// Finish and splash images are stretched to the display metrics rather than to
				// scrn_wdth/scrn_hght.
				int wdth = getResources().getDisplayMetrics().widthPixels;
		    	int hght = getResources().getDisplayMetrics().heightPixels;

				Rect r = new Rect(0, 0, wdth, hght);
				
				c.drawBitmap(bmp, null, r, null);
				p.setTextSize((float) (scrn_wdth * 0.0625));
				p.setColor(Color.YELLOW);
				int tally = 0;
				// maxscore is read at indexes 0 to 29, so it must hold at least 30 entries.
				for (int n = 0; n < 30; n++)
				{
					if (maxscore[n] == true)
					{
						tally++;
					}
				}
				if (tally == 0)
				{
					c.drawText("No Top Scores yet!", (float) (scrn_wdth * 0.5), (float) (scrn_hght * 0.5), p);
				}
				else if (tally > 0 && tally < 30)
				{
					String scoreMsg = "Top Scores - " + tally + " out of 30.";
					c.drawText(scoreMsg, (float) (scrn_wdth * 0.5), (float) (scrn_hght * 0.5), p);
				}
				else if (tally == 30) 
				{
					c.drawText("Awesome!! 100% Top Scores!!", (float) (scrn_wdth * 0.5), (float) (scrn_hght * 0.5), p);
					p.setTextSize(smallTextSize);
					c.drawText("Visit us at podsgames.example and email us", (float) (scrn_wdth * 0.5), scrn_hght * 0.56f, p);
					c.drawText("the password 'phoenix' for an honorable mention!", (float) (scrn_wdth * 0.5), scrn_hght * 0.59f, p);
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
				c.drawText("Pods Free v2.4", (float) (wdth * 0.5), hght - (hght * 0.1f), p);
				c.drawText("www.podsgames.example", (float) (wdth * 0.5), hght - (hght * 0.07f), p);
				
				
				// pB is the top of the button bar and pT is the bottom of the platform. They are
				// refreshed on every splash frame, before gameplay starts.
				pB = scrn_hght - button_shade._bitmap.getHeight();
				pT = platform_red._bitmap.getHeight();

				//set the play button
				play._xpos = (float) (scrn_wdth * 0.5);
				play._ypos = (float) (scrn_hght * 0.75);

				if (!playClick) {bmp = PLAY;}
				if (playClick)  {bmp = PLAY_CLICK;}

				// The play position is the button's centre, so half the bitmap size is subtracted
				// to draw it.
				c.drawBitmap(bmp, play._xpos - (play._bitmap.getWidth() * 0.5f), play._ypos - (play._bitmap.getHeight() * 0.5f), null);
			}

			if (GameStage == "gameplay")
			{
				if(firstRun)
				{
					CreateButtons(scrn_wdth, scrn_hght);
				}
				
				//draw background
				bmp = background.getPic();
				c.drawBitmap(bmp, (float) 0, (float) 0, null);

				//draw pods
				for (cPod pod : _pods)
				{
					if (!pod._dead)
					{
						// Each frame a live pod has a 1 in 30 chance of switching to a random
						// frame from BmpList[0..2]. BmpList therefore needs at least three
						// entries.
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
							// A popping pod shows its normal picture for 1000 ms after timer, then
							// POP1 until 1200 ms and POP2 until 1400 ms. After 1400 ms it is
							// marked dead.
							long t = System.currentTimeMillis();
							
							if (t - timer < 1000)	//reg pod for a sec
							{
								bmp = pod.getPic();
								c.drawBitmap(bmp, pod._xpos - pod._xhalf, pod._ypos - pod._yhalf, null);
							}
							if (t - timer >= 1000 && t - timer < 1200)
							{
								// playpop keeps the pop sound to a single play per pop and is
								// cleared when the pod dies.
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
					bmp = platform_green.getPic();
					c.drawBitmap(bmp, (float) 0, (float) 0, null);
					
					// The green platform stays up for 1000 ms after clicktime and then reverts to
					// red.
					if(System.currentTimeMillis() > clicktime + 1000)
					{
						gogreen = false;
					}
				}
				else
				{
					bmp = platform_red.getPic();
					c.drawBitmap(bmp, (float) 0, (float) 0, null);
				}				

				//draw button bar
				bmp = button_shade.getPic();
				c.drawBitmap(bmp, (float) 0, (float) (scrn_hght - bmp.getHeight()), null);

				//draw buttons / limit numbers
				boolean slideR = true;
				boolean slideL = true;
				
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
						// For the right-facing pieces the count sits near the right edge of the
						// button instead of the left.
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


					if(active_button != "")
					{
						if(active_button == but._id)
						{
							bmp = buttonHighlight.getPic();

							c.drawBitmap(bmp, (float) but._xpos, (float) but._ypos, null);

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

									// If active_button matches none of the ids above, the ghost
									// keeps whatever bitmap it had before.
									c.drawBitmap(ghost._bitmap, (float) ghost._xpos - ((float) ghost._bitmap.getWidth() / 2), (float) ghost._ypos - ((float) ghost._bitmap.getHeight() / 2), null);
								}
							}
						}
					}
				}

				p.setTextSize(smallTextSize);
				p.setColor(Color.YELLOW);
				
				c.drawText("SLIDE", (float) (scrn_wdth * 0.5), scrn_hght - (scrn_hght * 0.0175f), p);
				
				
				if(slideR)
				{
					c.drawText(">>", (float) (scrn_wdth * 0.50) + scrn_wdth * 0.1f, scrn_hght - (scrn_hght * 0.0175f), p);
				}
				
				if(slideL)
				{
					c.drawText("<<", (float) (scrn_wdth * 0.50) - scrn_wdth * 0.1f, scrn_hght - (scrn_hght * 0.0175f), p);
				}
				

				//reset clicks
				if (go_click && System.currentTimeMillis() > clicktime + 200)
				{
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

				float x = platform_red._bitmap.getWidth();
				float y = platform_red._bitmap.getHeight();

				c.drawText("Level " + Level, x * 0.475f, y * 0.45f, p);
				if(ActivePod != "")
				{
					c.drawText("Pod: " + ActivePod, x * 0.475f, y * 0.65f, p);
				}
				
				p.setTextSize(bigTextSize);
				
				// The shown score moves 25 per frame toward Score. For example, it takes 4 frames
				// to go from 0 to 100.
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
				c.drawBitmap(bmp, exit._xpos - exit._xhalf, exit._ypos - exit._yhalf, null);

				//draw all other pics
				synchronized(_pics)
				{
					for (cPic pic : _pics)
					{
						bmp = pic.getPic();

						//blink boom button
						if (pic._type == 7)
						{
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

						// Once destruction begins, type 9 pictures fly with their speeds and gain
						// 0.5 per frame of downward speed. They are flagged destroyed 40 px past
						// the left, right or bottom edge; there is no top limit.
						if (pic._type == 9)		// explode
						{
							if (pic._begindestruct)
							{
								pic._xpos = pic._xpos + pic._hspeed;
								pic._ypos = pic._ypos + pic._vspeed;
								pic._vspeed = pic._vspeed + (float) 0.5;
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

						// Type 99 pictures also draw their own integer coordinates in red at their
						// position.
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
					Bitmap arrow;
					Bitmap bk = tune_back._bitmap;

					float w2 = (float) (bk.getWidth() * 0.5);
					float h2 = (float) (bk.getHeight() * 0.5);
					
					float str_top = platform_red._bitmap.getHeight();
					float str_bottom = scrn_hght - button_shade._bitmap.getHeight();
					
					// The tune box is centred on a quarter point of the area between the platform
					// and the button bar. For example, with height 480, bar 60 and platform 40,
					// play_area is 380, so the upper centre is 135 and the lower centre is 325.
					float play_area = scrn_hght - button_shade._bitmap.getHeight() - platform_red._bitmap.getHeight();

					float upperQuartHght = str_top + (play_area * 0.25f);
					float lowerQuartHght = str_bottom - (play_area * 0.25f);
					float leftQuartWdth = (float) (scrn_wdth * 0.25);
					float rightQuartWdth = scrn_wdth - (float) (scrn_wdth * 0.25);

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
					// Each detonation steps through _bmps[0..3] every 50 ms and is flagged for
					// removal after the last frame, so _bmps needs at least four entries.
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
					// Alpha is _life * 10, so _life must stay at 25 or below to keep alpha within
					// 0 to 255. Text fades as _life counts down to 0.
					p.setColor(Color.argb(sc._life*10, 255, 0, 0));
					c.drawText("" + sc._value, sc._xpos, sc._ypos, p);
					// Movement is applied after drawing, so it shows on the next frame. Each frame
					// adds 0.4 of downward speed.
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
					if(sc._life == 0)
					{
						_scores.remove(sc);
						break;
					}
				}

				//check status of level
				if (showStartBanner) 
				{
					// While help is shown the banner is hidden, but its 2000 ms from timer still
					// runs out.
					if(!showHelp)
					{
						bmp = banner.getPic();
						c.drawBitmap(bmp, 0, ((scrn_hght * 0.5f) - banner._bitmap.getHeight() / 2.0f), null);
						p.setTextAlign(Paint.Align.CENTER);
						p.setTextSize(hugeTextSize);
						p.setColor(Color.WHITE);
						c.drawText("Level " + Level, (float) (scrn_wdth * 0.5), scrn_hght * 0.51f, p);
					}
					if (System.currentTimeMillis() > timer + 2000)
					{
						showStartBanner = false;
					}

					replay._bitmap = REPLAY;
					next._bitmap = NEXT;
				}
				
				if (showLoseBanner) 
				{
					//set buttons
					replay._xpos = (float) 128;
					replay._ypos = (float) 211;

					//draw
					bmp = banner.getPic();
					c.drawBitmap(bmp, 0, (float) (scrn_hght * 0.5 - (float) (banner._bitmap.getHeight()) / 2), null);

					p.setTextAlign(Paint.Align.CENTER);
					p.setTextSize(hugeTextSize);
					p.setColor(Color.WHITE);

					c.drawText("No Pods Left! ", (float) (scrn_wdth * 0.5), scrn_hght * 0.45f, p);

					bmp = replay.getPic();
					replay._xpos = (scrn_wdth * 0.5f) - (bmp.getWidth() / 2.0f);
					replay._ypos = scrn_hght * 0.48f;
					c.drawBitmap(bmp, replay._xpos, replay._ypos, null);
				}

				if (showWinBanner) 
				{
					//set buttons
					replay._xpos = (float) 88;
					replay._ypos = (float) 211;
					next._xpos = (float) 168;
					next._ypos = (float) 211;

					//draw
					bmp = banner.getPic();
					c.drawBitmap(bmp, 0, (float) (scrn_hght * 0.5 - (float) (banner._bitmap.getHeight()) / 2), null);

					p.setTextAlign(Paint.Align.CENTER);
					p.setTextSize(hugeTextSize);
					p.setColor(Color.WHITE);

					// When PodsSafe is 0 the win banner has no text.
					if(PodsSafe > 1)
					{
						c.drawText("You saved " + PodsSafe + " Pods!", (float) (scrn_wdth * 0.5), scrn_hght * 0.45f, p);
					}
					else if (PodsSafe == 1) 
					{
						c.drawText("You saved " + PodsSafe + " Pod!", (float) (scrn_wdth * 0.5), scrn_hght * 0.45f, p);	
					}

					bmp = replay.getPic();
					replay._xpos = (scrn_wdth * 0.36f) - (bmp.getWidth() / 2.0f);
					replay._ypos = scrn_hght * 0.48f;
					c.drawBitmap(bmp, replay._xpos, replay._ypos, null);

					bmp = next.getPic();
					next._xpos = (scrn_wdth * 0.64f) - bmp.getWidth() / 2.0f;
					next._ypos = scrn_hght * 0.48f;
					c.drawBitmap(bmp, next._xpos, next._ypos, null);
				}
				
				if(showHelp)
				{
					bmp = HELP;
					c.drawBitmap(bmp, 0, 0, null);
				}
			}
		}
		
		
		/**
		 * Handles Back only on the first press, not on key repeats. Gameplay and finish return to
		 * a new level chooser, and the level chooser returns to the splash with help hidden.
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
			// Unhandled keys, and Back on the splash, return false so the event reaches default
			// handling.
			return false;
		}
	}
}
