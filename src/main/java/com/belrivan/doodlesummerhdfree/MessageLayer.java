/*
 * Shows a yes/no confirmation dialog: a themed background, two centered black text lines, and Yes
 * and No image buttons. Callers call setMessage with a type before showing the layer, and
 * acceptCallback later uses that same stored type to decide what Yes does. Both buttons remove the
 * layer from its parent and make CreditsLayer's static menu visible again.
 */
package com.belrivan.doodlesummerhdfree;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MessageLayer extends CCLayer{
	
	// Instance Menu
	private CCMenu ccMenu;
	
	// Buttons
	private CCMenuItemImage ccItemYes;
	private CCMenuItemImage ccItemNo;

	// Tags
	private int msgType;
	
	// Labels
	private CCLabel labelMessage;
	private CCLabel labelMessage2;

	/**
	 * The texture is looked up from the current theme when the layer is built, so the theme must
	 * be set before construction.
	 */
	private CCSprite spBackground = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(DoodleSummerGamesHDActivity.currentTheme.backgroundScores));

	protected MessageLayer() {
		
		spBackground.setPosition(512f, 384f);
		// The z-orders 0 for the background, 1 for the labels and 2 for the menu keep the buttons
		// drawn above everything else.
		addChild(spBackground, 0);
		
		// Adding message Label
		labelMessage = CCLabel.makeLabel(" ", CGSize.make(430, 200),
						CCLabel.TextAlignment.CENTER, "Noteworthy-Light", 31);

		// Adding second message Label
		labelMessage2 = CCLabel.makeLabel(" ", CGSize.make(430, 200),
				CCLabel.TextAlignment.CENTER, "Noteworthy-Light", 31);
		
		labelMessage.setColor(ccColor3B.ccBLACK);
		labelMessage.setPosition(512f+10f, 384f+86f);
		
		labelMessage2.setColor(ccColor3B.ccBLACK);
		labelMessage2.setPosition(512f+10f, 384f+26f);
		
		addChild(labelMessage, 1);
		addChild(labelMessage2, 1);
		
		// Adding Yes Button
		ccItemYes = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnYesUp, DoodleSummerGamesHDActivity.currentTheme.btnYesDown, this, "acceptCallback");
		ccItemYes.setPosition(420, 310);
		
		// Adding No Button
		ccItemNo = CCMenuItemImage.item(DoodleSummerGamesHDActivity.currentTheme.btnNoUp, DoodleSummerGamesHDActivity.currentTheme.btnNoDown, this, "cancelCallback");
		ccItemNo.setPosition(612, 310);
		
		// Adding menu and buttons.
		ccMenu = CCMenu.menu(ccItemYes, ccItemNo);
		// Placing the menu at the origin makes the item positions act as layer coordinates.
		ccMenu.setPosition(CGPoint.getZero());
		
		addChild(ccMenu, 2);
		
	}
	
	// Setting message to show.
	public void setMessage(int type) {
		// For any type other than 0 both labels keep their initial single space.
		msgType = type;
		
		switch (msgType) {
			case 0:
				labelMessage.setString("Are you sure you want");
				labelMessage2.setString("to delete Highscores?");
				break;

			default:
				break;
		}
		
	}
	
	public void acceptCallback(Object sender) {
		
		// Doing something with the tag
		switch (msgType) {
			case 0:
				// Type 0 resets the high scores for indices 0 through 11.
				for (int i=0; i < 12; i++) {
					SaveData.resetHighScores(i);
				}
				break;

			default:
				break;
		}
		
		// Removing this object
		this.removeFromParentAndCleanup(false);
		// Setting Menu 
		CreditsLayer.ccMenu.setVisible(true);
		
	}
	
	public void cancelCallback(Object sender) {
		// Cancel ignores the message type and only closes the dialog.
		this.removeFromParentAndCleanup(false);
		// Setting Menu 
		CreditsLayer.ccMenu.setVisible(true);
	}
}
