/*
 * Runs a tap-driven sprint event as a cocos2d layer. The constructor builds scrolling background
 * strips, the runner, distance posts, crowd and dust sprites, a timer and a speed bar, then starts
 * a once-per-second countdown. When the countdown ends, updateSpeed runs every 0.01 s. Taps raise
 * the shared Globals.touchCount, and updateSpeed maps that count to a speed band that sets scroll
 * speed, runner position, post movement and animation changes; a one-second changeIsTouching
 * timeout lets the count decay once taps stop. Posts are recycled until the 100 post passes the
 * runner, then scrolling stops, the runner walks off and a ScoresLayer later shows the elapsed
 * time.
 */
package com.belrivan.doodlesummerhdfree;

import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.ease.CCEaseExponentialInOut;
import org.cocos2d.actions.interval.CCIntervalAction;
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

public class SprintingLayer extends CCLayer {

	private CCLabel labelCountDown;
	/**
	 * Seconds left in the start countdown. The constructor sets it to 3 and playCountDown
	 * decrements it; the race starts on the call that reads 0.
	 */
	private int countdown = 0;
	private RunningLayer tribuneRunningLayer;
	private RunningLayer grassRunningLayer;
	private RunningLayer wayRunnigLayer;
	private DoodleAnimationGame doodleAnimation;
	/**
	 * Static so other classes can reach the pause button and pause overlay. The back-key handler
	 * only opens the overlay while this button is visible.
	 */
	public static CCMenuItemImage itemPause;
	public static PauseLayer pauseLayer;
	private CCSprite spMtsCounter;
	private CCSprite spMtsCounter2;
	/**
	 * Number of distance post pairs created so far. addMtsCounter labels a pair from this value
	 * and then increments it, so it reads 11 once the 100 pair exists.
	 */
	private int mtsCounter;
	private CCSprite spFlag;
	private CCLabel labelCount;
	private CCLabel labelCount2;
	private CCSprite spLimitLine;
	/**
	 * Becomes true when the countdown reaches zero; taps only count while it is true.
	 */
	private boolean bFinishCounter = false;
	private CCSprite[] spDustParticle = new CCSprite[6];
	private CCSprite[] spApplauses = new CCSprite[26];
	private CCSprite[] spApplauses2 = new CCSprite[26];
	private ScoresLayer scoresLayer;
	/**
	 * One-shot flags for the odd speed bands. Entering a band whose flag is true triggers that
	 * band's animation change once. The band clears its own flag and sets the others, so the
	 * change repeats only after the runner has visited another flagged band.
	 */
	private boolean oneLevel = false;
	private boolean twoLevel = false;
	private boolean threeLevel = false;
	private boolean fourLevel = false;
	private boolean fiveLevel = false;
	private boolean sixLevel = false;
	/**
	 * Cleared on the first finish tick so the cheer, applause and finish animation start only
	 * once.
	 */
	private boolean bGoal = true;
	/**
	 * Interval for the next playRunEffect call; updateSpeed overwrites it each tick with the
	 * current band's speedTime.
	 */
	private float speedTimeSound = 0;
	private SpeedBarLayer speedLayer;
	private CCMenu ccMenu;
	/**
	 * Holds the latest dust-chain timer so the finish can cancel a pending second or third dust
	 * burst.
	 */
	private Timer myTimer;
	/**
	 * True from a tap until one second passes without another tap; while false, updateSpeed decays
	 * Globals.touchCount.
	 */
	private boolean isTouching;
	private CCTimeScore timerScore;

	/**
	 * Builds the scene in z-order. Backgrounds, crowd and dust are at 0; the runner, labels, timer
	 * and speed bar are at 1; the pause menu and later overlays are at 7 so they draw on top.
	 */
	protected SprintingLayer() {

		// Cargar capas de fondo, animacion, topografia, marcadores
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.SPRINT_100;

		// Tribune Layer
		tribuneRunningLayer = new RunningLayer("BasicEvent/basicbg_tribune.jpg");

		// The tribune strip sits at y 438 (768 - 330). All three strips start at speed 0 and move
		// only when the countdown ends.
		tribuneRunningLayer.setPosition(0, 768 - 330);
		tribuneRunningLayer.setSpeed(0);
		addChild(tribuneRunningLayer, 0);

		// Grass Layer
		grassRunningLayer = new RunningLayer("BasicEvent/basicbg_grass.jpg");
		grassRunningLayer.setPosition(0, 0);
		grassRunningLayer.setSpeed(0);
		addChild(grassRunningLayer, 0);

		// Way Layer
		wayRunnigLayer = new RunningLayer("BasicEvent/wayComplete_03.png");
		wayRunnigLayer.setPosition(0, 200);
		wayRunnigLayer.setSpeed(0);
		addChild(wayRunnigLayer, 0);

		itemPause = CCMenuItemImage.item(
				DoodleSummerGamesHDActivity.currentTheme.btnPauseUp,
				DoodleSummerGamesHDActivity.currentTheme.btnPauseDown,
				this,
				"pauseCallBack");
		itemPause.setPosition(70, 700);

		ccMenu = CCMenu.menu(itemPause);
		ccMenu.setPosition(0, 0);

		AnimationInstruction animIntructions = new AnimationInstruction(854, 100);
		animIntructions.setPosition(CGPoint.getZero());
		addChild(animIntructions, 1);

		doodleAnimation = new DoodleAnimationGame(-1);
		// The runner starts at x 150, the same x that updateSpeed gives it when touchCount is 0.
		doodleAnimation.setPosition(150, 384);
		addChild(doodleAnimation, 1);

		// Creates the start posts labelled 0 with mtsCounter at 0. spMtsCounter must exist before
		// updateSpeed reads its position.
		addMtsCounter();

		spFlag = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.flag_Mexico);
		spFlag.setPosition(200, 700);
		addChild(spFlag, 1);

