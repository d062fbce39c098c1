/*
 * Shows the screen where the player count is chosen: a background, a title, and a menu of four
 * count buttons plus a back button that fade in over half a second. The constructor resets the
 * four player flag slots to -1 and registers a back-key handler. The menu stays untouchable until
 * onEnterTransitionDidFinish enables it. Each count callback stops the music, stores the count in
 * Globals.playersNum and swaps in the countries scene, while back and the back key return to the
 * main menu. All of these lock the menu first and then call clearMemory, leaving the background
 * for onExit to release.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class PlayersLayer extends CCLayer
{
	private CCSprite bgPlayers;
	private CCLabel titlePlayers;

	private CCMenuItemImage onePlayer;
	private CCMenuItemImage twoPlayers;
	private CCMenuItemImage threePlayers;
	private CCMenuItemImage fourPlayers;
	private CCMenuItemImage itemBack;
	private CCMenu menu;

	/**
	 * Adds a new layer to the scene supplied by the activity, so calling this also runs every side
	 * effect of the constructor below.
	 */
	public static CCScene scene()
	{
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		CCLayer layer = new PlayersLayer();
		scene.addChild(layer);
		return scene;
	}
	
	protected PlayersLayer()
	{
		// Records this screen as the current one in the activity's shared state before anything
		// else is built.
		DoodleSummerGamesHDActivity.currentLayer = Layers.PLAYERS;
		
		// Marks all four flag slots as unset (-1), so no choice from an earlier game carries over.
		for (int i = 0; i < 4; i++)
			Globals.playersFlag[i] = -1;
		
		bgPlayers = CCSprite.sprite(DoodleSummerGamesHDActivity.currentTheme.bgPlayers);
		
	    titlePlayers = CCLabel.makeLabel("SELECT NUMBER OF PLAYERS", "Noteworthy-Bold", 33, CCLabel.TextAlignment.CENTER);
		
		// Each count button uses the same resource for its normal and pressed images, so a press
		// shows no image change; the last argument names the callback method on this layer.
		onePlayer =  CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.onePlayerUpAndDown, 
										  DoodleSummerGamesHDActivity.currentTheme.onePlayerUpAndDown, 
										  this, 
										  "onePlayerCallback" );
		
		twoPlayers =  CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.twoPlayersUpAndDown, 
										  DoodleSummerGamesHDActivity.currentTheme.twoPlayersUpAndDown, 
										  this, 
										  "twoPlayersCallback" );
		
		threePlayers =  CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.threePlayersUpAndDown, 
										  DoodleSummerGamesHDActivity.currentTheme.threePlayersUpAndDown, 
										  this, 
										  "threePlayersCallback" );
		
		fourPlayers =  CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.fourPlayersUpAndDown, 
										  DoodleSummerGamesHDActivity.currentTheme.fourPlayersUpAndDown, 
										  this, 
										  "fourPlayersCallback" );
		
		itemBack = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.backUp, 
										DoodleSummerGamesHDActivity.currentTheme.backDown, 
										this, 
										"backCallback");
		
		bgPlayers.setPosition(512, 384);
		
		titlePlayers.setColor(ccColor3B.ccc3(0, 0, 0));
		titlePlayers.setPosition(517, 710);
		
		// The count buttons form a 2 by 2 grid: one and two on the row at y 500, three and four at
		// y 250, in columns at x 380 and 644.
		onePlayer.setPosition(380, 500);
		twoPlayers.setPosition(644, 500);
		threePlayers.setPosition(380, 250);
		fourPlayers.setPosition(644, 250);
		itemBack.setPosition(512, 50);
		
		menu = CCMenu.menu(onePlayer, twoPlayers, threePlayers, fourPlayers, itemBack);
		// Placing the menu at (0,0) makes the item positions above act as layer coordinates. Touch
		// starts off and is only turned on once the entry transition finishes, so taps during the
		// transition cannot fire a callback.
		menu.setPosition(0,0);
		menu.setIsTouchEnabled(false);
		
		onePlayer.setIsEnabled(true);
		twoPlayers.setIsEnabled(true);
		threePlayers.setIsEnabled(true);
		fourPlayers.setIsEnabled(true);
		itemBack.setIsEnabled(true);
		
		addChild(bgPlayers, 0);
		addChild(titlePlayers, 1);
		addChild(menu, 5);
		
		// Items start fully transparent and each one fades in over 0.5 seconds.
		onePlayer.setOpacity(0);
		twoPlayers.setOpacity(0);
		threePlayers.setOpacity(0);
		fourPlayers.setOpacity(0);
		itemBack.setOpacity(0);
		
		onePlayer.runAction(CCFadeIn.action(0.5f));
		twoPlayers.runAction(CCFadeIn.action(0.5f));
		threePlayers.runAction(CCFadeIn.action(0.5f));
		fourPlayers.runAction(CCFadeIn.action(0.5f));
		itemBack.runAction(CCFadeIn.action(0.5f));
		
		// The hardware back key leads to the same place as backCallback, but it leaves
		// Globals.endTransition as it is.
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {
			
			@Override
			public void OnBack() 
			{
				menu.setIsTouchEnabled(false);
				DoodleSummerGamesHDActivity.replaceScene(MainMenuLayer.scene());
				clearMemory();
			}
		});
		
		// Registers this layer for targeted touches at priority 0, with swallowing on.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);  
		setIsTouchEnabled(true);
	}

	//Cleaning Function
	private void clearMemory()
	{
		// Detaches and nulls the title, the buttons and the menu. bgPlayers is only emptied of
		// children here, because onExit still uses it and nulls it there. The fields are null
		// after one run, so this must run at most once per layer.
		bgPlayers.removeAllChildren(true);
		
		titlePlayers.removeAllChildren(true);
		titlePlayers.removeFromParentAndCleanup(true);
		titlePlayers = null;
		
		onePlayer.removeAllChildren(true);
		onePlayer.removeFromParentAndCleanup(true);
		onePlayer = null;
		
		twoPlayers.removeAllChildren(true);
		twoPlayers.removeFromParentAndCleanup(true);
		twoPlayers = null;
		
		threePlayers.removeAllChildren(true);
		threePlayers.removeFromParentAndCleanup(true);
		threePlayers = null;
		
		fourPlayers.removeAllChildren(true);
		fourPlayers.removeFromParentAndCleanup(true);
		fourPlayers = null;
		
		itemBack.removeAllChildren(true);
		itemBack.removeFromParentAndCleanup(true);
		itemBack = null;
		
		menu.removeAllChildren(true);
		menu.removeFromParentAndCleanup(true);
		menu= null;
	}
	
	@Override
	public void onEnterTransitionDidFinish() 
	{
		// The menu becomes usable only now that the scene transition is over, and the end of the
		// transition is also flagged globally.
		menu.setIsTouchEnabled(true);
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}
	
	public void onePlayerCallback(Object sender)
	{
		// Order matters: the music stops and the menu locks before the scene switch, and this
		// layer's nodes are released only after it.
		ESMusicPlayer.stopMusic();
		menu.setIsTouchEnabled(false);
		Globals.playersNum = 1;
		DoodleSummerGamesHDActivity.replaceScene(CountriesLayer.scene());
		clearMemory();
	}
	
	public void twoPlayersCallback(Object sender)
	{
		ESMusicPlayer.stopMusic();
		menu.setIsTouchEnabled(false);
		Globals.playersNum = 2;
		DoodleSummerGamesHDActivity.replaceScene(CountriesLayer.scene());
		clearMemory();
	}
	
	public void threePlayersCallback(Object sender)
	{
		ESMusicPlayer.stopMusic();
		menu.setIsTouchEnabled(false);
		Globals.playersNum = 3;
		DoodleSummerGamesHDActivity.replaceScene(CountriesLayer.scene());
		clearMemory();
	}
	
	public void fourPlayersCallback(Object sender)
	{
		ESMusicPlayer.stopMusic();
		menu.setIsTouchEnabled(false);
		Globals.playersNum = 4;
		DoodleSummerGamesHDActivity.replaceScene(CountriesLayer.scene());
		clearMemory();
	}
	
	public void backCallback(Object sender)
	{
		// Resets the global transition flag, which the back-key handler does not do.
		Globals.endTransition = false;
		menu.setIsTouchEnabled(false);
		DoodleSummerGamesHDActivity.replaceScene(MainMenuLayer.scene());
		clearMemory();
	}
	
	@Override
	public void onExit() 
	{
		// Releases the background after any clearMemory call has run, then removes whatever
		// children remain before the framework's own exit handling.
		bgPlayers.removeFromParentAndCleanup(true);
		bgPlayers = null;
		removeAllChildren(true);
		super.onExit();
	}
}
