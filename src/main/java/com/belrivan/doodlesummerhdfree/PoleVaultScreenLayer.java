/*
 * Runs one pole-vault attempt as a cocos2d layer, from choosing the bar height through the run and
 * the jump to the result. The constructor builds the scrolling backgrounds, the height selector,
 * the menu, the runner animation and the applause grids. Ok starts a countdown, and then
 * updateSpeed runs every 0.01 s. It turns Globals.touchCount into scroll speed and animation frame
 * time, and it decays that count while the player is not tapping. When the runner reaches the bar,
 * the eject flag set by the button picks showGoal or setFoulEject. Static fields and Globals carry
 * state to other screens, and clearMemory removes the nodes once the scores are shown.
 */
package com.belrivan.doodlesummerhdfree;

import android.view.MotionEvent;

import java.util.TimerTask;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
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
 * Layer for the pole-vault event; its callbacks are found by name through menu items, CCCallFuncN
 * and schedule strings, so renaming a method breaks them.
 */
public class PoleVaultScreenLayer extends CCLayer {

	// Tribune Layer
	private RunningLayer tribuneRunningLayer; 
	// Grass
	private RunningLayer grassRunningLayer; 
	// Way
	private WayWithEndLayer wayWithEndLayer; 
	// Menu items
	public static CCMenuItemImage ccItemPause; private CCSprite spPolePlattform; 
	private CCSprite spHighGlobe; private CCLabel labelGlobeText; 
	public static CCMenu ccMenu; private CCMenuItemImage ccItemEject, ccItemOk,
			ccItemHighArrow, ccItemHighArrow2;
	/**
	 * bFinishCounter turns true only when the countdown ends, and touches count only after that.
	 * bIsTouching stays true until 0.5 s after the last tap, and while it is true updateSpeed does
	 * not decay the count.
	 */
	private boolean bFinishCounter, bIsTouching;
	private AnimationInstruction runAnimation;
	/**
	 * Counts 3, 2, 1 down in playCountDown; when it reaches zero the run starts.
	 */
	private int countDown;
	private CCSprite spPole, spHighBar;
	private DoodleAnimationGame doodleAnimation;
	private ScoresLayer scoresLayer;
	private SpeedBarLayer speedBarLayer;
	/**
	 * Set to true in showEject when the upper height was chosen; nothing in this layer resets it.
	 */
	public static boolean bMaxHigh;
	private CCSprite spFlag;
	/**
	 * Two grids of 26 sprites, 13 per row, shown in turn to make the applause blink.
	 */
	private CCSprite[] spApplauses = new CCSprite[26], spApplauses2 = new CCSprite[26];
	private CCLabel labelCountDown;
	private PauseLayer pauseLayer;
	/**
	 * Set only by the eject button and read once in showEnd, after the jump action finishes.
	 */
	private boolean bIsEject = false;
	/**
	 * Delay before the next run sound; updateSpeed resets it to the current band's frame time
	 * every tick, and playRunEffect grows it.
	 */
	private float speedTimeSound = 0;
	
	
	/**
	 * Builds every node at its start position, hidden where it belongs to a later phase, and
	 * registers for touches at the end.
	 */
	protected PoleVaultScreenLayer()
	{
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.POLE_VAULT;
		
		// Tribune
		tribuneRunningLayer = new RunningLayer("BasicEvent/basicbg_tribune.jpg");
		tribuneRunningLayer.setPosition(0, 438);
		// Speed 0 keeps the backgrounds still until playCountDown gives them speed.
		tribuneRunningLayer.setSpeed(0);
		addChild(tribuneRunningLayer, 0);
		
		// Grass
		grassRunningLayer = new RunningLayer("BasicEvent/basicbg_grass.jpg");
		grassRunningLayer.setPosition(0, 0);
		grassRunningLayer.setSpeed(0);
		addChild(grassRunningLayer, 0);

		// Way
		wayWithEndLayer = new WayWithEndLayer("BasicEvent/wayComplete_03.png");
		wayWithEndLayer.setPosition(0, 20);
		wayWithEndLayer.setSpeed(0);
		addChild(wayWithEndLayer, 0);
		
		spPolePlattform  = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.plattform);
		spPolePlattform.setPosition(869, 285);
		addChild(spPolePlattform, 0);	
		