		// Replaces the placeholder texture with the current player's flag.
		updateCurrentFlag();

		labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);
		labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCountDown.setPosition(512, 384);
		labelCountDown.setOpacity(125);
		addChild(labelCountDown, 1);

		timerScore = new CCTimeScore();
		timerScore.setPosition(300, 700);
		addChild(timerScore, 1);

		addChild(ccMenu, 7);

		// Three one-second ticks show 3, 2 and 1, and the fourth tick starts the race.
		countdown = 3;

		schedule("playCountDown", 1);

		CCTextureCache cache = CCTextureCache.sharedTextureCache();

		int positionX = 20;
		int positionY = 610;

		// Two rows of 13 applause sprites. For i 0-12, x runs 20, 100, … 980 at y 610; for i
		// 13-25, x restarts at 20 on y 565. All stay hidden until the finish.
		for (int i = 0; i < 26; i++) {
			if (i < 13) {
				spApplauses[i] = CCSprite.sprite(cache.addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(positionX, positionY);
				spApplauses[i].setScale(1.4f);
				addChild(spApplauses[i], 0);
				positionX = positionX + 80;
			} else {
				if (i == 13) {
					positionX = 20;
					positionY = 565;
				}
				spApplauses[i] = CCSprite.sprite(cache.addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(positionX, positionY);
				spApplauses[i].setScale(1.4f);
				addChild(spApplauses[i], 0);
				positionX = positionX + 80;

			}
			spApplauses[i].setVisible(false);
		}

		// The second crowd set is offset 40 px right and 20 px down (x 60 to 1020, y 590 and 545).
		// showApplauses and hideApplauses alternate the two sets.
		positionX = 60;
		positionY = 590;

		for (int i = 0; i < 26; i++) {
			if (i < 13) {
				spApplauses2[i] = CCSprite.sprite(cache.addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(positionX, positionY);
				spApplauses2[i].setScale(1.4f);
				addChild(spApplauses2[i], 0);
				positionX = positionX + 80;
			} else {
				if (i == 13) {
					positionX = 60;
					positionY = 545;
				}
				spApplauses2[i] = CCSprite.sprite(cache.addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(positionX, positionY);
				spApplauses2[i].setScale(1.4f);
				addChild(spApplauses2[i], 0);
				positionX = positionX + 80;

			}
			spApplauses2[i].setVisible(false);
		}

		// Even-index dust sprites sit 50 px left of and 100 px below the runner; odd ones sit 90
		// px left and 70 px below. They start hidden at scale 0, and the showDust chain re-places
		// them before each burst.
		for (int i = 0; i < 6; i++) {
			spDustParticle[i] = CCSprite.sprite("ParticleEmitters/dustParticle1.png");

			if (i == 0 || i == 2 || i == 4) {
				spDustParticle[i].setPosition(doodleAnimation.getPosition().x - 50, doodleAnimation.getPosition().y - 100);
			} else if (i == 1 || i == 3 || i == 5) {
				spDustParticle[i].setPosition(doodleAnimation.getPosition().x - 90, doodleAnimation.getPosition().y - 70);

			}
			spDustParticle[i].setVisible(false);
			spDustParticle[i].setScale(0);
			addChild(spDustParticle[i], 0);
		}

		speedLayer = new SpeedBarLayer();
		speedLayer.setPosition(512, 700);
		addChild(speedLayer, 1);

		// The back key repeats pauseCallBack, but only while the pause button is visible. It does
		// nothing while the overlay is open or after the finish hides the button.
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {
			public void OnBack() {

				if (itemPause.getVisible() == true) {
					Globals.bFromPause = true;
					itemPause.setVisible(false);
					CCDirector.sharedDirector().pause();
					pauseLayer = new PauseLayer(Event.SPRINT_100);
					addChild(pauseLayer, 7);
				}

			}

		});

		// Registers for targeted touches at priority 0 with swallowing on, alongside the standard
		// touch-enabled flag.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);

	}

	/**
	 * Attaches a new sprint layer to the activity's shared scene and returns that scene.
	 */
	public static CCScene scene() {

		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		CCLayer layer = new SprintingLayer();
		scene.addChild(layer);

		return scene;
	}

	@Override
	public void onEnterTransitionDidFinish() {

		// Sets the global transition flag before the base class handles entry.
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();

	}

	/**
	 * Scheduled every 4 s on entering the 21-30 band. It launches the first of three dust pairs.
	 * Each sprite drifts left 650-700 px with eased motion over 6 s while growing from 0 over 3 s.
	 * The next pairs follow one second apart through FrameTimer.
	 */
	public void showDust(float dt) {

		for (int i = 0; i < 2; i++) {
			spDustParticle[i].setScale(0);
		}

		spDustParticle[0].setPosition(doodleAnimation.getPosition().x - 50, doodleAnimation.getPosition().y - 100);
		spDustParticle[1].setPosition(doodleAnimation.getPosition().x - 40, doodleAnimation.getPosition().y - 70);

		// Create movements
		CGPoint cgPositionDust1 = new CGPoint();
		cgPositionDust1.set(-700, 100);
		CCIntervalAction ccMoveDust1Action = CCMoveBy.action(6.0f, cgPositionDust1);
		spDustParticle[0].runAction(CCEaseExponentialInOut.action(ccMoveDust1Action.copy()));

		// Create scales
		spDustParticle[0].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3.0f, 1.2f)));

		CGPoint cgPositionDust2 = new CGPoint();
		cgPositionDust2.set(-650, 10);
		CCIntervalAction ccMoveDust2Action = CCMoveBy.action(6.0f, cgPositionDust2);
		spDustParticle[1].runAction(CCEaseExponentialInOut.action(ccMoveDust2Action.copy()));

		// Create scales
		spDustParticle[1].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3.0f, 1.0f)));

		// The reference is replaced on every burst, so the finish cancels only the latest pending
		// timer.
		myTimer = new FrameTimer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				showSecondDust();
			}

		}, 1000);
	}

	/**
	 * Follows the showDust pattern on sprites 2 and 3, with higher drift (170 and 70 px up) and
	 * final scale 0.9. It then schedules the third pair one second later.
	 */
	private void showSecondDust() {

		spDustParticle[2].setScale(0);
		spDustParticle[3].setScale(0);

		spDustParticle[2].setPosition(doodleAnimation.getPosition().x - 50, doodleAnimation.getPosition().y - 100);
		spDustParticle[3].setPosition(doodleAnimation.getPosition().x - 40, doodleAnimation.getPosition().y - 70);

		// Create movements
		CGPoint cgPositionDust1 = new CGPoint();
		cgPositionDust1.set(-700, 170);
		CCIntervalAction ccMoveDust1Action = CCMoveBy.action(6.0f, cgPositionDust1);
		spDustParticle[2].runAction(CCEaseExponentialInOut.action(ccMoveDust1Action.copy()));

		// Create scales
		spDustParticle[2].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3.0f, 0.9f)));

		CGPoint cgPositionDust2 = new CGPoint();
		cgPositionDust2.set(-650, 70);
		CCIntervalAction ccMoveDust2Action = CCMoveBy.action(6.0f, cgPositionDust2);
		spDustParticle[3].runAction(CCEaseExponentialInOut.action(ccMoveDust2Action.copy()));

		// Create scales
		spDustParticle[3].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3.0f, 0.9f)));

		myTimer = new FrameTimer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				showThirdDust();
			}

		}, 1000);

	}

	/**
	 * Last link of the dust chain. It repeats showDust's offsets and scales on sprites 4 and 5 and
	 * schedules nothing further.
	 */
	private void showThirdDust() {

		spDustParticle[4].setScale(0);
		spDustParticle[5].setScale(0);

		spDustParticle[4].setPosition(doodleAnimation.getPosition().x - 50, doodleAnimation.getPosition().y - 100);
		spDustParticle[5].setPosition(doodleAnimation.getPosition().x - 40, doodleAnimation.getPosition().y - 70);

		// Create movements
		CGPoint cgPositionDust1 = new CGPoint();
		cgPositionDust1.set(-700, 100);
		CCIntervalAction ccMoveDust1Action = CCMoveBy.action(6.0f, cgPositionDust1);
		spDustParticle[4].runAction(CCEaseExponentialInOut.action(ccMoveDust1Action.copy()));

		// Create scales
		spDustParticle[4].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3.0f, 1.2f)));

		CGPoint cgPositionDust2 = new CGPoint();
		cgPositionDust2.set(-650, 10);
		CCIntervalAction ccMoveDust2Action = CCMoveBy.action(6.0f, cgPositionDust2);
		spDustParticle[5].runAction(CCEaseExponentialInOut.action(ccMoveDust2Action.copy()));

		// Create scales
		spDustParticle[5].runAction(CCSequence.actions(CCScaleTo.action(0, 0), CCScaleTo.action(3.0f, 1.0f)));

	}

	/**
	 * Marks Globals.bFromPause, hides the pause button, pauses the director and adds a PauseLayer
	 * at z 7.
	 */
	public void pauseCallBack(Object sender) {

		Globals.bFromPause = true;
		itemPause.setVisible(false);
		CCDirector.sharedDirector().pause();
		pauseLayer = new PauseLayer(Event.SPRINT_100);
		addChild(pauseLayer, 7);

	}

	/**
	 * Removes the countdown label once the race starts. The field becomes null, so later code must
	 * not read it.
	 */
	private void removeCountDown() {

		labelCountDown.cleanup();
		labelCountDown.removeAllChildren(true);
		labelCountDown.removeFromParentAndCleanup(true);
		labelCountDown = null;

	}

	public interface OnCloseListener {
		public void OnClose();
	}

	/**
	 * Called every second. With countdown 3 it shows 3, then 2 (switching the runner to its ready
	 * pose), then 1. On the fourth call countdown is 0 and the race starts.
	 */
	public void playCountDown(float dt) {

		if (countdown == 0) {

			// The run-sound loop starts only when sounds are on. It is first scheduled with no
			// interval and then reschedules itself.
			if (Globals.bSounds) {
				Globals.playEffect(R.raw.explosion_small);
				schedule("playRunEffect");
			}

			unschedule("playCountDown");

			removeCountDown();

			// Starts the strips at the slowest band's speeds, with the tribune one step slower,
			// matching updateSpeed's speed - 1 rule.
			grassRunningLayer.setSpeed(2);
			tribuneRunningLayer.setSpeed(1);
			wayRunnigLayer.setSpeed(2);
			doodleAnimation.playAnimation(0);
			oneLevel = true;
			Globals.fromReplay = false;
			// Starts the main loop; taps count from here on because bFinishCounter is set below.
			schedule("updateSpeed", 0.01f);
			timerScore.startTimer();

			AnimationInstruction.alertInstruc.setVisible(true);
			AnimationInstruction.animInstruc.setVisible(true);

			bFinishCounter = true;

		} else {

			if (countdown == 2)
				doodleAnimation.setSprite(DoodleSummerGamesHDActivity.currentTheme.sprintReady);

			labelCountDown.setString("" + countdown);
			countdown--;
			bFinishCounter = false;
			if (Globals.bSounds)
				Globals.playEffect(R.raw.beep2);
			// The instruction hints stay hidden during the countdown and reappear at the start.
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);

		}

	}

	/**
	 * Reschedules itself after each sound. The interval is twice speedTimeSound plus 0.2 s for
	 * footsteps below 70, or plus 0.1 s for the dings at 70 and above. Because updateSpeed resets
	 * speedTimeSound every tick, touchCount 15 gives 0.09 * 2 + 0.2 = 0.38 s, and touchCount 75
	 * gives 0.03 * 2 + 0.1 = 0.16 s.
	 */
	public void playRunEffect(float dt) {

		if (Globals.touchCount < 70) {

			Globals.playEffect(R.raw.footstep);
			unschedule("playRunEffect");
			speedTimeSound += speedTimeSound + 0.2;
			schedule("playRunEffect", speedTimeSound);

		} else {

			speedTimeSound += speedTimeSound + 0.10;
			Globals.playEffect(R.raw.quick_dings_like_running);
			unschedule("playRunEffect");
			schedule("playRunEffect", speedTimeSound);

		}

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		if (Globals.bPause == false)
			if (bFinishCounter == true) {
				if (Globals.touchCount < 100)
					Globals.touchCount += 0.5;
				isTouching = true;
				// Restarting the one-second timeout on every tap keeps isTouching true until taps
				// stop for a full second.
				unschedule("changeIsTouching");
				schedule("changeIsTouching", 1.0f);
				// Hints hide above 10, but updateSpeed shows them again on any tick where the
				// count is below 11.
				if (Globals.touchCount > 10) {
					AnimationInstruction.alertInstruc.setVisible(false);
					AnimationInstruction.animInstruc.setVisible(false);
				}

			}

		return super.ccTouchesBegan(event);

	}

	/**
	 * Fires one second after the last tap. With a replay flagged, it stops updateSpeed and clears
	 * Globals.fromReplay. Otherwise it cancels itself, clears isTouching so decay starts, and
	 * hides the hints.
	 */
	public void changeIsTouching(float dt) {

		if (Globals.fromReplay == true) {
			unschedule("updateSpeed");
			Globals.fromReplay = false;
		} else {
			unschedule("changeIsTouching");
			isTouching = false;
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
		}
	}

	/**
	 * showApplauses and hideApplauses schedule each other every 0.05 s, swapping which crowd set
	 * is visible. The loop ends when showScores calls unscheduleAllSelectors.
	 */
	public void showApplauses(float dt) {

		for (float i = 0; i < 26; i++) {
			spApplauses[(int) i].setVisible(true);
			spApplauses2[(int) i].setVisible(false);
		}

		unschedule("showApplauses");
		schedule("hideApplauses", 0.05f);
	}

	public void hideApplauses(float dt) {

		for (float i = 0; i < 26; i++) {
			spApplauses[(int) i].setVisible(false);
			spApplauses2[(int) i].setVisible(true);
		}
		unschedule("hideApplauses");
		schedule("showApplauses", 0.05f);
	}

	/**
	 * Runs every 0.01 s after the countdown. With a replay flagged, it drops every scheduled
	 * selector and schedules playCountDown again. Otherwise it handles the finish once the 100
	 * posts exist, or maps touchCount to a speed band and moves everything.
	 */
	public void updateSpeed(float dt) {

		if (Globals.fromReplay == true) {
			unscheduleAllSelectors();
			schedule("playCountDown", 1);
			Globals.fromReplay = false;
		} else {

			// Once the 100 posts exist (mtsCounter 11), taps are disabled and hints hidden on
			// every tick. With sounds on, the run-sound loop also stops.
			if (mtsCounter >= 11)
				if (Globals.bSounds) {
					unschedule("playRunEffect");
					setIsTouchEnabled(false);
					AnimationInstruction.alertInstruc.setVisible(false);
					AnimationInstruction.animInstruc.setVisible(false);
				} else {
					setIsTouchEnabled(false);
					AnimationInstruction.alertInstruc.setVisible(false);
					AnimationInstruction.animInstruc.setVisible(false);
				}

			// The finish test passes when the runner's x reaches the 100 post's x + 30. The strips
			// stop, and the runner moves 2 px here and 2 px more below, 4 px per tick.
			if (mtsCounter >= 11 && doodleAnimation.getPosition().x >= spMtsCounter.getPosition().x + 30) {

				grassRunningLayer.setSpeed(0);
				tribuneRunningLayer.setSpeed(0);
				wayRunnigLayer.setSpeed(0);
				doodleAnimation.setSpeedTime(0.3f);
				doodleAnimation.setPosition(doodleAnimation.getPosition().x + 2, doodleAnimation.getPosition().y);
				// Runs once: hides the dust, plays the cheer if sounds are on, and cancels the
				// pending dust timer. It then starts the applause flicker and switches to
				// animation 5.
				if (bGoal == true) {
					unschedule("showDust");
					for (int i = 0; i < 6; i++) {
						spDustParticle[i].setVisible(false);
					}
					if (Globals.bSounds) {
						Globals.playSound(R.raw.winner_crowd_cheer2, false);
						Globals.bApplauses = true;
					}
					if (myTimer != null) {
						myTimer.cancel();
						myTimer.purge();
					}
					schedule("showApplauses");
					doodleAnimation.playAnimation(5);
					bGoal = false;
				}

				// Runs on every tick while the runner walks off: stops the race timer, hides the
				// pause button and keeps the dust hidden.
				timerScore.stopTimer();
				itemPause.setVisible(false);
				doodleAnimation.setPosition(doodleAnimation.getPosition().x + 2, doodleAnimation.getPosition().y);
				unschedule("showDust");
				for (int i = 0; i < 6; i++) {
					spDustParticle[i].setVisible(false);
				}

				// The posts no longer move, and the second post sits 60 px right of the first.
				// From the finish at post x + 30, the runner needs about 230 px more to reach x +
				// 260. At 4 px per tick that takes about 58 ticks before the end sequence starts.
				if (doodleAnimation.getPosition().x >= spMtsCounter2.getPosition().x + 200) {
					showEndGame();
				}

			} else {

				// The speed bar shows the count before this tick's decay.
				SpeedBarLayer.updateSpeedBar(Globals.touchCount);
				// After a second without taps, the count falls 0.25 per tick; from 40 it reaches 0
				// after 160 ticks. Any value that is not positive is set back to 0.
				if (Globals.touchCount > 0) {
					if (isTouching == false) {
						Globals.touchCount -= 0.25;
					}
				} else {
					Globals.touchCount = 0;
				}

				// The runner's x follows the count: 150 at 0, 400 at 50, 650 at 100. Its y stays
				// at 384.
				doodleAnimation.setPosition(150 + Globals.touchCount * 5, 384);
				// When the near post reaches x 0 or less, both posts are replaced by the next pair
				// at x 1024.
				if (spMtsCounter.getPosition().x <= 0) {
					removeMtsCounter();
					addMtsCounter();
				}

				// Each band sets a frame interval (speedTime) and a scroll step (speed). Below 11
				// the values are 0.1 and 2. Each further 10 points lowers speedTime by 0.01 and
				// adds 2 to speed, up to 0.01 and 20 above 90. For example, 35 falls in the 31-40
				// band and gives 0.07 and 8.
				float speedTime = 0;
				int speed = 0;

				if (Globals.touchCount < 11) {

					AnimationInstruction.alertInstruc.setVisible(true);
					AnimationInstruction.animInstruc.setVisible(true);
					speedTime = 0.1f;
					speed = 2;
					// Falling back into the slowest band replays animation 0 and re-arms the other
					// bands' flags.
					if (oneLevel == true) {
						doodleAnimation.playAnimation(0);
						oneLevel = false;
						twoLevel = true;
						threeLevel = true;
						fourLevel = true;
						fiveLevel = true;
						sixLevel = true;

					}

				} else if (Globals.touchCount < 21 && Globals.touchCount > 10) {
					speedTime = 0.09f;
					speed = 4;
				} else if (Globals.touchCount < 31 && Globals.touchCount > 20) {
					speedTime = 0.08f;
					speed = 6;
					// Entering 21-30 restarts the repeating 4-second dust burst and replays
					// animation 0.
					if (twoLevel == true) {
						unschedule("showDust");
						schedule("showDust", 4f);
						doodleAnimation.playAnimation(0);
						oneLevel = true;
						twoLevel = false;
						threeLevel = true;
						fourLevel = true;
						fiveLevel = true;
						sixLevel = true;
					}

				} else if (Globals.touchCount < 41 && Globals.touchCount > 30) {
					speedTime = 0.07f;
					speed = 8;
				} else if (Globals.touchCount < 51 && Globals.touchCount > 40) {
					speedTime = 0.06f;
					speed = 10;
					// Entering 41-50 hides all dust sprites. Their actions keep running, but they
					// stay hidden until the 71-80 band shows them.
					if (threeLevel == true) {
						for (int i = 0; i < 6; i++) {
							spDustParticle[i].setVisible(false);
						}
						doodleAnimation.playAnimation(0);
						oneLevel = true;
						twoLevel = true;
						threeLevel = false;
						fourLevel = true;
						fiveLevel = true;
						sixLevel = true;
					}

				} else if (Globals.touchCount < 61 && Globals.touchCount > 50) {
					speedTime = 0.05f;
					speed = 12;
				} else if (Globals.touchCount < 71 && Globals.touchCount > 60) {
					speedTime = 0.04f;
					speed = 14;
					if (fourLevel == true) {
						doodleAnimation.playAnimation(0);
						oneLevel = true;
						twoLevel = true;
						threeLevel = true;
						fourLevel = false;
						fiveLevel = true;
						sixLevel = true;
					}

				} else if (Globals.touchCount < 81 && Globals.touchCount > 70) {
					speedTime = 0.03f;
					speed = 16;
					// Entering 71-80 makes the dust visible and switches to animation 5, which the
					// band above 90 also uses.
					if (fiveLevel == true) {
						for (int i = 0; i < 6; i++) {
							spDustParticle[i].setVisible(true);
						}
						doodleAnimation.playAnimation(5);
						oneLevel = true;
						twoLevel = true;
						threeLevel = true;
						fourLevel = true;
						fiveLevel = false;
						sixLevel = true;
					}

				} else if (Globals.touchCount < 91 && Globals.touchCount > 80) {
					speedTime = 0.02f;
					speed = 18;
				} else if (Globals.touchCount > 90) {
					speedTime = 0.01f;
					speed = 20;
					if (sixLevel == true) {
						doodleAnimation.playAnimation(5);
						oneLevel = true;
						twoLevel = true;
						threeLevel = true;
						fourLevel = true;
						fiveLevel = true;
						sixLevel = false;
					}

				}

				// Passes the band's interval to the run sound and the runner's frame timing, and
				// the band's step to the three strips, with the tribune one step slower.
				speedTimeSound = speedTime;
				grassRunningLayer.setSpeed(speed);
				tribuneRunningLayer.setSpeed(speed - 1);
				wayRunnigLayer.setSpeed(speed);
				doodleAnimation.setSpeedTime(speedTime);

				// Both posts move left by the scroll step each tick. At speed 20, a post placed at
				// x 1024 reaches x 0 or less after 52 ticks.
				spMtsCounter.setPosition(spMtsCounter.getPosition().x - speed, spMtsCounter.getPosition().y);
				spMtsCounter2.setPosition(spMtsCounter2.getPosition().x - speed, spMtsCounter2.getPosition().y);

			}

		}
	}

	/**
	 * Creates the post pair for the current mtsCounter and then increments it. Value 0 gives the
	 * start posts at x 200 and 260 with a limit line and label 0. Values 1-9 give posts at x 1024
	 * and 1084 labelled 10 to 90. Value 10 gives the 100 posts with a limit line.
	 */
	public void addMtsCounter() {

		String stCounter = "";

		if (mtsCounter == 0) {
			spMtsCounter = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.counter1);
			spMtsCounter.setPosition(200, 400);
			addChild(spMtsCounter, 0);

			spMtsCounter2 = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.counter1);
			spMtsCounter2.setPosition(260, 260);
			addChild(spMtsCounter2, 1);

			spLimitLine = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
			spLimitLine.setPosition(60, -70);
			spMtsCounter.addChild(spLimitLine, 0);

			stCounter = "" + mtsCounter;
		} else {
			spMtsCounter = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.counter1);
			spMtsCounter.setPosition(1024, 400);
			addChild(spMtsCounter, 0);

			spMtsCounter2 = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.counter1);
			spMtsCounter2.setPosition(1024 + 60, 260);
			addChild(spMtsCounter2, 1);

			if (mtsCounter == 10) {

				spLimitLine = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.limitLine1);
				spLimitLine.setPosition(60, -70);
				spMtsCounter.addChild(spLimitLine, 0);

				stCounter = "100";
			} else {
				// Appending a zero turns the pair index into metres, so 4 becomes "40".
				stCounter = String.valueOf(mtsCounter) + "0";
			}

		}

		labelCount = CCLabel.makeLabel(stCounter, CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold",
				21);
		labelCount.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCount.setRotation(90);

		labelCount2 = CCLabel.makeLabel(stCounter, CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold",
				21);
		labelCount2.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCount2.setRotation(90);

		// Each label sits at a quarter of the post height on the start posts, half on the 100
		// posts and a third on the others.
		if (mtsCounter == 0) {
			labelCount.setPosition(spMtsCounter.getContentSize().width / 2, spMtsCounter.getContentSize().height / 4);
			labelCount2.setPosition(spMtsCounter2.getContentSize().width / 2, spMtsCounter2.getContentSize().height / 4);
		} else if (mtsCounter == 10) {
			labelCount.setPosition(spMtsCounter.getContentSize().width / 2, spMtsCounter.getContentSize().height / 2);
			labelCount2.setPosition(spMtsCounter2.getContentSize().width / 2,
					spMtsCounter2.getContentSize().height / 2);
		} else {
			labelCount.setPosition(spMtsCounter.getContentSize().width / 2, spMtsCounter.getContentSize().height / 3);
			labelCount2.setPosition(spMtsCounter2.getContentSize().width / 2,
					spMtsCounter2.getContentSize().height / 3);
		}

		spMtsCounter.addChild(labelCount);
		spMtsCounter2.addChild(labelCount2);

		// Incremented last, so the labels above use the value from before the increment.
		mtsCounter++;

	}

	/**
	 * Removes both posts; their labels and any limit line are children and go with them.
	 * addMtsCounter must follow before updateSpeed reads these fields again.
	 */
	public void removeMtsCounter() {

		spMtsCounter.cleanup();
		spMtsCounter.removeAllChildren(true);
		spMtsCounter.removeFromParentAndCleanup(true);
		spMtsCounter = null;

		spMtsCounter2.cleanup();
		spMtsCounter2.removeAllChildren(true);
		spMtsCounter2.removeFromParentAndCleanup(true);
		spMtsCounter2 = null;

	}

	/**
	 * Stops the main loop and picks the finish pose from Globals.timerSec. Under 10 gives
	 * animation 1, 10-11 gives animation 2, and 12 or more gives animation 3. Scores appear 5
	 * seconds later through FrameTimer.
	 */
	private void showEndGame() {

		unschedule("updateSpeed");
		doodleAnimation.setSpeedTime(0.2f);
		if (Globals.timerSec < 10)
			doodleAnimation.playAnimation(1);
		else if (Globals.timerSec < 12)
			doodleAnimation.playAnimation(2);
		else
			doodleAnimation.playAnimation(3);
		new FrameTimer().schedule(new TimerTask() {
			@Override
			public void run() {
				showScores();
			}

		}, 5000);

	}

	/**
	 * Looks up the image for the current player's chosen flag and loads it into the flag sprite
	 * through the shared texture cache.
	 */
	private void updateCurrentFlag() {

		String stFileImage = Flags.getFlag(Globals.playersFlag[Globals.currentPlayer]);
		CCTextureCache cache = CCTextureCache.sharedTextureCache();
		spFlag.setTexture(cache.addImage(stFileImage));

	}

	/**
	 * Hides both crowd sets and cancels its own schedule. It works either as a scheduled selector
	 * or as a direct call, as in showScores.
	 */
	public void hideAllApplauses(float dt) {
		unschedule("hideAllApplauses");
		for (int i = 0; i < 26; i++) {
			spApplauses[i].setVisible(false);
			spApplauses2[i].setVisible(false);
		}
	}

	/**
	 * Stops all selectors, including the applause flicker, before scoring.
	 */
	private void showScores() {

		unscheduleAllSelectors();
		hideAllApplauses(0);

		// The score is minutes * 60 + seconds + hundredths / 100. For example, 0 min, 11 s and 35
		// gives 11.35.
		float playerScore = 0f + Globals.timerMin * 60 + Globals.timerSec + (float) (Globals.timerMil) / 100;

		scoresLayer = new ScoresLayer(playerScore, Event.SPRINT_100);
		scoresLayer.setPosition(CGPoint.getZero());
		addChild(scoresLayer, 7);
		// Releases this layer's sprites after the score overlay is added. The overlay itself stays
		// until onExit removes it.
		clearMemory();

	}

	/**
	 * Removes and nulls every child this layer built, plus SpeedBarLayer's static line sprites and
	 * any open PauseLayer. Any exception stops the remaining steps and is only printed. The first
	 * dust sprite is touched first, so a repeat call after a full pass stops there.
	 */
	private void clearMemory() {
		try {
			for (int i = 0; i < spDustParticle.length; i++) {
				spDustParticle[i].removeAllChildren(true);
				spDustParticle[i].removeFromParentAndCleanup(true);
				spDustParticle[i] = null;

			}

			for (int i = 0; i < 26; i++) {
				spApplauses[i].removeAllChildren(true);
				spApplauses[i].removeFromParentAndCleanup(true);
				spApplauses[i] = null;

				spApplauses2[i].removeAllChildren(true);
				spApplauses2[i].removeFromParentAndCleanup(true);
				spApplauses2[i] = null;
			}

			tribuneRunningLayer.removeAllChildren(true);
			tribuneRunningLayer.removeFromParentAndCleanup(true);
			tribuneRunningLayer = null;

			grassRunningLayer.removeAllChildren(true);
			grassRunningLayer.removeFromParentAndCleanup(true);
			grassRunningLayer = null;

			wayRunnigLayer.removeAllChildren(true);
			wayRunnigLayer.removeFromParentAndCleanup(true);
			wayRunnigLayer = null;

			// The static pause fields shared with other classes are nulled here and below.
			itemPause.removeAllChildren(true);
			itemPause.removeFromParentAndCleanup(true);
			itemPause = null;

			ccMenu.removeAllChildren(true);
			ccMenu.removeFromParentAndCleanup(true);
			ccMenu = null;

			doodleAnimation.removeAllChildren(true);
			doodleAnimation.removeFromParentAndCleanup(true);
			doodleAnimation = null;

			spFlag.removeAllChildren(true);
			spFlag.removeFromParentAndCleanup(true);
			spFlag = null;

			spMtsCounter.removeAllChildren(true);
			spMtsCounter.removeFromParentAndCleanup(true);
			spMtsCounter = null;

			spMtsCounter2.removeAllChildren(true);
			spMtsCounter2.removeFromParentAndCleanup(true);
			spMtsCounter2 = null;

			spLimitLine.removeAllChildren(true);
			spLimitLine.removeFromParentAndCleanup(true);
			spLimitLine = null;

			speedLayer.removeAllChildren(true);
			speedLayer.removeFromParentAndCleanup(true);
			speedLayer = null;

			labelCount.removeAllChildren(true);
			labelCount.removeFromParentAndCleanup(true);
			labelCount = null;

			labelCount2.removeAllChildren(true);
			labelCount2.removeFromParentAndCleanup(true);
			labelCount2 = null;

			timerScore.removeAllChildren(true);
			timerScore.removeFromParentAndCleanup(true);
			timerScore = null;

			// SpeedBarLayer holds 36 static line sprites; the null checks skip any already
			// removed.
			for (int i = 0; i < 36; i++) {
				if (SpeedBarLayer.spLineColor[i] != null) {
					SpeedBarLayer.spLineColor[i].removeAllChildren(true);
					SpeedBarLayer.spLineColor[i].removeFromParentAndCleanup(true);
					SpeedBarLayer.spLineColor[i] = null;
				}
			}
			if (pauseLayer != null) {
				pauseLayer.removeAllChildren(true);
				pauseLayer.removeFromParentAndCleanup(true);
				pauseLayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets the shared tap count and applause flag for the next event. It runs clearMemory only
	 * when Globals.bClearMemory asks for it, clearing that request. It then drops the score
	 * overlay and all children before the base exit.
	 */
	@Override
	public void onExit() {

		Globals.touchCount = 0f;
		Globals.bApplauses = false;

		if (Globals.bClearMemory == true) {
			Globals.bClearMemory = false;
			clearMemory();

		}
		if (scoresLayer != null) {
			scoresLayer.removeAllChildren(true);
			scoresLayer = null;
		}
		removeAllChildren(true);

		super.onExit();

	}
}
