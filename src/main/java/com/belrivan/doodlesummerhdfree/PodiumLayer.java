/*
 * Builds the results podium: a background, animated first and second place medals, a static third
 * place medal, up to four ranking rows and two falling confetti emitters. The constructor creates
 * every row hidden. setData then plays the winners' sound when music is on, ranks the scores in
 * setScore and reveals the rows that have a score. Scores, flags and the player count come from
 * Globals; with one player, createRandomPlayers first invents two opponents. The menu button
 * resets the shared scores and returns to the events screen, clearing this layer itself, while
 * onExit clears it only when Globals.bClearMemory is set.
 */
package com.belrivan.doodlesummerhdfree;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleFlower;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PodiumLayer extends CCLayer
{
	/**
	 * Medal sprites for first, second and third place; spP1 and spP2 are animated, and spP3 is a
	 * single image.
	 */
	private CCSprite spP1, spP2, spP3;
	private CCSprite spBackground;
	private CCMenu ccMenu;
	private CCMenuItemImage ccItemMenu;
	/**
	 * Four ranking rows, indexed by rank, each with position text, player name, score and flag.
	 */
	private CCLabel[] labelPosition = new CCLabel[4];
	private CCLabel[] labelPlayers = new CCLabel[4];
	private CCLabel[] labelScores = new CCLabel[4]; 
	private CCSprite[] spFlags = new CCSprite[4];
	
	
	protected PodiumLayer()
	{
		DoodleSummerGamesHDActivity.currentLayer = Layers.PODIUM_LAYER;
		
		// Rows start at y 600 and step down by 50, so the four rows sit at 600, 550, 500 and 450;
		// the value is reset to 600 before each loop.
		int iNextY = 600;
		
		spBackground = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.podiumBackground);
		// A corner anchor puts the background's lower left at the layer origin.
		spBackground.setAnchorPoint(0,0);
		addChild(spBackground,0);
		
		//Set position
		for(int i = 0; i < labelPosition.length; i++)
		{
			labelPosition[i] = CCLabel.makeLabel(String.valueOf(i + 1) + ".-", CGSize.make(0, 0),CCLabel.TextAlignment.LEFT, "Noteworthy-Bold", 21);
			labelPosition[i].setColor(ccColor3B.ccBLACK);
			labelPosition[i].setPosition(340,iNextY);
			labelPosition[i].setVisible(false);
			addChild(labelPosition[i],1);
			
			iNextY -= 50;
		}	
		iNextY = 600;
		
		//Set flags
		for(int i=0; i < spFlags.length; i++) 
		{
			// Every flag starts with the same image and stays hidden; setScore swaps in the ranked
			// player's texture for the rows it fills.
			spFlags[i] = CCSprite.sprite("tiny_greatbritainflag.png");
			spFlags[i].setPosition(390,iNextY);
			spFlags[i].setVisible(false);
			addChild(spFlags[i],1);
			
			iNextY -= 50;
		}	
		iNextY = 600;
		
		//Set Players

		for(int i = 0; i < labelPlayers.length; i++)
		{
			// The name and score texts are overwritten in setScore for each row it reveals.
			labelPlayers[i] = CCLabel.makeLabel("Great Bretain", CGSize.make(0, 0),CCLabel.TextAlignment.LEFT, "Noteworthy-Bold", 21);
			labelPlayers[i].setColor(ccColor3B.ccBLACK);
			labelPlayers[i].setPosition(500,iNextY);
			labelPlayers[i].setVisible(false);
			addChild(labelPlayers[i],1);
			
			iNextY -= 50;
		}	
		iNextY = 600;

		//Set scores
		for(int i = 0; i < labelScores.length; i++)
		{
			labelScores[i] = CCLabel.makeLabel("00:00:00", CGSize.make(0, 0),CCLabel.TextAlignment.RIGHT, "Noteworthy-Bold", 21);
			labelScores[i].setColor(ccColor3B.ccBLACK);
			labelScores[i].setPosition(640,iNextY);
			labelScores[i].setVisible(false);
			addChild(labelScores[i],1);
			
			iNextY -= 50;
		}	
		
		// Both calls must come before the switch below, which sets visibility on spP1 and spP2.
		firstPlaceAnim();
		secondPlaceAnim();
		
		//Set the third position
		spP3 = CCSprite.sprite("BasicEvent/3rdwinYellow0001.png");
		spP3.setPosition(690,265);
		addChild(spP3,2);
		
		//It will set the numbers of medals
		switch(Globals.playersNum)
		{
			// With two players the third medal is hidden, and with one, three or four players all
			// three are shown. Any other count leaves the first two hidden as they were created.
			case 1:
				spP1.setVisible(true);
				spP2.setVisible(true);
				spP3.setVisible(true);
				break;
			case 2:
				spP1.setVisible(true);
				spP2.setVisible(true);
				spP3.setVisible(false);
				break;
			case 3:
				spP1.setVisible(true);
				spP2.setVisible(true);
				spP3.setVisible(true);
				break;
			case 4:
				spP1.setVisible(true);
				spP2.setVisible(true);
				spP3.setVisible(true);
				break;
		}
		
	    ccItemMenu = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnMenuUp, DoodleSummerGamesHDActivity.currentTheme.btnMenuDown, this, "menuCallback");
	    ccItemMenu.setPosition(512, 70);
	    ccMenu = CCMenu.menu(ccItemMenu);
	    ccMenu.setPosition(CGPoint.getZero());
	    addChild(ccMenu, 2);
	    
		// Runs after every row and medal exists, since setScore writes to them.
		setData();
		
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);  
		setIsTouchEnabled(true);
	}
	
	public static CCScene scene()
	{
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		PodiumLayer layer = new PodiumLayer();
		scene.addChild(layer);
		return scene;
	}
	
	private void firstPlaceAnim()
	{

		String sFramePrefix = "";
		sFramePrefix = "1stwinYellow";
		
	    String[] framesArray = {sFramePrefix + "0001", sFramePrefix + "0002", sFramePrefix + "0003", sFramePrefix + "0004", sFramePrefix + "0005",};
	    int nFrames = framesArray.length;
	    
	    // Tears down an earlier medal in case this method runs again.
	    if(spP1 != null) 
	    {
	    	spP1.cleanup();
	        spP1.removeAllChildren(true);
	        spP1.removeFromParentAndCleanup(true);
	        spP1 = null;
	    }
	    
	    spP1 = new CCSprite();
	    
	    CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();  //Accesses Cocos2d's sprite frame cache
	    frameCache.addSpriteFrames("BasicEvent/FirstPlaceAnimation.plist");  //Adds all sprite frames from the .plist file to the frame cache
	    CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("BasicEvent/FirstPlaceAnimation.png");  //Create spriteSheet
	    spP1.addChild(spriteSheet);
	    
	    ArrayList<CCSpriteFrame> framesList = new ArrayList<CCSpriteFrame>();  //Create an array to hold the sprite frames
	    // Frame names are the prefix plus 0001 to 0005 plus .png, and each one must exist in the
	    // plist loaded above for spriteFrameByName to find it.
	    for(int i = 0; i < nFrames; i++)  //Loop through each of the filenames specified above
	    {
	    	frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();  //Accesses Cocos2d's sprite frame cache
	        CCSpriteFrame frame = frameCache.spriteFrameByName(framesArray[i] + ".png");  //Retrieves the sprite frame with the given name
	        framesList.add(frame);  //Adds the retrieved frame to the array
	    }
	    
	    //Configures the animation object with the above provided parameters
	    CCAnimation pingpongAnimation = CCAnimation.animation("Podium1", 0.1f, framesList);
	    // spP1 is reassigned to a sprite showing the first frame; this is the node that gets
	    // animated and added to the layer.
	    spP1 = CCSprite.sprite(framesList.get(0));
	    
	    // Five frames at 0.1 seconds give a 0.5 second loop that repeats forever; false means the
	    // original frame is not restored when a pass ends.
	    CCRepeatForever repeat = CCRepeatForever.action(CCAnimate.action(pingpongAnimation, false));  
	    spP1.runAction(repeat);  //Run the created action by the animation object
	    spP1.setPosition(490,354);
	    spP1.setVisible(false);
	    addChild(spP1,2);
	}
	
	private void secondPlaceAnim()
	{

		String sFramePrefix = "";
		sFramePrefix = "2ndwinYellow";
		
	    String[] framesArray = {sFramePrefix + "0001", sFramePrefix + "0002", sFramePrefix + "0003", sFramePrefix + "0004", sFramePrefix + "0005", sFramePrefix + "0006"};
	    int nFrames = framesArray.length;
	    
	    if(spP2 != null) 
	    {
	    	spP2.cleanup();
	        spP2.removeAllChildren(true);
	        spP2.removeFromParentAndCleanup(true);
	        spP2 = null;
	    }
	    
	    spP2 = new CCSprite();
	    
	    CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();  //Accesses Cocos2d's sprite frame cache
	    frameCache.addSpriteFrames("BasicEvent/SecondPlaceAnimation.plist");  //Adds all sprite frames from the .plist file to the frame cache
	    CCSpriteSheet spriteSheet = CCSpriteSheet.spriteSheet("BasicEvent/SecondPlaceAnimation.png");  //Create spriteSheet
	    spP2.addChild(spriteSheet);
	    
	    ArrayList<CCSpriteFrame> framesList = new ArrayList<CCSpriteFrame>();  //Create an array to hold the sprite frames
	    for(int i = 0; i < nFrames; i++)  //Loop through each of the filenames specified above
	    {
	    	frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();  //Accesses Cocos2d's sprite frame cache
	        CCSpriteFrame frame = frameCache.spriteFrameByName(framesArray[i] + ".png");  //Retrieves the sprite frame with the given name
	        framesList.add(frame);  //Adds the retrieved frame to the array
	    }
	    
	    //Configures the animation object with the above provided parameters
	    CCAnimation pingpongAnimation = CCAnimation.animation("Podium2", 0.15f, framesList);
	    spP2 = CCSprite.sprite(framesList.get(0));
	    
	    // Six frames at 0.15 seconds make a 0.9 second loop, slower than the first place medal's.
	    CCRepeatForever repeat = CCRepeatForever.action(CCAnimate.action(pingpongAnimation, false));  //Runs the action repeatedly
	    spP2.runAction(repeat);  //Run the created action by the animation object
	    // Sits left of and lower than the first place medal at (490,354), while third place stands
	    // on the right at (690,265).
	    spP2.setPosition(310,287);
	    spP2.setVisible(false);
	    addChild(spP2,2);
	}
	
	private void setData()
	{ 	
		if (Globals.bMusic)
			Globals.playSound(R.raw.spiritofwinners15, false);
		
		// setScore fills and reveals the rows; the confetti is started after it.
		setScore();
		particlefire();
	}
	
	@Override
	public void onEnterTransitionDidFinish() 
	{
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}
	
	private void clearMemory()
	{
		// Releases and nulls every row, medal and the menu, leaving the background for onExit. The
		// fields are null afterwards, so this must run once per layer; menuCallback and onExit
		// arrange that through Globals.bClearMemory.
		spBackground.removeAllChildren(true);
		for(int i = 0; i < 4; i++)
		{
			labelPosition[i].removeAllChildren(true);
			labelPosition[i].removeFromParentAndCleanup(true);
			labelPosition[i] = null;

			spFlags[i].removeAllChildren(true);
			spFlags[i].removeFromParentAndCleanup(true);
			spFlags[i] = null;

			labelPlayers[i].removeAllChildren(true);
			labelPlayers[i].removeFromParentAndCleanup(true);
			labelPlayers[i] = null;

			labelScores[i].removeAllChildren(true);
			labelScores[i].removeFromParentAndCleanup(true);
			labelScores[i] = null;
		}
		
		spP1.removeAllChildren(true);
		spP1.removeFromParentAndCleanup(true);
		spP1 = null;
		
		spP2.removeAllChildren(true);
		spP2.removeFromParentAndCleanup(true);
		spP2 = null;
		
		spP3.removeAllChildren(true);
		spP3.removeFromParentAndCleanup(true);
		spP3 = null;
		
	    ccItemMenu.removeAllChildren(true);
	    ccItemMenu.removeFromParentAndCleanup(true);
	    ccItemMenu = null;
	    ccMenu.removeAllChildren(true);
	    ccMenu.removeFromParentAndCleanup(true);
	    ccMenu = null;
	}
	
	public void particlefire()
	{
		// Two identical confetti emitters sit at x 312 and 712, y 800, aimed at 270 degrees so the
		// paper falls. The second setDuration call wins, so each emits 10 particles a second for
		// 20 seconds and then removes itself.
		CCParticleFlower emitter = CCParticleFlower.node();
	    emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/paper_part.png"));

	    emitter.setPosition(CGPoint.ccp(312, 800));
	    emitter.setLife(20);
	    emitter.setStartSize(40.0f);
	    emitter.setEndSize(40.0f);
	    emitter.setDuration(1.5f);
	    emitter.setSpeed(100);
	    emitter.setEmissionRate(10);
	    emitter.setAngle(270);
	    emitter.setDuration(20);
	    emitter.setAutoRemoveOnFinish(true);
	    addChild(emitter,3);
	    
	    CCParticleFlower emitter1 = CCParticleFlower.node();
		emitter1.setTexture(CCTextureCache.sharedTextureCache().addImage("ParticleEmitters/paper_part.png"));

		emitter1.setPosition(CGPoint.ccp(712, 800));
		emitter1.setLife(20);
		emitter1.setStartSize(40.0f);
		emitter1.setEndSize(40.0f);
		emitter1.setDuration(1.5f);
		emitter1.setSpeed(100);
		emitter1.setEmissionRate(10);
		emitter1.setAngle(270);
		emitter1.setDuration(20);
		emitter1.setAutoRemoveOnFinish(true);
		addChild(emitter1,3);
    }
	
	public void createRandomPlayers()
	{
	    // Slot 0 holds the real player's flag; slots 1 and 2 get random flag indices from 0 to 14,
	    // redrawn until all three differ.
	    Globals.playersFlag[1] = (int) (Math.random() * 15);
        
        while(Globals.playersFlag[0] == Globals.playersFlag[1])
        	Globals.playersFlag[1] = (int) (Math.random() * 15);
        
        Globals.playersFlag[2] = (int) (Math.random() * 15);
        
        while((Globals.playersFlag[0] == Globals.playersFlag[2]) || (Globals.playersFlag[1] == Globals.playersFlag[2]) )
        	Globals.playersFlag[2] = (int) (Math.random() * 15);
        
        float fRandom;
        float fRandom2;
        
        // Opponent scores are placed around the player's. Above 8.99 they get 8.00 up to 8.99 and
        // 7.00 up to 7.99, so the player wins. Above 7.99 they get 9.00 up to 9.99 and 7.00 up to
        // 7.99, so the player is second. Otherwise they get 9.00 up to 9.99 and 8.00 up to 8.99,
        // and the player is third.
        if (Globals.playersHighscore[0] > 8.99)
        {
        	fRandom = (float) (Math.random() * 99 + 800);
        	fRandom2 = (float) (Math.random() * 99 + 700);
        }
        else if (Globals.playersHighscore[0] > 7.99)
        {
        	fRandom = (float) (Math.random() * 99 + 900);
        	fRandom2 = (float) (Math.random() * 99 + 700);        	
        }
        else
        {
        	fRandom = (float) (Math.random() * 99 + 900);
        	fRandom2 = (float) (Math.random() * 99 + 800);  
        }

		Globals.playersHighscore[1] = fRandom / 100;
		Globals.playersHighscore[2] = fRandom2 / 100;
	}
	
	private void setScore()
	{ 	
		// In all-events mode the podium ranks the accumulated best scores instead of the last
		// event's.
		if (Globals.bAllEvents)
		{
			for (int i = 0; i < 4; i++)
				Globals.playersHighscore[i] = Globals.allEventsBestScore[i];
		}
		
		if (Globals.playersNum == 1)
			createRandomPlayers();
        
		// The fifth slot stays 0, so fScores[j+1] stays in range when j is 3; the j + 1 < 4 test
		// then keeps that pair from swapping.
		float[] fScores = new float[5];		
		
		int[] iPositions = new int[4];
		iPositions[0] = 0;
		iPositions[1] = 1;
		iPositions[2] = 2; 
		iPositions[3] = 3;
		
		for (int i = 0; i < iPositions.length; i++)	   
			fScores[i] = Globals.playersHighscore[i];
		
	    // Sorts scores from highest to lowest and moves iPositions along, so iPositions[r] is the
	    // player index at rank r. After a swap, j is set to -1 and the loop turns it into 0, which
	    // restarts the pass; pairs that include -1 (no score) never swap. Example: scores 8.5,
	    // 9.2, -1, -1 swap the first pair, giving positions 1, 0, 2, 3, and the restarted pass
	    // finds nothing more.
	    for(int i = 0; i < 4; i++)
	    {
	        for(int j = 0; j < 4; j++)
	        {
	            if(fScores[j] < fScores[j+1] && fScores[j] != -1 && fScores[j+1] != -1 && j + 1 < 4) 
	            {
	        		int temp = iPositions[j];
	                iPositions[j] = iPositions[j+1];
	                iPositions[j+1] = temp;
	            	float fTemp = fScores[j];
	                fScores[j] = fScores[j+1];
	                fScores[j+1] = fTemp;
	                j = -1;
	            }   
	        }
       }
		
		// Only the top three ranks are filled, so the fourth row stays hidden. A flag slot of -1
		// leaves that row's flag and name as created.
		for (int i = 0; i < 3; i++)
		{
			if (Globals.playersFlag[i] != -1)
			{
				CCSpriteFrameCache.sharedSpriteFrameCache();
		        spFlags[i].setTexture(CCTextureCache.sharedTextureCache().addImage(Flags.getFlag(Globals.playersFlag[iPositions[i]])));
		        
		        if (Globals.playersFlag[iPositions[i]] < 0)
		        	Globals.playersFlag[iPositions[i]] = 0;
		        
		        String sPlayerName = Flags.getFlagName(Globals.playersFlag[iPositions[i]]);
		        labelPlayers[i].setString(sPlayerName);
			}
		
			String sScore;
			
			// A score of -1 means the player has no score, and that row stays hidden.
			if (Globals.playersHighscore[iPositions[i]] == -1)
				sScore = "--.--";
			else		
				sScore = getHighscore(Globals.playersHighscore[iPositions[i]]);
			
			// Compares references, which works here because the no-score case assigns this same
			// literal; any row with a real score is revealed.
			if (sScore != "--.--")
			{
				labelScores[i].setString(sScore);
				labelPosition[i].setVisible(true);
				spFlags[i].setVisible(true);
				labelPlayers[i].setVisible(true);
				labelScores[i].setVisible(true);
			}
		}
	}
	
	private String getHighscore(float fTime)
	{
		// Cuts the value to two decimals without rounding. 8.237 gives ".237", cut to ".23", so
		// "8.23"; 9.5 gives ".5", which has length 2 and is padded to ".50", so "9.50".
		String stringTime = String.valueOf(fTime);
		String stringTime2 = String.valueOf(fTime);
		stringTime = stringTime.substring(stringTime.indexOf("."));
		
		String sortieDecimal;
		String sortieVirgule;

			if (stringTime.length() > 2)
			{
				sortieDecimal = stringTime.substring(0, stringTime.indexOf(".") + 3);
				sortieVirgule = sortieDecimal;
			}
			else
			{
				sortieDecimal = stringTime;
				sortieVirgule = sortieDecimal + "0";
			}		
				
		stringTime2 = stringTime2.substring(0, stringTime2.indexOf("."));
		
		return stringTime2 + sortieVirgule;
	}
	
	public void menuCallback(Object sender)
	{
		// Resets the event index in all-events mode, then sets every score slot to -1 and the
		// current player to 0, so the next game starts fresh.
		if (Globals.bAllEvents)
			Globals.currentEvent = 0;
		
		for (int i = 0; i < 4; i++)
		{
			Globals.playersHighscore[i] = -1;
			Globals.allEventsBestScore[i] = -1;
		}
		
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++)
				Globals.playersRoundsScore[i][j] = -1;

		Globals.currentPlayer = 0;
		
		if (Globals.bMusic)
			Globals.pauseSound();
		
		DoodleSummerGamesHDActivity.replaceScene(EventsLayer.scene());
		// The flag is cleared before clearMemory, so the onExit that follows does not run
		// clearMemory again on fields this call has nulled.
		Globals.bClearMemory = false;
		clearMemory();
	}
	
	@Override
	public void onExit() 
	{
		// Clears only when the flag is set, and resets the flag first so the cleanup is not
		// repeated.
		if (Globals.bClearMemory)
		{
			Globals.bClearMemory = false;
			clearMemory();
		}
		spBackground.removeFromParentAndCleanup(true);
		spBackground = null;
		removeAllChildren(true);
		super.onExit();
	}
}
