// Stand-in for cocos2d-android's CCMenuItemSprite (see README: engine stand-in): an item shown by a sprite.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItemSprite extends CCMenuItem {
	protected CCMenuItemSprite(CCNode normalImage, CCNode selectedImage, Object target, String selector) {
		super(target, selector);
		setContentSize(normalImage.getContentSize());
		normalImage.setAnchorPoint(CGPoint.zero());
		normalImage.setPosition(0, 0);
		addChild(normalImage);
	}

	public static CCMenuItemSprite item(CCNode normalImage, CCNode selectedImage, Object target, String selector) {
		return new CCMenuItemSprite(normalImage, selectedImage, target, selector);
	}
}
