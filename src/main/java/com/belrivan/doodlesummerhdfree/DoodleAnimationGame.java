/*
 * Builds and switches the sprite animations of one competitor on a cocos2d layer, across a set of
 * sport events. The constructor reads the current event code and picks a static ready pose in
 * spReady. For some events it also prebuilds hidden looping sprites. playAnimation then takes a
 * step code and, per event, hides, shows, restarts or rebuilds those sprites. Each builder loads a
 * plist into the shared sprite-frame cache, fetches frames by name into a list, wraps them in a
 * CCAnimation and stores the new sprite in a shared field, so later steps act on whatever sprite
 * the last builder left in that field. Several steps schedule FrameTimer tasks that swap or move
 * sprites later.
 */
package com.belrivan.doodlesummerhdfree;

import android.util.Log;

import java.util.ArrayList;
import java.util.TimerTask;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

/**
 * One layer per competitor. In the events that have two competitors, pNum chooses between the
 * player-one sprite set (pNum 0) and the other set (any other value).
 */
public class DoodleAnimationGame extends CCLayer{

	//vars to manage animations
	private CCSprite spEvent = new CCSprite();
	/**
	 * spEvent and spEvent2 start as empty sprites, so the builders' null checks and the setVisible
	 * calls in playAnimation find an object before any builder has run. spEvent2 is the second
	 * slot: fast runner, jumper, cycling or swimming rival, and the gymnastic landing sprite.
	 */
	private CCSprite spEvent2 = new CCSprite();
	/**
	 * Slot for the running loop shown after the long jump; it is built once in the constructor for
	 * the long jump and shown by step 8.
	 */
	private CCSprite spEventTemp = new CCSprite();
	/**
	 * Finish animation sprite for sprint, pole vault and player-one swimming; null until the first
	 * goal builder runs, and replaced on every later goal call.
	 */
	private CCSprite spGoal;
	/**
	 * Static pose added with z-order 7, so it draws above the other children, which are added with
	 * the default or with z 1. setSprite and the place-3 steps also reuse it to show single
	 * images.
	 */
	private CCSprite spReady;
	/**
	 * Frame list of the most recent builder that writes it. It is kept so playAnimation can
	 * rebuild a loop from the same frames with the current speedTime.
	 */
	private ArrayList<CCSpriteFrame> runningSprites;
	/**
	 * Frame list for the spEvent2 animations, reused the same way by playAnimation for the fast
	 * runner and the cycling or swimming rival.
	 */
	private ArrayList<CCSpriteFrame> runningSprites2;
	/**
	 * Return-and-under frames of the player-one swimmer, replayed by swimming step 5 on spEvent3.
	 */
	private ArrayList<CCSpriteFrame> runningSprites3;
	/**
	 * Return-and-under frames of the other swimmer, replayed by swimming step 5 on spEvent4.
	 */
	private ArrayList<CCSpriteFrame> runningSprites4;
	/**
	 * Last animation built for the spEvent family; it is overwritten by almost every builder and
	 * by playAnimation.
	 */
	private CCAnimation animation;
	/**
	 * Last animation built for the spEvent2 family, including the other swimmer's return sequence.
	 */
	private CCAnimation animation2;
	/**
	 * Player-one swimming return sprite; it stays null unless the constructor ran the swimming
	 * case with pNum 0.
	 */
	private CCSprite spEvent3;
	/**
	 * Other swimmer's return sprite; it stays null unless the constructor ran the swimming case
	 * with pNum other than 0.
	 */
	private CCSprite spEvent4;
	/**
	 * Looping action of the spEvent family, kept so playAnimation can replace it with one built at
	 * the current speedTime.
	 */
	private CCRepeatForever ccRepeat;
	/**
	 * Looping action of the spEvent2 family for cycling, swimming and the sprint step 5.
	 */
	private CCRepeatForever ccRepeat2;
	/**
	 * Per-frame delay in seconds for the animations that read it. One loop lasts frame count ×
	 * speedTime, for example five running frames at 0.1 give 0.5 s.
	 */
	private float speedTime;
	/**
	 * Competitor index: 0 picks the player-one sprites, any other value picks the rival sprites in
	 * cycling and swimming.
	 */
	private int pNum;
	
	
	/**
	 * Chooses the ready pose from Globals.currentEvent, prebuilds hidden animation sprites for the
	 * events that need them, adds spReady and registers for touches. Callers must construct the
	 * layer before playAnimation, because playAnimation expects these sprites to exist.
	 */
	protected DoodleAnimationGame(int pNum) 
	{
		
		// pNum must be set before the switch below, which reads it for cycling and swimming.
		this.pNum = pNum;
		//Release textures that are no longer used
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		//Show just the first step of the animation
		
		switch (Globals.currentEvent) 
		{
		// Event codes 0 and 5 share the sprint ready image, and 1 and 9 share the long-jump image;
		// playAnimation groups the codes the same way.
		case 0:
		case 5:
			spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("SprintingEvent/sprintingReady1.png"));
			break;
		case 1:
		case 9:
			spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("LongJump/jumpReady.png"));
			break;
		case 2:
			spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("JavelinEvent/javReady.png"));
			break;
		case 3:
			// In cycling only one rider sprite is built per layer: pNum 0 fills spEvent with the
			// player frames, any other value fills spEvent2 with the computer frames.
			if(this.pNum==0)
			{
				spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Cycling/cyclingPlayer0001.png"));
				CyclingPlayerOne();
			}
			else
			{
				spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Cycling/cyclingComputer0001.png"));
				CyclingPlayerTwo();
			}
			
			break;
		case 4:
			spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("PoleVault/runpoleAnim0003.png"));
			break;
		case 6:
			spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("PlatformDiving/plattDivStandfront.png"));
			break;
		case 8:
			spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Rowing/rowingAnim0001.png"));
			break;
		case 10:
			// Swimming builds the stroke loop and the return sequence for one swimmer. pNum 0
			// fills spEvent and spEvent3, any other value fills spEvent2 and spEvent4, and
			// playAnimation case 10 follows the same split.
			if(this.pNum==0)
			{
				spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("FreestyleSwimming/swim_Stand.png"));
				swimmingAnimP1();
				returnBackP1();
			}
			else
			{
				spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("FreestyleSwimming/swim_StandBlack.png"));
				swimmingAnimP2();
				returnBackP2();
			}
			break;
		case 11:
			spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("Gymnastic/girlStand.png"));
			break;
		// Code 7 and any code not listed fall back to the sprint ready image and prebuild nothing.
		default:
			spReady = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("SprintingEvent/sprintingReady1.png"));
			break;
		}
		
		// This switch reads DoodleSummerGamesHDActivity.currentEvent and compares it with the
		// Event constants rather than with Globals.currentEvent, so which running sprites get
		// prebuilt depends on that second value.
		switch (DoodleSummerGamesHDActivity.currentEvent) 
		{
		case Event.SPRINT_100:
		case Event.SPRINT_400:
			SprintAnimationSlow();
			SprintAnimationFast();
			break;
		// Long jump needs three prebuilt loops: the slow run on spEvent, the fast run on spEvent2
		// and the after-jump run on spEventTemp.
		case Event.LONG_JUMP:
			SprintAnimationSlow();
			SprintAnimationFast();
			SprintAfterJump();
			break;
		case Event.JAVELIN:
			JavelineAnimation();
			break;
		case Event.POLE_VAULT:
			runnigPoleVault();
			break;
		default:
			break;
		}
		
		// Added last with z 7, so the ready pose covers the hidden animation sprites added above.
		addChild(spReady,7);
		
		// speedTime keeps its default 0 while the builders above run, so their animations were
		// made with that delay. The playAnimation steps that rebuild a loop from runningSprites or
		// runningSprites2 use this 0.1 or a later setSpeedTime value.
		speedTime = 0.1f;
		// Registers as a targeted touch delegate with priority 0 and swallowing on, so touches
		// this layer claims are not passed to lower delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0,true);
		setIsTouchEnabled(true);
	}
	
	//Sprint Animation For The Slow Racer
	public void SprintAnimationSlow()
	{
		// Five frame names; each is looked up as name + ".png" in the shared frame cache once the
		// plist below is loaded.
		String[] strSprintingNames = {"running0001","running0002", "running0003", "running0004", "running0005"};
		int SprintingAmount = strSprintingNames.length;
		
		// Releases the previous slow-runner sprite: cleanup stops its actions and scheduled
		// callbacks, and the removals detach its children and take it off the layer, so repeated
		// calls do not stack sprites.
		if (spEvent != null) 
		{
			// The same four-step release is repeated in every builder for the slot it overwrites.
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		//AddSprite to Texture
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SprintingEvent/runningAnim.plist");
		// The sheet is made from the atlas image; it belongs to the temporary sprite, which is
		// replaced below by the first-frame sprite.
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("SprintingEvent/runningAnim.png");
		spEvent.addChild(spriteSheet);
		
		//Loop to Get the Sprite Numbers From the Png
		runningSprites = new ArrayList<CCSpriteFrame>();
		
		// addSpriteFrames must run before this loop, because spriteFrameByName only finds frames
		// that are already registered in the shared cache.
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
		
		//Create the Sprinting animation
		animation = CCAnimation.animation("Running", speedTime, runningSprites);
		// The layer receives a new sprite built from the first frame; the list keeps all five
		// frames, so the loop can be rebuilt later.
		spEvent = CCSprite.sprite(runningSprites.get(0));
		
		// CCRepeatForever loops the single pass without end; false keeps the last frame instead of
		// restoring the original one.
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		spEvent.runAction(ccRepeat);
		// Built hidden; playAnimation step 0 shows it and, for sprint, restarts it with the
		// current speedTime.
		spEvent.setVisible(false);
		//Add the slow racer sprite to the layer
		addChild(spEvent);
	}
	
	//Sprint Animation For The Fast Racer
	public void SprintAnimationFast()
	{
		// Same flow as the slow runner, but with the hard-running frames and the spEvent2 slot.
		// Its loop is stored in ccRepeat, the field the slow runner also writes.
		String[] strSprintingNames = {"runninghard0001","runninghard0002", "runninghard0003", "runninghard0004", "runninghard0005"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent2 != null) 
		{
			spEvent2.cleanup();
			spEvent2.removeAllChildren(true);
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = null;
		}
		
		spEvent2 = new CCSprite();
		
		//AddSprite to Texture
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SprintingEvent/runningHardAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("SprintingEvent/runningHardAnim.png");
		spEvent2.addChild(spriteSheet);
		
		//Loop to Get the Sprite Numbers From the Png
		runningSprites2 = new ArrayList<CCSpriteFrame>();
		
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
		
		//Create the Sprinting animation
		animation2 = CCAnimation.animation("Running2", speedTime, runningSprites2);
		// spEvent2 now holds the first-frame sprite; runningSprites2 keeps the five frames for
		// sprint step 5 and long jump step 6.
		spEvent2 = CCSprite.sprite(runningSprites2.get(0));
		
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation2, false));
		spEvent2.runAction(ccRepeat);
		// Hidden until sprint step 5 or long jump step 6 shows it.
		spEvent2.setVisible(false);
		//Add the fast racer sprite to the layer
		addChild(spEvent2);
	}
	
	/*Start Animaiton Goal Sprint Event*/
	private void SprintAnimationGoal(int iNumGoal)
	{
		// Chooses frames and sheet by finishing place: 1 gives three frames from GoalAnim1, 2
		// gives four from GoalAnim2 and 4 gives seven from GoalAnim4. Any other value leaves the
		// list empty, and spriteListGoal.get(0) then throws IndexOutOfBoundsException. For
		// example, place 2 loops four frames at speedTime 0.1, which is 0.4 s per cycle.
		String[] strSprintingNames = new String[0];
		String strDescription = "";
		int SprintingAmount = strSprintingNames.length;
		
		//When Position = 1
			  if(iNumGoal == 1)
			  {
			       strSprintingNames = new String[]{ "goal1anim0001","goal1anim0002","goal1anim0003"};
			       SprintingAmount = strSprintingNames.length;
			       strDescription = "GoalAnim1";
			  }
				  
			   //Goal 2 Animaiton for Sprint Event
			  if(iNumGoal == 2)
			  {
			       strSprintingNames = new String[]{ "goal2anim0001","goal2anim0002","goal2anim0003","goal2anim0004"};
			       SprintingAmount = strSprintingNames.length;
			       strDescription = "GoalAnim2";
			  }
			  
			  //Goal 4 Animaiton for Sprint Event
			  if(iNumGoal == 4)
			  {
			       strSprintingNames = new String[]{ "goal40001","goal40002","goal40003","goal40004","goal40005","goal40006","goal40007"};
			       SprintingAmount = strSprintingNames.length;
			       strDescription = "GoalAnim4";
			  }
	    
	   //Verification if spGoal = null
	   if (spGoal != null) 
	   {
			spGoal.cleanup();
			spGoal.removeAllChildren(true);
			spGoal.removeFromParentAndCleanup(true);
			spGoal = null;
	   }
	   
	   // spGoal is rebuilt on each call, so only the latest finish animation stays on the layer.
	   spGoal = new CCSprite();
	    
	   /***Animation 
	   *Add sprite to Texture
	   **/
	   CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("SprintingEvent/" + strDescription + ".plist");
	   // The sheet image and the plist share the base name chosen above, for example
	   // SprintingEvent/GoalAnim4 for place 4.
	   CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("SprintingEvent/" + strDescription + ".png");
	   spGoal.addChild(spriteSheet);
	   
	   //Create an array 
	   ArrayList<CCSpriteFrame> spriteListGoal = new ArrayList<CCSpriteFrame>();
	   
	   //Add sprite frames to array to create the animation
	   for(int i =0; i<SprintingAmount;i++)
	   {
	       spriteListGoal.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
       }
	   
	  //Create the Sprinting animation
	  CCAnimation animation = CCAnimation.animation("Running2", speedTime, spriteListGoal);
	  // Unlike the runner builders, the goal sprite is left visible, so it appears as soon as it
	  // is added.
	  spGoal = CCSprite.sprite(spriteListGoal.get(0));
	  
	  //Actions to play animation over and over 
	  CCRepeatForever repeatAction = CCRepeatForever.action(CCAnimate.action(animation, false));
	  //run action
	  spGoal.runAction(repeatAction);
		
	  // Added with the default z-order, so spReady at z 7 still covers it unless the caller has
	  // hidden spReady first.
	  addChild(spGoal);		
	}
	
