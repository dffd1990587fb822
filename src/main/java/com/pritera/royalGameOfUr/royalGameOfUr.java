/*
 * Plays a two-sided race game on a 20-square board. The board is drawn into a fixed 800x480 bitmap
 * that is scaled to the screen each frame. A render thread in Panel calls updatePhysics and then
 * myDraw about every 30 ms. Touch events on the UI thread pick up, drag and drop counters, and
 * dragDone checks each drop against that side's route and the squares' occupancy before advancing
 * gameState, the turn state that both threads read and write. The dice are four two-sided throws,
 * and the count of marked throws is the move length. With the computer option on, counters 0-6 are
 * moved by startCompMove and compDragMove, and the game is saved to and restored from
 * SharedPreferences.
 */
package com.pritera.royalGameOfUr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Activity that builds the Panel, wraps it in a RelativeLayout and sets up an interstitial ad. It
 * forwards onResume and onPause to the panel, so the render thread only runs while the activity is
 * in the foreground.
 */
public class royalGameOfUr extends Activity {

    // Visual components
    private Panel _panel;
    RelativeLayout rl;
    
    MyApp myapp;
    private InterstitialAd interstitial;
	private AdView ad;
    
    /**
     * One board cell. rect is its hit area in bitmap coordinates, filled by loadBoard. counterOn
     * is the index of the counter standing on the cell, or -1 when the cell is empty.
     */
    class squareObject {
    	Rect rect = new Rect();
    	int counterOn = -1;
    }
    
    /**
     * One playing piece. dstRect is where it rests and moveRect is where it is drawn while the
     * move animation runs. startRect is its off-board slot and srcRect covers its whole source
     * image. squarePos is an index into squares, or -1 while off the board. routePos is an index
     * into that side's route array: -1 before entering, 20 once borne off.
     */
    class counterObject {
    	Rect srcRect = new Rect();
    	Rect dstRect = new Rect();
    	Rect moveRect = new Rect();
    	Rect startRect = new Rect();
    	private int squarePos = -1;
    	private int routePos = -1;
    	private boolean dragging = false;
    	public boolean move = false;
    	public int moveSpeed = 15;
    	/**
    	 * Steps moveRect toward dstRect by moveSpeed on each axis per call, snapping an axis to
    	 * the target once it is closer than moveSpeed. Example with moveSpeed 15: left 100 to 130
    	 * gives 115, then 130, then no change. A 20 px gap takes one step to 120 and then snaps
    	 * from 10 px away.
    	 */
    	public void move() {
    		if (Math.abs(moveRect.left - dstRect.left) < moveSpeed) {
    			moveRect.left = dstRect.left;
    			moveRect.right = dstRect.right;
    		}
    		if (Math.abs(moveRect.top - dstRect.top) < moveSpeed) {
    			moveRect.top = dstRect.top;
    			moveRect.bottom = dstRect.bottom;
    		}
    		
    		if (moveRect.left > dstRect.left) {
    			moveRect.left -= moveSpeed;
    			moveRect.right -= moveSpeed;
    		}
    		else if (moveRect.left < dstRect.left) {
        		moveRect.left += moveSpeed;
        		moveRect.right += moveSpeed;
        	}
    		if (moveRect.top > dstRect.top) {
    			moveRect.top -= moveSpeed;
    			moveRect.bottom -= moveSpeed;
    		}
    		else if (moveRect.top < dstRect.top) {
        		moveRect.top += moveSpeed;
        		moveRect.bottom += moveSpeed;
        	}
    		// Clearing the flag makes myDraw switch back to dstRect and stops updatePhysics from
    		// calling move.
    		if (moveRect.left == dstRect.left &&  moveRect.top == dstRect.top) move = false;
    	}
    }
      
    /**
     * SurfaceView that owns the game state, the render thread, the touch handling and the computer
     * player. All coordinates it stores are in the 800x480 bitmap space, not in screen pixels.
     */
    class Panel extends SurfaceView implements Runnable, SurfaceHolder.Callback {

    	public static final String PREFS_NAME = "royalGameOfUr";
    	
    	SurfaceHolder holder;
        volatile boolean running = false;
        private Thread _thread;
        private Paint paint = new Paint();
        private int iTouch, iDraw, iLoop, fromX, fromY, toX, toY;
        private int checked;
        private int whichToMove;
        private Rect fromrec = new Rect();
        private Rect torec = new Rect();
        private long timeTaken;
        private long startTime = 0;
        private int hiScore = 0;
        private int action = 0;
    	private int actionCode = 0;
    	private int pointerIndex = 0;
    	private int pointerId = 0;
    	private int pointerCount = 0;
    	private int tempX = 0;
    	private int tempY = 0;
        /**
         * Target frame length. At 30 ms a frame the loop runs at roughly 33 frames per second.
         */
        private int millis_per_tick = 30;
        /**
         * Frames since the last reset, incremented in updatePhysics. The dice-shake states end
         * after more than 20 frames, about 630 ms at 30 ms a frame. The computer also waits for
         * this count before rolling.
         */
        private int gameTimer = 0;
        /**
         * Turn state. 1 means side one (counters 0-6, cup at top) is waiting to roll, 2 its dice
         * are shaking, 3 its roll is shown and a move is due. 4, 5 and 6 are the same steps for
         * side two (counters 7-13, cup at bottom). 7 and 8 mean side one or side two has won, and
         * 0 draws no cup.
         */
        private int gameState = 0;
        private int score = 0;
        private int jLoop = 0;
        private int backCol = Color.DKGRAY;
        /**
         * Indices 0-19. Each side's route array maps route positions onto these indices.
         */
        private squareObject[] squares = new squareObject[20];
        private int theme = 10;
        private Rect p1Roll = new Rect();
        private Rect p2Roll = new Rect();
        /**
         * Counters 0-6 belong to side one, the top row of start slots. Counters 7-13 belong to
         * side two, the bottom row. Index ranges rather than a flag decide ownership throughout
         * the code, including in capture checks.
         */
        private counterObject[] counters = new counterObject[14];
        /**
         * Number of marked dice in the last throw, 0 to 4. It is also the number of route steps a
         * counter must move.
         */
        private int roll = 1;
        private int dragCounter = -1;
        private Rect dragRect = new Rect();
        /**
         * While a counter is held, dragRect is its 50x50 rect grown by 30 on every side, so it is
         * drawn larger. Subtracting dragSize again gives back the drop position. Example:
         * dstRect.left 400 gives dragRect.left 370.
         */
        private int dragSize = 30; 
        /**
         * Route position i holds the square index a counter reaches after i+1 steps from its start
         * slot. Both routes share squares 6-12, the middle row, which is where captures happen.
         * Entries 16-19 are -99 and mark bearing off. Example: a side-one counter at routePos -1
         * rolling 2 must land on p1Route[1], square 2.
         */
        private int p1Route[] = {3,2,1,0,6,7,8,9,10,11,12,18,19,13,5,4,-99,-99,-99,-99};
        private int p2Route[] = {17,16,15,14,6,7,8,9,10,11,12,4,5,13,19,18,-99,-99,-99,-99};
        /**
         * Target square of the current drop or computer move. compDragMove reads -99 in it as
         * bearing off.
         */
        private int dragedToSquare = 0, draggedFromSquare = -1;
        private String msg = "";
        private int whichBoard = 1;
        private Rect srcBoard = new Rect();
        private Rect dstBoard = new Rect();
        /**
         * Board picture inset 30 px on each side of the 800x480 bitmap.
         */
        private int boardLeft = 30, boardTop = 30;
        private int removeCounter = -1;
        private int p1Home = 0, p2Home = 0;
        /**
         * Ten die images. diceThrow values 0-4 pick a marked face and 5-9 an unmarked one, so the
         * images shown agree with roll.
         */
        private int numDicePics = 10;
        private Bitmap dicePics[] = new Bitmap[numDicePics];
        private int diceThrow[] = new int[4];
        private Bitmap boardPic, player1Pic, player2Pic, cupPic1, cupPic2;
        private Bitmap settingsPic = BitmapFactory.decodeResource(getResources(), R.drawable.settings);
        private Bitmap colPic = BitmapFactory.decodeResource(getResources(), R.drawable.color);
        private Bitmap help1 = BitmapFactory.decodeResource(getResources(), R.drawable.help);
        private Bitmap winPic = BitmapFactory.decodeResource(getResources(), R.drawable.win);
        private Bitmap losePic = BitmapFactory.decodeResource(getResources(), R.drawable.lose);
        private int dragSpeed = 5;
        private boolean compDragDone = false;
        private int txtCol = Color.GREEN;
        Random rand = new Random();
        
