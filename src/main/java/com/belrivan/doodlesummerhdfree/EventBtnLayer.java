/*
 * Builds the button for one of twelve events: a black name label (split over two lines for some
 * events), an image menu item, a tiny flag and the best time, all placed around the given x and y.
 * Tapping the item runs the callback whose name is built from the event number. That callback
 * records the number in Globals.eventNum and calls menuItem, which stops music, disables every
 * event button, swaps in the event's scene and then tears down the shared nodes of EventsLayer.
 * State is shared with EventsLayer through its static menuEvent and eventLayer array, which must
 * be filled before any tap.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class EventBtnLayer extends CCNode
{
	public  CCLabel labelHighScore;
	public  CCLabel labelName;
	public  CCLabel labelName2;
	public  CCMenu ccMenu;
	
	public  CCSprite spTinyFlag = new CCSprite();
		
	/**
	 * One slot per event number 0 to 11; each instance fills only the slot of its own event and
	 * leaves the others null.
	 */
	public 	CCMenuItemImage menuItem[] = new CCMenuItemImage[12];
			
	protected EventBtnLayer(int nEventNum, int nXPos, int nYPos) 
	{
		// Set on every construction, so after EventsLayer builds all twelve buttons it holds 11;
		// the tap callbacks set it again before it is used.
		Globals.eventNum = nEventNum;
	
		String strEventName = Flags.getEventName(nEventNum);
		
		// Events 0, 5, 6, 7, 8 and 10 have their names split at the first space. Their names must
		// contain a space, since indexOf returning -1 makes substring(0, -1) throw.
		if (nEventNum != 0 && nEventNum != 5 && nEventNum != 6 &&
			nEventNum != 7 && nEventNum != 8 && nEventNum != 10)
		{
			labelName = CCLabel.makeLabel(strEventName, CGSize.make(140, 100), CCLabel.TextAlignment.CENTER, "Noteworthy-Light", 26);
			labelName.setColor(ccColor3B.ccc3(0, 0, 0));			
			labelName.setPosition(nXPos, 430);
		}
			else	// Split the name at the first space to show it in two lines 
			{	
				// For a name such as "Two Words Here", the first line is "Two" and this second
				// line is "Words Here".
				String strSecondLine = strEventName.substring(strEventName.indexOf(" ") + 1);
				labelName = CCLabel.makeLabel(strEventName.substring(0, strEventName.indexOf(" ")), CGSize.make(140, 50), CCLabel.TextAlignment.CENTER, "Noteworthy-Light", 26);
				labelName.setColor(ccColor3B.ccc3(0, 0, 0));
				labelName.setPosition(nXPos, 430);
				
				// Events 5 and 6 put the second line at y 196, far below the button. The other
				// split names put it at 405, right under the first line at 430.
				if (nEventNum == 5 || nEventNum == 6)
				{
					labelName2 = CCLabel.makeLabel(strSecondLine, CGSize.make(140, 50), CCLabel.TextAlignment.CENTER, "Noteworthy-Light", 26);
					labelName2.setColor(ccColor3B.ccc3(0, 0, 0));
					labelName2.setPosition(nXPos, 196);
				}	
				else
				{
					labelName2 = CCLabel.makeLabel(strSecondLine, CGSize.make(140, 50), CCLabel.TextAlignment.CENTER, "Noteworthy-Light", 26);
					labelName2.setColor(ccColor3B.ccc3(0, 0, 0));
					labelName2.setPosition(nXPos, 405);
				}					
			}
		
		String strEventImage = Flags.getEventImage(nEventNum);
		
		// The selector is built from the event number, so event 3 calls menuItem3Callback. cocos2d
		// looks the method up by this name, so each index 0 to 11 needs a matching public method.
		menuItem[nEventNum] = CCMenuItemImage.item(strEventImage, strEventImage, this, "menuItem" + nEventNum + "Callback");		
		menuItem[nEventNum].setPosition(nXPos, nYPos);
		
		ccMenu = CCMenu.menu(menuItem[nEventNum]);
		ccMenu.setPosition(0, 0);
		
		spTinyFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("tiny_mexicoflag.png"));
		spTinyFlag.setVisible(false);
		
		if (Globals.eventHighscores[nEventNum] > 0.0f)
		{			
			// A flag index of -1 keeps the hidden default sprite. Any other index swaps in a new
			// sprite from Flags.getTinyFlags, which is visible by default.
			if (Globals.eventFlagHighscores[nEventNum] != -1)
				spTinyFlag = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(Flags.getTinyFlags(Globals.eventFlagHighscores[nEventNum])));
			else
				spTinyFlag.setVisible(false);
		}

		spTinyFlag.setPosition(CGPoint.ccp(nXPos - 40, nYPos - 130));
		
		// The placeholder text is overwritten by the formatted score, or the label is hidden when
		// the stored score is zero or below.
		labelHighScore = CCLabel.makeLabel("00:00:00", CGSize.make(0, 0), CCLabel.TextAlignment.RIGHT, "Noteworthy-Bold", 22);
		
		if (Globals.eventHighscores[nEventNum] > 0.0f)
		{
			labelHighScore.setString(getHighscore(nEventNum));
		}
		else
			labelHighScore.setVisible(false);
				
		labelHighScore.setColor(ccColor3B.ccc3(0, 0, 0));
		labelHighScore.setPosition(nXPos + 30, nYPos - 135);
				
		addChild(ccMenu, 5);
		addChild(labelName, 7);
		
		if (labelName2 != null)
			addChild(labelName2, 7);
		
		addChild(spTinyFlag, 7);
		addChild(labelHighScore, 7);
		
	}

	/**
	 * Formats the stored float with two decimals by truncation, not rounding. For example, 12.5
	 * gives "12.5", whose ".5" is padded to ".50", giving "12.50"; 9.876 gives ".876", cut to
	 * ".87", giving "9.87".
	 */
	private String getHighscore(int nEvent)
	{
		String strHs = String.valueOf(Globals.eventHighscores[nEvent]);
		String strDots = strHs.substring(strHs.indexOf(".")); 
		
		if (strDots.length() > 2)
			strDots = strDots.substring(0, strDots.indexOf(".") + 3);
		else
			strDots += "0";
		
		return strHs.substring(0, strHs.indexOf(".")) + strDots;
	}
	
	/**
	 * Each of the twelve callbacks writes its own index into Globals.eventNum, because the
	 * constructor left it at the last event built.
	 */
	public void menuItem0Callback(Object sender)
	{
		Globals.eventNum = 0;
    	menuItem();
	}	
	
	public void menuItem1Callback(Object sender)
	{
		Globals.eventNum = 1;
    	menuItem();
	}	
	
	public void menuItem2Callback(Object sender)
	{
		Globals.eventNum = 2;
    	menuItem();
	}	
	
	public void menuItem3Callback(Object sender)
	{
		Globals.eventNum = 3;
    	menuItem();
	}	
	
	public void menuItem4Callback(Object sender)
	{
		Globals.eventNum = 4;
    	menuItem();
	}	
	
	public void menuItem5Callback(Object sender)
	{
		Globals.eventNum = 5;
    	menuItem();
	}	
	
	public void menuItem6Callback(Object sender)
	{
		Globals.eventNum = 6;
    	menuItem();
	}	
	
	public void menuItem7Callback(Object sender)
	{
		Globals.eventNum = 7;
    	menuItem();
	}	
	
	public void menuItem8Callback(Object sender)
	{
		Globals.eventNum = 8;
    	menuItem();
	}	
	
	public void menuItem9Callback(Object sender)
	{
		Globals.eventNum = 9;
    	menuItem();
	}	
	
	public void menuItem10Callback(Object sender)
	{
		Globals.eventNum = 10;
    	menuItem();
	}	
	
	public void menuItem11Callback(Object sender)
	{
		Globals.eventNum = 11;
    	menuItem();
	}	
	
	public void setTouchMenu(boolean bTouch)
	{
		for (CCNode node : ccMenu.getChildren())
			((CCMenuItemImage)node).setIsEnabled(bTouch);
    }
			
	/**
	 * Disables the shared events menu and all twelve buttons so no second tap is handled while the
	 * scene changes; every eventLayer slot must be non-null here.
	 */
	private void disableEvents()
	{
    	EventsLayer.menuEvent.setIsTouchEnabled(false);
    	
    	for (int i = 0; i < 12; i ++)
    		EventsLayer.eventLayer[i].setTouchMenu(false);
	}
	
	/**
	 * Removes and nulls the shared events menu, this button's own nodes and then every event
	 * layer, this one included, so the static references in EventsLayer no longer point at
	 * detached nodes.
	 */
	private void clearMemory()
	{
		EventsLayer.menuEvent.removeAllChildren(true);
		EventsLayer.menuEvent.removeFromParentAndCleanup(true);
		EventsLayer.menuEvent = null;
		
		ccMenu.removeAllChildren(true);
		ccMenu.removeFromParentAndCleanup(true);
		ccMenu = null;
		
		labelHighScore.removeAllChildren(true);
		labelHighScore.removeFromParentAndCleanup(true);
		labelHighScore = null;
		
		labelName.removeAllChildren(true);
		labelName.removeFromParentAndCleanup(true);
		labelName = null;
		
		spTinyFlag.removeAllChildren(true);
		spTinyFlag.removeFromParentAndCleanup(true);
		spTinyFlag = null;
		
		for (int i = 0; i < EventsLayer.eventLayer.length; i ++)
			if (EventsLayer.eventLayer[i] != null)
			{
				EventsLayer.eventLayer[i].removeAllChildren(true);
				EventsLayer.eventLayer[i].removeFromParentAndCleanup(true);
				EventsLayer.eventLayer[i] = null;
			}
	}
	
    /**
     * The main work runs only when Globals.bTouch is true: it disables input, records the event as
     * currentEvent, replaces the scene with that event's layer and frees the selection screen's
     * nodes. With bTouch false, only the music and flag updates happen.
     */
    public void menuItem()
    {
    	Globals.bAllEvents = false;
    	
    	if (Globals.bMusic)
    		ESMusicPlayer.stopMusic();
    	
    	Globals.bMusicIsPlaying = false;
    	    	    	    	    	
    	if (Globals.bTouch)
    	{
    		setTouchMenu(false);
    		disableEvents();
    		    
	    	// An eventNum outside 0 to 11 matches no case, so no scene change happens, but
	    	// clearMemory still runs.
	    	switch (Globals.eventNum)
	    	{
		    	case 0:
		    	{
		    		Globals.currentEvent = Globals.eventNum;
		    		DoodleSummerGamesHDActivity.replaceScene(SprintingLayer.scene());
		    	}
		    	break;
		    	
		    	case 1:
		    	{		    		
		    		Globals.currentEvent = Globals.eventNum;
		    		DoodleSummerGamesHDActivity.replaceScene(ShortJumpLayer.scene());
		    	}
		    	break;
		    	
		    	case 2:
		    	{
		    		Globals.currentEvent = Globals.eventNum;
		    		DoodleSummerGamesHDActivity.replaceScene(JavelinLayer.scene());
		    	}
		    	break;
		    	
		    	case 3:
		    	{
		    		Globals.currentEvent = Globals.eventNum;    		
		    		DoodleSummerGamesHDActivity.replaceScene(CyclingLayer.scene());
		    	}
		    	break;
		    	
		    	case 4:
		    	{
		    		Globals.currentEvent = Globals.eventNum;
		    		DoodleSummerGamesHDActivity.replaceScene(PoleVaultScreenLayer.scene());    		    		
		    	}
		    	break;
		    	
		    	case 5:
		    	{
		    		Globals.currentEvent = Globals.eventNum;
		    		DoodleSummerGamesHDActivity.replaceScene(Sprinting400ScreenLayer.scene());    		   		
		    	}
		    	break;
		    	
		    	case 6:
		    	{
		    		Globals.currentEvent = Globals.eventNum;
		    		DoodleSummerGamesHDActivity.replaceScene(PlatformDivingLayer.scene());
		    	}
		    	break;
		    	
		    	case 7:
		    	{
		    		Globals.currentEvent = Globals.eventNum;
		    		DoodleSummerGamesHDActivity.replaceScene(SkeetShootingScreenLayer.scene());    
		    	}
		    	break;
		    	
		    	case 8:
		    	{
		    		Globals.currentEvent = Globals.eventNum;		    		
		    		DoodleSummerGamesHDActivity.replaceScene(RowingLayer.scene());
		    	}
		    	break;
		    	
		    	case 9:
		    	{
		    		Globals.currentEvent = Globals.eventNum;		    		
		    		DoodleSummerGamesHDActivity.replaceScene(TripleJumpLayer.scene());
		    	}
		    	break;
		    	
		    	case 10:
		    	{		    		
		    		Globals.currentEvent = Globals.eventNum;		    		
		    		DoodleSummerGamesHDActivity.replaceScene(FreeStyleSwimmingLayer.scene());
		    	}
		    	break;
		    	
		    	case 11:
		    	{		    		
		    		Globals.currentEvent = Globals.eventNum;
		    		DoodleSummerGamesHDActivity.replaceScene(GymnasticLayer.scene());
		    	}
		    	break;
	    	}
	    	
	    	// Runs after replaceScene, so the new scene is already requested before the old nodes
	    	// are torn down.
	    	clearMemory();
    	}
    }
}