//	Running Animation For The Javelin Event
	private void JavelineAnimation()
	{
		// Six javelin run frames go into runningSprites, so javelin step 0 can rebuild the loop at
		// the current speedTime.
		String[] strSprintingNames = {"javRunning0001","javRunning0002", "javRunning0003", "javRunning0004", "javRunning0005", "javRunning0006"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("JavelinEvent/runningAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("JavelinEvent/runningAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("Running", speedTime, runningSprites);
		// spEvent now holds the first-frame sprite that playAnimation restarts and shows.
		spEvent = CCSprite.sprite(runningSprites.get(0));
		//Actions to play animation over and over 
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		//run action
		spEvent.runAction(ccRepeat);
		// Hidden until javelin step 0.
		spEvent.setVisible(false);
		addChild(spEvent);
	}
	
	/**
	 * The local spEvent shadows the field, so the running sprite is left alone, and each call adds
	 * one more throw sprite to the layer. The three frames at 0.04 s play once in 0.12 s and stay
	 * on the last frame because restore is false.
	 */
	private void throwJaveline()
	{
		String[] strSprintingNames = {"javthrow0001","javthrow0002","javthrow0003"};
		int SprintingAmount = strSprintingNames.length;
		
		CCSprite spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("JavelinEvent/throwJaveline.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("JavelinEvent/throwJaveline.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		ArrayList<CCSpriteFrame> throwSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i = 0; i<SprintingAmount;i++)
		{
			throwSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		CCAnimation anim = CCAnimation.animation("Running", 0.04f, throwSprites);
		CCSprite spAnim = CCSprite.sprite(throwSprites.get(0));
		spAnim.runAction(CCAnimate.action(anim, false));
		addChild(spAnim);
	}
	
	/**
	 * Replaces spEvent2 with an eight-frame jump played once at 0.2 s per frame, 1.6 s in total,
	 * ending on the last frame.
	 */
	private void jumpAnimation()
	{
		String[] strSprintingNames = {"longJump0001","longJump0002", "longJump0003", "longJump0004", "longJump0005",
				"longJump0006", "longJump0007", "longJump0008"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent2 != null) 
		{
			spEvent2.cleanup();
			spEvent2.removeAllChildren(true);
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = null;
		}
		
		spEvent2 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("LongJump/jumpAnimation.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("LongJump/jumpAnimation.png");
		spEvent2.addChild(spriteSheet);
				
		//Create an array 
		runningSprites2 = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation2 = CCAnimation.animation("Jumping", 0.2f, runningSprites2);
		// runningSprites2 and animation2 now hold the jump frames, so a later long jump step 6
		// would loop these frames instead of the fast run.
		spEvent2 = CCSprite.sprite(runningSprites2.get(0));
		spEvent2.runAction(CCAnimate.action(animation2, false));		
		// The jump action starts at once while hidden; long jump step 7 shows the sprite right
		// after this call.
		spEvent2.setVisible(false);
		addChild(spEvent2);
	}
	
	/**
	 * Builds the run loop shown after landing from the LongJump atlas at a fixed 0.1 s per frame,
	 * five frames and 0.5 s per cycle. It does not depend on speedTime.
	 */
	private void SprintAfterJump()
	{
		String[] strSprintingNames = {"running0001","running0002", "running0003", "running0004", "running0005"};
		int SprintingAmount = strSprintingNames.length;
		// Any exception inside is logged and swallowed, so the constructor continues. spEventTemp
		// then keeps whatever was assigned before the failure.
		try {
		if (spEventTemp != null) 
		{
			spEventTemp.cleanup();
			spEventTemp.removeAllChildren(true);
			spEventTemp.removeFromParentAndCleanup(true);
			spEventTemp = null;
		}
		
		spEventTemp = new CCSprite();
		
		//AddSprite to Texture
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("LongJump/runningAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("LongJump/runningAnim.png");
		spEventTemp.addChild(spriteSheet);
		
		//Loop to Get the Sprite Numbers From the Png
		ArrayList<CCSpriteFrame> runningSprites3 = new ArrayList<CCSpriteFrame>();
		
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites3.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
		
		//Create the Sprinting animation
		CCAnimation animation3 = CCAnimation.animation("AfterJump", 0.1f, runningSprites3);
		// The frame list and animation are local, so this sprite is the only holder of the
		// after-jump loop.
		spEventTemp = CCSprite.sprite(runningSprites3.get(0));
		
		CCRepeatForever repeatAfterJump = CCRepeatForever.action(CCAnimate.action(animation3, false));
		spEventTemp.runAction(repeatAfterJump);
		// Hidden until long jump step 8.
		spEventTemp.setVisible(false);
		
		addChild(spEventTemp);
		} catch (Exception e) {
			// Only a fixed verbose log line is written; the exception itself is not logged.
			Log.v("Entra","Catch Metodo");
		}
	}
	
	/*Player One Metod Animation*/
	private void CyclingPlayerOne()
	{
		// Three player cycling frames loop at speedTime on spEvent; built only when pNum is 0.
		String[] strSprintingNames = {"cyclingPlayer0001","cyclingPlayer0002", "cyclingPlayer0003"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Cycling/RunningPlayer.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Cycling/RunningPlayer.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("Cycling", speedTime, runningSprites);
		// runningSprites keeps the frames so cycling steps 0 and 2 can rebuild the loop on
		// spEvent.
		spEvent = CCSprite.sprite(runningSprites.get(0));
		//Actions to play animation over and over 
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		//run action
		spEvent.runAction(ccRepeat);
		// Hidden until cycling step 0 or 2.
		spEvent.setVisible(false);
		addChild(spEvent);
	}
	
	/*Player Two Metod Animation*/
	private void CyclingPlayerTwo()
	{
		// Three computer cycling frames loop on spEvent2 with their own ccRepeat2; built only when
		// pNum is not 0.
		String[] strSprintingNames = {"cyclingComputer0001","cyclingComputer0002", "cyclingComputer0003"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent2 != null) 
		{
			spEvent2.cleanup();
			spEvent2.removeAllChildren(true);
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = null;
		}
		
		spEvent2 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Cycling/RunningComputer.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Cycling/RunningComputer.png");
		spEvent2.addChild(spriteSheet);
				
		//Create an array 
		runningSprites2 = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
		
				
		//Create the animation
		animation2 = CCAnimation.animation("Cycling", speedTime, runningSprites2);
		spEvent2 = CCSprite.sprite(runningSprites2.get(0));
		//Actions to play animation over and over 
		ccRepeat2 = CCRepeatForever.action(CCAnimate.action(animation2, false));
		//run action
		spEvent2.runAction(ccRepeat2);
		// Hidden until cycling step 0 on a layer with pNum other than 0.
		spEvent2.setVisible(false);
		addChild(spEvent2);
	}
	
	/*Celebrate Winner Animation*/
	private void getWinner(int winner)
	{
		// winner selects the celebration set: 0 uses the celebrateP1Anim sheet, any other value
		// uses celebrateAnimA. Three frames loop at 0.2 s, 0.6 s per cycle.
		CCSprite spWinner = new CCSprite();
		String[] strGoal1n;
		String strdescription;
		
		// The same winner test below decides which slot the celebration sprite replaces.
		if(winner == 0)
		{
			//Player One Celebrate Anim
			strGoal1n = new String[]{"cyclingCelebP1anim0001","cyclingCelebP1anim0002", "cyclingCelebP1anim0003"};
			strdescription = "celebrateP1Anim";
		}
		else
		{
			strGoal1n = new String[]{"cyclinCelebrate2anim0001","cyclinCelebrate2anim0002", "cyclinCelebrate2anim0003"};
			strdescription = "celebrateAnimA";
		}
		
		int SprintingAmount = strGoal1n.length;
		
		/***Animation 
		*Add Sprite To Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Cycling/" + strdescription + ".plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Cycling/" + strdescription + ".png");
		spWinner.addChild(spriteSheet);
		
		//Create a list of frames
		ArrayList<CCSpriteFrame> winnerSprites = new ArrayList<CCSpriteFrame>();
		
		/*Add The Sprite Frames To The List*/
		for(int i=0; i<SprintingAmount;i++)
		{
			winnerSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strGoal1n[i] + ".png"));
		}
		
		/*Create winner animation*/
		CCAnimation winnerAnim = CCAnimation.animation("Winner", 0.2f, winnerSprites);
		// The celebration sprite is made from the first frame; spWinner only carries the sheet and
		// is never added to the layer.
		CCSprite sp = CCSprite.sprite(winnerSprites.get(0));
		
		/*Create Repeat Animation Forever*/
		CCRepeatForever action = CCRepeatForever.action(CCAnimate.action(winnerAnim, false));
		/*Run Animaiton Forever*/
		sp.runAction(action);
		
		// The celebration takes over the slot of the rider this layer drew, spEvent for 0 and
		// spEvent2 otherwise. It is added at z 1, so it draws above the default-z sprites but
		// below spReady.
		if(winner == 0)
		{
			spEvent.removeFromParentAndCleanup(true);
			spEvent = sp;
			addChild(spEvent, 1);
		}
		else
		{
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = sp;
			addChild(spEvent2, 1);
		}
		
	}
	
	/**
	 * Pole vault run: five frames loop at speedTime on spEvent, built hidden for pole vault step
	 * 0.
	 */
	private void runnigPoleVault()
	{
		String[] strSprintingNames = {"runpoleAnim0001","runpoleAnim0002", "runpoleAnim0003", "runpoleAnim0004", "runpoleAnim0005"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PoleVault/runningAnimation.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PoleVault/runningAnimation.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("Running", speedTime, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		//Actions to play animation over and over 
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		//run action
		spEvent.runAction(ccRepeat);
		spEvent.setVisible(false);
		addChild(spEvent);
	}
	
	/**
	 * Nine jump frames play once at speedTime, 0.9 s at 0.1, and stay on the last frame. The
	 * sprite is left visible, because it replaces the run sprite in place.
	 */
	private void jumpPoleVault()
	{
		String[] strSprintingNames = {"jumpPoleAnim0001","jumpPoleAnim0002", "jumpPoleAnim0003", "jumpPoleAnim0004", "jumpPoleAnim0005",
				"jumpPoleAnim0006", "jumpPoleAnim0007", "jumpPoleAnim0008","jumpPoleAnim0009"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PoleVault/JumpPoleAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PoleVault/JumpPoleAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("Jumping", speedTime, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		spEvent.runAction(CCAnimate.action(animation, false));
		addChild(spEvent);
	}
	
	/**
	 * Eleven failed-jump frames play once at speedTime on spEvent, 1.1 s at 0.1, shown at once.
	 */
	private void poleFail()
	{
		String[] strSprintingNames = {"poleFailJump0001","poleFailJump0002", "poleFailJump0003", "poleFailJump0004", "poleFailJump0005",
				"poleFailJump0006", "poleFailJump0007", "poleFailJump0008","poleFailJump0009", "poleFailJump0010", "poleFailJump0011"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PoleVault/PoleFailAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PoleVault/PoleFailAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
		
		//Create the animation
		animation = CCAnimation.animation("Jumping", speedTime, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		spEvent.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	/**
	 * Eight falling frames play once at a fixed 0.1 s, 0.8 s, on spEvent. The frame names contain
	 * a space and must match the plist keys exactly.
	 */
	private void fallingPoleVault()
	{
		String[] strSprintingNames = {"pole Falling0001","pole Falling0002", "pole Falling0003", "pole Falling0004", "pole Falling0005",
				"pole Falling0006", "pole Falling0007", "pole Falling0008"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PoleVault/FallingAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PoleVault/FallingAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("Falling", 0.1f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		spEvent.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	/**
	 * Front dive: four jump frames and one spin frame play once at 0.2 s each, 1.0 s, ending on
	 * the spin frame.
	 */
	private void jumpFront()
	{
		String[] strSprintingNames = {"plattDivJumpFront0001","plattDivJumpFront0002", "plattDivJumpFront0003", 
				"plattDivJumpFront0004", "plattDivSpinFront"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PlatformDiving/frontAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PlatformDiving/frontAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("jumpingDown", 0.2f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		spEvent.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	/**
	 * Back dive: six jump frames and one spin frame play once at 0.1 s each, 0.7 s, ending on the
	 * spin frame.
	 */
	private void jumpBack()
	{
		String[] strSprintingNames = {"plattDivBackJump0001","plattDivBackJump0002", "plattDivBackJump0003", 
				"plattDivBackJump0004", "plattDivBackJump0005", "plattDivBackJump0006", "plattDivSpinBack"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PlatformDiving/backAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PlatformDiving/backAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("jumpingDownBack", 0.1f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		spEvent.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	/**
	 * Splash: eight frames play once at 0.1 s, 0.8 s, on spEvent.
	 */
	private void getSplash()
	{
		String[] strSprintingNames = {"platDivSplash0001","platDivSplash0002", "platDivSplash0003", 
				"platDivSplash0004", "platDivSplash0005", "platDivSplash0006", "platDivSplash0007", "platDivSplash0008"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PlatformDiving/splashAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PlatformDiving/splashAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("splash", 0.1f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		spEvent.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	private void swimmingDown()
	{
		// Uses frames 1 to 4 of the swimmingUp set from the swimmingDownAnim sheet, played once at
		// 0.1 s, 0.4 s in total. Diving step 3 swaps in swimmingUp after a delay.
		String[] strSprintingNames = {"swimmingUp0001","swimmingUp0002", "swimmingUp0003", 
				"swimmingUp0004"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PlatformDiving/swimmingDownAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PlatformDiving/swimmingDownAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("swimmingDown", 0.1f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		spEvent.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	private void swimmingUp()
	{
		// Frames 5 and 6 of the same set loop at 0.5 s each, one full cycle per second.
		String[] strSprintingNames = {"swimmingUp0005","swimmingUp0006"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("PlatformDiving/swimmingUpAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("PlatformDiving/swimmingUpAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("swimmingUp", 0.5f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		spEvent.runAction(ccRepeat);
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	/**
	 * Rowing: ten frames loop at a fixed 0.2 s, 2 s per stroke cycle, shown at once.
	 */
	private void RowingAnim()
	{
		String[] strSprintingNames = {"rowingAnim0001","rowingAnim0002","rowingAnim0003","rowingAnim0004", "rowingAnim0005",
				"rowingAnim0006","rowingAnim0007","rowingAnim0008","rowingAnim0009", "rowingAnim0010"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Rowing/RowingAnimation.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Rowing/RowingAnimation.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("rowing", 0.2f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		spEvent.runAction(ccRepeat);
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	private void rowingGoal(int iGoal)
	{
		// Goal 1 and 2 each use eight frames and goal 3 uses four. Any other iGoal leaves the list
		// empty, so runningSprites.get(0) throws IndexOutOfBoundsException. playAnimation only
		// passes 1 to 3.
		String strGoal1n[] = new String[0];
		int SprintingAmount = strGoal1n.length;
		
		switch (iGoal) 
		{
		case 1:
			strGoal1n = new String[]{"rowingGoal1_0001","rowingGoal1_0002","rowingGoal1_0003","rowingGoal1_0004", "rowingGoal1_0005",
					"rowingGoal1_0006","rowingGoal1_0007","rowingGoal1_0008"};
			SprintingAmount = strGoal1n.length;
			break;
		case 2:
			strGoal1n = new String[]{"rowingGoal2_0001","rowingGoal2_0002","rowingGoal2_0003","rowingGoal2_0004", "rowingGoal2_0005",
					"rowingGoal2_0006","rowingGoal2_0007","rowingGoal2_0008"};
			SprintingAmount = strGoal1n.length;
			break;
		case 3:
			strGoal1n = new String[]{"rowingGoal3_0001","rowingGoal3_0002","rowingGoal3_0003","rowingGoal3_0004"};
			SprintingAmount = strGoal1n.length;
			break;
		default:
			break;
		}
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Rowing/RowingGoal" + iGoal +".plist");
		// The sheet name is built from iGoal, for example 3 gives Rowing/RowingGoal3.png with the
		// matching plist.
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Rowing/RowingGoal" + iGoal + ".png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strGoal1n[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("rowingGoal" + iGoal, 0.2f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		spEvent.runAction(ccRepeat);
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	private void swimmingAnimP1()
	{
		// Player-one stroke: seven frames loop at a fixed 0.1 s, 0.7 s per cycle, on spEvent,
		// hidden until swimming step 0.
		String[] strGoal2n = {"fStyleSwim_0001","fStyleSwim_0002","fStyleSwim_0003","fStyleSwim_0004",
				"fStyleSwim_0005","fStyleSwim_0006","fStyleSwim_0007"};
		int SprintingAmount = strGoal2n.length;

		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("FreestyleSwimming/swimAnimP1.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("FreestyleSwimming/swimAnimP1.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strGoal2n[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("FreeSwimming1", 0.1f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		spEvent.runAction(ccRepeat);
		
		spEvent.setVisible(false);
		addChild(spEvent);
	}
	
	private void swimmingAnimP2()
	{
		// Other swimmer's stroke: the same seven-frame loop at 0.1 s on spEvent2, hidden until
		// swimming step 0.
		String[] strGoal2n = {"fStyleSwimBlack_0001","fStyleSwimBlack_0002","fStyleSwimBlack_0003","fStyleSwimBlack_0004",
				"fStyleSwimBlack_0005","fStyleSwimBlack_0006","fStyleSwimBlack_0007"};
		int SprintingAmount = strGoal2n.length;

		if (spEvent2 != null) 
		{
			spEvent2.cleanup();
			spEvent2.removeAllChildren(true);
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = null;
		}
		
		spEvent2 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("FreestyleSwimming/swimAnimP2.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("FreestyleSwimming/swimAnimP2.png");
		spEvent2.addChild(spriteSheet);
				
		//Create an array 
		runningSprites2 = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strGoal2n[i] + ".png"));
		}
				
		//Create the animation
		animation2 = CCAnimation.animation("FreeSwimming2", 0.1f, runningSprites2);
		spEvent2 = CCSprite.sprite(runningSprites2.get(0));
		ccRepeat2 = CCRepeatForever.action(CCAnimate.action(animation2, false));
		spEvent2.runAction(ccRepeat2);
		
		spEvent2.setVisible(false);
		addChild(spEvent2);
	}
	
	private void returnBackP1()
	{
		// Player-one return sequence: six return frames then three underwater frames, played once
		// at 0.3 s, 2.7 s in total. It starts while hidden and is replayed by swimming step 5.
		String[] strGoal2n = {"swimReturn_0001","swimReturn_0002","swimReturn_0003","swimReturn_0004",
				"swimReturn_0005","swimReturn_0006","SwimUnder_0001","SwimUnder_0002","SwimUnder_0003"};
		int SprintingAmount = strGoal2n.length;

		if (spEvent3 != null) 
		{
			spEvent3.cleanup();
			spEvent3.removeAllChildren(true);
			spEvent3.removeFromParentAndCleanup(true);
			spEvent3 = null;
		}
		
		spEvent3 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("FreestyleSwimming/swimReturnP1.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("FreestyleSwimming/swimReturnP1.png");
		spEvent3.addChild(spriteSheet);
				
		//Create an array 
		runningSprites3 = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites3.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strGoal2n[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("returnBackP1", 0.3f, runningSprites3);
		spEvent3 = CCSprite.sprite(runningSprites3.get(0));
		spEvent3.runAction(CCAnimate.action(animation, false));
		spEvent3.setVisible(false);
		addChild(spEvent3);
	}
	
	private void returnBackP2()
	{
		// Other swimmer's return sequence, built like the player-one one, on spEvent4 with the
		// frame list runningSprites4.
		String[] strGoal2n = {"swimReturnBlack_0001","swimReturnBlack_0002","swimReturnBlack_0003","swimReturnBlack_0004",
				"swimReturnBlack_0005","swimReturnBlack_0006","SwimUnderBlack_0001","SwimUnderBlack_0002","SwimUnderBlack_0003"};
		int SprintingAmount = strGoal2n.length;

		if (spEvent4 != null) 
		{
			spEvent4.cleanup();
			spEvent4.removeAllChildren(true);
			spEvent4.removeFromParentAndCleanup(true);
			spEvent4 = null;
		}
		
		spEvent4 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("FreestyleSwimming/swimReturnP2.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("FreestyleSwimming/swimReturnP2.png");
		spEvent4.addChild(spriteSheet);
				
		//Create an array 
		runningSprites4 = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites4.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strGoal2n[i] + ".png"));
		}
				
		//Create the animation
		animation2 = CCAnimation.animation("returnBackP2", 0.3f, runningSprites4);
		spEvent4 = CCSprite.sprite(runningSprites4.get(0));
		spEvent4.runAction(CCAnimate.action(animation2, false));
		spEvent4.setVisible(false);
		addChild(spEvent4);
	}
	
	private void swimAnimationGoalP2(int iNumGoal)
	{
		// Builds the other swimmer's goal animation in the spEvent2 slot. Goal 1 uses six frames
		// and goals 2 and 3 use ten; any other value leaves the list empty and get(0) throws.
		String strGoal1n[] = new String[0];
		int SprintingAmount = strGoal1n.length;
		String stGoalAnim = "";
		
		switch (iNumGoal) 
		{
		case 1:
			strGoal1n = new String[]{"swimGoal1Black0001","swimGoal1Black0002","swimGoal1Black0003","swimGoal1Black0004","swimGoal1Black0005",
					"swimGoal1Black0006"};
			SprintingAmount = strGoal1n.length;
			stGoalAnim = "GoalAnim1P2";
			break;
		case 2:
		case 3: // the second swimmer has two goal animations: 3 shows the second
			strGoal1n = new String[]{"swimGoal2Black0001","swimGoal2Black0002", "swimGoal2Black0003", "swimGoal2Black0004", "swimGoal2Black0005", 
					"swimGoal2Black0006", "swimGoal2Black0007", "swimGoal2Black0008", "swimGoal2Black0009", "swimGoal2Black0010"};
			SprintingAmount = strGoal1n.length;
			stGoalAnim = "GoalAnim2P2";
			break;
		default:
			break;
		}
		
		//Verification if spEvent2 = null
		   if (spEvent2 != null) 
		   {
			    spEvent2.cleanup();
			    spEvent2.removeAllChildren(true);
			    spEvent2.removeFromParentAndCleanup(true);
				spEvent2 = null;
		   }
		   
		   // Because the goal reuses spEvent2, the stroke sprite of this swimmer is released here.
		   spEvent2 = new CCSprite();
		    
		   /***Animation 
		   *Add sprite to Texture
		   **/
		   CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("FreestyleSwimming/" + stGoalAnim + ".plist");
		   CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("FreestyleSwimming/" + stGoalAnim + ".png");
		   spEvent2.addChild(spriteSheet);
		   
		   //Create an array 
		   ArrayList<CCSpriteFrame> spriteListGoal = new ArrayList<CCSpriteFrame>();
		   
		   //Add sprite frames to array to create the animation
		   for(int i =0; i<SprintingAmount;i++)
		   {
		       spriteListGoal.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strGoal1n[i] + ".png"));
	       }
		   
		  //Create the animation
		  CCAnimation animation = CCAnimation.animation("swimGoal2", speedTime, spriteListGoal);
		  spEvent2 = CCSprite.sprite(spriteListGoal.get(0));
		  
		  //Actions to play animation over and over 
		  CCRepeatForever repeatAction = CCRepeatForever.action(CCAnimate.action(animation, false));
		  //run action
		  spEvent2.runAction(repeatAction);
			
		  addChild(spEvent2);
	}
	
	private void swimAnimationGoal(int iNumGoal)
	{
		// Builds the player-one goal in spGoal. Goal 1 uses six frames and goals 2 and 3 use ten;
		// any other value leaves the list empty and get(0) throws.
		String strGoal1n[] = new String[0];
		int SprintingAmount = strGoal1n.length;
		String stGoalAnim = "";
		
		switch (iNumGoal) 
		{
		case 1:
			strGoal1n = new String[]{"swimGoal1_0001","swimGoal1_0002","swimGoal1_0003","swimGoal1_0004","swimGoal1_0005",
					"swimGoal1_0006"};
			SprintingAmount = strGoal1n.length;
			stGoalAnim = "GoalAnim1P1";
			break;
		case 2:
			strGoal1n = new String[]{"swimGoal2_0001","swimGoal2_0002", "swimGoal2_0003", "swimGoal2_0004", "swimGoal2_0005", 
					"swimGoal2_0006", "swimGoal2_0007", "swimGoal2_0008", "swimGoal2_0009", "swimGoal2_0010"};
			SprintingAmount = strGoal1n.length;
			stGoalAnim = "GoalAnim2P1";
			break;
		case 3:
			strGoal1n = new String[]{"swimGoal3_0001","swimGoal3_0002", "swimGoal3_0003", "swimGoal3_0004", "swimGoal3_0005", 
					"swimGoal3_0006", "swimGoal3_0007", "swimGoal3_0008", "swimGoal3_0009", "swimGoal3_0010"};
			SprintingAmount = strGoal1n.length;
			stGoalAnim = "GoalAnim3P1";
			break;
		default:
			break;
		}
		
		//Verification if spGoal = null
		   if (spGoal != null) 
		   {
			    spGoal.cleanup();
				spGoal.removeAllChildren(true);
				spGoal.removeFromParentAndCleanup(true);
				spGoal = null;
		   }
		   
		   spGoal = new CCSprite();
		    
		   /***Animation 
		   *Add sprite to Texture
		   **/
		   CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("FreestyleSwimming/" + stGoalAnim + ".plist");
		   CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("FreestyleSwimming/" + stGoalAnim + ".png");
		   spGoal.addChild(spriteSheet);
		   
		   //Create an array 
		   ArrayList<CCSpriteFrame> spriteListGoal = new ArrayList<CCSpriteFrame>();
		   
		   //Add sprite frames to array to create the animation
		   for(int i =0; i<SprintingAmount;i++)
		   {
		       spriteListGoal.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strGoal1n[i] + ".png"));
	       }
		   // Goals 1 and 2 loop at speedTime. Goal 3 plays once at 0.2 s per frame, 2 s for ten
		   // frames, and stays on its last frame.
		   if(iNumGoal != 3)
		   {
			   //Create the animation
			   CCAnimation animation = CCAnimation.animation("swimGoal", speedTime, spriteListGoal);
			   spGoal = CCSprite.sprite(spriteListGoal.get(0));
			  
			   //Actions to play animation over and over 
			   CCRepeatForever repeatAction = CCRepeatForever.action(CCAnimate.action(animation, false));
			   //run action
			   spGoal.runAction(repeatAction);
				
			   addChild(spGoal);
		   }
		   else
		   {
			   //Create the animation, played only once
			   CCAnimation animation = CCAnimation.animation("swimGoal", 0.2f, spriteListGoal);
			   spGoal = CCSprite.sprite(spriteListGoal.get(0));
			   spGoal.runAction(CCAnimate.action(animation, false));
			   addChild(spGoal);
		   }
	}
	
	private void girlRunning()
	{
		// Gymnastics run: seven frames loop at a fixed 0.1 s on spEvent, shown at once, with the
		// ready pose hidden.
		String[] strSprintingNames = {"girlRunning0001","girlRunning0002","girlRunning0003","girlRunning0004","girlRunning0005",
				"girlRunning0006","girlRunning0007"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Gymnastic/girlRunningAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Gymnastic/girlRunningAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("girlRunning", 0.1f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		//Actions to play animation over and over 
		ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
		//run action
		spEvent.runAction(ccRepeat);
		spEvent.setVisible(true);
		// spReady is hidden here, unlike most builders, because gymnastics step 0 calls this
		// method directly.
		spReady.setVisible(false);
		addChild(spEvent);
	}
	
	private void girlJumping()
	{
		// Twelve jump frames play once at speedTime, 1.2 s at 0.1, on spEvent.
		String[] strSprintingNames = {"girlJump0001","girlJump0002","girlJump0003","girlJump0004","girlJump0005",
				"girlJump0006","girlJump0007","girlJump0008","girlJump0009","girlJump0010","girlJump0011","girlJump0012"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Gymnastic/girlJumpAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Gymnastic/girlJumpAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("girlJumping", speedTime, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		// The new sprite is shifted 500 to the right of its own starting position, so a sprite at
		// (0, 0) lands at (500, 0).
		spEvent.setPosition(spEvent.getPosition().x + 500, spEvent.getPosition().y);
		spEvent.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(true);
		addChild(spEvent);
	}
	
	private void girlAngry()
	{
		// Foul reaction: seven frames play once at 0.1 s on spEvent, shifted 100 to the right.
		String[] strSprintingNames = {"foulAngryGirl0001","foulAngryGirl0002","foulAngryGirl0003","foulAngryGirl0004","foulAngryGirl0005",
				"foulAngryGirl0006","foulAngryGirl0007"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent != null) 
		{
			spEvent.cleanup();
			spEvent.removeAllChildren(true);
			spEvent.removeFromParentAndCleanup(true);
			spEvent = null;
		}
		
		spEvent = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Gymnastic/angryAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Gymnastic/angryAnim.png");
		spEvent.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("girlJumping", 0.1f, runningSprites);
		spEvent = CCSprite.sprite(runningSprites.get(0));
		spEvent.setPosition(spEvent.getPosition().x + 100, spEvent.getPosition().y);
		spEvent.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(true);
		addChild(spEvent);
		// The footstep sound plays only when the Globals.bSounds flag is set.
		if(Globals.bSounds)
		{
			Globals.playSound(R.raw.footstep, false);
		}
	}
	
	private void badFallAnim()
	{
		// Fifteen bad-landing frames play once at 0.1 s, 1.5 s, in the spEvent2 slot. The frame
		// list and animation are stored in the spEvent fields runningSprites and animation.
		String[] strSprintingNames = {"GirlBadFall0001","GirlBadFall0002","GirlBadFall0003","GirlBadFall0004","GirlBadFall0005",
				"GirlBadFall0006","GirlBadFall0007", "GirlBadFall0008","GirlBadFall0009","GirlBadFall0010", "GirlBadFall0011",
				"GirlBadFall0012", "GirlBadFall0013", "GirlBadFall0014", "GirlBadFall0015"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent2 != null) 
		{
			spEvent2.cleanup();
			spEvent2.removeAllChildren(true);
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = null;
		}
		
		spEvent2 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Gymnastic/badFallAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Gymnastic/badFallAnim.png");
		spEvent2.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("fallJump", 0.1f, runningSprites);
		spEvent2 = CCSprite.sprite(runningSprites.get(0));
		// Shifted by (+1035, -125) from its own position, so a sprite at (0, 0) lands at (1035,
		// -125); the other landing variants use the same offset.
		spEvent2.setPosition(spEvent2.getPosition().x + 1035, spEvent2.getPosition().y - 125);
		spEvent2.runAction(CCAnimate.action(animation, false));
		spEvent2.setVisible(true);
		// The runner or jumper sprite in spEvent is hidden so only the landing shows.
		spEvent.setVisible(false);
		addChild(spEvent2);
		
		if(Globals.bSounds)
		{
			// Unlike the crash landing, the effect is delayed by 300 through FrameTimer, and only
			// when sounds are on.
			new FrameTimer().schedule(new TimerTask() {
				
				@Override
				public void run() {

					Globals.playEffect(R.raw.slide_whistle_wind_down_with_cymclash);
				}
			}, 300);
		}
	}	
	
	private void crashFallJump()
	{
		// Crash landing: fifteen frames once at 0.1 s in spEvent2, with the same offset as the
		// other landings and the effect played at once.
		String[] strSprintingNames = {"girlCrashFall0001","girlCrashFall0002","girlCrashFall0003","girlCrashFall0004","girlCrashFall0005",
				"girlCrashFall0006","girlCrashFall0007", "girlCrashFall0008","girlCrashFall0009","girlCrashFall0010", "girlCrashFall0011",
				"girlCrashFall0012", "girlCrashFall0013", "girlCrashFall0014", "girlCrashFall0015"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent2 != null) 
		{
			spEvent2.cleanup();
			spEvent2.removeAllChildren(true);
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = null;
		}
		
		spEvent2 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Gymnastic/crashFallAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Gymnastic/crashFallAnim.png");
		spEvent2.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("crashFallJump", 0.1f, runningSprites);
		spEvent2 = CCSprite.sprite(runningSprites.get(0));
		spEvent2.setPosition(spEvent2.getPosition().x + 1035, spEvent2.getPosition().y - 125);
		spEvent2.runAction(CCAnimate.action(animation, false));
		spEvent.setVisible(false);
		spEvent2.setVisible(true);
		addChild(spEvent2);
		if(Globals.bSounds)
		{
			Globals.playEffect(R.raw.slide_whistle_wind_down_with_cymclash);
		}
	}
	
	private void goodFallAnim()
	{
		// Good landing: sixteen frames once at 0.1 s, 1.6 s, in spEvent2, with no sound.
		String[] strSprintingNames = {"girlGoodFall0001","girlGoodFall0002","girlGoodFall0003","girlGoodFall0004","girlGoodFall0005",
				"girlGoodFall0006","girlGoodFall0007", "girlGoodFall0008","girlGoodFall0009","girlGoodFall0010", "girlGoodFall0011",
				 "girlGoodFall0012", "girlGoodFall0013", "girlGoodFall0014", "girlGoodFall0015", "girlGoodFall0016"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent2 != null) 
		{
			spEvent2.cleanup();
			spEvent2.removeAllChildren(true);
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = null;
		}
		
		spEvent2 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Gymnastic/goodFallAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Gymnastic/goodFallAnim.png");
		spEvent2.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("goodJump", 0.1f, runningSprites);
		spEvent2 = CCSprite.sprite(runningSprites.get(0));
		spEvent2.setPosition(spEvent2.getPosition().x + 1035, spEvent2.getPosition().y - 125);
		spEvent2.runAction(CCAnimate.action(animation, false));
		spEvent2.setVisible(true);
		spEvent.setVisible(false);
		addChild(spEvent2);
	}
	
	private void perfectFallAnim()
	{
		// Perfect landing: thirteen frames once at 0.1 s, 1.3 s, in spEvent2, with no sound.
		String[] strSprintingNames = {"girlPerfectFall0001","girlPerfectFall0002","girlPerfectFall0003","girlPerfectFall0004","girlPerfectFall0005",
				"girlPerfectFall0006","girlPerfectFall0007", "girlPerfectFall0008","girlPerfectFall0009","girlPerfectFall0010", "girlPerfectFall0011",
				 "girlPerfectFall0012", "girlPerfectFall0013"};
		int SprintingAmount = strSprintingNames.length;
		
		if (spEvent2 != null) 
		{
			spEvent2.cleanup();
			spEvent2.removeAllChildren(true);
			spEvent2.removeFromParentAndCleanup(true);
			spEvent2 = null;
		}
		
		spEvent2 = new CCSprite();
		
		/***Animation 
		*Add sprite to Texture
		**/
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("Gymnastic/perfectFallAnim.plist");
		CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("Gymnastic/perfectFallAnim.png");
		spEvent2.addChild(spriteSheet);
				
		//Create an array 
		runningSprites = new ArrayList<CCSpriteFrame>();
				
		//Add sprite frames to array to create the animation
		for(int i =0; i<SprintingAmount;i++)
		{
			runningSprites.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strSprintingNames[i] + ".png"));
		}
				
		//Create the animation
		animation = CCAnimation.animation("perfectJump", 0.1f, runningSprites);
		spEvent2 = CCSprite.sprite(runningSprites.get(0));
		spEvent2.setPosition(spEvent2.getPosition().x + 1035, spEvent2.getPosition().y - 125);
		spEvent2.runAction(CCAnimate.action(animation, false));
		spEvent2.setVisible(true);
		spEvent.setVisible(false);
		addChild(spEvent2);
	}
	
	
	/*Play Animation funciton*/
	public void playAnimation(int iNumberGoal)
	{
		// The step is stored in Globals.currentAnim before the dispatch, so it is recorded even
		// when no case below matches.
		Globals.currentAnim = iNumberGoal;
		
		// The outer switch reads Globals.currentEvent, the same code the constructor used for
		// spReady; the inner switches read the step code. Any step without a case does nothing
		// beyond the Globals update.
		switch (Globals.currentEvent)
		{
		case 0:
		case 5:
			switch(iNumberGoal)
			{
				// Sprint step 0 rebuilds the slow loop from runningSprites at the current
				// speedTime. stopAllActions removes the constructor's loop first, so only the new
				// one runs; at 0.05 the five frames cycle in 0.25 s.
				case 0:
					spReady.setVisible(false);
					spEvent2.setVisible(false);
					animation = CCAnimation.animation("Sprint_100", speedTime, runningSprites);
					ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
					spEvent.stopAllActions();
					spEvent.runAction(ccRepeat);
					spEvent.setVisible(true);
					break;
				// Places 1 and 2 hide every runner and build a fresh spGoal for that place.
				case 1:
					spReady.setVisible(false);
					spEvent.setVisible(false);
					spEvent2.setVisible(false);
					SprintAnimationGoal(iNumberGoal);
					break;
				case 2:
					spReady.setVisible(false);
					spEvent.setVisible(false);
					spEvent2.setVisible(false);
					SprintAnimationGoal(iNumberGoal);
					break;
				// Place 3 has no animation: spReady shows the goal3anim image instead.
				case 3:
					spEvent.setVisible(false);
					spEvent2.setVisible(false);
					spReady.setTexture(CCTextureCache.sharedTextureCache().addImage("SprintingEvent/goal3anim.png"));
					spReady.setVisible(true);
					break;
				// Step 5 shows the fast runner and restarts its loop at the current speedTime
				// after stopping the old one.
				case 5:
					spReady.setVisible(false);
					spEvent.setVisible(false);
					animation2 = CCAnimation.animation("Sprint_100", speedTime, runningSprites2);
					ccRepeat2 = CCRepeatForever.action(CCAnimate.action(animation2, false));
					spEvent2.stopAllActions();
					spEvent2.runAction(ccRepeat2);
					spEvent2.setVisible(true);
					break;
				default:
					break;
			}
			break;
		case 1:
		case 9:
			switch(iNumberGoal)
			{
				// spEvent is rebuilt through SprintAnimationSlow, which already starts a loop, and
				// the loop built here is added to it; no stopAllActions call is made in this case.
				case 0:
					spReady.setVisible(false);
					spEvent2.setVisible(false);
					SprintAnimationSlow();
					animation = CCAnimation.animation("Running", speedTime, runningSprites);
					ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
					spEvent.runAction(ccRepeat);
					spEvent.setVisible(true);
					spEventTemp.setVisible(false);
					break;
				// Long jump places 1 and 2 hide all sprites, including the after-jump runner,
				// before showing the finish animation.
				case 1:
				case 2:
					spEvent.setVisible(false);
					spEvent2.setVisible(false);
					spReady.setVisible(false);
					spEventTemp.setVisible(false);
					SprintAnimationGoal(iNumberGoal);
					break;
				// Place 3 shows the LongJump goal3anim image in spReady.
				case 3:
					spReady.setTexture(CCTextureCache.sharedTextureCache().addImage("LongJump/goal3anim.png"));
					spEvent.setVisible(false);
					spEvent2.setVisible(false);
					spReady.setVisible(true);
					spEventTemp.setVisible(false);
					break;
				// Place 4 uses the seven-frame goal animation.
				case 4:
					spEvent.setVisible(false);
					spEvent2.setVisible(false);
					spReady.setVisible(false);
					spEventTemp.setVisible(false);
					SprintAnimationGoal(iNumberGoal);
					break;
				// Step 6 starts another fast-run loop on spEvent2 with no stopAllActions call, and
				// shows it.
				case 6:
					spEvent.setVisible(false);
					animation2 = CCAnimation.animation("Running", speedTime, runningSprites2);
					ccRepeat2 = CCRepeatForever.action(CCAnimate.action(animation2, false));
					spEvent2.runAction(ccRepeat2);
					spEvent2.setVisible(true);
					spEventTemp.setVisible(false);
					break;
				// jumpAnimation replaces spEvent2 and leaves it hidden, so it is shown right after
				// the call.
				case 7:
					spEvent.setVisible(false);
					spEvent2.setVisible(false);
					spReady.setVisible(false);
					jumpAnimation();
					spEvent2.setVisible(true);	
					spEventTemp.setVisible(false);
					break;
				// Step 8 shows only the after-jump runner built by the constructor.
				case 8:
					spEvent.setVisible(false);
					spEvent2.setVisible(false);
					spReady.setVisible(false);
					spEventTemp.setVisible(true);
					break;
				// Steps 9 and 10 swap spEvent for a static image at the old position; only step 10
				// also hides spEvent2.
				case 9:
					spReady.setVisible(false);
					CGPoint tPoint = spEvent.getPosition();
					spEvent.removeFromParentAndCleanup(true);
					spEvent = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("LongJump/tripJump_step.png"));
					spEvent.setPosition(tPoint);
					addChild(spEvent);
					break;
				case 10:
					spEvent2.setVisible(false);
					spReady.setVisible(false);
					CGPoint tPoint2 = spEvent.getPosition();
					spEvent.removeFromParentAndCleanup(true);
					spEvent = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("LongJump/tripJump_fail.png"));
					spEvent.setPosition(tPoint2);
					addChild(spEvent);
					break;
				default:
					break;
			}
			break;
		case 2:
			switch(iNumberGoal)
			{
				// Javelin step 0 restarts the run loop on spEvent at the current speedTime.
				case 0:
					spReady.setVisible(false);
					animation = CCAnimation.animation("Javeline", speedTime, runningSprites);
					ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
					spEvent.stopAllActions();
					spEvent.runAction(ccRepeat);
					spEvent.setVisible(true);
					break;
				// Steps 1 and 3 hide the runner and add a throw sprite; each call adds another
				// one.
				case 1:
				case 3:
					spReady.setVisible(false);
					spEvent.setVisible(false);
					throwJaveline();
//					Throw Javelin
					break;
				default:
					break;
			}
			break;
		case 3:
			switch(iNumberGoal)
			{
				// Cycling step 0 restarts the loop of whichever rider this layer built: spEvent
				// for pNum 0, spEvent2 otherwise.
				case 0:
					if(this.pNum == 0)
					{
						spReady.setVisible(false);
						animation = CCAnimation.animation("PlayerOne", speedTime, runningSprites);
						ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
						spEvent.stopAllActions();
						spEvent.runAction(ccRepeat);
						spEvent.setVisible(true);
					}
					else
					{
						spReady.setVisible(false);
						//spEvent2 starts the action
						animation2 = CCAnimation.animation("PlayerTwo", speedTime, runningSprites2);
						ccRepeat2 = CCRepeatForever.action(CCAnimate.action(animation2, false));
						spEvent2.stopAllActions();
						spEvent2.runAction(ccRepeat2);
						spEvent2.setVisible(true);
					}
					break;
				// Step 1 replaces this layer's rider with its celebration loop, chosen by pNum.
				case 1:
//					Cyclist Finish, each will do its own animation
					getWinner(this.pNum);
					break;
				// Step 2 restarts the spEvent loop whatever pNum is, without stopping earlier
				// actions.
				case 2:
					spReady.setVisible(false);
					animation = CCAnimation.animation("PlayerOne", speedTime, runningSprites);
					ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
					spEvent.runAction(ccRepeat);
					spEvent.setVisible(true);
					break;
				default:
					break;
			}
			break;
		case 4:
			switch(iNumberGoal)
			{
				// Pole vault step 0 hides spEvent2 and starts the run loop on spEvent.
				case 0:
					spReady.setVisible(false);
					spEvent2.setVisible(false);
					animation = CCAnimation.animation("Sprint_100", speedTime, runningSprites);
					ccRepeat = CCRepeatForever.action(CCAnimate.action(animation, false));
					spEvent.runAction(ccRepeat);
					spEvent.setVisible(true);
					break;
				// Step 1 moves the whole layer up 50, which adds up on repeated calls, then plays
				// the failed jump.
				case 1:
					setPosition(getPosition().x,getPosition().y + 50);
					poleFail();
					break;
				// Step 2 moves the layer by (+40, +230) and plays the jump; a delayed task then
				// swaps in the highest-point image.
				case 2:
					setPosition(getPosition().x + 40,getPosition().y + 230);
					jumpPoleVault();
					
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() 
						{
							//Change The Sprite Of Pole Vault
							CGPoint ccPoint = spEvent.getPosition();
							// The jump sprite is released before the static image replaces it in
							// spEvent.
							spEvent.cleanup();
							spEvent.removeFromParentAndCleanup(true);
							spEvent = null;
							
							spEvent = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("PoleVault/poleMaxHigh.png"));
							spEvent.setPosition(ccPoint);
							// The second setPosition replaces ccPoint, so the image sits 430 left
							// and 300 below the layer's own position. With the layer starting at
							// the origin and moved to (40, 230), it lands at (-390, -70).
							spEvent.setPosition(getPosition().x - 430, getPosition().y -300);
							addChild(spEvent);
						}
					}, 1000);
					break;
				// The PoleVaultScreenLayer.bMaxHigh flag picks the drop: -25 when set, -50
				// otherwise, and it is cleared so the next call uses -50. With the layer at the
				// origin and the flag set, the layer moves to (300, -25).
				case 3:
					if(!PoleVaultScreenLayer.bMaxHigh)
						setPosition(getPosition().x + 300, getPosition().y - 50);
					else
					{
						PoleVaultScreenLayer.bMaxHigh = false;
						setPosition(getPosition().x + 300, getPosition().y - 25);
					}
					
					fallingPoleVault();
					break;
				// Steps 4, 5 and 6 map to goal animations 1, 2 and 4. After the 800 delay, the
				// task builds spGoal, hides the jumper and shows spGoal at half scale at (50,
				// -143) in the layer.
				case 4:
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() 
						{
							SprintAnimationGoal(1);
							spEvent.setVisible(false);
							spGoal.setScale(0.5f);
							spGoal.setPosition(50, -143);
						}
					}, 800);
					
					break;
				case 5:
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() 
						{
							SprintAnimationGoal(2);
							spEvent.setVisible(false);
							spGoal.setScale(0.5f);
							spGoal.setPosition(50, -143);
						}
					}, 800);
					
					break;
				case 6:
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() 
						{
							SprintAnimationGoal(4);
							spEvent.setVisible(false);
							spGoal.setScale(0.5f);
							spGoal.setPosition(50, -143);
						}
					}, 800);
					
					break;
				default:
					break;
			}
			break;
		case 6:
			switch (iNumberGoal) 
			{
				// Diving steps 0 to 2 hide the ready pose and play the front dive, the back dive
				// or the splash once.
				case 0:
					spReady.setVisible(false);
					jumpFront();
					break;
				case 1:
					spReady.setVisible(false);
					jumpBack();
					break;
				case 2:
					spReady.setVisible(false);
					getSplash();
					break;
				// Step 3 plays the 0.4 s descent now and, after the 1500 delay, replaces it with
				// the looping ascent.
				case 3:
					swimmingDown();
					new FrameTimer().schedule(new TimerTask() {
						@Override
						public void run() {
							swimmingUp();
						}
					}, 1500);//Wait until the swimming down animation has played
					break;

				default:
					break;
			}
			break;
		case 8:
			switch (iNumberGoal) 
			{
			// Rowing step 0 hides the ready pose and starts the stroke loop; steps 1 to 3 pass the
			// same number to rowingGoal.
			case 0:
				spReady.setVisible(false);
				RowingAnim();
				break;
			case 1:
			case 2:
			case 3:
				rowingGoal(iNumberGoal);
				break;
			default:
				break;
			}
			break;
		case 10:
			switch (iNumberGoal) 
			{
				// Swimming step 0 shows the prebuilt stroke loop of this layer's swimmer; it needs
				// the constructor to have run the swimming case with the same pNum.
				case 0:
					if(this.pNum == 0)
					{
						spReady.setVisible(false);
						spEvent.setVisible(true);
					}
					else
					{
						spReady.setVisible(false);
						spEvent2.setVisible(true);
					}
					
					break;
				// For pNum 0 the goal sprite is placed 100 left of the swimmer, who is then
				// hidden. For the other swimmer, spEvent2 is replaced by the goal loop and
				// spEvent4 is hidden.
				case 1:
				case 2:
				case 3:
					if(this.pNum == 0)
					{
						swimAnimationGoal(iNumberGoal);
						spGoal.setPosition(spEvent.getPosition().x - 100, spEvent.getPosition().y);
						spEvent.setVisible(false);
					}
					else
					{
						swimAnimationGoalP2(iNumberGoal);
						spEvent4.setVisible(false);
					}
					break;	
				// Step 4 hides the return sprite and mirrors the stroke sprite with setScaleX(-1).
				// The other swimmer is also placed 100 left of spEvent4.
				case 4:
					if(this.pNum == 0)
					{
						spEvent3.setVisible(false);
						spEvent.setScaleX(-1);
						spEvent.setVisible(true);
					}
					else
					{
						spEvent4.setVisible(false);
						spEvent2.setPosition(spEvent4.getPosition().x - 100, spEvent4.getPosition().y);
						spEvent2.setScaleX(-1);
						spEvent2.setVisible(true);
					}
					break;
				// Step 5 replays the return sequence at 0.2 s per frame, nine frames in 1.8 s. For
				// pNum 0, a task moves spEvent3 60 to the right after 200, and a nested task calls
				// FreeStyleSwimmingLayer.setPlayRunningLayerOn after a further 1000. The other
				// swimmer moves 200 right at once and schedules nothing.
				case 5:
					if(this.pNum == 0)
					{
						spEvent.setVisible(false);
						CCAnimation anim = CCAnimation.animation("PlayerOne", 0.2f, runningSprites3);
						spEvent3.runAction(CCAnimate.action(anim));
						new FrameTimer().schedule(new TimerTask() 
						{
							@Override
							public void run() {
								spEvent3.setPosition(spEvent3.getPosition().x + 60, spEvent3.getPosition().y);
								new FrameTimer().schedule(new TimerTask() 
								{
									@Override
									public void run() {
										FreeStyleSwimmingLayer.setPlayRunningLayerOn();
									}
								}, 1000);
							}
						}, 200);
						spEvent3.setVisible(true);
					}
					else
					{
						spEvent2.setVisible(false);
						CCAnimation anim2 = CCAnimation.animation("PlayerTwo", 0.2f, runningSprites4);
						spEvent4.runAction(CCAnimate.action(anim2, false));
						spEvent4.setPosition(spEvent4.getPosition().x + 200, spEvent4.getPosition().y);
						spEvent4.setVisible(true);
					}
					break;
				default:
					break;
			}
			break;
		case 11:
			switch (iNumberGoal)
			{
				// Gymnastics steps run the girl animations in order: run, foul, jump, then crash,
				// bad, good or perfect landing.
				case 0:
					girlRunning();
					break;
				case 1:
					girlAngry();
					break;
				case 2:
					girlJumping();
					break;
				case 3:
					crashFallJump();
					break;
				case 4:
					badFallAnim();
					break;
				case 5:
					goodFallAnim();
					break;
				case 6:
					perfectFallAnim();
					break;
				default:
					break;
			}
			break;
		default:
			break;
		}
	}
	
	/*Method to change the time of the animation*/
	public void setSpeedTime(float iSpeedTime)
	{
		// Only animations built after this call use the new delay; actions that are already
		// running keep theirs until a step rebuilds them.
		speedTime = iSpeedTime;
	}
	
	
	public void setSprite(String name)
	{    
		// Hides spEvent, spEvent2 and spGoal, then shows the named image in spReady; addImage
		// loads the texture once and returns the cached one on later calls.
		setVisibilitySprites(false);
		spReady.setTexture(CCTextureCache.sharedTextureCache().addImage(name));
		spReady.setVisible(true);  
	}
	
	
	/*Method to set the visibility of every animation sprite*/
	private void setVisibilitySprites(boolean boolValor)
	{
		// Only these three slots are touched; spEventTemp, spEvent3 and spEvent4 keep their
		// visibility, and null slots are skipped.
		if(spEvent != null)
			spEvent.setVisible(boolValor);
		if(spEvent2 != null)
			spEvent2.setVisible(boolValor);
		if(spGoal != null)
			spGoal.setVisible(boolValor);
	}
	
}
