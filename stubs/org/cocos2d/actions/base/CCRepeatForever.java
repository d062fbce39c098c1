// Stand-in for cocos2d-android's CCRepeatForever (see README: engine stand-in): its action again and again
// until stopped.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction other;
	private boolean stopped;

	protected CCRepeatForever(CCFiniteTimeAction action) {
		other = action;
	}

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		stopped = false;
		other.start(target);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		while (other.isDone() && other.getDuration() > 0) {
			float left = other.leftover();
			other.start(target);
			other.step(left);
		}
	}

	/**
	 * In this stub this becomes true once stop() is called, whereas cocos2d-android's
	 * CCRepeatForever always returns false.
	 */
	@Override
	public boolean isDone() {
		return stopped;
	}

	@Override
	public void stop() {
		stopped = true;
	}

	@Override
	public CCRepeatForever copy() {
		return new CCRepeatForever(other.copy());
	}
}
