/*
 * Runs one platform-diving round as a cocos2d layer: the constructor builds the pool scene, and
 * the player picks a forward or backward dive. The eject button is pressed twice. The first tap
 * starts the jump and a spin. The second tap freezes the spin and records the entry angle.
 * Touching down at y 200 scores the dive from `twirl`, `sideNum`, `doodleAngle` and `bIsEject`,
 * then the swim runs. Once the swimmer passes x 1124, `ScoresLayer` shows and the nodes are
 * released.
 */
package com.belrivan.doodlesummerhdfree;

import android.util.Log;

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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PlatformDivingLayer extends CCLayer
{
	/**
	 * Two crowd rows of 50 sprites each; the applause schedules show one array and hide the other
	 * in turn, so the crowd flickers.
	 */
	private CCSprite[] spApplauses = new CCSprite[50];
	private CCSprite[] spApplauses2 = new CCSprite[50];
	private int countDown = 0;
	private CCSprite spTribune, spTribune2, spGrass, spGrass2, spJudges, spPool, spPlatform, spBlur, spFlag;
	private DoodleAnimationGame doodleAnimationLayer;
	/**
	 * Static, so it is shared by every instance of this layer; `clearMemory` sets it to null.
	 */
	public static CCMenu ccMenu;
	private CCLabel labelCountDown;
	private CCMenuItemImage ccItemPause, ccItemFwdBtn, ccItemEject, ccItemBwdBtn;
	/**
	 * `bIsJumping` becomes true on the first eject tap, so the next tap takes the freeze branch;
	 * `bIsEject` is true only if that second tap happened, otherwise `calculateScore` yields 0.
	 */
	private boolean bIsJumping, bIsEject;
	/**
	 * `doodleAngle` holds the rotation in degrees, 0 to 345, captured on the second tap; it stays
	 * 0 if that tap never happens.
	 */
	private float score, doodleAngle;
	/**
	 * `twirl` counts full turns completed by `playRotation`; `sideNum` 1 means forward and 2 means
	 * backward, and it picks sprites, animations, landing x and score multiplier.
	 */
	private int twirl, sideNum;
	private ScoresLayer scoresLayer;
	private PauseLayer pauseLayer;
	
	protected PlatformDivingLayer()
	{
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.PLATFORM_DIVING;
		
		spTribune = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("BasicEvent/basicbg_tribune.jpg"));
		spTribune.setPosition(256, 685.75f);
		spTribune.setScale(0.5f);
		addChild(spTribune, 0);
		spTribune2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("BasicEvent/basicbg_tribune.jpg"));
		spTribune2.setPosition(768, 685.75f);
		spTribune2.setScale(0.5f);
		addChild(spTribune2, 0);
		spGrass = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("BasicEvent/basicbg_grass.jpg"));
		spGrass.setPosition(512, 384);
		addChild(spGrass, 0);
		spGrass2 = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("BasicEvent/basicbg_grass.jpg"));
		spGrass2.setPosition(512, -50);
		addChild(spGrass2, 0);
		
		// The first 25 sprites sit at y 690 with x 20, 60, …, 980. The other 25 sit at y 680 with
		// x 40, …, 1000, shifted 20 so the two lines stagger.
		int x = 20, y = 690;
		for (int i = 0; i < 50; i++)
		{
			if (i < 25)
			{
				spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(x, y);
				spApplauses[i].setScale(0.7f);
				addChild(spApplauses[i], 0);
				x += 40;
			}
			else
			{
				if (i == 25)
				{
					y = 680;
					x = 40;
				}
				spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(x, y);
				spApplauses[i].setScale(0.7f);
				addChild(spApplauses[i], 0);
				x += 40;
			}
			// Hidden until a high score starts the applause schedules.
			spApplauses[i].setVisible(false);
		}
		
		// Same staggered pattern, 20 units lower, at y 670 and 660.
		x = 20; y = 670;
		for (int i = 0; i < 50; i++)
		{
			if (i < 25)
			{
				spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(x, y);
				spApplauses2[i].setScale(0.7f);
				addChild(spApplauses2[i], 0);
				x += 40;
			}
			else
			{
				if (i == 25)
				{
					y = 660;
					x = 40;
				}
				spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(x, y);
				spApplauses2[i].setScale(0.7f);
				addChild(spApplauses2[i], 0);
				x += 40;
			}
			spApplauses2[i].setVisible(false);
		}
		
		spJudges = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.judges));
		spJudges.setPosition(612, 512);
		addChild(spJudges, 0);
		spPool = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.pool));
		spPool.setPosition(512, 180);
		addChild(spPool, 0);
		spPlatform = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.platform));
		spPlatform.setPosition(192, 430);
		addChild(spPlatform, 0);
		spBlur = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.blur));
		// Half-transparent overlay behind the direction buttons; the first direction choice hides
		// it.
		spBlur.setOpacity(125);
		spBlur.setPosition(512, 384);
		addChild(spBlur, 1);
		
		// Callbacks are bound by method-name strings, so renaming `pauseCallBack`, `fwdCallback`,
		// `bwdCallback` or `ejectCallback` silently breaks the buttons.
		ccItemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp, DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this, "pauseCallBack");
		ccItemPause.setPosition(954, 700);
		ccItemPause.setVisible(false);
		ccItemFwdBtn = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.platFwdUp, DoodleSummerGamesHDActivity.currentTheme.platFwdDown, this, "fwdCallback");
		ccItemFwdBtn.setPosition(312, 384);
		ccItemBwdBtn = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.platBwdUp, DoodleSummerGamesHDActivity.currentTheme.platBwdDown, this, "bwdCallback");
		ccItemBwdBtn.setPosition(712, 384);
		ccItemEject = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnEjectUp, DoodleSummerGamesHDActivity.currentTheme.btnEjectDown, this, "ejectCallback");
		ccItemEject.setPosition(850, 100);
		ccItemEject.setVisible(false);
		
		ccMenu = CCMenu.menu(ccItemPause, ccItemFwdBtn, ccItemBwdBtn, ccItemEject);
		// A zero menu origin makes the item positions plain layer coordinates.
		ccMenu.setPosition(CGPoint.getZero());
		addChild(ccMenu, 1);
		
		spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(Flags.getFlag(Globals.playersFlag[Globals.currentPlayer])));
		spFlag.setPosition(794, 700);
		addChild(spFlag, 0);
		
		labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);
		labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCountDown.setPosition(512, 384);
		labelCountDown.setOpacity(125);
		addChild(labelCountDown, 2);
		
		doodleAnimationLayer = new DoodleAnimationGame(-1);
		// Start position on the platform; the jump and fall in `makeRotationAndFall` and
		// `playFall` are measured from here.
		doodleAnimationLayer.setPosition(410, 694);
		addChild(doodleAnimationLayer, 0);
		
		countDown = 3;
		bIsJumping = false;
		bIsEject = false;
		score = 0;
		twirl = 0;
		
		// The back key pauses only while the pause button is visible, which is only after a
		// direction has been chosen; it repeats the steps of `pauseCallBack`.
		DoodleSummerGamesHDActivity.setOnBackListener (new DoodleSummerGamesHDActivity.OnBackListener()
		{
			public void OnBack()
			{
				if (ccItemPause.getVisible())
				{
					Globals.bFromPause = true;
					ccMenu.setVisible(false);
					CCDirector.sharedDirector().pause();
					pauseLayer = new PauseLayer(Event.PLATFORM_DIVING);
					addChild(pauseLayer, 3);
				}
			}
		});
		
		// Registers this layer for targeted touches at priority 0, swallowing the touches it
		// claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
	}
	
	public static CCScene scene()
	{
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		scene.addChild(new PlatformDivingLayer());
        return scene;
	}
	
	@Override
	public void onEnterTransitionDidFinish()
	{
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}
	
	public void pauseCallBack(Object sender)
	{
		Globals.bFromPause = true;
		ccMenu.setVisible(false);
		CCDirector.sharedDirector().pause();
		// The director is paused, so schedules and actions stop; `PauseLayer` goes at z 3, above
		// the menu and the countdown label.
		pauseLayer = new PauseLayer(Event.PLATFORM_DIVING);
		addChild(pauseLayer, 3);
	}
	
	/**
	 * `showApplauses` and `hideApplauses` reschedule each other every 0.05 s, swapping the visible
	 * row. The ping-pong runs until `playSwim` unschedules both.
	 */
	public void showApplauses(float dt)
	{
		for (int i = 0; i < 50; i++)
		{
			spApplauses[i].setVisible(true);
			spApplauses2[i].setVisible(false);
		}
		unschedule("showApplauses");
		schedule("hideApplauses", 0.05f);
	}
	
	public void hideApplauses(float dt)
	{
		for (int i = 0; i < 50; i++)
		{
			spApplauses[i].setVisible(false);
			spApplauses2[i].setVisible(true);
		}
		unschedule("hideApplauses");
		schedule("showApplauses", 0.05f);
	}
	
	/**
	 * Forward choice: `sideNum` 1 selects front sprites, animation 0, landing x 470 and the 1.6
	 * multiplier. It reveals pause and eject and hides the direction buttons so only one choice is
	 * made.
	 */
	public void fwdCallback(Object sender)
	{
		sideNum = 1;
		ccItemFwdBtn.setVisible(false);
		ccItemBwdBtn.setVisible(false);
		spBlur.setVisible(false);
		doodleAnimationLayer.setSprite("PlatformDiving/plattDivStandfront.png");
		ccItemPause.setVisible(true);
		ccItemEject.setVisible(true);
		if (Globals.bSounds)
			Globals.playEffect(R.raw.drumroll);
	}
	
	public void bwdCallback(Object sender)
	{
		// Backward choice: back sprites, animation 1, landing x 500 and the 1.8 multiplier.
		sideNum = 2;
		ccItemFwdBtn.setVisible(false);
		ccItemBwdBtn.setVisible(false);
		spBlur.setVisible(false);
		doodleAnimationLayer.setSprite("PlatformDiving/plattDivStandBack.png");
		ccItemPause.setVisible(true);
		ccItemEject.setVisible(true);
		if (Globals.bSounds)
			Globals.playEffect(R.raw.drumroll);
	}
	
	/**
	 * Each call shows `countDown` and then decrements it. Starting from 3, it shows 3, 2, 1; the
	 * fourth call hides the label, reveals pause and eject, and stops itself.
	 */
	public void playCountDown(float dt)
	{
		if (countDown == 0)
		{
			if (Globals.bSounds)
				Globals.playEffect(R.raw.explosion_small);
			unschedule("playCountDown");
			labelCountDown.setVisible(false);
			ccItemPause.setVisible(true);
			ccItemEject.setVisible(true);
		}
		else
		{
			if (Globals.bSounds)
				Globals.playEffect(R.raw.beep2);
			labelCountDown.setString(countDown + "");
			countDown--;
		}
	}
	
	/**
	 * Two-phase button. The first tap plays the jump animation and calls `makeRotationAndFall`
	 * after 500 ms. The second tap, possible once `makeRotationAndFall2` re-shows the button,
	 * stops the spin and turns the diver back 90 degrees.
	 */
	public void ejectCallback(Object sender)
	{
		ccItemEject.setVisible(false);
		if (bIsJumping)
		{
			if (sideNum == 1)
				doodleAnimationLayer.setSprite("PlatformDiving/plattDivFront.png");
			else
				doodleAnimationLayer.setSprite("PlatformDiving/plattDivBack.png");
			unschedule("playRotation");
			doodleAnimationLayer.setRotation(doodleAnimationLayer.getRotation()-90);
			// Wraps negatives into 0–360 so the angle matches `calculateScore` cases; e.g.
			// rotation 60 gives −30, then 330.
			if (doodleAnimationLayer.getRotation() < 0)
				doodleAnimationLayer.setRotation(doodleAnimationLayer.getRotation()+360);
			doodleAngle = doodleAnimationLayer.getRotation();
			bIsEject = true;
		}
		else
		{
			if (sideNum == 1)
				doodleAnimationLayer.playAnimation(0);
			else
				doodleAnimationLayer.playAnimation(1);
			bIsJumping = true;
			new FrameTimer().schedule(
			new java.util.TimerTask()
			{
				@Override
				public void run()
				{
					makeRotationAndFall();
				}
			},
			500);
		}
	}
	
	/**
	 * The base score is `twirl` times 1.6 (forward) or 1.8 (backward). The angle adjustment is
	 * best near upright and worst at 180 (−5.1), and the cases are symmetric around 180. E.g.
	 * forward with 2 twirls at 330 gives 3.2+0.6=3.8.
	 */
	private void calculateScore()
	{
		if (sideNum == 1)
			score = twirl * 1.6f;
		else
			score = twirl * 1.8f;
		// The cast truncates; `playRotation` and the −90 step keep the rotation on multiples of
		// 15. 0 has no case and takes the default +1, which is slightly better than 15 or 345.
		switch ((int)doodleAngle)
		{
			case 15:
				score += 0.8;
				break;
			case 30:
				score += 0.6;
				break;
			case 45:
				score += 0.2;
				break;
			case 60:
				score -= 0.3;
				break;
			case 75:
				score -= 0.9;
				break;
			case 90:
				score -= 1.5;
				break;
			case 105:
				score -= 2.1;
				break;
			case 120:
				score -= 2.7;
				break;
			case 135:
				score -= 3.3;
				break;
			case 150:
				score -= 3.9;
				break;
			case 165:
				score -= 4.5;
				break;
			case 180:
				score -= 5.1;
				break;
			case 195:
				score -= 4.5;
				break;
			case 210:
				score -= 3.9;
				break;
			case 225:
				score -= 3.3;
				break;
			case 240:
				score -= 2.7;
				break;
			case 255:
				score -= 2.1;
				break;
			case 270:
				score -= 1.5;
				break;
			case 285:
				score -= 0.9;
				break;
			case 300:
				score -= 0.3;
				break;
			case 315:
				score += 0.2;
				break;
			case 330:
				score += 0.6;
				break;
			case 345:
				score += 0.8;
				break;
			default:
				score += 1;
		}
		// Without the second tap the dive scores 0, whatever the twirls.
		if (bIsEject == false)
			score = 0;
	}
	
	public void makeRotationAndFall()
	{
		// A zero anchor makes the spin pivot on the node's corner instead of its centre.
		doodleAnimationLayer.setAnchorPoint(0, 0);
		schedule("playRotation", 0.01f);
		// A 0.2 s hop, 70 right and 20 down with height 10, then the fall begins; from y 694 the
		// diver lands the hop at y 674.
		doodleAnimationLayer.runAction(CCSequence.actions(
					CCJumpTo.action(0.2f, CGPoint.make(doodleAnimationLayer.getPosition().x+70, doodleAnimationLayer.getPosition().y-20), 10, 1),
					CCCallFuncN.action(this, "makeRotationAndFall2")
				));
	}
	
	public void makeRotationAndFall2(Object sender)
	{
		schedule("playFall", 0.01f);
		// Re-shows eject so the second, freezing tap is possible during the fall.
		ccItemEject.setVisible(true);
	}
	
	/**
	 * Adds 15 degrees per tick. At 345 it wraps to 0 and counts a twirl, so each twirl takes 24
	 * ticks.
	 */
	public void playRotation(float dt)
	{
		if (doodleAnimationLayer.getRotation() == 345)
		{
			doodleAnimationLayer.setRotation(0);
			twirl++;
		}
		else
			doodleAnimationLayer.setRotation(doodleAnimationLayer.getRotation()+15);
	}
	
	public void playFall(float dt)
	{
		// Drops 4 units per tick; from y 674 that is about 119 ticks before the y-200 landing
		// branch.
		if (doodleAnimationLayer.getPosition().y > 200)
			doodleAnimationLayer.setPosition(doodleAnimationLayer.getPosition().x, doodleAnimationLayer.getPosition().y-4);
		else
		{
			if (Globals.bSounds)
			{
				// The upright angles 345, 15 and 0 get the squish effect. 0 is also the value when
				// no second tap happened.
				if (doodleAngle == 345 || doodleAngle == 15 || doodleAngle == 0)
					Globals.playEffect(R.raw.gloopy_funny_squish_ymudsquelch);
				else
					Globals.playEffect(R.raw.water_dive);
			}
			// Rotation is stopped here as well, covering dives where the second tap never came.
			unschedule("playRotation");
			unschedule("playFall");
			if (sideNum == 1)
				doodleAnimationLayer.setPosition(470, 200);
			else
				doodleAnimationLayer.setPosition(500, 200);
			
			// After 200 ms the diver is set upright and plays animation 2.
			new FrameTimer().schedule(
					new java.util.TimerTask()
					{
						@Override
						public void run()
						{
							doodleAnimationLayer.setRotation(0);
							doodleAnimationLayer.playAnimation(2);
						}
					},
					200);
			
			ccMenu.setVisible(false);
			
			// Must run before the applause check, which reads `score`.
			calculateScore();
			
			// E.g. forward with 4 twirls at angle 0 gives 6.4+1=7.4 and applause. Backward with 3
			// twirls at 0 gives 6.4, so no applause.
			if (score > 6.99)
			{
				showApplausesAfterFall();
				if (Globals.bSounds)
				{
					Globals.playSound(R.raw.winner_crowd_cheer2, false);
					Globals.bApplauses = true;
				}
			}
			
			// The swim starts 1200 ms after touchdown.
			new FrameTimer().schedule(
			new java.util.TimerTask()
			{
				@Override
				public void run()
				{
					endGame();
				}
			},
			1200);
		}
	}
	
	private void showApplausesAfterFall()
	{
		schedule("showApplauses");
	}
	
	/**
	 * Moves right 1.5 units per tick. From x 470, reaching 1124 takes about 436 ticks. Then it
	 * stops all three schedules and shows `ScoresLayer` at z 7 with the final score, then releases
	 * the nodes.
	 */
	public void playSwim(float dt)
	{
		if (doodleAnimationLayer.getPosition().x < 1124)
			doodleAnimationLayer.setPosition(doodleAnimationLayer.getPosition().x+1.5f, doodleAnimationLayer.getPosition().y);
		else
		{
			unschedule("hideApplauses");
			unschedule("showApplauses");
			unschedule("playSwim");
			scoresLayer = new ScoresLayer(score, Event.PLATFORM_DIVING);
			scoresLayer.setPosition(CGPoint.getZero());
			addChild(scoresLayer, 7);
			clearMemory();
		}
	}
	
	/**
	 * Resets rotation, plays animation 3 at half speed, and starts the swim ticks.
	 */
	public void endGame()
	{
		doodleAnimationLayer.setRotation(0);
		doodleAnimationLayer.setSpeedTime(0.5f);
		doodleAnimationLayer.playAnimation(3);
		doodleAnimationLayer.setVisible(true);
		schedule("playSwim", 0.01f);
	}
	
	/**
	 * Detaches each child node and nulls its field. If a field is already null, as after an
	 * earlier call, the resulting `NullPointerException` ends the method at that point and the
	 * empty catch absorbs it.
	 */
	private void clearMemory()
	{
		try
		{
			spTribune.removeAllChildren(true);
			spTribune.removeFromParentAndCleanup(true);
			spTribune = null;
				
			spTribune2.removeAllChildren(true);
			spTribune2.removeFromParentAndCleanup(true);
			spTribune2 = null;
					
			spGrass.removeAllChildren(true);
			spGrass.removeFromParentAndCleanup(true);
			spGrass = null;
			
			spGrass2.removeAllChildren(true);
			spGrass2.removeFromParentAndCleanup(true);
			spGrass2 = null;
	
			for (int i = 0; i < 50; i++)
			{
				spApplauses[i].removeAllChildren(true);
				spApplauses[i].removeFromParentAndCleanup(true);
				spApplauses[i] = null;
				spApplauses2[i].removeAllChildren(true);
				spApplauses2[i].removeFromParentAndCleanup(true);
				spApplauses2[i] = null;
			}
	
			spJudges.removeAllChildren(true);
			spJudges.removeFromParentAndCleanup(true);
			spJudges = null;
			
			spPool.removeAllChildren(true);
			spPool.removeFromParentAndCleanup(true);
			spPool = null;
					
			spPlatform.removeAllChildren(true);
			spPlatform.removeFromParentAndCleanup(true);
			spPlatform = null;
	
			spBlur.removeAllChildren(true);
			spBlur.removeFromParentAndCleanup(true);
			spBlur = null;
			
			ccItemPause.removeAllChildren(true);
			ccItemPause.removeFromParentAndCleanup(true);
			ccItemPause = null;
					
			ccItemFwdBtn.removeAllChildren(true);
			ccItemFwdBtn.removeFromParentAndCleanup(true);
			ccItemFwdBtn = null;
	
			ccItemEject.removeAllChildren(true);
			ccItemEject.removeFromParentAndCleanup(true);
			ccItemEject = null;
			
			ccItemBwdBtn.removeAllChildren(true);
			ccItemBwdBtn.removeFromParentAndCleanup(true);
			ccItemBwdBtn = null;
			
			spFlag.removeAllChildren(true);
			spFlag.removeFromParentAndCleanup(true);
			spFlag = null;
			
			ccMenu.removeAllChildren(true);
			ccMenu.removeFromParentAndCleanup(true);
			ccMenu = null;
			
			labelCountDown.removeAllChildren(true);
			labelCountDown.removeFromParentAndCleanup(true);
			labelCountDown = null;
			
			// Exists only if the round was paused at least once.
			if (pauseLayer != null)
			{
				pauseLayer.removeAllChildren(true);
				pauseLayer.removeFromParentAndCleanup(true);
				pauseLayer = null;
			}
			
			doodleAnimationLayer.removeAllChildren(true);
			doodleAnimationLayer.removeFromParentAndCleanup(true);
			doodleAnimationLayer = null;
		}
		catch(Exception e)
		{
			;
		}
	}
	
	@Override
	public void onExit()
	{
		// Cleared on every exit so the applause state does not carry into the next screen.
		Globals.bApplauses = false;
		
		// The memory release runs only when the global flag asks for it, and the flag is reset so
		// later exits skip it.
		if (Globals.bClearMemory)
		{
			Log.v("Entra", "Entra Memory");
			Globals.bClearMemory = false;
			clearMemory();
		}
		if (scoresLayer != null)
		{
			scoresLayer.removeAllChildren(true);
			scoresLayer = null;
		}
		removeAllChildren(true);
	    super.onExit();
	}
}
