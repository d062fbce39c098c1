/*
 * Shows a pause overlay on top of a running event, then either resumes that event, restarts it, or
 * leaves for the event screen. The constructor records the event, marks the game as paused, and
 * adds a half-transparent blur plus a column of five buttons. Each button callback resumes the
 * shared director before acting. Resuming goes through setPauseVisibility, which brings back the
 * paused event's own controls and clears the pause flags. The blur and menu fields are static, so
 * each new instance overwrites them, and the static clearScreen removes whichever overlay was
 * built last.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

/**
 * Layer for the pause overlay; its button callbacks are found by name through the strings passed
 * to CCMenuItemImage.item, so renaming a callback method breaks its button.
 */
public class PauseLayer extends CCLayer{
	
	// Instance Menu
    private static CCMenu ccMenu;
    
    // Blur Sprite
    private static CCSprite spBlur;

    // Instance Buttons
    private CCMenuItemImage ccItemMenu;
    /**
     * The music and sound items are replaced by new objects on every toggle, so any code holding
     * the old reference points at a detached node.
     */
    private CCMenuItemImage ccItemReplay;
    private CCMenuItemImage ccItemMusic;
    private CCMenuItemImage ccItemSound;
    private CCMenuItemImage ccItemPause;
    
	/**
	 * Factory method
	 */
	public static CCScene scene() {
		// The layer is added to the activity's shared scene rather than to a new scene; the
		// constructor then writes the same currentEvent value back.
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		scene.addChild(new PauseLayer(DoodleSummerGamesHDActivity.currentEvent));
		return scene;
	}
	
	// Initialize me.
	protected PauseLayer(int event) {
		
		// Stored before any button can fire, because pauseCallback and clearScreen read this field
		// to decide which event's controls to restore.
		DoodleSummerGamesHDActivity.currentEvent = event;
		DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_PAUSED;
		
		// Setting bPause Flag
		Globals.bPause = true;
		
		// Adding Blur
		spBlur = CCSprite.sprite(
				DoodleSummerGamesHDActivity.currentTheme.bgBlur);
		// A (0,0) anchor places the sprite's bottom-left corner at the layer origin, so it covers
		// the screen from that corner.
		spBlur.setAnchorPoint(CGPoint.ccp(0, 0));
		// 125 out of a maximum of 255 is roughly half opacity, so the paused game stays visible
		// under the blur.
		spBlur.setOpacity(125);

		// The blur goes in at z 0 and the menu at z 5, so the buttons always draw above the blur.
		addChild(spBlur, 0);
		
		// Adding menu item
		ccItemMenu = CCMenuItemImage.item(
				DoodleSummerGamesHDActivity.currentTheme.btnMenuUp,
				DoodleSummerGamesHDActivity.currentTheme.btnMenuDown, this,
				"menuCallback");
		ccItemMenu.setIsEnabled(true);	
		// Buttons form one column at x=70, spaced 100 apart: pause 300, sound 400, music 500,
		// replay 600, menu 700.
		ccItemMenu.setPosition(70, 700);

		// Adding replay item
		ccItemReplay = CCMenuItemImage.item(
				DoodleSummerGamesHDActivity.currentTheme.btnReplayUp,
				DoodleSummerGamesHDActivity.currentTheme.btnReplayDown, this,
				"replayCallback");
		ccItemReplay.setIsEnabled(true);
		ccItemReplay.setPosition(70, 600);

		// When music is off, the two images are swapped, so the resting image shows the "down" art
		// as an off indicator; setMusicSettings repeats this choice after each toggle.
		if (Globals.bMusic){
			
			// Adding music item
			ccItemMusic = CCMenuItemImage.item(
					DoodleSummerGamesHDActivity.currentTheme.musicUp,
					DoodleSummerGamesHDActivity.currentTheme.musicDown, this,
					"musicCallback");
		}else{
			// Adding music item
			ccItemMusic = CCMenuItemImage.item(
					DoodleSummerGamesHDActivity.currentTheme.musicDown,
					DoodleSummerGamesHDActivity.currentTheme.musicUp, this,
					"musicCallback");		
			
		}
		ccItemMusic.setIsEnabled(true);	
		ccItemMusic.setPosition(70, 500);

		// Same swapped-image rule as music: off shows the "down" image at rest.
		if (Globals.bSounds){
			// Adding sound item
			ccItemSound = CCMenuItemImage.item(
					DoodleSummerGamesHDActivity.currentTheme.soundUp,
					DoodleSummerGamesHDActivity.currentTheme.soundDown, this,
					"soundCallback");
		}else{
			// Adding sound item
			ccItemSound = CCMenuItemImage.item(
					DoodleSummerGamesHDActivity.currentTheme.soundDown,
					DoodleSummerGamesHDActivity.currentTheme.soundUp, this,
					"soundCallback");			
			
		}
		ccItemSound.setIsEnabled(true);
		ccItemSound.setPosition(70, 400);

		// Adding pause item
		ccItemPause = CCMenuItemImage.item(
				DoodleSummerGamesHDActivity.currentTheme.btnPauseUp,
				DoodleSummerGamesHDActivity.currentTheme.btnPauseDown, this,
				"pauseCallback");
		ccItemPause.setIsEnabled(true);
		ccItemPause.setPosition(70, 300);

		// Instance the menu with all items
		ccMenu = CCMenu.menu(ccItemPause, ccItemMenu, ccItemMusic, ccItemSound,
				ccItemReplay);
		// With the menu at the origin, the item positions set above act as layer coordinates.
		ccMenu.setPosition(CGPoint.zero());

		addChild(ccMenu, 5);

	}
	
