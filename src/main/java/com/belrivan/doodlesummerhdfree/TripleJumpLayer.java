/*
 * Runs one triple-jump attempt, from a three-second countdown through the run-up, three hops and
 * the scoring screen. After the countdown, playCountDown starts updateSpeed on a 0.01 s schedule.
 * Each tick turns Globals.touchCount into a scroll speed and slides the backgrounds and every
 * marker sprite left, while the doodle keeps its screen x. Taps raise touchCount and the eject
 * button advances jumpsCount. Each hop either chains back through timeToJumpAgain or ends in a
 * foul or fail PauseLayer. The final jump goes showFootPrint, walkToEnd, showEndGame and then
 * showScores. Much of the state is shared through static Globals fields and the static ccMenu.
 */
package com.belrivan.doodlesummerhdfree;

import android.view.MotionEvent;

import java.util.TimerTask;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The layer doubles as the touch delegate, and cocos2d calls its public callbacks by method-name
 * strings, so renaming any of them breaks their schedule or CCCallFuncN calls.
 */
public class TripleJumpLayer extends CCLayer {
	private RunningLayer tribuneRunningLayer, grassRunningLayer;
	private WayWithEndLayer wayWithEndLayer;
	private CCSprite spLimitLine, spLimitLine2, spLimitLine3, spSandBox, spFootPrint, spFlag, spFinalWay;
	private CCLabel labelCountDown;
	/**
	 * Distance markers: entry ii reads ii+11 and sits at x 3184 + 69*ii. Entry 0 is "11" at 3184
	 * and entry 9 is "20" at 3805.
	 */
	private CCLabel[] labelMtsCounter = new CCLabel[10];
	/**
	 * Two sets of crowd sprites, each in two rows of 13. showApplauses and hideApplauses flip
	 * between the sets to make the crowd flicker.
	 */
	private CCSprite[] spApplauses 	= new CCSprite[26];
	private CCSprite[] spApplauses2 = new CCSprite[26];
	public static CCMenu ccMenu;
	private 
	CCMenuItemImage ccItemPause, ccItemEject;
	private AnimationInstruction runAnimation;
	private SpeedBarLayer speedBarLayer;
	private DistanceGlobeLayer distanceGlobalLayer;
	private DoodleAnimationGame doodleAnimation;
	private ScoresLayer scoresLayer;
	private PauseLayer pauseLayer;
	/**
	 * countDown is the number the next countdown tick shows. jumpsCount is how many times eject
	 * has been pressed (1 to 3).
	 */
	private int countDown,jumpsCount;
	/**
	 * distance is the result of the third jump in marker units (1 and up), shown as distance+10.
	 * speedTimeSound is the footstep timing that updateSpeed rewrites on every tick.
	 */
	private float speedTimeSound,distance,distancePixels;
	/**
	 * bIsEject turns updateSpeed and touch handling from run-up mode to flight mode.
	 * bFinishCounter keeps taps from counting before the countdown ends. playEffect makes the
	 * crowd cheer play once.
	 */
	private boolean bIsTouching, bIsEject, bFinishCounter = false, playEffect;
	
