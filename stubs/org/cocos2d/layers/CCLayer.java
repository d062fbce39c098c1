// Stand-in for cocos2d-android's CCLayer (see README: engine stand-in): a node that may ask for touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled;

	protected CCLayer() {
		relativeAnchorPoint = false;
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCLayer node() {
		return new CCLayer();
	}

	/** A running layer asks for touches, or stops them, at once; one not running when it enters or exits. */
	public void setIsTouchEnabled(boolean enabled) {
		if (enabled != isTouchEnabled && isRunning())
			touches(enabled);
		isTouchEnabled = enabled;
	}

	private void touches(boolean enabled) {
		if (enabled)
			CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
		else
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	@Override
	public void onEnter() {
		if (isTouchEnabled)
			touches(true);
		super.onEnter();
	}

	@Override
	public void onExit() {
		if (isTouchEnabled)
			touches(false);
		super.onExit();
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
