/*
 * Runs one timed tap-to-run jump event as a cocos2d layer: a three-step countdown, a run phase
 * where taps raise the shared Globals.touchCount, a take-off triggered by the eject button, then a
 * landing, a celebration and a score screen. The constructor builds the scenery, markers and menu
 * at rest and schedules playCountDown, which at zero schedules updateSpeed. Every tick updateSpeed
 * turns touchCount into a scroll step, slides the line, sand box, finish way and metre labels
 * left, and checks for overrun. ejectCallback chooses an early failure, a measured jump or a foul;
 * the measured jump chains showFootPrint, walkToEnd, showEndGame and showScores through action
 * callbacks and one-shot timers.
 */
package com.belrivan.doodlesummerhdfree;

import android.view.MotionEvent;

import java.util.Timer;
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

public class ShortJumpLayer extends CCLayer {

	/**
	 * Per-band one-shot flags for updateSpeed: entering a band clears its flag and sets all
	 * others, so the band's run animation starts once on entry and again only after another
	 * flagged band was visited.
	 */
	private boolean fiveLevel;
	private boolean sixLevel;
	private boolean oneLevel;
	private boolean twoLevel;
	private boolean threeLevel;
	private boolean fourLevel;
	/**
	 * Set once the eject button is pressed; from then on taps are ignored and updateSpeed switches
	 * to its fixed-speed drift branch.
	 */
	private boolean bIsEject;
	private CCSprite spLimitLine;
	private CCSprite spLimitLine2;
	private CCSprite spSandBox;
	private WayWithEndLayer wayWithEndLayer;
	private CCMenu ccMenu;
	/**
	 * Countdown value, shown by playCountDown before it is decremented.
	 */
	private int countDown;
	private RunningLayer tribuneRunningLayer;
	private RunningLayer grassRunningLayer;
	private AnimationInstruction runAnimation;
	private CCSprite spFootPrint;
	private DoodleAnimationGame doodleAnimation;
	private CCSprite spFlag;
	private CCLabel labelCountDown;
	private DistanceGlobeLayer distanceGlobalLayer;
	/**
	 * True for one second after the latest tap (cleared by changeIsTouching); while true,
	 * updateSpeed drains touchCount six times slower.
	 */
	private boolean bIsTouching;
	/**
	 * False until the countdown ends; ccTouchesBegan ignores taps while it is false.
	 */
	private boolean bFinishCounter;
	private PauseLayer pauseLayer;
	private ScoresLayer scoresLayer;
	private SpeedBarLayer speedBarLayer;
	/**
	 * Static, so these refer to the buttons of the most recently constructed layer; clearMemory
	 * sets them to null.
	 */
	public static CCMenuItemImage ccItemEject;
	public static CCMenuItemImage ccItemPause;
	private CCSprite spFinalWay;
	/**
	 * Metre markers 1 to 10, scrolled together with the second limit line so their offsets from it
	 * stay fixed; ejectCallback picks the landing point from them.
	 */
	private CCLabel labelMtsCounter[] = new CCLabel[10];
	/**
	 * Two sets of 26 crowd sprites; showApplauses and hideApplauses show one set while hiding the
	 * other to make them flicker.
	 */
	private CCSprite spApplauses[] = new CCSprite[26];
	private CCSprite spApplauses2[] = new CCSprite[26];
	/**
	 * Jump length in metres from ejectCallback, read later for the footprint, landing pose,
	 * distance globe and ScoresLayer.
	 */
	private float distance;
	private float distancePixels;
	/**
	 * Interval in seconds for the footstep scheduler; updateSpeed overwrites it every tick with
	 * the band's timeSpeed.
	 */
	private float speedTimeSound = 0;

