/*
 * Shows the event selection screen: twelve EventBtnLayer buttons laid out four per page on three
 * pages of a CCScrollLayer, pulsing arrows to step between pages, a back button and a
 * play-all-events button. The constructor builds everything with touches off, and
 * onEnterTransitionDidFinish turns them on once the transition ends. The events menu, the arrows
 * and the eventLayer array are static so EventBtnLayer and the static updateArrows can reach them.
 * The chosen page is kept in Globals.nSelEventPage and saved with SaveData, and leaving by back or
 * by an event frees the nodes through clearMemory.
 */
package com.belrivan.doodlesummerhdfree;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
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
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class EventsLayer extends CCLayer 
{	
	private CCSprite bgEvents;
	private CCLabel labelText;
	private CCLabel labelAllText;
	
	private CCScrollLayer scroller; 
	public static CCMenuItemImage spriteArrowLeft;
	public static CCMenuItemImage spriteArrowRight;
	 
	public static CCMenu menuEvent;
	
	private CCMenuItemImage itemBack;
	private CCMenuItemImage itemAllEvents;
		    
    /**
     * An array of the EventBtnLayer
     */
	public static EventBtnLayer eventLayer[] = new EventBtnLayer[12];
	   	
	/**
	 * An array for more than one page of layers
	 */
	private ArrayList<CCLayer> layers;
	

	/**
	 * Takes the scene object from the activity and adds a fresh selection layer to it; every call
	 * builds new buttons and overwrites the static fields.
	 */
	public static CCScene scene() {
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		EventsLayer layer = new EventsLayer();
		scene.addChild(layer);
		return scene;
	}
	
    protected EventsLayer() 
    {
        super();
        
        DoodleSummerGamesHDActivity.currentLayer = Layers.EVENT_GAME;
        
        // Initialize all player scores to -1.0f
        for (int i = 0; i < 4; i ++)
        	Globals.playersScore[i] = -1.0f;
            
        // Only the background is divided by the content scale; for example, a factor of 2 puts it
        // at 256, 192. The other nodes use their coordinates as given.
        float fScale = CCDirector.sharedDirector().getContentScaleFactor();
        
        bgEvents = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.bgPlayers);
        
        labelText = CCLabel.makeLabel("SELECT EVENT(S)", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Bold", 30);
        labelText.setColor(ccColor3B.ccc3(0, 0, 0));
        
        spriteArrowLeft = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.arrowLeft, DoodleSummerGamesHDActivity.currentTheme.arrowLeft, this, "callLeftArrow");
        spriteArrowRight = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.arrowRight, DoodleSummerGamesHDActivity.currentTheme.arrowRight, this, "callRightArrow");
        
        itemBack = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.backUp, DoodleSummerGamesHDActivity.currentTheme.backDown, this, "backCallback");
        labelAllText = CCLabel.makeLabel("Play All Events", CGSize.make(0, 0), CCLabel.TextAlignment.CENTER, "Noteworthy-Light", 28);
        labelAllText.setColor(ccColor3B.ccc3(0, 0, 0));
        
        itemAllEvents = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.allEvents, DoodleSummerGamesHDActivity.currentTheme.allEvents, this, "allEventsCallback");

        bgEvents.setPosition(512.0f / fScale, 384.0f / fScale);
        
        labelText.setPosition(517, 710);
        
        spriteArrowLeft.setPosition(50, 280);
        spriteArrowRight.setPosition(975, 280);
        
        itemBack.setPosition(512, 50);
        itemBack.setIsEnabled(true);
        
        itemAllEvents.setPosition(512, 550);
        // The label is a child of the item, so this position is in the item's own space: centred
        // across it and 20 above its middle.
        labelAllText.setPosition(itemAllEvents.getContentSize().width / 2, (itemAllEvents.getContentSize().height / 2) + 20);
        itemAllEvents.addChild(labelAllText, 7);
               
        menuEvent = CCMenu.menu(itemBack, itemAllEvents, spriteArrowLeft, spriteArrowRight);
        menuEvent.setPosition(0, 0);
        itemAllEvents.setIsEnabled(true);
        // Input stays off until onEnterTransitionDidFinish, so taps during the scene transition
        // are ignored; the event buttons are disabled the same way below.
        menuEvent.setIsTouchEnabled(false);
        
        this.addChild(bgEvents, 0);
        this.addChild(labelText, 1);
        this.addChild(menuEvent, 5);
        
        // Each arrow gets its own action object, since a running cocos2d action is bound to one
        // target. Each cycle scales to 1.2 and then 0.8, over 1.2 seconds in all.
        CCRepeatForever actionLeft = CCRepeatForever.action(CCSequence.actions(CCScaleTo.action(0.6f, 1.2f), CCScaleTo.action(0.6f, 0.8f)));
		CCRepeatForever actionRight = CCRepeatForever.action(CCSequence.actions(CCScaleTo.action(0.6f, 1.2f), CCScaleTo.action(0.6f, 0.8f)));
	        	
		spriteArrowLeft.runAction(actionLeft);
		spriteArrowRight.runAction(actionRight);
		
		CCLayer layerPage1 = CCLayer.node();
		CCLayer layerPage2 = CCLayer.node();
		CCLayer layerPage3 = CCLayer.node();
		
		// Buttons are 220 apart, so page one uses x 190, 410, 630 and 850. At i 4 and 8, x would
		// be 1070, so it resets to 180 and the next pages use 180, 400, 620 and 840.
		int nXPos = 190;
		
        for (int i = 0; i < 12; i ++)
        {
        	if (i == 4 || i == 8)
        		nXPos = 180;	// Resets x position for the next page
        	
        	eventLayer[i] = new EventBtnLayer(i, nXPos, 280);
        	eventLayer[i].setTouchMenu(false);
        	
        	// Indices 0 to 3 go to the first page, 4 to 7 to the second and 8 to 11 to the third;
        	// the order the layers are added below sets the page order.
        	switch (i)
        	{
        		case 0:
        		case 1:
        		case 2:
        		case 3:
        			layerPage1.addChild(eventLayer[i]);
        		break;
        			
        		case 4:
        		case 5:
        		case 6:
        		case 7:
        			layerPage2.addChild(eventLayer[i]);
        		break;
        		
        		case 8:
        		case 9: 
        		case 10: 
        		case 11:
        			layerPage3.addChild(eventLayer[i]);
        		break;        			
        	}
        	
        	nXPos += 220;
        }
        
       	layers = new ArrayList<CCLayer>();
       	layers.add(layerPage1);
       	layers.add(layerPage2);
       	layers.add(layerPage3);
       	
       	scroller = new CCScrollLayer();
       	scroller.initWithLayers(layers, -480);
       	
       	scroller.pagesIndicatorPosition = CGPoint.ccp(512, 100);
       	scroller.setPosition(CGPoint.ccp(0, 0));
       	
       	this.addChild(scroller, 10);
       	
       	// To return to the selected page
       	scroller.selectPage(Globals.nSelEventPage);
       	// Syncs the arrows with the restored page, hiding the left one on the first page and the
       	// right one on the last.
       	updateArrows();
       	
       	if (Globals.bMusic)
       	{
       		Globals.bMusicIsPlaying = true;
    		// Plays the arena track once without looping. If a player already exists, startMusic
    		// keeps it and this track is not loaded.
    		ESMusicPlayer.startMusic(R.raw.enterarena10, false);
    		Globals.nSong = 1;
       	}
       		   	
       	// The activity's back listener runs the same steps as backCallback and also sets nSong to
       	// 0.
       	DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener()
		{
			@Override
			public void OnBack()
			{
				disableButtons();
							
				if (Globals.bMusic)
				{
					Globals.bMusicIsPlaying = true;
					ESMusicPlayer.stopMusic();
					ESMusicPlayer.startMusic(R.raw.dreams60, true);
					Globals.nSong = 0;
				}
				
				DoodleSummerGamesHDActivity.replaceScene(PlayersLayer.scene());
				clearMemory();
			}
		});
       	
       	CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		
		this.setIsTouchEnabled(true);   	
    }
	
    /**
     * Removes and nulls each node this screen made, including the static shared ones and the nodes
     * inside each event button, and removes the scroller. The background sprite itself stays and
     * is removed in onExit.
     */
    private void clearMemory() 
	{
    	labelText.removeAllChildren(true);
    	labelText.removeFromParentAndCleanup(true);
    	labelText = null;
    	
		menuEvent.removeAllChildren(true);
		menuEvent.removeFromParentAndCleanup(true);
		menuEvent = null;
		
		itemBack.removeAllChildren(true);
		itemBack.removeFromParentAndCleanup(true);
		itemBack = null;
		
		labelAllText.removeAllChildren(true);
		labelAllText.removeFromParentAndCleanup(true);
		labelAllText = null;
		
		itemAllEvents.removeAllChildren(true);
		itemAllEvents.removeFromParentAndCleanup(true);
		itemAllEvents = null;
		
		spriteArrowLeft.removeAllChildren(true);
		spriteArrowLeft.removeFromParentAndCleanup(true);
		spriteArrowLeft = null;
		
		spriteArrowRight.removeAllChildren(true);
		spriteArrowRight.removeFromParentAndCleanup(true);
		spriteArrowRight = null;
		
		for (int i = 0; i < eventLayer.length; i ++)
    	{
    		if (eventLayer[i] != null)
    		{
    			eventLayer[i].ccMenu.removeAllChildren(true);
    			eventLayer[i].ccMenu.removeFromParentAndCleanup(true);
    			eventLayer[i].ccMenu = null;
    			
    			eventLayer[i].labelHighScore.removeAllChildren(true);
    			eventLayer[i].labelHighScore.removeFromParentAndCleanup(true);
    			eventLayer[i].labelHighScore = null;
    			
    			eventLayer[i].labelName.removeAllChildren(true);
    			eventLayer[i].labelName.removeFromParentAndCleanup(true);
    			eventLayer[i].labelName = null;
    			
    			// Only slot i is filled in button i, so this is the image item that button
    			// created.
    			eventLayer[i].menuItem[i].removeAllChildren(true);
    			eventLayer[i].menuItem[i].removeFromParentAndCleanup(true);
    			eventLayer[i].menuItem[i] = null;
    			
    			eventLayer[i].spTinyFlag.removeAllChildren(true);
    			eventLayer[i].spTinyFlag.removeFromParentAndCleanup(true);
    			eventLayer[i].spTinyFlag = null;
    			
    			eventLayer[i].removeAllChildren(true);
    			eventLayer[i].removeFromParentAndCleanup(true);
    			eventLayer[i] = null;
    		}
    	}
		
		scroller.removeAllChildren(true);
		scroller.removeFromParentAndCleanup(true);
		scroller = null;

		if (bgEvents != null)
		{
			bgEvents.removeAllChildren(true);
		}
	}
		
	/**
	 * Turns off the shared menu and every event button; all twelve eventLayer slots must be set,
	 * or this throws a NullPointerException.
	 */
	private void disableButtons()
	{
		menuEvent.setIsTouchEnabled(false);
		
		for (int i = 0; i < 12; i ++)
			eventLayer[i].setTouchMenu(false);
	}
	
	/**
	 * Starts the full run: it sets bAllEvents, picks player 0 and event 0, then opens the
	 * sprinting scene, which is event 0.
	 */
	public void allEventsCallback(Object sender)
	{
		disableButtons();
		Globals.bAllEvents = true;
		
		Globals.currentPlayer = 0;
		Globals.currentEvent = 0;
				
		DoodleSummerGamesHDActivity.replaceScene(SprintingLayer.scene());
	}
	
	public void backCallback(Object sender)
	{
		disableButtons();
		
		if (Globals.bMusic)
    	{
			Globals.bMusicIsPlaying = true;
			// Stopped first because startMusic reuses an existing player; after stopMusic, the
			// menu track is built fresh and loops.
			ESMusicPlayer.stopMusic();
			ESMusicPlayer.startMusic(R.raw.dreams60, true);
    	}
		
		DoodleSummerGamesHDActivity.replaceScene(PlayersLayer.scene());
		
		clearMemory();
	}
	
    /**
     * Page 0 hides the left arrow, page 2 hides the right one, and page 1 shows both; any other
     * value leaves them as they are. Both arrows must be built before this is called.
     */
    public static void updateArrows()
    {
    	switch(Globals.nSelEventPage)
    	{
    		case 0:
    		{
    			spriteArrowLeft.setVisible(false);
            	spriteArrowRight.setVisible(true);
    		}
    		break;
    			
    		case 1:
    		{
    			spriteArrowLeft.setVisible(true);
            	spriteArrowRight.setVisible(true);
    		}
    		break;
    			
    		case 2:
    		{
    			spriteArrowLeft.setVisible(true);
            	spriteArrowRight.setVisible(false);
    		}
    		break;
    			
    	}
    }
	
	public void callLeftArrow(Object sender)
    {	    	
		// On the first page the tap is ignored. Otherwise, the page the scroller reports after
		// moving is stored and saved, so the screen reopens there.
		if (scroller.currentScreen_ ==  0)
    		return;
    		
		scroller.moveToPage(scroller.currentScreen_ - 1);
		Globals.nSelEventPage = scroller.currentScreen_;
		SaveData.savePage(Globals.nSelEventPage);
    	
    	updateArrows();
    }
    
    public void callRightArrow(Object sender)
    {
    	if (scroller.currentScreen_ <  scroller.totalScreens())
    	{
    		scroller.moveToPage(scroller.currentScreen_ + 1);
    		Globals.nSelEventPage = scroller.currentScreen_;
    		SaveData.savePage(Globals.nSelEventPage);
        	
        	updateArrows();
    	}
    }
    
    @Override
    public void onEnterTransitionDidFinish()
	{
		// Sets Globals.endTransition and enables the shared menu and all twelve buttons only now
		// that the transition has ended.
		Globals.endTransition = true;	
		
		menuEvent.setIsTouchEnabled(true);
		
		for (int i = 0; i < eventLayer.length; i ++)
			eventLayer[i].setTouchMenu(true);
		
		super.onEnterTransitionDidFinish();
	}
    
    @Override
	public void onExit() 
	{
		// The background is removed here because clearMemory only empties its children; every
		// remaining child is then removed before the base exit runs.
		if (bgEvents != null)
		{
			bgEvents.removeFromParentAndCleanup(true);
			bgEvents = null;
		}
		
		removeAllChildren(true);
		
		super.onExit();
	}    
}