		spHighGlobe  = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.highGlobe);
		spHighGlobe.setPosition(815, 630);
		addChild(spHighGlobe, 0);
		
		labelGlobeText = CCLabel.makeLabel("Select Hight", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 40);
		labelGlobeText.setColor(ccColor3B.ccc3(0, 0, 0));
		labelGlobeText.setPosition(750, 670);
		addChild(labelGlobeText, 2);
		
		
		// Pause
		ccItemPause = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnPauseUp, DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this,
		"pauseCallBack");
		ccItemPause.setPosition(70, 700);
		
		// Eject
		ccItemEject = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnEjectUp, DoodleSummerGamesHDActivity.currentTheme.btnEjectDown, this,
		"ejectCallback");
		ccItemEject.setPosition(700, 100);
		// Hidden until showEject, so eject can only be pressed during the jump action.
		ccItemEject.setVisible(false);
		
		// Ok
		ccItemOk = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnOkUp, DoodleSummerGamesHDActivity.currentTheme.btnOkDown, this,
		"okCallback");
		ccItemOk.setPosition(930, 665);
		
		// HighArrow
		ccItemHighArrow = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnHighArrow, DoodleSummerGamesHDActivity.currentTheme.btnHighArrow, this,
		"highArrowCallback");
		ccItemHighArrow.setPosition(760, 450);
		
		// HighArrow2
		ccItemHighArrow2 = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnHighArrow, DoodleSummerGamesHDActivity.currentTheme.btnHighArrow, this,
		"highArrow2Callback");
		ccItemHighArrow2.setPosition(760, 520);
		// The second arrow starts at 125 opacity, so the first arrow is the selected one, which
		// matches the bar at y 420 and the low-height check in showEject.
		ccItemHighArrow2.setOpacity(125);
		

		ccMenu = CCMenu.menu(ccItemPause, ccItemEject, ccItemOk, ccItemHighArrow, ccItemHighArrow2);
		// With the menu at the origin, the item positions are layer coordinates.
		ccMenu.setPosition(CGPoint.getZero());
		addChild(ccMenu, 1);
		
		runAnimation = new AnimationInstruction(1024/2, 100);
		addChild(runAnimation, 2);
		
		spPole = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.pole);
		spPole.setAnchorPoint(0, 0);
		spPole.setPosition(780, 110);
		// Stays hidden until showEject rotates and fades it in.
		spPole.setVisible(false);
		addChild(spPole, 0);
		
		spHighBar  = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.highBar);
		spHighBar.setPosition(840, 420);
		addChild(spHighBar, 1);
		
		doodleAnimation = new DoodleAnimationGame(-1);
		// Starts at x -205; okCallback slides it to 230, and updateSpeed adds 205 back when
		// comparing against 813.
		doodleAnimation.setPosition(-205, 150);
		addChild(doodleAnimation, 1);
		
		spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(Flags.getFlag(Globals.playersFlag[Globals.currentPlayer])));
		spFlag.setPosition(200, 700);
		addChild(spFlag, 0);
		
		labelCountDown = CCLabel.makeLabel(" ", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200);
		labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCountDown.setPosition(1024/2, 768/2);
		labelCountDown.setOpacity(125);
		addChild(labelCountDown, 2);
		
		// Applauses  
		int counterX = 20; int counterY = 610;
		for(int i=0; i<26; i++)
		{	
			if(i < 13)
			{
				spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(counterX, counterY);
				spApplauses[i].setScale(1.4f);
				addChild(spApplauses[i], 0);  
				
				counterX += 80;
			}
			else
			{
				if(i == 13)
				{ counterX = 20; counterY = 565; }
	
				spApplauses[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses[i].setPosition(counterX, counterY);
				spApplauses[i].setScale(1.4f);
				addChild(spApplauses[i], 0);  
				
				counterX += 80;
			}
			spApplauses[i].setVisible(false);
		}
		// Second grid is shifted 40 right and 20 or so down (rows at 590 and 545), so the two
		// grids fill each other's gaps while blinking.
		counterX = 60; counterY = 590;
		for(int i=0; i<26; i++)
		{	
			if(i < 13)
			{
				spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(counterX, counterY);
				spApplauses2[i].setScale(1.4f);
				addChild(spApplauses2[i], 0);  
				
				counterX += 80;
			}
			else
			{
				if(i == 13)
				{ counterX = 60; counterY = 545; }
	
				spApplauses2[i] = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/applauseParticle1.png"));
				spApplauses2[i].setPosition(counterX, counterY);
				spApplauses2[i].setScale(1.4f);
				addChild(spApplauses2[i], 0);  
				
				counterX += 80;
			}
			spApplauses2[i].setVisible(false);
		}
		
		
		// Speed bar instruction
		speedBarLayer = new SpeedBarLayer();
		speedBarLayer.setPosition(512, 700);
		speedBarLayer.setVisible(false);
		addChild(speedBarLayer, 2);
		
		
		// Back does the same as pauseCallBack, but only while the pause button is visible; once
		// the runner reaches the bar it is hidden, and back is then ignored.
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() 
		{
			@Override
			public void OnBack() 
			{
				if(ccItemPause.getVisible())
				{
					Globals.bFromPause = true;
					ccItemPause.setVisible(false);
					ccMenu.setIsTouchEnabled(false);
					CCDirector.sharedDirector().pause();
					pauseLayer = new PauseLayer(Event.POLE_VAULT);
					addChild(pauseLayer, 3);				
				}				
			}
		});
		
		countDown = 3;
		unscheduleAllSelectors();
		
		
		// Priority 0 with swallowing, so this layer takes the touches it handles before
		// lower-priority delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		setIsTouchEnabled(true);
		
	} 
	
	public static CCScene scene()
	{		
		CCScene scene = DoodleSummerGamesHDActivity.getScene();		
		CCLayer layer = new PoleVaultScreenLayer();
		scene.addChild(layer);
					
		return scene;
	}	
	
	/**
	 * Pausing the director freezes all scheduled selectors and actions; the PauseLayer is added at
	 * z 3 to sit above the z 2 labels.
	 */
	public void pauseCallBack(Object sender)
	{ 
		Globals.bFromPause = true;
		ccItemPause.setVisible(false);
		ccMenu.setIsTouchEnabled(false);
		CCDirector.sharedDirector().pause();
		pauseLayer = new PauseLayer(Event.POLE_VAULT);
		addChild(pauseLayer, 3);				
	}	
	
	/**
	 * Only records the press; the outcome is decided when the jump action calls hideEject, 0.6 s
	 * at the low height or 0.25 s at the high one.
	 */
	public void ejectCallback(Object sender)
	{ 
		bIsEject = true;
	}	
	
	/**
	 * Hides the selector and shifts the platform and bar 1024 to the right over 0.5 s. The
	 * platform goes from 869 to 1893, and updateSpeed later scrolls it back while its x stays
	 * above 880. The runner slides +435, and when that slide ends it starts the countdown.
	 */
	public void okCallback(Object sender)
	{
		ccItemOk.setVisible(false);
		labelGlobeText.setVisible(false);
		spHighGlobe.setVisible(false);
		ccItemHighArrow.setVisible(false);
		ccItemHighArrow2.setVisible(false);
		
		spPolePlattform.runAction(CCMoveTo.action(0.5f, CGPoint.make(spPolePlattform.getPosition().x+1024, spPolePlattform.getPosition().y)));
		spHighBar.runAction(CCMoveTo.action(0.5f, CGPoint.make(spHighBar.getPosition().x+1024, spHighBar.getPosition().y)));
		doodleAnimation.runAction(CCSequence.actions(CCMoveTo.action(0.5f, CGPoint.make(doodleAnimation.getPosition().x+435, doodleAnimation.getPosition().y)),
				CCCallFuncN.action(this, "initCountDown")));
	}
	
	/**
	 * Selection is kept only as opacity 255 against 125, and showEject reads it back from the
	 * first arrow.
	 */
	public void highArrowCallback(Object sender)
	{
		ccItemHighArrow.setOpacity(255);
		ccItemHighArrow2.setOpacity(125);
		spHighBar.setPosition(840, 420);
	}	
	
	public void highArrow2Callback(Object sender)
	{
		ccItemHighArrow2.setOpacity(255);
		ccItemHighArrow.setOpacity(125);
		spHighBar.setPosition(840, 490);
	}
	
	/**
	 * Fires playCountDown once per second; the first digit appears one second after the call.
	 */
	public void initCountDown(Object sender)
	{
		speedBarLayer.setVisible(true);
		
		schedule("playCountDown", 1.0f);
	}
	
	/**
	 * Ticks show 3, 2 and 1 (countDown drops to 0 after the third), and the fourth tick starts the
	 * run, about 4 s after initCountDown.
	 */
	public void playCountDown(float dt)
	{		
		
		if(countDown == 0) // Si es 0, ya se puede avanzar
		{
			if(Globals.bSounds)
			{
				Globals.playEffect(R.raw.explosion_small);
				// Scheduled with no interval, so the first run sound plays on the next frame and
				// playRunEffect then reschedules itself.
				schedule("playRunEffect");
			}
						
			unschedule("playCountDown");
			labelCountDown.setVisible(false);
			grassRunningLayer.setSpeed(2);
			tribuneRunningLayer.setSpeed(1);
			wayWithEndLayer.setSpeed(2);
			doodleAnimation.playAnimation(0);
			AnimationInstruction.alertInstruc.setVisible(true);
			AnimationInstruction.animInstruc.setVisible(true);
			setIsTouchEnabled(true);
			bFinishCounter = true;
			Globals.fromReplay = false;
			// Touch input becomes speed here, 100 times per second, until the runner reaches the
			// bar.
			schedule("updateSpeed", 0.01f);			
		}
		else
		{
			labelCountDown.setString(""+countDown);
			countDown--;
			if(Globals.bSounds)
			Globals.playEffect(R.raw.beep2);
		}
	}
	
	/**
	 * Runs 0.5 s after the last tap because each tap reschedules it; it then lets decay resume and
	 * shows the tap prompt again.
	 */
	public void changeIsTouching(float dt)
	{
		unschedule("changeIsTouching");
		bIsTouching = false;
		AnimationInstruction.alertInstruc.setVisible(true);
		AnimationInstruction.animInstruc.setVisible(true);
	}
	
	
	@Override
	public void onEnterTransitionDidFinish()
	{
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(bFinishCounter)
		{
			// Each tap adds 1.8 only while the count is below 100, so the count stops growing at
			// 100 or a little above.
			if(Globals.touchCount < 100) { Globals.touchCount += 1.8f;  }

			bIsTouching = true;
			// Unscheduling first restarts the 0.5 s timer on every tap instead of letting an
			// earlier one fire.
			unschedule("changeIsTouching");
			schedule("changeIsTouching", 0.5f);
						
			if(Globals.touchCount > 10)
			{
				AnimationInstruction.alertInstruc.setVisible(false);
				AnimationInstruction.animInstruc.setVisible(false);
			}
		}
		
		return super.ccTouchesBegan(event);
	}
	

	/**
	 * Maps touchCount to a band of speed (pixels per tick) and frame time. The bands overlap at
	 * their edges, but the first branch catches every value below 11, so there are no gaps. For
	 * example, 35 gives speed 8 and 0.07 s. The band is picked before the decay, so a decay takes
	 * effect on the next tick.
	 */
	public void updateSpeed(float dt)
	{
		// A replay sets this flag; the first tick that sees it stops every selector on this layer
		// and clears the flag.
		if(Globals.fromReplay)
		{
			unscheduleAllSelectors();
			Globals.fromReplay = false;
			return;
		}
				
		// Poner la cantidad de velocidad dependiendo de lo que haya toqueteado
		int speed = 0;
		float speedTime = 0;
		
		if(Globals.touchCount < 11) // Avanza muy poco
		{
			speed = 2;
			speedTime = 0.10f;
		}
		else if(Globals.touchCount < 21 && Globals.touchCount > 10)
		{
			speed = 4;
			speedTime = 0.09f;
		}
		else if(Globals.touchCount < 31 && Globals.touchCount > 20)
		{
			speed = 6;
			speedTime = 0.08f;
		}
		else if(Globals.touchCount < 41 && Globals.touchCount > 30)
		{
			speed = 8;
			speedTime = 0.07f;
		}
		else if(Globals.touchCount < 51 && Globals.touchCount > 40)
		{
			speed = 10;
			speedTime = 0.06f;
		}
		else if(Globals.touchCount < 61 && Globals.touchCount > 50)
		{
			speed = 12;
			speedTime = 0.05f;
		}
		else if(Globals.touchCount < 71 && Globals.touchCount > 60)
		{
			speed = 14;
			speedTime = 0.04f;
		}
		else if(Globals.touchCount < 81 && Globals.touchCount > 70)
		{
			speed = 16;
			speedTime = 0.03f;
		}
		else if(Globals.touchCount < 91 && Globals.touchCount > 80)
		{
			speed = 18;
			speedTime = 0.02f;
		}
		else if(Globals.touchCount > 90)
		{
			speed = 20;
			speedTime = 0.01f;
		}
		
		// Without taps the count loses 1.2 per tick, so it can dip below zero for one tick (0.6 −
		// 1.2 = −0.6) before the next tick clamps it to 0.
		if(Globals.touchCount > 0)
		{
			if(!bIsTouching)
				Globals.touchCount -= 1.2;
		}
		else
		{
			Globals.touchCount = 0;			
		}
		
			
		speedTimeSound = speedTime;
		// Phase one: the world scrolls and the platform and bar move left by speed while the
		// runner stays put. The tribune moves one slower for depth.
		if(this.spPolePlattform.getPosition().x > 880) // Manda el fondo
		{			
			SpeedBarLayer.updateSpeedBar(Globals.touchCount);
			grassRunningLayer.setSpeed(speed);
			tribuneRunningLayer.setSpeed(speed-1);
			wayWithEndLayer.setSpeed(speed);
			doodleAnimation.setSpeedTime(speedTime);
			this.spPolePlattform.setPosition(this.spPolePlattform.getPosition().x-speed, this.spPolePlattform.getPosition().y);
			spHighBar.setPosition(spHighBar.getPosition().x-speed, spHighBar.getPosition().y);
			
		}
		else // Manda doodle
		{
			grassRunningLayer.setSpeed(0);
			tribuneRunningLayer.setSpeed(0);
			wayWithEndLayer.setSpeed(0);
			
			// Phase two: the backgrounds stop and the runner moves instead, until position x + 205
			// reaches 813, that is x 608.
			if(doodleAnimation.getPosition().x + 205 < 813)
			{
				SpeedBarLayer.updateSpeedBar(Globals.touchCount);
				doodleAnimation.setSpeedTime(speedTime);
				doodleAnimation.setPosition(doodleAnimation.getPosition().x+speed, doodleAnimation.getPosition().y);
			}
			else // Llega a la barra y ya no avanza
			{
				ccItemPause.setVisible(false);
				setIsTouchEnabled(false);
				unschedule("changeIsTouching");
				AnimationInstruction.alertInstruc.setVisible(false);
				AnimationInstruction.animInstruc.setVisible(false);
				doodleAnimation.setSpeedTime(0.10f);
				unschedule("updateSpeed");
				
				// The result is fixed by the count at arrival: below 12 the runner fails after
				// 1500 ms, otherwise the jump animation plays and eject appears after 1000 ms.
				if(Globals.touchCount < 12) // No pudo saltar, FALLO, mandar a pantalla de fail eject
				{					
					doodleAnimation.playAnimation(1);			
					new FrameTimer().schedule(new TimerTask()
					{						
						  @Override
						  public void run() { setFailEject(); }						  
						}, 1500);	
				}
				else
				{
					if(Globals.bSounds)
					{
						unschedule("playRunEffect");
						Globals.playSound(R.raw.cartoon_ascend_smooth, false);
					}
					doodleAnimation.playAnimation(2);		
					new FrameTimer().schedule(new TimerTask()
					{						
						  @Override
						  public void run() { showEject(); }						  
						}, 1000);		
				}
			}
		}
	}
	
	/**
	 * Shows the pole, rotating to −90 over 0.8 s while it fades in. A low height moves the runner
	 * 20 right in 0.6 s, a high one jumps +50, +25 in 0.25 s, and either action ends in hideEject.
	 */
	public void showEject()
	{
		ccItemEject.setVisible(true);
		spPole.setVisible(true);
		
		if(ccItemHighArrow.getOpacity() == 255) // Nivel bajo
		{
			doodleAnimation.runAction(CCSequence.actions(CCMoveTo.action(0.6f, CGPoint.make(doodleAnimation.getPosition().x+20, doodleAnimation.getPosition().y)),
					CCCallFuncN.action(this, "hideEject")));
		}
		else // NIvel alto
		{
			doodleAnimation.runAction(CCSequence.actions(CCJumpTo.action(0.25f,CGPoint.make(doodleAnimation.getPosition().x+50, doodleAnimation.getPosition().y+25), 50, 1),
					CCCallFuncN.action(this, "hideEject")));
			bMaxHigh = true;
		}
			
		spPole.runAction(CCSpawn.actions(CCRotateTo.action(0.8f, -90), CCFadeIn.action(0.1f)));
		
	}	
	
	/**
	 * Closes the eject window before showEnd reads bIsEject, so later presses cannot count.
	 */
	public void hideEject(Object sender)
	{
		ccItemEject.setVisible(false);
		
		showEnd(); // Se muestra final del evento, dependiendo de la altura obtenida, podra o no completar el evento
	}
	
	/**
	 * A press inside the window gives animation 3, a slide back of 80 and the goal. Otherwise the
	 * runner moves 200 right into setFoulEject while the bar drops 300 and moves 200 left.
	 */
	public void showEnd()
	{
		
		if(bIsEject) // eject en el momento preciso
		{
			doodleAnimation.playAnimation(3);
			doodleAnimation.runAction(CCSequence.actions(CCMoveTo.action(0.5f, CGPoint.make(doodleAnimation.getPosition().x-80, doodleAnimation.getPosition().y)) ));
			showGoal(); 
		}
		else // Sera un fallo
		{
			doodleAnimation.runAction(CCSequence.actions(CCMoveTo.action(0.5f, CGPoint.make(doodleAnimation.getPosition().x+200, doodleAnimation.getPosition().y)),
					CCCallFuncN.action(this, "setFoulEject")));
			spHighBar.runAction(CCJumpTo.action(1.0f, CGPoint.make(spHighBar.getPosition().x-200, spHighBar.getPosition().y-300), 100, 1));			
		}
	}
	
	/**
	 * updateSpeed is already unscheduled, so touchCount is frozen at its arrival value. Below 45
	 * it picks animation 5, below 85 animation 4, anything else 6. ScoresLayer receives the same
	 * value 5000 ms later.
	 */
	public void showGoal()
	{
		schedule("showApplauses");
		if(Globals.bSounds)
		{
			Globals.playSound(R.raw.winner_crowd_cheer2, false);
			Globals.bApplauses = true;
		}
		
		if(Globals.touchCount < 45) // Mediocre
		{
			doodleAnimation.playAnimation(5);
		}		
		else if(Globals.touchCount < 85) // Estuvo bien
		{
			doodleAnimation.playAnimation(4);
		}      
		else // Awesome!
			doodleAnimation.playAnimation(6);
		
		new FrameTimer().schedule(new TimerTask()
		{						
			  @Override
			  public void run() { showScores(); }						  
			}, 5000); 
	}
	
	/**
	 * Shows FOUL and a replay PauseLayer in place of the menu, and marks the current layer as a
	 * foul screen.
	 */
	public void setFoulEject(Object sender)
	{
		doodleAnimation.setVisible(false);
		labelCountDown.setString("FOUL!");
		labelCountDown.setVisible(true);
		ccMenu.setVisible(false);
		pauseLayer = new PauseLayer(Event.POLE_VAULT);
		pauseLayer.setReplayScreen();
		addChild(pauseLayer, 2);
		SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
	}
	
	/**
	 * Same end screen as setFoulEject but without the FOUL text; it runs from a FrameTimer task,
	 * not from a cocos2d action.
	 */
	private void setFailEject()
	{
		ccMenu.setVisible(false);
		pauseLayer = new PauseLayer(Event.POLE_VAULT);
		pauseLayer.setReplayScreen();
		addChild(pauseLayer, 2);
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_FOUL;
	}
	
	/**
	 * unscheduleAllSelectors stops the applause blinking and the run sounds before the sprites are
	 * hidden. The ScoresLayer is added at z 7 before clearMemory, so it is not among the nodes
	 * removed.
	 */
	private void showScores() 
	{		
		SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);
		unscheduleAllSelectors();
		for(int i=0; i<26; i++)
		{ spApplauses[i].setVisible(false); spApplauses2[i].setVisible(false); }
		scoresLayer = new ScoresLayer(Globals.touchCount, Event.POLE_VAULT);
		scoresLayer.setPosition(CGPoint.getZero());
		addChild(scoresLayer, 7);
		
		clearMemory();
	}	
	
	/**
	 * showApplauses and hideApplauses reschedule each other every 0.05 s, so the two grids keep
	 * alternating until showScores stops all selectors.
	 */
	public void showApplauses(float dt)
	{
		for(int i=0; i<26; i++)
		{ spApplauses[i].setVisible(true); spApplauses2[i].setVisible(false); }
		unschedule("showApplauses");
		schedule("hideApplauses", 0.05f);
	}
	
	public void hideApplauses(float dt)
	{
		for(int i=0; i<26; i++)
		{ spApplauses[i].setVisible(false); spApplauses2[i].setVisible(true); }
		unschedule("hideApplauses");
		schedule("showApplauses", 0.05f);
	}
	
	/**
	 * At or above 70 the running sound changes and its delay grows more slowly. Each call
	 * reschedules itself with the new delay: with 0.07 the next delay is 0.07 + 0.07 + 0.05 =
	 * 0.19. Between calls updateSpeed resets the base to the band's frame time.
	 */
	public void playRunEffect(float dt)
	{
		if(Globals.touchCount < 70)
		{
			Globals.playEffect(R.raw.footstep);
			unschedule("playRunEffect");
			// The added 0.05 and 0.03 are double values, so the float result is narrowed by the
			// compound assignment.
			speedTimeSound += speedTimeSound+0.05;
			schedule("playRunEffect", speedTimeSound);
		}
		else
		{
			speedTimeSound += speedTimeSound+0.03;
			Globals.playEffect(R.raw.quick_dings_like_running);
			unschedule("playRunEffect");
			schedule("playRunEffect", speedTimeSound);
		}
	}
	
	/**
	 * Removes and nulls the layer's nodes, including static ones in AnimationInstruction and the
	 * 36 SpeedBarLayer line slots, skipping empty slots. The whole body sits in one try: any
	 * exception ends the remaining removals without being reported, and a second call stops at the
	 * first field that is already null.
	 */
	private void clearMemory()
	{
		try
		{
		for(int i=0; i<26; i++)
		{ 
			spApplauses[i].removeAllChildren(true);
    		spApplauses[i].removeFromParentAndCleanup(true);
    		spApplauses[i] = null;
    		
    		spApplauses2[i].removeAllChildren(true);
    		spApplauses2[i].removeFromParentAndCleanup(true);
    		spApplauses2[i] = null;
		}
		
		// Tribune
		tribuneRunningLayer.removeAllChildren(true);
		tribuneRunningLayer.removeFromParentAndCleanup(true);
		tribuneRunningLayer = null;
		
		// Grass
		grassRunningLayer.removeAllChildren(true);
		grassRunningLayer.removeFromParentAndCleanup(true);
		grassRunningLayer = null;
		
		
		// Way
		wayWithEndLayer.removeAllChildren(true);
		wayWithEndLayer.removeFromParentAndCleanup(true);
		wayWithEndLayer = null;
		
		
		// Menu items
		// Pause
		ccItemPause.removeAllChildren(true);
	    ccItemPause.removeFromParentAndCleanup(true);
	    ccItemPause = null;
	    
	    // Plattform
	    spPolePlattform.removeAllChildren(true);
		spPolePlattform.removeFromParentAndCleanup(true);
		spPolePlattform = null;
	    
	    // High Globe
	    spHighGlobe.removeAllChildren(true);
		spHighGlobe.removeFromParentAndCleanup(true);
		labelGlobeText.removeAllChildren(true);
		labelGlobeText.removeFromParentAndCleanup(true);
		labelGlobeText = null;
		
		// Eject
		ccItemEject.removeAllChildren(true);
		ccItemEject.removeFromParentAndCleanup(true);
		ccItemEject = null;
		
		// Ok
		ccItemOk.removeAllChildren(true);
		ccItemOk.removeFromParentAndCleanup(true);
		ccItemOk = null;
		
		// HighArrow
		ccItemHighArrow.removeAllChildren(true);
		ccItemHighArrow.removeFromParentAndCleanup(true);
		ccItemHighArrow = null;
		
		// HighArrow2
		ccItemHighArrow2.removeAllChildren(true);
		ccItemHighArrow2.removeFromParentAndCleanup(true);
		ccItemHighArrow2 = null;
	    
	    // Menu
	    ccMenu.removeAllChildren(true);
	    ccMenu.removeFromParentAndCleanup(true);
	    ccMenu = null;
	    
	    // Animations instructions
	    runAnimation.removeAllChildren(true);
	    runAnimation.removeFromParentAndCleanup(true);
	    runAnimation = null;
	    
	    // Alert text
	    AnimationInstruction.alertInstruc.removeAllChildren(true);
	    AnimationInstruction.alertInstruc.removeFromParentAndCleanup(true);
	    AnimationInstruction.alertInstruc = null;
	    
	    // Animation seconds text
	    AnimationInstruction.animInstruc.removeAllChildren(true);
	    AnimationInstruction.animInstruc.removeFromParentAndCleanup(true);
	    AnimationInstruction.animInstruc = null;
		
	    // Pole
	    spPole.removeAllChildren(true);
	    spPole.removeFromParentAndCleanup(true);
	    spPole = null;
	    
	    // High bar
	    spHighBar.removeAllChildren(true);
	    spHighBar.removeFromParentAndCleanup(true);
	    spHighBar = null;
	    
	    // Flag
	    spFlag.removeAllChildren(true);
	    spFlag.removeFromParentAndCleanup(true);
	    spFlag = null;
	      
	    
	    // Label count down
	    labelCountDown.removeAllChildren(true);
	    labelCountDown.removeFromParentAndCleanup(true);
	    labelCountDown = null;
	   
	    // Speed Bar Layer
	    speedBarLayer.removeAllChildren(true);
	    speedBarLayer.removeFromParentAndCleanup(true);
	    speedBarLayer = null;
	    
	    // Reaches into SpeedBarLayer's static array, so its length must remain at least 36.
	    for(int i=0; i<36; i++)
	    { 
	    	if(SpeedBarLayer.spLineColor[i] != null)
	    	{
	    		SpeedBarLayer.spLineColor[i].removeAllChildren(true);
	    		SpeedBarLayer.spLineColor[i].removeFromParentAndCleanup(true);
	    		SpeedBarLayer.spLineColor[i] = null;
	    	}
	    }
	    
	    // Pause
		if(pauseLayer != null)
		{
			pauseLayer.removeAllChildren(true);
		    pauseLayer.removeFromParentAndCleanup(true);
		    pauseLayer = null;
		}
		
		// Doodle Animation
		doodleAnimation.removeAllChildren(true);
		doodleAnimation.removeFromParentAndCleanup(true);
		doodleAnimation = null;
		
		}
		catch(Exception e)
		{  }
	}
		
	/**
	 * Resets the shared tap count and the applause flag so the next event starts from zero. Nodes
	 * are cleared again only when Globals.bClearMemory asks for it, and the flag is reset first.
	 */
	@Override
	public void onExit() 
	{
		Globals.touchCount = 0;
		Globals.bApplauses = false;
		
		if(Globals.bClearMemory)
		{
			Globals.bClearMemory = false;
			// Borrar todo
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
