/*
 * Builds the country-selection screen for the current player: a background, a prompt label,
 * fifteen country buttons in three rows of five, and a back button. The constructor works out the
 * current player from Globals.playersFlag, builds the nodes, and registers a hardware back handler
 * and a targeted touch delegate. The back menu stays untouchable until the entry transition ends.
 * Both back paths restart the menu music when it is enabled, swap in PlayersLayer's scene, and
 * then tear down this layer's nodes through clearMemory; onExit drops whatever remains.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.ccColor3B;

public class CountriesLayer extends CCLayer {

	/**
	 * Static, so the back button and menu are reachable from the back-key listener and are nulled
	 * by clearMemory.
	 */
	public static CCMenuItemImage itemBack;
	public static CCMenu menuCountries;	
	public static int[]nCountry = new int[15];
	public static int countryNum;
	private CCSprite bgCountries;
	private CCLayer []countryBtnLayer = new CCLayer[15];
	private CCLabel labelText;
	
	
	protected CountriesLayer() {
		DoodleSummerGamesHDActivity.currentLayer = Layers.COUNTRIES;		
		
		// Set current player
		for(int i=0; i< Globals.playersNum; i++){
			if(Globals.playersFlag[i] == -1) {
				Globals.currentPlayer = i+1;
				break;
			}
		}
		// inserting the bg image
		bgCountries = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.bgCountries));
		// label text
		labelText = CCLabel.makeLabel("PLAYER "+ Globals.currentPlayer +" SELECT YOUR COUNTRY", "Noteworthy-Bold", 26);
		labelText.setColor(ccColor3B.ccc3(0, 0, 0));
		// back button
		itemBack = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.backUp, DoodleSummerGamesHDActivity.currentTheme.backDown, this, "backCallback");
				
		bgCountries.setPosition(512, 384);
		labelText.setPosition(517, 695);
		itemBack.setPosition(512, 40);		
		itemBack.setIsEnabled(true);
		
		menuCountries = CCMenu.menu(itemBack);
		// Touch stays off until onEnterTransitionDidFinish, so the back button cannot fire during
		// the entry transition.
		menuCountries.setIsTouchEnabled(false);
		
		this.addChild(bgCountries, 0);
		this.addChild(labelText, 1);
		
		// country buttons in three rows of five
		int x = 130, y = 530;
		
		for( int i=0; i<15; i++){
			
			if(i==0)
				countryBtnLayer[i] = new CountryBtnLayer(i, x, y);
			else if(i ==5) {
				y = y - 180;
				countryBtnLayer[i] = new CountryBtnLayer(i, 130, y);
				x = 130;
			}
			else if(i ==10) {
				y = y - 180;
				countryBtnLayer[i] = new CountryBtnLayer(i, 130, y);
				x = 130;
			}
			else countryBtnLayer[i] = new CountryBtnLayer(i, x, y);
			x = x + 185;
			this.addChild(countryBtnLayer[i], 5);
		}
		
		menuCountries.setPosition(0,0);
		this.addChild(menuCountries, 5);
		
		// music			
		Globals.bMusicIsPlaying = false;
		
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener(){
         	// Override the back key pressed method
             @Override
             public void OnBack() {
                 // Once a country has been selected, the back key does nothing here.
                 if(!Globals.countrySelected) {
                	 if(Globals.bMusic)	{					
                		Globals.bMusicIsPlaying = true;
         		        ESMusicPlayer.startMusic(R.raw.dreams60, true);
         		        Globals.nSong = 0;
         			 }										
                	 
                	 // Touch is switched off before the scene swap, so no further taps reach this
                	 // menu or the country buttons while the next scene appears.
                	 menuCountries.setIsTouchEnabled(false);
                	 for(int i=0; i<countryBtnLayer.length; i++)
                		 countryBtnLayer[i].setIsTouchEnabled(false);
                	 
                	 DoodleSummerGamesHDActivity.replaceScene(PlayersLayer.scene());
                	 // Runs after replaceScene and nulls itemBack and menuCountries, so nothing
                	 // may use them afterwards.
                	 clearMemory();
                 }
             	 
             }
         });
		 
		 // Priority 0 with swallowing on, so touches this layer claims are not passed on to
		 // lower-priority delegates.
		 CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);		 			
		 setIsTouchEnabled(true);
	}
	
	public static CCScene scene(){		
		CCScene s = DoodleSummerGamesHDActivity.getScene();
		s.addChild(new CountriesLayer());
		return s;
	}

	private void clearMemory() {
		
		bgCountries.removeAllChildren(true);
		labelText.removeAllChildren(true);
		labelText.removeFromParentAndCleanup(true);
		labelText = null;
				
		itemBack.removeAllChildren(true);
		itemBack.removeFromParentAndCleanup(true);
		itemBack = null;		
		
		menuCountries.removeAllChildren(true);
		menuCountries.removeFromParentAndCleanup(true);
		menuCountries = null;
		
		for(int i=0; i< countryBtnLayer.length; i++) {
			countryBtnLayer[i].removeAllChildren(true);
			countryBtnLayer[i].removeFromParentAndCleanup(true);	
			countryBtnLayer[i] = null;
		}		
	}
	
	@Override
	public void onEnterTransitionDidFinish() {		
		// Now that the entry transition is over, the back menu is enabled and Globals is told the
		// transition ended.
		menuCountries.setIsTouchEnabled(true);
		Globals.endTransition = true;
		super.onEnterTransitionDidFinish();
	}
	
	@Override
	public void onExit() {
		// bgCountries itself is removed here, because clearMemory only clears its children.
		bgCountries.removeFromParentAndCleanup(true);
		bgCountries = null;
		removeAllChildren(true);		
		super.onExit();
	}
	
	public void backCallback(Object sender) {
		// Disabled first, so a second tap during the scene change cannot run this callback again.
		itemBack.setIsEnabled(false);
		// music	
		if(Globals.bMusic)	{					
			Globals.bMusicIsPlaying = true;
	        ESMusicPlayer.startMusic(R.raw.dreams60, true);
	        Globals.nSong = 0;
		 }										
		DoodleSummerGamesHDActivity.replaceScene(PlayersLayer.scene());
		clearMemory();
	}
	
	
}
