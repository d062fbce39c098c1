// Stand-in for cocos2d-android's CCAnimate (see README: engine stand-in): shows an animation's frames on
// its sprite, one per delay; restores the first frame at the end when asked.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame original;

	protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
		super(animation.frames().size() * animation.delay());
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation, true);
	}

	public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(animation, restoreOriginalFrame);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		original = ((CCSprite) target).displayedFrame();
	}

	@Override
	public void update(float t) {
		int n = animation.frames().size();
		if (n > 0)
			((CCSprite) target).setDisplayFrame(animation.frames().get(Math.min(n - 1, (int) (t * n))));
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && original != null)
			((CCSprite) target).setDisplayFrame(original);
	}

	@Override
	public CCAnimate copy() {
		return new CCAnimate(animation, restoreOriginalFrame);
	}
}
