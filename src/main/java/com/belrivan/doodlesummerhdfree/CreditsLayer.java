/*
 * Shows the credits screen: a themed background plus a back button and a reset-high-scores button
 * in one menu placed at the origin. Menu touches stay off until the entering transition finishes,
 * when onEnterTransitionDidFinish enables them and sets Globals.endTransition. The on-screen back
 * button and the hardware back key, through the listener registered with the activity, both go to
 * the main menu scene and then release the menu, buttons and any message layer. Reset hides the
 * menu and shows a MessageLayer with message 0.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class CreditsLayer extends CCLayer {
	/**
	 * Static so the back listener and clearMemory can reach it; clearMemory sets it to null.
	 */
	public static CCMenu ccMenu;

	private CCMenuItemImage ccItemBack, ccItemResetScores;
	private CCSprite spBackground;
	private MessageLayer messageLayer;

	public static CCScene Scene() {
		CCScene scene = DoodleSummerGamesHDActivity.getScene();
		CreditsLayer layer = new CreditsLayer();
		scene.addChild(layer);

		return scene;
	}

	protected CreditsLayer() {
		super();
		
		DoodleSummerGamesHDActivity.currentLayer = Layers.CREDITS_LAYER;
		
		spBackground = CCSprite.sprite(CCTextureCache.sharedTextureCache()
				.addImage(
						DoodleSummerGamesHDActivity.currentTheme
								.creditBackground));
		// Centre of the 1024x768 design space that getScene scales to the window.
		spBackground.setPosition(512, 384);
		
		ccItemBack = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme
				.backUp, DoodleSummerGamesHDActivity.currentTheme
				.backDown, this, "backCallback");
		ccItemBack.setPosition(220, 60);
		
		ccItemResetScores = CCMenuItemImage
				.item(DoodleSummerGamesHDActivity.currentTheme
						.resetHighSocresUp,
						DoodleSummerGamesHDActivity.currentTheme
								.resetHighSocresDown, this,
						"resetCallback");
		ccItemResetScores.setPosition(804, 60);

		ccMenu = CCMenu.menu(ccItemBack, ccItemResetScores);
		ccMenu.setPosition(CGPoint.getZero());
		// Kept off until onEnterTransitionDidFinish, so taps during the fade-in do nothing.
		ccMenu.setIsTouchEnabled(false);
		ccItemBack.setIsEnabled(true);

		addChild(spBackground, 0);
		addChild(ccMenu, 5);
		
		// Replaces any previously registered listener; the activity's onBackPressed calls it from
		// its default case.
		DoodleSummerGamesHDActivity.setOnBackListener(new DoodleSummerGamesHDActivity.OnBackListener() {
			public void OnBack() {
				ccMenu.setIsTouchEnabled(false);
				DoodleSummerGamesHDActivity.replaceScene(MainMenuLayer.scene());
				clearMemory();
			}
		});
	}

	private void clearMemory() {
		spBackground.removeAllChildren(true);
		ccItemBack.removeAllChildren(true);
		ccItemBack.removeFromParentAndCleanup(true);
		ccItemBack = null;
		ccItemResetScores.removeAllChildren(true);
		ccItemResetScores.removeFromParentAndCleanup(true);
		ccItemResetScores = null;
		ccMenu.removeAllChildren(true);
		ccMenu.removeFromParentAndCleanup(true);
		ccMenu = null;
		
		if (messageLayer != null) {
			messageLayer.removeAllChildren(true);
			messageLayer.removeFromParentAndCleanup(true);
			messageLayer = null;
		}
		
	}

	@Override
	public void onEnterTransitionDidFinish() {
		ccMenu.setIsTouchEnabled(true);
		Globals.endTransition = true;
		
		super.onEnterTransitionDidFinish();
	}

	public void backCallback(Object sender) {
		// Cleared before leaving, so the activity ignores the hardware back key until the next
		// layer finishes its transition.
		Globals.endTransition = false;
		// Button is disabled
		ccItemBack.setIsEnabled(false);
		DoodleSummerGamesHDActivity.replaceScene(MainMenuLayer.scene());
		clearMemory();
	}

	public void resetCallback(Object sender) {
		ccMenu.setVisible(false);

		messageLayer = new MessageLayer();
		messageLayer.setMessage(0); // Reset Scores
		addChild(messageLayer, 2);
	}

	/**
	 * The background is released here; clearMemory only empties its children.
	 */
	@Override
	public void onExit() {
		spBackground.removeFromParentAndCleanup(true);
		spBackground = null;
		this.removeAllChildren(true);
		super.onExit();
	}
}
