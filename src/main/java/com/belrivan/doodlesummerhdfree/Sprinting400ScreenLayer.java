/*
 * Runs the 400 m sprint event as a cocos2d layer in which the runner's speed comes from how fast
 * the player taps. The constructor builds the scrolling backgrounds, runner, distance markers,
 * crowd and HUD, then starts a once-per-second countdown. When the countdown ends, updateSpeed
 * runs every 0.01 s and turns the shared Globals.touchCount into a scroll speed, runner position,
 * animation and footstep rate. When the forty-first marker scrolls past the runner, the finish
 * sequence runs, then showEndGame and, five seconds later, showScores. showScores and onExit tear
 * down the nodes through clearMemory.
 */
package com.belrivan.doodlesummerhdfree;

import android.view.MotionEvent;

import java.util.TimerTask;

import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCScaleTo;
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
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class Sprinting400ScreenLayer extends CCLayer {
	/**
	 * spMtsCounter and spMtsCounter2 are the current pair of distance markers, one per lane, and
	 * spLimitLine is the finish line attached to a marker.
	 */
	private CCSprite spMtsCounter, spMtsCounter2, spLimitLine;
	private ScoresLayer scoresLayer;
	private CCMenu ccMenu;
	/**
	 * mtsCounter counts the markers created so far; each marker stands for 10 m, so after the
	 * marker labelled "400" it reaches 41.
	 */
	private int countdown = 0, mtsCounter;
	private DoodleAnimationGame doodleAnimation;
	public static PauseLayer pauseLayer;
	private CCSprite[] spDustParticle = new CCSprite[6];
	/**
	 * bFinishCounter stays false until the countdown ends, so taps are ignored before the start;
	 * isTouching holds true until 0.5 s after the last tap.
	 */
	private boolean bFinishCounter = false, isTouching;
	public static CCMenuItemImage itemPause;
	private CCSprite[] spApplauses = new CCSprite[26], spApplauses2 = new CCSprite[26];
	/**
	 * Each flag lets its speed band start its animation only once on entry; entering a band clears
	 * its own flag and sets the others, so any band can fire again later.
	 */
	private boolean oneLevel = false, twoLevel = false, threeLevel = false, fourLevel = false, fiveLevel = false, sixLevel = false;
	private RunningLayer tribuneRunningLayer, grassRunningLayer, wayRunnigLayer;
	private CCLabel labelCount, labelCount2, labelCountDown;
	/**
	 * Stays true until the first tick in which the runner has passed the finish marker, so the
	 * cheer, applause and victory animation start only once.
	 */
	private boolean bGoal = true;
	private CCTimeScore timerScore;
	/**
	 * Interval for the next footstep sound; updateSpeed overwrites it with the current frame time
	 * on every tick.
	 */
	private float speedTimeSound = 0.0f;
	private SpeedBarLayer speedLayer;
	private CCSprite spFlag;

	/**
	 * Builds every node before the first countdown tick, because playCountDown and updateSpeed use
	 * these fields without null checks.
	 */
	protected Sprinting400ScreenLayer() {
		
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.SPRINT_400;
		
		// Three backgrounds stay still (speed 0) until the countdown ends; updateSpeed later
		// scrolls them at rates that depend on tapping.
		tribuneRunningLayer = new RunningLayer("BasicEvent/basicbg_tribune.jpg");
		tribuneRunningLayer.setPosition(0, 438);
		tribuneRunningLayer.setSpeed(0);
		this.addChild(tribuneRunningLayer, 0);
		
		grassRunningLayer = new RunningLayer("BasicEvent/basicbg_grass.jpg");
		grassRunningLayer.setPosition(0, 0);
		grassRunningLayer.setSpeed(0);
		this.addChild(grassRunningLayer, 0);
		
		wayRunnigLayer = new RunningLayer("BasicEvent/wayComplete_03.png");
		wayRunnigLayer.setPosition(0, 200);
		wayRunnigLayer.setSpeed(0);
		this.addChild(wayRunnigLayer, 0);
		
		// Static so the back-button listener and clearMemory can reach it; the button's visibility
		// also decides whether the back key may pause.
		itemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp, DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this, "pauseCallBack");
		itemPause.setPosition(70, 700);
		
		ccMenu = CCMenu.menu(itemPause);
		ccMenu.setPosition(0, 0);
		
		AnimationInstruction ins = new AnimationInstruction(854, 100);
		ins.setPosition(CGPoint.getZero());
		this.addChild(ins, 1);
		
		// The runner's x is later set to 150 + touchCount × 5, so 150 is its resting position.
		doodleAnimation = new DoodleAnimationGame(-1);
		doodleAnimation.setPosition(150, 384);
		this.addChild(doodleAnimation, 1);
		
		// Creates marker 0 at x = 200, with the start line and label "0", and raises mtsCounter to
		// 1.
		addMtsCounter();
		
		spFlag = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.flag_Mexico);
		spFlag.setPosition(200, 700);
		this.addChild(spFlag, 1);
		
		updateCurrentFlag();
		
		labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER,  "Noteworthy-Bold", 200);
		labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCountDown.setPosition(512, 384);
		labelCountDown.setOpacity(125);
		this.addChild(labelCountDown, 1);
		
		timerScore = new CCTimeScore();
		timerScore.setPosition(300, 700);
		this.addChild(timerScore, 1);
		
		this.addChild(ccMenu, 7);
		
		// playCountDown shows 3, 2 and 1, and on its fourth call starts the race.
		this.countdown = 3;
		this.schedule("playCountDown", 1.0f);
		
		// Two rows of 13 sprites, 80 px apart: indices 0–12 at y = 610 and 13–25 at y = 565, both
		// starting at x = 20; all hidden until the finish.
		int y = 610, x = 20;
		for(int i = 0; i < 26; i++) {
			
			if(i < 13) {
				spApplauses[i] = (CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png")));
				spApplauses[i].setPosition(x, y);
				
				spApplauses[i].setScale(1.4f);
				
				this.addChild(spApplauses[i], 0);
				
				x = x + 80;
			}else {
				if(i == 13) {
					x = 20;
					y = 565;
				}
				spApplauses[i] = (CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png")));
				spApplauses[i].setPosition(x, y);
				
				spApplauses[i].setScale(1.4f);
				
				this.addChild(spApplauses[i], 0);
				
				x = x + 80;
			}
			
			spApplauses[i].setVisible(false);
		}

		// The second grid is offset 40 px right and 20 px down from the first; showApplauses and
		// hideApplauses swap the two grids to make the crowd flicker.
		y = 590;
		x = 60;
		for(int i = 0; i < 26; i++) {
			
			if(i < 13) {
				spApplauses2[i] = (CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png")));
				spApplauses2[i].setPosition(x, y);
				
				spApplauses2[i].setScale(1.4f);
				
				this.addChild(spApplauses2[i], 0);
				
				x = x + 80;
			}else {
				if(i == 13) {
					x = 60;
					y = 545;
				}
				spApplauses2[i] = (CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png")));
				spApplauses2[i].setPosition(x, y);
				
				spApplauses2[i].setScale(1.4f);
				
				this.addChild(spApplauses2[i], 0);

				x = x + 80;
			}
			
			spApplauses2[i].setVisible(false);
		}
		
		// Even-indexed dust puffs sit 50 px left and 100 px below the runner, odd ones 90 px left
		// and 70 px below; scale 0 and hidden until the dust animations run.
		for(int i = 0; i < 6; i++) {
			spDustParticle[i] = (CCSprite.sprite("ParticleEmitters/dustParticle1.png"));
			
			if((i == 0) || (i == 2) || (i == 4))
				spDustParticle[i].setPosition(doodleAnimation.getPosition().x-50, doodleAnimation.getPosition().y-100);
			else if((i == 1) || (i == 3) || (i == 5))
				spDustParticle[i].setPosition(doodleAnimation.getPosition().x-90, doodleAnimation.getPosition().y-70);
	
			spDustParticle[i].setVisible(false);
			spDustParticle[i].setScale(0);
			this.addChild(spDustParticle[i], 0);
			
		}
		
		speedLayer = new SpeedBarLayer();
		speedLayer.setPosition(512, 700);
		this.addChild(speedLayer,1);
		
		// The back key pauses the same way as the pause button, but only while the button is
		// visible, so not during the finish or while already paused.
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {
			
			@Override
			public void OnBack() {
				if(itemPause.getVisible()) {
					Globals.bFromPause = true;
					itemPause.setVisible(false);
					CCDirector.sharedDirector().pause();
					pauseLayer = new PauseLayer(Event.SPRINT_400);
					addChild(pauseLayer, 3);
				}
			}
		});
		
		// Claims touches at priority 0 so that ccTouchesBegan receives each tap.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		this.setIsTouchEnabled(true);
		
	}
	
	/**
	 * Gets the scene from the activity and puts a new sprint layer in it.
	 */
	public static CCScene scene() {
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		Sprinting400ScreenLayer sl = new Sprinting400ScreenLayer();
		scene.addChild(sl);
		return scene;
	}

	/**
	 * Scheduled every 4 s once tapping reaches the 61–70 band; it starts the first of three waves
	 * of dust puffs, each one second apart.
	 */
	public void showDust(float dt) {
		
		for(int i = 0; i < 2; i++)
			spDustParticle[i].setScale(0);
		spDustParticle[0].setPosition(doodleAnimation.getPosition().x-50, doodleAnimation.getPosition().y-100);
		spDustParticle[1].setPosition(doodleAnimation.getPosition().x-40, doodleAnimation.getPosition().y-70);
		CGPoint c = new CGPoint();
		c.set(-700, 100);
		CCMoveBy dust1 = CCMoveBy.action(6, c);
		// Each puff drifts left over 6 s with exponential easing while growing from scale 0 over 3
		// s; puffs 0 and 1 end at scales 1.2 and 1.0.
		spDustParticle[0].runAction(CCEaseExponentialInOut.action(dust1.copy()));
		spDustParticle[0].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3, 1.2f)));
		
		c.set(-650, 10);
		CCMoveBy dust2 = CCMoveBy.action(6, c);
		spDustParticle[1].runAction(CCEaseExponentialInOut.action(dust2.copy()));
		spDustParticle[1].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3, 1.0f)));
		
		// One second later the second wave starts, and that wave chains to the third.
		new FrameTimer().schedule(new TimerTask() {
			
			@Override
			public void run() {
				showSecondDust();
			}
		}, 1*1000);
	}
	
	/**
	 * Raises Globals.endTransition before the superclass finishes entering.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}

	/**
	 * Second wave: puffs 2 and 3 restart from behind the runner, drift higher (+170 and +70) and
	 * grow to 0.9, then the third wave is scheduled one second later.
	 */
	private void showSecondDust() {
		
		spDustParticle[2].setScale(0);
		spDustParticle[3].setScale(0);
		spDustParticle[2].setPosition(doodleAnimation.getPosition().x-50, doodleAnimation.getPosition().y-100);
		spDustParticle[3].setPosition(doodleAnimation.getPosition().x-40, doodleAnimation.getPosition().y-70);
		CGPoint c = new CGPoint();
		c.set(-700, 170);
		CCMoveBy dust1 = CCMoveBy.action(6, c);
		spDustParticle[2].runAction(CCEaseExponentialInOut.action(dust1.copy()));
		spDustParticle[2].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3, 0.9f)));
		
		c.set(-650, 70);
		CCMoveBy dust2 = CCMoveBy.action(6, c);
		spDustParticle[3].runAction(CCEaseExponentialInOut.action(dust2.copy()));
		spDustParticle[3].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3, 0.9f)));
		
		new FrameTimer().schedule(new TimerTask() {
			
			@Override
			public void run() {
				showThirdDust();
			}
		}, 1*1000);
	}

	/**
	 * Third wave: puffs 4 and 5 repeat the first wave's paths and scales; this is the end of the
	 * chain.
	 */
	private void showThirdDust() {

		spDustParticle[4].setScale(0);
		spDustParticle[5].setScale(0);
		spDustParticle[4].setPosition(doodleAnimation.getPosition().x-50, doodleAnimation.getPosition().y-100);
		spDustParticle[5].setPosition(doodleAnimation.getPosition().x-40, doodleAnimation.getPosition().y-70);
		CGPoint c = new CGPoint();
		c.set(-700, 100);
		CCMoveBy dust1 = CCMoveBy.action(6, c);
		spDustParticle[4].runAction(CCEaseExponentialInOut.action(dust1.copy()));
		spDustParticle[4].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3, 1.2f)));
		
		c.set(-650, 10);
		CCMoveBy dust2 = CCMoveBy.action(6, c);
		spDustParticle[5].runAction(CCEaseExponentialInOut.action(dust2.copy()));
		spDustParticle[5].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3, 1.0f)));
	}

	//----------------PAUSE---------------
	public void pauseCallBack(Object sender) {
		// Flags the pause for other code, hides the button so it cannot be pressed twice, freezes
		// the director and overlays PauseLayer at z 3.
		Globals.bFromPause = true;
		itemPause.setVisible(false);
		CCDirector.sharedDirector().pause();
		pauseLayer = new PauseLayer(Event.SPRINT_400);
		this.addChild(pauseLayer, 3);
	}

	//----------------COUNTDOWN---------------
	private void removeCountDown(){
		// Detaches the countdown label and nulls it; the call is made once, when the countdown
		// reaches zero.
		labelCountDown.cleanup();
		labelCountDown.removeAllChildren(true);
		labelCountDown.removeFromParentAndCleanup(true);
		labelCountDown = null;
	}
	
	/**
	 * Called once per second: with countdown at 3 it shows "3" and drops to 2, and so on, until
	 * the call with countdown at 0 starts the race.
	 */
	public void playCountDown(float dt){
		
		// Start: stop the countdown, begin scrolling, start the timer and the 0.01 s physics tick,
		// and open touch input through bFinishCounter.
		if(countdown == 0){
			
			if(Globals.bSounds) {
				Globals.playEffect(R.raw.explosion_small);
			}
			
			
			this.unschedule("playCountDown");
			removeCountDown();
			grassRunningLayer.setSpeed(2);
			tribuneRunningLayer.setSpeed(1);
			wayRunnigLayer.setSpeed(2);
			doodleAnimation.playAnimation(0);
			
			oneLevel = true;
			
			Globals.fromReplay = false;
			this.schedule("updateSpeed", 0.01f);
			
			timerScore.startTimer();
			AnimationInstruction.alertInstruc.setVisible(true);
			AnimationInstruction.animInstruc.setVisible(true);
			
			bFinishCounter = true;
			// Scheduled with no interval, so the first footstep plays on the next frame;
			// playRunEffect then sets its own interval.
			if(Globals.bSounds) 
				this.schedule("playRunEffect");
		
		}else{
			
			// Checked before the decrement, so the ready pose appears together with the "2".
			if(countdown == 2)
				doodleAnimation.setSprite(DoodleSummerGamesHDActivity.currentTheme.sprintReady);
				
			
			labelCountDown.setString("" + countdown);
			countdown--;
			bFinishCounter = false;
			if(Globals.bSounds) 
				Globals.playEffect(R.raw.beep2);
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
		}
	}
	
	/**
	 * Reschedules itself each time; touchCount below 70 plays footsteps, otherwise a faster
	 * running sound.
	 */
	public void playRunEffect(float dt){
		if(Globals.touchCount < 70){
			Globals.playEffect(R.raw.footstep);
			this.unschedule("playRunEffect");
			// Since updateSpeed keeps resetting speedTimeSound to the frame time, the gap is about
			// 2 × speedTime + 0.2 s, for example 0.08 gives 0.36 s. The faster branch uses +0.1,
			// so 0.03 gives 0.16 s.
			speedTimeSound = (float) (speedTimeSound + (speedTimeSound + 0.2));
			this.schedule("playRunEffect", speedTimeSound);
		}else{
			speedTimeSound = (float) (speedTimeSound + (speedTimeSound + 0.1));
			Globals.playEffect(R.raw.quick_dings_like_running);
			this.unschedule("playRunEffect");
			this.schedule("playRunEffect", speedTimeSound);
		}
	}
	
	//---------------TOUCH-----------------------
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Each tap adds 0.15 to touchCount while it is below 100, so reaching 90 takes about 600
		// taps if there were no decay.
		if(!Globals.bPause && bFinishCounter){
				
			if(Globals.touchCount < 100) Globals.touchCount = (float) (Globals.touchCount + 0.15);
			isTouching = true;
			this.unschedule("changeIsTouching");
			// Restarting this 0.5 s timer on every tap keeps isTouching true during steady
			// tapping, which stops the decay in updateSpeed.
			this.schedule("changeIsTouching", 0.5f);//el tiempo para parar la animacion al presionar
			if(Globals.touchCount > 10){
				AnimationInstruction.alertInstruc.setVisible(false);
				AnimationInstruction.animInstruc.setVisible(false);
			}		
		}
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * After a replay it stops the physics tick; otherwise, 0.5 s after the last tap, it clears
	 * isTouching and hides the instruction hint.
	 */
	public void changeIsTouching(float dt){
		if(Globals.fromReplay){
			this.unschedule("updateSpeed");
			Globals.fromReplay = false;
		}else{
			this.unschedule("changeIsTouching");
			isTouching = false;
			
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
		}
		
	}
	
	/**
	 * showApplauses and hideApplauses call each other every 0.05 s, showing one crowd grid and
	 * hiding the other, until showScores unschedules everything.
	 */
	public void showApplauses(float dt) {
		for(int i = 0; i < 26; i++) {
			spApplauses[i].setVisible(true);
			spApplauses2[i].setVisible(false);
		}
		this.unschedule("showApplauses");
		
		this.schedule("hideApplauses", 0.05f);
	}
	
	public void hideApplauses(float dt) {
		for(int i = 0; i < 26; i++) {
			spApplauses[i].setVisible(false);
			spApplauses2[i].setVisible(true);
		}
		this.unschedule("hideApplauses");
		
		this.schedule("showApplauses", 0.05f);
	}
	
	/**
	 * Physics tick every 0.01 s: it handles a replay request, runs the finish sequence, decays
	 * touchCount, places the runner, recycles markers, picks the speed band and scrolls the scene.
	 */
	public void updateSpeed(float dt){
		
		// On a replay every scheduled selector stops and the countdown schedule starts again.
		if(Globals.fromReplay){
			this.unscheduleAllSelectors();
			this.schedule("playCountDown", 1.0f);
			Globals.fromReplay = false;
		}else{
		
			// True once addMtsCounter has made the marker with the finish line (mtsCounter was 40
			// and then became 41), so input is closed for the rest of the race.
			if(mtsCounter >= 40+1){
				if(Globals.bSounds) {
					this.unschedule("playRunEffect");
				}
					
				this.setIsTouchEnabled(false);
				AnimationInstruction.alertInstruc.setVisible(false);
				AnimationInstruction.animInstruc.setVisible(false);
				// Until the finish marker reaches the runner, the normal update below keeps
				// scrolling it left; afterwards the return skips all scrolling, so the scene stays
				// still.
				if(doodleAnimation.getPosition().x >= spMtsCounter.getPosition().x +30) 
				{
					
					grassRunningLayer.setSpeed(0);
					tribuneRunningLayer.setSpeed(0);
					wayRunnigLayer.setSpeed(0);
					
					doodleAnimation.setSpeedTime(0.3f);
					doodleAnimation.setPosition(doodleAnimation.getPosition().x + 2, doodleAnimation.getPosition().y);
					// Done only on the first finishing tick: hide the dust, cheer, start the
					// applause flicker and play animation 5.
					if(bGoal) {
						this.unschedule("showDust");
						for(int i = 0; i < 6; i++)
							spDustParticle[i].setVisible(false);
						
						if(Globals.bSounds) {
							Globals.playSound(R.raw.winner_crowd_cheer2, false);
							Globals.bApplauses = true;
						}
							
						this.schedule("showApplauses");
						doodleAnimation.playAnimation(5);
						bGoal = false;
					}
					
					timerScore.stopTimer();
					itemPause.setVisible(false);
					// Together with the earlier step, the runner walks 4 px right per tick across
					// the still scene.
					doodleAnimation.setPosition(doodleAnimation.getPosition().x + 2, doodleAnimation.getPosition().y);
					this.unschedule("showDust");
					
					for(int i = 0; i < 6; i++)
						spDustParticle[i].setVisible(false);
					
					// The second-lane marker sits 60 px right of the first, so the end comes when
					// the runner is 260 px past the finish marker.
					if(doodleAnimation.getPosition().x >= spMtsCounter2.getPosition().x + 200)
						showEndGame();
					
					return;
				}
			}
			
			SpeedBarLayer.updateSpeedBar(Globals.touchCount);
			
			// Without taps touchCount falls by 0.3 per tick, 30 per second, and a negative value
			// is clamped to 0 on the next tick.
			if(Globals.touchCount > 0){
				if(!isTouching){
					Globals.touchCount = (float) (Globals.touchCount - 0.3);
				}
				
			}else
				Globals.touchCount = 0;
			

			// For example, touchCount 40 puts the runner at x = 350.
			doodleAnimation.setPosition(150 + (Globals.touchCount * 5), 384);
			
			
			
			// When a marker scrolls off the left edge, the pair is replaced by a new pair at x =
			// 1024 with the next label.
			if(spMtsCounter.getPosition().x <= 0){
				this.removeMtsCounter();
				this.addMtsCounter();
			}
			
			int speed = 0; 
			float speedTime = 0.0f;
			
			// The tests run in order, so the bands are [<11), [11,21), … [81,91) and ≥91, and any
			// value falls in one. Each band adds 2 px of scroll per tick and takes 0.01 s off the
			// frame time.
			if(Globals.touchCount < 11){
				
				speed = 2;
				AnimationInstruction.alertInstruc.setVisible(true);
				AnimationInstruction.animInstruc.setVisible(true);
				speedTime = 0.1f;
				// At race start oneLevel is the only flag set, so this first pass turns on every
				// other band's flag.
				if(oneLevel){	
					doodleAnimation.playAnimation(0);
					oneLevel = false;
					twoLevel = true;
					threeLevel = true;
					fourLevel = true;
					fiveLevel = true;
					sixLevel = true;
				}
				
			}else if(Globals.touchCount < 21 && Globals.touchCount > 10){
				speed = 4;		
				speedTime = 0.09f;
			}else if(Globals.touchCount < 31 && Globals.touchCount > 20){
				speed = 6;
				if(twoLevel){ 
					doodleAnimation.playAnimation(0);
					oneLevel = true;
					twoLevel = false;
					threeLevel = true;
					fourLevel = true;
					fiveLevel = true;
					sixLevel = true;
				}		
				speedTime = 0.08f;
			}else if(Globals.touchCount < 41 && Globals.touchCount > 30){
				speed = 8;
				speedTime = 0.07f;
			}else if(Globals.touchCount < 51 && Globals.touchCount > 40){
				speed = 10;
				speedTime = 0.06f;
				if(threeLevel){ 
					doodleAnimation.playAnimation(0);
					oneLevel = true;
					twoLevel = true;
					threeLevel = false;
					fourLevel = true;
					fiveLevel = true;
					sixLevel = true;
				}	
			}else if(Globals.touchCount < 61 && Globals.touchCount > 50){
				speed = 12;
				speedTime = 0.05f;
			}else if(Globals.touchCount < 71 && Globals.touchCount > 60){
				speed = 14;
				speedTime = 0.04f;
				// Entering the 61–70 band hides the dust and restarts the 4 s dust timer; the
				// puffs show only after the next band makes them visible.
				if(fourLevel){
					for(int i = 0; i < 6; i++)
						spDustParticle[i].setVisible(false);
					
					doodleAnimation.playAnimation(0);
					oneLevel = true;
					twoLevel = true;
					threeLevel = true;
					fourLevel = false;
					fiveLevel = true;
					sixLevel = true;
					this.unschedule("showDust");
					this.schedule("showDust", 4.0f);
				}	
			}else if(Globals.touchCount < 81 && Globals.touchCount > 70){
				speed = 16;
				speedTime = 0.03f;
				// Entering the 71–80 band shows every dust puff and switches the runner to
				// animation 5.
				if(fiveLevel){ 
					for(int i = 0; i < 6; i++)
						spDustParticle[i].setVisible(true);
					
					doodleAnimation.playAnimation(5);
					oneLevel = true;
					twoLevel = true;
					threeLevel = true;
					fourLevel = true;
					fiveLevel = false;
					sixLevel = true;
				}	
			}else if(Globals.touchCount < 91 && Globals.touchCount > 80){
				speed = 18;
				speedTime = 0.02f;
			}else if(Globals.touchCount > 90){
				speed = 20;
				speedTime = 0.01f;
				if(sixLevel){ 
					doodleAnimation.playAnimation(5);
					oneLevel = true;
					twoLevel = true;
					threeLevel = true;
					fourLevel = true;
					fiveLevel = true;
					sixLevel = false;
					
				}	
			}
			
			
			// Handed to playRunEffect, which bases its next interval on it.
			this.speedTimeSound = speedTime; 
			grassRunningLayer.setSpeed(speed);
			// The tribune scrolls 1 px per tick slower than the grass and track, which gives the
			// parallax.
			tribuneRunningLayer.setSpeed(speed - 1);
			wayRunnigLayer.setSpeed(speed);
			
			doodleAnimation.setSpeedTime(speedTime);
			
			spMtsCounter.setPosition(spMtsCounter.getPosition().x - speed, spMtsCounter.getPosition().y);
			spMtsCounter2.setPosition(spMtsCounter2.getPosition().x - speed, spMtsCounter2.getPosition().y);
		}
		
	}

	/**
	 * Builds the marker pair for the current mtsCounter, labels it with the distance and then
	 * increments mtsCounter.
	 */
	public void addMtsCounter(){
		
		String counter = null;
		
		// Marker 0 starts on screen at x = 200 with the start line; later markers start at x =
		// 1024, off the right edge.
		if(mtsCounter == 0){
			spMtsCounter = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.counter1);
			spMtsCounter.setPosition(200, 400);
			this.addChild(spMtsCounter, 0);
			
			spMtsCounter2 = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.counter1);
			spMtsCounter2.setPosition(spMtsCounter.getPosition().x + 60, spMtsCounter.getPosition().y -140);
			this.addChild(spMtsCounter2, 1);
			
			spLimitLine = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
			spLimitLine.setPosition(60, -70);
			spMtsCounter.addChild(spLimitLine, 0);
			counter = "" + mtsCounter;
		}else {
			spMtsCounter = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.counter1);
			spMtsCounter.setPosition(512 * 2, 400);
			this.addChild(spMtsCounter, 0);
			
			spMtsCounter2 = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.counter1);
			spMtsCounter2.setPosition(spMtsCounter.getPosition().x + 60, spMtsCounter.getPosition().y -140);
			this.addChild(spMtsCounter2, 1);
			
			// Marker 40 (label "400") carries the finish line; updateSpeed starts the finish once
			// mtsCounter is past 40.
			if(mtsCounter == 40){
				spLimitLine = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
				spLimitLine.setPosition(60, -70);
				spMtsCounter.addChild(spLimitLine, 0);
			}
				
			
			// The label is the counter with a "0" appended, for example 4 → "40" and 11 → "110".
			if(mtsCounter == 11) 
				counter = "110";
			else 
				counter = String.valueOf(mtsCounter) + "0";
		 
		}
		
		labelCount = CCLabel.makeLabel(counter, CGSize.make(0, 0), CCLabel.TextAlignment.CENTER,  "Noteworthy-Bold", 21);
		labelCount.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCount.setRotation(90);
		labelCount2 = CCLabel.makeLabel(counter, CGSize.make(0, 0), CCLabel.TextAlignment.CENTER,  "Noteworthy-Bold", 21);
		labelCount2.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCount2.setRotation(90);
		
		// The label height depends on the number of digits: 1/4 of the sprite height for "0", 1/3
		// for two digits, and 1/2 from marker 10 on.
		if(mtsCounter == 0){
			labelCount.setPosition(spMtsCounter.getContentSize().width/2, spMtsCounter.getContentSize().height/4);
			labelCount2.setPosition(spMtsCounter2.getContentSize().width/2, spMtsCounter2.getContentSize().height/4);
			
		}else if(mtsCounter > 9){
			labelCount.setPosition(spMtsCounter.getContentSize().width/2, spMtsCounter.getContentSize().height/2);
			labelCount2.setPosition(spMtsCounter2.getContentSize().width/2, spMtsCounter2.getContentSize().height/2);
		}else{
			labelCount.setPosition(spMtsCounter.getContentSize().width/2, spMtsCounter.getContentSize().height/3);
			labelCount2.setPosition(spMtsCounter2.getContentSize().width/2, spMtsCounter2.getContentSize().height/3);
		}
		
		spMtsCounter.addChild(labelCount);
		spMtsCounter2.addChild(labelCount2);
		mtsCounter++;

	}
	
	/**
	 * Detaches both markers and their labels and nulls the fields; addMtsCounter must follow at
	 * once, since updateSpeed reads spMtsCounter on every tick.
	 */
	public void removeMtsCounter(){
		
		this.spMtsCounter.cleanup();
		this.spMtsCounter.removeAllChildren(true);
		this.spMtsCounter.removeFromParentAndCleanup(true);
		this.spMtsCounter = null;
		
		this.spMtsCounter2.cleanup();
		this.spMtsCounter2.removeAllChildren(true);
		this.spMtsCounter2.removeFromParentAndCleanup(true);
		this.spMtsCounter2 = null;
	}
	
	//----------------SCORES------------------
	
	private void showEndGame() {
		// Ends the physics tick, picks a result animation from Globals.timerSec, under 38 → 1,
		// under 42 → 2, otherwise 3 (for example 40 → 2), and shows the scores after 5 s.
		this.unschedule("updateSpeed");
		
		doodleAnimation.setSpeedTime(0.2f);
		if((Globals.timerSec < 1*38))
				doodleAnimation.playAnimation(1);
		else if((Globals.timerSec < 1*42))
				doodleAnimation.playAnimation(2);
		else 				
				doodleAnimation.playAnimation(3);
		
		new FrameTimer().schedule(new TimerTask() {
			
			@Override
			public void run() {
				showScores();
			}
		}, 1000*5);
	}
	
	/**
	 * Looks up the current player's flag image and sets it as the texture of spFlag.
	 */
	private void updateCurrentFlag() {
		
		String currentFlag = Flags.getFlag(Globals.playersFlag[Globals.currentPlayer]);
		spFlag.setTexture(CCTextureCache.sharedTextureCache().addImage(currentFlag));
		
	}
	
	/**
	 * Stops every scheduled selector, including the applause flicker, then shows ScoresLayer above
	 * everything at z 7 and frees the race nodes.
	 */
	private void showScores(){
		this.unscheduleAllSelectors();
		// Total time in seconds; for example 0 min, 45 s and 37 hundredths gives 45.37.
		float timeSeconds = ((Globals.timerMin) * 60) + 0.0f + Globals.timerSec + ((float)Globals.timerMil/100);
		
		for(int i = 0; i < 26; i++) {
			spApplauses[i].setVisible(false);
			spApplauses2[i].setVisible(false);
		}
		
		scoresLayer = new ScoresLayer(timeSeconds, Event.SPRINT_400);
		scoresLayer.setPosition(CGPoint.getZero());
		this.addChild(scoresLayer, 7);
		
		clearMemory();
		
	}
	
	private void clearMemory() {
		// Detaches and nulls every race node, including the static pause button and pause layer.
		// An exception at any step, such as a field already nulled by an earlier call, is printed
		// and skips the remaining steps.
		try {
			for(int i =0; i < spDustParticle.length; i++){
				spDustParticle[i].removeAllChildren(true);
				spDustParticle[i].removeFromParentAndCleanup(true);
				spDustParticle[i] = null;
			}
			
			for(int i = 0; i < 26; i++) {
				spApplauses[i].removeAllChildren(true);
				spApplauses[i].removeFromParentAndCleanup(true);
				spApplauses[i] = null;
				spApplauses2[i].removeAllChildren(true);
				spApplauses2[i].removeFromParentAndCleanup(true);
				spApplauses2[i] = null;
			}
			
			this.tribuneRunningLayer.removeAllChildren(true);
			this.tribuneRunningLayer.removeFromParentAndCleanup(true);
			this.tribuneRunningLayer = null;
			
			this.grassRunningLayer.removeAllChildren(true);
			this.grassRunningLayer.removeFromParentAndCleanup(true);
			this.grassRunningLayer = null;
			
			this.wayRunnigLayer.removeAllChildren(true);
			this.wayRunnigLayer.removeFromParentAndCleanup(true);
			this.wayRunnigLayer = null;
			
			Sprinting400ScreenLayer.itemPause.removeAllChildren(true);
			Sprinting400ScreenLayer.itemPause.removeFromParentAndCleanup(true);
			Sprinting400ScreenLayer.itemPause = null;
			
			ccMenu.removeAllChildren(true);
			ccMenu.removeFromParentAndCleanup(true);
			ccMenu = null;
			
			doodleAnimation.removeAllChildren(true);
			doodleAnimation.removeFromParentAndCleanup(true);
			doodleAnimation = null;
			
			this.spFlag.removeAllChildren(true);
			this.spFlag.removeFromParentAndCleanup(true);
			this.spFlag = null;
			
			this.spMtsCounter.removeAllChildren(true);
			this.spMtsCounter.removeFromParentAndCleanup(true);
			this.spMtsCounter = null;
			
			this.spMtsCounter2.removeAllChildren(true);
			this.spMtsCounter2.removeFromParentAndCleanup(true);
			this.spMtsCounter2 = null;
			
			this.spLimitLine.removeAllChildren(true);
			this.spLimitLine.removeFromParentAndCleanup(true);
			this.spLimitLine = null;
			
			this.speedLayer.removeAllChildren(true);
			this.speedLayer.removeFromParentAndCleanup(true);
			this.speedLayer = null;
			
			this.labelCount.removeAllChildren(true);
			this.labelCount.removeFromParentAndCleanup(true);
			this.labelCount = null;
			
			this.labelCount2.removeAllChildren(true);
			this.labelCount2.removeFromParentAndCleanup(true);
			this.labelCount2 = null;
			
			this.timerScore.removeAllChildren(true);
			this.timerScore.removeFromParentAndCleanup(true);
			this.timerScore = null;
			
			// Clears the 36 static speed-bar line sprites of SpeedBarLayer, skipping empty slots.
			for(int i = 0; i < 36; i++)
				if(SpeedBarLayer.spLineColor[i] != null){
					SpeedBarLayer.spLineColor[i].removeAllChildren(true);
					SpeedBarLayer.spLineColor[i].removeFromParentAndCleanup(true);
					SpeedBarLayer.spLineColor[i] = null;
				}
			
			if(pauseLayer != null){
				pauseLayer.removeAllChildren(true);
				pauseLayer.removeFromParentAndCleanup(true);
				pauseLayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Resets the shared tap and applause state so the next event starts from zero, optionally
	 * frees nodes, then removes the remaining children before the superclass exit.
	 */
	@Override
	public void onExit() {
		
		Globals.touchCount = 0.0f;
		Globals.bApplauses = false;
		
		if(Globals.bClearMemory) {
			Globals.bClearMemory = false;
			clearMemory();
		}
		
		if(scoresLayer != null){
			scoresLayer.removeAllChildren(true);
			scoresLayer = null;
		}
		
		// Runs after clearMemory, so nodes it did not free, such as the instruction animation and
		// the scores layer, are detached here.
		removeAllChildren(true);
		super.onExit();
	}
	
	public interface OnCloseListener {
		void OnClose();
	}
	
}