        // Add android sound effects
        SoundPool sp;
        private int takeSound, homeSound, diceSound, winSound, loseSound;
        
        // Create a Bitmap that the drawing is rendered to
        private Bitmap frame1 = Bitmap.createBitmap( 800, 480, Bitmap.Config.RGB_565 );
        private Canvas canvas1;
        /**
         * Bitmap pixels per screen pixel, used to map touches into bitmap space. Example: on a
         * 1600 px wide screen scaleX is 0.5, so a touch at x 1000 maps to 500.
         */
        float scaleX;
        float scaleY;

    	/**
    	 * The order of the steps here matters. squares must exist before loadBoard fills their
    	 * rects, and counters before loadPieceSet1, newGame and loadPrefs use them. newGame sets
    	 * default positions that loadPrefs then overwrites with the saved game.
    	 */
    	public Panel(Context context) {
            super(context);
            // Set the rectangles for scaling the Bitmap
            fromrec.left = 1; 
            fromrec.top = 1;
            fromrec.right = frame1.getWidth();
            fromrec.bottom = frame1.getHeight();
            torec.left = 1;
            torec.top = 1;
            torec.right = getContext().getResources().getDisplayMetrics().widthPixels;
            torec.bottom = getContext().getResources().getDisplayMetrics().heightPixels;
            
            // Set the scale values
            scaleX = (float) frame1.getWidth() / (float) getContext().getResources().getDisplayMetrics().widthPixels;
            scaleY = (float) frame1.getHeight() / (float) getResources().getDisplayMetrics().heightPixels;

            // Create the Canvas from the Bitmap
            canvas1 = new Canvas( frame1 );
            
            paint.setStrokeWidth(3);
            paint.setTextSize( 300 / 10 );
            paint.setColor(Color.RED);
            royalGameOfUr.this.getWindow().addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            
            // Create any objects for your game here
            for (iLoop = 0; iLoop < 20; iLoop++) {
            	squares[iLoop] = new squareObject();
            }

        	loadBoard();
			for (iLoop = 0; iLoop < 14; iLoop++) {
				counters[iLoop] = new counterObject();
				if (iLoop < 7) {
					// Start slots are 50 px wide but only 30 px apart, so neighbours overlap. Side
					// one sits at y 25 with x from 400. Side two sits at y 430 with x from
					// 7*30+150 = 360 up to 13*30+150 = 540.
					counters[iLoop].startRect.left = (iLoop*30)+400;
					counters[iLoop].startRect.right = counters[iLoop].startRect.left + 50;
					counters[iLoop].startRect.top = 25;
					counters[iLoop].startRect.bottom = counters[iLoop].startRect.top + 50;
				}
				else {
					counters[iLoop].startRect.left = ((iLoop)*30)+150;
					counters[iLoop].startRect.right = counters[iLoop].startRect.left + 50;
					counters[iLoop].startRect.top = 430;
					counters[iLoop].startRect.bottom = counters[iLoop].startRect.top + 50;				
				}
			}
			loadPieceSet1();
			
			for (iLoop = 0; iLoop < numDicePics; iLoop++) {
				// Images are looked up by name, dice0 to dice9, so their order must match the
				// marked and unmarked ranges that rollDice uses.
				dicePics[iLoop] = BitmapFactory.decodeResource(getResources(),
					getResources().getIdentifier("drawable/dice" + iLoop , null, royalGameOfUr.this.getBaseContext().getPackageName()));				
			}
            
			// Add sounds
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			diceSound = sp.load(context, R.raw.dice, 0);
			homeSound = sp.load(context, R.raw.home, 0);
			takeSound = sp.load(context, R.raw.take, 0); 
			winSound = sp.load(context, R.raw.win, 0);
			loseSound = sp.load(context, R.raw.lose, 0);
			
            // Fills diceThrow so the die images have valid indices before any saved state is read.
            rollDice();
			
            // Tap areas around the two cup pictures. p1Roll covers the top cup drawn at y 60 and
            // p2Roll covers the bottom cup drawn at y 330.
            p1Roll.top = 61;
    		p1Roll.bottom = 194;
    		p1Roll.left = 427;
    		p1Roll.right = 536;
            p2Roll.top = 330;
    		p2Roll.bottom = 470;
    		p2Roll.left = 427;
    		p2Roll.right = 536;
            
            newGame();

            // Load Prefs
            loadPrefs();
            // After loadPrefs, so the saved theme is the one shown.
            loadTheme();
            holder = getHolder();
            // resume replaces this with a new Thread each time, because a finished Java thread
            // cannot be started again.
            _thread = new Thread(this);
            setFocusable(true);
    	}

