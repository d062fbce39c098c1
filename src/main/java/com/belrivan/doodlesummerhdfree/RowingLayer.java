/*
 * Runs the rowing event: a three-beat countdown, then a frame loop that turns two-thumb oar swipes
 * into boat speed, scrolls the course, and ends the race when the goal line reaches the boat.
 * Touch handlers rotate the two oars and add to the shared Globals.touchCount on each full stroke.
 * updateSpeed lets that value decay, maps it to a scroll speed, and moves the background, the
 * distance markers and the goal line by that speed. When the goal line passes the flag, showGoal
 * plays an ending animation and, five seconds later, showScores turns the timer into a score and
 * frees the nodes. Touch input only counts once the countdown has finished and while the pause
 * button is visible.
 */
package com.belrivan.doodlesummerhdfree;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class RowingLayer extends CCLayer{

	/**
	 * Scrolling water background. It starts at speed 0, is set to 2 when the countdown ends, and
	 * is then set each frame by updateSpeed.
	 */
	private RunningDownLayer runningDownLayer;
	/**
	 * Empty parent node for the goal-line sprites. Its y is the progress marker that updateSpeed
	 * scrolls, wraps and tests for the finish.
	 */
	private CCNode spGoalLine = new CCSprite();
	
	/**
	 * Static so the back-button listener can reach it. Its visibility also acts as the "race is
	 * live" gate: touch handlers and the back key do nothing while it is hidden by pause or by
	 * showGoal.
	 */
	public static CCMenuItemImage ccItemPause;
	private CCMenu ccMenu;
	
	private SpeedBarLayer speedLayer;
	
	/**
	 * Kept as a field rather than a local because, once showEnd is set, updateSpeed skips
	 * recomputing it and keeps scrolling at the last value until showScores unschedules the loop.
	 */
	private float speed;
	
	protected RowingLayer() {
		
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.ROWING;
		
		//gameRunningDown
		runningDownLayer = new RunningDownLayer("Rowing/rowingGameScreen.png");
		runningDownLayer.setPosition(0, 0);
		addChild(runningDownLayer, 0);
        runningDownLayer.setSpeed(0);
		
		//goal line
		spGoalLine = CCSprite.node();
		// Starts at y 562, which equals the finish threshold (flag y 700 minus 138). setGoal is
		// still false at this point, so this first pass is not treated as the finish.
		spGoalLine.setPosition(592, 562);
		addChild(spGoalLine, 0);
		CCSprite goalSprite = CCSprite.sprite("Rowing/RowinggoalLine.png");
		goalSprite.setPosition(0, 0);
		// The two side copies sit at -310 and +310 from the centre copy, so the line spans the
		// lanes as one unit under spGoalLine.
		CCSprite goalSprite1 = CCSprite.sprite("Rowing/RowinggoalLine.png");
		goalSprite1.setPosition(-310, 0);
		CCSprite goalSprite2 = CCSprite.sprite("Rowing/RowinggoalLine.png");
		goalSprite2.setPosition(310, 0);
		spGoalLine.addChild(goalSprite, 0);
		spGoalLine.addChild(goalSprite1, 0);
		spGoalLine.addChild(goalSprite2, 0);
		
		
		//Metric
		spMetric = CCSprite.sprite("Rowing/rowingMetric.png");
		spMetric.setPosition(868, 567);
		addChild(spMetric, 0);
		//Metric 2
		spMetric2 = CCSprite.sprite("Rowing/rowingMetric.png");
		// The second marker starts 833 units above the first. From then on updateRowingMetric
		// keeps the two markers leapfrogging 756 apart.
		spMetric2.setPosition(868, 1400);
		addChild(spMetric2, 0);
		
		//speed bar
		speedLayer = new SpeedBarLayer();
		speedLayer.setPosition(512, 700);
		addChild(speedLayer, 1);
		
		
		
		//position
		spRowingPlace = CCSprite.sprite("Rowing/blank.png");
		spRowingPlace.setPosition(30, 533);
		addChild(spRowingPlace, 0);
		//flag
		spCircularFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(Flags.getCircularFlag(Globals.playersFlag[Globals.currentPlayer])));
		spCircularFlag.setPosition(30,12.5f);
		spRowingPlace.addChild(spCircularFlag, 0);
		//lane
		spLinePosition = CCSprite.sprite("Rowing/blue_Line.png");
		spLinePosition.setTextureRect(CGRect.make(572, 0, 1024, 5));
		spLinePosition.setColor(ccColor3B.ccYELLOW);
		spLinePosition.setPosition(572, 12.5f);
		spLinePosition.setOpacity(155);
		spRowingPlace.addChild(spLinePosition, 0);
		
		// Marker 1 starts showing "0" and marker 2 starts blank. updateRowingMetric writes the
		// distance labels from the first swap on.
		labelMetric1 = CCLabel.makeLabel("0", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 17);
		labelMetric1.setPosition(spMetric.getContentSize().width/2, spMetric.getContentSize().height/2);
		labelMetric1.setColor(ccColor3B.ccc3( 0, 0, 0));
		spMetric.addChild(labelMetric1);
		
		labelMetric2 = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 17);
		labelMetric2.setPosition(spMetric2.getContentSize().width/2, spMetric2.getContentSize().height/2);
		labelMetric2.setColor(ccColor3B.ccc3( 0, 0, 0));
		spMetric2.addChild(labelMetric2);
		
		
		// cocos2d calls the callback by its method name, so pauseCallback must keep this exact
		// name and stay public.
		ccItemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp, DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this,"pauseCallback");
		ccItemPause.setPosition(70, 700);
		ccMenu = CCMenu.menu(ccItemPause);
		ccMenu.setPosition( CGPoint.getZero() );
		addChild(ccMenu, 1);
		
		doodleAnimationLayer = new DoodleAnimationGame(0);
		doodleAnimationLayer.setPosition(512, 384);
		addChild(doodleAnimationLayer,1);
		
		//flag
		spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(Flags.getFlag(Globals.playersFlag[Globals.currentPlayer])));
		spFlag.setPosition(200,700);
		addChild(spFlag, 1);
		
		timerScore = new CCTimeScore();
		timerScore.setPosition(300, 700);
		addChild(timerScore, 0);
		
		//label count down
		labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);
		labelCountDown.setColor(ccColor3B.ccc3( 0, 0, 0));
		labelCountDown.setPosition(512, 384);
		labelCountDown.setOpacity(125);
		addChild(labelCountDown, 2);
		
		//count down
		countDown = 3;//initial countdown showing
		// Fires once a second. With countDown at 3 the label shows 3, 2 and 1 on the first three
		// ticks, and the race starts on the fourth tick.
		schedule("playCountDown",1.0f);

		// Builds the oars, guides, power sprites and tutorial fingers. It must run before any
		// touch or updateSpeed call, since those read the sprites it creates.
		RowingControlLayer();
		
		setGoal = false;
		showEnd = false;
		
		score = 0;
		
		// mtsCounter starts at 0 as a field, so this makes it 1. The first marker swap therefore
		// labels "10".
		mtsCounter++;
		
		// The back key runs the same steps as pauseCallback. Because it is guarded by the pause
		// button's visibility, pressing back while paused, or after the finish, does nothing.
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {
		    @Override
		    public void OnBack(){
		    	if(ccItemPause.getVisible())
		    	{
					/** Pause sound if this is on */
					if(Globals.bSounds)
						SoundEngine.sharedEngine().pauseSound();
					
					/** Set bFromPause for returning in the right place */
					Globals.bFromPause = true;
					
					/** Pause button is not visible anymore */
					ccItemPause.setVisible(false);
					
					/** Pause director */
					CCDirector.sharedDirector().pause(); 
					
					pauseLayer = new PauseLayer(Event.ROWING);
					addChild(pauseLayer, 3);
		    	}
		    }
		});
		
	    // Registers the layer for the multi-touch ccTouches callbacks below.
	    CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,0,true);
	    setIsTouchEnabled(true);
		
	} 
	
	
	private CCTimeScore timerScore;
	private boolean setGoal = false;
	private float score;
	
	private ScoresLayer scoresLayer;
    private boolean showEnd = false;
    
    private int mtsCounter;
	
	/**
	 * Adds a new rowing layer to the activity's shared scene. Constructing the layer starts the
	 * countdown at once.
	 */
	public static CCScene scene() {
	    CCScene scene = DoodleSummerGamesHDActivity.getScene();
		// add layer as a child to scene
		scene.addChild(new RowingLayer());
		return scene;
	}
	
	
	
	/**
	 * Sound is paused, then the director is paused, then the pause overlay is added above
	 * everything at z 3. Hiding the button blocks the touch handlers and a second pause.
	 */
	public void pauseCallback(Object sender) {
		
		/** Pause sound if this is on */
		if(Globals.bSounds)
			SoundEngine.sharedEngine().pauseSound();
		
		/** Set bFromPause for returning in the right place */
		Globals.bFromPause = true;
		
		/** Pause button is not visible anymore */
		ccItemPause.setVisible(false);
		
		/** Pause director */
		CCDirector.sharedDirector().pause(); 
		
		pauseLayer = new PauseLayer(Event.ROWING);
		addChild(pauseLayer, 3);
	}


	private PauseLayer pauseLayer;
	
	private DoodleAnimationGame doodleAnimationLayer;

	/**
	 * Set only when the countdown ends. Until then every touch handler ignores input.
	 */
	private boolean bCountDownFinish = false;
	
	/**
	 * Counts down on a one-second schedule. When countDown reaches 0 it unschedules itself,
	 * removes the label and starts the background, the rower animation, updateSpeed (every 0.01 s)
	 * and the race timer, in that order.
	 */
	public void playCountDown(float dt){
		
		if(countDown == 0)
			{
			if(Globals.bSounds)
		     	Globals.playSound(R.raw.explosion_small, false);
			unschedule("playCountDown");
			
			if(Globals.bSounds)
    	    {	
        	    // The effect is preloaded before it is played so its first use does not wait on
        	    // loading.
        	    SoundEngine.sharedEngine().preloadEffect(cntxt, nWaterMove);
        	    SoundEngine.sharedEngine().playEffect(cntxt, nWaterMove);
    	    }
			
			labelCountDown.removeFromParentAndCleanup(true);
			
			runningDownLayer.setSpeed(2);
			
			doodleAnimationLayer.playAnimation(0);
			schedule("updateSpeed",0.01f);
			
		    bCountDownFinish = true;
			
			timerScore.startTimer();
			}
		else
		{
			labelCountDown.setString(countDown+"");
			countDown--;
			if(Globals.bSounds)
		     	Globals.playSound(R.raw.beep2, false);
		}
	}
	
	/**
	 * Reference heights for each oar's drag. They only move upward in ccTouchesMoved, so a finger
	 * must rise above the highest point already reached before the oar turns further.
	 */
	private float lastTouchY;
	private float lastTouchY2;
	
    /**
     * Set when a touch begins inside that oar's zone and cleared on touch end. ccTouchesMoved only
     * rotates an oar while its flag is set.
     */
    private boolean touchOar;
    private boolean touchOar2;
    
    /**
     * One-shot flags that stop the splash and water sounds from repeating on every touch.
     * switchSoundsOn re-arms them when the left oar finishes returning.
     */
    private boolean playRockSplashOn;
    private boolean playWaterMove;
    private int nWaterMove = R.raw.water_move_single;
    private int nRockSplash = R.raw.rocksplash;
    private int greenCount;
    
    private float rowingSpeed;
    private int rowingPower;

    private boolean pointerRight;
    private CCSprite spPointer;
    Context cntxt = CCDirector.sharedDirector().getActivity();
    
    /**
     * Number of updateSpeed frames during which both oars are held at full stroke. It resets to 0
     * on any other frame.
     */
    private int count = 0;
    /**
     * True for five seconds after a completed stroke. During that time updateSpeed does not decay
     * Globals.touchCount.
     */
    private boolean bIsTouching;
    
    private CCSprite spRowingPlace;
    private CCSprite spCircularFlag;
    private CCSprite spLinePosition;
    
    /**
     * Alternating gates that let each marker swap set a label and advance mtsCounter only once,
     * even though the swap condition stays true for many frames.
     */
    private boolean bShow1 = true; 
    private boolean bShow2 = true;
    
    private CCLabel labelMetric1;
    private CCLabel labelMetric2;
    
    private CCSprite spMetric;
    private CCSprite spMetric2;
    
    private CCSprite spFlag;
    
    /**
     * Creates the control sprites. The power sprites are built before they are rotated below. The
     * oars rest at ±5 degrees, the same angles ccTouchesEnded returns them to.
     */
    private void RowingControlLayer()
	{
    	spOarGuide = CCSprite.sprite("Rowing/OarGuide.png");
    	spOarGuide.setPosition(83, 125);
    	addChild(spOarGuide, 0);
    	
    	spOarGuide2 = CCSprite.sprite("Rowing/OarGuide.png");
    	// A negative X scale mirrors the right-hand guide and oar, so the same image serves both
    	// sides.
    	spOarGuide2.setScaleX(-1);
    	spOarGuide2.setPosition(941, 125);
    	addChild(spOarGuide2, 0);
    	
    	
    	getRowPowerAnim1();
    	getRowPowerAnim2();
		
    	spOar1 = CCSprite.sprite("Rowing/oar.png");
    	spOar1.setPosition(-200, 21);
    	addChild(spOar1, 0);
    	
    	spOar2 = CCSprite.sprite("Rowing/oar.png");
    	spOar2.setScaleX(-1);
    	spOar2.setPosition(1224, 21);
    	addChild(spOar2, 0);
    	
    	spOar1.setRotation(-5);
		spOar2.setRotation(5);
		

		spFingerTut = CCSprite.sprite("Rowing/rowingFingerTut.png");
		spFingerTut.setScaleX(-1.5f);
		spFingerTut.setScaleY(1.5f);
		spFingerTut.setOpacity(125);
		spFingerTut.setPosition(200, 40);
		addChild(spFingerTut,0);
		spFingerTut2 = CCSprite.sprite("Rowing/rowingFingerTut.png");
		spFingerTut2.setScale(1.5f);
		spFingerTut2.setOpacity(125);
		spFingerTut2.setPosition(824, 40);
		addChild(spFingerTut2,0);

		// The tutorial fingers slide up over 1.5 s. restartFingerTut then snaps each one back to
		// its start, giving a looping swipe hint; those callbacks are found by name.
		CCAction actionFingerTut3 = 
			CCRepeatForever.action(
					CCSequence.actions(
							CCMoveTo.action(1.5f, CGPoint.make(50, 200)),
							CCCallFuncN.action(this, "restartFingerTut")
							)
					);
	
		CCAction actionFingerTut4 = 
			CCRepeatForever.action(
					CCSequence.actions(
							CCMoveTo.action(1.5f, CGPoint.make(974, 200)),
							CCCallFuncN.action(this, "restartFingerTut2")
							)
					);
		
		spFingerTut.runAction(actionFingerTut3);
		spFingerTut2.runAction(actionFingerTut4);
		
		pointerRight = true;
		
		spRowPower1.setRotation(-5);
		spRowPower2.setRotation(5);
		
		
		rowingSpeed = 0;
		rowingPower = 32;

		greenCount = 0;
		
		//init touches
		setIsTouchEnabled(true);
		
		//init boolean
		playRockSplashOn = true;
		playWaterMove = true;
	}
    
    private CCSprite spFingerTut;
    private CCSprite spFingerTut2;
    
    /**
     * Restores the left tutorial finger to its start point at the end of each slide cycle.
     */
    public void restartFingerTut(Object sender){
		spFingerTut.setPosition(200, 40);
	}
    
    public void restartFingerTut2(Object sender){
		spFingerTut2.setPosition(824, 40);
	}
    
    public void pointerAnim(float dt){
    	
    	if(pointerRight)
    	{
    	rowingPower+=1;
    	spPointer.setPosition(spPointer.getPosition().x+3, spPointer.getPosition().y);
    	if(spPointer.getPosition().x >=640){pointerRight = false;}
    	}
    	else
    	{
        rowingPower-=1;
        spPointer.setPosition(spPointer.getPosition().x-3, spPointer.getPosition().y);
        if(spPointer.getPosition().x <=450){pointerRight = true;}	
    	}
    	
    	if(rowingPower == 53)
    	{
    		spRowPower1.setVisible(true);
    		spRowPower2.setVisible(true);
    	}
    	if(rowingPower == 52)
    	{
    		spRowPower1.setVisible(false);
    		spRowPower2.setVisible(false);
    	}
    }
    
    
    /**
     * Per-frame race loop. It checks the finish, updates the stroke hold counter, decays
     * Globals.touchCount, maps it to a speed, and then scrolls the background, markers and goal
     * line by that speed.
     */
    public void updateSpeed(float dt)
	{
		//control speed
		
    	//GoalLine
    	if(!showEnd)
    	{
    		if(setGoal)
	        {
	        	// The flag sits at y 700, so the finish fires once the wrapped goal line's y drops
	        	// below 562. setGoal guarantees the line has already wrapped once.
	        	if(spFlag.getPosition().y > spGoalLine.getPosition().y+138)
	        	{
	        		if(Globals.bSounds)
	    	     	{
	        			Globals.playSound(R.raw.winner_crowd_cheer2, false);
	        			Globals.bApplauses = true;
	    	     	}
	        		showEnd = true;
	        		    		
	        		// Touch is disabled and the timer is stopped before showGoal, so the recorded
	        		// time is frozen at the crossing.
	        		stopRowingControl();

	        		timerScore.stopTimer();
	        		
	        		showGoal();
	        	}
	        }
    	}
 
    	
    	if(!showEnd)
    	{
    	// Both oars must be exactly at their clamp values. ccTouchesMoved forces them to -35 and
    	// 35 at the end of a full pull, so only a completed stroke on both sides that is still
    	// held matches.
    	if(spOar1.getRotation() == -35 && spOar2.getRotation() == 35)
    	{
    		count++;
    		// Holding a full stroke gives a one-time boost of 4 on the 15th frame. Beyond 45
    		// frames the hold drains 7 per frame, so lingering at the top costs speed.
    		if(count == 15){Globals.touchCount+=4; spRowPower1.setVisible(true); spRowPower2.setVisible(true);}
    		if(count > 45){
    			spRowPower1.setVisible(false);
    			spRowPower2.setVisible(false);
    			Globals.touchCount-=7;    			
    			}
    	}
    	else
    	{
    		count = 0;	
    	}
    	
    	
    	// Decay of 0.3 per frame applies only outside the five-second window after a stroke. A
    	// count at or below zero is pinned to exactly 0.
    	if(Globals.touchCount > 0)
		{
		 if(!getIsTouching())
		 { 	
	      Globals.touchCount-=0.3f;	
		  // The cast truncates, so for example a count of 12.9 stores a rowing speed of 12.
		  setRowingSpeed((int) Globals.touchCount);
		 }
		}
		else
		{
		Globals.touchCount = 0;	
		setRowingSpeed((int) Globals.touchCount);
		}
    	
    	SpeedBarLayer.updateSpeedBar(Globals.touchCount);
    	
    	// Each band of about ten counts adds 2 to the speed. For example a count of 35 fails the
    	// first three tests and matches (30, 41), giving 8. Anything under 11 still rows at 2, and
    	// anything above 90 gives 20.
    	speed = 0;
        
    	
    	if(Globals.touchCount < 11)
    	{
    		speed = 2;
    	}
    	else
    	if(Globals.touchCount < 21 && Globals.touchCount > 10)
    	{
    		speed = 4;
    	}
    	else
        if(Globals.touchCount < 31 && Globals.touchCount > 20)
        {
        	speed = 6;
        }
        else
        if(Globals.touchCount < 41 && Globals.touchCount > 30)
        {
        	speed = 8;
        }
        else  
        if(Globals.touchCount < 51 && Globals.touchCount > 40)
        {
        	speed = 10;
        }
        else   
        if(Globals.touchCount < 61 && Globals.touchCount > 50)
        {
        	speed = 12;
        }
        else
        if(Globals.touchCount < 71 && Globals.touchCount > 60)
        {
        	speed = 14;
        }
        else
        if(Globals.touchCount < 81 && Globals.touchCount > 70)
        {
        	speed = 16;
        }
        else
        if(Globals.touchCount < 91 && Globals.touchCount > 80)
        {
        	speed = 18;
        }
        else
        if(Globals.touchCount > 90)
        {
        	speed = 20;
        }
    	}
    	
    	
    	// The background gets the integer speed, while the markers and goal line below move by the
    	// float value.
    	runningDownLayer.setSpeed((int) speed);
    	
    	spMetric.setPosition(spMetric.getPosition().x, spMetric.getPosition().y-speed);
    	spMetric2.setPosition(spMetric2.getPosition().x, spMetric2.getPosition().y-speed);
    	
	    // When the visible start line has scrolled below -30 it jumps far up the course to y 75594
	    // and arms setGoal. From then on it is the finish line and scrolls back down toward the
	    // boat.
	    if(spGoalLine.getPosition().y < -30)
		   { 
	    	spGoalLine.setPosition(spGoalLine.getPosition().x, 75594 );
		    setGoal = true;   
		   }
		else
		{    	
		   spGoalLine.setPosition(spGoalLine.getPosition().x, spGoalLine.getPosition().y-speed);
		}
	    
		
		// Distance labels stop advancing once mtsCounter passes 100; the last label written is
		// "1000".
		if(mtsCounter < 101)
			updateRowingMetric();
		
	}
    
    
    /**
     * Recycles two marker sprites. When one falls below y 12, the other is placed 756 above it,
     * and the first such frame labels it with mtsCounter followed by "0". For example, with
     * mtsCounter 3 the label reads "30" and the counter becomes 4.
     */
    private void updateRowingMetric(){
    	
    	String met = String.valueOf(mtsCounter)+ "0";
    	
    	if(spMetric.getPosition().y < 12)
    	{
    		spMetric2.setPosition(spMetric.getPosition().x, spMetric.getPosition().y+756);
    		// The reposition repeats every frame while the marker is low, but the bShow gates let
    		// the label and counter change only on the first of those frames. They then pass the
    		// turn to the other marker.
    		if(bShow1)
    			{
    			 bShow1 = false;
    			 bShow2 = true;
    			 labelMetric2.setString(met);
    			 mtsCounter++;
    			}
        }
    	if(spMetric2.getPosition().y < 12)
    	{
    		spMetric.setPosition(spMetric2.getPosition().x, spMetric2.getPosition().y+756);
    		if(bShow2)
    			{
    			 bShow2 = false;
    			 bShow1 = true;
    			 labelMetric1.setString(met);
    			 mtsCounter++;
    			}
    	}
    }
    
    /**
     * Picks the ending animation by finish time. Under 46 s plays 1, under 54 s plays 2, otherwise
     * 3, and any time of a minute or more plays 3. showScores is queued 5000 ms later.
     */
    private void showGoal(){
    	ccItemPause.setVisible(false);
    	
    	if(Globals.timerSec < 46 && Globals.timerMin == 0)
    		doodleAnimationLayer.playAnimation(1);
    	else
        if(Globals.timerSec < 54 && Globals.timerMin == 0)
            doodleAnimationLayer.playAnimation(2);
        else
        doodleAnimationLayer.playAnimation(3);	
    	
    	new FrameTimer().schedule(new TimerTask() {
		    @Override
		    public void run() {
		        showScores();
		    }
		}, 5000);
    }
    
    /**
     * Stops the race loop, then builds the score as seconds with the hundredths field as a
     * fraction. For example 0 min, 47 s, 35 gives 47.35.
     */
    private void showScores(){
    	unschedule("updateSpeed");
    	score = 0;
    	score += (Globals.timerMin*60);
		score += Globals.timerSec;
		score += Globals.timerMil/100.0f;
		
		scoresLayer = new ScoresLayer(score, Event.ROWING);
    	scoresLayer.setPosition(CGPoint.getZero());
    	addChild(scoresLayer,7);
    	
    	// The scores overlay is added before the race nodes are released.
    	clearMemory();
    }
    
	
	/**
	 * Marks which oar each touching finger grabbed. A finger counts for the left oar inside x
	 * 50–250 and for the right oar inside x 774–974, both within y 5–155, in 1024×768 design units
	 * scaled to the display.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if(ccItemPause.getVisible())
		    {
		       if(bCountDownFinish)
		       {
		       	// Reset so a new gesture never continues from the previous one's height. It is
		       	// overwritten only when a finger lands in an oar zone.
		       	lastTouchY = 0;
		       	lastTouchY2 = 0;
		       	
		        CGPoint touchedPoint = CGPoint.ccp(event.getX(0), event.getY(0));
		        // convertToGL flips Android's top-left origin to cocos2d's bottom-left, so a
		        // larger y here means higher on screen.
		        CGPoint convertedTouch = CCDirector.sharedDirector().convertToGL(touchedPoint);

		        if(event.getPointerCount() == 1)
		        {
		        if(convertedTouch.x > getScaled(50, true) && convertedTouch.x < getScaled(250, true))
			     {
		          if(convertedTouch.y > getScaled(5, false) && convertedTouch.y < getScaled(155, false))
		            {
		        	 touchOar = true;
		             lastTouchY = convertedTouch.y;  
			        }
		         }
		        if(convertedTouch.x > getScaled(774, true) && convertedTouch.x < getScaled(974, true))
			     {
		          if(convertedTouch.y > getScaled(5, false) && convertedTouch.y < getScaled(155, false))
		            {
		        	 touchOar2 = true;
		        	 lastTouchY2 = convertedTouch.y;  
			        }
			     }
		        }
		        else
		        {
		        	
		            // With two or more pointers, the first two are each tested against both zones.
		            // Either finger can claim either oar, and the later test wins the stored
		            // height.
		            CGPoint touchedPoint2 = CGPoint.ccp(event.getX(1), event.getY(1));
		            CGPoint convertedTouch2 = CCDirector.sharedDirector().convertToGL(touchedPoint2);
		            
		            if(convertedTouch.x > getScaled(50, true) && convertedTouch.x < getScaled(250, true))
				     {
			          if(convertedTouch.y > getScaled(5, false) && convertedTouch.y < getScaled(155, false))
			            {
			        	 touchOar = true;
			             lastTouchY = convertedTouch.y;  
				        }
			         }
			        if(convertedTouch.x > getScaled(774, true) && convertedTouch.x < getScaled(974, true))
				     {
			          if(convertedTouch.y > getScaled(5, false) && convertedTouch.y < getScaled(155, false))
			            {
			        	 touchOar2 = true;
			        	 lastTouchY2 = convertedTouch.y;  
				        }
				     }
			        
			        if(convertedTouch2.x > getScaled(50, true) && convertedTouch2.x < getScaled(250, true))
				     {
			          if(convertedTouch2.y > getScaled(5, false) && convertedTouch2.y < getScaled(155, false))
			            {
			        	 touchOar = true;
			             lastTouchY = convertedTouch2.y;  
				        }
			         }
			        if(convertedTouch2.x > getScaled(774, true) && convertedTouch2.x < getScaled(974, true))
				     {
			          if(convertedTouch2.y > getScaled(5, false) && convertedTouch2.y < getScaled(155, false))
			            {
			        	 touchOar2 = true;
			        	 lastTouchY2 = convertedTouch2.y;  
				        }
				     }
		        }
		        
		      //play sound effect
		   	    if(Globals.bSounds)
		   	      {
		   	      // The splash plays once per stroke. The flag is re-armed only after the left
		   	      // oar's return animation ends.
		   	      if(playRockSplashOn)
		   	        {
		   		    playRockSplashOn = false;
		   		    SoundEngine.sharedEngine().playEffect(cntxt, nRockSplash);
		   	        }
		   	      }
		       }
		    }
		return super.ccTouchesBegan(event);
	}
	
	
	/**
	 * Turns upward finger travel into oar rotation at 0.15 degrees per unit. The left oar rotates
	 * negative and the right positive, each clamped at 35. The matching power sprite copies the
	 * oar's angle.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if(ccItemPause.getVisible())
		    {
			if(bCountDownFinish)
			{
				
		      CGPoint touchedPoint = CGPoint.ccp(event.getX(0), event.getY(0));
		      CGPoint convertedTouch = CCDirector.sharedDirector().convertToGL(touchedPoint);
		      
		      if(event.getPointerCount() == 1)
		      {
		        if(touchOar)
			    {
			     if(lastTouchY < convertedTouch.y)
			        {
			    	  if(spOar1.getRotation() > -35)
			    	     {
			    		  // Example: dragging up from y 40 to 140 turns the oar by 100 × 0.15 = 15
			    		  // degrees, from -5 to -20. Math.max stops it at -35.
			    		  spOar1.setRotation(Math.max(-35, spOar1.getRotation() - ((convertedTouch.y - lastTouchY)*0.15f)));
			    	     }
			    	  else spOar1.setRotation(-35);
			    	  
			    	  spRowPower1.setRotation(spOar1.getRotation()); 
			    	  
			    	  // lastTouchY is updated only on upward moves. Downward travel is ignored and
			    	  // does not lower the reference height.
			    	  lastTouchY = convertedTouch.y;
			        }
			    }
		        if(touchOar2)
		        {
		     	 if(lastTouchY2 < convertedTouch.y)
			      {
		     	  	if(spOar2.getRotation() < 35)
		     	  	  {
				      spOar2.setRotation(Math.min(35, spOar2.getRotation() + ((convertedTouch.y - lastTouchY2) * 0.15f)));
		     	  	  }
		     	  	else spOar2.setRotation(35);
		     	  	
		     	  	spRowPower2.setRotation(spOar2.getRotation());
				      
				    lastTouchY2 = convertedTouch.y;
			      }
		        }
		       }
		    
		    else
            {
            	
            	
            	 // With two pointers, both are applied in turn to each grabbed oar. Each one
            	 // advances the reference height only if it is higher than the current one.
            	 CGPoint touchedPoint2 = CGPoint.ccp(event.getX(1), event.getY(1));
                 CGPoint convertedTouch2 = CCDirector.sharedDirector().convertToGL(touchedPoint2);
                	
            	if(touchOar)
            	{
			     if(lastTouchY < convertedTouch.y)
			     {
			       if(spOar1.getRotation() > -35)
			    	  {
			    	   spOar1.setRotation(Math.max(-35, spOar1.getRotation() - ((convertedTouch.y - lastTouchY)*0.15f)));
			    	  }
			       else spOar1.setRotation(-35);
			    	  
			       spRowPower1.setRotation(spOar1.getRotation()); 
			    	  
			    	  lastTouchY = convertedTouch.y;
			     }
            	 if(lastTouchY < convertedTouch2.y)
			     {
			       if(spOar1.getRotation() > -35)
			    	  {
			    	   spOar1.setRotation(Math.max(-35, spOar1.getRotation() - ((convertedTouch2.y - lastTouchY)*0.15f)));
			    	  }
			       else spOar1.setRotation(-35);
			    	  
			       spRowPower1.setRotation(spOar1.getRotation()); 
			    	  
			    	  lastTouchY = convertedTouch2.y;
			     }
            	}
            	
            	 if(touchOar2)
            	 {
			      if(lastTouchY2 < convertedTouch.y)
			      {
			     	if(spOar2.getRotation() < 35)
			     	  {
					    // Same clamp as the single-touch path, written as an explicit cap at 35.
					    float rotation = spOar2.getRotation() + ((convertedTouch.y - lastTouchY2) * 0.15f);
			     		if(rotation > 35){rotation = 35;}
					    spOar2.setRotation(rotation);
			     	   }
			     	else spOar2.setRotation(35);
			     	
			     	spRowPower2.setRotation(spOar2.getRotation());
					      
					lastTouchY2 = convertedTouch.y;
			      }
            	
                    if(lastTouchY2 < convertedTouch2.y)
				    {
                     if(spOar2.getRotation() < 35)
                     {
                     float rotation = spOar2.getRotation() + ((convertedTouch2.y - lastTouchY2) * 0.15f);
                     if(rotation > 35){rotation = 35;}
                     spOar2.setRotation(rotation);
                     }
                    else spOar2.setRotation(35);

                    spRowPower2.setRotation(spOar2.getRotation());

                    lastTouchY2 = convertedTouch2.y;
				    }  
            	 }
			}
			}
		    }
		return super.ccTouchesMoved(event);
	}
	
	
	/**
	 * Converts a 1024×768 design coordinate to display pixels on the chosen axis. For example, on
	 * a display 1280 wide, k is 1.25 and 250 becomes 313 after rounding.
	 */
	private int getScaled(float value, boolean xAxis) {
		int res = 0;
		if(xAxis)
		{
		float k = (float) CCDirector.theApp.getWindowManager().getDefaultDisplay().getWidth()/1024;
		res = Math.round(value * k);
		}
		else
		{
			float k = (float) CCDirector.theApp.getWindowManager().getDefaultDisplay().getHeight()/768;
			res = Math.round(value * k);
		}
		return res;
		}
	
	
	/**
	 * When fingers lift, a stroke counts only if both oars are at full rotation. It then adds to
	 * Globals.touchCount (0.7 on the Google store, 1 on the Amazon store) and restarts the
	 * five-second no-decay window. The oars always swing back to rest.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if(ccItemPause.getVisible())
		    {
		     if(bCountDownFinish)
		     {	
		     if(spOar1.getRotation() == -35 && spOar2.getRotation() == 35)
		     {
		        bIsTouching = true;
		        spFingerTut.setVisible(false);
		        spFingerTut2.setVisible(false);
		        // Unscheduling first restarts the five-second window from this stroke instead of
		        // keeping an earlier timer.
		        unschedule("changeIsTouching");
		    	schedule("changeIsTouching", 5.0f);
		    	if(Store.CurrentStore == Store.GOOGLE)
		    		Globals.touchCount+=0.7f;
		    	else
		    	if(Store.CurrentStore == Store.AMAZON)
		    		Globals.touchCount+=1f;
		     }
		     touchOar = false;
		     touchOar2 = false;
		     
	    	 // Only the left oar's return carries the switchSoundsOn callback, which re-arms both
	    	 // sound flags once that 0.3 s rotation ends.
	    	 spOar1.runAction(CCSequence.actions(CCRotateTo.action(0.3f, -5), CCCallFuncN.action(this, "switchSoundsOn")));
	    	 spOar2.runAction(CCRotateTo.action(0.3f, 5));
	    	 
	    	 // The power sprites are hidden at once but rotated back over 0.3 s alongside the
	    	 // oars, so they line up for the next stroke.
	    	 spRowPower1.setVisible(false);
	    	 spRowPower2.setVisible(false);
	    	 spRowPower1.runAction(CCRotateTo.action(0.3f, -5)); 
	    	 spRowPower2.runAction(CCRotateTo.action(0.3f, 5));
	   
	         
	        //play effect sound moving water
	        if(Globals.bSounds)
	        {
             if(playWaterMove)
    	       {
    		    playWaterMove = false;
    		    SoundEngine.sharedEngine().playEffect(cntxt, nWaterMove);
    	       }
	        }
		     }
		    }
		return super.ccTouchesEnded(event);
	}
	
	
	/**
	 * Re-arms the splash and water sounds for the next stroke. It runs as the callback at the end
	 * of the left oar's return animation.
	 */
	public void switchSoundsOn(Object sender) {
		playRockSplashOn = true;
		playWaterMove = true;
	}
	
	public boolean getIsTouching(){
		return bIsTouching;
	}
	/**
	 * Runs once, five seconds after the last counted stroke. It lets touchCount decay again and
	 * brings back the tutorial fingers.
	 */
	public void changeIsTouching(float dt){
		unschedule("changeIsTouching");
		bIsTouching = false;
		spFingerTut.setVisible(true);
		spFingerTut2.setVisible(true);
	}
	public float getRowingSpeed(){
		return rowingSpeed;
	}
	/**
	 * Receives the truncated integer value of Globals.touchCount from updateSpeed.
	 */
	public void setRowingSpeed(int val){
		rowingSpeed = val;
	}
	/**
	 * Called at the finish. Disables touch input and cancels any pending changeIsTouching, so the
	 * tutorial fingers stay hidden.
	 */
	public void stopRowingControl(){
		setIsTouchEnabled(false);
		spFingerTut.setVisible(false);
        spFingerTut2.setVisible(false);
        unschedule("changeIsTouching");
	}
	
	public int getGreenCount(){
		return greenCount;
	}
	
	private CCSprite spRowPower1;
	private CCSprite spRowPower2;
	
	/**
	 * Builds the left power sprite: a three-frame loop at 0.2 s per frame (0.6 s per cycle). The
	 * frames are looked up in the shared frame cache by appending ".png" to each name.
	 */
	private void getRowPowerAnim1()
	{
		String[] positionAnim = new String[]{
				"row_power0001","row_power0002","row_power0003"
		};
		
		final int rowPowerLenght = positionAnim.length;
		
		spRowPower1 = new CCSprite();
		
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
        // Loads the frame definitions into the shared cache so the spriteFrameByName lookups below
        // find them.
        frameCache.addSpriteFrames("Rowing/rowPowetAnim.plist");

        CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Rowing/rowPowetAnim.png");
        spRowPower1.addChild(spriteSheet);

        ArrayList<CCSpriteFrame> walkAnimFrames = new ArrayList<CCSpriteFrame>();

        for(int i=0;i<rowPowerLenght;i++)
        {
        	frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
            walkAnimFrames.add(frameCache.spriteFrameByName(positionAnim[i] + ".png"));
        }

        CCAnimation walkAnim = CCAnimation.animation("rowingPower", 0.2f, walkAnimFrames);

        // The sprite is recreated from the first frame, replacing the one made above, and this is
        // the one added to the layer.
        spRowPower1 = CCSprite.sprite(walkAnimFrames.get(0));
        
        CCRepeatForever action = CCRepeatForever.action(CCAnimate.action(walkAnim, false));

        spRowPower1.runAction(action);
        spRowPower1.setPosition(-200, 21);
        // Starts hidden. updateSpeed shows it on the 15th frame of a held full stroke, and touch
        // end or a long hold hides it.
        spRowPower1.setVisible(false);
        addChild(spRowPower1,0);
	}
	
	/**
	 * Same as getRowPowerAnim1, but placed at the right oar's x and mirrored with a negative X
	 * scale.
	 */
	private void getRowPowerAnim2()
	{
		String[] positionAnim = new String[]{
				"row_power0001","row_power0002","row_power0003"
		};
		
		final int rowPowerLenght = positionAnim.length;
		
		spRowPower2 = new CCSprite();
		
		CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
        frameCache.addSpriteFrames("Rowing/rowPowetAnim.plist");

        CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Rowing/rowPowetAnim.png");
        spRowPower2.addChild(spriteSheet);

        ArrayList<CCSpriteFrame> walkAnimFrames = new ArrayList<CCSpriteFrame>();

        for(int i=0;i<rowPowerLenght;i++)
        {
        	frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
            walkAnimFrames.add(frameCache.spriteFrameByName(positionAnim[i] + ".png"));
        }

        CCAnimation walkAnim = CCAnimation.animation("rowingPower", 0.2f, walkAnimFrames);

        spRowPower2 = CCSprite.sprite(walkAnimFrames.get(0));
        
        CCRepeatForever action = CCRepeatForever.action(CCAnimate.action(walkAnim, false));

        spRowPower2.runAction(action);
        spRowPower2.setPosition(1224, 21);
        spRowPower2.setScaleX(-1);
        spRowPower2.setVisible(false);
        addChild(spRowPower2,0);
	}
	
	private CCSprite spOar1;
	private CCSprite spOar2;
	
	private CCSprite spOarGuide;
	private CCSprite spOarGuide2;
	
	private CCLabel labelCountDown;

	private int countDown;

	/**
	 * Sets the shared endTransition flag as soon as the scene's enter transition finishes.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}

    /**
     * Detaches and nulls each node the layer created, including the 36 static SpeedBarLayer colour
     * lines. It is called from showScores and, when Globals.bClearMemory is set, from onExit. Any
     * exception raised by a step is caught and discarded, so the steps after it are skipped.
     */
    private void clearMemory(){
try{
		
		runningDownLayer.removeAllChildren(true);
		runningDownLayer.removeFromParentAndCleanup(true);
	    runningDownLayer = null;
		
	    spGoalLine.removeAllChildren(true);
		spGoalLine.removeFromParentAndCleanup(true);
		spGoalLine = null;
		
		spMetric.removeAllChildren(true);
		spMetric.removeFromParentAndCleanup(true);
		spMetric = null;
		
		spMetric2.removeAllChildren(true);
		spMetric2.removeFromParentAndCleanup(true);
		spMetric2 = null;
		
		spRowingPlace.removeAllChildren(true);
		spRowingPlace.removeFromParentAndCleanup(true);
		spRowingPlace = null;
		
		spLinePosition.removeAllChildren(true);
		spLinePosition.removeFromParentAndCleanup(true);
		spLinePosition = null;

        spCircularFlag.removeAllChildren(true);
		spCircularFlag.removeFromParentAndCleanup(true);
		spCircularFlag = null;
		
		ccItemPause.removeAllChildren(true);
		ccItemPause.removeFromParentAndCleanup(true);
		ccItemPause = null;
		
		doodleAnimationLayer.removeAllChildren(true);
		doodleAnimationLayer.removeFromParentAndCleanup(true);
		doodleAnimationLayer = null;
		
		ccMenu.removeAllChildren(true);
		ccMenu.removeFromParentAndCleanup(true);
		ccMenu = null;
		
		spFlag.removeAllChildren(true);
		spFlag.removeFromParentAndCleanup(true);
		spFlag = null;
		
		labelCountDown.removeAllChildren(true);
		labelCountDown.removeFromParentAndCleanup(true);
		labelCountDown = null;
		
		if(pauseLayer != null)
		{
		pauseLayer.removeAllChildren(true);
		pauseLayer.removeFromParentAndCleanup(true);
		pauseLayer = null;
		}
		
		
		timerScore.removeAllChildren(true);
		timerScore.removeFromParentAndCleanup(true);
		timerScore = null;
		
		spRowPower1.removeAllChildren(true);
		spRowPower1.removeFromParentAndCleanup(true);
		spRowPower1 = null;
		
		spRowPower2.removeAllChildren(true);
		spRowPower2.removeFromParentAndCleanup(true);
		spRowPower2 = null;
		
		spOar1.removeAllChildren(true);
		spOar1.removeFromParentAndCleanup(true);
		spOar1 = null;
		
		spOar2.removeAllChildren(true);
		spOar2.removeFromParentAndCleanup(true);
		spOar2 = null;
		
		spFingerTut.removeAllChildren(true);
		spFingerTut.removeFromParentAndCleanup(true);
		spFingerTut = null;
		
		spFingerTut2.removeAllChildren(true);
		spFingerTut2.removeFromParentAndCleanup(true);
		spFingerTut2 = null;
		
		if(spPointer != null)
		{
		spPointer.removeAllChildren(true);
		spPointer.removeFromParentAndCleanup(true);
		spPointer = null;
		}
		
		labelMetric1.removeAllChildren(true);
		labelMetric1.removeFromParentAndCleanup(true);
		labelMetric1 = null;

		labelMetric2.removeAllChildren(true);
		labelMetric2.removeFromParentAndCleanup(true);
		labelMetric2 = null;
		
		speedLayer.removeAllChildren(true);
		speedLayer.removeFromParentAndCleanup(true);
		speedLayer = null;
		
		// Static slots are nulled as well, so the next SpeedBarLayer starts without the old
		// sprites. Null entries are skipped.
		for(int c = 0; c < 36; c++)
		{
		if(SpeedBarLayer.spLineColor[c] != null)
		{
		SpeedBarLayer.spLineColor[c].removeAllChildren(true);
		SpeedBarLayer.spLineColor[c].removeFromParentAndCleanup(true);
		SpeedBarLayer.spLineColor[c] = null;
		}
		}
		
		spOarGuide.removeAllChildren(true);
		spOarGuide.removeFromParentAndCleanup(true);
		spOarGuide = null;

		spOarGuide2.removeAllChildren(true);
		spOarGuide2.removeFromParentAndCleanup(true);
		spOarGuide2 = null;
}catch(Exception e){}
	}
	
	/**
	 * Resets the shared stroke count and applause flag so the next event starts from zero. It
	 * consumes the bClearMemory request and drops the scores overlay before the normal exit.
	 */
	@Override
	public void onExit() {	
		
		Globals.touchCount = 0;
		Globals.bApplauses = false;
		
		// The flag is cleared before clearMemory runs, so the cleanup happens at most once per
		// request.
		if(Globals.bClearMemory)
		{
		  Globals.bClearMemory = false;
		  clearMemory();
		}
		
		if(scoresLayer != null)
		{
		scoresLayer.removeAllChildren(true);
		scoresLayer = null;
		}
		
		super.onExit();
	}
}