	/**
	 * Builds the whole scene with every scroll speed at 0 and starts the countdown; nothing moves
	 * until playCountDown reaches zero.
	 */
	protected ShortJumpLayer() {

		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.LONG_JUMP;

		this.tribuneRunningLayer = new RunningLayer("BasicEvent/basicbg_tribune.jpg");
		this.tribuneRunningLayer.setPosition(0, 438);
		this.tribuneRunningLayer.setSpeed(0);
		this.addChild(this.tribuneRunningLayer, 0);
		
		this.grassRunningLayer = new RunningLayer("BasicEvent/basicbg_grass.jpg");
		this.grassRunningLayer.setPosition(0, 0);
		this.grassRunningLayer.setSpeed(0);
		this.addChild(this.grassRunningLayer, 0);

		wayWithEndLayer = new WayWithEndLayer("BasicEvent/wayComplete_03.png");
		wayWithEndLayer.setPosition(0, 200);
		wayWithEndLayer.setSpeed(0);
		this.addChild(wayWithEndLayer, 0);
		
		this.spLimitLine = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
		this.spLimitLine.setPosition(250.0f, 290.0f);
		this.addChild(this.spLimitLine, 0);
		
		this.spLimitLine2 = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
		this.spLimitLine2.setPosition(250.0f + 1800.0f, 290.0f);
		this.addChild(this.spLimitLine2, 0);
		
		this.spSandBox = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.sandBox));
		// Sand box and finish way sit at fixed offsets past the take-off line (470 and 680 px) and
		// scroll by the same amount each tick, keeping that layout.
		this.spSandBox.setPosition(250.0f + 1800.0f + 470, 320.0f);
		this.addChild(this.spSandBox, 0);
		
		spFinalWay = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.wayCompleteLongJmp));
		spFinalWay.setPosition(250.0f + 1800.0f + 680, 290);
		this.addChild(spFinalWay, 0);
		CCSprite spWayComplete = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.wayComplete03));
		spWayComplete.setPosition(641, 85);
		spFinalWay.addChild(spWayComplete, 0);
		
		// Labels start 110 px past the take-off line at x 2160 and step 69 px, so label i sits at
		// line2.x + 110 + 69 * i; the last starts at 2781.
		int x = 2160;
		for(int i = 0; i < 10; i++){
			
			this.labelMtsCounter[i] = CCLabel.makeLabel(""+(i+1), "Noteworthy-Bold", 21);
			this.labelMtsCounter[i].setColor(ccColor3B.ccc3(0, 0, 0));
			this.labelMtsCounter[i].setPosition(x, 420);
			this.addChild(this.labelMtsCounter[i], 1);			
			x += 69;
		}
		
		this.ccItemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp,
				DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this, "pauseCallback");
		this.ccItemPause.setPosition(70, 700);

		this.ccItemEject = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnEjectUp,
				DoodleSummerGamesHDActivity.currentTheme.btnEjectDown, this, "ejectCallback");
		this.ccItemEject.setPosition(874, 100);
		this.ccItemEject.setVisible(false);

		this.ccMenu = CCMenu.menu(ccItemPause, ccItemEject);
		this.ccMenu.setPosition(CGPoint.getZero());

		this.addChild(this.ccMenu, 1);

		this.runAnimation = new AnimationInstruction(512, 100);
		this.addChild(this.runAnimation, 2);

		this.spFootPrint = CCSprite.sprite(CCTextureCache.sharedTextureCache()
				.addImage(DoodleSummerGamesHDActivity.currentTheme.foodPrint));
		this.spFootPrint.setVisible(false);
		this.addChild(this.spFootPrint, 1);

		// The doodle stays at x 150 during the run; progress comes from moving the scenery left.
		this.doodleAnimation = new DoodleAnimationGame(-1);
		this.doodleAnimation.setPosition(150, 400);

		this.addChild(this.doodleAnimation, 1);

		this.spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(
				Flags.getFlag(Globals.playersFlag[Globals.currentPlayer])));
		this.spFlag.setPosition(200, 700);
		this.addChild(this.spFlag, 2);

		this.labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0),	CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);
		this.labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
		this.labelCountDown.setPosition(512, 384);
		this.labelCountDown.setOpacity(125);
		this.addChild(this.labelCountDown, 2);

		// First set: two rows of 13 at y 610 and 565 from x 20 in 80 px steps; the second set
		// below is shifted 40 px right and 20 px down so the two interleave.
		int xApplause = 20;
		int yApplause = 610;

		for (int i = 0; i < 26; i++) {

			if (i < 13) {
				this.spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				this.spApplauses[i].setPosition(xApplause, yApplause);
				this.spApplauses[i].setScale(1.4f);
				this.addChild(this.spApplauses[i], 0);
				xApplause += 80;

			} else {
				if (i == 13) {
					xApplause = 20;
					yApplause = 565;
				}

				this.spApplauses[i] = CCSprite.sprite(CCTextureCache
						.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				this.spApplauses[i].setPosition(xApplause, yApplause);
				this.spApplauses[i].setScale(1.4f);
				this.addChild(this.spApplauses[i], 0);
				xApplause += 80;
			}
			this.spApplauses[i].setVisible(false);
		}	
		
		xApplause = 60;
		yApplause = 590;

		for (int i = 0; i < 26; i++) {

			if (i < 13) {
				this.spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				this.spApplauses2[i].setPosition(xApplause, yApplause);
				this.spApplauses2[i].setScale(1.4f);
				this.addChild(this.spApplauses2[i], 0);
				xApplause += 80;

			} else {
				if (i == 13) {
					xApplause = 60;
					yApplause = 545;
				}

				this.spApplauses2[i] = CCSprite.sprite(CCTextureCache
						.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				this.spApplauses2[i].setPosition(xApplause, yApplause);
				this.spApplauses2[i].setScale(1.4f);
				this.addChild(this.spApplauses2[i], 0);
				xApplause += 80;
			}
			this.spApplauses2[i].setVisible(false);
		}	

		speedBarLayer = new SpeedBarLayer();
		speedBarLayer.setPosition(512, 700);
		this.addChild(speedBarLayer, 2);

		this.distanceGlobalLayer = new DistanceGlobeLayer(0);
		this.addChild(this.distanceGlobalLayer, 1);
		this.distanceGlobalLayer.setVisible(false);

		countDown = 3;

		// First call comes one second later; playCountDown shows 3, 2 and 1 on successive calls
		// and starts the run on the fourth, so the label is blank for the first second.
		this.schedule("playCountDown", 1.0f);

		// The back key repeats pauseCallback, but only while the pause button is visible; eject,
		// fouls and the end sequence hide it, so back does nothing then.
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {

			@Override
			public void OnBack() {

				if (ccItemPause.getVisible()) {
					Globals.bFromPause = true;
					ccItemPause.setVisible(false);
					ccItemEject.setIsEnabled(false);
					CCDirector.sharedDirector().pause();
					pauseLayer = new PauseLayer(Event.LONG_JUMP);
					addChild(pauseLayer, 3);
				}

			}
		});

		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		this.setIsTouchEnabled(true);

	}

	/**
	 * Attaches a new layer to the activity's shared scene instead of creating a CCScene.
	 */
	public static CCScene scene() {
		CCScene sc = DoodleSummerGamesHDActivity.getScene();
		CCLayer ly = new ShortJumpLayer();
		sc.addChild(ly);
		return sc;
	}

	/**
	 * Stops the director and hides pause and disables eject, so neither can be pressed under the
	 * PauseLayer added on top at z 3.
	 */
	public void pauseCallback(Object sender) {
		Globals.bFromPause = true;
		this.ccItemPause.setVisible(false);
		this.ccItemEject.setIsEnabled(false);
		CCDirector.sharedDirector().pause();
		pauseLayer = new PauseLayer(Event.LONG_JUMP);
		this.addChild(pauseLayer, 3);
	}

	/**
	 * Self-rescheduling sound loop: each call plays one step and reschedules itself after 2 *
	 * speedTimeSound + 0.05 s, or + 0.03 s with the quicker sound once touchCount reaches 70.
	 * Since updateSpeed resets speedTimeSound to timeSpeed each tick, at touchCount 30 (timeSpeed
	 * 0.08) the next step comes after 0.21 s.
	 */
	public void playRunEffect(float timeSet){
		if(Globals.touchCount < 70){
			Globals.playEffect(R.raw.footstep);
			this.unschedule("playRunEffect");
			speedTimeSound += speedTimeSound + 0.05;
			this.schedule("playRunEffect", speedTimeSound);
		}else{
			speedTimeSound += speedTimeSound + 0.03;
			Globals.playEffect(R.raw.quick_dings_like_running);
			this.unschedule("playRunEffect");
			this.schedule("playRunEffect", speedTimeSound);
		}	
	}
	
	/**
	 * Take-off handler with three outcomes set by the doodle's x against the take-off line: more
	 * than 500 px short is a failed early jump, from there to 20 px past the line is a measured
	 * jump, anything later is a foul.
	 */
	public void ejectCallback(Object sender) {

		bIsEject = true;

		this.ccItemPause.setVisible(false);

		// Early take-off: a 300 px hop ending in setFailEject's replay screen, with scrolling and
		// updateSpeed stopped.
		if (doodleAnimation.getPosition().x < ((spLimitLine2.getPosition().x - 500))) {

			if (Globals.bSounds) {
				this.unschedule("playRunEffect");
			}

			doodleAnimation.runAction(CCSequence.actions(
					CCJumpTo.action(1.6f, CGPoint.make(
							doodleAnimation.getPosition().x + 300,
							doodleAnimation.getPosition().y), 300, 1),
					CCCallFuncN.action(this, "setFailEject")));

			doodleAnimation.setSpeedTime(0.2f);
			doodleAnimation.playAnimation(7);
			wayWithEndLayer.setSpeed(0);
			grassRunningLayer.setSpeed(0);
			tribuneRunningLayer.setSpeed(0);
			this.unschedule("updateSpeed");

		} else if (doodleAnimation.getPosition().x < (spLimitLine2
				.getPosition().x + 20)) {

			if (Globals.bSounds) {
				this.unschedule("playRunEffect");
				Globals.playSound(R.raw.cartoon_ascend_smooth, false);
			}

			// Run speed is touchCount capped at 100.
			float velocity = 0;

			if (Globals.touchCount > 100) {
				velocity = 100;
			} else {
				velocity = Globals.touchCount;
			}

			// Jump length in metres: run speed minus a penalty for taking off far before the line
			float distanceToLine = spLimitLine2.getPosition().x - 50
					- doodleAnimation.getPosition().x;

			// Example: touchCount 80 with the doodle 150 px short of the line gives distanceToLine
			// 100, penalty 80 / 500 * 100 = 16 and distance (80 - 16 / 2) / 10 = 7.2. This branch
			// keeps distanceToLine between -70 and 450, so distance is at most 10.7, and at full
			// speed at least 5.5.
			float penalty = velocity / 500 * distanceToLine;

			distance = (velocity - penalty / 2) / 10;

			// Results under 1 m, such as 0 at zero speed, become 0.5.
			if (distance < 1)
				distance = 0.5f;

			float dis = (float) Math.floor(distance);

			// With the factor 0 this evaluates to 0, so the landing point depends only on the
			// whole metres.
			distancePixels = (distance - dis) * 100 * 0;

			// Index floor(distance - 1), clamped at 0, picks the label of the whole metre reached:
			// 7.2 gives index 6 (label 7), 0.5 gives -1 clamped to 0, and 10.7 gives 9, so the
			// index stays within the 10 labels. disX is the label's offset from the line, 110 + 69
			// * 6 = 524 for 7.2.
			float disX = labelMtsCounter[Math.max(0, (int) Math.floor(distance - 1))]
					.getPosition().x
					+ distancePixels - spLimitLine2.getPosition().x;

			// Lifted 50 px for the jump; walkToEnd lowers it again after landing.
			doodleAnimation.setPosition(doodleAnimation.getPosition().x,
					doodleAnimation.getPosition().y + 50);

			// The target is an absolute screen x; updateSpeed keeps scrolling at 6 px per tick
			// until the line passes x 0, which brings the chosen label near x disX, so the doodle
			// lands about 80 px past it.
			doodleAnimation.runAction(CCSequence.actions(CCJumpTo.action(1.6f,
					CGPoint.make(disX + 80, doodleAnimation.getPosition().y),
					300, 1), CCCallFuncN.action(this, "showFootPrint")));

			doodleAnimation.setSpeedTime(0.2f);
			doodleAnimation.playAnimation(7);

		} else {

			// Late take-off: stop in place and show the foul after one second.
			doodleAnimation.playAnimation(3);
			wayWithEndLayer.setSpeed(0);
			grassRunningLayer.setSpeed(0);
			tribuneRunningLayer.setSpeed(0);
			this.unschedule("updateSpeed");

			if (Globals.bSounds) {
				this.unschedule("playRunEffect");
			}

			Timer timer = new FrameTimer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {

					setFoulEject();

				}
			}, 1000);
		}

		// Common to all three outcomes: take-off happens once, so the button, touches and the
		// idle-tap timer are switched off.
		this.ccItemEject.setVisible(false);
		this.setIsTouchEnabled(false);
		this.unschedule("changeIsTouching");
		AnimationInstruction.alertInstruc.setVisible(false);
		AnimationInstruction.animInstruc.setVisible(false);
	}

	/**
	 * Reached after the early hop; shows the PauseLayer in replay mode and records the foul state
	 * in the activity's current layer.
	 */
	public void setFailEject(Object sender) {
		ccItemPause.setVisible(false);

		if (Globals.bSounds) {
			this.unschedule("playRunEffect");
		}

		pauseLayer = new PauseLayer(Event.LONG_JUMP);
		pauseLayer.setReplayScreen();
		this.addChild(pauseLayer, 2);
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;

	}

	/**
	 * Called when the measured jump lands. The footprint goes under the doodle's feet but is
	 * shown, with a step sound, only under 10 m; the walk-off starts one second later.
	 */
	public void showFootPrint(Object sender) {
		spFootPrint.setPosition(doodleAnimation.getPosition().x + 15,
				doodleAnimation.getPosition().y - 165);

		if (distance < 10) {
			this.spFootPrint.setVisible(true);

			if (Globals.bSounds) {
				Globals.playSound(R.raw.footstep, false);
			}

		}

		Timer timer = new FrameTimer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				walkToEnd();

			}
		}, 1000);
	}

	private void walkToEnd() {
		// Undoes the 50 px lift from ejectCallback, then walks the doodle to x 950 over one second
		// before showEndGame.
		doodleAnimation.setPosition(doodleAnimation.getPosition().x,
				doodleAnimation.getPosition().y - 50);

		doodleAnimation.setSpeedTime(0.1f);
		doodleAnimation.playAnimation(8);

		CCCallFuncN endGame = CCCallFuncN.action(this, "showEndGame");

		doodleAnimation.runAction(CCSequence.actions(CCMoveTo.action(1.0f,
				CGPoint.make(950, doodleAnimation.getPosition().y)

				), endGame));

	}

	/**
	 * showApplauses and hideApplauses reschedule each other every 0.05 s, swapping the visible
	 * set; only unscheduleAllSelectors in showScores ends the loop.
	 */
	public void showApplauses(float timeSet) {
		
		for (int i = 0; i < 26; i++) {
			this.spApplauses[i].setVisible(true);
			this.spApplauses2[i].setVisible(false);
		}

		this.unschedule("showApplauses");
		this.schedule("hideApplauses", 0.05f);
	}

	public void hideApplauses(float timeSet) {
		
		for (int i = 0; i < 26; i++) {
			this.spApplauses[i].setVisible(false);
			this.spApplauses2[i].setVisible(true);
		}

		this.unschedule("hideApplauses");
		this.schedule("showApplauses", 0.05f);
	}

	/**
	 * Labels the distance near the footprint, starts the applause flicker and crowd sound, picks a
	 * pose by distance and opens the scores five seconds later.
	 */
	public void showEndGame(Object sender) {
		ccItemPause.setVisible(false);
		distanceGlobalLayer.setPosition(spFootPrint.getPosition().x + 50,
				spFootPrint.getPosition().y + 100);
		distanceGlobalLayer.setDistance(distance);

		// As with the footprint, the distance globe stays hidden at 10 m or more.
		if (distance < 10)
			distanceGlobalLayer.setVisible(true);

		this.schedule("showApplauses");

		doodleAnimation.setSpeedTime(0.2f);

		if (Globals.bSounds) {
			Globals.playSound(R.raw.winner_crowd_cheer2, false);
			Globals.bApplauses = true;
		}

		// Pose bands: under 4 m animation 3, under 7 m animation 2, under 10 m animation 1,
		// otherwise 4; 7.2 m gives 1.
		if (distance < 4) {
			doodleAnimation.playAnimation(3);

		} else if (distance < 7) {
			doodleAnimation.playAnimation(2);

		} else if (distance < 10) {
			doodleAnimation.playAnimation(1);

		} else {
			doodleAnimation.playAnimation(4);

		}

		Timer timer = new FrameTimer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				showScores();
			}
		}, 5000);

	}

	/**
	 * Shared by the late eject and the overrun check. The countdown label is hidden after the
	 * countdown, so the first call writes "FOUL!" and shows it, and that visibility makes any
	 * later call do nothing.
	 */
	public void setFoulEject() {

		if (!this.labelCountDown.getVisible()) {

			Globals.bFromPause = true;

			this.labelCountDown.setString("FOUL!");
			this.labelCountDown.setVisible(true);
			this.setIsTouchEnabled(false);
			this.unschedule("changeIsTouching");
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);

			ccItemPause.setVisible(false);
			pauseLayer = new PauseLayer(Event.LONG_JUMP);
			pauseLayer.setReplayScreen();
			this.addChild(pauseLayer, 2);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
		}

	}

	@Override
	public void onEnterTransitionDidFinish() {
		// Records in Globals that the scene transition has finished before the usual cocos2d
		// handling.
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}

	/**
	 * Called every second: countDown 3, 2 and 1 are each displayed with a beep before the
	 * decrement; at 0 the run starts. The ready sprite is set on the call that shows 2, and only
	 * when Globals.currentEvent is 0.
	 */
	public void playCountDown(float timeSet) {
		
		if(countDown == 0){
			if( Globals.bSounds){
				Globals.playEffect(R.raw.explosion_small);
				// Scheduled with no interval, so the first step runs on the next frame;
				// playRunEffect then sets its own interval.
				this.schedule("playRunEffect");
			}
			
			this.unschedule("playCountDown");
			this.labelCountDown.setVisible(false);

			grassRunningLayer.setSpeed(2);
			tribuneRunningLayer.setSpeed(1);
			wayWithEndLayer.setSpeed(2);
			this.ccItemEject.setVisible(true);

			AnimationInstruction.alertInstruc.setVisible(true);
			AnimationInstruction.animInstruc.setVisible(true);
			this.setIsTouchEnabled(true);

			bFinishCounter = true;

			this.oneLevel = true;
			Globals.fromReplay = false;
			// oneLevel true lets updateSpeed start the first run animation on its first tick;
			// fromReplay is cleared first because updateSpeed stops itself while it is set.
			this.schedule("updateSpeed", 0.01f);

		} else {
			
			if(countDown == 2 && Globals.currentEvent == 0){
				this.doodleAnimation.setSprite(DoodleSummerGamesHDActivity.currentTheme.sprintReady);
			}
			
			this.labelCountDown.setString("" + countDown);
			countDown--;
			bFinishCounter = false;
			
			if( Globals.bSounds){
				Globals.playEffect(R.raw.beep2);
				}
		}

	}

	/**
	 * Each tap after the countdown adds 2 to touchCount while it is under 110, so it tops out
	 * below 112; taps after the eject or while paused change nothing.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		if (!Globals.bPause && bFinishCounter) {

			if (bIsEject) {
				return super.ccTouchesBegan(event);
			}

			if (Globals.touchCount < 110) {
				Globals.touchCount += 2;
			}

			bIsTouching = true;
			// Restarting the one-second timer keeps bIsTouching true until a full second passes
			// without a tap.
			this.unschedule("changeIsTouching");
			this.schedule("changeIsTouching", 1);

			// The tap instruction hides once the count passes 10 and comes back when
			// changeIsTouching fires.
			if (Globals.touchCount > 10) {
				AnimationInstruction.alertInstruc.setVisible(false);
				AnimationInstruction.animInstruc.setVisible(false);
			}
		}

		return super.ccTouchesBegan(event);
	}

	public void changeIsTouching(float timeSet) {
		this.unschedule("changeIsTouching");
		bIsTouching = false;
		AnimationInstruction.alertInstruc.setVisible(true);
		AnimationInstruction.animInstruc.setVisible(true);
	}

	/**
	 * Per-tick run logic, scheduled every 0.01 s: maps touchCount to a scroll step speedBG and an
	 * animation interval timeSpeed, detects overrun, decays touchCount and scrolls the track
	 * objects; after the eject it only drifts the scenery until the take-off line leaves the
	 * screen.
	 */
	public void updateSpeed(float timeSet) {
		
		// A set replay flag stops this loop and is consumed.
		if(Globals.fromReplay){
			this.unschedule("updateSpeed");
			Globals.fromReplay = false;
			return;
		}

		int speedBG = 0;
		float timeSpeed = 0;

		// Has the way layer show its end piece once its count reaches 1.
		if (this.wayWithEndLayer.getWayCount() == 1) {
			wayWithEndLayer.setEnd();
		}

		// Bands of 10 touches: each band adds 2 px to speedBG (2 up to 20) and takes 0.01 s off
		// timeSpeed (0.1 down to 0.01); fractional counts such as 10.5 go to the first matching
		// branch. Example: touchCount 45 gives speedBG 10 and timeSpeed 0.06.
		if (Globals.touchCount < 11) {
			speedBG = 2;
			timeSpeed = 0.1f;

			// Only bands 1, 3, 5, 7, 8 and 10 restart an animation through the level flags; the
			// others keep the current one.
			if (oneLevel) {
				doodleAnimation.playAnimation(0);
				oneLevel = false;
				twoLevel = true;
				threeLevel = true;
				fourLevel = true;
				fiveLevel = true;
				sixLevel = true;
			}
		} else if (Globals.touchCount < 21 && Globals.touchCount > 10) {
			speedBG = 4;
			timeSpeed = 0.09f;

		} else if (Globals.touchCount < 31 && Globals.touchCount > 20) {
			speedBG = 6;
			timeSpeed = 0.08f;

			if (twoLevel) {
				doodleAnimation.playAnimation(0);
				oneLevel = true;
				twoLevel = false;
				threeLevel = true;
				fourLevel = true;
				fiveLevel = true;
				sixLevel = true;
			}
		} else if (Globals.touchCount < 41 && Globals.touchCount > 30) {
			speedBG = 8;
			timeSpeed = 0.07f;

		} else if (Globals.touchCount < 51 && Globals.touchCount > 40) {
			speedBG = 10;
			timeSpeed = 0.06f;

			if (threeLevel) {
				doodleAnimation.playAnimation(0);
				oneLevel = true;
				twoLevel = true;
				threeLevel = false;
				fourLevel = true;
				fiveLevel = true;
				sixLevel = true;
			}
		} else if (Globals.touchCount < 61 && Globals.touchCount > 50) {
			speedBG = 12;
			timeSpeed = 0.05f;

		} else if (Globals.touchCount < 71 && Globals.touchCount > 60) {
			speedBG = 14;
			timeSpeed = 0.04f;

			if (!bIsEject && fourLevel) {
				doodleAnimation.playAnimation(0);
				oneLevel = true;
				twoLevel = true;
				threeLevel = true;
				fourLevel = false;
				fiveLevel = true;
				sixLevel = true;
			}
		} else if (Globals.touchCount < 81 && Globals.touchCount > 70) {
			speedBG = 16;
			timeSpeed = 0.03f;

			if (!bIsEject && fiveLevel) {
				doodleAnimation.playAnimation(6);
				oneLevel = true;
				twoLevel = true;
				threeLevel = true;
				fourLevel = true;
				fiveLevel = false;
				sixLevel = true;
			}
		} else if (Globals.touchCount < 91 && Globals.touchCount > 80) {
			speedBG = 18;
			timeSpeed = 0.02f;
		} else if (Globals.touchCount > 90) {
			speedBG = 20;
			timeSpeed = 0.01f;

			if (sixLevel) {
				doodleAnimation.playAnimation(6);
				oneLevel = true;
				twoLevel = true;
				threeLevel = true;
				fourLevel = true;
				fiveLevel = true;
				sixLevel = false;
			}
		}

		if (!bIsEject) {

			// Overrun: with the doodle at x 150, this fires once the line is at x 130 or less; the
			// run stops and the foul shows after one second.
			if (doodleAnimation.getPosition().x >= spLimitLine2.getPosition().x + 20) {
				this.ccItemEject.setVisible(false);

				if (Globals.bSounds) {
					this.unschedule("playRunEffect");
				}

				AnimationInstruction.alertInstruc.setVisible(false);
				AnimationInstruction.animInstruc.setVisible(false);
				this.doodleAnimation.playAnimation(3);
				wayWithEndLayer.setSpeed(0);
				grassRunningLayer.setSpeed(0);
				tribuneRunningLayer.setSpeed(0);

				Timer timer = new FrameTimer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {

						setFoulEject();

					}
				}, 1000);

				this.unschedule("updateSpeed");
				this.unschedule("changeIsTouching");
				AnimationInstruction.alertInstruc.setVisible(false);
				AnimationInstruction.animInstruc.setVisible(false);

				return;
			}

			// The speed bar reads the count before this tick's decay.
			SpeedBarLayer.updateSpeedBar(Globals.touchCount);

			// Decay per tick is 0.1 while bIsTouching holds and 0.6 otherwise; a value that drops
			// below zero (0.3 - 0.6 = -0.3) is reset to 0 on the next tick.
			if (Globals.touchCount > 0) {

				if (bIsTouching) {
					Globals.touchCount -= 0.1;
				} else {
					Globals.touchCount -= 0.6;
				}

			} else {
				Globals.touchCount = 0.0f;
			}

			// Gives the footstep loop its interval; see playRunEffect.
			speedTimeSound = timeSpeed;
			grassRunningLayer.setSpeed(speedBG);
			// The tribune scrolls 1 px per tick slower than the ground layers.
			tribuneRunningLayer.setSpeed(speedBG - 1);
			wayWithEndLayer.setSpeed(speedBG);
			ShortJumpLayer.this.doodleAnimation.setSpeedTime(timeSpeed);
			// All track objects move left by the same speedBG, so their spacing, and the label
			// offsets used for the landing, never change.
			this.spLimitLine.setPosition(spLimitLine.getPosition().x
					- speedBG, spLimitLine.getPosition().y);
			spLimitLine2.setPosition(spLimitLine2.getPosition().x
					- speedBG, spLimitLine2.getPosition().y);
			this.spSandBox.setPosition(spSandBox.getPosition().x - speedBG, spSandBox.getPosition().y);
			this.spFinalWay.setPosition(spFinalWay.getPosition().x - speedBG, spFinalWay.getPosition().y);
			
			for(int i = 0; i < 10; i++){
				this.labelMtsCounter[i].setPosition(labelMtsCounter[i].getPosition().x - speedBG, labelMtsCounter[i].getPosition().y);
		
			}


		} else if (bIsEject) {

			// After the eject the scenery drifts at 6 px per tick until the take-off line passes x
			// 0, then this loop ends itself.
			if (spLimitLine2.getPosition().x >= 0) {
				speedBG = 6;

				grassRunningLayer.setSpeed(speedBG);
				tribuneRunningLayer.setSpeed(speedBG);
				wayWithEndLayer.setSpeed(speedBG);
				this.spLimitLine.setPosition(spLimitLine.getPosition().x
						- speedBG, spLimitLine.getPosition().y);
				spLimitLine2.setPosition(spLimitLine2.getPosition().x
						- speedBG, spLimitLine2.getPosition().y);
				this.spSandBox.setPosition(spSandBox.getPosition().x - speedBG, spSandBox.getPosition().y);
				this.spFinalWay.setPosition(spFinalWay.getPosition().x - speedBG, spFinalWay.getPosition().y);
				
				for(int i = 0; i < 10; i++){
					this.labelMtsCounter[i].setPosition(labelMtsCounter[i].getPosition().x - speedBG, labelMtsCounter[i].getPosition().y);
			
				}

			} else {
				grassRunningLayer.setSpeed(0);
				tribuneRunningLayer.setSpeed(0);
				wayWithEndLayer.setSpeed(0);
				this.unschedule("updateSpeed");
			}
		}
	}

	/**
	 * Final step, five seconds after showEndGame: stops every scheduled selector (ending the
	 * applause loop), hides the crowd sprites, shows ScoresLayer at z 7 and releases the gameplay
	 * nodes.
	 */
	private void showScores() {
		SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);

		this.unscheduleAllSelectors();
		
		for(int i = 0; i < 26; i++){
			this.spApplauses[i].setVisible(false);
			this.spApplauses2[i].setVisible(false);
		}

		this.scoresLayer = new ScoresLayer(distance, Event.LONG_JUMP);
		this.scoresLayer.setPosition(CGPoint.getZero());
		this.addChild(this.scoresLayer, 7);

		clearMemory();

	}
	
	/**
	 * Detaches and nulls each gameplay node and the SpeedBarLayer line sprites, leaving the scores
	 * layer in place. Any exception, including one from a repeat call on fields already nulled, is
	 * caught and silently ends the teardown at that step.
	 */
	private void clearMemory(){
		
		try{
			
			this.tribuneRunningLayer.removeAllChildren(true);
			this.tribuneRunningLayer.removeFromParentAndCleanup(true);
			this.tribuneRunningLayer = null;
			this.grassRunningLayer.removeAllChildren(true);
			this.grassRunningLayer.removeFromParentAndCleanup(true);
			this.grassRunningLayer = null;
			this.wayWithEndLayer.removeAllChildren(true);
			this.wayWithEndLayer.removeFromParentAndCleanup(true);
			this.wayWithEndLayer = null;
			this.spLimitLine.removeAllChildren(true);
			this.spLimitLine.removeFromParentAndCleanup(true);
			this.spLimitLine = null;
			this.spLimitLine2.removeAllChildren(true);
			this.spLimitLine2.removeFromParentAndCleanup(true);
			this.spLimitLine2 = null;
			this.spSandBox.removeAllChildren(true);
			this.spSandBox.removeFromParentAndCleanup(true);
			this.spSandBox = null;
			this.spFinalWay.removeAllChildren(true);
			this.spFinalWay.removeFromParentAndCleanup(true);
			this.spFinalWay = null;
			
			for(int i = 0; i < this.labelMtsCounter.length; i++){
				this.labelMtsCounter[i].removeAllChildren(true);
				this.labelMtsCounter[i].removeFromParentAndCleanup(true);
				this.labelMtsCounter[i] = null;
			}
			// Only non-null entries of SpeedBarLayer's static spLineColor array are removed, so
			// entries already cleared are skipped.
			for (int i = 0; i < 36; i++) {

				if (SpeedBarLayer.spLineColor[i] != null) {
					SpeedBarLayer.spLineColor[i].removeAllChildren(true);
					SpeedBarLayer.spLineColor[i].removeFromParentAndCleanup(true);
					SpeedBarLayer.spLineColor[i] = null;
				}
			}
			
			this.ccItemPause.removeAllChildren(true);
			this.ccItemPause.removeFromParentAndCleanup(true);
			this.ccItemPause = null;
			this.ccItemEject.removeAllChildren(true);
			this.ccItemEject.removeFromParentAndCleanup(true);
			this.ccItemEject = null;
			this.ccMenu.removeAllChildren(true);
			this.ccMenu.removeFromParentAndCleanup(true);
			this.ccMenu = null;
			
			this.spFootPrint.removeAllChildren(true);
			this.spFootPrint.removeFromParentAndCleanup(true);
			this.spFootPrint = null;
			
			this.doodleAnimation.removeAllChildren(true);
			this.doodleAnimation.removeFromParentAndCleanup(true);
			this.doodleAnimation = null;
			this.spFlag.removeAllChildren(true);
			this.spFlag.removeFromParentAndCleanup(true);
			this.spFlag = null;
			this.speedBarLayer.removeAllChildren(true);
			this.speedBarLayer.removeFromParentAndCleanup(true);
			this.speedBarLayer = null;
			this.distanceGlobalLayer.removeAllChildren(true);
			this.distanceGlobalLayer.removeFromParentAndCleanup(true);
			this.distanceGlobalLayer = null;
			
			if(this.pauseLayer != null){
				this.pauseLayer.removeAllChildren(true);
				this.pauseLayer.removeFromParentAndCleanup(true);
				this.pauseLayer = null;
			}
			
			this.runAnimation.removeAllChildren(true);
			this.runAnimation.removeFromParentAndCleanup(true);
			this.runAnimation = null;
			
			
			for (int i = 0; i < 36; i++) {

				if (SpeedBarLayer.spLineColor[i] != null) {
					SpeedBarLayer.spLineColor[i].removeAllChildren(true);
					SpeedBarLayer.spLineColor[i].removeFromParentAndCleanup(true);
					SpeedBarLayer.spLineColor[i] = null;
				}
			}
			
			
		}catch(Exception e){
			
		}
			
	}
	
	
	
	
	/**
	 * Resets the shared tap count and applause flag so the next event starts at zero, runs
	 * clearMemory only when Globals requests it, then removes remaining children.
	 */
	@Override
	public void onExit() {
		Globals.touchCount = 0.0f;
		Globals.bApplauses = false;
		
		if(Globals.bClearMemory){
			Globals.bClearMemory = false;
			clearMemory();
		}
		
		if(this.scoresLayer != null){
			this.scoresLayer.removeAllChildren(true);
			this.scoresLayer = null;
}
		
		this.removeAllChildren(true);
		super.onExit();
	}
	

	
}
