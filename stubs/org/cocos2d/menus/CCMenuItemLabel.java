// Stand-in for cocos2d-android's CCMenuItemLabel (see README: engine stand-in): an item shown by a label.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;

public class CCMenuItemLabel extends CCMenuItem {
	protected CCMenuItemLabel(CCLabel label, Object target, String selector) {
		super(target, selector);
		setContentSize(label.getContentSize());
		label.setAnchorPoint(CGPoint.zero());
		addChild(label);
	}

	public static CCMenuItemLabel item(String text, Object target, String selector) {
		return new CCMenuItemLabel(CCLabel.makeLabel(text, "DroidSans", 32), target, selector);
	}
}
