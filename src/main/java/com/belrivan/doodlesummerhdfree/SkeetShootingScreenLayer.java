/*
 * Runs the skeet-shooting event: a layer counts down from 3, then launches up to 25 clay targets,
 * two menu items that fly in from the left and right, and adds to a score each time one is tapped
 * mid-flight. Control passes from the one-second playCountDown schedule to releaseSkeet. Each
 * flight's action sequence ends in reloadSkeet1 or reloadSkeet2, which hides that target and calls
 * releaseSkeet again, preferring the other side. The launch counter skeetNum is shared by all
 * these paths; once it reaches 25, showEnd shows "FINISHED!" and then ScoresLayer with the summed
 * score. Pausing, from the pause item or the back key, hides the menu, pauses the director and
 * adds a PauseLayer.
 */
package com.belrivan.doodlesummerhdfree;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SkeetShootingScreenLayer extends CCLayer {
	/**
	 * Frames of the hit burst, kept so each shot can build a fresh animation from them.
	 */
	private ArrayList<CCSpriteFrame> shootFrames;
	private CCSprite spBackground, animSkeet, shootSkeet, spFlag, spShot;
	private PauseLayer pauseLayer;
	private CCAnimation animation, animShoot;
	private CCRepeatForever repeat;
	/**
	 * Seconds still to show; set to 3 and lowered by one on each playCountDown tick.
	 */
	private int countDown = 0;
	/**
	 * Number of targets launched so far; capped at 25, and moved to 26 once the end has been
	 * scheduled so showEnd is queued only once.
	 */
	private int skeetNum = 0;
	private int nImpactSound = R.raw.impact_bullet_on_glass;
	private int nRifleSound = R.raw.rifle_how_a_model1500;
	private ScoresLayer scoresLayer;
	private CCMenuItemSprite spSkeet, spSkeet2;
	public static CCMenu ccMenu;
	private CCMenuItemImage ccItemPause;
	private CCLabel labelCountDown;
	/**
	 * Running total handed to ScoresLayer; each hit adds 0.25, 0.35 or 0.45.
	 */
	private float score;
	Context cntxt = CCDirector.sharedDirector().getActivity();
	/**
	 * Stays true until the countdown ends; ccTouchesBegan skips the shot sound and crosshair flash
	 * while it is set.
	 */
	private boolean bCountDown = true;

	/**
	 * Builds everything hidden or idle, and the countdown schedule is what starts play. Z orders
	 * used here: background 0, targets and menu 1, flag, label and crosshair flash 2, pause layer
	 * 3, scores 7.
	 */
	protected SkeetShootingScreenLayer() {
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
		DoodleSummerGamesHDActivity.currentEvent = Event.SKEET_SHOOT;

		spBackground = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.bgSkeetShot);
		spBackground.setPosition(512f, 384f);

		skeetAnimation();
		
		skeetShoot();

		addChild(spBackground, 0);

		// Both target items use the same animSkeet sprite for the normal and selected images; only
		// the callback differs. Content size gives the item its tappable size, and the zero anchor
		// makes the position the item's lower-left corner.
		spSkeet = CCMenuItemSprite.item(animSkeet, animSkeet, this,
		"shootCallback");
		spSkeet.setPosition(50f,384f);
		spSkeet.setContentSize(CGSize.make(120f, 80f));
		// Hidden until releaseSkeet launches it.
		spSkeet.setVisible(false);
		spSkeet.setAnchorPoint(CGPoint.ccp(0f,0f));

		spSkeet2 = CCMenuItemSprite.item(animSkeet, animSkeet, this,
		"shootTwoCallback");
		spSkeet2.setPosition(974f,384f);
		spSkeet2.setContentSize(CGSize.make(120f, 50f));
		spSkeet2.setVisible(false);
		spSkeet2.setAnchorPoint(CGPoint.ccp(0f,0f));

		

		ccItemPause = CCMenuItemImage.item(
				DoodleSummerGamesHDActivity.currentTheme.btnPauseUp,
				DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this,
		"pauseCallBack");
		ccItemPause.setPosition(70f, 700f);

		// Kept in a static field; pausing and showEnd hide the whole menu through it.
		ccMenu = CCMenu.menu(ccItemPause, spSkeet, spSkeet2);
		ccMenu.setPosition(CGPoint.getZero());

		spFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache()
				.addImage(Flags.getFlag(
						Globals.playersFlag[Globals.currentPlayer])));
		spFlag.setPosition(200f, 700f);
		addChild(spFlag, 2);

		spShot = CCSprite.sprite("SkeetShooting/skeetFocus.jpg");
		spShot.setPosition(512f, 384f);
		spShot.setVisible(false);

		labelCountDown = CCLabel.makeLabel(" ",CGSize.make(0f, 0f)
				,CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 200f);
		labelCountDown.setColor(ccColor3B.ccc3(0, 0, 0));
		labelCountDown.setPosition(512f, 384f);
		labelCountDown.setOpacity(125);
		addChild(labelCountDown, 2);

		addChild(spShot, 2);

		// With a one-second schedule the label shows 3, 2 and 1, and the fourth tick, with
		// countDown at 0, starts play.
		countDown = 3;
		schedule("playCountDown", 1f);

		skeetNum = 0;

		addChild(ccMenu, 1);

		// The back key pauses only while the pause item is visible, taking the same steps as
		// pauseCallBack.
		DoodleSummerGamesHDActivity
		.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {

			@Override
			public void OnBack() {
				if (ccItemPause.getVisible()) {
					Globals.bFromPause = true;
					Globals.bPause = true;
					ccMenu.setVisible(false);
					CCDirector.sharedDirector().pause();
					pauseLayer = new PauseLayer(Event.SKEET_SHOOT);
					addChild(pauseLayer, 3);
				}
			}
		});
		// Touches are registered now but stay disabled until playCountDown turns them on.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this,0, true);
		setIsTouchEnabled(false);

	}

	/**
	 * Entry point: builds the layer inside the activity's scene.
	 */
	public static CCScene scene() {
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		SkeetShootingScreenLayer layer = new SkeetShootingScreenLayer();
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Loads the two-frame target animation and leaves animSkeet as a sprite looping it at 0.1 s
	 * per frame through Repeat.
	 */
	private void skeetAnimation(){

		//Animation del blanco

		String[] frameNames = {"skeetAnimation0001",
				"skeetAnimation0002"

		};

		int nFrames = frameNames.length;


		animSkeet = new CCSprite();

		//Añadimos a la caché de las animaciones

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SkeetShooting/skeetAnimation.plist");


		//creamos la hoja de sprites
		CCSpriteSheet frameSheet = CCSpriteSheet.spriteSheet("SkeetShooting/skeetAnimation.png");
		animSkeet.addChild(frameSheet);

		ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

		for(int i=0;i<nFrames;i++){
			frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					frameNames[i] + ".png"));
		}

		//Creamos la animación y el sprite

		animation = CCAnimation.animation("Running", 0.1f, frames);
		// Replaces the placeholder sprite, and the sheet added to it, with one built from the
		// first frame, so this is the sprite Repeat animates.
		animSkeet =  CCSprite.sprite(frames.get(0));
		Repeat();

	}
	
	/**
	 * Loads the five-frame burst shown where a target is hit, plays it once at 0.2 s per frame on
	 * a hidden sprite and adds that sprite at z 1.
	 */
	private void skeetShoot(){

		//Animation del blanco

		String[] frameNames = {"skeetShot0001",
				"skeetShot0002",
				"skeetShot0003",
				"skeetShot0004",
				"skeetShot0005"

		};

		int nFrames = frameNames.length;


		shootSkeet = new CCSprite();

		//Añadimos a la caché de las animaciones

		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SkeetShooting/ShootAnim.plist");


		//creamos la hoja de sprites
		CCSpriteSheet frameSheet = CCSpriteSheet.spriteSheet("SkeetShooting/ShootAnim.png");
		shootSkeet.addChild(frameSheet);

		shootFrames = new ArrayList<CCSpriteFrame>();

		for(int i=0;i<nFrames;i++){
			shootFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(
					frameNames[i] + ".png"));
		}

		//Creamos la animación y el sprite

		animShoot = CCAnimation.animation("Running", 0.2f, shootFrames);
		shootSkeet =  CCSprite.sprite(shootFrames.get(0));
		shootSkeet.runAction(CCAnimate.action(animShoot,false));

		shootSkeet.setAnchorPoint(CGPoint.ccp(0.3f, 0.3f));
		shootSkeet.setVisible(false);
		addChild(shootSkeet,1);
	}


	/**
	 * Hit on the left-launched target: plays the rifle and glass sounds, flashes the crosshair for
	 * 0.5 s, hides the target and plays the burst at its spot. The target's action sequence keeps
	 * running while it is hidden, so reloadSkeet1 still fires when the flight ends and relaunches.
	 */
	public void shootCallback(Object sender) {
		
		//sonido disparo
		if(Globals.bSounds){
			Globals.playEffect(nRifleSound);
			Globals.playEffect(nImpactSound);
		}
		
		//mostrar mira
		spShot.setVisible(true);
		spShot.runAction(CCSequence.actions(CCFadeOut.action(0.5f),CCCallFuncN.action(this, "hideSkeetFocus")));

		//ampliacion para mostrara animacion de skeet
		spSkeet.setVisible(false);
		shootSkeet.setVisible(true);
		// A new animation from shootFrames on each hit, so the burst restarts from its first
		// frame.
		animShoot = CCAnimation.animation("Running", 0.2f, shootFrames);
		shootSkeet.runAction(CCAnimate.action(animShoot));
		// Offset from the item's lower-left corner and given the item's scale, so the burst
		// matches the target's current size.
		shootSkeet.setPosition(spSkeet.getPosition().x+10, spSkeet.getPosition().y-20);
		shootSkeet.setScale(spSkeet.getScale());

		//sumo el score
		if(spSkeet.getPosition().x<345){
			// Earlier hits score more: this target starts at x 50, so x below 345 adds 0.45, below
			// 690 adds 0.35, and beyond that 0.25; a hit at x 400 adds 0.35.
			score = score + 0.45f;
		}else if(spSkeet.getPosition().x<690){
			score = score + 0.35f;
		}else{
			score = score + 0.25f;
		}

	}

	/**
	 * Same steps as shootCallback, for the right-launched target.
	 */
	public void shootTwoCallback(Object sender) {

		//sonido disparo
		if(Globals.bSounds){
			Globals.playEffect(nRifleSound);
			Globals.playEffect(nImpactSound);
		}

		//mostrar mira
		spShot.setVisible(true);
		spShot.runAction(CCSequence.actions(CCFadeOut.action(0.5f),CCCallFuncN.action(this, "hideSkeetFocus")));

		//ampliacion para mostrara animacion de skeet
		spSkeet2.setVisible(false);
		shootSkeet.setVisible(true);
		animShoot = CCAnimation.animation("Running", 0.2f, shootFrames);
		shootSkeet.runAction(CCAnimate.action(animShoot));
		shootSkeet.setPosition(spSkeet2.getPosition().x+10, spSkeet2.getPosition().y-20);
		shootSkeet.setScale(spSkeet2.getScale());


		//sumo el score
		if(spSkeet2.getPosition().x>679){
			// Mirrored thresholds, since this target flies from x 974 toward -100: above 679 adds
			// 0.45, above 334 adds 0.35, otherwise 0.25; a hit at x 500 adds 0.35.
			score = score + 0.45f;
		}else if(spSkeet2.getPosition().x>334){
			score = score + 0.35f;
		}else{
			score = score + 0.25f;
		}
	}

	/**
	 * Called at the end of the crosshair's fade sequence to hide it again.
	 */
	public void hideSkeetFocus (Object sender){
		spShot.setVisible(false);
	}

	/**
	 * One-second tick that beeps and shows the current number until countDown is 0. It then plays
	 * the start sound, stops itself, hides the label, enables touches and launches the first
	 * target half a second later.
	 */
	public void playCountDown(float dt) {
		if (countDown == 0) {
			if(Globals.bSounds){
				Globals.playEffect(R.raw.explosion_small);
			}
			unschedule("playCountDown");
			labelCountDown.setVisible(false);
			setIsTouchEnabled(true);

			// releaseSkeet(0) tries the left target first.
			java.util.Timer timer = new FrameTimer();
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					releaseSkeet(0);
				}
			},500);
			// Cleared after the first launch is scheduled; ccTouchesBegan reads it.
			bCountDown = false;
		} else {
			if(Globals.bSounds){
				Globals.playEffect(R.raw.beep2);
			}

			labelCountDown.setString(String.valueOf(countDown));
			countDown--;
		}
	}

	/**
	 * Launches one hidden target, with i choosing which one is tried first: 0 and 2 try spSkeet
	 * and then spSkeet2, and 1 tries spSkeet2 first. If both are in flight, nothing is launched.
	 * Once 25 have gone, it schedules showEnd instead.
	 */
	private void releaseSkeet(int i){
		//lanzamos un skeet, o terminamos si ya se lanzaron todos

		float randomHeight;
		float exitHeight;

		//si el num de skeet sueltos es menor de 25
		if(skeetNum<25){
		switch(i){


		case 0:

				//si skeet 1 esta oculto
				if(!spSkeet.getVisible()&&skeetNum<25){
					//SS1
					//Ponemos el objetivo en el buje visible

					spSkeet.setScale(0.2f);
					spSkeet.setPosition(50f,384f);

					//buscamos una aleatoriedad para que el blanco se mueva una y otra vez
					randomHeight = (float) (Math.random() * 216 + 484);
					// The peak height is drawn from [484, 700) and the exit height from the 216
					// units below the peak; with a peak of 600 the target leaves between 384 and
					// 600.
					exitHeight = (float) (Math.random() * 216 + (randomHeight-216));

					// Rises to x 512 while growing from 0.2 to 1.3 over 1.6 s, then moves to x
					// 1124 while shrinking to 0.1 over 1.5 s, and finally calls reloadSkeet1.
					spSkeet.runAction(CCSequence.actions(CCSpawn.actions(CCMoveTo.action(1.6f,CGPoint.make(512f,randomHeight)),CCScaleTo.action(1.6f, 1.3f)),CCSpawn.actions(CCMoveTo.action(1.5f,CGPoint.make(1124,exitHeight)),CCScaleTo.action(1.5f, 0.1f)),CCCallFuncN.action(this, "reloadSkeet1")));
					spSkeet.setVisible(true);
					skeetNum++;

					//si no va al segundo
				}else if(!spSkeet2.getVisible()&&skeetNum<25){
					//Ponemos el objetivo en el buje visible y damos una aleatoriedad de aparición para cada uno
					
					spSkeet2.setScale(0.2f);
					spSkeet2.setPosition(974f,384f);

					//buscamos una aleatoriedad para que el blanco se mueva una y otra vez
					randomHeight = (float) (Math.random() * 216 + 484);
					exitHeight = (float) (Math.random() * 216 + (randomHeight-216));

					// Mirror flight ending at x -100 and calling reloadSkeet2.
					spSkeet2.runAction(CCSequence.actions(CCSpawn.actions(CCMoveTo.action(1.6f,CGPoint.make(512f,randomHeight)),CCScaleTo.action(1.6f, 1.3f)),CCSpawn.actions(CCMoveTo.action(1.5f,CGPoint.make(-100,exitHeight)),CCScaleTo.action(1.5f, 0.1f)),CCCallFuncN.action(this, "reloadSkeet2")));
					spSkeet2.setVisible(true);
					skeetNum++;
				}

			break;
		// Case 1 comes from reloadSkeet1, so after a left flight the right target is tried first
		// and the two sides take turns.
		case 1:
			if(!spSkeet2.getVisible()&&skeetNum<25){
				spSkeet2.setScale(0.2f);
				spSkeet2.setPosition(974f,384f);

						//buscamos una aleatoriedad para que el blanco se mueva una y otra vez
				randomHeight = (float) (Math.random() * 216 + 484);
				exitHeight = (float) (Math.random() * 216 + (randomHeight-216));

				spSkeet2.runAction(CCSequence.actions(CCSpawn.actions(CCMoveTo.action(1.6f,CGPoint.make(512f,randomHeight)),CCScaleTo.action(1.6f, 1.3f)),CCSpawn.actions(CCMoveTo.action(1.5f,CGPoint.make(-100,exitHeight)),CCScaleTo.action(1.5f, 0.1f)),CCCallFuncN.action(this, "reloadSkeet2")));
				spSkeet2.setVisible(true);
				skeetNum++;

				//si no va al segundo
			}else if(!spSkeet.getVisible()&&skeetNum<25){

				spSkeet.setScale(0.2f);
				spSkeet.setPosition(50f,384f);

				//buscamos una aleatoriedad para que el blanco se mueva una y otra vez
				randomHeight = (float) (Math.random() * 216 + 484);
				exitHeight = (float) (Math.random() * 216 + (randomHeight-216));

				spSkeet.runAction(CCSequence.actions(CCSpawn.actions(CCMoveTo.action(1.6f,CGPoint.make(512f,randomHeight)),CCScaleTo.action(1.6f, 1.3f)),CCSpawn.actions(CCMoveTo.action(1.5f,CGPoint.make(1124,exitHeight)),CCScaleTo.action(1.5f, 0.1f)),CCCallFuncN.action(this, "reloadSkeet1")));
				spSkeet.setVisible(true);
				skeetNum++;
			}
			break;
		case 2:
			if(!spSkeet.getVisible()&&skeetNum<25){
				spSkeet.setScale(0.2f);
				spSkeet.setPosition(50f,384f);

				//buscamos una aleatoriedad para que el blanco se mueva una y otra vez
				randomHeight = (float) (Math.random() * 216 + 484);
				exitHeight = (float) (Math.random() * 216 + (randomHeight-216));

				spSkeet.runAction(CCSequence.actions(CCSpawn.actions(CCMoveTo.action(1.6f,CGPoint.make(512f,randomHeight)),CCScaleTo.action(1.6f, 1.3f)),CCSpawn.actions(CCMoveTo.action(1.5f,CGPoint.make(1124,exitHeight)),CCScaleTo.action(1.5f, 0.1f)),CCCallFuncN.action(this, "reloadSkeet1")));
				spSkeet.setVisible(true);
				skeetNum++;

				//si no va al segundo
			}else if(!spSkeet2.getVisible()&&skeetNum<25){

				spSkeet2.setScale(0.2f);
				spSkeet2.setPosition(974f,384f);

				//buscamos una aleatoriedad para que el blanco se mueva una y otra vez
				randomHeight = (float) (Math.random() * 216 + 484);
				exitHeight = (float) (Math.random() * 216 + (randomHeight-216));

				spSkeet2.runAction(CCSequence.actions(CCSpawn.actions(CCMoveTo.action(1.6f,CGPoint.make(512f,randomHeight)),CCScaleTo.action(1.6f, 1.3f)),CCSpawn.actions(CCMoveTo.action(1.5f,CGPoint.make(-100,exitHeight)),CCScaleTo.action(1.5f, 0.1f)),CCCallFuncN.action(this, "reloadSkeet2")));
				spSkeet2.setVisible(true);
				skeetNum++;
			}
			break;
		}
		}else if(skeetNum==25){
			// Reached only when skeetNum is exactly 25; moving it to 26 stops this branch and the
			// reload callbacks from queueing showEnd a second time.
			skeetNum = 26;
			java.util.Timer timer = new FrameTimer();
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					showEnd();

				}
			},1000);
		}

	}

	@Override
	public void onEnterTransitionDidFinish() {
		// Flag set before the superclass runs its own handling.
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}

	//***Callbacks de reposiciones*********************************************************************************************************************************************************************
	public void reloadSkeet1(Object sender){
		// End of a left flight. While fewer than 25 have launched, it hides the target and calls
		// releaseSkeet(1) after a short delay; the integer division turns the 0–199 draw into 0 or
		// 1 ms. At 25 it moves skeetNum to 26 and shows the end a second later.
		if(skeetNum<25){
			spSkeet.setVisible(false);
			int randomDelay = (int)(Math.random() * 200);
			java.util.Timer timer = new FrameTimer();
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					releaseSkeet(1);
				}
			},randomDelay/100);
		}else if(skeetNum == 25){
			skeetNum = 26;
			java.util.Timer timer = new FrameTimer();
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					showEnd();
				}
			},1000);
		}
	}

	/**
	 * End of a right flight, handled like reloadSkeet1 but relaunching through releaseSkeet(0),
	 * which tries the left target first.
	 */
	public void reloadSkeet2(Object sender){
		if(skeetNum<25){
			spSkeet2.setVisible(false);
			int randomDelay = (int)(Math.random() * 200);
			java.util.Timer timer = new FrameTimer();
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					releaseSkeet(0);
				}
			},randomDelay/100);
		}else if(skeetNum == 25){
			skeetNum = 26;
			java.util.Timer timer = new FrameTimer();
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					showEnd();

				}
			},1000);
		}
	}

	/**
	 * After the countdown and while not paused, any touch fires the rifle sound and flashes the
	 * crosshair, hit or miss. The event is then passed to the superclass, whose result is
	 * returned.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!bCountDown && !Globals.bPause) {
			if(Globals.bSounds){
				Globals.playEffect(nRifleSound);
			}
			
			//mostrar mira 
			spShot.setVisible(true);
			spShot.runAction(CCSequence.actions(CCFadeOut.action(0.5f),CCCallFuncN.action(this, "hideSkeetFocus")));
		}

		return super.ccTouchesBegan(event);
	}

	/**
	 * Starts the endless target loop on animSkeet, then hides the sprite and adds it to the layer
	 * at z 1.
	 */
	private void Repeat() {

		//si lo que queremos es construír un patrón de repetición 
		repeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		// arrancar la repetición de la animacion
		animSkeet.runAction(repeat);
		animSkeet.setAnchorPoint(CGPoint.ccp(0.3f, 0.3f));
		animSkeet.setVisible(false);
		addChild(animSkeet,1);

	}

	/**
	 * When sound is on, plays the crowd cheer and marks applause as playing. It then reuses the
	 * countdown label at half scale for "FINISHED!", hides the menu and shows the scores four
	 * seconds later.
	 */
	private void showEnd() {
		if(Globals.bSounds){
			Globals.playSound(R.raw.winner_crowd_cheer2, false);
			Globals.bApplauses = true;
		}
		labelCountDown.setString("FINISHED!");
		labelCountDown.setScale(.5f);
		labelCountDown.setVisible(true);
		ccMenu.setVisible(false);
		java.util.Timer timer = new FrameTimer();
		timer.schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				showScores();
			}
		}, 4000);
	}

	/**
	 * Adds the results layer above everything else, built from the summed score.
	 */
	private void showScores() {
		
		scoresLayer = new ScoresLayer(score, Event.SKEET_SHOOT);
		scoresLayer.setPosition(CGPoint.getZero());
		addChild(scoresLayer, 7);

	}

	/**
	 * Sets the pause flags, hides the menu, pauses the director and lays a PauseLayer over the
	 * game at z 3.
	 */
	public void pauseCallBack(Object sender) {
		Globals.bFromPause = true;
		Globals.bPause = true;
		ccMenu.setVisible(false);
		CCDirector.sharedDirector().pause();
		pauseLayer = new PauseLayer(Event.SKEET_SHOOT);
		addChild(pauseLayer, 3);
	}

	/**
	 * Detaches and drops each node and stops the target loop. Everything is in one try block, so
	 * the first exception skips the remaining steps and is ignored.
	 */
	private void clearMemory() {
		try {
			spBackground.removeAllChildren(true);
			spBackground.removeFromParentAndCleanup(true);
			spBackground = null;

			animSkeet.removeAllChildren(true);
			animSkeet.removeFromParentAndCleanup(true);
			animSkeet = null;
			
			spSkeet.removeAllChildren(true);
			spSkeet.removeFromParentAndCleanup(true);
			spSkeet = null;
			
			spSkeet2.removeAllChildren(true);
			spSkeet2.removeFromParentAndCleanup(true);
			spSkeet2 = null;
			
			repeat.stop();
			
			shootSkeet.removeAllChildren(true);
			shootSkeet.removeFromParentAndCleanup(true);
			shootSkeet = null;

			ccItemPause.removeAllChildren(true);
			ccItemPause.removeFromParentAndCleanup(true);
			ccItemPause = null;
			
			if (pauseLayer != null) {
				pauseLayer.removeAllChildren(true);
				pauseLayer.removeFromParentAndCleanup(true);
				pauseLayer = null;
			}

			ccMenu.removeAllChildren(true);
			ccMenu.removeFromParentAndCleanup(true);
			ccMenu = null;
			
			shootFrames.clear();

			spFlag.removeAllChildren(true);
			spFlag.removeFromParentAndCleanup(true);
			spFlag = null;

			labelCountDown.removeAllChildren(true);
			labelCountDown.removeFromParentAndCleanup(true);
			labelCountDown = null;

			spShot.removeAllChildren(true);
			spShot.removeFromParentAndCleanup(true);
			spShot = null;

		} catch (Exception e) {

		}

	}

	/**
	 * Clears the applause flag and runs clearMemory only when Globals.bClearMemory asks for it,
	 * resetting that flag so it acts once. It then drops the scores layer and removes all children
	 * before the superclass exit.
	 */
	public void onExit() {
		Globals.bApplauses = false;
		if (Globals.bClearMemory) {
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