	/**
	 * Used when only restart or exit should be offered: it hides resume, music and sound, leaving
	 * the menu and replay buttons.
	 */
	public void setReplayScreen(){
		
		ccItemMusic.setVisible(false);
		ccItemSound.setVisible(false);
		ccItemPause.setVisible(false);
		
	}
	
	/**
	 * Each known event re-shows its own pause control or menu, sets the layer state to GAME_LAYER
	 * and clears bPause. An event with no case changes nothing, so bPause stays true and the layer
	 * stays GAME_PAUSED.
	 */
	private static void setPauseVisibility(int event) {
		switch (event) {
		case Event.SPRINT_100:
			// Visibiliamos Comandos de SprintingLayer
			SprintingLayer.itemPause.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.LONG_JUMP:
			// Visibiliamos Comandos de ShortJumpLayer
			ShortJumpLayer.ccItemPause.setVisible(true);
			ShortJumpLayer.ccItemEject.setIsEnabled(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.JAVELIN:
			// Visibiliamos Comandos de JavelinLayer
			JavelinLayer.ccItemPause.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			JavelinLayer.ccItemEject.setIsEnabled(true);
			Globals.bPause = false;
			break;
		case Event.CYCLING:
			// Visibiliamos Comandos de CyclingLayer
			if (Globals.bSounds && CyclingLayer.bIsPlaying)
				SoundEngine.sharedEngine().resumeSound();
			CyclingLayer.ccItemPause.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.POLE_VAULT:
			// PoleVaultScreenLayer
			PoleVaultScreenLayer.ccItemPause.setVisible(true);
			// Pole vault also turns its menu's touch handling back on, not just the pause item's
			// visibility.
			PoleVaultScreenLayer.ccMenu.setIsTouchEnabled(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.SPRINT_400:
			// Sprinting400ScreenLayer
			Sprinting400ScreenLayer.itemPause.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.PLATFORM_DIVING:
			// PlatformDivingLayer
			PlatformDivingLayer.ccMenu.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.SKEET_SHOOT:
			// Skeet Shooting
			SkeetShootingScreenLayer.ccMenu.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.ROWING:
			// Rowing
			RowingLayer.ccItemPause.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
		      break;
		case Event.TRIPLE_JUMP:
			// Triple Jump
			TripleJumpLayer.ccMenu.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.SWIMMING:
			// Free Style Swimming
			FreeStyleSwimmingLayer.ccMenu.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;
		case Event.GYMNASTIC:
			// Gymnastics
			GymnasticLayer.ccMenu.setVisible(true);
			DoodleSummerGamesHDActivity.currentLayer = Layers.GAME_LAYER;
			Globals.bPause = false;
			break;			
		default:
			break;
		}
	}
	
	public void pauseCallback(Object sender)
	{
		// Disabling the item first keeps a second tap from running this callback again while the
		// layer is being removed.
		ccItemPause.setIsEnabled(false);
		//Make director continue
		CCDirector.sharedDirector().resume();
		// The layer removes itself with cleanup before the event's controls come back, so the
		// overlay is gone when play resumes.
		this.removeFromParentAndCleanup(true);
		
		// Setting unpause visibility
		setPauseVisibility(DoodleSummerGamesHDActivity.currentEvent);
		
	}
	
	public static void clearScreen(){
		
		//Make director continue
		CCDirector.sharedDirector().resume();

		// The two static nodes are detached without cleanup. This acts on the overlay most
		// recently constructed, not necessarily the one currently shown.
		spBlur.removeFromParentAndCleanup(false);
		ccMenu.removeFromParentAndCleanup(false);
		
		// Setting unpause visibility
		setPauseVisibility(DoodleSummerGamesHDActivity.currentEvent);
		
	}
	
	private void stopSound() {

		SoundEngine.sharedEngine().realesAllSounds();

	}

	/**
	 * Returns to the event screen. bClearMemory is set for whatever runs next, and bPause is
	 * cleared here because setPauseVisibility is not called on this path.
	 */
	public void menuCallback(Object sender) {
		
		//stopping Sound
		if (Globals.bSounds){
			// All sounds are released only when sounds are enabled; with sounds off, the engine is
			// left untouched.
			stopSound();
		}
		
		ccItemMenu.setIsEnabled(false);
		Globals.bClearMemory = true;
		Globals.bPause = false;
		CCDirector.sharedDirector().resume();
		// Resetting Player and players Score
		ScoresLayer.goToEventScreen();
		
	}
	
	public void musicCallback(Object sender)
	{
		// Toggle flow: flip the flag, save it, rebuild the button, then save again.
		ccItemMusic.setIsEnabled(true);
		
		// Starting Configuration for music
		Globals.bMusic = !Globals.bMusic;
		
		SaveData.saveMusicState();
		
		//setting Music configuration
		setMusicSettings(Globals.bMusic);

		SaveData.saveMusicState();

	}
	
	/**
	 * The position is read before removal because the replacement item is new and needs the old
	 * coordinates. The new item is added straight to the shared ccMenu.
	 */
	private void setMusicSettings(boolean setting)
	{

		float x = ccItemMusic.getPosition().x;
		float y =  ccItemMusic.getPosition().y;
		ccItemMusic.removeFromParentAndCleanup(true);
		
		if (setting) {
			// adding on/off music menu item
			ccItemMusic = CCMenuItemImage.item(
					DoodleSummerGamesHDActivity.currentTheme.musicUp,
					DoodleSummerGamesHDActivity.currentTheme.musicDown, this,
					"musicCallback");
		} else {
			// adding on/off music menu item
			ccItemMusic = CCMenuItemImage.item(
					DoodleSummerGamesHDActivity.currentTheme.musicDown,
					DoodleSummerGamesHDActivity.currentTheme.musicUp, this,
					"musicCallback");
		}

		ccItemMusic.setPosition(x,y);
			ccMenu.addChild(ccItemMusic);	
		
	}
	
	public void soundCallback(Object sender)
	{
		// The old item is disabled but then discarded; setSoundSettings replaces it with a freshly
		// built item.
		ccItemSound.setIsEnabled(false);
		
		// change setting's value and set it to sound engine
		Globals.bSounds = !Globals.bSounds;
		
		SaveData.saveSoundState();

		//Setting Sound Settings visibility
		setSoundSettings(Globals.bSounds);

		SaveData.saveSoundState();
		
	}
	
	/**
	 * Works the same way as setMusicSettings, for the sound button and its images.
	 */
	private void setSoundSettings(boolean setting)
	{

		float x = ccItemSound.getPosition().x;
		float y = ccItemSound.getPosition().y;
		ccItemSound.removeFromParentAndCleanup(true);
		
		if (setting) {
			// adding on/off sound menu
			ccItemSound = CCMenuItemImage.item(
					DoodleSummerGamesHDActivity.currentTheme.soundUp,
					DoodleSummerGamesHDActivity.currentTheme.soundDown, this,
					"soundCallback");
		} else {
			// adding on/off sound menu
			ccItemSound = CCMenuItemImage.item(
					DoodleSummerGamesHDActivity.currentTheme.soundDown,
					DoodleSummerGamesHDActivity.currentTheme.soundUp, this,
					"soundCallback");
		}

		ccItemSound.setPosition(x, y);
		ccMenu.addChild(ccItemSound);	
			
	}
	
	/**
	 * Restarts the current event by building a fresh scene. The switch reads Globals.currentEvent,
	 * not the field used by setPauseVisibility.
	 */
	public void replayCallback(Object sender) {
		
		ccItemReplay.setIsEnabled(false);
		CCDirector.sharedDirector().resume();
		
		Globals.bPause = false;
		
		Globals.touchCount = 0;
		// Values without a case only resume and clear the flags, with no scene change. Cases 3, 6
		// and 11 leave fromReplay untouched; the others set it to true.
		switch (Globals.currentEvent) {
		case 0:
			Globals.fromReplay = true;
			// Hidding Alert Instructions for Sprinting
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
			DoodleSummerGamesHDActivity.replaceScene(SprintingLayer.scene());
			break;
		case 1:
			Globals.fromReplay = true;
			ShortJumpLayer.ccItemEject.setVisible(false);
			// Hidding Alert Instructions for ShortJumpLayer
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
			DoodleSummerGamesHDActivity.replaceScene(ShortJumpLayer.scene());
			break;
		case 2:
			Globals.fromReplay = true;
			// Hidding Alert Instructions for JavelinLayer
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
			DoodleSummerGamesHDActivity.replaceScene(JavelinLayer.scene());
			break;
		case 3:
			DoodleSummerGamesHDActivity.replaceScene(CyclingLayer.scene());
			break;
		case 4:
			Globals.fromReplay = true;
			// Hidding Alert Instructions for PoleVaultLayer
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
			DoodleSummerGamesHDActivity.replaceScene(PoleVaultScreenLayer.scene());
			break;			
		case 5:
			Globals.fromReplay = true;
			// Hidding Alert Instructions for Sprinting400ScreenLayer
			AnimationInstruction.alertInstruc.setVisible(false);
			AnimationInstruction.animInstruc.setVisible(false);
			DoodleSummerGamesHDActivity.replaceScene(Sprinting400ScreenLayer.scene());
			break;
		case 6:
			DoodleSummerGamesHDActivity.replaceScene(PlatformDivingLayer.scene());
			break;	
		case 7:
			Globals.fromReplay = true;
			DoodleSummerGamesHDActivity.replaceScene(SkeetShootingScreenLayer.scene());
			break;
		case 8:
			Globals.fromReplay = true;
			DoodleSummerGamesHDActivity.replaceScene(RowingLayer.scene());
			break;
		case 9:
			Globals.fromReplay = true;
			DoodleSummerGamesHDActivity.replaceScene(TripleJumpLayer.scene());
			break;
		case 10:
			Globals.fromReplay = true;
			DoodleSummerGamesHDActivity.replaceScene(FreeStyleSwimmingLayer.scene());
			break;	
		case 11:
			// Only gymnastics releases these four named sounds before restarting.
			cleanSounds();
			DoodleSummerGamesHDActivity.replaceScene(GymnasticLayer.scene());
			break;	
		}
		
	}
	
	/**
	 * Does nothing when sounds are disabled; each release targets a single raw resource.
	 */
	private void cleanSounds(){
		//stopping Sound
		if (Globals.bSounds){
			SoundEngine.sharedEngine().realesSound(R.raw.footstep);
			SoundEngine.sharedEngine().realesSound(R.raw.cartoon_ascend_smooth);
			SoundEngine.sharedEngine().realesSound(R.raw.boing1);
			SoundEngine.sharedEngine().realesSound(R.raw.slide_whistle_wind_down_with_cymclash);
		}
		
	}

}
