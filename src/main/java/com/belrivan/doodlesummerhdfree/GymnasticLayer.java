/*
 * Runs one gymnastics round as a cocos2d layer: a three-second countdown, a run-up whose pace
 * comes from tapping, an eject button that must be pressed inside a window before a limit line,
 * and a hold whose length grades the landing. Taps raise the shared Globals.touchCount, which
 * updateSpeed decays each frame and maps to scroll speed, animation frame time and the footstep
 * interval used by playRunEffect. ejectCallback chooses early fail, foul or jump; the jump path
 * reaches getEndType, which picks the landing animation and schedules either the replay screen or
 * cheering and showScores. Boolean flags read by the touch handlers and scheduled selectors carry
 * the round's state, so the order in which they are set matters.
 */
package com.belrivan.doodlesummerhdfree;

import android.util.Log;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GymnasticLayer extends CCLayer {
	
	private RunningLayer tribuneRunningLayer;
	private RunningLayer grassRunningLayer;
	private WayWithEndLayer wayWithEndLayer;
	private CCSprite spGymFloor;
	private CCSprite spHorse;
	private CCSprite spEject;
	private CCNode spLimitLine;
	private CCMenuItemImage ccItemPause;
	private CCMenuItemImage ccItemEject;
	/**
	 * Static, and its visibility doubles as the "round still live" test in the back-button
	 * listener; the pause, foul, fail and scoring paths all hide it.
	 */
	public static CCMenu ccMenu;
	private PauseLayer pauseLayer;
	private AnimationInstruction runAnimation;
	private DoodleAnimationGame doodleAnimationLayer;
	private CCSprite spFlag;
	private CCLabel labelCountDown;
	private SpeedBarLayer speedBarLayer;
	private ScoresLayer scoresLayer;
	/**
	 * Two sets of 26 applause sprites, each in two rows of 13; showApplauses and hideApplauses
	 * flip which set is visible to make the crowd flicker.
	 */
	private CCSprite spApplauses[] = new CCSprite[26];
	private CCSprite spApplauses2[] = new CCSprite[26];
	
	/**
	 * Numbers left to show before the start; playCountDown counts it down from 3 to 0.
	 */
	private int countDown;
	/**
	 * Set once eject is pressed; it switches the touch handlers from tapping to hold timing and
	 * switches updateSpeed to the post-jump scroll.
	 */
	private boolean bIsEject;
	/**
	 * Length of the first hold after eject, built from 0.01 s steps added by playTimeEject; read
	 * by getEndType and showScores.
	 */
	private float timeEject;
	/**
	 * Set on a foul or an early eject; after that, taps and hold timing are ignored.
	 */
	private boolean bIsFoul;
	/**
	 * Interval for the next run sound; updateSpeed overwrites it each frame with the current frame
	 * time, and playRunEffect grows it before rescheduling.
	 */
	private float speedTimeSound=0;
	/**
	 * True for 0.5 s after each tap; while it is true, updateSpeed skips the touchCount decay.
	 */
	private boolean bIsTouching;
	/**
	 * Marks the early-eject path so that setFailEject replays the angry animation.
	 */
	private boolean bGirlAngry;
	/**
	 * False until the countdown ends; touches are ignored before that.
	 */
	private boolean bFinishCounter;
	
	/**
	 * Adds a new layer to the scene obtained from the activity and returns that scene.
	 */
	public static CCScene scene(){		
		CCScene scene = DoodleSummerGamesHDActivity.getScene();	
		CCLayer layer = new GymnasticLayer();
		scene.addChild(layer);		
		return scene;
	}
	
	/**
	 * Builds the whole round; all scrollers start at speed 0 and move only once playCountDown
	 * reaches zero.
	 */
	protected GymnasticLayer(){		
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.GYMNASTIC;
		
		tribuneRunningLayer = new RunningLayer("BasicEvent/basicbg_tribune.jpg");
		tribuneRunningLayer.setPosition(0, 438);
		tribuneRunningLayer.setSpeed(0);
		addChild(tribuneRunningLayer,0);
		
		grassRunningLayer = new RunningLayer("Gymnastic/gymBackg.jpg");
		grassRunningLayer.setPosition(0, 0);
		grassRunningLayer.setSpeed(0);
		addChild(grassRunningLayer,0);
		
		wayWithEndLayer = new WayWithEndLayer("Gymnastic/BlueWay.png");
		wayWithEndLayer.setPosition(0, 150);
		wayWithEndLayer.setSpeed(0);
		addChild(wayWithEndLayer,0);
		
		spGymFloor = CCSprite.sprite("Gymnastic/gymFloor.png");
		// Floor, horse and limit line sit far to the right in layer coordinates; updateSpeed moves
		// them left by the current speed each frame, so they approach the doodle at x 150.
		spGymFloor.setPosition(3302.5f, 220);
		addChild(spGymFloor,0);
		
		spHorse = CCSprite.sprite("Gymnastic/horse.png");
		spHorse.setPosition(2590,282);	
		addChild(spHorse,0); 
		
		spLimitLine = CCSprite.node();
		spLimitLine = CCSprite.sprite("Gymnastic/blue_Line.png");
		// Kept invisible; its x is the reference for both the eject window in ejectCallback and
		// the run-over foul in updateSpeed.
		spLimitLine.setPosition(2390,230);
		spLimitLine.setVisible(false);
		addChild(spLimitLine,0);
		
		// Drawn at the same spot as the eject menu item. After eject it takes the item's place,
		// and while it is visible a touch starts hold timing.
		spEject = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.btnEjectUp);
		spEject.setPosition(874,100);
		addChild(spEject,1);
		spEject.setVisible(false);
		
		ccItemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp, DoodleSummerGamesHDActivity.currentTheme.btnPauseDown,
        		 this, "pauseCallback");
		ccItemPause.setPosition(70, 700);
		
		ccItemEject = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnEjectUp, DoodleSummerGamesHDActivity.currentTheme.btnEjectDown,
       		 this, "ejectCallback");
		ccItemEject.setPosition(874,100);
		// Hidden until the countdown ends, so eject cannot be pressed early.
		ccItemEject.setVisible(false);
		
		ccMenu = CCMenu.menu(ccItemPause,ccItemEject);
		// A zero menu position makes the item coordinates screen coordinates.
		ccMenu.setPosition(CGPoint.getZero());		
		addChild(ccMenu,1);		
		
		runAnimation = new AnimationInstruction(512,100);
		addChild(runAnimation,2);
		
		doodleAnimationLayer = new DoodleAnimationGame(-1);
		doodleAnimationLayer.setPosition(150, 350);
		addChild(doodleAnimationLayer,1);
		
		spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(Flags.getFlag(Globals.playersFlag[Globals.currentPlayer])));
		spFlag.setPosition(200,700);		
		addChild(spFlag,2);
		
		// The same label shows the countdown digits and later "FOUL!"; setFoulEject uses its
		// visibility as a once-only guard.
		labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0,0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);
		labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCountDown.setPosition(512,384);
		labelCountDown.setOpacity(125);
		addChild(labelCountDown,2);
		
		// First set: indexes 0–12 form a row at y 610 and indexes 13–25 a row at y 565, with x
		// starting at 20 in steps of 80, so the columns run from 20 to 980.
		int xApplause = 20;
		int yApplause = 610;
		for (int i=0; i<26; i++){
			if (i<13){
				spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(xApplause,yApplause);
				spApplauses[i].setScale(1.4f);
				addChild(spApplauses[i],0);
				xApplause = xApplause + 80;
			}else if (i==13){
				yApplause=565;
				xApplause = 20;
				spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(xApplause,yApplause);
				spApplauses[i].setScale(1.4f);
				addChild(spApplauses[i],0);
				xApplause = xApplause + 80;
			}else{
				spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(xApplause,yApplause);
				spApplauses[i].setScale(1.4f);				
				addChild(spApplauses[i],0);
				xApplause = xApplause + 80;
			}
			spApplauses[i].setVisible(false);
		}
		
		// The second set is shifted 40 px right and sits at y 590 and 545, so alternating the two
		// sets makes the crowd appear to move.
		xApplause = 60;
		yApplause=590;
		for (int i=0; i<26; i++){
			if (i<13){
				spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(xApplause,yApplause);
				spApplauses2[i].setScale(1.4f);
				addChild(spApplauses2[i],0);
				xApplause = xApplause + 80;
			}else if (i==13){
				xApplause = 60;
				yApplause=545;
				spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(xApplause,yApplause);
				spApplauses2[i].setScale(1.4f);
				addChild(spApplauses2[i],0);
				xApplause = xApplause + 80;
			}else{
				spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(xApplause,yApplause);
				spApplauses2[i].setScale(1.4f);				
				addChild(spApplauses2[i],0);
				xApplause = xApplause + 80;
			}
			spApplauses2[i].setVisible(false);
		}
		
		speedBarLayer = new SpeedBarLayer();
		speedBarLayer.setPosition(512,700);
		addChild(speedBarLayer,2);
		
		// Fires every second; the first three calls show 3, 2 and 1.
		countDown = 3;
		schedule("playCountDown",1.0f);		
		timeEject = 0.0f;
		bIsFoul = false;
		bGirlAngry = false;
		bFinishCounter = false;
		
		// The back key opens the pause layer only while the menu is visible. The pause, foul, fail
		// and scoring paths hide the menu, so a repeated press does not add a second PauseLayer.
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {
        	@Override
        	public void OnBack() {
        		if (ccMenu.getVisible()){						
					Globals.bFromPause = true;
					ccMenu.setVisible(false);        	
					CCDirector.sharedDirector().pause();
					pauseLayer = new PauseLayer(Event.GYMNASTIC);
					addChild(pauseLayer,3);
        		} 
        	}        	
        });
		
		// Registers as a targeted touch delegate at priority 0 with swallowing enabled.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true); 
		setIsTouchEnabled(true);
		
		
	}
	
	/**
	 * Same steps as the back-button listener: the director pauses and PauseLayer is drawn at z 3,
	 * above the HUD.
	 */
	public void pauseCallback(Object sender){
		Globals.bFromPause = true;
		ccMenu.setVisible(false);	
		
		CCDirector.sharedDirector().pause();
		pauseLayer = new PauseLayer(Event.GYMNASTIC);
		addChild(pauseLayer,3);
		
	}
	
	/**
	 * playCountDown first schedules this every frame; each call then reschedules itself with twice
	 * speedTimeSound plus 0.05 s (footstep, touchCount under 70) or plus 0.03 s (the faster
	 * sound). Because updateSpeed resets speedTimeSound to the frame time every frame, a frame
	 * time of 0.1 gives 0.1+0.1+0.05 = 0.25 s between footsteps.
	 */
	public void playRunEffect(float dt){
		if (Globals.touchCount<70){
			Globals.playEffect(R.raw.footstep);
			unschedule("playRunEffect");
			speedTimeSound=(float) (speedTimeSound + (speedTimeSound+0.05));
			schedule("playRunEffect", speedTimeSound);			
		}else{
			speedTimeSound=(float) (speedTimeSound + (speedTimeSound+0.03));
			Globals.playEffect(R.raw.quick_dings_like_running);
			unschedule("playRunEffect");
			schedule("playRunEffect", speedTimeSound);				
		}
	}
	
	/**
	 * Decides the outcome from the doodle's x (150 before eject) against the moving limit line.
	 * More than 200 px short of the line is an early eject, within 50 px of it or past it is a
	 * foul, and anything between is a jump. With the doodle at 150, only a line x above 200 and up
	 * to 350 gives a jump.
	 */
	public void ejectCallback(Object sender){
		bIsEject = true;
		ccItemEject.setVisible(false);
		spEject.setVisible(true);
		
		if (doodleAnimationLayer.getPosition().x <(spLimitLine.getPosition().x-200.0f)){
			bIsFoul=true;
			spEject.setVisible(false);
			if (Globals.bSounds){
				unschedule("playRunEffect");
				Globals.playSound(R.raw.cartoon_ascend_smooth,false);
			}			
			
			// Early branch: the doodle hops 300 px forward over one second, then setFailEject
			// shows the replay screen. Scrolling and speed updates stop here.
			doodleAnimationLayer.runAction(CCSequence.actions(
					CCJumpTo.action(1, 
					CGPoint.make(doodleAnimationLayer.getPosition().x+300, doodleAnimationLayer.getPosition().y), 100, 1),
					CCCallFuncN.action(this, "setFailEject")));
			
			bGirlAngry = true;
			wayWithEndLayer.setSpeed(0);
			grassRunningLayer.setSpeed(0);
			tribuneRunningLayer.setSpeed(0);
			unschedule("updateSpeed");
			unschedule("changeIsTouching");
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
			
		}else if (doodleAnimationLayer.getPosition().x >= (spLimitLine.getPosition().x-50.0f)){
				
			// Late branch: everything stops, animation 1 plays, and after a one-second FrameTimer
			// delay setFoulEject shows the foul screen.
			bIsFoul=true;
			spEject.setVisible(false);
			doodleAnimationLayer.playAnimation(1);
			wayWithEndLayer.setSpeed(0);
			grassRunningLayer.setSpeed(0);
			tribuneRunningLayer.setSpeed(0);
			// playRunEffect is scheduled only when sounds are on, so it is unscheduled only then.
			if (Globals.bSounds){
				unschedule("playRunEffect");
			}
			unschedule("updateSpeed");
			unschedule("changeIsTouching");
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
			
			TimerTask task = new TimerTask() {
		        @Override	
		        public void run() {
		        	setFoulEject();
		            }
		        };	         
		     Timer timer = new FrameTimer();
		     timer.schedule(task,1000);	
		     		
		}else{
			
			// The sound cues are chained by FrameTimer delays: the rise plays at once, the bounce
			// 500 ms later, and a footstep 500 ms after that.
			if (Globals.bSounds){
				unschedule("playRunEffect");
				Globals.playSound(R.raw.cartoon_ascend_smooth,false);
				
				
				TimerTask task = new TimerTask() {
			        @Override	
			        public void run() {
			        	Globals.playSound(R.raw.boing1,false);				
						TimerTask task2 = new TimerTask() {
					        @Override	
					        public void run() {
					        	Globals.playSound(R.raw.footstep,false);								
								}
					    };	         
					     Timer timer2 = new FrameTimer();
					     timer2.schedule(task2,500);
			            }
			        };	         
			     Timer timer = new FrameTimer();
			     timer.schedule(task,500);
			}
			
			// Jump branch: the doodle rises 150 px in 0.3 s, then doodleJumpAnim runs. updateSpeed
			// keeps running and now takes its bIsEject branch.
			doodleAnimationLayer.runAction(CCSequence.actions(
					CCJumpTo.action(0.3f, CGPoint.make(doodleAnimationLayer.getPosition().x, doodleAnimationLayer.getPosition().y+150), 100, 1),
					CCCallFuncN.action(this, "doodleJumpAnim")));
		}
		
		// Runs for all three branches, so the pending 0.5 s tap timer cannot show the instructions
		// again.
		unschedule("changeIsTouching");
		AnimationInstruction.alertInstruc.setVisible(false);
		AnimationInstruction.animInstruc.setVisible(false);
	}
	
	/**
	 * Plays jump animation 2 with a 0.16 s frame time. 1.5 s later it asks getEndType for the
	 * landing grade and maps grades 1–4 to animations 3–6. timeEject is read when that timer
	 * fires, so a hold still in progress counts only up to that moment.
	 */
	public void doodleJumpAnim(Object sender){
		doodleAnimationLayer.setSpeedTime(0.160f);
		doodleAnimationLayer.playAnimation(2);
		
		
		TimerTask task = new TimerTask() {
	        @Override	
	        public void run() {
	        	switch (getEndType()) {
	        	case 1:	        		
	        		doodleAnimationLayer.playAnimation(3);
	        		break;
				case 2:
					doodleAnimationLayer.playAnimation(4);
					break;
				case 3:
					doodleAnimationLayer.playAnimation(5);
					break;
				case 4:
					doodleAnimationLayer.playAnimation(6);
					break;
				}
	            }
	        };	         
	     Timer timer = new FrameTimer();
	     timer.schedule(task,1500);	
		
	}
	
	/**
	 * Each call before zero shows the current number and decrements it. At zero the run starts:
	 * the scrollers move, the run animation and run sounds begin, the eject item appears, and
	 * updateSpeed is scheduled every frame.
	 */
	public void playCountDown(float dt){
		if(countDown == 0){
			if (Globals.bSounds){
				Globals.playEffect(R.raw.explosion_small);
				schedule("playRunEffect");
			} 
			unschedule("playCountDown");
			labelCountDown.setVisible(false);
			grassRunningLayer.setSpeed(2);
			tribuneRunningLayer.setSpeed(1);
			wayWithEndLayer.setSpeed(2);
			doodleAnimationLayer.playAnimation(0);
			bFinishCounter = true;
			
			ccItemEject.setVisible(true);
			AnimationInstruction.alertInstruc.setVisible(true);
			AnimationInstruction.animInstruc.setVisible(true);
			schedule("updateSpeed");
		}else{
			labelCountDown.setString(countDown + "");
			countDown--;
			if (Globals.bSounds) Globals.playEffect(R.raw.beep2);
		}		
	}
	
	/**
	 * Ignored while paused or before the countdown ends. Before eject, each tap adds 1.6 to
	 * touchCount and restarts the 0.5 s changeIsTouching timer. After eject, a touch while the
	 * eject sprite is visible starts timing the hold.
	 */
	@Override public boolean ccTouchesBegan(MotionEvent event) {
		
		
		if(!Globals.bPause && bFinishCounter){
			if (bIsEject && !bIsFoul){
				if (spEject.getVisible()){
					schedule("playTimeEject",0.01f);
				}
			}else if (!bIsFoul){
				
				// The limit is checked before adding, so the count can reach just under 111.6.
				if (Globals.touchCount<110){
					Globals.touchCount+=1.6;
				}		
				bIsTouching = true;
				unschedule("changeIsTouching");
				schedule("changeIsTouching",0.5f);
				
				if (Globals.touchCount>10){
					AnimationInstruction.alertInstruc.setVisible(false);
					AnimationInstruction.animInstruc.setVisible(false);
				}	
			}	
		}	
		
		return super.ccTouchesBegan(event);		 
	}
	
	/**
	 * After eject, releasing hides the eject sprite and stops playTimeEject. ccTouchesBegan needs
	 * that sprite visible, so only the first hold is timed.
	 */
	@Override public boolean ccTouchesEnded(MotionEvent event) {
		if (!Globals.bPause && bFinishCounter){
			if (bIsEject && !bIsFoul){
				ccMenu.setVisible(false);
				spEject.setVisible(false);
				unschedule("playTimeEject");
			}				
		}		
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * Called every 0.01 s while held, so timeEject approximates the hold length in seconds.
	 */
	public void playTimeEject(float dt){
		timeEject+=0.01f;
	}
	
	/**
	 * Converts the hold into a landing grade from 1 to 4. The hold is counted in whole 0.2 s
	 * steps, mirrored above 4, and then capped by run-up speed. For example, 0.9 s gives 4; 1.3 s
	 * gives 6, which becomes 8−6 = 2; under 0.2 s gives 0, which is raised to 1. Each call also
	 * schedules the follow-up, so calling it again repeats that follow-up.
	 */
	public int getEndType(){
		int finalTime = (int) (timeEject/0.2f);
		if (finalTime>4){
			finalTime = finalTime - 4;
			finalTime = 4 - finalTime;
		}
		if (finalTime <1) finalTime = 1;
		int endType = finalTime;
		ccMenu.setVisible(false);	
		
		
		// A slow run-up caps the grade: touchCount under 9 always gives 1, under 24 at most 2, and
		// under 68 at most 3. Only 68 or more allows 4.
		if (Globals.touchCount < 9) {
			endType = 1;
		} else if (Globals.touchCount < 24) {
			if (endType > 1) endType = 2;
		} else if (Globals.touchCount < 68) {
			if (endType > 2) endType=3; 			
		}
		
		// Grade 1 is a failed landing shown through setFailEject after 1.5 s. Higher grades get
		// cheering and applause, then the scores after 3 s.
		if (endType == 1) {
			TimerTask task = new TimerTask() {	    
		        @Override	
		        public void run() {
		        	setFailEject(null);
		            }
		        };	         
		     Timer timer = new FrameTimer();
		     timer.schedule(task,1500);		
		} else {
			if (Globals.bSounds){
				Globals.playSound(R.raw.winner_crowd_cheer2,false);
				Globals.bApplauses = true;
			}
			ejectApplauses();
			TimerTask task = new TimerTask() {
		        @Override	
		        public void run() {
		        	showScores();
		            }
		        };	         
		     Timer timer = new FrameTimer();
		     timer.schedule(task,3000);
		}
		
		return endType;
	}
	
	/**
	 * The score is touchCount/10, capped at 10, minus how far the mirrored hold value falls short
	 * of 4; the hold value here keeps its fraction. Example: touchCount 80 and a 0.9 s hold give
	 * 0.9/0.2 = 4.5, mirrored to 3.5, so the score is 8 − (4 − 3.5) = 7.5.
	 */
	private void showScores() {
		float scoreTouch = Globals.touchCount/10;
		if (scoreTouch > 10) scoreTouch = 10;
		float finalScore = scoreTouch;
		
		float timeX = timeEject/0.2f;
		if (timeX>4){
			timeX = 4 - (timeX-4);
		}
		if (timeX<1) timeX = 1;
		finalScore -= (4-timeX);
		SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);
        SoundEngine.sharedEngine().realesSound(R.raw.boing1);
        // Stops every selector still scheduled on this layer, including the applause flicker,
        // before clearMemory releases the sprites those selectors touch.
        unscheduleAllSelectors();
        for (int i=0; i<26; i++){
			spApplauses[i].setVisible(false);
			spApplauses2[i].setVisible(false);
		}
		scoresLayer = new ScoresLayer(finalScore,Event.GYMNASTIC);
		scoresLayer.setPosition(CGPoint.getZero());
		addChild(scoresLayer,7);
		clearMemory();
	}
	
	/**
	 * Fires 0.5 s after the last tap. It clears bIsTouching so updateSpeed resumes the touchCount
	 * decay, and it shows the tap instructions again.
	 */
	public void changeIsTouching(float dt){
		unschedule("changeIsTouching");
		bIsTouching = false;
		AnimationInstruction.alertInstruc.setVisible(true);
		AnimationInstruction.animInstruc.setVisible(true);
	}
	
	/**
	 * Runs every frame after the countdown. touchCount falls into bands of 10, and the first
	 * matching band sets the scroll speed (2 to 20 px per frame, in steps of 2) and the frame time
	 * (0.1 s down to 0.01 s). For example, touchCount 45 gives speed 10 and frame time 0.06.
	 */
	public void updateSpeed(float dt){
		int count = wayWithEndLayer.getWayCount();
		if (count == 2){
			wayWithEndLayer.setEnd();
		}
		int speed = 0;
		float timeSprite = 0;
		
		if (Globals.touchCount < 11){
			speed = 2;
			timeSprite = 0.1f;
		}else if (Globals.touchCount < 21 && Globals.touchCount>10){	
			speed = 4;
			timeSprite = 0.09f;
		}else if (Globals.touchCount < 31 && Globals.touchCount>20){
			speed = 6;
			timeSprite = 0.08f;
		}else if (Globals.touchCount < 41 && Globals.touchCount>30){
			speed = 8;
			timeSprite = 0.07f;
		}else if (Globals.touchCount < 51 && Globals.touchCount>40){
			speed = 10;
			timeSprite = 0.06f;
		}else if (Globals.touchCount < 61 && Globals.touchCount>50){
			speed = 12;
			timeSprite = 0.05f;
		}else if (Globals.touchCount < 71 && Globals.touchCount>60){
			speed = 14;
			timeSprite = 0.04f;
		}else if (Globals.touchCount < 81 && Globals.touchCount>70){
			speed = 16;
			timeSprite = 0.03f;
		}else if (Globals.touchCount < 91 && Globals.touchCount>80){	
			speed = 18;
			timeSprite = 0.02f;
		}else if (Globals.touchCount > 90){
			speed = 20;
			timeSprite = 0.01f;	
		}		
		// Hands the current frame time to playRunEffect for its next interval.
		speedTimeSound = timeSprite;
		if (!bIsEject){			
			
			// Getting within 50 px of the limit line without ejecting is a foul; the same
			// one-second delay as the late-eject branch leads to setFoulEject.
			if (doodleAnimationLayer.getPosition().x>=(spLimitLine.getPosition().x-50.0f)){	
				bIsFoul=true;
				ccItemEject.setVisible(false);
				spEject.setVisible(false);
				unschedule("changeIsTouching");
				AnimationInstruction.alertInstruc.setVisible(false);
				AnimationInstruction.animInstruc.setVisible(false);
				doodleAnimationLayer.playAnimation(1);
				wayWithEndLayer.setSpeed(0);
				grassRunningLayer.setSpeed(0);
				tribuneRunningLayer.setSpeed(0);
				
				TimerTask task = new TimerTask() {
			        @Override	
			        public void run() {
			        	setFoulEject();
			            }
			        };	         
			     Timer timer = new FrameTimer();
			     timer.schedule(task,1000);
			     
				unschedule("playRunEffect");
				unschedule("updateSpeed");
			}else{
			
				// The 1.2 decay per frame applies only when no tap came in the last 0.5 s; a count
				// at or below 0 is reset to 0.
				SpeedBarLayer.updateSpeedBar(Globals.touchCount);
				if (Globals.touchCount>0){
					if (!bIsTouching) Globals.touchCount-=1.2;
				}else{
					Globals.touchCount=0;
				}
				
				grassRunningLayer.setSpeed(speed);
				// The tribune scrolls one unit slower than the ground, which gives a sense of
				// depth.
				tribuneRunningLayer.setSpeed(speed-1);
				wayWithEndLayer.setSpeed(speed);
				doodleAnimationLayer.setSpeedTime(timeSprite);
				// Floor, horse and limit line move by the same speed as the ground, so the limit
				// line's distance to the doodle shrinks at the run-up pace.
				spGymFloor.setPosition(spGymFloor.getPosition().x-speed, spGymFloor.getPosition().y);
				spHorse.setPosition(spHorse.getPosition().x-speed, spHorse.getPosition().y);
				spLimitLine.setPosition(spLimitLine.getPosition().x-speed, spLimitLine.getPosition().y);
			}
			
		}else if (bIsEject){
			
			// After eject, the scene slides left at a fixed 11 px per frame, and the doodle moves
			// with it. Once the limit line is more than 200 px past the left edge, everything
			// stops and this selector unschedules itself.
			if(spLimitLine.getPosition().x >= -200.0f){
				
				grassRunningLayer.setSpeed(11);
				tribuneRunningLayer.setSpeed(10);
				wayWithEndLayer.setSpeed(11);				
				spGymFloor.setPosition(spGymFloor.getPosition().x-11, spGymFloor.getPosition().y);
				spHorse.setPosition(spHorse.getPosition().x-11, spHorse.getPosition().y);
				spLimitLine.setPosition(spLimitLine.getPosition().x-11, spLimitLine.getPosition().y);
				doodleAnimationLayer.setPosition(doodleAnimationLayer.getPosition().x-11, doodleAnimationLayer.getPosition().y);
			}else{
				grassRunningLayer.setSpeed(0);
				tribuneRunningLayer.setSpeed(0);
				wayWithEndLayer.setSpeed(0);
				unschedule("updateSpeed");
			}
		}		
	}
	
	/**
	 * Shows "FOUL!" and the replay screen, disables touches, and marks the foul state in
	 * currentLayer. The countdown label is hidden from the start of the run, so only the first
	 * call acts; a second call finds it visible and does nothing.
	 */
	private void setFoulEject(){
		if (!labelCountDown.getVisible()){
			labelCountDown.setString("FOUL!");
			labelCountDown.setVisible(true);	
			setIsTouchEnabled(false);
			ccMenu.setVisible(false);
			unschedule("changeIsTouching");
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
					
			pauseLayer = new PauseLayer(Event.GYMNASTIC);
			pauseLayer.setReplayScreen();
			addChild(pauseLayer,2);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
		}
	}
	
	/**
	 * Shared ending for an early eject and a grade-1 landing; the angry animation replays only on
	 * the early-eject path. It is called both as a CCCallFuncN target and directly with null, and
	 * sender is not read.
	 */
	public void setFailEject(Object sender){
		ccMenu.setVisible(false);
		spEject.setVisible(false);
		setIsTouchEnabled(false);
		
		if (bGirlAngry){
			doodleAnimationLayer.playAnimation(1);
		}		
		pauseLayer = new PauseLayer(Event.GYMNASTIC);
		pauseLayer.setReplayScreen();
		addChild(pauseLayer,2);
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
	}
	
	/**
	 * showApplauses and hideApplauses alternate every 0.05 s, each unscheduling itself and
	 * scheduling the other, so one set is visible at a time until showScores stops all selectors.
	 */
	public void showApplauses(float dt){
		for(int i=0; i<26; i++){
			spApplauses[i].setVisible(true);
			spApplauses2[i].setVisible(false);
		}
		unschedule("showApplauses");
		schedule("hideApplauses",0.05f);
	}
	
	public void hideApplauses(float dt){
		for(int i=0; i<26; i++){
			spApplauses[i].setVisible(false);
			spApplauses2[i].setVisible(true);
		}
		unschedule("hideApplauses");
		schedule("showApplauses",0.05f);
	}
	
	/**
	 * Starts the flicker on the next frame.
	 */
	private void ejectApplauses(){
		schedule("showApplauses");
	}
	
	
	
	
	/**
	 * Sets the global flag that the entry transition has finished, then runs the default handling.
	 */
	@Override
    public void onEnterTransitionDidFinish() {
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}
	
	
	/**
	 * Detaches and nulls each node the constructor created, including the static ccMenu, plus
	 * pauseLayer if one exists. runAnimation is detached but its field is kept. Called after the
	 * scores layer is added, and from onExit when Globals.bClearMemory is set.
	 */
	private void clearMemory(){
		tribuneRunningLayer.removeAllChildren(true);
		tribuneRunningLayer.removeFromParentAndCleanup(true);
		tribuneRunningLayer = null;
		
		grassRunningLayer.removeAllChildren(true);
		grassRunningLayer.removeFromParentAndCleanup(true);
		grassRunningLayer = null;
		
		wayWithEndLayer.removeAllChildren(true);			
		wayWithEndLayer.removeFromParentAndCleanup(true);
		wayWithEndLayer = null;
		
		spGymFloor.removeAllChildren(true);
		spGymFloor.removeFromParentAndCleanup(true);
		spGymFloor = null;
		
		spHorse.removeAllChildren(true);
		spHorse.removeFromParentAndCleanup(true);
		spHorse = null;
		
		spLimitLine.removeAllChildren(true);
		spLimitLine.removeFromParentAndCleanup(true);
		spLimitLine = null;
		
		spEject.removeAllChildren(true);
		spEject.removeFromParentAndCleanup(true);
		spEject = null;
		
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
		
		doodleAnimationLayer.removeAllChildren(true);
		doodleAnimationLayer.removeFromParentAndCleanup(true);
		doodleAnimationLayer = null;
		
		spFlag.removeAllChildren(true);
		spFlag.removeFromParentAndCleanup(true);
		spFlag = null;
		
		labelCountDown.removeAllChildren(true);
		labelCountDown.removeFromParentAndCleanup(true);
		labelCountDown = null;
		
		speedBarLayer.removeAllChildren(true);
		speedBarLayer.removeFromParentAndCleanup(true);
		speedBarLayer = null;
		
		for (int i=0; i<26; i++){			
			spApplauses[i].removeAllChildren(true);
			spApplauses[i].removeFromParentAndCleanup(true);
			spApplauses[i] = null;
			
			spApplauses2[i].removeAllChildren(true);
			spApplauses2[i].removeFromParentAndCleanup(true);
			spApplauses2[i] = null;
		}
		if (pauseLayer != null){
			pauseLayer.removeAllChildren(true);
			pauseLayer.removeFromParentAndCleanup(true);
			pauseLayer = null;
		}
		
		Log.v("Entra","MEmory");
	}
	
	/**
	 * Resets the shared tap count and applause flag for the next event. It runs clearMemory only
	 * when Globals.bClearMemory is set, clearing that flag first, then drops the scores layer and
	 * all remaining children.
	 */
	@Override
    public void onExit()
    {
		Globals.touchCount = 0;
		Globals.bApplauses = false;
		if (Globals.bClearMemory){
			Globals.bClearMemory = false;
			clearMemory();
		}
		if (scoresLayer != null){
			scoresLayer.removeAllChildren(true);
			scoresLayer = null;
		}	
		removeAllChildren(true);
		super.onExit();
    }
}
