// Stand-in for cocos2d-android's CCMenuItemImage (see README: engine stand-in): an item shown by an image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
	protected CCMenuItemImage(String normalImage, String selectedImage, Object target, String selector) {
		super(CCSprite.sprite(normalImage), CCSprite.sprite(selectedImage), target, selector);
	}

	public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		return new CCMenuItemImage(normalImage, selectedImage, target, selector);
	}
}