	/**
	 * Builds the whole scene once, with every scroller at speed 0. Movement starts only when
	 * playCountDown reaches zero.
	 */
	protected TripleJumpLayer(){
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.TRIPLE_JUMP; //Triple Jump
		
		//FONDO TELON
		tribuneRunningLayer = new RunningLayer("BasicEvent/basicbg_tribune.jpg");
		tribuneRunningLayer.setPosition(0, 438);
		tribuneRunningLayer.setSpeed(0);
		addChild(tribuneRunningLayer, 0);
		//PASTO
		grassRunningLayer = new RunningLayer("BasicEvent/basicbg_grass.jpg");
		grassRunningLayer.setPosition(0, 0);
		grassRunningLayer.setSpeed(0);
		addChild(grassRunningLayer, 0);

		wayWithEndLayer = new WayWithEndLayer("BasicEvent/wayComplete_03.png");
		wayWithEndLayer.setPosition(0, 200);
		wayWithEndLayer.setSpeed(0);
		addChild(wayWithEndLayer, 0);
		
		spLimitLine = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
		spLimitLine.setPosition(250,290);
		addChild(spLimitLine,0);
		
		spLimitLine2 = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
		spLimitLine2.setPosition(250 + 1800,290);
		addChild(spLimitLine2,0);
		
		spLimitLine3 = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
		spLimitLine3.setPosition(250 + 2824,290);
		spLimitLine3.setVisible(false);
		addChild(spLimitLine3,0);
		
		spSandBox = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.sandBox));
		spSandBox.setPosition(250 + 3294, 320);
		addChild(spSandBox,0);
		
		spFinalWay = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.wayCompleteLongJmp));
		spFinalWay.setPosition(3622+ 332 , 290);
		this.addChild(spFinalWay,0);
		
		CCSprite sp = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.wayComplete03));
		sp.setPosition(333+308 , 80 + 5);	
		spFinalWay.addChild(sp,0);
		
		int dis = 3184;
		for(int ii = 0; ii < 10; ++ii){
			labelMtsCounter[ii] = CCLabel.makeLabel(ii+11 +"","Noteworthy-Bold",21);
			labelMtsCounter[ii].setColor(ccColor3B.ccc3(0,0,0));
			labelMtsCounter[ii].setPosition(dis,420);
			addChild(labelMtsCounter[ii],1);
			dis += 69;
		}		

		//MENU

		ccItemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp , DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this,"pauseCallback");	
		ccItemPause.setPosition(70,700);
	
		ccItemEject = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnEjectUp , DoodleSummerGamesHDActivity.currentTheme.btnEjectDown, this,"ejectCallback");	
		ccItemEject.setPosition(874,100);
		ccItemEject.setVisible(false);
		
		
		
		// The menu is static, so the back listener and other code can hide it without a reference
		// to this layer.
		ccMenu = CCMenu.menu(ccItemPause, ccItemEject);
		ccMenu.setPosition(CGPoint.getZero());
		addChild(ccMenu, 1);

		runAnimation = new AnimationInstruction(512, 100);
		addChild(runAnimation,2);
		
		spFootPrint = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.foodPrint));
		spFootPrint.setVisible(false);
		addChild(spFootPrint,1);
		
		
		doodleAnimation = new DoodleAnimationGame(-1);
		doodleAnimation.setPosition(150, 400);
		addChild(doodleAnimation,1);
		
		spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(Flags.getFlag(Globals.playersFlag[Globals.currentPlayer])));
		spFlag.setPosition(200 , 700);
		addChild(spFlag,2);
		
		labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER,"Noteworthy-Bold",200);
		labelCountDown.setColor(ccColor3B.ccc3(0,0,0));
		labelCountDown.setPosition(512, 384);
		labelCountDown.setOpacity(125);
		addChild(labelCountDown,2);
		
		int plusX	= 20;
		int plusY 	= 610;
		
		// Both branches build the same sprite. The only difference is that ii == 13 resets to the
		// second row, at y 565 and x back to 20.
		for(int ii = 0; ii < 26; ++ii){
			if(ii < 13){
				spApplauses[ii]	= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[ii].setPosition(plusX,plusY);
				spApplauses[ii].setScale(1.4f);
				addChild(spApplauses[ii],0);
				plusX += 80;
			}else{
				if(ii == 13){
					plusY = 565;
					plusX = 20;
				}
				spApplauses[ii]	= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[ii].setPosition(plusX,plusY);
				spApplauses[ii].setScale(1.4f);
				addChild(spApplauses[ii],0);
				plusX += 80;
			}
			spApplauses[ii].setVisible(false);
		}
		
		plusX	= 60;
		plusY 	= 590;
		
		// Same layout, offset 40 px right and 20 px lower, so the second set fills the gaps of the
		// first.
		for(int ii = 0; ii < 26; ++ii){
			if(ii < 13){
				spApplauses2[ii]	= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[ii].setPosition(plusX,plusY);
				spApplauses2[ii].setScale(1.4f);
				addChild(spApplauses2[ii],0);
				plusX += 80;
			}else{
				if(ii == 13){
					plusY = 545;
					plusX = 60;
				}
				spApplauses2[ii]	= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[ii].setPosition(plusX,plusY);
				spApplauses2[ii].setScale(1.4f);
				addChild(spApplauses2[ii],0);
				plusX += 80;
			}
			spApplauses2[ii].setVisible(false);
		}
		
		speedBarLayer = new SpeedBarLayer();
		speedBarLayer.setPosition(512, 700);
		addChild(speedBarLayer,2);
		
		distanceGlobalLayer = new DistanceGlobeLayer(0);
		addChild(distanceGlobalLayer,1);
		distanceGlobalLayer.setVisible(false);

		// With a one-second interval, the label shows 3, 2, 1, and the race starts on the fourth
		// tick.
		countDown = 3;
		schedule("playCountDown", 1.0f);
	
	    // The back key opens the same pause screen as pauseCallback, but only while the menu is
	    // visible. When a pause, foul or replay screen has already hidden it, the key does
	    // nothing.
	    DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {
	    	@Override
	    	public void OnBack() {
	    		if(ccMenu.getVisible()){
	              	  Globals.bFromPause = true;
	              	  ccMenu.setVisible(false);
	              	  CCDirector.sharedDirector().pause();
	              	  pauseLayer = new PauseLayer(Event.TRIPLE_JUMP);
	              	  addChild(pauseLayer,3);
	    		}
	        }
	    });
		playEffect = true;
		// Swallowing targeted touches at priority 0 lets this layer receive taps before
		// lower-priority handlers.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
	}

	/**
	 * Wraps a fresh layer in the activity-supplied scene, so each entry restarts with new
	 * counters.
	 */
	public static CCScene scene(){
		CCScene scene = DoodleSummerGamesHDActivity.getScene();	
		scene.addChild(new TripleJumpLayer());
		return scene;
	}
	
    @Override
    public void onEnterTransitionDidFinish(){
    	// Marks the scene transition as done in shared state before the base class finishes
    	// entering.
    	Globals.endTransition = true;
    	super.onEnterTransitionDidFinish();
    }
	/**********************	 BEGIN :: EVENTS **********************/	 	

	
	public void pauseCallback(Object sender){


  	  	// Pausing the director stops scheduled selectors and actions. The PauseLayer added at z 3
  	  	// sits above every game sprite.
  	  	Globals.bFromPause = true;
		ccMenu.setVisible(false);
		CCDirector.sharedDirector().pause();
		pauseLayer = new PauseLayer(Event.TRIPLE_JUMP);
		addChild(pauseLayer,3);
	}
	
	/**
	 * Each of the two methods unschedules itself and schedules the other 0.05 s later. Together
	 * they form an endless toggle that only unscheduleAllSelectors in showScores stops.
	 */
	public void showApplauses(float dt){
		for(int ii = 0; ii < 26; ++ii){
			spApplauses[ii].setVisible(true);
			spApplauses2[ii].setVisible(false);
		}
		unschedule("showApplauses");
		schedule("hideApplauses", 0.05f);
	}
	
	public void hideApplauses(float dt){
		for(int ii = 0; ii < 26; ++ii){
			spApplauses[ii].setVisible(false);
			spApplauses2[ii].setVisible(true);
		}
		unschedule("hideApplauses");
		schedule("showApplauses", 0.05f);
	}

	/**
	 * Handles each eject press, reading the run-up speed from touchCount: below 15 gives 3, below
	 * 30 gives 5, and anything higher gives 10. It then shifts the world once by that amount. On
	 * the first press it fouls if the doodle is within 50 px of the takeoff line or past it.
	 * Otherwise presses 1 and 2 make short hops, and press 3 makes the scored jump.
	 */
	public void ejectCallback(Object sender){

		unschedule("playRunEffect");
		int speed	= 3;
		if(Globals.touchCount < 15){
			speed	= 3;
		}else if(Globals.touchCount < 30){
			speed	= 5;
		}else{
			speed	= 10;
		}
		wayWithEndLayer.setSpeed(speed);
		grassRunningLayer.setSpeed(speed);
		tribuneRunningLayer.setSpeed(speed);
		
		spLimitLine.setPosition(spLimitLine.getPosition().x - speed, spLimitLine.getPosition().y);
		spLimitLine2.setPosition(spLimitLine2.getPosition().x - speed, spLimitLine2.getPosition().y);
		spLimitLine3.setPosition(spLimitLine3.getPosition().x - speed, spLimitLine3.getPosition().y);
		spSandBox.setPosition(spSandBox.getPosition().x - speed, spSandBox.getPosition().y);
		spFinalWay.setPosition(spFinalWay.getPosition().x - speed, spFinalWay.getPosition().y);
		
		for(int ii = 0; ii < 10; ++ii){
			labelMtsCounter[ii].setPosition(labelMtsCounter[ii].getPosition().x - speed, labelMtsCounter[ii].getPosition().y);
		}

		bIsEject = true;
		
		// Pressing eject inside the 0.5 s window that timeToJumpAgain opens cancels the pending
		// fail.
		unschedule("showFailJump");
		
		jumpsCount++;
		if(jumpsCount == 1 && doodleAnimation.getPosition().x >= (spLimitLine2.getPosition().x - 50)){
			doodleAnimation.playAnimation(3);
	    	wayWithEndLayer.setSpeed(0);
	    	grassRunningLayer.setSpeed(0);
	    	tribuneRunningLayer.setSpeed(0);
	    	unschedule("updateSpeed");
	    	new FrameTimer().schedule(new TimerTask() {
	    		@Override
	    		public void run() {
	    			setFoulEject();
	    		}
	    	}, 1000);
		}else{
		
		if(Globals.bSounds) Globals.playEffect(R.raw.boing1);

				
		switch(jumpsCount){
			case 1:
				doodleAnimation.setSprite("LongJump/tripJump_flying.png");
	    		// A 0.8 s arc 100 px forward and 150 px high. When it lands, timeToJumpAgain
	    		// re-enables eject for the next hop.
	    		doodleAnimation.runAction(CCSequence.actions(
	    				CCJumpTo.action(0.8f, CGPoint.make(doodleAnimation.getPosition().x + 100, doodleAnimation.getPosition().y),150,1),
	    			    CCCallFuncN.action(this, "timeToJumpAgain")
	    		));
				break;
			case 2:
				doodleAnimation.setSprite("LongJump/tripJump_flying.png");
	    		doodleAnimation.runAction(CCSequence.actions(
	    				CCJumpTo.action(0.8f, CGPoint.make(doodleAnimation.getPosition().x + 100, doodleAnimation.getPosition().y),150,1),
		    			CCCallFuncN.action(this, "timeToJumpAgain")
	    		));
				break;
			case 3:
				
				if ( doodleAnimation.getPosition().x < spLimitLine3.getPosition().x - 500){
					if (Globals.bSounds) unschedule("playRunEffect");
					doodleAnimation.runAction(CCSequence.actions(
		    				CCJumpTo.action(1.2f, CGPoint.make(doodleAnimation.getPosition().x + 300, doodleAnimation.getPosition().y), 200,1),
		    				CCCallFuncN.action(this, "setFailEject")
		    		));
					doodleAnimation.setSpeedTime(0.15f);
					doodleAnimation.playAnimation(7);
					
					wayWithEndLayer.setSpeed(0);
			    	grassRunningLayer.setSpeed(0);
			    	tribuneRunningLayer.setSpeed(0);
			    	unschedule("updateSpeed");
				}else{
					if (Globals.bSounds) {
						unschedule("playRunEffect");
						Globals.playSound(R.raw.cartoon_ascend_smooth,false);
					}
			    	float limit	= 100;
			    	// Speed above 100 counts as 100. This caps the tap term at 10 marker units
			    	// before the distance penalty.
			    	float	tempTouch	= (Globals.touchCount > limit? limit : Globals.touchCount);
			    	float dis 		= spLimitLine3.getPosition().x - doodleAnimation.getPosition().x - 50;
			    	
			    	// the farther the last takeoff is from the line, the shorter the jump
			    	distance	= (tempTouch - ((tempTouch/500) * dis)/2)/10;
			    	
			    	// Distance is floored at 1, which keeps the marker index below from going
			    	// negative.
			    	if(distance < 1) distance = 1;
			    	distancePixels = 0;
			    	// Picks marker min(floor(distance), 10) - 1. For 6.4 that is marker 5, which
			    	// reads "16". That matches the distance+10 value that showEndGame displays.
			    	float posDoodleX = labelMtsCounter[Math.min((int) Math.floor(distance), 10) - 1].getPosition().x + distancePixels;

			    	float correction = posDoodleX - spLimitLine3.getPosition().x;
			    	
			    	// The doodle is raised 50 px for the landing. walkToEnd lowers it again.
			    	doodleAnimation.setPosition(doodleAnimation.getPosition().x, doodleAnimation.getPosition().y + 50);
			    	doodleAnimation.runAction(CCSequence.actions(
			    					CCJumpTo.action(1.6f, CGPoint.make(correction + 80, doodleAnimation.getPosition().y),200,1),
			    					CCCallFuncN.action(this, "showFootPrint")
			    					));
			    	
			    	doodleAnimation.setSpeedTime(0.15f);
			    	doodleAnimation.playAnimation(7);
				}
				
				break;
			default:
				break;
		}
		}
		
		// After any eject, taps are ignored. Stopping changeIsTouching keeps it from showing the
		// tap instructions again during flight.
		ccItemEject.setVisible(false);
		setIsTouchEnabled(false);
		unschedule("changeIsTouching");
		AnimationInstruction.alertInstruc.setVisible(false);
		AnimationInstruction.animInstruc.setVisible(false);
	}
	
	/**
	 * Runs when hop 1 or 2 lands. It stops the scrollers, re-shows eject and gives the player 0.5
	 * s to press it before showFailJump ends the attempt.
	 */
	public void timeToJumpAgain(Object sender){
		tribuneRunningLayer.setSpeed(0);
		grassRunningLayer.setSpeed(0);
		wayWithEndLayer.setSpeed(0);
		
		spLimitLine.setPosition(spLimitLine.getPosition().x - 0, spLimitLine.getPosition().y);
		spLimitLine2.setPosition(spLimitLine2.getPosition().x - 0, spLimitLine2.getPosition().y);
		spLimitLine3.setPosition(spLimitLine3.getPosition().x - 0, spLimitLine3.getPosition().y);
		spSandBox.setPosition(spSandBox.getPosition().x - 0, spSandBox.getPosition().y);
		spFinalWay.setPosition(spFinalWay.getPosition().x - 0, spFinalWay.getPosition().y);
		
		for(int ii = 0; ii < 10; ++ii){
			labelMtsCounter[ii].setPosition(labelMtsCounter[ii].getPosition().x - 0, labelMtsCounter[ii].getPosition().y);
		}
		doodleAnimation.playAnimation(9);
		ccItemEject.setVisible(true);
		
		
		schedule("showFailJump", 0.5f);
	}
	

	/**
	 * Fires only if eject was not pressed in time. It stops all scrolling and the timer, plays the
	 * fall animation, and opens the replay screen through setFailEject.
	 */
	public void showFailJump(float dt){
		ccItemEject.setVisible(false);
		unschedule("updateSpeed");
		unschedule("showFailJump");
		if(Globals.bSounds) Globals.playEffect(R.raw.slide_whistle_wind_down_with_cymclash);
		doodleAnimation.playAnimation(10);
		setFailEject(null);
		// Moves the doodle 100 px forward at once. The following 0.5 s move targets that same
		// point.
		doodleAnimation.setPosition(CGPoint.make(doodleAnimation.getPosition().x + 100, doodleAnimation.getPosition().y));
		doodleAnimation.runAction(CCMoveTo.action(0.5f, CGPoint.make(doodleAnimation.getPosition().x, doodleAnimation.getPosition().y)));
	}
	
	/**
	 * Runs when the scored jump lands. The footprint is placed 15 px right of the doodle and 165
	 * px below it. It and the landing sound appear only for distances under 10, since larger
	 * values land beyond the markers that were placed.
	 */
	public void showFootPrint(Object sender){
		spFootPrint.setPosition(doodleAnimation.getPosition().x + 15, doodleAnimation.getPosition().y - 165);
		if(distance < 10){
			spFootPrint.setVisible(true);
			if(Globals.bSounds) Globals.playSound(R.raw.footstep,false);
		}
		new FrameTimer().schedule(new TimerTask() {
		    @Override
		    public void run() {
		       walkToEnd();
		    }
		}, 1000);
	}
	
	/**
	 * Undoes the 50 px lift from the final jump, then walks the doodle to x 950 over one second
	 * before showing the result.
	 */
	private void walkToEnd(){
		ccMenu.setVisible(false);
		doodleAnimation.setPosition(doodleAnimation.getPosition().x, doodleAnimation.getPosition().y - 50);
		doodleAnimation.setSpeedTime(0.1f);
		doodleAnimation.playAnimation(0);
		doodleAnimation.runAction(CCSequence.actions(
				CCMoveTo.action(1.0f, CGPoint.make(950,doodleAnimation.getPosition().y)),
				CCCallFuncN.action(this, "showEndGame")
		));
	}
	
	/**
	 * Below touchCount 70, each call plays a footstep and reschedules itself after
	 * 2*speedTimeSound + 0.05. For example, tier timeSound 0.1 gives 0.25 s. updateSpeed
	 * overwrites the field every 0.01 s, so it does not keep doubling. At 70 and above, a faster
	 * running sound repeats every speedTimeSound.
	 */
	public void playRunEffect(float dt){
		if(Globals.touchCount < 70){
			Globals.playEffect(R.raw.footstep);
			unschedule("playRunEffect");
			speedTimeSound = (float) (speedTimeSound+(speedTimeSound + 0.05));
			schedule("playRunEffect",speedTimeSound);
		}else{
			Globals.playEffect(R.raw.quick_dings_like_running);
			unschedule("playRunEffect");
			schedule("playRunEffect",speedTimeSound);
		}
	}
	
	public void showEndGame(Object sender){
		// The distance globe is placed above and right of the footprint. It shows distance+10, the
		// same scale as the marker labels, and like the footprint appears only under 10.
		distanceGlobalLayer.setPosition(spFootPrint.getPosition().x + 50,spFootPrint.getPosition().y + 100);
		distanceGlobalLayer.setDistance(distance + 10);
		if(distance < 10) distanceGlobalLayer.setVisible(true);
		// Scheduled without an interval, so the first toggle runs on the next frame. The 0.05 s
		// flicker cycle starts from there.
		schedule("showApplauses");
		if(Globals.bSounds){
	        if(playEffect){
	        	playEffect = false;
	        	Globals.playSound(R.raw.winner_crowd_cheer2,false);
	        	Globals.bApplauses = true;
	        }
        }
        doodleAnimation.setSpeedTime(0.2f);
        // Celebration animation by result: under 4, 4 to 7, 7 to 10, and 10 or more each pick a
        // different clip.
        if(this.distance < 4){
        	doodleAnimation.playAnimation(3);
        }else if(this.distance < 7){
        	doodleAnimation.playAnimation(2);
        }else if(this.distance < 10){
        	doodleAnimation.playAnimation(1);
        }else{
        	doodleAnimation.playAnimation(4);
        }
		new FrameTimer().schedule(new TimerTask() {
			@Override
			public void run() {
				showScores();
			}
		}, 5000);
	}
	
	/**
	 * The label check makes this act once. The countdown label is hidden once the race starts, and
	 * the first call makes it visible with "FOUL!", so any later call is skipped.
	 */
	private void setFoulEject(){
		if(!labelCountDown.getVisible()){
      	  Globals.bFromPause = true;
      	  labelCountDown.setString("FOUL!");
      	  labelCountDown.setVisible(true);
      	  setIsTouchEnabled(false);
      	  ccMenu.setVisible(false);
      	  pauseLayer = new PauseLayer(Event.TRIPLE_JUMP);
      	  pauseLayer.setReplayScreen();
      	  addChild(pauseLayer, 2);
      	  DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
		}
	}
	
    /**
     * Ends an attempt without a score and shows the replay screen at z 2. Unlike setFoulEject it
     * sets no label, so repeated calls add another PauseLayer each time.
     */
    public void setFailEject(Object sender){
    	setIsTouchEnabled(false);
    	if (Globals.bSounds) unschedule("playRunEffect");
  	  	ccMenu.setVisible(false);
  	  	pauseLayer = new PauseLayer(Event.TRIPLE_JUMP);
  	  	pauseLayer.setReplayScreen();
  	  	addChild(pauseLayer,2);
  	  	DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
    }
    
	/**
	 * Each tick first shows the current number and then decrements it. When it reaches zero it
	 * hides the label, starts the slow scroll and footsteps, shows eject, and starts updateSpeed.
	 */
	public void playCountDown(float dt){
		if (countDown == 0){
			if(Globals.bSounds) Globals.playEffect(R.raw.explosion_small);
			unschedule("playCountDown");
			labelCountDown.setVisible(false);
			if(Globals.bSounds) schedule("playRunEffect");
			
			grassRunningLayer.setSpeed(2);
			tribuneRunningLayer.setSpeed(1);
			wayWithEndLayer.setSpeed(2);
	        doodleAnimation.playAnimation(0);
	        ccItemEject.setVisible(true);
			AnimationInstruction.alertInstruc.setVisible(true);
			AnimationInstruction.animInstruc.setVisible(true);
	        setIsTouchEnabled(true);
	        schedule("updateSpeed",0.01f);
	        bFinishCounter = true;
		}else{
			// While "2" is showing, the ready sprite is set only when Globals.currentEvent is 0.
			if(countDown == 2){
				if(Globals.currentEvent	== 0){
					doodleAnimation.setSprite(DoodleSummerGamesHDActivity.currentTheme.sprintReady);
				}
			}
			labelCountDown.setString( countDown + "");
			countDown--;
			if (Globals.bSounds) Globals.playEffect(R.raw.beep2);
	        
		}
	}

    @Override
    public boolean ccTouchesBegan(MotionEvent event){
      	if(!Globals.bPause){

	        	if(bFinishCounter){
	        		
	        		if(bIsEject){
	        			return super.ccTouchesBegan(event);
	        		}
	        		
	        		if(Globals.touchCount < 110){
	        			Globals.touchCount += 2.1f;
	        		}
	        		bIsTouching = true;
	        		unschedule("changeIsTouching");
	        		schedule("changeIsTouching",0.5f);
	        		if (Globals.touchCount > 10) {
	        			AnimationInstruction.alertInstruc.setVisible(false);
	        			AnimationInstruction.animInstruc.setVisible(false);
	        		}
	        	}
        }
       return super.ccTouchesBegan(event);
    }

    /**
     * Runs 0.5 s after the last tap. It lets touchCount decay again and re-shows the tap
     * instructions.
     */
    public void changeIsTouching(float dt){
    	unschedule("changeIsTouching");
    	bIsTouching = false;
    	AnimationInstruction.alertInstruc.setVisible(true);
    	AnimationInstruction.animInstruc.setVisible(true);
    }

    /**
     * The main 0.01 s loop. touchCount bands of 10 map to a scroll speed from 2 to 20 and a
     * footstep time from 0.1 down to 0.01. For example, touchCount 35 gives speed 8 and time 0.07.
     */
    public void updateSpeed(float dt){
    	
    	int wayCount = wayWithEndLayer.getWayCount();
    	// Once the way layer reports a count of 2, its end segment is requested.
    	if(wayCount == 2) wayWithEndLayer.setEnd();
    	
    	int speed 		= 2;
    	float timeSound = 0.0f; 
    	if(Globals.touchCount < 11){
    		timeSound = 0.1f;
    	} else if(Globals.touchCount < 21 && Globals.touchCount > 10){
    		speed = 4;
    		timeSound = 0.09f;
    	} else if(Globals.touchCount < 31 && Globals.touchCount > 20){
    		speed = 6;
    		timeSound = 0.08f;
    	}else if(Globals.touchCount < 41 && Globals.touchCount > 30){
    		speed = 8;
    		timeSound = 0.07f;
    	}else if(Globals.touchCount < 51 && Globals.touchCount > 40){
    		speed = 10;
    		timeSound = 0.06f;
    	}else if(Globals.touchCount < 61 && Globals.touchCount > 50){
    		speed = 12;
    		timeSound = 0.05f;
    	}else if(Globals.touchCount < 71 && Globals.touchCount > 60){
    		speed = 14;
    		timeSound = 0.04f;
    	}else if(Globals.touchCount < 81 && Globals.touchCount > 70){
    		speed = 16;
    		timeSound = 0.03f;
    	}else if(Globals.touchCount < 91 && Globals.touchCount > 80){
    		speed = 18;
    		timeSound = 0.02f;
    	}else if(Globals.touchCount > 90){
    		speed = 20;
    		timeSound = 0.01f;
    	}else{
    		speed = 0;
    	}
    	
    	speedTimeSound	= timeSound;
    	
    	if(!bIsEject){

    		if(doodleAnimation.getPosition().x >= (spLimitLine2.getPosition().x + 50)){
    			ccItemEject.setVisible(false);
    			unschedule("playRunEffect");
    			unschedule("changeIsTouching");
    			
    			AnimationInstruction.alertInstruc.setVisible(false);
    			AnimationInstruction.animInstruc.setVisible(false);
    			doodleAnimation.playAnimation(3);
    			
    	    	wayWithEndLayer.setSpeed(0);
    	    	grassRunningLayer.setSpeed(0);
    	    	tribuneRunningLayer.setSpeed(0);
    			
		        new FrameTimer().schedule(new TimerTask() {
		            @Override
		            public void run() {
		               setFoulEject();
		            }
		        }, 1000);
		        
		    	unschedule("updateSpeed");
		    	
    	    	return;
    		}
    		
    		SpeedBarLayer.updateSpeedBar(Globals.touchCount);
    		if(Globals.touchCount > 0){
    			// Without taps, the speed drains by 1.2 per tick, or 120 per second. It is reset
    			// to 0 once it is no longer positive, so it never stays negative.
    			if(!bIsTouching) Globals.touchCount -= 1.2f;
    		}else{
    			Globals.touchCount	= 0;
    		}
			grassRunningLayer.setSpeed(speed);
			// The tribune scrolls one step slower than the grass and track, for depth.
			tribuneRunningLayer.setSpeed(speed-1);
			wayWithEndLayer.setSpeed(speed);
    		doodleAnimation.setSpeedTime(timeSound);
    		
    		spLimitLine.setPosition(spLimitLine.getPosition().x - speed, spLimitLine.getPosition().y);
    		spLimitLine2.setPosition(spLimitLine2.getPosition().x - speed, spLimitLine2.getPosition().y);
    		spLimitLine3.setPosition(spLimitLine3.getPosition().x - speed, spLimitLine3.getPosition().y);
    		spSandBox.setPosition(spSandBox.getPosition().x - speed, spSandBox.getPosition().y);
    		spFinalWay.setPosition(spFinalWay.getPosition().x - speed, spFinalWay.getPosition().y);
    		
    		for(int ii = 0; ii < 10; ++ii){
    			labelMtsCounter[ii].setPosition(labelMtsCounter[ii].getPosition().x - speed, labelMtsCounter[ii].getPosition().y);
    		}	
    			
    	} else{
    		
    		if(bIsEject){
    		if(!ccItemEject.getVisible() && spLimitLine3.getPosition().x >= 0){
    			int speed2	= 3;
    			if(Globals.touchCount < 15){
    				speed2	= 3;
    			}else if(Globals.touchCount < 30){
    				speed2	= 5;
    			}else{
    				speed2	= 10;
    			}
    			grassRunningLayer.setSpeed(speed2);
    			tribuneRunningLayer.setSpeed(speed2);
    			wayWithEndLayer.setSpeed(speed2);
    			
    			spLimitLine.setPosition(spLimitLine.getPosition().x - speed2, spLimitLine.getPosition().y);
	    		spLimitLine2.setPosition(spLimitLine2.getPosition().x - speed2, spLimitLine2.getPosition().y);
	    		spLimitLine3.setPosition(spLimitLine3.getPosition().x - speed2, spLimitLine3.getPosition().y);
	    		spSandBox.setPosition(spSandBox.getPosition().x - speed2, spSandBox.getPosition().y);
	    		spFinalWay.setPosition(spFinalWay.getPosition().x - speed2, spFinalWay.getPosition().y);
	    		
	    		for(int ii = 0; ii < 10; ++ii){
	    			labelMtsCounter[ii].setPosition(labelMtsCounter[ii].getPosition().x - speed2, labelMtsCounter[ii].getPosition().y);
	    		}
    		}else if ( spLimitLine3.getPosition().x <= 0){
    			grassRunningLayer.setSpeed(0);
    			tribuneRunningLayer.setSpeed(0);
    			wayWithEndLayer.setSpeed(0);
    			unschedule("updateSpeed");
    		}
    		}
    		
    	}
    	
    }
    
	/**
	 * Runs 5 s after the result. Unscheduling all selectors ends the applause toggle and any
	 * remaining loops before the ScoresLayer at z 7 covers the scene. ScoresLayer gets the raw
	 * distance, not distance+10.
	 */
	private void showScores(){
		SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);
		SoundEngine.sharedEngine().realesSound(R.raw.footstep);
		unscheduleAllSelectors();
		
		for(int ii = 0; ii < 26; ++ii){
			spApplauses[ii].setVisible(false);
			spApplauses2[ii].setVisible(false);
		}
		
		scoresLayer	= new ScoresLayer(distance, Event.TRIPLE_JUMP);
		scoresLayer.setPosition(CGPoint.getZero());
		addChild(scoresLayer,7);
		clearMemory();
	}
	
	/**********************	 END :: EVENTS **********************/

	/**********************	 BEGIN :: PRIVATE METHODS **********************/
    
	private void clearMemory(){
		// Detaches and nulls every game node, including the static ccMenu and
		// SpeedBarLayer.spLineColor entries. The first exception, such as a null field on a repeat
		// call, ends the rest of the teardown quietly.
		try{
			tribuneRunningLayer.removeAllChildren(true);
			tribuneRunningLayer.removeFromParentAndCleanup(true);
			tribuneRunningLayer = null;
	
			grassRunningLayer.removeAllChildren(true);
			grassRunningLayer.removeFromParentAndCleanup(true);
			grassRunningLayer = null;
			
			wayWithEndLayer.removeAllChildren(true);
			wayWithEndLayer.removeFromParentAndCleanup(true);
			wayWithEndLayer = null;
			
			spLimitLine.removeAllChildren(true);
			spLimitLine.removeFromParentAndCleanup(true);
			spLimitLine = null;
	
			spLimitLine2.removeAllChildren(true);
			spLimitLine2.removeFromParentAndCleanup(true);
			spLimitLine2 = null;
	
			spLimitLine3.removeAllChildren(true);
			spLimitLine3.removeFromParentAndCleanup(true);
			spLimitLine3 = null;
	
			spSandBox.removeAllChildren(true);
			spSandBox.removeFromParentAndCleanup(true);
			spSandBox = null;
			
			spFinalWay.removeAllChildren(true);
			spFinalWay.removeFromParentAndCleanup(true);
			spFinalWay = null;
	
			for(int ii=0; ii < 10; ii++){
				labelMtsCounter[ii].removeAllChildren(true);
				labelMtsCounter[ii].removeFromParentAndCleanup(true);	
				labelMtsCounter[ii] = null;
			}
	
			ccItemPause.removeAllChildren(true);
			ccItemPause.removeFromParentAndCleanup(true);
			ccItemPause = null;
			
			ccItemEject.removeAllChildren(true);
			ccItemEject.removeFromParentAndCleanup(true);
			ccItemEject = null;
			
			ccMenu.removeAllChildren(true);
			ccMenu.removeFromParentAndCleanup(true);
			ccMenu = null;
	
			runAnimation.removeAllChildren(true);
			runAnimation.removeFromParentAndCleanup(true);
			runAnimation = null;
			
			spFootPrint.removeAllChildren(true);
			spFootPrint.removeFromParentAndCleanup(true);
			spFootPrint = null;
	
			spFlag.removeAllChildren(true);
			spFlag.removeFromParentAndCleanup(true);
			spFlag = null;
	
			labelCountDown.removeAllChildren(true);
			labelCountDown.removeFromParentAndCleanup(true);
			labelCountDown = null;
	
			for(int ii = 0; ii < 26; ++ii){
				spApplauses[ii].removeAllChildren(true);
				spApplauses[ii].removeFromParentAndCleanup(true);
				spApplauses[ii] = null;
				
				spApplauses2[ii].removeAllChildren(true);
				spApplauses2[ii].removeFromParentAndCleanup(true);
				spApplauses2[ii] = null;
			}
	
			speedBarLayer.removeAllChildren(true);
			speedBarLayer.removeFromParentAndCleanup(true);
			speedBarLayer = null;
	
			distanceGlobalLayer.removeAllChildren(true);
			distanceGlobalLayer.removeFromParentAndCleanup(true);
			distanceGlobalLayer = null;
	
			if(pauseLayer != null){
				pauseLayer.removeAllChildren(true);
				pauseLayer.removeFromParentAndCleanup(true);
				pauseLayer = null;
			}
			
			for(int ii = 0; ii < SpeedBarLayer.spLineColor.length; ++ii){
				if(SpeedBarLayer.spLineColor[ii] != null){
					SpeedBarLayer.spLineColor[ii].removeFromParentAndCleanup(true);
					SpeedBarLayer.spLineColor[ii] = null;
				}
			}
			
			doodleAnimation.removeAllChildren(true);
			doodleAnimation.removeFromParentAndCleanup(true);
			doodleAnimation = null;
	} catch (Exception e) {
		
	}
	}

	@Override 
	public void onExit(){
		// touchCount and the applause flag are shared with other events, so they are reset on
		// every exit. The full teardown runs only when bClearMemory is set, and the flag is
		// cleared first so it runs once.
		Globals.touchCount = 0;
		Globals.bApplauses = false;
		if(Globals.bClearMemory){
			Globals.bClearMemory = false;
			clearMemory();
		}
		if(scoresLayer != null){
			scoresLayer.removeAllChildren(true);
			scoresLayer = null;
		}
		removeAllChildren(true);
		super.onExit();
	}
	/**********************	 END :: PRIVATE METHODS **********************/
}
