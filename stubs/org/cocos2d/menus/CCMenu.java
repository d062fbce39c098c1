// Stand-in for cocos2d-android's CCMenu (see README: engine stand-in): a layer of items, placed at the
// centre of the window as the engine does; the touch dispatcher gives it the touches on its items.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	private boolean isTouchEnabled = true;

	protected CCMenu(CCMenuItem... items) {
		CGSize s = CCDirector.sharedDirector().winSize();
		setPosition(s.width / 2, s.height / 2);
		int z = 0;
		for (CCMenuItem item : items)
			addChild(item, z++);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	@Override
	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled = enabled;
	}

	@Override
	public boolean isTouchEnabled() {
		return isTouchEnabled;
	}

	/** The enabled, visible item at this world point, or null. */
	public CCMenuItem itemAt(CGPoint world) {
		java.util.List<CCNode> items = getChildren();
		for (int i = items.size() - 1; i >= 0; i--) {
			CCNode node = items.get(i);
			if (node instanceof CCMenuItem && ((CCMenuItem) node).isEnabled() && node.isShown()
					&& node.containsWorldPoint(world))
				return (CCMenuItem) node;
		}
		return null;
	}
}