    	@Override
    	public void run() {
            Canvas canvas;
            // Main game loop
            while (running) {
                if (royalGameOfUr.this._panel.holder.getSurface().isValid() == false) {
                    continue;
                }
                canvas = null;
                try {
                    canvas = holder.lockCanvas(null);
                    synchronized (holder) {
                        // remember when the cycle begins
                        startTime = System.currentTimeMillis();
                        royalGameOfUr.this._panel.updatePhysics();
                        royalGameOfUr.this._panel.myDraw(canvas);

                        // work out how long we took and compensate
                        timeTaken = System.currentTimeMillis() - startTime;
                        if (timeTaken < millis_per_tick) {
                            // Object.wait needs this object's monitor, so the timed wait is
                            // wrapped in a synchronized block.
                            synchronized (this) {
                                this.wait(millis_per_tick - timeTaken);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

        /**
         * Ad calls must run on the UI thread, so the check and the show are posted through
         * runOnUiThread. Nothing is shown for the pro build or when no ad has finished loading,
         * and any exception from the ad library is swallowed.
         */
        private void showInterstitial() {
			// show interstitial ad
        	royalGameOfUr.this.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                	  // Only works for free version
                	  if ( ! myapp.pro ) { 
                	  try {
						  if (interstitial.isLoaded()) {
							  interstitial.show();
						  }
					  } catch (Exception e) { }
					}
                  }
              });			
		}
    	
    	public void resume() {
            // running is set before start so the new loop does not exit on its first check.
            running = true;
            _thread = new Thread(this);
            _thread.start();
    	}
    	
        public void pause() {
            // Clearing running ends the loop after its current frame, and join blocks until it has
            // exited, retrying if the calling thread is interrupted.
            running = false;
            while (true) {
                try {
                    _thread.join();
                    break;
                }
                catch (InterruptedException e) {
                }
            }
        	// State is saved once the loop has stopped, so no frame changes it meanwhile.
        	savePrefs();
        }
        
        /**
         * Restores settings and the game. With no saved data the defaults are: 5 counters per
         * side, gameState 4, roll 1 and theme 10. Any exception stops the restore midway, leaving
         * the values read so far.
         */
        public void loadPrefs() {
            try {
				SharedPreferences settings = royalGameOfUr.this.getSharedPreferences(PREFS_NAME, 0);
				
				myapp.soundOn = settings.getBoolean("sound", true);
				myapp.compPlays = settings.getBoolean("comp", true);
				myapp.helpOn = settings.getBoolean("help", true);
				myapp.rulesOn = settings.getBoolean("rules", true);
				myapp.togetHome = settings.getInt("pieces", 5);
				gameState = settings.getInt("gameState", 4);
				roll = settings.getInt("roll", 1);
				theme = settings.getInt("theme", 10);
				p1Home = settings.getInt("p1Home", 0);
				p2Home = settings.getInt("p2Home", 0);
				
				for (iLoop = 0; iLoop < 14; iLoop++) {
					counters[iLoop].routePos = settings.getInt("route" + iLoop, -1);
					counters[iLoop].squarePos = settings.getInt("square" + iLoop, -1);
					// Position defaults to the start slot. The rect is rebuilt as 50x50 from the
					// saved corner, because only left and top are stored.
					counters[iLoop].dstRect.left = settings.getInt("left" + iLoop, counters[iLoop].startRect.left);
					counters[iLoop].dstRect.top = settings.getInt("top" + iLoop, counters[iLoop].startRect.top);
					counters[iLoop].dstRect.right = counters[iLoop].dstRect.left + 50;
					counters[iLoop].dstRect.bottom = counters[iLoop].dstRect.top + 50;
					// Counters past the chosen piece count get a zero-width rect at x -99, so they
					// are neither drawn on the bitmap nor touchable. Example with 5 pieces:
					// counter 5 is hidden because 6 > 5, and counter 12 because 13 > 12.
					if (iLoop < 7) {
						if (iLoop+1 > myapp.togetHome) {
							counters[iLoop].dstRect.left = -99;
							counters[iLoop].dstRect.right = -99;
						}
					}
					if (iLoop > 6) {
						if (iLoop+1 > myapp.togetHome + 7) {
							counters[iLoop].dstRect.left = -99;
							counters[iLoop].dstRect.right = -99;
						}
					}
				}
				for (iLoop = 0; iLoop < 20; iLoop++) {
					squares[iLoop].counterOn = settings.getInt("cOn" + iLoop, -1);
				}

				// Die faces are not saved, so new ones are drawn: the first roll dice are marked
				// and the rest unmarked. The picture then shows the saved count, though not the
				// same faces.
				for (iLoop = 0; iLoop < 4; iLoop++) {
	            	if (roll > iLoop) diceThrow[iLoop] = rand.nextInt(5);
	            	else diceThrow[iLoop] = rand.nextInt(5) + 5;
	            	
	            }
				
            } catch (Exception e) {}          
        }

        /**
         * Writes exactly the keys loadPrefs reads, with one key per counter and per square,
         * suffixed by index. commit writes synchronously, which pause relies on before the
         * activity stops.
         */
        public void savePrefs() {
            try {
				// We need an Editor object to make preference changes.
				SharedPreferences settings = royalGameOfUr.this.getSharedPreferences(PREFS_NAME, 0);
				SharedPreferences.Editor editor = settings.edit();
				
				editor.putBoolean("sound", myapp.soundOn);
				editor.putBoolean("comp", myapp.compPlays);
				editor.putBoolean("help", myapp.helpOn);
				editor.putBoolean("rules", myapp.rulesOn);
				editor.putInt("pieces", myapp.togetHome);
				editor.putInt("gameState", gameState);
				editor.putInt("roll", roll);
				editor.putInt("theme", theme);
				editor.putInt("p1Home", p1Home);
				editor.putInt("p2Home", p2Home);
				for (iLoop = 0; iLoop < 14; iLoop++) {
					editor.putInt("route" + iLoop, counters[iLoop].routePos);
					editor.putInt("square" + iLoop, counters[iLoop].squarePos);
					editor.putInt("left" + iLoop, counters[iLoop].dstRect.left);
					editor.putInt("top" + iLoop, counters[iLoop].dstRect.top);
				}
				for (iLoop = 0; iLoop < 20; iLoop++) {
					editor.putInt("cOn" + iLoop, squares[iLoop].counterOn);
				}

				// Don't forget to commit your edits!!!
				editor.commit();
            } catch (Exception e) {}          
        }
        
        /**
         * Each of the four dice is marked with probability one half, so roll follows 0-4 with
         * chances 1, 4, 6, 4 and 1 in 16. Marked dice get a face from 0-4 and unmarked ones from
         * 5-9. Clearing msg removes the last rule warning.
         */
        public void rollDice() {
        	msg = "";
            roll = 0;
            for (iTouch = 0; iTouch < 4; iTouch++) {
            	if (rand.nextBoolean()) { 
            		diceThrow[iTouch] = rand.nextInt(5);
                	roll++;
            	}
            	else diceThrow[iTouch] = rand.nextInt(5) + 5;
            	
            }
        }
        
    	@Override
    	public boolean onTouchEvent(MotionEvent event) {
            // Wait 16 ms to keep the CPU load down
            try {
               Thread.sleep(16);
            } catch (InterruptedException e){}

    		action = event.getAction();
    		actionCode = action & MotionEvent.ACTION_MASK;
    		// For pointer down and up actions, the high bits hold the index of the pointer that
    		// changed. For a plain down or up this is 0.
    		pointerIndex = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    		pointerId = event.getPointerId(pointerIndex); // gets the pointer ID
    		pointerCount = event.getPointerCount(); // gets the number of pointers
    		// All location values are normalized to the size of the internal
    		// Bitmap. This ensures that the same touch co-ordinates used on
    		// different devices will refer to the same region on the
    		// internal Bitmap.
    		tempX = (int) (event.getX(pointerIndex) * scaleX);
    		tempY = (int) (event.getY(pointerIndex) * scaleY);
    			
    		// Respond to pointer
    		switch (actionCode) {
    			case MotionEvent.ACTION_DOWN:
    			case MotionEvent.ACTION_POINTER_DOWN:
    				// A tap in the top-left 70x70 corner cycles the theme 0, 1, ... 10 and back to
    				// 0.
    				if (tempX < 70 && tempY < 70) {
    					if (theme < 10) ++theme;
    					else theme = 0;
    					loadTheme();
    				}
    				// A tap in the top-right corner opens the settings screen.
    				if (tempX > 700 && tempY < 100) {
    	                // - starts the Settings activity.
    	                try{
    	                	Intent intent = new Intent(royalGameOfUr.this.getApplicationContext(), settings.class);
    	                	royalGameOfUr.this.startActivity(intent);
    	                } catch(Exception e){}
    				}

    				// While the computer is moving side one, touches cannot pick up or drag
    				// counters.
    				if (myapp.compPlays && gameState == 3) break;
    				// Pick up a counter
    				if ((gameState == 3 && roll != 0) || !myapp.rulesOn) {
        				for (iTouch = 0; iTouch < 7; iTouch++) {
            				if (counters[iTouch].dstRect.contains(tempX, tempY)) {
                				fromX = toX = tempX;
                				fromY = toY = tempY;
                				dragRect.left = counters[iTouch].dstRect.left - dragSize;
                				dragRect.right = counters[iTouch].dstRect.right + dragSize;
                				dragRect.top = counters[iTouch].dstRect.top - dragSize;
                				dragRect.bottom = counters[iTouch].dstRect.bottom + dragSize;
                				counters[iTouch].move  = false;
            					dragCounter = iTouch; 
                				break; 
            				}
            			}
    				}
    				if ((gameState == 6 && roll != 0) || !myapp.rulesOn) {
        				for (iTouch = 7; iTouch < 14; iTouch++) {
            				if (counters[iTouch].dstRect.contains(tempX, tempY)) {
                				fromX = toX = tempX;
                				fromY = toY = tempY;
                				dragRect.left = counters[iTouch].dstRect.left - dragSize;
                				dragRect.right = counters[iTouch].dstRect.right + dragSize;
                				dragRect.top = counters[iTouch].dstRect.top - dragSize;
                				dragRect.bottom = counters[iTouch].dstRect.bottom + dragSize;
                				counters[iTouch].move = false;
            					dragCounter = iTouch; 
                				break; 
            				}
            			}
    				}
    				//	Drop through on purpose
    			case MotionEvent.ACTION_MOVE:
    				
    				if (myapp.compPlays && gameState == 3) break;
    				
    				// Loop through each pointer in the MotionEvent
    				for (iTouch = 0; iTouch < pointerCount; iTouch++) {
    					
    					pointerId = event.getPointerId(iTouch); // gets the pointer ID
    					
    					// All location values are normalized to the size of the internal
    					// Bitmap. This ensures that the same touch co-ordinates used on
    					// different devices will refer to the same region on the
    					// internal Bitmap.
    					tempX = (int) (event.getX(iTouch) * scaleX);
    					tempY = (int) (event.getY(iTouch) * scaleY);
                		if (dragCounter != -1) {
    						toX = tempX;
    						toY = tempY;
    						dragCounter();
                		}
    				}
    				break;

    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_POINTER_UP:
    				// The bottom cup rolls for side two. It also passes side one's turn when side
    				// one threw zero, and this check comes before the computer guard, so the
    				// player can pass the computer's empty throw.
    				if (p2Roll.contains(tempX, tempY)) {
    					if (gameState == 4 || (roll == 0 && gameState == 3)) {
    						if (myapp.soundOn) sp.play(diceSound, 1, 1, 0, 0, 1);
    						rollDice();
    						gameTimer = 0;
    						gameState = 5;
    					}				
    				}
    				if (myapp.compPlays && gameState == 3) break;
    				// The top cup rolls for side one when it is waiting, or passes side two's turn
    				// after a zero throw.
    				if (p1Roll.contains(tempX, tempY)) {
    					if (gameState == 1 || (gameState == 6 && roll == 0)) {
    						if (myapp.soundOn) sp.play(diceSound, 1, 1, 0, 0, 1);
    						rollDice();
    						gameTimer = 0;
    						gameState = 2;
    					}				
    				}

    				if (dragCounter != -1) dragDone();
    				break;

    			default:
    				break;

    		}

    		return true;
    	}
    	/**
    	 * Sends removeCounter, which the caller must set first, back to its start slot. The
    	 * animation starts from the square it stood on and ends at the slot. The square's
    	 * counterOn is not cleared here, because dragDone overwrites it with the capturing
    	 * counter.
    	 */
    	public void knockOffBoard() {
	    	if (myapp.soundOn) sp.play(takeSound, 1, 1, 0, 0, 1);
			counters[removeCounter].moveRect.left = counters[removeCounter].dstRect.left; 
			counters[removeCounter].moveRect.right = counters[removeCounter].dstRect.right; 
	    	counters[removeCounter].moveRect.top = counters[removeCounter].dstRect.top; 
	    	counters[removeCounter].moveRect.bottom = counters[removeCounter].dstRect.bottom; 
			counters[removeCounter].dstRect.left = counters[removeCounter].startRect.left;
    		counters[removeCounter].dstRect.right = counters[removeCounter].startRect.right;
    		counters[removeCounter].dstRect.top = counters[removeCounter].startRect.top;
    		counters[removeCounter].dstRect.bottom = counters[removeCounter].startRect.bottom;
	    	counters[removeCounter].routePos = -1;
			counters[removeCounter].squarePos = -1;
			counters[removeCounter].move = true;
    	}

    	/**
    	 * Rejects a drop by animating from where the counter was let go back to its unchanged
    	 * dstRect, then releasing the drag.
    	 */
    	public void moveBack() {
			counters[dragCounter].moveRect.left = dragRect.left + dragSize;
			counters[dragCounter].moveRect.right = dragRect.right - dragSize;
			counters[dragCounter].moveRect.top = dragRect.top + dragSize;
			counters[dragCounter].moveRect.bottom = dragRect.bottom - dragSize;
			counters[dragCounter].move = true;
			dragCounter = -1;
    	}
    	
    	/**
    	 * Resolves a drop by the player or by the computer. Resetting gameTimer restarts the
    	 * computer's delays. With rules off the counter stays wherever it was dropped, with no
    	 * square bookkeeping, and play passes to state 1.
    	 */
    	public void dragDone() {
 
    		gameTimer = 0;
    		dragedToSquare = -1;
    		// The rules are off!!!
    		if ( ! myapp.rulesOn ) {
    				counters[dragCounter].dstRect.left = dragRect.left + dragSize;
    				counters[dragCounter].dstRect.right = dragRect.right - dragSize;
    				counters[dragCounter].dstRect.top = dragRect.top + dragSize;
    				counters[dragCounter].dstRect.bottom = dragRect.bottom - dragSize;
    				dragCounter = -1;
    				gameState = 1;
    				
    				return;
    		}
    		// The rules are on!!!
    		else {
	    		draggedFromSquare = counters[dragCounter].squarePos;
	    		// The drop square is the first whose rect contains the centre of dragRect. If no
	    		// square contains it, dragedToSquare stays -1.
	    		for (iTouch = 0; iTouch < 20; iTouch++) {
	    			if (squares[iTouch].rect.contains(dragRect.centerX(), dragRect.centerY())) {
	    				dragedToSquare = iTouch;
	    				break;
	    			}
	    		}
				// Moved off the board
				if ((counters[dragCounter].routePos + roll) > 15 && dragedToSquare == -1) {
			    	if (myapp.soundOn) sp.play(homeSound, 1, 1, 0, 0, 1);
		    		counters[dragCounter].dstRect.left = -1000;
		    		counters[dragCounter].dstRect.right = -1000;
		    		counters[dragCounter].dstRect.top = -1000;
		    		counters[dragCounter].dstRect.bottom = -1000;
					counters[dragCounter].routePos = 20;
					dragCounter = -1;
					// The side-one branch always leaves state 3, as 7 on a win or 4 otherwise, so
					// the side-two check below cannot also fire for the same drop.
					if (gameState == 3) {
						p1Home++;
						if (p1Home == myapp.togetHome) {
							if (myapp.compPlays) {
						    	if (myapp.soundOn) sp.play(loseSound, 1, 1, 0, 0, 1);
							}
							else {
						    	if (myapp.soundOn) sp.play(winSound, 1, 1, 0, 0, 1);
							}
							gameState = 7;
						}
						else gameState = 4;
					}
					if (gameState == 6) {
						p2Home++;
						if (p2Home == myapp.togetHome) {
					    	if (myapp.soundOn) sp.play(winSound, 1, 1, 0, 0, 1);
							gameState = 8;
						}
						else gameState = 1;
					}
					
					// routePos + roll > 15 with a roll of at most 4 means routePos was at least
					// 12, so the counter stood on a square and this index is valid.
					squares[draggedFromSquare].counterOn = -1;
					return;
				}
	    		if (dragedToSquare == -1) {
	    			moveBack();
	    			msg = "Please put on a square";
	    			return;
	    		}
				// Dropping a counter back onto its own square just re-centres it there. The turn
				// does not change.
				if (dragedToSquare == counters[dragCounter].squarePos) {
					counters[dragCounter].dstRect.left = dragRect.left + dragSize;
					counters[dragCounter].dstRect.right = dragRect.right - dragSize;
					counters[dragCounter].dstRect.top = dragRect.top + dragSize;
					counters[dragCounter].dstRect.bottom = dragRect.bottom - dragSize;
					dragCounter = -1;
					return;
				}

				// The drop must be on the square exactly roll steps along this side's route.
				// Otherwise the counter goes back.
				if (gameState == 3 && dragedToSquare != p1Route[counters[dragCounter].routePos + roll]) {
					moveBack();
					msg = "Please follow route";
					return;
				}
				
				if (gameState == 6 && dragedToSquare != p2Route[counters[dragCounter].routePos + roll])	 {
					moveBack();
					msg = "Please follow route";
					return;
				}
				 
				// A square held by a counter of the same side, by index range, is refused. A
				// square held by the other side's counter captures that counter and sends it home.
				if (squares[dragedToSquare].counterOn != -1) {
					if (dragCounter < 7 && squares[dragedToSquare].counterOn < 7) {
						moveBack();
						msg = "Square already occupied";
						return;
					} 
					else if (dragCounter < 7 && squares[dragedToSquare].counterOn >= 7) {
						removeCounter = squares[dragedToSquare].counterOn;
						knockOffBoard();
					}
					// 2nd Player
					else if (dragCounter >= 7 && squares[dragedToSquare].counterOn < 7) {
						removeCounter = squares[dragedToSquare].counterOn;
						knockOffBoard();
					} else {
						moveBack();
						msg = "Square already occupied";
						return;
					}
				}
				// Commits the move: the target records the counter, the origin is freed (if the
				// counter came from the board), and the route position advances by the roll.
				msg = "";
				squares[dragedToSquare].counterOn = dragCounter;
				if (draggedFromSquare != -1) squares[draggedFromSquare].counterOn = -1;
				counters[dragCounter].dstRect.left = dragRect.left + dragSize;
				counters[dragCounter].dstRect.right = dragRect.right - dragSize;
				counters[dragCounter].dstRect.top = dragRect.top + dragSize;
				counters[dragCounter].dstRect.bottom = dragRect.bottom - dragSize;
				counters[dragCounter].squarePos = dragedToSquare;
				counters[dragCounter].routePos += roll;
				dragCounter = -1;
				
				// Diamond square: the same player rolls again
				if (dragedToSquare == 0 || dragedToSquare == 4 || dragedToSquare == 9 || dragedToSquare == 14 || dragedToSquare == 18) {
					if (gameState == 3) gameState = 1;
					if (gameState == 6) {
						msg = "Roll again";
						gameState = 4;
					}
				} else {
					if (gameState == 3) gameState = 4;
					else if (gameState == 6) gameState = 1;
				}	
    		}
      
    	}
    	
    	/**
    	 * Moves the held counter by the finger's total travel since pick-up and grows it by
    	 * dragSize. Example: dstRect.left 400 with the touch moving from 420 to 470 gives
    	 * dragRect.left 400+50-30 = 420.
    	 */
    	private void dragCounter() {
    		dragRect.left = counters[dragCounter].dstRect.left + (toX - fromX) - dragSize;
    		dragRect.right = counters[dragCounter].dstRect.right + (toX - fromX) + dragSize;
    		dragRect.top = counters[dragCounter].dstRect.top + (toY - fromY) - dragSize;
    		dragRect.bottom = counters[dragCounter].dstRect.bottom + (toY - fromY) + dragSize;	
    		
    	}

    	/**
    	 * Composes the frame in the offscreen bitmap. The layers are: background, board, icons,
    	 * resting or animating counters, cups or dice for the current state, the zero-roll hint,
    	 * the held counter last so it sits on top, and the message. The result is then stretched
    	 * onto the screen canvas.
    	 */
    	public void myDraw(Canvas canvas) {

            canvas1.drawColor( backCol );
    		canvas1.drawBitmap(boardPic, srcBoard, dstBoard, paint);
        	if (myapp.helpOn) canvas1.drawBitmap(help1, 105, 70, paint);
          	canvas1.drawBitmap(settingsPic, 730, 5, paint);
        	canvas1.drawBitmap(colPic, 5, 5, paint);
        	paint.setColor(txtCol);
    		
			// The held counter is skipped here and drawn at dragRect at the end. Animating
			// counters are drawn at moveRect instead of dstRect.
			for (iDraw = 0; iDraw < 14; iDraw++) {
				if (iDraw < 7) {
					if (iDraw == dragCounter) continue;
					if (counters[iDraw].move == true) {
						canvas1.drawBitmap(player1Pic, counters[iDraw].srcRect,
								counters[iDraw].moveRect, paint);
					}
					else {
						canvas1.drawBitmap(player1Pic, counters[iDraw].srcRect,
								counters[iDraw].dstRect, paint);
					}
				} else {
					if (iDraw == dragCounter) continue;
					if (counters[iDraw].move == true) {
						canvas1.drawBitmap(player2Pic, counters[iDraw].srcRect,
								counters[iDraw].moveRect, paint);
					}
					else {
						canvas1.drawBitmap(player2Pic, counters[iDraw].srcRect,
								counters[iDraw].dstRect, paint);
					}
				}
			}
	    	
			switch (gameState) {
		    	case 0:
		    		break;
				case 1:
					// Player1 Waiting to roll
			    	canvas1.drawBitmap(cupPic1, 430, 60, paint);

					break;
				case 2:
					// Player1 Rolling dice
			    	canvas1.drawBitmap(cupPic1, 430 + rand.nextInt(50) - 25, 60 + rand.nextInt(30) - 15, paint);
			    	// The shaking state ends here, in the draw pass, after more than 20 frames,
			    	// and the roll is then shown.
			    	if (gameTimer > 20) {
			    		gameTimer = 0;
			    		gameState = 3;
			    	}
					break;
				case 3:
					// Player1 Dice thrown
			    	canvas1.drawBitmap(dicePics[diceThrow[0]], 450, 80, paint);
			    	canvas1.drawBitmap(dicePics[diceThrow[1]], 490, 85, paint);
			    	canvas1.drawBitmap(dicePics[diceThrow[2]], 420, 103, paint);
			    	canvas1.drawBitmap(dicePics[diceThrow[3]], 460, 120, paint);
		        	if (myapp.helpOn) canvas1.drawText("" + roll, 513 , 168, paint);
					break;
				case 4:
					// Player2 Waiting to roll
			    	canvas1.drawBitmap(cupPic2, 430, 330, paint);

					break;
				case 5:
					// Player2 Rolling dice
			    	canvas1.drawBitmap(cupPic2, 430 + rand.nextInt(50) - 25, 330 + rand.nextInt(30) - 15, paint);
			    	if (gameTimer > 20) {
			    		gameTimer = 0;
			    		gameState = 6;
			    	}
			    	break;				
				case 6:
					// Player2 Dice thrown
			    	canvas1.drawBitmap(dicePics[diceThrow[0]], 445, 320, paint);
			    	canvas1.drawBitmap(dicePics[diceThrow[1]], 500, 340, paint);
			    	canvas1.drawBitmap(dicePics[diceThrow[2]], 420, 360, paint);
			    	canvas1.drawBitmap(dicePics[diceThrow[3]], 470, 370, paint);
		        	if (myapp.helpOn) canvas1.drawText("" + roll, 522 , 417, paint);
					break;

				case 7:
					// P1 Wins
					if (myapp.compPlays) canvas1.drawBitmap(losePic, 1, 480 - losePic.getHeight(), paint);
					else canvas1.drawBitmap(winPic, 530, -40, paint);
					break;
				case 8:
					// P2 Wins
					canvas1.drawBitmap(winPic, 1, 490 - winPic.getHeight(), paint);
					break;

			}
				
			// After a zero throw, the other side's cup is shown as well, because tapping it passes
			// the turn.
			if (roll == 0) {
				if (gameState == 3) canvas1.drawBitmap(cupPic2, 430, 330, paint);
				if (gameState == 6) canvas1.drawBitmap(cupPic1, 430, 60, paint);
			}
			
			for (iDraw = 0; iDraw < 14; iDraw++) {
				if (iDraw == dragCounter) {
					if (iDraw < 7) {
						canvas1.drawBitmap(player1Pic, counters[iDraw].srcRect,
								dragRect, paint);
					}
					else canvas1.drawBitmap(player2Pic, counters[iDraw].srcRect,
							dragRect, paint);
				}
			}

        	if (myapp.helpOn) canvas1.drawText(msg, 10, 430, paint);
	    	
    		// A null Paint draws the bitmap with default settings, scaled from the full frame to
    		// the full display.
    		canvas.drawBitmap( frame1, fromrec, torec, null );
    	}

    	/**
    	 * Per-frame logic on the render thread: advances gameTimer, applies a restart requested
    	 * through myapp, steps animations, and, when the computer plays side one, drives its roll
    	 * and move.
    	 */
    	public void updatePhysics() {
        	gameTimer++;
        	if (myapp.restartGame) {
        		newGame();
        		myapp.restartGame = false;
        	}
			for (iLoop = 0; iLoop < 14; iLoop++) {
				if (counters[iLoop].move) counters[iLoop].move();
				
			}
        	if (myapp.compPlays) {
	        	// && binds tighter than ||. In state 1 the computer rolls after 20 frames with a
	        	// one-in-five chance each frame. In state 6 after side two's zero throw it takes
	        	// the turn after 20 frames.
	        	if (gameState == 1 && gameTimer > 20 && rand.nextInt(5) == 1
	        			|| gameState == 6 && roll == 0 && gameTimer > 20) {
    		    	if (myapp.soundOn) sp.play(diceSound, 1, 1, 0, 0, 1);
					if (rand.nextInt(30) == 1) showInterstitial();
    	     		rollDice();
	    			gameTimer = 0;
	    			gameState = 2;
	    		}
	        	// Picks a counter and sets dragCounter, so the glide below starts in the same
	        	// frame. If no counter can move on a nonzero roll, the turn passes to state 4.
	        	// After a zero roll the state stays at 3 until the bottom cup is tapped.
	        	if (gameState == 3 && dragCounter == -1) {
	        		startCompMove();
	        		if (whichToMove == -1 && roll != 0) gameState = 4;
	        	}
	        	if (gameState == 3 && dragCounter != -1) {
	        		compDragMove();
	        		
	        	}
        	}
    	}
		/**
		 * Glides the held counter dragSpeed px per frame toward its target square's centre,
		 * stopping within dragSpeed on each axis. That puts the centre inside the square, so
		 * dragDone finds the same square again. For bearing off it moves left to x 400 and up
		 * until the bottom is above y -20, off every square. When nothing moved in a frame, the
		 * drop is resolved.
		 */
		public void compDragMove() {
			compDragDone = true;
			if (dragedToSquare == -99) {
	    		if ((dragRect.centerX() - dragSpeed) > 400)	{
	    			dragRect.left -= dragSpeed;
	    			dragRect.right -= dragSpeed;
	    			compDragDone = false;
	    		}
	    		if (dragRect.bottom > -20) {
	    			dragRect.top -= dragSpeed;
	    			dragRect.bottom -= dragSpeed;
	    			compDragDone = false;
	    		}
	    		
			}
			else {
				if ((dragRect.centerX() + dragSpeed) < squares[dragedToSquare].rect.centerX()) {
					dragRect.left += dragSpeed;
					dragRect.right += dragSpeed;
					compDragDone = false;
				}
				else if ((dragRect.centerX() - dragSpeed) > squares[dragedToSquare].rect.centerX()) 	{
					dragRect.left -= dragSpeed;
					dragRect.right -= dragSpeed;
					compDragDone = false;
				}
				if ((dragRect.centerY() + dragSpeed) < squares[dragedToSquare].rect.centerY()) {
					dragRect.top += dragSpeed;
					dragRect.bottom += dragSpeed;
					compDragDone = false;
				}
				else if ((dragRect.centerY() - dragSpeed) > squares[dragedToSquare].rect.centerY()) 	{
					dragRect.top -= dragSpeed;
					dragRect.bottom -= dragSpeed;
					compDragDone = false;
				}
			}
			if (compDragDone) {
				dragCounter = whichToMove;
				dragDone();
			}
		}

		/**
		 * Chooses side one's move in priority order. First it looks for a capture of a side-two
		 * counter, then a move to square 0, 16, 9, 4 or 18 if free or capturable, then bearing
		 * off. Last, starting from a random counter, it takes the first move onto an empty square.
		 * Borne-off counters are skipped. If nothing is found, no drag starts.
		 */
		public void startCompMove() {
    		whichToMove = -1;
    		if (roll == 0) return;
    		for (iLoop = 0; iLoop < myapp.togetHome; iLoop++) {
    			if (counters[iLoop].routePos != 20) {
	    			dragedToSquare = p1Route[counters[iLoop].routePos + roll];
	    			if (dragedToSquare >= 0) {
	    					if (squares[dragedToSquare].counterOn > 6) {
	    						whichToMove = iLoop;
	    						break;
	    					}
	    			}
    			}
			}
    		if (whichToMove == -1) {     			
	    		for (iLoop = 0; iLoop < myapp.togetHome; iLoop++) {
	    			if (counters[iLoop].routePos != 20) {
		    			dragedToSquare = p1Route[counters[iLoop].routePos + roll];
						if (dragedToSquare == 0 || dragedToSquare == 16 || dragedToSquare == 9 || dragedToSquare == 4 || dragedToSquare == 18) {
		    				if (squares[dragedToSquare].counterOn == -1 || squares[dragedToSquare].counterOn > 6) {
			    				whichToMove = iLoop;
			    				break;
		    				}
		    			}
	    			}
	    		}
    		}
    		 
	    	if (whichToMove == -1) {     			
	    		for (iLoop = 0; iLoop < myapp.togetHome; iLoop++) {
	    			if (counters[iLoop].routePos != 20) {
		    			dragedToSquare = p1Route[counters[iLoop].routePos + roll];
		    			if (dragedToSquare == -99) {
	    					whichToMove = iLoop;
	    					break;
	    				}
	    			}
	    		}
	    	}
    		
    		if (whichToMove == -1) {
    			// The scan wraps round. Example with 5 pieces and a random start of 3: counters 3,
    			// 4, 0, 1, 2 are checked.
    			iLoop = rand.nextInt(myapp.togetHome);
    			for (checked = 0; checked < myapp.togetHome; checked++) {
    				if (counters[iLoop].routePos != 20) {
	    				dragedToSquare = p1Route[counters[iLoop].routePos + roll];
	    				if (dragedToSquare >= 0) {
	    					if (squares[dragedToSquare].counterOn == -1) {
	    						whichToMove = iLoop;
	    						break;
	    					}
	    				}
    				}
    				++iLoop;
    				if (iLoop == myapp.togetHome) iLoop = 0;
    			}    			
    		}
    		
    		// No counter can move
    		if (whichToMove == -1) return;

    		// Sets dragRect exactly as a touch pick-up would, so compDragMove and dragDone treat
    		// the computer's move like the player's.
    		dragRect.left = counters[whichToMove].dstRect.left - dragSize;
    		dragRect.right = counters[whichToMove].dstRect.right + dragSize;
    		dragRect.top = counters[whichToMove].dstRect.top - dragSize;
    		dragRect.bottom = counters[whichToMove].dstRect.bottom + dragSize;
			dragCounter = whichToMove;
     	}
		/**
		 * Clears homes, squares and counters and hides counters beyond the piece count, as
		 * loadPrefs does. Play starts at state 4, so side two rolls first.
		 */
		public void newGame() {
	        
			p1Home = 0;
			p2Home = 0;
			for (iLoop = 0; iLoop < 20; iLoop++) {
				squares[iLoop].counterOn = -1;
			}
			for (iLoop = 0; iLoop < 14; iLoop++) {
				counters[iLoop].squarePos = -1;
				counters[iLoop].routePos = -1;
				counters[iLoop].dragging = false;
				counters[iLoop].dstRect.left = counters[iLoop].startRect.left;
	    		counters[iLoop].dstRect.right = counters[iLoop].startRect.right;
	    		counters[iLoop].dstRect.top = counters[iLoop].startRect.top;
	    		counters[iLoop].dstRect.bottom = counters[iLoop].startRect.bottom;
				if (iLoop < 7) {
					if (iLoop+1 > myapp.togetHome) {
						counters[iLoop].dstRect.left = -99;
						counters[iLoop].dstRect.right = -99;
					}
				}
				if (iLoop > 6) {
					if (iLoop+1 > myapp.togetHome + 7) {
						counters[iLoop].dstRect.left = -99;
						counters[iLoop].dstRect.right = -99;
					}
				}
			}
			gameState = 4;
		}
	 
		/**
		 * Loads the cups and the board picture by name and fits the board into the inset
		 * rectangle. Square rects are hand-placed for board 1 only: squares 0-3 and 4-5 form the
		 * top row, 6-13 the middle row, and 14-17 and 18-19 the bottom row.
		 */
		public void loadBoard() { 	       
    		cupPic1 = BitmapFactory.decodeResource(getResources(),
    				getResources().getIdentifier("drawable/cup1" , null, royalGameOfUr.this.getBaseContext().getPackageName()));
    		cupPic2 = BitmapFactory.decodeResource(getResources(),
    				getResources().getIdentifier("drawable/cup2" , null, royalGameOfUr.this.getBaseContext().getPackageName()));
    		boardPic = BitmapFactory.decodeResource(getResources(),
    				getResources().getIdentifier("drawable/board" + whichBoard, null, royalGameOfUr.this.getBaseContext().getPackageName()));
    		srcBoard.left = 1;
    		srcBoard.top = 1;
    		srcBoard.right = boardPic.getWidth();
    		srcBoard.bottom = boardPic.getHeight();
    		dstBoard.left = boardLeft;
    		dstBoard.top = boardTop;
    		dstBoard.right =  800 - dstBoard.left;
    		dstBoard.bottom =  480 - dstBoard.top;
    		switch (whichBoard) {
    			case 1:
    	    		squares[0].rect.left = 110;
    	    		squares[0].rect.right = 171; 
    	    		squares[0].rect.top = 85; 
    	    		squares[0].rect.bottom = 148;
    	    		squares[1].rect.left = 182; 
    	    		squares[1].rect.right = 249; 
    	    		squares[1].rect.top = 89; 
    	    		squares[1].rect.bottom = 154;
    	    		squares[2].rect.left = 259; 
    	    		squares[2].rect.right = 324; 
    	    		squares[2].rect.top = 93; 
    	    		squares[2].rect.bottom = 163;
    	    		squares[3].rect.left = 335; 
    	    		squares[3].rect.right = 399; 
    	    		squares[3].rect.top = 101; 
    	    		squares[3].rect.bottom = 169;
    	    		squares[4].rect.left = 563; 
    	    		squares[4].rect.right = 631; 
    	    		squares[4].rect.top = 118; 
    	    		squares[4].rect.bottom = 188;
    	    		squares[5].rect.left = 641; 
    	    		squares[5].rect.right = 712; 
    	    		squares[5].rect.top = 121; 
    	    		squares[5].rect.bottom = 195;
    	    		squares[6].rect.left = 88; 
    	    		squares[6].rect.right = 156; 
    	    		squares[6].rect.top = 163; 
    	    		squares[6].rect.bottom = 236;
    	    		squares[7].rect.left = 166; 
    	    		squares[7].rect.right = 236; 
    	    		squares[7].rect.top = 170; 
    	    		squares[7].rect.bottom = 240;
    	    		squares[8].rect.left = 245; 
    	    		squares[8].rect.right = 317; 
    	    		squares[8].rect.top = 174; 
    	    		squares[8].rect.bottom = 248;
    	    		squares[9].rect.left = 326; 
    	    		squares[9].rect.right = 394; 
    	    		squares[9].rect.top = 180; 
    	    		squares[9].rect.bottom = 254;
    	    		squares[10].rect.left = 405; 
    	    		squares[10].rect.right = 476; 
    	    		squares[10].rect.top = 188; 
    	    		squares[10].rect.bottom = 260;
    	    		squares[11].rect.left = 485; 
    	    		squares[11].rect.right = 558; 
    	    		squares[11].rect.top = 193; 
    	    		squares[11].rect.bottom = 270;
    	    		squares[12].rect.left = 568; 
    	    		squares[12].rect.right = 644; 
    	    		squares[12].rect.top = 200; 
    	    		squares[12].rect.bottom = 278;
    	    		squares[13].rect.left = 650; 
    	    		squares[13].rect.right = 725; 
    	    		squares[13].rect.top = 207; 
    	    		squares[13].rect.bottom = 285;
    	    		squares[14].rect.left = 64; 
    	    		squares[14].rect.right = 137; 
    	    		squares[14].rect.top = 247; 
    	    		squares[14].rect.bottom = 334;
    	    		squares[15].rect.left = 147; 
    	    		squares[15].rect.right = 222; 
    	    		squares[15].rect.top = 257; 
    	    		squares[15].rect.bottom = 342;
    	    		squares[16].rect.left = 231; 
    	    		squares[16].rect.right = 302; 
    	    		squares[16].rect.top = 264; 
    	    		squares[16].rect.bottom = 345;
    	    		squares[17].rect.left = 314; 
    	    		squares[17].rect.right = 389; 
    	    		squares[17].rect.top = 272; 
    	    		squares[17].rect.bottom = 354;
    	    		squares[18].rect.left = 575; 
    	    		squares[18].rect.right = 653; 
    	    		squares[18].rect.top = 290; 
    	    		squares[18].rect.bottom = 379;
    	    		squares[19].rect.left = 663; 
    	    		squares[19].rect.right = 741; 
    	    		squares[19].rect.top = 300; 
    	    		squares[19].rect.bottom = 387;
    	    		break;
    		}
		}
	
    	/**
    	 * Each counter's source rect covers its whole piece image, so any image size is scaled
    	 * into the 50x50 destination.
    	 */
    	public void loadPieceSet1() {
    		player1Pic = BitmapFactory.decodeResource(getResources(),
    				getResources().getIdentifier("drawable/piece1" , null, royalGameOfUr.this.getBaseContext().getPackageName()));
    		player2Pic = BitmapFactory.decodeResource(getResources(),
    				getResources().getIdentifier("drawable/piece2" , null, royalGameOfUr.this.getBaseContext().getPackageName()));
							
    		for (iLoop = 0; iLoop < 14; iLoop++) {
    			counters[iLoop].srcRect.left = 1;
    			counters[iLoop].srcRect.top = 1;
    			if (iLoop < 7) {
	    			counters[iLoop].srcRect.right = player1Pic.getWidth();
	    			counters[iLoop].srcRect.bottom = player1Pic.getHeight();
    			}
    			else {
    				counters[iLoop].srcRect.right = player2Pic.getWidth();
	    			counters[iLoop].srcRect.bottom = player2Pic.getHeight();
    			}
    		} 	 
    	}
    	 
    	/**
    	 * Sets the background and text colours for themes 0-10. Themes 9 and 10 change only the
    	 * background and keep the text colour of the previous theme.
    	 */
    	public void loadTheme() {
    		switch (theme) {	// background and text colours per theme
    			case 0:
        			backCol = Color.BLACK;
        			txtCol = Color.GREEN;
        			break; 			
	    		case 1: 
	    			backCol = Color.DKGRAY;
	    			txtCol = Color.GREEN;
	    			break;
    			case 2: 
        			backCol = Color.LTGRAY;
        			txtCol =  Color.BLACK;
        			break; 
    			case 3: 
        			backCol = Color.BLUE;
        			txtCol =  Color.LTGRAY;
        			break;
    			case 4: 
        			backCol = Color.CYAN;
        			txtCol =  Color.DKGRAY;
        			break;
    			case 5: 
        			backCol = Color.GREEN;
        			txtCol =  Color.DKGRAY;
        			break;
    			case 6: 
        			backCol = Color.MAGENTA;
        			txtCol =  Color.YELLOW;
        			break;
    			case 7: 
        			backCol = Color.RED;
        			txtCol =  Color.BLACK;
        			break;
    			case 8: 
        			backCol = Color.YELLOW;
        			txtCol =  Color.DKGRAY;
        			break;
    			case 9: 
        			backCol = 0xFFFED897;
        			break;
    			case 10: 
        			backCol = 0xFFD79538;
        			break;
        	} 	         
    	}

		/**
		 * Left empty. run polls the surface's isValid instead.
		 */
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
        
    }
        /** Called when the activity is first created. */
        @Override
        public void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Setup the Volume Controls for this Activity
        	setVolumeControlStream(AudioManager.STREAM_MUSIC);
            
            // The Panel constructor loads all images and sounds and restores the saved game before
            // the view is added.
            _panel = new Panel(this);
            
            rl = new RelativeLayout ( this );
            rl.addView(_panel);

            // Create the interstitial
    		interstitial = new InterstitialAd(this);
    		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

    		// Create ad request
    		AdRequest adRequest = new AdRequest.Builder().build();
    		
    		// Reload the interstitial once it is closed
    		interstitial.setAdListener(new AdListener() {
    			// Each time an ad is closed a new one starts loading, so showInterstitial can find
    			// one ready next time.
    			@Override
    			public void onAdClosed() {
    		        // Create ad request
    		        AdRequest adRequest = new AdRequest.Builder().build();
    		        // Begin loading your interstitial
    		        interstitial.loadAd(adRequest);
    			}
    		});
    		// Begin loading your interstitial
    		interstitial.loadAd(adRequest);            	

            // Add the RelativeLayout to the base view.
            setContentView(rl);
        
        }
     
        @Override
        protected void onResume() {
            super.onResume();
            // Starts a new render thread every time the activity returns to the foreground.
            _panel.resume();
        }
     
        @Override
        protected void onPause() {
            super.onPause();
            // Stops the render thread and saves the game before the activity goes into the
            // background.
            _panel.pause();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Frees the loaded sounds. The panel's SoundPool is not used after this.
            _panel.sp.release();
        }

		@Override
		public void onBackPressed() {
			super.onBackPressed();
		} 
		/**
		 * Shows a one-button alert whose button only closes the dialog.
		 */
		public void noNetwork() {
			// Network not found
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("No Network").setMessage("Sorry cannot compete action, no internet access at this time.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}

			}).show();
		
		}	
           
}
