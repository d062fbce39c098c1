// Stand-in for cocos2d-android's CCTouchDispatcher (see README: engine stand-in). A touch that lands on an
// enabled, visible item of a touch-enabled menu in the running scene goes to that menu only (the item fires
// on touch-up inside it); every other touch goes once to each layer of the running scene that asked for it.
package org.cocos2d.events;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCTouchDispatcher {
	private static final CCTouchDispatcher shared = new CCTouchDispatcher();
	private final LinkedHashSet<CCLayer> delegates = new LinkedHashSet<CCLayer>();
	private CCMenuItem selectedItem;

	public static CCTouchDispatcher sharedDispatcher() {
		return shared;
	}

	/**
	 * Priority and swallowsTouches are ignored here, and every registered layer gets
	 * ccTouchesBegan and the rest in the order it was added. cocos2d-android instead orders
	 * targeted delegates by priority, sends them ccTouchBegan one touch at a time, and lets a
	 * swallowing delegate keep the touch.
	 */
	public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
		synchronized (CCNode.LOCK) {
			delegates.add(delegate);
		}
	}

	public void removeDelegate(CCLayer delegate) {
		synchronized (CCNode.LOCK) {
			delegates.remove(delegate);
		}
	}

	public void dispatch(MotionEvent event) {
		synchronized (CCNode.LOCK) {
			CCScene scene = CCDirector.sharedDirector().getRunningScene();
			if (scene == null)
				return;
			int action = event.getActionMasked();
			int index = event.getActionIndex();
			CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(index), event.getY(index)));
			if (action == MotionEvent.ACTION_DOWN) {
				selectedItem = itemAt(scene, p);
				if (selectedItem != null)
					return;
			}
			if (selectedItem != null) {
				CCMenuItem item = selectedItem;
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					selectedItem = null;
				if (action == MotionEvent.ACTION_UP && item.isEnabled() && item.isShown() && item.containsWorldPoint(p))
					item.activate();
				return;
			}
			for (CCLayer layer : new ArrayList<CCLayer>(delegates)) {
				if (!inScene(layer, scene))
					continue;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					layer.ccTouchesBegan(event);
					break;
				case MotionEvent.ACTION_MOVE:
					layer.ccTouchesMoved(event);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					layer.ccTouchesEnded(event);
					break;
				case MotionEvent.ACTION_CANCEL:
					layer.ccTouchesCancelled(event);
					break;
				default:
					break;
				}
			}
		}
	}

	private static boolean inScene(CCNode node, CCScene scene) {
		if (!node.isRunning())
			return false;
		while (node.getParent() != null)
			node = node.getParent();
		return node == scene;
	}

	private static CCMenuItem itemAt(CCScene scene, CGPoint p) {
		ArrayList<CCNode> nodes = new ArrayList<CCNode>();
		scene.collect(nodes);
		for (int i = nodes.size() - 1; i >= 0; i--) {
			CCNode node = nodes.get(i);
			if (node instanceof CCMenu && node.isRunning() && ((CCMenu) node).isTouchEnabled() && node.isShown()) {
				CCMenuItem item = ((CCMenu) node).itemAt(p);
				if (item != null)
					return item;
			}
		}
		return null;
	}
}
